/*
 * Binds a list of MessageEntity chat messages into RecyclerView rows for a session screen.
 * getItemViewType picks a send or receive layout from each message's type and direction. The base
 * adapter's convert passes each row to bindMessage, which fills the timestamp, content, avatar,
 * sender name and click handlers in that order. The constructor keeps the list it is given and
 * also hands it to the base adapter, and getItemViewType and bindTime index that kept reference by
 * position. Taps on red-packet rows record in nearLatest whether the tapped row sat within
 * AT_COUNT rows of the end, which callers read through isNearLatest.
 */
package com.norlania.juyouba.ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jakewharton.rxbinding.view.RxView;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.db.DBManager;
import com.norlania.juyouba.model.entity.MessageEntity;
import com.norlania.juyouba.model.entity.SendUserEntity;
import com.norlania.juyouba.model.entity.UserInfo;
import com.norlania.juyouba.ui.RedPacketManager;
import com.norlania.juyouba.ui.activity.SessionActivity;
import com.norlania.juyouba.ui.activity.ShowBigImageActivity;
import com.norlania.juyouba.ui.presenter.SessionAtPresenter;
import com.norlania.juyouba.util.ImageLoader;
import com.norlania.juyouba.util.TimeUtils;
import com.norlania.juyouba.widget.BubbleImageView;
import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRViewHolderForRecyclerView;
import com.lqr.emoji.MoonUtils;
import com.noober.menu.FloatMenu;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class SessionAdapter extends LQRAdapterForRecyclerView {

    /**
     * 时间间隔
     */
    public static final long TIME_INTERVAL_SHOW = 5 * 60L;

    /**
     * Image and red-packet click handlers cast this to SessionActivity, so it must be that
     * activity for those taps to work.
     */
    private Context context;
    /**
     * The same list handed to the base adapter; positions passed to the bind methods index into
     * it.
     */
    private List<MessageEntity> messages;
    private SessionAtPresenter presenter;

    /**
     * Stays false until the first red-packet tap, then holds the result computed for the most
     * recent tap.
     */
    private boolean nearLatest = false;


    /**
     * Every item in the list must be a MessageEntity, or this cast throws ClassCastException.
     */
    @Override
    public void convert(LQRViewHolderForRecyclerView helper, Object item, int position) {

        bindMessage(helper, (MessageEntity) item, position);
    }

    public SessionAdapter(Context context, List<MessageEntity> list, SessionAtPresenter presenter) {

        super(context, list);
        this.context = context;
        this.messages = list;
        this.presenter = presenter;
    }

    /**
     * Time is bound first because it depends on the previous row. The other binders each write
     * only views that exist in the layout getItemViewType chose for the same message.
     */
    public void bindMessage(final LQRViewHolderForRecyclerView helper, final MessageEntity message, int position) {

        bindTime(helper, message, position);

        bindContent(helper, message, position);
        bindAvatar(helper, message, position);
        bindSenderName(helper, message, position);
        bindClickListeners(helper, message, position);
    }

    /**
     * Branches on messageType and fills only the views of that type's layout. Types with no
     * branch, such as those shown with item_no_support_msg_type, get no content bound here.
     */
    private void bindContent(final LQRViewHolderForRecyclerView helper, final MessageEntity message, int position) {

        if (message.messageType == MessageEntity.MESSAGE_TYPE_TEXT) {
            // Renders message.message into tvText through MoonUtils rather than setting it as
            // plain text.
            MoonUtils.identifyFaceExpression(context, helper.getView(R.id.tvText), message.message, 0);
        } else if (MessageEntity.MESSAGE_TYPE_PERSON_RED_PACKET == message.messageType) {

            helper.setText(R.id.tvRedPacketGreeting, message.message);
            // The subtitle follows the direction, and the background follows both direction and
            // isRead, which gives four background choices.
            if (message.sendType == MessageEntity.SEND_TYPE_SEND) {
                helper.setText(R.id.tv_subTitle, "查看红包");
                if (message.isRead) {
                    helper.setBackgrounResource(R.id.rl_redPacket_bg, R.mipmap.bg_redpacket_from_read);
                } else {
                    helper.setBackgrounResource(R.id.rl_redPacket_bg, R.mipmap._bg_from_hongbao);
                }
            } else {
                helper.setText(R.id.tv_subTitle, "领取红包");
                if (message.isRead) {
                    helper.setBackgrounResource(R.id.rl_redPacket_bg, R.mipmap.bg_redpacket_to_read);
                } else {
                    helper.setBackgrounResource(R.id.rl_redPacket_bg, R.mipmap._bg_to_hongbao);
                }
            }
            // Person red packets always get the same type label, unlike group packets, whose label
            // depends on redtype.
            helper.setText(R.id.tv_redPacket_type, "普通红包");


        } else if (MessageEntity.MESSAGE_TYPE_PICTURE == message.messageType) {
            BubbleImageView bivPic = helper.getView(R.id.bivPic);

            // Loading at SIZE_ORIGINAL gives onResourceReady the bitmap's real pixel size, which
            // the scaling below relies on. The placeholder shows while loading, and the failure
            // image shows if the load fails.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(Target.SIZE_ORIGINAL)
                    .placeholder(R.mipmap.default_image)
                    .error(R.mipmap.default_img_failed);

            Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(message.message)
                    .apply(options)
                    // Bound to the view, so a recycled row's earlier load is cancelled and does not
                    // land on it.
                    .into(new ViewTarget<BubbleImageView, Bitmap>(bivPic) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            LogUtils.e("width:" + resource.getWidth() + ", height:" + resource.getHeight());

                            // Example: on a 1080-wide screen maxLength is 432, so a 1000x500
                            // bitmap becomes 432x216. On a 1920-high screen a 400x800 bitmap
                            // becomes 288x576. Bitmaps already under the limit keep their pixel
                            // size.
                            double maxLength;
                            int width = resource.getWidth();
                            int height = resource.getHeight();
                            // scale the bitmap down to at most 40% of the screen width / 30% of the screen height
                            if (width >= height) {
                                maxLength = ScreenUtils.getScreenWidth() * 0.4;
                                if (width > maxLength) {
                                    height = (int) (height * 1.0 / width * maxLength);
                                    width = (int) maxLength;
                                }
                            } else {
                                maxLength = ScreenUtils.getScreenHeight() * 0.3;
                                if (height > maxLength) {
                                    width = (int) (width * 1.0 / height * maxLength);
                                    height = (int) maxLength;
                                }
                            }
                            // The view is resized to the scaled box before the bitmap is set, so
                            // the bitmap is shown in that box rather than at its raw size.
                            ViewGroup.LayoutParams params = bivPic.getLayoutParams();
                            params.width = width;
                            params.height = height;
                            bivPic.setLayoutParams(params);

                            bivPic.setImageBitmap(resource);
                        }
                    });

            // These run as soon as the request is started, not when the bitmap arrives.
            bivPic.setProgressVisible(false);
            bivPic.showShadow(false);
        } else if (MessageEntity.MESSAGE_TYPE_GROUP_RED_PACKET == message.messageType) {
            helper.setText(R.id.tvRedPacketGreeting, message.message);
            // redtype 1 gives the "随机红包" label, and any other value gives "普通红包".
            helper.setText(R.id.tv_redPacket_type, (message.redtype == 1) ? "随机红包" : "普通红包");

            // Uses the same four backgrounds as the person branch, but tests isRead before
            // direction.
            if (message.isRead) {
                if (message.sendType == MessageEntity.SEND_TYPE_SEND) {
                    helper.setBackgrounResource(R.id.rl_redPacket_bg, R.mipmap.bg_redpacket_from_read);
                } else {
                    helper.setBackgrounResource(R.id.rl_redPacket_bg, R.mipmap.bg_redpacket_to_read);
                }
            } else {
                if (message.sendType == MessageEntity.SEND_TYPE_SEND) {
                    helper.setBackgrounResource(R.id.rl_redPacket_bg, R.mipmap._bg_from_hongbao);
                } else {
                    helper.setBackgrounResource(R.id.rl_redPacket_bg, R.mipmap._bg_to_hongbao);
                }
            }

        } else if (MessageEntity.MESSAGE_TYPE_GAME_RED_PACKET == message.messageType) {
            String messageContent = "";
            StringBuilder builder = new StringBuilder();

            // Each number in mine is appended followed by a space. Example: money 10, mine [3, 7]
            // and rednum 5 give "10金币 雷:3 7 5包", while a null or empty mine gives "10金币5包".
            if (message.mine != null && message.mine.size() > 0) {
                for (Integer item : message.mine) {
                    builder.append(item).append(" ");
                }
            }
            messageContent = builder.toString();
            helper.setText(R.id.tvRedPacketGreeting, message.money + "金币" + (TextUtils.isEmpty(messageContent) ? "" : " 雷:" + messageContent) + message.rednum + "包");
            helper.setText(R.id.tv_redPacket_type, "扫雷红包");
            if (message.isRead) {
                if (message.sendType == MessageEntity.SEND_TYPE_SEND) {
                    helper.setBackgrounResource(R.id.rl_redPacket_bg, R.mipmap.bg_redpacket_from_read);
                } else {
                    helper.setBackgrounResource(R.id.rl_redPacket_bg, R.mipmap.bg_redpacket_to_read);
                }
            } else {
                if (message.sendType == MessageEntity.SEND_TYPE_SEND) {
                    helper.setBackgrounResource(R.id.rl_redPacket_bg, R.mipmap._bg_from_hongbao);
                } else {
                    helper.setBackgrounResource(R.id.rl_redPacket_bg, R.mipmap._bg_to_hongbao);
                }
            }

        } else if (MessageEntity.MESSAGE_TYPE_RED_PACKET_NOTIFICATION == message.messageType) {

            TextView tvNotification = helper.getView(R.id.tvNotification);
            // One color is used for the span text, the press highlight and the span's draw state,
            // so all three match.
            int color = context.getResources().getColor(R.color.red9);
            // Tapping the span sends viewRedPacket for the message's redmid and groupid.
            ClickableSpan spanClickListener = new ClickableSpan() {
                @Override
                public void onClick(View v) {

                    SocketRequests.viewRedPacket(message.redmid, message.groupid);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Replaces the default link look with red9 and no underline.
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            };

            // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpan.
            tvNotification.setMovementMethod(LinkMovementMethod.getInstance());
            tvNotification.setHighlightColor(color);

            // Java's split drops trailing empty strings, so a message ending in "红包" gives one
            // piece. For example "X的红包" gives ["X的"], shown as the icon, " X的" and a clickable "
            // 红包". "X的红包已领完" gives two pieces, and the second is appended as plain text after the
            // link. A message containing the word twice splits into three or more pieces and
            // matches neither branch.
            String[] result = message.message.split("红包");
            if (result.length == 1) {
                tvNotification.setText(new SpanUtils()
                        .appendImage(R.drawable.ic_notification_redpacket, 2)
                        .append(" " + result[0]).append(" 红包").setClickSpan(spanClickListener).setForegroundColor(color)
                        .create());
            } else if (result.length == 2) {
                tvNotification.setText(new SpanUtils()
                        .appendImage(R.drawable.ic_notification_redpacket, 2)
                        .append(" " + result[0]).append(" 红包").setClickSpan(spanClickListener).setForegroundColor(color).append(result[1])
                        .create());
            }
        } else if (MessageEntity.MESSAGE_TYPE_NOTIFICATION == message.messageType) {
            // Plain notifications are shown as unstyled text with no spans or click handling.
            helper.setText(R.id.tvNotification, message.message);
        }

    }


    /**
     * Listeners are attached through RxView each time a row is bound. The two notification types
     * get no handlers in the first chain, and red-packet types are handled by the separate check
     * after it.
     */
    private void bindClickListeners(final LQRViewHolderForRecyclerView helper, final MessageEntity message, final int position) {

        if (MessageEntity.MESSAGE_TYPE_NOTIFICATION == message.messageType) {


        } else if (MessageEntity.MESSAGE_TYPE_RED_PACKET_NOTIFICATION == message.messageType) {

        } else if (MessageEntity.MESSAGE_TYPE_PICTURE == message.messageType) {

            //防止用户频繁点击
            rx.Observable<Void> clicks = RxView.clicks(helper.getView(R.id.bivPic));
            // throttleFirst lets the first click through and drops any further clicks in the next
            // 3 seconds. The image source in message.message is passed to ShowBigImageActivity
            // under the "url" extra.
            clicks.throttleFirst(3, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {

                    Intent intent = new Intent(context, ShowBigImageActivity.class);
                    intent.putExtra("url", message.message);
                    ((SessionActivity) context).jumpToActivity(intent);

                }
            });
        } else if (MessageEntity.MESSAGE_TYPE_TEXT == message.messageType) {

            //复制
            final FloatMenu menu = new FloatMenu(context, helper.getView(R.id.tvText));
            // The menu has a single item, and its listener ignores the item position and always
            // copies the whole message.message.
            menu.items(new String[]{"复制"});
            menu.setOnItemClickListener(new FloatMenu.OnItemClickListener() {
                @Override
                public void onClick(View view, int position) {

                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The text is copied as plain text under the clip label "Label".
                    ClipData clip = ClipData.newPlainText("Label", message.message);
                    clipboard.setPrimaryClip(clip);
                }
            });

            // Long clicks are not throttled, so each long press opens the menu again.
            rx.Observable<Void> clicks = RxView.longClicks(helper.getView(R.id.tvText));
            clicks.subscribe(new Action1<Void>() {
                @Override
                public void call(Void o) {
                    menu.show();
                }
            });
        }


        // Person, group and game red packets all share the ll_redPacket click area and the same
        // 3-second throttle.
        if (MessageEntity.MESSAGE_TYPE_PERSON_RED_PACKET == message.messageType || MessageEntity.MESSAGE_TYPE_GROUP_RED_PACKET == message.messageType || MessageEntity.MESSAGE_TYPE_GAME_RED_PACKET == message.messageType) {

            rx.Observable<Void> clicks = RxView.clicks(helper.getView(R.id.ll_redPacket));
            clicks.throttleFirst(3, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {

                    RedPacketManager.openRedPacket((SessionActivity) context, message);
                    // Computed after openRedPacket is called, from the position captured at bind
                    // time. Example: with 20 messages, position 16 gives 20 - 1 - 16 = 3, which is
                    // less than 5, so true. Position 14 gives 5, so false.
                    nearLatest = (messages.size() - 1 - position < AT_COUNT);
                }
            });
        }
    }

    /**
     * Returns the value set by the most recent red-packet tap, or false if none has happened.
     */
    public boolean isNearLatest() {
        return nearLatest;
    }

    /**
     * Sent messages load the avatar of the local user looked up by selfId through DBManager, and
     * received messages load sendUser.icon. avatar_def serves as both placeholder and error image.
     * When the lookup or sendUser is null, no load is started.
     */
    private void bindAvatar(final LQRViewHolderForRecyclerView helper, final MessageEntity message, int position) {
        // Type 7 and 8 notification rows have no avatar or name views, so these binders return
        // early.
        if (message.messageType == MessageEntity.MESSAGE_TYPE_RED_PACKET_NOTIFICATION || message.messageType == MessageEntity.MESSAGE_TYPE_NOTIFICATION) return;
        ImageView ivAvatar = helper.getView(R.id.ivAvatar);
        if (message.sendType == MessageEntity.SEND_TYPE_SEND) {

            //查询自己的信息
            UserInfo userInfo = DBManager.getInstance().getUserInfo(message.selfId);

            if (userInfo != null) {
                ImageLoader.loadImage(context, userInfo.icon, ivAvatar, R.mipmap.avatar_def, R.mipmap.avatar_def);
            }
        } else if (MessageEntity.SEND_TYPE_RECEIVE == message.sendType) {

            if (message.sendUser != null) {
                ImageLoader.loadImage(context, message.sendUser.icon, ivAvatar, R.mipmap.avatar_def, R.mipmap.avatar_def);
            }
        }
    }

    private void bindSenderName(final LQRViewHolderForRecyclerView helper, final MessageEntity message, int position) {
        if (message.messageType == MessageEntity.MESSAGE_TYPE_RED_PACKET_NOTIFICATION || message.messageType == MessageEntity.MESSAGE_TYPE_NOTIFICATION) return;

        SendUserEntity userInfo = null;
        // When sendUser is null, getSendUser() is used as the fallback source.
        if (message.sendUser != null) {
            userInfo = message.sendUser;
        } else userInfo = message.getSendUser();
        // tvName is made visible only on this path, where a SendUserEntity was found.
        if (userInfo != null) {
            helper.setViewVisibility(R.id.tvName, View.VISIBLE);
            helper.setText(R.id.tvName, userInfo.name);
        } else {
            // For a sent message with no SendUserEntity, the name comes from the local user
            // record, or is set to an empty string if there is no record.
            if (message.sendType == MessageEntity.SEND_TYPE_SEND) {
                UserInfo sendInfo = DBManager.getInstance().getUserInfo(message.selfId);

                if (sendInfo != null) {
                    helper.setText(R.id.tvName, sendInfo.name);
                } else helper.setText(R.id.tvName, "");
            }
        }
    }

    /**
     * The first row always shows its time. Example with a 300 interval: previous 1000 and current
     * 1400 differ by 400, so the time is shown. Current 1200 differs by 200, so it is hidden. A
     * current time equal to or earlier than the previous one also hides it.
     */
    private void bindTime(final LQRViewHolderForRecyclerView helper, final MessageEntity message, int position) {
        long messageTime = message.time;
        if (position > 0) {
            MessageEntity preMessage = messages.get(position - 1);
            if (preMessage.sendType == MessageEntity.SEND_TYPE_SEND) {
            }

            long preMessageTime = preMessage.time;
            if ((messageTime > preMessageTime) && (messageTime - preMessageTime) > TIME_INTERVAL_SHOW) {

                helper.setViewVisibility(R.id.tvTime, View.VISIBLE);
                helper.setText(R.id.tvTime, TimeUtils.formatTime(messageTime));
            } else {
                helper.setViewVisibility(R.id.tvTime, View.GONE);
            }
        } else {
            helper.setViewVisibility(R.id.tvTime, View.VISIBLE);
            helper.setText(R.id.tvTime, TimeUtils.formatTime(messageTime));
        }
    }

    /**
     * Returns a layout resource id as the view type, split by direction for text, picture and the
     * three red-packet types. Both notification types share item_notification, and every other
     * type falls to item_no_support_msg_type.
     */
    @Override
    public int getItemViewType(int position) {
        MessageEntity message = messages.get(position);
        boolean isMine = message.sendType == MessageEntity.SEND_TYPE_SEND;
        int type = message.messageType;

        if (MessageEntity.MESSAGE_TYPE_TEXT == type) {
            return isMine ? R.layout.item_text_send : R.layout.item_text_receive;
        } else if (MessageEntity.MESSAGE_TYPE_PICTURE == type) {
            return isMine ? R.layout.item_image_send : R.layout.item_image_receive;
        } else if (MessageEntity.MESSAGE_TYPE_PERSON_RED_PACKET == type
                || MessageEntity.MESSAGE_TYPE_GROUP_RED_PACKET == type
                || MessageEntity.MESSAGE_TYPE_GAME_RED_PACKET == type) {
            return isMine ? R.layout.item_red_packet_send : R.layout.item_red_packet_receive;
        } else if (MessageEntity.MESSAGE_TYPE_RED_PACKET_NOTIFICATION == type) {
            return R.layout.item_notification;
        } else if (MessageEntity.MESSAGE_TYPE_NOTIFICATION == type) {
            return R.layout.item_notification;
        } else {
            return R.layout.item_no_support_msg_type;
        }
    }

    /**
     * Row distance from the end of the list under which a red-packet tap sets nearLatest to true.
     */
    private static final int AT_COUNT = 5;


}
