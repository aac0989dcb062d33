/*
 * Shows the discovery screen as a five-column grid built from a fixed set of category entries,
 * under a header that holds a rolling notice and a lottery link. initView builds the items,
 * adapter and layout manager, then inflates the header and wires up the notice switcher.
 * initListener reads headerView, which initView sets, so initView has to run first. The notice
 * switcher is shared state across lifecycle callbacks: onResume and setUserVisibleHint both hide
 * the notice when it has no current text, roll it only while the fragment is visible and resumed,
 * and otherwise stop it. onPause stops it and onDestroy releases it.
 */
package com.norlania.juyouba.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norlania.juyouba.R;
import com.norlania.juyouba.model.find.FindLevel0Item;
import com.norlania.juyouba.model.find.FindLevel1Item;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.activity.LotteryActivity;
import com.norlania.juyouba.ui.activity.MainActivity;
import com.norlania.juyouba.ui.adapter.FindAdapter;
import com.norlania.juyouba.ui.base.BaseFragment;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.ui.presenter.DiscoveryFgPresenter;
import com.maning.library.SwitcherView;

import java.util.ArrayList;

public class DiscoveryFragment extends BaseFragment {


    /**
     * Set by the view binder, which fails if rv_find is not found in the layout.
     */
    @Bind(R.id.rv_find)
    RecyclerView mRvFind;
    /**
     * Created in initView, so it is null in any callback that runs earlier; each lifecycle use
     * checks for null first.
     */
    private SwitcherView noticeSwitcher;
    private LinearLayout noticeLayout;
    private FindAdapter adapter;

    private ArrayList<MultiItemEntity> items;
    /**
     * Kept as a field because initListener looks up the lottery link inside it after initView has
     * run.
     */
    private View headerView;

    @Override
    protected BasePresenter createPresenter() {
        return createDiscoveryPresenter();
    }

    /**
     * Protected so a subclass can supply its own presenter; the cast throws ClassCastException if
     * the host activity is not a MainActivity.
     */
    protected DiscoveryFgPresenter createDiscoveryPresenter() {
        return new DiscoveryFgPresenter((MainActivity)getActivity());
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discovery;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (noticeSwitcher != null) {
            // No current notice text means there is nothing to show, so the whole notice row is
            // hidden.
            if (TextUtils.isEmpty(noticeSwitcher.getCurrentItem())) {
                noticeLayout.setVisibility(View.GONE);
            } else if (this.getUserVisibleHint() && isResumed()) {
                noticeLayout.setVisibility(View.VISIBLE);
                noticeSwitcher.startRolling();
            } else {
                noticeSwitcher.stopRolling();
            }
        } else if (noticeLayout != null) {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops rolling whenever the fragment leaves the foreground; onResume then decides whether
        // to start it again.
        if (noticeSwitcher != null) noticeSwitcher.stopRolling();
    }

    @Override
    public void onDestroy() {
        // Releases the switcher before the base class runs its own destroy step.
        if (noticeSwitcher != null) noticeSwitcher.destroySwitcher();
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Called after super so getUserVisibleHint returns the new value; the hint can change
        // before initView runs, hence the same null checks as onResume.
        super.setUserVisibleHint(isVisibleToUser);
        if (noticeSwitcher != null) {
            if (TextUtils.isEmpty(noticeSwitcher.getCurrentItem())) {
                noticeLayout.setVisibility(View.GONE);
            } else if (this.getUserVisibleHint() && isResumed()) {
                noticeLayout.setVisibility(View.VISIBLE);
                noticeSwitcher.startRolling();
            } else {
                noticeSwitcher.stopRolling();
            }
        } else if (noticeLayout != null) {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView(View view) {
        //init data
        items = buildFindItems();

        //init view
        adapter = new FindAdapter(items);
        // Five columns match the five sub-items of the red packet entry, so those sub-items fill
        // exactly one row.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 5);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The adapter is read each time the layout asks for a span, not when the lookup is
                // created, so it is already set by then.
                int type = adapter.getItemViewType(position);
                // sub items take a single column, everything else fills the row
                if (type == 1) {
                    return 1;
                }
                // Any other view type spans all 5 columns, taking a full row.
                return layoutManager.getSpanCount();
            }
        });


        // Inflated with no parent; it goes into the list only as the adapter's header.
        headerView = View.inflate(getActivity(), R.layout.fragment_discovery_header, null);
        noticeLayout = (LinearLayout) headerView.findViewById(R.id.ll_notice);

        noticeSwitcher = (SwitcherView) headerView.findViewById(R.id.sv_notice);
        // Needs noticeSwitcher to be assigned first, which the line above does.
        setupNotice();

        adapter.addHeaderView(headerView);
        mRvFind.setAdapter(adapter);
        mRvFind.setLayoutManager(layoutManager);
    }

