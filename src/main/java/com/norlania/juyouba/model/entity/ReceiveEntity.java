package com.norlania.juyouba.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Response wrapper with an error code, a message and a MessageEntity body, made Parcelable so a
 * received message can travel inside an Intent such as one sent by
 * BroadcastManager.sendParcelable.
 */
public class ReceiveEntity implements Parcelable {

    public int errcode;
    public String errmsg;
    public MessageEntity body;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.errcode);
        dest.writeString(this.errmsg);
        // The body is written as a nested Parcelable together with its class name, and it may be
        // null; the constructor reads it back with MessageEntity's class loader.
        dest.writeParcelable(this.body, flags);
    }

    public ReceiveEntity() {
    }

    protected ReceiveEntity(Parcel in) {
        this.errcode = in.readInt();
        this.errmsg = in.readString();
        this.body = in.readParcelable(MessageEntity.class.getClassLoader());
    }

    public static final Creator<ReceiveEntity> CREATOR = new Creator<ReceiveEntity>() {
        @Override
        public ReceiveEntity createFromParcel(Parcel source) {
            return new ReceiveEntity(source);
        }

        @Override
        public ReceiveEntity[] newArray(int size) {
            return new ReceiveEntity[size];
        }
    };
}
