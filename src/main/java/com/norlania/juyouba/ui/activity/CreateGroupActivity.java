/*
 * Reads the friends from DBManager in loadData and keeps the picked ones in mSelectedContacts,
 * which the horizontal strip shows as avatars. Each tap rebuilds both lists and the confirm
 * button's count. The confirm tap turns the picks into user ids, then either returns them to the
 * caller or forwards them, together with the existing members, to CreateGroup2Activity.
 */
package com.norlania.juyouba.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Bind;

import com.norlania.juyouba.R;
import com.norlania.juyouba.constant.SessionType;
import com.norlania.juyouba.db.DBManager;
import com.norlania.juyouba.model.entity.UserInfo;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.ui.view.ICreateGroupAtView;
import com.norlania.juyouba.util.ImageLoader;
import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRViewHolderForRecyclerView;
import com.lqr.recyclerview.LQRRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择联系人: the first step of making a group, picking friends from the local store. Three
 * callers:
 * - the group list, with no extras: goes on to CreateGroup2Activity as a group-list start;
 * - a private chat's info screen, with "selectedMember" (the peer) and "type" PRIVATE: goes on to
 *   CreateGroup2Activity with the peer and the picked friends;
 * - a group chat's info screen, for result, with "selectedMember" (the present members) and no
 *   type: returns RESULT_OK with the picked ids in "selectedIds".
 * Friends already in "selectedMember" show ticked and cannot be unticked.
 */
public class CreateGroupActivity extends BaseActivity implements ICreateGroupAtView {

    @Bind(R.id.btnToolbarSend)
    Button mBtnToolbarSend;
    @Bind(R.id.pbLoading)
    View mPbLoading;
    @Bind(R.id.rvSelectedContacts)
    LQRRecyclerView mRvSelectedContacts;
    @Bind(R.id.rvContacts)
    LQRRecyclerView mRvContacts;

