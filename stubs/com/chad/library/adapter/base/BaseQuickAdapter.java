// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library) on this JVM host (Robolectric); not the real library.
package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * RecyclerView adapter over a list of items, one layout per row, with an optional header row, footer
 * row, empty view and load-more row.
 *
 * <p>Adapter positions are laid out as: the header row (0 or 1 row holding every header view),
 * the data, the footer row (0 or 1), then the load-more row (0 or 1). While the data is empty and
 * an empty view is set, the empty view is the only row (headers/footers too only if
 * {@link #setHeaderFooterEmpty} says so).
 *
 * <p>Positions given to the item/child click listeners are data positions (adapter position minus
 * {@link #getHeaderLayoutCount()}). {@link #getViewByPosition(int, int)} and
 * {@link #expand(int)}/{@link #collapse(int)} take adapter (layout) positions.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    protected static final String TAG = BaseQuickAdapter.class.getSimpleName();

    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private RecyclerView mRecyclerView;
    private RecyclerView mAttachedRecyclerView;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private boolean mIsUseEmpty = true;
    private boolean mHeadAndEmptyEnable;
    private boolean mFootAndEmptyEnable;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mLoadMoreEnable = false;
    private boolean mNextLoadEnable = false;
    private boolean mLoading = false;
    private LoadMoreView mLoadMoreView = new SimpleLoadMoreView();
    private Handler mMainHandler;

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemChildLongClickListener mOnItemChildLongClickListener;

    private Class<?> mHolderClass;
    private boolean mHolderClassResolved;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /** Binds one data row. */
    protected abstract void convert(K helper, T item);

    // ------------------------------------------------------------------ listeners

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildLongClickListener {
        boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public final OnItemLongClickListener getOnItemLongClickListener() {
        return mOnItemLongClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public final OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener listener) {
        mOnItemChildLongClickListener = listener;
    }

    public final OnItemChildLongClickListener getOnItemChildLongClickListener() {
        return mOnItemChildLongClickListener;
    }

    /** Data position of the row the holder shows, or -1 (no position, or a header row). */
    int dataPositionOf(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            position = holder.getLayoutPosition();
        }
        if (position == RecyclerView.NO_POSITION) {
            return -1;
        }
        position -= getHeaderLayoutCount();
        return position < 0 ? -1 : position;
    }

    /** Wires the whole-row click handlers when the matching listeners are set. */
    void bindItemClick(final K holder) {
        if (mOnItemClickListener != null) {
            if (holder.itemClickDispatcher == null) {
                holder.itemClickDispatcher = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = dataPositionOf(holder);
                        if (position < 0 || mOnItemClickListener == null) {
                            return;
                        }
                        mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                    }
                };
            }
            holder.itemView.setOnClickListener(holder.itemClickDispatcher);
        }
        if (mOnItemLongClickListener != null) {
            if (holder.itemLongClickDispatcher == null) {
                holder.itemLongClickDispatcher = new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int position = dataPositionOf(holder);
                        if (position < 0 || mOnItemLongClickListener == null) {
                            return false;
                        }
                        return mOnItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v, position);
                    }
                };
            }
            holder.itemView.setOnLongClickListener(holder.itemLongClickDispatcher);
        }
    }

    // ------------------------------------------------------------------ data

    /** The live list the adapter shows (the same list object that was passed in). */
    public List<T> getData() {
        return mData;
    }

    /** Item at a data position, or null when out of range. */
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    /** Replaces the list (kept by reference) and resets the load-more state. */
    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (mRequestLoadMoreListener != null) {
            mNextLoadEnable = true;
            mLoadMoreEnable = true;
            mLoading = false;
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        }
        notifyDataSetChanged();
    }

    /** Copies the items into the current list. */
    public void replaceData(Collection<? extends T> data) {
        if (data != mData) {
            List<T> copy = new ArrayList<T>(data);
            mData.clear();
            mData.addAll(copy);
        }
        notifyDataSetChanged();
    }

    public void addData(T data) {
        mData.add(data);
        if (mData.size() == 1) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(mData.size() - 1 + getHeaderLayoutCount());
        }
    }

    public void addData(int position, T data) {
        mData.add(position, data);
        if (mData.size() == 1) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(position + getHeaderLayoutCount());
        }
    }

    public void addData(Collection<? extends T> newData) {
        int before = mData.size();
        mData.addAll(newData);
        if (before == 0) {
            notifyDataSetChanged();
        } else if (!newData.isEmpty()) {
            notifyItemRangeInserted(before + getHeaderLayoutCount(), newData.size());
        }
    }

    public void addData(int position, Collection<? extends T> newData) {
        int before = mData.size();
        mData.addAll(position, newData);
        if (before == 0) {
            notifyDataSetChanged();
        } else if (!newData.isEmpty()) {
            notifyItemRangeInserted(position + getHeaderLayoutCount(), newData.size());
        }
    }

    /** Replaces the item at a data position. */
    public void setData(int index, T data) {
        mData.set(index, data);
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    /** Removes the item at a data position. */
    public void remove(int position) {
        mData.remove(position);
        if (mData.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        int internalPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(internalPosition);
        if (mData.size() - position > 0) {
            notifyItemRangeChanged(internalPosition, mData.size() - position);
        }
    }

    // ------------------------------------------------------------------ rows and view types

    @Override
    public int getItemCount() {
        if (getEmptyViewCount() == 1) {
            int count = 1;
            if (mHeadAndEmptyEnable && getHeaderLayoutCount() != 0) {
                count++;
            }
            if (mFootAndEmptyEnable && getFooterLayoutCount() != 0) {
                count++;
            }
            return count;
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (getEmptyViewCount() == 1) {
            boolean header = mHeadAndEmptyEnable && getHeaderLayoutCount() != 0;
            if (position == 0) {
                return header ? HEADER_VIEW : EMPTY_VIEW;
            }
            if (position == 1 && header) {
                return EMPTY_VIEW;
            }
            return FOOTER_VIEW;
        }
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int adjPosition = position - headers;
        if (adjPosition < mData.size()) {
            return getDefItemViewType(adjPosition);
        }
        adjPosition -= mData.size();
        if (adjPosition < getFooterLayoutCount()) {
            return FOOTER_VIEW;
        }
        return LOADING_VIEW;
    }

    /** View type of the data row at a data position; 0 unless a subclass has several layouts. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    /** Header, footer, empty and load-more rows span the full width in grids. */
    protected boolean isFixedViewType(int type) {
        return type == EMPTY_VIEW || type == HEADER_VIEW || type == FOOTER_VIEW || type == LOADING_VIEW;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        switch (viewType) {
            case LOADING_VIEW:
                holder = createLoadMoreHolder(parent);
                break;
            case HEADER_VIEW:
                holder = createBaseViewHolder(detachFromParent(mHeaderLayout));
                break;
            case FOOTER_VIEW:
                holder = createBaseViewHolder(detachFromParent(mFooterLayout));
                break;
            case EMPTY_VIEW:
                holder = createBaseViewHolder(detachFromParent(mEmptyLayout));
                break;
            default:
                holder = onCreateDefViewHolder(parent, viewType);
                break;
        }
        holder.setAdapter(this);
        return holder;
    }

    private static View detachFromParent(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        return view;
    }

    private K createLoadMoreHolder(ViewGroup parent) {
        View view = mLoadMoreView.createView(parent);
        final K holder = createBaseViewHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the "failed" row retries: back to default, and rebinding requests again.
                if (mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL) {
                    mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
                    if (getLoadMoreViewCount() == 1) {
                        notifyItemChanged(getLoadMoreViewPosition());
                    }
                }
            }
        });
        return holder;
    }

    /** Creates the holder of a data row; by default inflates the layout given to the constructor. */
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(getItemView(layoutResId, parent));
    }

    /** Inflates a row layout without attaching it to the parent. */
    protected View getItemView(int layoutResId, ViewGroup parent) {
        if (mLayoutInflater == null) {
            mContext = parent.getContext();
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    /**
     * Wraps a row view in the holder class K (found from the subclass's type arguments;
     * BaseViewHolder when K is BaseViewHolder itself).
     */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        Class<?> holderClass = findHolderClass();
        if (holderClass == null || holderClass == BaseViewHolder.class) {
            return (K) new BaseViewHolder(view);
        }
        try {
            if (holderClass.isMemberClass() && !Modifier.isStatic(holderClass.getModifiers())) {
                Class<?> outer = holderClass.getEnclosingClass();
                if (outer != null && outer.isInstance(this)) {
                    Constructor<?> c = holderClass.getDeclaredConstructor(outer, View.class);
                    c.setAccessible(true);
                    return (K) c.newInstance(this, view);
                }
            }
            Constructor<?> c = holderClass.getDeclaredConstructor(View.class);
            c.setAccessible(true);
            return (K) c.newInstance(view);
        } catch (Exception e) {
            // This stub throws when K cannot be built from a View. The library instead falls back
            // to a plain BaseViewHolder.
            throw new IllegalStateException("Cannot create " + holderClass.getName()
                    + "; override createBaseViewHolder(View)", e);
        }
    }

    private Class<?> findHolderClass() {
        if (mHolderClassResolved) {
            return mHolderClass;
        }
        mHolderClassResolved = true;
        Class<?> c = getClass();
        while (c != null && c != BaseQuickAdapter.class && c != Object.class) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    Class<?> raw = null;
                    if (arg instanceof Class) {
                        raw = (Class<?>) arg;
                    } else if (arg instanceof ParameterizedType
                            && ((ParameterizedType) arg).getRawType() instanceof Class) {
                        raw = (Class<?>) ((ParameterizedType) arg).getRawType();
                    }
                    if (raw != null && BaseViewHolder.class.isAssignableFrom(raw)) {
                        mHolderClass = raw;
                        return raw;
                    }
                }
            }
            c = c.getSuperclass();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        holder.setAdapter(this);
        switch (holder.getItemViewType()) {
            case LOADING_VIEW:
                autoLoadMore();
                mLoadMoreView.convert(holder);
                break;
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            default:
                // This stub wires the row click handlers on every bind, so listeners set after
                // rows exist still take effect. The library wires them once, when the holder is
                // created.
                bindItemClick(holder);
                convert(holder, getItem(position - getHeaderLayoutCount()));
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mAttachedRecyclerView = recyclerView;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup previous = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isFixedViewType(getItemViewType(position))) {
                        return gridManager.getSpanCount();
                    }
                    return previous != null ? previous.getSpanSize(position) : 1;
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mAttachedRecyclerView == recyclerView) {
            mAttachedRecyclerView = null;
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        if (isFixedViewType(holder.getItemViewType())) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    // ------------------------------------------------------------------ recycler view binding

    /** Remembers the list (for getViewByPosition) and sets this adapter on it. */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        // This stub allows binding again, replacing the remembered list. The library throws when a
        // RecyclerView is already bound.
        mRecyclerView = recyclerView;
        if (recyclerView.getAdapter() != this) {
            recyclerView.setAdapter(this);
        }
    }

    /** The list this adapter was bound to (bindToRecyclerView / setOnLoadMoreListener), else the one it is attached to. */
    public RecyclerView getRecyclerView() {
        // This stub falls back to the attached list, so getViewByPosition and setEmptyView(int)
        // also work after a plain setAdapter. The library returns only the list given by
        // bindToRecyclerView or setOnLoadMoreListener.
        return mRecyclerView != null ? mRecyclerView : mAttachedRecyclerView;
    }

    /** A view inside the row at an adapter (layout) position, or null when that row has no view now. */
    public View getViewByPosition(int position, int viewId) {
        // When no list is known, this stub returns null. The library throws and asks for the
        // RecyclerView to be bound first.
        return getViewByPosition(getRecyclerView(), position, viewId);
    }

    public View getViewByPosition(RecyclerView recyclerView, int position, int viewId) {
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        if (!(holder instanceof BaseViewHolder)) {
            return null;
        }
        return ((BaseViewHolder) holder).getView(viewId);
    }

    // ------------------------------------------------------------------ header and footer

    public LinearLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    public LinearLayout getFooterLayout() {
        return mFooterLayout;
    }

    /** 1 when any header view is set (all header views share one row), else 0. */
    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    /** 1 when any footer view is set (all footer views share one row), else 0. */
    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    private static LinearLayout newRowLayout(Context context, int orientation) {
        LinearLayout layout = new LinearLayout(context);
        if (orientation == LinearLayout.VERTICAL) {
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return layout;
    }

    private static int addToRow(LinearLayout row, View view, int index) {
        int count = row.getChildCount();
        if (index < 0 || index > count) {
            index = count;
        }
        detachFromParent(view);
        row.addView(view, index);
        return index;
    }

    public int addHeaderView(View header) {
        return addHeaderView(header, -1);
    }

    public int addHeaderView(View header, int index) {
        return addHeaderView(header, index, LinearLayout.VERTICAL);
    }

    public int addHeaderView(View header, int index, int orientation) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newRowLayout(header.getContext(), orientation);
        }
        int before = getItemCount();
        index = addToRow(mHeaderLayout, header, index);
        if (getItemCount() != before) {
            notifyDataSetChanged();
        }
        return index;
    }

    public int setHeaderView(View header) {
        return setHeaderView(header, 0);
    }

    public int setHeaderView(View header, int index) {
        return setHeaderView(header, index, LinearLayout.VERTICAL);
    }

    /** Replaces the header view at index, or adds it when there is none there. */
    public int setHeaderView(View header, int index, int orientation) {
        if (mHeaderLayout == null || mHeaderLayout.getChildCount() <= index) {
            return addHeaderView(header, index, orientation);
        }
        mHeaderLayout.removeViewAt(index);
        detachFromParent(header);
        mHeaderLayout.addView(header, index);
        return index;
    }

    public void removeHeaderView(View header) {
        if (getHeaderLayoutCount() == 0) {
            return;
        }
        int before = getItemCount();
        mHeaderLayout.removeView(header);
        if (getItemCount() != before) {
            notifyDataSetChanged();
        }
    }

    public void removeAllHeaderView() {
        if (getHeaderLayoutCount() == 0) {
            return;
        }
        int before = getItemCount();
        mHeaderLayout.removeAllViews();
        if (getItemCount() != before) {
            notifyDataSetChanged();
        }
    }

    public int addFooterView(View footer) {
        return addFooterView(footer, -1);
    }

    public int addFooterView(View footer, int index) {
        return addFooterView(footer, index, LinearLayout.VERTICAL);
    }

    public int addFooterView(View footer, int index, int orientation) {
        if (mFooterLayout == null) {
            mFooterLayout = newRowLayout(footer.getContext(), orientation);
        }
        int before = getItemCount();
        index = addToRow(mFooterLayout, footer, index);
        if (getItemCount() != before) {
            notifyDataSetChanged();
        }
        return index;
    }

    public int setFooterView(View footer) {
        return setFooterView(footer, 0);
    }

    public int setFooterView(View footer, int index) {
        return setFooterView(footer, index, LinearLayout.VERTICAL);
    }

    public int setFooterView(View footer, int index, int orientation) {
        if (mFooterLayout == null || mFooterLayout.getChildCount() <= index) {
            return addFooterView(footer, index, orientation);
        }
        mFooterLayout.removeViewAt(index);
        detachFromParent(footer);
        mFooterLayout.addView(footer, index);
        return index;
    }

    public void removeFooterView(View footer) {
        if (getFooterLayoutCount() == 0) {
            return;
        }
        int before = getItemCount();
        mFooterLayout.removeView(footer);
        if (getItemCount() != before) {
            notifyDataSetChanged();
        }
    }

    public void removeAllFooterView() {
        if (getFooterLayoutCount() == 0) {
            return;
        }
        int before = getItemCount();
        mFooterLayout.removeAllViews();
        if (getItemCount() != before) {
            notifyDataSetChanged();
        }
    }

    // ------------------------------------------------------------------ empty view

    /** Sets the view shown (as the only row) while the data is empty. */
    public void setEmptyView(View emptyView) {
        boolean shownBefore = getEmptyViewCount() == 1;
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            if (lp != null) {
                layoutParams.width = lp.width;
                layoutParams.height = lp.height;
            }
            mEmptyLayout.setLayoutParams(layoutParams);
        }
        mEmptyLayout.removeAllViews();
        detachFromParent(emptyView);
        mEmptyLayout.addView(emptyView);
        mIsUseEmpty = true;
        if (shownBefore != (getEmptyViewCount() == 1)) {
            notifyDataSetChanged();
        }
    }

    public void setEmptyView(int layoutResId, ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false);
        setEmptyView(view);
    }

    /** Inflates the empty view into the bound RecyclerView's params; needs bindToRecyclerView first. */
    public void setEmptyView(int layoutResId) {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null) {
            throw new IllegalStateException("bindToRecyclerView() first");
        }
        setEmptyView(layoutResId, recyclerView);
    }

    public View getEmptyView() {
        return mEmptyLayout;
    }

    /** Whether a set empty view is used at all (default true). */
    public void isUseEmpty(boolean isUseEmpty) {
        int before = getItemCount();
        // This stub refreshes the list when the row count changes. The library only stores the
        // flag.
        mIsUseEmpty = isUseEmpty;
        if (getItemCount() != before) {
            notifyDataSetChanged();
        }
    }

    /** Whether the header row stays visible above the empty view (default false). */
    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        setHeaderFooterEmpty(isHeadAndEmpty, false);
    }

    public void setHeaderFooterEmpty(boolean isHeadAndEmpty, boolean isFootAndEmpty) {
        mHeadAndEmptyEnable = isHeadAndEmpty;
        mFootAndEmptyEnable = isFootAndEmpty;
        notifyDataSetChanged();
    }

    /** 1 while the empty view is shown: it is set, in use, and the data is empty. */
    public int getEmptyViewCount() {
        if (mEmptyLayout == null || mEmptyLayout.getChildCount() == 0 || !mIsUseEmpty) {
            return 0;
        }
        return mData.isEmpty() ? 1 : 0;
    }

    // ------------------------------------------------------------------ load more

    /**
     * Turns load-more on. The load-more row is shown after the data (when the data is not empty);
     * when that row is bound, i.e. the list was scrolled to its end, the listener is called
     * (posted to the main looper) unless a load is already running.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        int oldCount = getLoadMoreViewCount();
        int oldPosition = getLoadMoreViewPosition();
        mRequestLoadMoreListener = requestLoadMoreListener;
        mNextLoadEnable = true;
        mLoadMoreEnable = true;
        mLoading = false;
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
        updateLoadMoreRow(oldCount, oldPosition, false);
    }

    /** Same as the two-argument form without remembering a RecyclerView. */
    @Deprecated
    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        setOnLoadMoreListener(requestLoadMoreListener, null);
    }

    public void setLoadMoreView(LoadMoreView loadingView) {
        if (loadingView == null) {
            return;
        }
        int oldCount = getLoadMoreViewCount();
        int oldPosition = getLoadMoreViewPosition();
        loadingView.setLoadMoreStatus(mLoadMoreView.getLoadMoreStatus());
        mLoadMoreView = loadingView;
        updateLoadMoreRow(oldCount, oldPosition, true);
    }

    /** 1 while the load-more row is shown, else 0. */
    public int getLoadMoreViewCount() {
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable) {
            return 0;
        }
        if (!mNextLoadEnable && mLoadMoreView.isLoadEndGone()) {
            return 0;
        }
        return mData.isEmpty() ? 0 : 1;
    }

    /** Adapter position of the load-more row (after headers, data and footers). */
    public int getLoadMoreViewPosition() {
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    public boolean isLoading() {
        return mLoading;
    }

    public boolean isLoadMoreEnable() {
        return mLoadMoreEnable;
    }

    public void setEnableLoadMore(boolean enable) {
        int oldCount = getLoadMoreViewCount();
        int oldPosition = getLoadMoreViewPosition();
        mLoadMoreEnable = enable;
        if (oldCount == 0 && getLoadMoreViewCount() == 1) {
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        }
        updateLoadMoreRow(oldCount, oldPosition, false);
    }

    /** The page has loaded and more may follow: the row goes back to its idle state. */
    public void loadMoreComplete() {
        int oldCount = getLoadMoreViewCount();
        int oldPosition = getLoadMoreViewPosition();
        mLoading = false;
        mNextLoadEnable = true;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        updateLoadMoreRow(oldCount, oldPosition, true);
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** No more pages: shows the "no more" view, or removes the row when {@code gone}. */
    public void loadMoreEnd(boolean gone) {
        int oldCount = getLoadMoreViewCount();
        int oldPosition = getLoadMoreViewPosition();
        mLoading = false;
        mNextLoadEnable = false;
        mLoadMoreView.setLoadMoreEndGone(gone);
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_END);
        updateLoadMoreRow(oldCount, oldPosition, true);
    }

    /** The page failed: shows the "failed" view; tapping the row requests again. */
    public void loadMoreFail() {
        int oldCount = getLoadMoreViewCount();
        int oldPosition = getLoadMoreViewPosition();
        mLoading = false;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
        updateLoadMoreRow(oldCount, oldPosition, true);
    }

    private void updateLoadMoreRow(int oldCount, int oldPosition, boolean rebind) {
        int newCount = getLoadMoreViewCount();
        if (oldCount == 1 && newCount == 0) {
            notifyItemRemoved(oldPosition);
        } else if (oldCount == 0 && newCount == 1) {
            notifyItemInserted(getLoadMoreViewPosition());
        } else if (oldCount == 1 && rebind) {
            notifyItemChanged(oldPosition);
        }
    }

    /** Called when the load-more row is bound: starts a load unless one is running or the row is not idle. */
    private void autoLoadMore() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        if (mLoadMoreView.getLoadMoreStatus() != LoadMoreView.STATUS_DEFAULT) {
            return;
        }
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
        if (mLoading) {
            return;
        }
        mLoading = true;
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        // This stub always posts to the main looper, even when no list is bound. The library posts
        // through the bound RecyclerView, or calls the listener at once when none is bound.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Skipped when the state was reset (setNewData, loadMoreComplete/End/Fail) before it ran.
                if (mLoading && mRequestLoadMoreListener != null) {
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
            }
        });
    }

    // ------------------------------------------------------------------ expandable items

    private IExpandable getExpandableItem(int index) {
        T item = getItem(index);
        return item instanceof IExpandable ? (IExpandable) item : null;
    }

    /** Visible rows under a list of sub items: each sub item, plus the rows of expanded ones. */
    @SuppressWarnings("unchecked")
    private void collectVisible(List<?> subItems, List<T> out) {
        if (subItems == null) {
            return;
        }
        for (Object sub : subItems) {
            out.add((T) sub);
            if (sub instanceof IExpandable && ((IExpandable) sub).isExpanded()) {
                collectVisible(((IExpandable) sub).getSubItems(), out);
            }
        }
    }

    private static void collectAll(List<?> subItems, Set<Object> out) {
        if (subItems == null) {
            return;
        }
        for (Object sub : subItems) {
            out.add(sub);
            if (sub instanceof IExpandable) {
                collectAll(((IExpandable) sub).getSubItems(), out);
            }
        }
    }

    /** Expands the expandable item at an adapter position; returns how many rows were inserted. */
    public int expand(int position) {
        return expand(position, true);
    }

    public int expand(int position, boolean animate) {
        int index = position - getHeaderLayoutCount();
        IExpandable expandable = getExpandableItem(index);
        if (expandable == null) {
            return 0;
        }
        int added = 0;
        if (!expandable.isExpanded()) {
            expandable.setExpanded(true);
            List<T> rows = new ArrayList<T>();
            collectVisible(expandable.getSubItems(), rows);
            mData.addAll(index + 1, rows);
            added = rows.size();
        }
        if (animate) {
            notifyItemChanged(position);
            if (added > 0) {
                notifyItemRangeInserted(position + 1, added);
            }
        } else {
            notifyDataSetChanged();
        }
        return added;
    }

    /** Collapses the expandable item at an adapter position; returns how many rows were removed. */
    public int collapse(int position) {
        return collapse(position, true);
    }

    public int collapse(int position, boolean animate) {
        int index = position - getHeaderLayoutCount();
        IExpandable expandable = getExpandableItem(index);
        if (expandable == null) {
            return 0;
        }
        int removed = 0;
        if (expandable.isExpanded()) {
            Set<Object> descendants = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
            collectAll(expandable.getSubItems(), descendants);
            while (index + 1 < mData.size() && descendants.contains(mData.get(index + 1))) {
                mData.remove(index + 1);
                removed++;
            }
            expandable.setExpanded(false);
        }
        if (animate) {
            notifyItemChanged(position);
            if (removed > 0) {
                notifyItemRangeRemoved(position + 1, removed);
            }
        } else {
            notifyDataSetChanged();
        }
        return removed;
    }

    /** Expands every expandable item, at all levels. */
    public void expandAll() {
        for (int i = mData.size() - 1; i >= 0; i--) {
            T item = mData.get(i);
            if (item instanceof IExpandable && !((IExpandable) item).isExpanded()) {
                IExpandable expandable = (IExpandable) item;
                setExpandedDeep(expandable);
                List<T> rows = new ArrayList<T>();
                collectVisible(expandable.getSubItems(), rows);
                mData.addAll(i + 1, rows);
            }
        }
        notifyDataSetChanged();
    }

    private static void setExpandedDeep(IExpandable expandable) {
        expandable.setExpanded(true);
        List<?> subs = expandable.getSubItems();
        if (subs == null) {
            return;
        }
        for (Object sub : subs) {
            if (sub instanceof IExpandable) {
                setExpandedDeep((IExpandable) sub);
            }
        }
    }
}
