/*
 * Drives the chat screen for one private or group conversation. It keeps the in-memory message
 * list that SessionAdapter renders, pages older messages in from the local database, and sends
 * text and pictures over the push socket. refresh must run before any history load, because
 * setupAdapter creates the adapter that prependMessages notifies. A picture is compressed,
 * size-capped, Base64-encoded and uploaded, and only then sent as a socket message carrying the
 * returned URL. Scrolling, keyboard and panel state are tied to list events so the newest message
 * stays in view.
 */
package com.norlania.juyouba.ui.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.norlania.juyouba.api.ApiRetrofit;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.constant.SessionType;
import com.norlania.juyouba.db.DBManager;
import com.norlania.juyouba.db.model.Conversation;
import com.norlania.juyouba.manager.BroadcastManager;
import com.norlania.juyouba.model.cache.UserCache;
import com.norlania.juyouba.model.data.LocationData;
import com.norlania.juyouba.model.entity.MessageEntity;
import com.norlania.juyouba.model.response.UploadImgResponse;
import com.norlania.juyouba.socket.PushManager;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.adapter.SessionAdapter;
import com.norlania.juyouba.ui.base.BaseFragmentActivity;
import com.norlania.juyouba.ui.base.BaseFragmentPresenter;
import com.norlania.juyouba.ui.view.ISessionAtView;
import com.norlania.juyouba.util.DialogHelper;
import com.lqr.adapter.LQRViewHolder;
import com.lqr.recyclerview.LQRRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class SessionAtPresenter extends BaseFragmentPresenter<ISessionAtView> {
    private SessionAdapter adapter;
    private String draft = "";
    private String pendingInput = "";
    /**
     * Number of messages read from the database per history page, so each history load prepends at
     * most this many older ones.
     */
    private int pageSize = 5;
    /**
     * Backing list handed to the adapter in setupAdapter, so a change here shows on screen only
     * after an adapter notify.
     */
    private List<MessageEntity> messages = new ArrayList<>();
    /**
     * Friend id for private sessions and group id for group sessions; sendText sends it under fid
     * or groupid accordingly.
     */
    private String targetId;
    private int sessionType;

    public SessionAtPresenter(Context context, String targetId, int sessionType) {
        super(context);
        this.targetId = targetId;
        this.sessionType = sessionType;
    }

    /**
     * The adapter must exist before loadHistory notifies it, so these two calls must stay in this
     * order.
     */
    public void refresh() {
        setupAdapter();
        initHistory();
    }

    private void initHistory() {
        loadHistory();
    }

    /**
     * With the list emptied, loadHistory has no first message to anchor on and queries with time
     * -1; the view then jumps to the top item.
     */
    public void refreshMessages() {
        messages.clear();
        loadHistory();
        getView().getMessageRecyclerView().moveToPosition(0);
        adapter.notifyDataSetChangedWrapper();
    }

    /**
     * With anim the message goes through the adapter and the list auto-scrolls only when the user
     * was near the end; without anim it is only added to the backing list, with no notify, so it
     * shows on a later notify.
     */
    public void appendMessage(MessageEntity message, boolean anim) {
        if (anim) {
            if (adapter != null) {
                adapter.addLastItem(message);
                GridLayoutManager layoutManager = (GridLayoutManager) getView().getMessageRecyclerView().getLayoutManager();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // For example, with 30 messages and item 28 last visible, 29 - 28 = 1 is under 2,
                // so it scrolls; with item 20 visible it stays put.
                if (getView() != null && null != getView().getMessageRecyclerView() && messages.size() - 1 - lastVisibleItemPosition < 2) {
                    scrollToBottom();
                }
            }
        } else {
           messages.add(message);
        }
    }

    public void setupAdapter() {
        if (adapter == null) {
            adapter = new SessionAdapter(getContext(), messages, this);
            // A tap on any item closes the panels and the keyboard.
            adapter.setOnItemClickListener((helper, parent, itemView, position) -> onMessageClick(helper, parent, itemView, position));
            getView().getMessageRecyclerView().setAdapter(adapter);
            getView().getMessageRecyclerView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The list got shorter (e.g. keyboard shown): keep the latest message visible
                    if (bottom < oldBottom) {
                        // Posting defers the scroll until after the layout pass that applies the
                        // smaller size.
                        getView().getMessageRecyclerView().post(new Runnable() {
                            @Override
                            public void run() {
                                // With an empty adapter the target position would be -1.
                                if (adapter.getItemCount() > 0) {
                                    scrollToBottom();
                                }
                            }
                        });
                    }
                }
            });
            getView().getMessageRecyclerView().setOnScrollListenerExtension(new LQRRecyclerView.OnScrollListenerExtension() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {}

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Starting a drag closes the emotion and more panels and the keyboard, as
                    // tapping an item does.
                    if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                        getView().hideMorePanel();
                        getView().hideEmotionPanel();
                        KeyboardUtils.hideSoftInputByToggle((BaseFragmentActivity) getContext());
                    }

                    // Glide image loads are paused while the list moves and resumed once it is
                    // idle.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        Glide.with(getContext().getApplicationContext()).resumeRequests();
                    } else {
                        Glide.with(getContext().getApplicationContext()).pauseRequests();
                    }
                }
            });
            // A first setup jumps straight to the last message without animation.
            getView().getMessageRecyclerView().moveToPosition(messages.size() - 1);
        } else {
            // The last visible position is read before the notify, so it reflects what the user
            // saw before the new items.
            GridLayoutManager layoutManager = (GridLayoutManager) getView().getMessageRecyclerView().getLayoutManager();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            adapter.notifyDataSetChangedWrapper();
        
            // For example, 20 messages with item 16 visible gives 19 - 16 = 3, under 5, so it
            // scrolls; item 10 visible gives 9 and keeps the position.
            if (getView() != null
                    && null != getView().getMessageRecyclerView()
                    && messages.size() - 1 - lastVisibleItemPosition < 5) {
                scrollToBottom();
            }
        }
    }

    final void onMessageClick(LQRViewHolder helper, ViewGroup parent, View itemView, int position) {
        getView().hideEmotionPanel();
        getView().hideMorePanel();
        KeyboardUtils.hideSoftInputByToggle((BaseFragmentActivity) getContext());
    }

    public void scrollToBottom() {
        getView().getMessageRecyclerView().smoothMoveToPosition(messages.size() - 1);
    }

    /**
     * Expects the new message to be the last element of messages already; only that slot is
     * notified and then animated to.
     */
    public void notifyNewMessage() {
        adapter.notifyItemInserted(messages.size() - 1);
        getView().getMessageRecyclerView().smoothMoveToPosition(messages.size() - 1);
    }

    public void sendInputText() {
        String text = getView().getInputEdit().getText().toString();
        sendText(text);
        getView().getInputEdit().setText("");
    }


    public void sendText(String text) {

        // A private chat uses action 1010 with fid and a group chat uses action 1017 with groupid;
        // any other session type gets neither, only userid and message.
        SendBody sendBody = new SendBody();
        if (SessionType.PRIVATE.getSessionType() == sessionType) {
            sendBody.action = 1010;
            sendBody.put("fid", targetId);
        } else if (SessionType.GROUP.getSessionType() == sessionType) {
            sendBody.action = 1017;
            sendBody.put("groupid", targetId);
        }
        sendBody.put("userid", UserCache.getId());
        sendBody.put("message", text);
        // dealData runs after every field is put and before the body is handed to PushManager.
        sendBody.dealData();
        PushManager.sendRequest(sendBody);
    }

    public void sendImage(String imagePath) {

        // The dialog is dismissed on each failure path and when the upload result arrives.
        DialogHelper.showWaitingDialog( getContext());
        // Luban leaves files under 100 KB uncompressed, and the filter also skips compression for
        // empty paths and GIFs.
        Luban.with(getContext()).load(imagePath).ignoreBy(100).filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                // 判断是否进行压缩
                return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
            }
        }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() { //准备压缩
            }

            @Override
            public void onSuccess(File file) {
                try {

                    // Decoding is bounded to 1000 by 1000 pixels, which limits the size of the
                    // Base64 payload.
                    Bitmap bitmap = ImageUtils.getBitmap(file, 1000, 1000);
                    byte[] bytes;
                    // The first letter of the detected type picks the encoding: J gives JPEG and P
                    // gives PNG, both at quality 100; any other type closes the dialog and uploads
                    // nothing.
                    String suffix = ImageUtils.getImageType(file).getValue().toUpperCase();
                    if (suffix.startsWith("J")) {
                        bytes = ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.JPEG, 100);
                    } else if (suffix.startsWith("P")) {
                        bytes = ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG, 100);
                    } else {
                        DialogHelper.dismissWaitingDialog();
                        return;
                    }
                    String base64 = EncodeUtils.base64Encode2String(bytes);
                    // The Subscriber is raw, so each emitted item is cast to UploadImgResponse.
                    ApiRetrofit.getInstance().uploadImg(base64).subscribe(new Subscriber() {
                        @Override
                        public void onNext(Object o) {
                            handleUploadResult((UploadImgResponse) o);
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // On a failed upload the error is logged, the dialog closes and no
                            // message is sent.
                            LogUtils.e(e.getMessage());
                            DialogHelper.dismissWaitingDialog();
                        }

                        public void handleUploadResult(UploadImgResponse response) {
                            DialogHelper.dismissWaitingDialog();

                            // When res is false nothing is sent.
                            if (response.res) {
                                sendPicture(response.url);
                            }
                        }
                    });
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                    DialogHelper.dismissWaitingDialog();
                }
            }

            @Override
            public void onError(Throwable e) { // 当压缩过程出现问题时调用
                DialogHelper.dismissWaitingDialog();
            }
        }).launch();
    }

    /**
     * Each path runs its own compress and upload, so the pictures may be sent in a different order
     * than listed.
     */
    public void sendImages(List<String> pics) {

        DialogHelper.showWaitingDialog( getContext());
        for(String path : pics){
            sendImage(path);
        }
    }

    /**
     * Sends the picture at the URL as a picture message.
     */
    private void sendPicture(String url) {
        // Only private sessions use sendMessage; every other session type goes through
        // sendGroupMessage.
        if (SessionType.PRIVATE.getSessionType() == sessionType) {
            SocketRequests.sendMessage( targetId, url, MessageEntity.MESSAGE_TYPE_PICTURE);
        } else {
            SocketRequests.sendGroupMessage( targetId, url, MessageEntity.MESSAGE_TYPE_PICTURE);
        }
    }

    /** A sticker or a camera file goes the picture's way, which sends only a JPEG or PNG. */
    public void sendFile(File file) {
        sendImage(file.getAbsolutePath());
    }

    /** A place goes as the picture of its map. */
    public void sendLocation(LocationData locationData) {
        // The map URL is sent as it is, with no compression or upload step.
        sendPicture(locationData.imgUrl);
    }

    public void loadHistory() {
        // The anchor is the time of the first message in the list when its id is positive;
        // otherwise, as with an empty list, it stays -1.
        long time = -1;
        if (messages.size() > 0) {
            if (messages.get(0).id > 0) {
                time = messages.get(0).time;
            }
        }
        List<MessageEntity> messageEntities = DBManager.getInstance().loadMessages(targetId, pageSize, time, sessionType);
        prependMessages(messageEntities);
        // The refresh indicator is ended even when no messages came back.
        getView().getRefreshLayout().endRefreshing();
    }

    private void prependMessages(List<MessageEntity> messageList) {
        if (messageList != null && messageList.size() > 0) {
            for (MessageEntity msg : messageList) {
                // Inserting each at index 0 reverses the page: a page [a, b, c] ends up as c, b, a
                // ahead of the old first message.
                messages.add(0, msg);
            }
            adapter.notifyDataSetChangedWrapper();
            // Position size - 1 is the last new item, just above the previous first message, so
            // the view stays near where the user was.
            getView().getMessageRecyclerView().moveToPosition(messageList.size() - 1);
        }
    }

    public void markConversationRead(String conversationId) {
        Conversation conversation = DBManager.getInstance().findConversation(conversationId);
    if(conversation !=null){
        conversation.unRedMessageCount = 0;
        conversation.save();
        // The broadcast tells listeners that the conversation changed, so a list can refresh the
        // cleared unread count.
        BroadcastManager.getInstance( getContext()).sendAction("com.norlania.action.UPDATE_CONVERSATION");
        }
    }

    public void requestSessionInfo() {
        // Asks the socket for the current user's own info, using the cached user id.
        SocketRequests.requestSelfInfo(UserCache.getId());
    }

    public void markMessageRead(String  msgid) {

       // The database is updated first; then every in-memory message with that mid is flagged read
       // and redrawn on its own.
       DBManager.getInstance().markMessageRead( msgid);
        for(int i = 0;i<messages.size();i++){
            MessageEntity entity = messages.get(i);
            if(entity.mid.equals(msgid)){
                entity.isRead = true;
                adapter.notifyItemChanged(i);
        }
    }
    }

    public void addMessages(ArrayList<MessageEntity> messages) {

        this.messages.addAll(messages);
        // setupAdapter then either builds the adapter or notifies it and scrolls when the user was
        // near the end.
        setupAdapter();
    }

    public void clearMessages() {
        messages.clear();
        if (adapter != null) {
            // No scroll follows, since an empty list has no position to move to.
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshAndScroll() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // isNearLatest decides whether to jump, and the jump has no animation, unlike
            // scrollToBottom.
            if (adapter.isNearLatest()) {
                getView().getMessageRecyclerView().moveToPosition(messages.size() - 1);
            }
        }
    }
}
