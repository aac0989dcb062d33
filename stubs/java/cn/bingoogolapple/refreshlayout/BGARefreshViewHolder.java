// Stand-in for BGARefreshLayout (cn.bingoogolapple.refreshlayout): the pull-down header of a
// BGARefreshLayout and its states.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.view.View;

public abstract class BGARefreshViewHolder {

    protected Context mContext;

    /**
     * isLoadingMoreEnabled is ignored here; the real class uses it to provide a load-more footer.
     */
    public BGARefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        mContext = context;
    }

    public abstract View getRefreshHeaderView();

    public abstract void changeToPullDown();

    public abstract void changeToReleaseRefresh();

    public abstract void changeToRefreshing();

    public abstract void changeToIdle();
}
