package com.norlania.juyouba.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;

import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.badgenumberUtils.BadgeNumberManager;
import com.norlania.juyouba.db.DBManager;
import com.norlania.juyouba.db.model.Conversation;
import com.norlania.juyouba.ui.adapter.CommonFragmentPagerAdapter;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BaseFragment;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.ui.fragment.DiscoveryFragment;
import com.norlania.juyouba.ui.fragment.MeFragment;
import com.norlania.juyouba.ui.fragment.RecentMessageFragment;
import com.norlania.juyouba.ui.presenter.MainAtPresenter;
import com.noober.menu.FloatMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面: the chats, discover and me tabs, with the unread count on the chats tab.
 */
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @Bind(R.id.vpContent)
    ViewPager mVpContent;
    @Bind(R.id.tvMessage)
    TextView mTvMessage;
    @Bind(R.id.tvDiscovery)
    TextView mTvDiscovery;
    @Bind(R.id.tvMe)
    TextView mTvMe;
    @Bind(R.id.tvMessageCount)
    TextView mTvMessageCount;
    @Bind(R.id.tvToolbarSubTitle)
    TextView mTvToolbarSubTitle;
    @Bind(R.id.ibAddMenu)
    ImageButton mIbAddMenu;

    public String subTitle = "";
    private final List<BaseFragment> mFragments = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return new MainAtPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.app_name));
        mToolbarNavigation.setVisibility(View.GONE);
        mToolbarDivision.setVisibility(View.GONE);
        mIbAddMenu.setVisibility(View.VISIBLE);
        mFragments.add(new RecentMessageFragment());
        mFragments.add(new DiscoveryFragment());
        mFragments.add(new MeFragment());
        mVpContent.setAdapter(new CommonFragmentPagerAdapter(getSupportFragmentManager(), mFragments));
        mVpContent.setOffscreenPageLimit(mFragments.size());
        onPageSelected(0);
    }

    @Override
    public void initListener() {
        mVpContent.addOnPageChangeListener(this);
        mTvMessage.setOnClickListener(v -> mVpContent.setCurrentItem(0, false));
        mTvDiscovery.setOnClickListener(v -> mVpContent.setCurrentItem(1, false));
        mTvMe.setOnClickListener(v -> mVpContent.setCurrentItem(2, false));
        mIbAddMenu.setOnClickListener(v -> showAddMenu());
    }

    /** 添加朋友、群聊、新建群聊 */
    private void showAddMenu() {
        Class[] screens = {AddFriendActivity.class, GroupListActivity.class, AddGroupActivity.class};
        FloatMenu menu = new FloatMenu(this, mIbAddMenu);
        menu.items(getString(R.string.add_friend), getString(R.string.group_list), "新建群聊");
        menu.setOnItemClickListener((v, position) -> jumpToActivity(screens[position]));
        menu.show();
    }

    @Override
    public void loadData() {
        SocketRequests.requestPublicNotices();
        DBManager.getInstance().refreshFromServer();
        refreshUnreadCount();
    }

    public View getSubTitleView() {
        return mTvToolbarSubTitle;
    }

    /** Shows the sum of the conversations' unread counts on the chats tab and the launcher icon. */
    public void refreshUnreadCount() {
        int count = 0;
        for (Conversation conversation : DBManager.getInstance().getConversations()) {
            count += conversation.unRedMessageCount;
        }
        mTvMessageCount.setText(count > 99 ? "99+" : String.valueOf(count));
        mTvMessageCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        BadgeNumberManager.create(this).setBadgeNumber(count);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        TextView[] tabs = {mTvMessage, mTvDiscovery, mTvMe};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
