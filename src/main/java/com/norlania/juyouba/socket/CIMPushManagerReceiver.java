package com.norlania.juyouba.socket;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.app.MyApp;
import com.norlania.juyouba.db.DBManager;
import com.norlania.juyouba.db.model.Conversation;
import com.norlania.juyouba.manager.BroadcastManager;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.cache.UserCache;
import com.norlania.juyouba.model.entity.MessageEntity;
import com.norlania.juyouba.model.entity.PublicNoticeEntity;
import com.norlania.juyouba.model.entity.ReceiveEntity;
import com.norlania.juyouba.model.response.BaseResponse;
import com.norlania.juyouba.model.response.GroupResponse;
import com.norlania.juyouba.model.response.PublicNoticeResponse;
import com.norlania.juyouba.rx.RxTransformerHelper;
import com.norlania.juyouba.ui.activity.LoginActivity;
import com.norlania.juyouba.ui.activity.MainActivity;
import com.norlania.juyouba.ui.activity.SplashActivity;
import com.norlania.juyouba.util.GsonUtils;
import com.norlania.juyouba.util.UIUtils;

import java.util.List;
import java.util.concurrent.Executors;

import org.litepal.LitePal;
import org.litepal.LitePalDB;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 客户端Receiver，负责接收处理服务器推送与应答
 */
public final class CIMPushManagerReceiver extends CIMEventBroadcastReceiver {
    /** Chat pushes are stored one at a time in the order they came, so unread counts and order hold. */
    private static final Scheduler STORE = Schedulers.from(Executors.newSingleThreadExecutor());

    /**
     * Left empty: chat pushes reach this receiver through the SendBody overload below.
     */
    @Override
    public void onMessageReceived(MessageEntity message) {
    }

