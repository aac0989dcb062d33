/*
 * Lists the group members passed in the "content" intent extra, showing an avatar and a nickname
 * for each. The title shows the member count, and the screen closes when the list is missing or
 * empty. While the list scrolls, Glide requests are paused, and they resume once scrolling stops.
 */
package com.norlania.juyouba.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.norlania.juyouba.R;
import com.norlania.juyouba.db.model.Member;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.util.ImageLoader;
import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRViewHolderForRecyclerView;
import com.lqr.recyclerview.LQRRecyclerView;

import java.util.ArrayList;

public class MemberListActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_list;
    }

    @Bind(R.id.rvMember)
    LQRRecyclerView mRvMember;
    private LQRAdapterForRecyclerView<Member> adapter;
    private ArrayList<Member> members;
    private boolean editable;

    @Override
    public void initData() {
        // This is null when the extra is absent; initView checks for that case.
        members = getIntent().getParcelableArrayListExtra("content");
    }

    @Override
    public void initView() {
        if (members != null && members.size() > 0) {
            setToolbarTitle("群成员(" + members.size() + ")");
        } else {
            // finish() does not leave initView, so the adapter below is still built.
            finish();
        }

        // The adapter is created with a raw type, so convert receives Object and casts each item
        // to Member.
        adapter = new LQRAdapterForRecyclerView(mContext, members, R.layout.item_member_info) {
            @Override
            public void convert(LQRViewHolderForRecyclerView helper, Object item, int position) {
                bindMember(helper, (Member) item, position);
            }

            public void bindMember(LQRViewHolderForRecyclerView helper, Member member, int position) {
                ImageView icon = helper.getView(R.id.ivHeader);
                // In edit mode the last two cells show add and remove icons instead of members, for
                // placeholder entries the list then carries; otherwise every cell is a member.
                if (editable && position >= members.size() - 2) {
                    if (position == members.size() - 2) {
                        icon.setImageResource(R.mipmap.ic_add_team_member);
                    } else {
                        icon.setImageResource(R.mipmap.ic_remove_team_member);
                    }
                    helper.setText(R.id.tvName, "");
                } else {
                    // Loads the member's icon into the header image and shows the nickname.
                    ImageLoader.loadImage(mContext, member.icon, icon);
                    helper.setText(R.id.tvName, member.Nickname);
                }
            }
        };
        mRvMember.setOnScrollListenerExtension(new LQRRecyclerView.OnScrollListenerExtension() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads resume only when scrolling is idle, so images are not fetched for rows
                // that are only passing by.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(mContext.getApplicationContext()).resumeRequests();
                } else {
                    Glide.with(mContext.getApplicationContext()).pauseRequests();
                }
            }
        });
        // Tells the RecyclerView that changes to its items do not change its own size.
        mRvMember.setHasFixedSize(true);
        mRvMember.setAdapter(adapter);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