    private ArrayList<String> mSelectedMember;
    private SessionType mType;
    private List<UserInfo> mContacts = new ArrayList<>();
    private List<UserInfo> mSelectedContacts = new ArrayList<>();
    private LQRAdapterForRecyclerView<UserInfo> mContactAdapter;
    private LQRAdapterForRecyclerView<UserInfo> mSelectedAdapter;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; all the work happens in this screen.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_group;
    }

    @Override
    public void readIntentExtras() {
        // Null when the caller passes no list, as the group list does. isMember and onCreateClick
        // treat null as meaning no existing members.
        mSelectedMember = getIntent().getStringArrayListExtra("selectedMember");
        // Null when absent. A non-null mSelectedMember with a null type marks the add-to-group
        // case.
        mType = (SessionType) getIntent().getSerializableExtra("type");
    }

    @Override
    public void initView() {
        setToolbarTitle("选择联系人");
        mBtnToolbarSend.setVisibility(View.VISIBLE);
        // Called once here so the button starts disabled and reads 确定 before anything is picked.
        refreshCreateButton();
        mRvSelectedContacts.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mSelectedAdapter = new LQRAdapterForRecyclerView<UserInfo>(this, mSelectedContacts, R.layout.item_selected_contact) {
            @Override
            public void convert(LQRViewHolderForRecyclerView helper, UserInfo item, int position) {
                ImageView ivHeader = helper.getView(R.id.ivHeader);
                ImageLoader.loadImage(mContext, item.icon, ivHeader, R.mipmap.avatar_def, R.mipmap.avatar_def);
            }
        };
        mRvSelectedContacts.setAdapter(mSelectedAdapter);
        mContactAdapter = new LQRAdapterForRecyclerView<UserInfo>(this, mContacts, R.layout.item_contact_select) {
            @Override
            public void convert(LQRViewHolderForRecyclerView helper, UserInfo item, int position) {
                bindContact(helper, item);
            }
        };
        // A tap passes the item at that position in mContacts to toggleContact.
        mContactAdapter.setOnItemClickListener((helper, parent, itemView, position) -> toggleContact(mContacts.get(position)));
        mRvContacts.setAdapter(mContactAdapter);
    }

    @Override
    public void initListener() {
        mBtnToolbarSend.setOnClickListener(v -> onCreateClick());
    }

    @Override
    public void loadData() {
        // Clearing first means a repeated loadData replaces the list instead of appending a second
        // copy.
        mContacts.clear();
        mContacts.addAll(DBManager.getInstance().getFriends());
        mContactAdapter.notifyDataSetChangedWrapper();
        mPbLoading.setVisibility(View.GONE);
    }

    private boolean isMember(UserInfo user) {
        // Matches by userid, so a friend counts as an existing member when its id is in the list
        // that was handed in.
        return mSelectedMember != null && mSelectedMember.contains(user.userid);
    }

    private void bindContact(LQRViewHolderForRecyclerView helper, UserInfo item) {
        ImageView ivHeader = helper.getView(R.id.ivHeader);
        ImageLoader.loadImage(mContext, item.icon, ivHeader, R.mipmap.avatar_def, R.mipmap.avatar_def);
        // Shows the userid when the name is null or empty.
        helper.setText(R.id.tvName, TextUtils.isEmpty(item.name) ? item.userid : item.name);
        CheckBox cbSelect = helper.getView(R.id.cbSelect);
        // Existing members show as ticked even though they never enter mSelectedContacts. Picked
        // friends are matched with UserInfo's equals.
        cbSelect.setChecked(isMember(item) || mSelectedContacts.contains(item));
        // Only the checkbox is disabled. A tap on the row still reaches toggleContact, which
        // returns early for members.
        cbSelect.setEnabled(!isMember(item));
    }

    private void toggleContact(UserInfo user) {
        if (isMember(user)) {
            return;
        }
        // A second tap on the same friend removes it, so the selection never holds one friend
        // twice, as judged by equals.
        if (mSelectedContacts.contains(user)) {
            mSelectedContacts.remove(user);
        } else {
            mSelectedContacts.add(user);
        }
        // Both adapters are refreshed: the contact list for its tick, and the selected strip for
        // its avatar.
        mContactAdapter.notifyDataSetChangedWrapper();
        mSelectedAdapter.notifyDataSetChangedWrapper();
        refreshCreateButton();
    }

    private void refreshCreateButton() {
        int count = mSelectedContacts.size();
        // For example, three picks give 确定(3). No picks give 确定 and a disabled button, so the
        // confirm tap cannot fire with nothing picked.
        mBtnToolbarSend.setText(count > 0 ? "确定(" + count + ")" : "确定");
        mBtnToolbarSend.setEnabled(count > 0);
    }

    private void onCreateClick() {
        ArrayList<String> selectedIds = new ArrayList<>();
        for (UserInfo user : mSelectedContacts) {
            selectedIds.add(user.userid);
        }
        // For example, members [a, b] with no type return only the newly picked ids. a and b are
        // not sent back.
        if (mSelectedMember != null && mType == null) {
            // Adding to a group chat: the chat info screen sends the request.
            Intent data = new Intent();
            data.putStringArrayListExtra("selectedIds", selectedIds);
            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            ArrayList<String> members = new ArrayList<>();
            if (mSelectedMember != null) {
                // The chat info screen also sends its empty placeholder entries.
                for (String id : mSelectedMember) {
                    if (!TextUtils.isEmpty(id)) {
                        members.add(id);
                    }
                }
            }
            // Existing members come first, then the picks. For example, a peer p plus picks x and
            // y gives [p, x, y].
            members.addAll(selectedIds);
            Intent intent = new Intent(mContext, CreateGroup2Activity.class);
            intent.putStringArrayListExtra("selectedMember", members);
            // From the group list the flow returns there once the group is made.
            intent.putExtra("type", mType == null ? SessionType.GROUP : mType);
            jumpToActivity(intent);
        }
    }

    /**
     * These getters expose the bound views to code that holds this screen as an
     * ICreateGroupAtView.
     */
    @Override
    public Button getCreateButton() {
        return mBtnToolbarSend;
    }

    @Override
    public View getLoadingView() {
        return mPbLoading;
    }

    @Override
    public LQRRecyclerView getSelectedRecyclerView() {
        return mRvSelectedContacts;
    }

    @Override
    public LQRRecyclerView getContactRecyclerView() {
        return mRvContacts;
    }
}
