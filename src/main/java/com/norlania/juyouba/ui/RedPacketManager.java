/*
 * Handles red-packet taps and results with static methods that keep no state. openRedPacket either
 * sends an open request over the socket or starts GetRedPacketDialogActivity with the message.
 * showRedPacketDetail starts RedPacketDetailActivity directly only when SessionActivity is on top;
 * otherwise it broadcasts the response so another screen can react. finishCoinAnimation broadcasts
 * the finish-coin-animation action through the same app-context BroadcastManager.
 */
package com.norlania.juyouba.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.manager.BroadcastManager;
import com.norlania.juyouba.model.entity.MessageEntity;
import com.norlania.juyouba.model.response.GetRedPacketResponse;
import com.norlania.juyouba.ui.activity.GetRedPacketDialogActivity;
import com.norlania.juyouba.ui.activity.RedPacketDetailActivity;
import com.norlania.juyouba.ui.activity.SessionActivity;
import com.norlania.juyouba.util.DialogHelper;
import com.norlania.juyouba.util.UIUtils;

public class RedPacketManager {

    /**
     * Shows a waiting dialog before branching; only the branch that opens the dialog activity
     * dismisses it here, so the open-request branches leave it showing.
     */
    public static void openRedPacket(Activity activity, MessageEntity messageEntity) {
        DialogHelper.showWaitingDialog(activity);
        // Read messages skip the dialog activity and go straight to the socket open request.
        if (messageEntity.isRead) {
            SocketRequests.openRedPacket(messageEntity.mid, messageEntity.groupid);
        } else {
            // Unread messages also go direct only for messageType 1 with sendType 0; any other
            // pair, such as messageType 1 with sendType 1, takes the dialog path below.
            if (messageEntity.messageType == 1 && messageEntity.sendType == 0) {
                SocketRequests.openRedPacket(messageEntity.mid, messageEntity.groupid);
            } else {
                DialogHelper.dismissWaitingDialog();
                // A null sendUser stops here with a short toast saying the red packet info is
                // abnormal, and no activity is started.
                if (messageEntity.sendUser == null) {
                    ToastUtils.showShort("红包信息异常");
                } else {
                    Intent intent = new Intent(activity, GetRedPacketDialogActivity.class);
                    // The whole MessageEntity travels as the "message" extra, so it must be
                    // Serializable or Parcelable for this putExtra call to compile.
                    intent.putExtra("message", messageEntity);
                    activity.startActivity(intent);
                }
            }
        }
    }

    public static void showRedPacketDetail(Context context, GetRedPacketResponse redPacketResponse) {
        // 红包详情界面
        if (ActivityUtils.getTopActivity().getClass().getSimpleName().equals(SessionActivity.class.getSimpleName())) {
            Intent intent = new Intent(context, RedPacketDetailActivity.class);
            intent.putExtra("content", redPacketResponse);
            context.startActivity(intent);
        } else {
            // From any other foreground screen the response is broadcast as a Parcelable under the
            // go-to-detail action, sent through the application context rather than the passed
            // one.
            BroadcastManager.getInstance(UIUtils.getAppContext()).sendParcelable("com.norlania.action_go_to_redpacket_detail", redPacketResponse);
        }
    }

    public static void finishCoinAnimation() {
        BroadcastManager.getInstance(UIUtils.getAppContext()).sendAction("com.norlania.action_finish_coin_anim");
    }
}
