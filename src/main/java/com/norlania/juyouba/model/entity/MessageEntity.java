/*
 * Chat message stored with LitePal and sent between components as a Parcelable, covering text, red
 * packet, expression, audio, picture and notification messages, which messageType tells apart. The
 * type constants are flagged as ignored columns. The sender is saved as a separate SendUserEntity
 * row and read back by getSendUser through the messageentity_id foreign key, while the Parcel path
 * carries the sender inline.
 */
package com.norlania.juyouba.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class MessageEntity extends LitePalSupport implements Parcelable {

    /**
     * 普通文本消息
     */
    @Column(ignore = true)
    public static final int MESSAGE_TYPE_TEXT = 0;

    /**
     * 红包文本消息
     */
    @Column(ignore = true)
    public static final int MESSAGE_TYPE_PERSON_RED_PACKET = 1;

    /**
     * 表情消息
     */
    @Column(ignore = true)
    public static final int MESSAGE_TYPE_EXPRESSION = 2;

    /**
     * 语音消息
     */
    @Column(ignore = true)
    public static final int MESSAGE_TYPE_AUDIO = 3;

    /**
     * 图片消息
     */
    @Column(ignore = true)
    public static final int MESSAGE_TYPE_PICTURE = 4;

    /**
     * 群红包
     */
    @Column(ignore = true)
    public static final int MESSAGE_TYPE_GROUP_RED_PACKET = 5;

    /**
     * 游戏红包
     */
    @Column(ignore = true)
    public static final int MESSAGE_TYPE_GAME_RED_PACKET = 6;

    /**
     * 领取提示消息
     */
    @Column(ignore = true)
    public static final int MESSAGE_TYPE_RED_PACKET_NOTIFICATION = 7;

    /**
     * 通知消息
     */
    @Column(ignore = true)
    public static final int MESSAGE_TYPE_NOTIFICATION = 8;


    /**
     * 发送
     */
    @Column(ignore = true)
    public static final int SEND_TYPE_SEND = 0;

    /**
     * 接收
     */
    @Column(ignore = true)
    public static final int SEND_TYPE_RECEIVE = 1;

    /**
     * getSendUser matches this value against messageentity_id, so the sender lookup depends on it
     * being set.
     */
    public int id;
    /**
     * 消息体
     */
    public String message;

    /**
     * 当前用户ID
     */
    public String selfId;

    /**
     * 好友Id 或者 群Id
     */
    public String targetId;

    /**
     * 消息格式, 见 MESSAGE_TYPE_* 常量
     */
    public int messageType;

    /**
     * 发送时间
     */
    public long time;

    /**
     * 消息ID
     */
    public String mid;

    /**
     * 红包ID
     */
    public String redmid;

    /**
     * 0: 发 1: 收
     */
    public int sendType;

    /**
     * 红包类型
     */
    public int redtype;

    /**
     * Written with writeList and read back into a fresh ArrayList, so a null list arrives as an
     * empty one after a Parcel round trip.
     */
    public List<Integer> mine;

    /**
     * 红包金额
     */
    public String money;

    /**
     * 红包个数
     */
    public int rednum;

    /**
     * 是否已读
     */
    public boolean isRead = false;

    /**
     * 群Id
     */
    public String groupid;

    /**
     * 发送者信息
     */
    public SendUserEntity sendUser;

    public SendUserEntity getSendUser() {
        // Returns the first SendUserEntity row whose messageentity_id equals this message's id;
        // for a message with id 12 the query argument is "12".
        return LitePal.where(" messageentity_id = ? ", String.valueOf(id)).findFirst(SendUserEntity.class);
    }

    public MessageEntity() {

    }

    /**
     * Short form: messageType keeps its default 0, which equals MESSAGE_TYPE_TEXT, and groupid and
     * sendUser stay null.
     */
    public MessageEntity(int id, String message, String selfId, String targetId, long time, String mid, int sendType) {
        this.id = id;
        this.message = message;
        this.selfId = selfId;
        this.targetId = targetId;
        this.time = time;
        this.mid = mid;
        this.sendType = sendType;
    }

    /**
     * The red packet fields redmid, redtype, mine, money and rednum stay at their defaults.
     */
    public MessageEntity(int id, String message, String selfId, String targetId, long time, String mid, int sendType, int messageType, String groupid, SendUserEntity sendUser) {
        this.id = id;
        this.message = message;
        this.selfId = selfId;
        this.targetId = targetId;
        this.time = time;
        this.mid = mid;
        this.sendType = sendType;
        this.messageType = messageType;
        this.groupid = groupid;
        this.sendUser = sendUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in this fixed order and the Parcel constructor reads them back in the
        // same order, so any change must be made on both sides.
        dest.writeInt(this.id);
        dest.writeString(this.message);
        dest.writeString(this.selfId);
        dest.writeString(this.targetId);
        dest.writeLong(this.time);
        dest.writeString(this.mid);
        dest.writeString(this.redmid);
        dest.writeInt(this.sendType);
        dest.writeInt(this.messageType);
        dest.writeInt(this.redtype);
        dest.writeList(this.mine);
        dest.writeString(this.money);
        dest.writeInt(this.rednum);
        dest.writeString(this.groupid);
        // Nested Parcelable: the sender's class name is written first, and the constructor
        // resolves it with SendUserEntity's class loader.
        dest.writeParcelable(this.sendUser, flags);
        dest.writeByte(this.isRead ? (byte) 1 : (byte) 0);
    }

    protected MessageEntity(Parcel in) {
        this.id = in.readInt();
        this.message = in.readString();
        this.selfId = in.readString();
        this.targetId = in.readString();
        this.time = in.readLong();
        this.mid = in.readString();
        this.redmid = in.readString();
        this.sendType = in.readInt();
        this.messageType = in.readInt();
        this.redtype = in.readInt();
        // A fresh list is needed because readList appends into the list it is given rather than
        // creating one.
        this.mine = new ArrayList<>();
        in.readList(this.mine, Integer.class.getClassLoader());
        this.money = in.readString();
        this.rednum = in.readInt();
        this.groupid = in.readString();
        this.sendUser = in.readParcelable(SendUserEntity.class.getClassLoader());
        this.isRead = in.readByte() != 0;
    }

    public static final Creator<MessageEntity> CREATOR = new Creator<MessageEntity>() {
        @Override
        public MessageEntity createFromParcel(Parcel source) {
            return new MessageEntity(source);
        }

        @Override
        public MessageEntity[] newArray(int size) {
            return new MessageEntity[size];
        }
    };
}
