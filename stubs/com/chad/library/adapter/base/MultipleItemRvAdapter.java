// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library) on this JVM host (Robolectric); not the real library.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.util.ProviderDelegate;

import java.util.List;

/**
 * Adapter whose rows are drawn by item providers, one per view type. Subclasses map an item to a
 * view type in {@link #getViewType}, register providers in {@link #registerItemProvider()}, and
 * call {@link #finishInitialize()} at the end of their constructor.
 *
 * <p>Row clicks go to the adapter's OnItemClickListener when one is set, otherwise to the
 * provider's onClick (likewise for long clicks). An item whose view type has no provider gets an
 * empty zero-height row.
 */
public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {

    private static final int NO_PROVIDER_VIEW_TYPE = 0x00000666;

    protected ProviderDelegate mProviderDelegate;
    protected SparseArray<BaseItemProvider> mItemProviders;

    public MultipleItemRvAdapter(List<T> data) {
        super(data);
    }

    /** Creates the provider delegate and registers the providers; call it after super(data). */
    public void finishInitialize() {
        mProviderDelegate = new ProviderDelegate();
        registerItemProvider();
        mItemProviders = mProviderDelegate.getItemProviders();
    }

    protected abstract int getViewType(T t);

    public abstract void registerItemProvider();

    private BaseItemProvider providerFor(int viewType) {
        if (mItemProviders == null) {
            throw new IllegalStateException("Call finishInitialize() in the adapter's constructor");
        }
        return mItemProviders.get(viewType);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        int viewType = item != null ? getViewType(item) : NO_PROVIDER_VIEW_TYPE;
        return providerFor(viewType) != null ? viewType : NO_PROVIDER_VIEW_TYPE;
    }

    @Override
    protected V onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseItemProvider provider = viewType == NO_PROVIDER_VIEW_TYPE ? null : providerFor(viewType);
        if (provider == null) {
            View empty = new View(parent.getContext());
            empty.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return createBaseViewHolder(empty);
        }
        return createBaseViewHolder(parent, provider.layout());
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void convert(final V helper, final T item) {
        final BaseItemProvider provider = providerFor(helper.getItemViewType());
        if (provider == null) {
            return;
        }
        provider.mContext = helper.itemView.getContext();
        provider.mData = mData;
        final int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        provider.convert(helper, item, position);

        if (getOnItemClickListener() == null) {
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    provider.onClick(helper, item, position);
                }
            });
        }
        if (getOnItemLongClickListener() == null) {
            helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return provider.onLongClick(helper, item, position);
                }
            });
        }
    }
}
