// Stand-in helper for the Fragmentation library on this JVM host (Robolectric); not the real library.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/** Fragment transactions shared by SupportActivity and SupportFragment. */
final class Transactions {
    private Transactions() {
    }

    static String tag(Object fragment) {
        return fragment.getClass().getName();
    }

    /** Commits and runs at once, unless the manager is mid-transaction (then it runs right after). */
    static void run(FragmentManager fm, FragmentTransaction ft) {
        ft.commitAllowingStateLoss();
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException alreadyExecuting) {
            // Queued; the manager executes it when its current transaction ends.
        }
    }

    static void loadRoot(FragmentManager fm, int containerId, int showPosition, ISupportFragment... fragments) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment f = (Fragment) fragments[i];
            ft.add(containerId, f, tag(f));
            if (i != showPosition) ft.hide(f);
        }
        run(fm, ft);
    }

    /** Shows {@code show}; hides {@code hide}, or every other fragment of the manager when it is null. */
    static void showHide(FragmentManager fm, ISupportFragment show, ISupportFragment hide) {
        Fragment s = (Fragment) show;
        FragmentTransaction ft = fm.beginTransaction().show(s);
        if (hide == null) {
            for (Fragment f : fm.getFragments()) {
                if (f != null && f != s && !f.isHidden()) ft.hide(f);
            }
        } else if (hide != show) {
            ft.hide((Fragment) hide);
        }
        run(fm, ft);
    }

    /** Adds {@code to} over {@code from} in {@code containerId}, hides {@code from}, and records it on the back stack. */
    static void start(FragmentManager fm, int containerId, Fragment from, ISupportFragment to) {
        Fragment t = (Fragment) to;
        FragmentTransaction ft = fm.beginTransaction().add(containerId, t, tag(t));
        if (from != null && !from.isHidden()) ft.hide(from);
        ft.addToBackStack(tag(t));
        run(fm, ft);
    }

    static boolean pop(FragmentManager fm) {
        if (fm == null || fm.isStateSaved() || fm.getBackStackEntryCount() == 0) return false;
        try {
            return fm.popBackStackImmediate();
        } catch (IllegalStateException alreadyExecuting) {
            fm.popBackStack();
            return true;
        }
    }

    /** Last added fragment that is on screen, else the last ISupportFragment of the manager. */
    static ISupportFragment top(FragmentManager fm) {
        List<Fragment> list = fm.getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f instanceof ISupportFragment && f.isAdded() && !f.isHidden()) return (ISupportFragment) f;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) instanceof ISupportFragment) return (ISupportFragment) list.get(i);
        }
        return null;
    }

    static <T extends ISupportFragment> T find(FragmentManager fm, Class<T> cls) {
        Fragment f = fm.findFragmentByTag(cls.getName());
        if (cls.isInstance(f)) return cls.cast(f);
        for (Fragment g : fm.getFragments()) {
            if (cls.isInstance(g)) return cls.cast(g);
        }
        return null;
    }

    /** Offers the back press to the on-screen fragment, its on-screen children first. */
    static boolean dispatchBack(FragmentManager fm) {
        if (fm == null) return false;
        List<Fragment> list = fm.getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f instanceof SupportFragment && f.isAdded() && !f.isHidden() && f.getUserVisibleHint()) {
                SupportFragment sf = (SupportFragment) f;
                return (sf.getHost() != null && dispatchBack(sf.getChildFragmentManager())) || sf.onBackPressedSupport();
            }
        }
        return false;
    }
}