    //接收到消息数据
    @Override
    public void onMessageReceived(final SendBody sendBody) {
        // Parsing, storing and unread counting all run on STORE. Only listener and broadcast
        // notification moves to the main thread.
        Observable.just(sendBody)
                .map(v -> GsonUtils.fromJson(sendBody.originateString, ReceiveEntity.class))
                .map(new Func1<ReceiveEntity, ReceiveEntity>() {
                    @Override
                    public ReceiveEntity call(ReceiveEntity entity) {

                        // Only errcode 10000 is stored. Other codes still reach onNext, so
                        // listeners and the UPDATE_CONVERSATION broadcast fire for them too.
                        if (entity.errcode == 10000){
                            MessageEntity message = entity.body;
                            Conversation conversation;

                            // Depending on the action, the target is marked unreplied as a user or
                            // as a group. Other actions skip this step.
                            if (2010 == sendBody.action || 2023 == sendBody.action || 2030 == sendBody.action) {
                                SocketRequests.markUserUnreplied(message.targetId);
                            }else if (2017 == sendBody.action){
                                SocketRequests.markGroupUnreplied(message.targetId);
                            }

                            // For these three group ids only the conversation row is written. The
                            // message itself is never saved.
                            if ("88888888".equals(message.groupid) || "66666666".equals(message.groupid) || "66668888".equals(message.groupid)){
                                if (MessageEntity.MESSAGE_TYPE_GROUP_RED_PACKET == message.messageType || MessageEntity.MESSAGE_TYPE_GAME_RED_PACKET == message.messageType || MessageEntity.MESSAGE_TYPE_PERSON_RED_PACKET == message.messageType){
                                    // message is entity.body, so this rewritten preview text is
                                    // also what the broadcast in onNext carries.
                                    message.message = "[红包]" + message.message;
                                }else if (MessageEntity.MESSAGE_TYPE_PICTURE == message.messageType){
                                    message.message = "[图片]";
                                }
                                conversation = DBManager.getInstance().findConversation(message.groupid);
                                // A new conversation starts with one unread message, an empty
                                // draft and type 2.
                                if (conversation == null){
                                    conversation = new Conversation(
                                            message.groupid,
                                            1,
                                            "",
                                            message.message,
                                            message.time,
                                            2,
                                            true,
                                            true);
                                }else {
                                    // This read-modify-write of the count relies on STORE running
                                    // one push at a time. Run concurrently, two pushes could both
                                    // read the same count and one increment would be lost.
                                    conversation.unRedMessageCount++;
                                    conversation.lastTime = message.time;
                                    conversation.lastMessage = message.message;
                                }
                                DBManager.getInstance().saveConversation(conversation);
                            }else {
                                // Saved before the preview prefix below rewrites message.message.
                                // The stored text is therefore taken before the rewrite.
                                DBManager.getInstance().saveMessage(message);
                                // Private chats are keyed by targetId and typed 1. Group chats are
                                // keyed by groupid and typed 2.
                                if (TextUtils.isEmpty(message.groupid)){
                                    conversation = DBManager.getInstance().findConversation(message.targetId);
                                }else {
                                    conversation = DBManager.getInstance().findConversation(message.groupid);
                                }

                                if (MessageEntity.MESSAGE_TYPE_GROUP_RED_PACKET == message.messageType || MessageEntity.MESSAGE_TYPE_GAME_RED_PACKET == message.messageType || MessageEntity.MESSAGE_TYPE_PERSON_RED_PACKET == message.messageType){
                                    message.message = "[红包] " + message.message;
                                }else if (MessageEntity.MESSAGE_TYPE_PICTURE == message.messageType){
                                    message.message = "[图片]";
                                }

                                if (conversation == null){
                                    conversation = new Conversation(
                                            TextUtils.isEmpty(message.groupid) ? message.targetId : message.groupid,
                                            1,
                                            "",
                                            message.message,
                                            message.time,
                                            TextUtils.isEmpty(message.groupid) ? 1 : 2,
                                            false,
                                            false);
                                }else {
                                    conversation.unRedMessageCount++;
                                    conversation.lastTime = message.time;
                                    conversation.lastMessage = message.message;
                                }
                                DBManager.getInstance().saveConversation(conversation);
                            }
                        }

                        // Returned even when nothing was stored, so onNext still runs for
                        // non-10000 codes.
                        return entity;
                    }
                })
                .subscribeOn(STORE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReceiveEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Parse or database errors end the stream here. Listeners are not notified
                        // of this push.
                        LogUtils.e(e.getMessage());
                    }

                    @Override
                    public void onNext(ReceiveEntity entity) {
                        CIMListenerManager.getInstance().notifyOnMessageReceived(sendBody);
                        BroadcastManager.getInstance(context)
                                .sendParcelable("com.norlania.action.UPDATE_CONVERSATION", entity);
                    }
                });
    }

    //网络状态发生变化
    @Override
    public void onNetworkChanged(NetworkInfo info) {
        CIMListenerManager.getInstance().notifyOnNetworkChanged(info);
    }

    //长连接连接上服务器
    @Override
    public void onConnectionSucceed(boolean reconnect) {
        CIMListenerManager.getInstance().notifyOnConnectionSucceed(reconnect);
    }

    //长连接关闭
    @Override
    public void onConnectionClosed() {
        CIMListenerManager.getInstance().notifyOnConnectionClosed();
    }

    //连接失败
    @Override
    public void onConnectionFailed() {
        CIMListenerManager.getInstance().notifyOnConnectionFailed();
    }

    //接收到（请求的）应答数据
    @Override
    public void onReplyReceived(final SendBody body) {

        // The 1004 reply is parsed off the main thread. Dialogs, notifications and activity
        // changes then run on the main thread.
        if (1004 == body.action) {
            Observable.just(body)
                    .map((Func1<SendBody, BaseResponse>) v ->
                            GsonUtils.fromJson(body.originateString, BaseResponse.class))
                    .compose(RxTransformerHelper.io_main())
                    .subscribe(new Subscriber<BaseResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.e(e.getMessage());
                        }

                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            // Success clears KEY_MANUAL_STOP.
                            if (baseResponse.errcode == 10000){
                                CIMCacheToolkit.getInstance(context).putBoolean("KEY_MANUAL_STOP", false);
                            }else if (baseResponse.errcode == 10040 || baseResponse.errcode == 10011){
                                // In the foreground a system-window dialog asks the user to log in
                                // again. In the background a notification is posted and every
                                // activity is closed instead.
                                if (AppUtils.isAppForeground()){
                                    showDialog(CIMPushManagerReceiver.this.context);
                                }else {
                                    showResignNotification(CIMPushManagerReceiver.this.context);
                                    ActivityUtils.finishAllActivities();
                                    ((MyApp) MyApp.getAppContext().getApplicationContext()).setReady(true);
                                }
                            }else if (baseResponse.errcode == 10044){
                                CIMCacheToolkit.getInstance(UIUtils.getContext()).putBoolean("KEY_MANUAL_STOP", false);
                            }
                        }

                        private void jumpToMainActivity() {
                            ConnectorManager
                                    .getInstance(context)
                                    .getCurrentSession()
                                    .setAttribute("userid", UserCache.getId());

                            //使用用户id切换到用户数据库
                            LitePalDB litePalDB = LitePalDB.fromDefault(UserCache.getId());
                            LitePal.use(litePalDB);

                            ActivityUtils.finishActivity(SplashActivity.class);
                            ActivityUtils.startActivity(new Intent(context, MainActivity.class));
                            ActivityUtils.finishAllActivitiesExceptNewest();
                        }
                    });
        }else if (1009 == body.action){//获取好友列表
            DBManager.getInstance().handleFriendsResponse(body.originateString);
        }else if (2011 == body.action){//添加好友消息应答
            SocketRequests.requestFriends();
        }else if (1019 == body.action){//获取群列表
            DBManager.getInstance().handleGroupsResponse(body.originateString);
        }else if (2035 == body.action){//群成员是否存在
            DBManager.getInstance().handleCheckMemberResponse(body.originateString);
        }else if (1031 == body.action){//好友信息
            DBManager.getInstance().handleUserInfoResponse(body.originateString);
        }else if (1101 == body.action){//红包领取
            // The server's errmsg is toasted whatever the errcode. A parse failure is only logged
            // and still falls through to the listener call.
            try {
                BaseResponse baseResponse = JsonManager.parseObject(body.originateString, BaseResponse.class);
                ToastUtils.showShort(baseResponse.errmsg);
            }catch (Exception e){
                LogUtils.e(e.getMessage());
            }
        }else if (1032 == body.action){//群信息
            try {
                GroupResponse response = JsonManager.parseObject(body.originateString, GroupResponse.class);

                if (10000 == response.errcode){
                    DBManager.getInstance().saveGroup(response.body);
                }else {
                    ToastUtils.showShort(response.errmsg);
                }
            }catch (Exception e){
                LogUtils.e(e.getMessage());
                // Returning skips notifyOnReplyReceived at the end. Only parse failures for 1032
                // and 1112 do this.
                return;
            }
        }else if (1112 == body.action){//公告列表
            PublicNoticeResponse response;

            try {
                response = JsonManager.parseObject(body.originateString, PublicNoticeResponse.class);
            }catch (Exception e){
                LogUtils.e(e.getMessage());
                return;
            }

            if (10000 == response.errcode){
                List<PublicNoticeEntity> messages  = response.body.message;
                // Notices share one conversation row with the fixed id "000000" and type 3. Its
                // draft field stores the version of the first notice.
                Conversation conversation = DBManager.getInstance().findConversation("000000");

                if (conversation == null){
                    // The unread count is the list size. For example, three notices give a count
                    // of 3 and show the first notice's text and time.
                    if (messages != null && messages.size() > 0){
                        PublicNoticeEntity entity = messages.get(0);
                        conversation = new Conversation(
                                "000000",
                                messages.size(),
                                entity.version,
                                entity.comtent,
                                entity.time,
                                3,
                                true,true);
                    }else {
                        // An empty or null list still creates the row, with count 0, null text and
                        // time 0.
                        conversation = new Conversation(
                                "000000",
                                0,
                                null,
                                null,
                                0,
                                3,
                                true,true);
                    }
                }else {
                    if (messages != null && messages.size() > 0){
                        PublicNoticeEntity entity = messages.get(0);

                        // The row is only rebuilt, resetting the unread count to the list size,
                        // when the first notice's version changes. With the same version, the
                        // existing row and its count are saved as they are.
                        if (!TextUtils.equals(conversation.draft, entity.version)){
                            conversation = new Conversation(
                                    "000000",
                                    messages.size(),
                                    entity.version,
                                    entity.comtent,
                                    entity.time,
                                    3,
                                    true,true);
                        }
                    }
                }

                DBManager.getInstance().saveConversation(conversation);
            }
        }

        // Runs for every action, including ones with no branch above, unless a return came first.
        CIMListenerManager.getInstance().notifyOnReplyReceived(body);
    }

    private void showResignNotification(Context context){
        //格式化通知内容
        NotificationManager manager = (NotificationManager) context.getSystemService(Context .NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(ImageUtils.getBitmap(R.mipmap.ic_launcher))
                .setWhen(System.currentTimeMillis());

        Intent activityIntent = new Intent(context, LoginActivity.class);
        activityIntent.setAction(Intent.ACTION_MAIN);
        activityIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_NEW_TASK);

        // Request code 8 and notification id 8 are fixed. FLAG_CANCEL_CURRENT replaces any earlier
        // pending intent, and a repeat notify replaces the shown notification.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 8,
                activityIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification notification;

        // Below JELLY_BEAN no notification is posted at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder
                    .setContentIntent(contentIntent)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(UIUtils.getString(R.string.login_duplicate))
                    .build();
            // Plain assignment leaves FLAG_AUTO_CANCEL as the only flag set.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            manager.notify(8, notification);
        }
    }

    private void showDialog(final Context context){

        // Built on the application context because this may run with no activity in front. This is
        // why the window type must be set before show().
        AlertDialog.Builder builder = new AlertDialog.Builder(context.getApplicationContext(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(context.getString(R.string.app_name));
        builder.setMessage(context.getString(R.string.errmsg_10040));

        // Not cancelable, so the relogin button is the only way to close the dialog.
        builder.setCancelable(false);

        builder.setPositiveButton("重新登录", (dialogInterface, i) -> {
            ActivityUtils.finishAllActivities();

            Intent intent = new Intent(context, SplashActivity.class);
            // SplashActivity receives code 10040 in the "code" extra.
            intent.putExtra("code", 10040);
            ActivityUtils.startActivity(intent);
        });

        AlertDialog dialog = builder.create();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//android 8.0
            // 2037：系统窗口类型值
            dialog.getWindow().setType(2037);
        }else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        }

        dialog.show();
    }
}
