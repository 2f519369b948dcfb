// Stand-in for Fragmentation's SupportActivity on this JVM host (Robolectric); not the real library.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

/**
 * Fragment navigation on the support FragmentManager. Every transaction is executed before the
 * call returns (unless the manager is mid-transaction). Root fragments are not on the back stack;
 * fragments added by start() are.
 */
public class SupportActivity extends AppCompatActivity implements ISupportActivity {
    /** Container of the last loadRootFragment / loadMultipleRootFragment call; start() falls back to it. */
    private int rootContainerId;

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        loadMultipleRootFragment(containerId, 0, toFragment);
    }

    /** Adds all fragments to the container and hides every one but {@code fragments[showPosition]}. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... fragments) {
        rootContainerId = containerId;
        Transactions.loadRoot(getSupportFragmentManager(), containerId, showPosition, fragments);
    }

    /** Shows {@code showFragment} and hides every other fragment of the activity's manager. */
    public void showHideFragment(ISupportFragment showFragment) {
        showHideFragment(showFragment, null);
    }

    /** Shows one and hides the other; a null {@code hideFragment} hides all the others. */
    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        Transactions.showHide(getSupportFragmentManager(), showFragment, hideFragment);
    }

    /**
     * Adds {@code toFragment} to the container of getTopFragment() (or, with no fragment, the last
     * root container), hides that top fragment and puts the transaction on the back stack, so pop()
     * or Back removes it and shows the top fragment again.
     */
    public void start(ISupportFragment toFragment) {
        Fragment from = (Fragment) getTopFragment();
        int containerId = from != null && from.getId() != 0 ? from.getId() : rootContainerId;
        if (containerId == 0) throw new IllegalStateException("start(): no fragment or root container to start in");
        Transactions.start(getSupportFragmentManager(), containerId, from, toFragment);
    }

    /** Pops the activity's back stack (the last started fragment), if any. */
    public void pop() {
        Transactions.pop(getSupportFragmentManager());
    }

    /** The last added fragment that is not hidden, else the last ISupportFragment; null when none. */
    public ISupportFragment getTopFragment() {
        return Transactions.top(getSupportFragmentManager());
    }

    /** By tag (the class name), else the first fragment of that class in the activity's manager. */
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return Transactions.find(getSupportFragmentManager(), fragmentClass);
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /**
     * The on-screen fragment (its on-screen children first) may consume Back; otherwise a started
     * fragment is popped, or with an empty back stack the activity finishes.
     */
    @Override
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        if (Transactions.dispatchBack(fm)) return;
        if (fm.getBackStackEntryCount() > 0 && Transactions.pop(fm)) return;
        super.onBackPressed();
    }
}
