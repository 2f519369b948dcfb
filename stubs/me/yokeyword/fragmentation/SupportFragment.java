// Stand-in for Fragmentation's SupportFragment on this JVM host (Robolectric); not the real library.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * Support-library Fragment with lazy init. The fragment is "support visible" while its view exists
 * and it is added, not hidden, its user-visible hint is true (ViewPager) and its parent fragment, if
 * any, is visible too. {@link #onLazyInitView} runs the first time that becomes true for a view:
 * in onActivityCreated for a fragment shown at once, else on the first onHiddenChanged(false),
 * setUserVisibleHint(true) or parent becoming visible. A new view (after onDestroyView) gets a new
 * lazy init. Visibility also drops in onPause and returns in onResume.
 */
public class SupportFragment extends Fragment implements ISupportFragment {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The host activity, set in onAttach. */
    protected SupportActivity _mActivity;

    private boolean viewReady;
    private boolean supportVisible;
    private boolean lazyPending = true;
    private Bundle savedState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof SupportActivity)) {
            throw new RuntimeException(context + " must extend me.yokeyword.fragmentation.SupportActivity");
        }
        _mActivity = (SupportActivity) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        savedState = savedInstanceState;
        viewReady = true;
        if (shouldBeVisible()) dispatchVisible(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewReady && !supportVisible && shouldBeVisible()) dispatchVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (supportVisible) dispatchVisible(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
        supportVisible = false;
        lazyPending = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

    /** Called once per view, the first time the fragment becomes visible (see class comment). */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public final boolean isSupportVisible() {
        return supportVisible;
    }

    /** @return true if Back was consumed; the default consumes nothing. */
    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Starts {@code toFragment} over this one, in this fragment's container and manager, on the back stack. */
    public void start(ISupportFragment toFragment) {
        Transactions.start(requireFragmentManager(), getId(), this, toFragment);
    }

    /** Pops the back stack of the manager holding this fragment (removes the last started fragment). */
    public void pop() {
        Transactions.pop(getFragmentManager());
    }

    /** Runs on the main thread after the current work (the fragment need not stay attached). */
    public void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    /** Child-manager variant of SupportActivity.loadMultipleRootFragment. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... fragments) {
        Transactions.loadRoot(getChildFragmentManager(), containerId, showPosition, fragments);
    }

    /** Shows a child fragment and hides all other child fragments. */
    public void showHideFragment(ISupportFragment showFragment) {
        showHideFragment(showFragment, null);
    }

    /** Shows one child fragment and hides the other; a null {@code hideFragment} hides all the others. */
    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        Transactions.showHide(getChildFragmentManager(), showFragment, hideFragment);
    }

    private boolean shouldBeVisible() {
        if (!isAdded() || isHidden() || !getUserVisibleHint()) return false;
        Fragment parent = getParentFragment();
        if (parent == null) return true;
        if (parent instanceof SupportFragment) return ((SupportFragment) parent).supportVisible;
        return parent.isAdded() && !parent.isHidden() && parent.getUserVisibleHint();
    }

    private void updateVisibility() {
        if (!viewReady) return;
        boolean visible = shouldBeVisible();
        if (visible != supportVisible) dispatchVisible(visible);
    }

    private void dispatchVisible(boolean visible) {
        supportVisible = visible;
        if (visible && lazyPending) {
            lazyPending = false;
            onLazyInitView(savedState);
        }
        if (getHost() == null || !isAdded()) return;
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment) ((SupportFragment) child).updateVisibility();
        }
    }
}
