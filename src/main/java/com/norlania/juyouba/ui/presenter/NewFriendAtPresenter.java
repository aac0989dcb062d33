/*
 * Shows the user's friend requests and lets the user accept or refuse incoming ones. loadFriends
 * only sends a socket request. updateList creates the adapter on first use and then fills
 * userList, or shows the empty layout instead. Each row's buttons and label depend on the request
 * state and on whether the current user sent it. The accept and refuse buttons go through
 * handleFriendRequest, which checks the network before sending the answer. Tapping a row opens a
 * user-info screen built from that entry.
 */
package com.norlania.juyouba.ui.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.NetworkUtils;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.model.cache.UserCache;
import com.norlania.juyouba.model.entity.NewFriendEntity;
import com.norlania.juyouba.model.entity.UserInfo;
import com.norlania.juyouba.ui.activity.UserInfoActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.ui.view.INewFriendAtView;
import com.norlania.juyouba.util.ClickUtils;
import com.norlania.juyouba.util.ImageLoader;
import com.norlania.juyouba.util.UIUtils;
import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRViewHolder;
import com.lqr.adapter.LQRViewHolderForRecyclerView;
import com.lqr.adapter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class NewFriendAtPresenter extends BasePresenter<INewFriendAtView> {
    /**
     * The adapter holds this same list, so it is only cleared and refilled in place.
     */
    private List<NewFriendEntity.BodyBean.UserlistBean> userList = new ArrayList<>();
    private LQRAdapterForRecyclerView<NewFriendEntity.BodyBean.UserlistBean> adapter;

    public NewFriendAtPresenter(Context context) {
        super(context);
    }

    public void loadFriends() {
        // Only sends the request; nothing is returned or changed here.
        SocketRequests.requestNewFriends();
    }

    // type: 1 accepts the request, 0 refuses it
    final void handleFriendRequest(NewFriendEntity.BodyBean.UserlistBean item, LQRViewHolderForRecyclerView helper, int type) {
        // Without a connection a toast is shown and nothing is sent.
        if (!NetworkUtils.isConnected()) {
            UIUtils.showToast(UIUtils.getString(R.string.please_check_net));
            return;
        }
        // Sends adduserid with the chosen type; userList and the row are not changed here.
        SocketRequests.respondFriendRequest(item.adduserid, type);
    }

    public void setupAdapter() {
        // Later calls return at once, so updateList can call this every time without creating a
        // second adapter or listener.
        if (adapter == null) {
            adapter = new LQRAdapterForRecyclerView<NewFriendEntity.BodyBean.UserlistBean>(contextRef.get(), userList, R.layout.item_new_friends) {
                @Override
                public void convert(LQRViewHolderForRecyclerView helper, NewFriendEntity.BodyBean.UserlistBean item, int position) {
                    if (item != null) {
                        ImageView ivHeader = helper.getView(R.id.ivHeader);
                        ImageLoader.loadImage(contextRef.get().getApplicationContext(), item.icon, ivHeader);
                        helper.setText(R.id.tvName, item.name);
                        // An empty or null remark is replaced by the default request text.
                        helper.setText(R.id.tvMsg, TextUtils.isEmpty(item.remark) ? UIUtils.getString(R.string.ask_to_be_your_friend) : item.remark);
                        // item.state must be non-null, because equals is called on it for each of
                        // the three known states.
                        if (item.state.equals("wait")) {
                            // When adduserid is the current user's id, the current user sent the
                            // request, so both buttons are hidden and a fixed label is shown;
                            // otherwise both buttons are shown.
                            if (UserCache.getId().equals(item.adduserid)) {
                                helper.setViewVisibility(R.id.btnRefuse, View.GONE).setText(R.id.tvMsg, UIUtils.getString(R.string.new_friend_wait_verify)).setViewVisibility(R.id.tvWait, View.VISIBLE).setText(R.id.tvWait, "已申请").setViewVisibility(R.id.btnAck, View.GONE);
                            } else {
                                helper.setViewVisibility(R.id.btnRefuse, View.VISIBLE).setViewVisibility(R.id.tvWait, View.GONE).setViewVisibility(R.id.btnAck, View.VISIBLE);
                            }
                        }
                        // For an accepted request both buttons are hidden and the label is set to
                        // its accepted text; requests the user sent also get the
                        // waiting-verification message.
                        if (item.state.equals("yes")) {
                            if (UserCache.getId().equals(item.adduserid)) {
                                helper.setText(R.id.tvMsg, UIUtils.getString(R.string.new_friend_wait_verify));
                            }
                            helper.setViewVisibility(R.id.btnRefuse, View.GONE).setViewVisibility(R.id.tvWait, View.VISIBLE).setText(R.id.tvWait, "已添加").setViewVisibility(R.id.btnAck, View.GONE);
                        }

                        // A refused request is handled the same way as an accepted one, except for
                        // its label text.
                        if (item.state.equals("no")) {
                            if (UserCache.getId().equals(item.adduserid)) {
                                helper.setText(R.id.tvMsg, UIUtils.getString(R.string.new_friend_wait_verify));
                            }
                            helper.setViewVisibility(R.id.btnRefuse, View.GONE).setViewVisibility(R.id.tvWait, View.VISIBLE).setText(R.id.tvWait, "已拒绝").setViewVisibility(R.id.btnAck, View.GONE);
                        }

                        // Listeners are set again on each bind and capture this row's item, so a
                        // recycled view acts on the item it currently shows.
                        helper.getView(R.id.btnAck).setOnClickListener(v -> acceptRequest(item, helper, v));
                        helper.getView(R.id.btnRefuse).setOnClickListener(v -> refuseRequest(item, helper, v));
                    }
                }

                // Passes type 1 (accept) to handleFriendRequest.
                final void acceptRequest(NewFriendEntity.BodyBean.UserlistBean item, LQRViewHolderForRecyclerView helper, View v) {
                    handleFriendRequest(item, helper, 1);
                }

                // Passes type 0 (refuse) to handleFriendRequest.
                private void refuseRequest(NewFriendEntity.BodyBean.UserlistBean item, LQRViewHolderForRecyclerView helper, View v) {
                    handleFriendRequest(item, helper, 0);
                }
            };
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(LQRViewHolder helper, ViewGroup parent, View itemView, int position) {
                    // Proceeds only when ClickUtils.isValidClick() returns true.
                    if (ClickUtils.isValidClick()) {
                        Intent intent = new Intent(contextRef.get(), UserInfoActivity.class);
                        NewFriendEntity.BodyBean.UserlistBean userlistBean = userList.get(position);
                        // The profile screen receives adduserid, name and icon from the tapped
                        // entry.
                        UserInfo userInfo = new UserInfo(userlistBean.adduserid, userlistBean.name, userlistBean.icon);
                        intent.putExtra("userInfo", userInfo);
                        contextRef.get().startActivity(intent);
                    }
                }
            });
            getView().getFriendRecyclerView().setAdapter(adapter);
        }
    }

    public void updateList(List<NewFriendEntity.BodyBean.UserlistBean> list) {
        // Ensures the adapter exists before showList calls notifyDataSetChangedWrapper on it.
        setupAdapter();
        showList(list);
    }

    private void showList(List<NewFriendEntity.BodyBean.UserlistBean> list) {
        // For a null or empty list, userList keeps its earlier entries, and only the search and
        // empty layouts are switched.
        if (list != null && list.size() > 0) {
            getView().getSearchLayout().setVisibility(View.VISIBLE);
            getView().getEmptyLayout().setVisibility(View.GONE);
            userList.clear();
            userList.addAll(list);
            adapter.notifyDataSetChangedWrapper();
        } else {
            getView().getSearchLayout().setVisibility(View.GONE);
            getView().getEmptyLayout().setVisibility(View.VISIBLE);
        }
        // Tip visibility follows userList rather than the argument, so earlier entries keep the
        // tip shown.
        getView().getTipView().setVisibility(userList.size() > 0 ? View.VISIBLE : View.GONE);
    }
}
