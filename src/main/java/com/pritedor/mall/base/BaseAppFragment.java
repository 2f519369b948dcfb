/*
 * Gives plain support-library fragments a shared view setup: onCreateView inflates the subclass's
 * layout, binds its views with ButterKnife and creates a fresh CompositeDisposable, and
 * onDestroyView disposes that container and unbinds the views. Subclasses supply only the layout
 * id, reach the app-wide Realm through realm(), and may override the empty keyword and
 * multi-select hooks.
 */
package com.pritedor.mall.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pritedor.mall.Application;

import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;

public abstract class BaseAppFragment extends Fragment {
    private Unbinder unbinder;

    private CompositeDisposable compositeDisposable;

    public Realm realm() {
        return Application.sharedInstance.sharedRealm;
    }

    /**
     * Returns null until onCreateView runs and a disposed container after onDestroyView, so add
     * subscriptions only while the view exists.
     */
    public CompositeDisposable getCompositeSubscription() {
        return compositeDisposable;
    }

    protected BaseAppFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view =
                inflater.inflate(this.getLayoutResource(), container, false);

        this.unbinder = ButterKnife.bind(this, view);
        this.compositeDisposable = new CompositeDisposable();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        this.compositeDisposable.dispose();
        this.unbinder.unbind();
    }

    @LayoutRes
    protected abstract int getLayoutResource();

    public void setKeyword(String keyword) {

    }

    public void multiSelected() {

    }
}
