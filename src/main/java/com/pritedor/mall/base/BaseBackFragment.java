/*
 * Uses the same view lifecycle as the plain base fragment, but builds on the swipe-back fragment
 * class. onCreateView inflates the layout, binds it with ButterKnife and gives it a new
 * CompositeDisposable, and onDestroyView tears both down. The view handed back is the one returned
 * by attachToSwipeBack, not the raw inflated layout.
 */
package com.pritedor.mall.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pritedor.mall.Application;

import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

public abstract class BaseBackFragment extends SwipeBackFragment {
    private Unbinder unbinder;
    private CompositeDisposable disposable;

    public Realm realm() {
        return Application.sharedInstance.sharedRealm;
    }

    public CompositeDisposable getDisposable() {
        return disposable;
    }

    protected BaseBackFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =
                inflater.inflate(this.getLayoutResource(), container, false);

        this.unbinder = ButterKnife.bind(this, view);
        this.disposable = new CompositeDisposable();
        // Returns the wrapper from attachToSwipeBack so the swipe gesture covers the layout.
        // ButterKnife was bound to the inner view before wrapping.
        return attachToSwipeBack(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        this.disposable.dispose();
        this.unbinder.unbind();
    }

    @LayoutRes
    protected abstract int getLayoutResource();

    public void multiSelected() {

    }
}
