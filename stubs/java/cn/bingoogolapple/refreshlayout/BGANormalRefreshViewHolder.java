// Stand-in for BGARefreshLayout (cn.bingoogolapple.refreshlayout): a header that shows one
// status text per state.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class BGANormalRefreshViewHolder extends BGARefreshViewHolder {

    private TextView mHeaderView;
    private String mPullDownRefreshText = "下拉刷新";
    private String mReleaseRefreshText = "释放更新";
    private String mRefreshingText = "加载中...";

    public BGANormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }

    public void setPullDownRefreshText(String text) {
        mPullDownRefreshText = text;
    }

    public void setReleaseRefreshText(String text) {
        mReleaseRefreshText = text;
    }

    public void setRefreshingText(String text) {
        mRefreshingText = text;
    }

    @Override
    public View getRefreshHeaderView() {
        // Here the header is only a grey centred text 50 dp high. The library's normal header also
        // shows an arrow and a spinning image beside the text.
        if (mHeaderView == null) {
            mHeaderView = new TextView(mContext);
            mHeaderView.setGravity(Gravity.CENTER);
            mHeaderView.setTextColor(Color.GRAY);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                    mContext.getResources().getDisplayMetrics());
            mHeaderView.setHeight(height);
            mHeaderView.setText(mPullDownRefreshText);
        }
        return mHeaderView;
    }

    @Override
    public void changeToPullDown() {
        mHeaderView.setText(mPullDownRefreshText);
    }

    @Override
    public void changeToReleaseRefresh() {
        mHeaderView.setText(mReleaseRefreshText);
    }

    @Override
    public void changeToRefreshing() {
        mHeaderView.setText(mRefreshingText);
    }

    @Override
    public void changeToIdle() {
        mHeaderView.setText(mPullDownRefreshText);
    }
}
