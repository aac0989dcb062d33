package com.norlania.juyouba.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Public notice with a request code, version, content and timestamp, passed between components as
 * a Parcelable whose writer and reader share one field order.
 */
public class PublicNoticeEntity implements Parcelable {
    /**
     * 请求码
     */
    public String mtype;

    /**
     * 公共版本号
     */
    public String version;

    /**
     * 公告内容
     */
    public String comtent;

    /**
     * 当前时间(时间戳)
     */
    public long time;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is mtype, version, comtent and then time, and the Parcel constructor must read
        // in that same sequence.
        dest.writeString(this.mtype);
        dest.writeString(this.version);
        dest.writeString(this.comtent);
        // time is written as a long and must be read with readLong, or the value comes back wrong.
        dest.writeLong(this.time);
    }

    public PublicNoticeEntity() {
    }

    protected PublicNoticeEntity(Parcel in) {
        this.mtype = in.readString();
        this.version = in.readString();
        this.comtent = in.readString();
        this.time = in.readLong();
    }

    public static final Creator<PublicNoticeEntity> CREATOR = new Creator<PublicNoticeEntity>() {
        @Override
        public PublicNoticeEntity createFromParcel(Parcel source) {
            return new PublicNoticeEntity(source);
        }

        @Override
        public PublicNoticeEntity[] newArray(int size) {
            return new PublicNoticeEntity[size];
        }
    };
}
