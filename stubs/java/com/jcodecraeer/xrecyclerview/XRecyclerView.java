// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview): a RecyclerView with a refresh-header row, added header rows, pull-to-refresh and load-more at the end.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH_HEADER = 0x20000000;
    private static final int TYPE_HEADER_BASE = 0x20000001;

    private final List<View> headerViews = new ArrayList<>();
    private FrameLayout refreshHeader;
    private ProgressBar refreshProgress;
    private Adapter innerAdapter;
    private final WrapAdapter wrapAdapter = new WrapAdapter();
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private LoadingListener loadingListener;
    private float downY;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeader = new FrameLayout(context);
        refreshHeader.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refreshProgress = new ProgressBar(context);
        refreshProgress.setVisibility(GONE);
        refreshHeader.addView(refreshProgress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void refreshComplete() {
        refreshing = false;
        refreshProgress.setVisibility(GONE);
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    /** Header rows follow the refresh header, so the adapter's rows start after 1 + the header count. */
    public void addHeaderView(View view) {
        headerViews.add(view);
        wrapAdapter.notifyDataSetChanged();
    }

    public void showEmptyView(View emptyView, boolean show) {
        emptyView.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (innerAdapter != null) innerAdapter.unregisterAdapterDataObserver(wrapAdapter.observer);
        innerAdapter = adapter;
        if (adapter != null) adapter.registerAdapterDataObserver(wrapAdapter.observer);
        super.setAdapter(adapter == null ? null : wrapAdapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float pulled = ev.getY() - downY;
            // XRecyclerView follows the drag with its refresh header while the finger moves. This
            // stub only measures from down to up: the list must already be at its top and the pull
            // longer than 60 dp, e.g. more than 120 px at density 2, or no refresh starts.
            if (pullRefreshEnabled && !refreshing && loadingListener != null && !canScrollVertically(-1)
                    && pulled > 60 * getResources().getDisplayMetrics().density) {
                refreshing = true;
                refreshProgress.setVisibility(VISIBLE);
                loadingListener.onRefresh();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || !loadingMoreEnabled || loadingMore || refreshing || loadingListener == null
                || innerAdapter == null || innerAdapter.getItemCount() == 0 || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (last >= wrapAdapter.getItemCount() - 1) {
            // XRecyclerView also shows a loading footer row at this point; this stub shows nothing
            // and only calls onLoadMore once until loadMoreComplete clears the flag.
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static class FixedViewHolder extends ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    @SuppressWarnings("unchecked")
    private class WrapAdapter extends Adapter<ViewHolder> {
        final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + offset(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        };

        int offset() {
            return 1 + headerViews.size();
        }

        @Override
        public int getItemCount() {
            // Unlike XRecyclerView, which adds a load-more footer row after the adapter's rows,
            // this stub has no footer. The count is therefore 1 refresh header plus the header
            // rows plus the adapter's rows, e.g. 2 headers and 5 items give 8, and the last row is
            // the adapter's last item.
            return offset() + (innerAdapter == null ? 0 : innerAdapter.getItemCount());
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_REFRESH_HEADER;
            if (position < offset()) return TYPE_HEADER_BASE + position - 1;
            return innerAdapter.getItemViewType(position - offset());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) return fixed(refreshHeader);
            int header = viewType - TYPE_HEADER_BASE;
            if (header >= 0 && header < headerViews.size()) return fixed(headerViews.get(header));
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }

        private ViewHolder fixed(View view) {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            ViewHolder holder = new FixedViewHolder(view);
            holder.setIsRecyclable(false);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position >= offset()) innerAdapter.onBindViewHolder(holder, position - offset());
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) innerAdapter.onViewRecycled(holder);
        }
    }
}
