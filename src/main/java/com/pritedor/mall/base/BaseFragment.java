/*
 * Serves as the base for fragments built on the fragmentation library's SupportFragment, following
 * the same steps as the other bases. Each onCreateView inflates the subclass layout, binds it with
 * ButterKnife and creates a new CompositeDisposable, and onDestroyView disposes it and unbinds.
 * The disposable is recreated for each view because a disposed CompositeDisposable immediately
 * disposes anything added to it later.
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

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment extends SupportFragment {
    private Unbinder unbinder;
    private CompositeDisposable compositeDisposable;

    public Realm realm() {
        return Application.sharedInstance.sharedRealm;
    }

    public CompositeDisposable getCompositeSubscription() {
        return compositeDisposable;
    }

    protected BaseFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =
                inflater.inflate(this.getLayoutResource(), container, false);

        this.unbinder = ButterKnife.bind(this, view);
        this.compositeDisposable = new CompositeDisposable();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        compositeDisposable.dispose();
        this.unbinder.unbind();
    }

    @LayoutRes
    protected abstract int getLayoutResource();

    /**
     * These empty hooks let subclasses override them to react to a keyword or to multi-selection.
     */
    public void setKeyword(String keyword) {

    }

    public void multiSelected() {

    }
}
