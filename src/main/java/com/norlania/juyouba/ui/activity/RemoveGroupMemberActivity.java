/*
 * Shows the group's members as a checkable list and returns the ticked user ids. readIntentExtras
 * copies the passed members, minus the current user, into mMembers, which the adapter shows.
 * Tapping a row toggles its id in mSelectedIds, redraws the list and updates the button's count
 * label. The button then returns the ids and closes the screen. No presenter is used; all state
 * lives in the two lists.
 */
package com.norlania.juyouba.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Bind;

import com.norlania.juyouba.R;
import com.norlania.juyouba.db.model.Member;
import com.norlania.juyouba.model.cache.UserCache;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.util.ImageLoader;
import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRViewHolderForRecyclerView;
import com.lqr.recyclerview.LQRRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除成员: the group owner ticks members of the "content" list; the ticked ids go back in
 * "selectedIds" with RESULT_OK, and the chat info screen sends the removal.
 */
public class RemoveGroupMemberActivity extends BaseActivity {

    @Bind(R.id.btnToolbarSend)
    Button mBtnToolbarSend;
    @Bind(R.id.rvMembers)
    LQRRecyclerView mRvMembers;

    /**
     * Members shown, in intent order; adapter positions index into this list.
     */
    private List<Member> mMembers = new ArrayList<>();
    /**
     * User ids ticked, each at most once, kept as an ArrayList so it can go straight into the
     * result intent.
     */
    private ArrayList<String> mSelectedIds = new ArrayList<>();
    private LQRAdapterForRecyclerView<Member> mAdapter;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remove_group_member;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void readIntentExtras() {
        // The list is put with putExtra(String, Serializable).
        ArrayList<Member> members = (ArrayList<Member>) getIntent().getSerializableExtra("content");
        // A missing extra leaves the list empty.
        if (members != null) {
            for (Member member : members) {
                // The owner does not remove himself here; leaving is "quit group".
                if (!UserCache.getId().equals(member.userid)) {
                    mMembers.add(member);
                }
            }
        }
    }

    @Override
    public void initView() {
        setToolbarTitle("删除成员");
        mBtnToolbarSend.setVisibility(View.VISIBLE);
        // Called before the adapter exists; it only reads mSelectedIds, so the button starts as a
        // disabled '删除'.
        refreshDeleteButton();
        mAdapter = new LQRAdapterForRecyclerView<Member>(this, mMembers, R.layout.item_contact_select) {
            @Override
            public void convert(LQRViewHolderForRecyclerView helper, Member item, int position) {
                ImageView ivHeader = helper.getView(R.id.ivHeader);
                ImageLoader.loadImage(mContext, item.icon, ivHeader, R.mipmap.avatar_def, R.mipmap.avatar_def);
                // Falls back to the user id when the nickname is empty.
                helper.setText(R.id.tvName, TextUtils.isEmpty(item.Nickname) ? item.userid : item.Nickname);
                ((CheckBox) helper.getView(R.id.cbSelect)).setChecked(mSelectedIds.contains(item.userid));
            }
        };
        mAdapter.setOnItemClickListener((helper, parent, itemView, position) -> toggleMember(mMembers.get(position)));
        mRvMembers.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        mBtnToolbarSend.setOnClickListener(v -> onDeleteClick());
    }

    private void toggleMember(Member member) {
        // Ids are added only when absent, so they stay unique and remove takes out the single
        // copy.
        if (mSelectedIds.contains(member.userid)) {
            mSelectedIds.remove(member.userid);
        } else {
            mSelectedIds.add(member.userid);
        }
        // Redraws every row so each checkbox matches mSelectedIds again.
        mAdapter.notifyDataSetChangedWrapper();
        refreshDeleteButton();
    }

    private void refreshDeleteButton() {
        int count = mSelectedIds.size();
        // With three ticked, the label reads '删除(3)' and the button is enabled. With none, it
        // reads '删除' and is disabled, so an empty list is never returned through it.
        mBtnToolbarSend.setText(count > 0 ? "删除(" + count + ")" : "删除");
        mBtnToolbarSend.setEnabled(count > 0);
    }

    private void onDeleteClick() {
        Intent data = new Intent();
        data.putStringArrayListExtra("selectedIds", mSelectedIds);
        // The result is set before finish so the caller receives it.
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
