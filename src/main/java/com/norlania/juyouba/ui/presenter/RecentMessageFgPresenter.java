package com.norlania.juyouba.ui.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.constant.SessionType;
import com.norlania.juyouba.db.DBManager;
import com.norlania.juyouba.db.model.Conversation;
import com.norlania.juyouba.db.model.GroupEntity;
import com.norlania.juyouba.model.entity.UserInfo;
import com.norlania.juyouba.ui.activity.AssistantActivity;
import com.norlania.juyouba.ui.activity.MainActivity;
import com.norlania.juyouba.ui.activity.SessionActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.ui.view.IRecentMessageFgView;
import com.norlania.juyouba.util.ImageLoader;
import com.norlania.juyouba.util.TimeUtils;
import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRViewHolderForRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows the stored conversations in the chats tab, pinned ones first and then the newest, and
 * opens a chat when a row is tapped.
 */
public class RecentMessageFgPresenter extends BasePresenter<IRecentMessageFgView> {
    /** The assistant's notices live in the conversation with this id. */
    private static final String ASSISTANT_ID = "000000";

    /** The adapter holds this list instance, so it is refilled, never replaced. */
    private List<Conversation> mConversations = new ArrayList<>();
    private LQRAdapterForRecyclerView<Conversation> mAdapter;

    public RecentMessageFgPresenter(Context context) {
        super(context);
    }

    /**
     * Reloads from the store and redraws. The first call needs an attached view to set the
     * adapter, and the context must be a MainActivity for the unread count refresh.
     */
    public void refreshConversations() {
        mConversations.clear();
        mConversations.addAll(DBManager.getInstance().getConversations());
        // Conversation sorts newest first by itself; pinned ones go above the rest.
        Collections.sort(mConversations, (a, b) -> a.isTop != b.isTop ? (a.isTop ? -1 : 1) : a.compareTo(b));
        if (mAdapter == null) {
            // Made once; later calls only notify it, as it reads mConversations directly.
            mAdapter = new LQRAdapterForRecyclerView<Conversation>(contextRef.get(), mConversations, R.layout.item_recent_message) {
                @Override
                public void convert(LQRViewHolderForRecyclerView helper, Conversation item, int position) {
                    bindConversation(helper, item);
                }
            };
            // position indexes mConversations, which matches the rows since the adapter shows that
            // very list.
            mAdapter.setOnItemClickListener((helper, parent, itemView, position) -> openConversation(mConversations.get(position)));
            getView().getMessageRecyclerView().setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChangedWrapper();
        }
        ((MainActivity) contextRef.get()).refreshUnreadCount();
    }

    private void bindConversation(LQRViewHolderForRecyclerView helper, Conversation item) {
        ImageView ivHeader = helper.getView(R.id.ivHeader);
        // The target id stays the name when nothing better is found.
        String name = item.targetId;
        if (ASSISTANT_ID.equals(item.targetId)) {
            // The assistant is matched by id before the type, so it always gets this name and
            // avatar.
            name = "小助手";
            ImageLoader.loadImage(contextRef.get(), R.drawable.avatar_assistant, ivHeader);
        } else if (SessionType.GROUP.getSessionType() == item.type) {
            GroupEntity group = DBManager.getInstance().getGroup(item.targetId);
            String icon = null;
            // A group missing from the store, or without info, keeps the id as name and a null
            // icon.
            if (group != null && group.groupinfo != null) {
                name = group.groupinfo.name;
                icon = group.groupinfo.icon;
            }
            // The default avatar shows while loading and when the icon fails or is absent.
            ImageLoader.loadImage(contextRef.get(), icon, ivHeader, R.mipmap.avatar_def, R.mipmap.avatar_def);
        } else {
            UserInfo user = DBManager.getInstance().getUserInfo(item.targetId);
            String icon = null;
            if (user != null) {
                // An empty user name keeps the id as name; the icon is still taken.
                if (!TextUtils.isEmpty(user.name)) {
                    name = user.name;
                }
                icon = user.icon;
            }
            ImageLoader.loadImage(contextRef.get(), icon, ivHeader, R.mipmap.avatar_def, R.mipmap.avatar_def);
        }
        helper.setText(R.id.tvName, name);
        helper.setText(R.id.tvContent, item.lastMessage == null ? "" : item.lastMessage);
        // lastTime is in seconds; 0 or less shows no time.
        helper.setText(R.id.tvTime, item.lastTime > 0 ? TimeUtils.formatTime(item.lastTime) : "");
        if (item.unRedMessageCount > 0) {
            // Counts above 99 show as "99+": 150 gives "99+", 42 gives "42".
            helper.setText(R.id.tvCount, item.unRedMessageCount > 99 ? "99+" : String.valueOf(item.unRedMessageCount));
            helper.setViewVisibility(R.id.tvCount, View.VISIBLE);
        } else {
            helper.setViewVisibility(R.id.tvCount, View.GONE);
        }
    }

    private void openConversation(Conversation conversation) {
        Context context = contextRef.get();
        // The assistant conversation opens its own screen, whatever its type.
        if (ASSISTANT_ID.equals(conversation.targetId)) {
            context.startActivity(new Intent(context, AssistantActivity.class));
            return;
        }
        // Only groups with stored info and authority set go through the server; other groups open
        // directly.
        if (SessionType.GROUP.getSessionType() == conversation.type) {
            GroupEntity group = DBManager.getInstance().getGroup(conversation.targetId);
            // A game group is entered through the server: RecentMessageFragment opens the chat
            // on the 1055 reply.
            if (group != null && group.groupinfo != null && group.groupinfo.authority) {
                SocketRequests.requestAccessGroup(conversation.targetId);
                return;
            }
        }
        // Private chats and ordinary groups open the session screen with the id and type.
        Intent intent = new Intent(context, SessionActivity.class);
        intent.putExtra("sessionId", conversation.targetId);
        intent.putExtra("sessionType", conversation.type);
        context.startActivity(intent);
    }
}
