/*
 * Bridges MINA session events to Android broadcasts sent through the context given at
 * construction. Other components learn of connects, closes, errors, sent requests and incoming
 * frames through these intents. Incoming SendBody frames are sorted by their action value into
 * message-received or reply-received broadcasts on a background single thread. Sent SendBody
 * objects are echoed as sent-succeeded broadcasts. Each broadcast carries its SendBody or
 * exception as an extra keyed by that object's class name.
 */
package com.norlania.juyouba.socket;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.norlania.juyouba.util.DialogHelper;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public class MinaSocketHandler extends IoHandlerAdapter {

    public static final String BROADCAST_ACTION = "com.commonlibrary.mina.broadcast";

    public static final String MESSAGE = "message";

    /**
     * Session attribute key under which sessionCreated stores the connection time in milliseconds.
     */
    private final String KEY_LAST_HEART_TIME = "KEY_LAST_HEART_TIME";

    private Context mContext;

    public MinaSocketHandler(Context context) {
        mContext = context;
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        LogUtils.e("****************连接出现未知异常:" + session.getLocalAddress() + " NID:" + session.getId());

        // A null cause or null message only skips this log line; the broadcast below is still
        // sent, possibly with a null extra.
        if (cause != null && cause.getMessage() != null) {
            LogUtils.e(cause.getMessage());
        }

        Intent intent = new Intent();
        intent.setAction("com.farsunset.cim.UNCAUGHT_EXCEPTION");
        intent.putExtra(Exception.class.getName(), cause);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void messageReceived(IoSession session, final Object message) {
        try {
            // Objects other than SendBody produce no broadcast at all.
            if (message instanceof SendBody) {
                // The broadcast runs on ThreadUtils' single thread, not the I/O thread that
                // called this method, so frames are broadcast in the order they came.
                ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Object>() {
                    @Override
                    @Nullable
                    public Object doInBackground() {
                        SendBody requestBody = (SendBody) message;

                        // Each flag pairs two action codes. An action in any of the five groups,
                        // such as 2030, goes out as a received message; any other action, such as
                        // 1011, falls through to the reply broadcast.
                        boolean isPrivateMessageAction = 1010 == requestBody.action || 2010 == requestBody.action;//私聊消息
                        boolean isPrivateRedPacketAction = 1023 == requestBody.action || 2023 == requestBody.action;
                        boolean isGroupMessageAction = 1017 == requestBody.action || 2017 == requestBody.action;
                        boolean isGroupRedPacketAction = 1028 == requestBody.action || 2028 == requestBody.action;//群红包
                        boolean isScoreEnoughAction = 2030 == requestBody.action ;//积分足够

                        if (isPrivateMessageAction|| isPrivateRedPacketAction|| isGroupMessageAction|| isGroupRedPacketAction|| isScoreEnoughAction){
                            Intent messageIntent = new Intent();
                            messageIntent.setAction("com.farsunset.cim.MESSAGE_RECEIVED");
                            messageIntent.putExtra(SendBody.class.getName(), requestBody);
                            mContext.sendBroadcast(messageIntent);
                        }else {
                            Intent replyIntent = new Intent();
                            replyIntent.setAction("com.farsunset.cim.REPLY_RECEIVED");
                            replyIntent.putExtra(SendBody.class.getName(), requestBody);
                            mContext.sendBroadcast(replyIntent);
                        }

                        return null;
                    }

                    @Override
                    public void onSuccess(@Nullable Object result) {
                        // Runs after every delivered frame whatever its action, so a waiting
                        // dialog is closed by the first incoming frame.
                        DialogHelper.dismissWaitingDialog();
                        LogUtils.d("messageReceived：" + message.toString());
                    }
                });
            }
        } catch (Throwable e) {
            // Only errors raised while scheduling the task land here; a failure inside
            // doInBackground happens on the other thread and escapes this block.
            LogUtils.e(e.getMessage());
        }
    }

    @Override
    public void messageSent(IoSession session, Object message) throws Exception {

        // The log uses sendBodyToString, so it shows the request map rather than originateString.
        if (message instanceof SendBody) {
            LogUtils.d("messageSent: " + ((SendBody) message).sendBodyToString());
            Intent intent = new Intent();
            intent.setAction("com.farsunset.cim.SENT_SUCCESSED");
            intent.putExtra(SendBody.class.getName(), (SendBody) message);
            mContext.sendBroadcast(intent);
        }
    }

    @Override
    public void sessionCreated(IoSession session) throws Exception {

        LogUtils.d("****************连接服务器成功:" + session.getLocalAddress() + " NID:" + session.getId());
        // Stamped before the connection broadcast, so the session carries its time from creation
        // onward.
        setLastHeartbeatTime(session);
        Intent intent = new Intent();
        intent.setAction("com.farsunset.cim.CONNECTION_SUCCESSED");
        mContext.sendBroadcast(intent);
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception {
        super.sessionOpened(session);
        LogUtils.d("客户端调用sessionOpened");
    }

    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception {

        LogUtils.d("客户端调用sessionIdle");
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {

        // Closing is only reported to receivers here; this handler starts no reconnect.
        LogUtils.e("****************与服务器断开连接:" + session.getLocalAddress() + " NID:" + session.getId());
        Intent intent = new Intent();
        intent.setAction("com.farsunset.cim.CONNECTION_CLOSED");
        mContext.sendBroadcast(intent);
    }

    private void setLastHeartbeatTime(IoSession session) {
        session.setAttribute(KEY_LAST_HEART_TIME, System.currentTimeMillis());
    }
}
