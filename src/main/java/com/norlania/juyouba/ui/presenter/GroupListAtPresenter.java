/*
 * Loads every group from DBManager into the groups list and shows it in the view's RecyclerView
 * through an adapter that is created once and only notified on later refreshes. Each row hides the
 * single header image and fills a nine-grid of member head URLs, which the shared imageAdapter
 * loads through ImageLoader. A click on a row with authority set sends an access request and shows
 * a waiting dialog. Any other row opens SessionActivity as a group session for that group id.
 */
package com.norlania.juyouba.ui.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.constant.SessionType;
import com.norlania.juyouba.db.DBManager;
import com.norlania.juyouba.db.model.GroupEntity;
import com.norlania.juyouba.ui.activity.SessionActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.ui.view.IGroupListAtView;
import com.norlania.juyouba.util.ClickUtils;
import com.norlania.juyouba.util.DialogHelper;
import com.norlania.juyouba.util.ImageLoader;
import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRViewHolder;
import com.lqr.adapter.LQRViewHolderForRecyclerView;
import com.lqr.ninegridimageview.LQRNineGridImageView;
import com.lqr.ninegridimageview.LQRNineGridImageViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupListAtPresenter extends BasePresenter<IGroupListAtView> {
    /**
     * loadGroups clears and refills this list in place, so the adapter built on it sees the new
     * contents without being rebuilt.
     */
    private List<GroupEntity> groups = new ArrayList<>();
    private LQRAdapterForRecyclerView<GroupEntity> adapter;

    public GroupListAtPresenter(Context context) {
        super(context);
    }

    /**
     * When groups exist, setupAdapter runs inside loadGroups and again here, so the second call
     * only notifies. When none exist, this call still creates the adapter on the current list.
     */
    public void refresh() {
        loadGroups();
        setupAdapter();
    }

    private void loadGroups() {
        List<GroupEntity> entities = DBManager.getInstance().getAllGroups();
        // A null or empty result leaves groups as it was. Earlier entries stay in the list while
        // the layout is hidden.
        if (entities != null && entities.size() > 0) {
            groups.clear();
            groups.addAll(entities);
            setupAdapter();
            getView().getGroupsLayout().setVisibility(View.VISIBLE);
        } else {
            getView().getGroupsLayout().setVisibility(View.GONE);
        }
    }

    /**
     * 初始化或刷新群列表
     */
    private void setupAdapter() {
        // The first call builds the adapter and attaches the click listener and the RecyclerView.
        // Later calls only notify the existing adapter.
        if (adapter == null) {
            adapter = new LQRAdapterForRecyclerView<GroupEntity>(contextRef.get(), groups, R.layout.item_contact) {
                @Override
                public void convert(LQRViewHolderForRecyclerView helper, final GroupEntity item, final int position) {
                    bindGroupItem(helper, item, position);
                }

                public void bindGroupItem(LQRViewHolderForRecyclerView helper, GroupEntity item, int position) {
                    helper.setViewVisibility(R.id.ivHeader, View.GONE);
                    LQRNineGridImageView imageView = helper.getView(R.id.ngiv);
                    imageView.setAdapter(imageAdapter);
                    helper.setViewVisibility(R.id.ngiv, View.VISIBLE);
                    // A null or empty head list is replaced on the entity itself by a one-element
                    // list holding an empty string, so the grid still shows one cell. Later binds
                    // of the same item then take the first branch.
                    if (item.userheadlist != null && !item.userheadlist.isEmpty()) {
                        imageView.setImagesData(item.userheadlist);
                    } else {
                        item.userheadlist = new ArrayList<>();
                        item.userheadlist.add("");
                        imageView.setImagesData(item.userheadlist);
                    }
                    helper.setText(R.id.tvName, item.groupinfo.name);
                }
            };
            adapter.setOnItemClickListener((helper, parent, itemView, position) -> onGroupClick(helper, parent, itemView, position));
            getView().getGroupRecyclerView().setAdapter(adapter);
        } else {
            adapter.notifyDataSetChangedWrapper();
        }
    }

    /**
     * The position indexes groups directly, the list the adapter was built on.
     */
    final void onGroupClick(LQRViewHolder helper, ViewGroup parent, View itemView, int position) {
        // Clicks rejected by ClickUtils.isValidClick do nothing.
        if (ClickUtils.isValidClick()) {
            GroupEntity item = groups.get(position);
            if (item != null) {
                // Game rooms (authority) are entered through the server: requestAccessGroup sends the
                // 1055 access request, and GroupListActivity opens the room on its reply.
                if (item.groupinfo.authority) {
                    SocketRequests.requestAccessGroup(item.groupid);
                    DialogHelper.showWaitingDialog(contextRef.get());
                } else {
                    Intent intent = new Intent(contextRef.get(), SessionActivity.class);
                    intent.putExtra("sessionId", item.groupid);
                    intent.putExtra("sessionType", SessionType.GROUP.getSessionType());
                    // With CLEAR_TOP and SINGLE_TOP, an existing SessionActivity in the task has
                    // the activities above it removed and receives the intent through onNewIntent
                    // instead of being created again.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    contextRef.get().startActivity(intent);
                }
            }
        }
    }

    /**
     * Built when the presenter is constructed and shared by every row's nine-grid view. Each cell
     * loads its URL through ImageLoader.
     */
    private LQRNineGridImageViewAdapter<String> imageAdapter = new LQRNineGridImageViewAdapter<String>() {
        @Override
        protected void onDisplayImage(Context context, ImageView imageView, String url) {
            ImageLoader.loadImage(context, url, imageView);
        }
    };

}