    private void setupNotice() {
        ArrayList<String> noticeList = new ArrayList<>();                                     //公告内容
        // The list is handed over before rolling starts, so the switcher has its items when it
        // begins.
        noticeSwitcher.setResource(noticeList);
        noticeSwitcher.startRolling();
        noticeSwitcher.setAnimationBottom2Top();
    }

    /**
     * Builds the fixed category list. Only the red packet entry has sub-items, five of them
     * labelled from 10 to 50. The other eight entries have no sub-items and each fills its own
     * full-width row, all sharing the same sample title strings.
     */
    private ArrayList<MultiItemEntity> buildFindItems() {
        ArrayList<MultiItemEntity> res = new ArrayList<>();

        FindLevel0Item redPacket = new FindLevel0Item(R.drawable.ic_redpacket_find_l, getString(R.string.red_pack), getString(R.string.find_title2_sample), getString(R.string.find_title3_sample));
        redPacket.addSubItem(new FindLevel1Item(R.drawable.ic_redpacket_find_s, "10倍场", "10"));
        redPacket.addSubItem(new FindLevel1Item(R.drawable.ic_redpacket_find_s, "20倍场", "20"));
        redPacket.addSubItem(new FindLevel1Item(R.drawable.ic_redpacket_find_s, "30倍场", "30"));
        redPacket.addSubItem(new FindLevel1Item(R.drawable.ic_redpacket_find_s, "40倍场", "40"));
        redPacket.addSubItem(new FindLevel1Item(R.drawable.ic_redpacket_find_s, "50倍场", "50"));
        res.add(redPacket);

        res.add(new FindLevel0Item(R.drawable.ic_cards_find_l, getString(R.string.find_qipai), getString(R.string.find_title2_sample), getString(R.string.find_title3_sample)));
        res.add(new FindLevel0Item(R.drawable.ic_majiang_find_l, getString(R.string.find_majiang), getString(R.string.find_title2_sample), getString(R.string.find_title3_sample)));
        res.add(new FindLevel0Item(R.drawable.ic_video_find_l, getString(R.string.find_movie), getString(R.string.find_title2_sample), getString(R.string.find_title3_sample)));
        res.add(new FindLevel0Item(R.drawable.ic_news_live_l, getString(R.string.find_news), getString(R.string.find_title2_sample), getString(R.string.find_title3_sample)));
        res.add(new FindLevel0Item(R.drawable.ic_lottery_find_l, getString(R.string.find_lottery), getString(R.string.find_title2_sample), getString(R.string.find_title3_sample)));
        res.add(new FindLevel0Item(R.drawable.ic_novel_find_l, getString(R.string.find_novel), getString(R.string.find_title2_sample), getString(R.string.find_title3_sample)));
        res.add(new FindLevel0Item(R.drawable.ic_music_find_l, getString(R.string.find_music), getString(R.string.find_title2_sample), getString(R.string.find_title3_sample)));
        res.add(new FindLevel0Item(R.drawable.ic_live_find_l, getString(R.string.find_live), getString(R.string.find_title2_sample), getString(R.string.find_title3_sample)));

        return res;
    }

    @Override
    public void initListener() {
        // headerView is null until initView runs, so this throws a NullPointerException if it is
        // called first.
        headerView.findViewById(R.id.tv_lottery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LotteryActivity.class));
            }
        });
    }

    @Override
    public void onReplyReceived(SendBody body) {
        if (noticeSwitcher != null) {
        }
    }
}
