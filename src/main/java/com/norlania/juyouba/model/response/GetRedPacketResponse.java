/*
 * Models a reply with an error code, a message, a body and a nested list of log entries, and makes
 * all three levels Parcelable so the whole reply can be passed between components. The outer class
 * nests the body with writeParcelable, and the body nests its log with writeTypedList, so each
 * reader must use the matching call and CREATOR. Log entries order themselves by their money
 * amount parsed as a number.
 */
package com.norlania.juyouba.model.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.List;

/**
 * 获取红包
 */

public class GetRedPacketResponse implements Parcelable {


    public int errcode;
    public String errmsg;
    public BodyBean body;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.errcode);
        dest.writeString(this.errmsg);
        // writeParcelable stores the body's class name before its fields, so the constructor
        // passes BodyBean's class loader; a null body reads back as null.
        dest.writeParcelable(this.body, flags);
    }

    public GetRedPacketResponse() {
    }

    protected GetRedPacketResponse(Parcel in) {
        this.errcode = in.readInt();
        this.errmsg = in.readString();
        this.body = in.readParcelable(BodyBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<GetRedPacketResponse> CREATOR = new Parcelable.Creator<GetRedPacketResponse>() {
        @Override
        public GetRedPacketResponse createFromParcel(Parcel source) {
            return new GetRedPacketResponse(source);
        }

        @Override
        public GetRedPacketResponse[] newArray(int size) {
            return new GetRedPacketResponse[size];
        }
    };

    /**
     * The body writes its strings up to message first, then remain, residue, moneysum, rednum,
     * mid, mine and last getlog, and the Parcel constructor must read in exactly that order.
     */
    public static class BodyBean implements Parcelable {

        public String targetId;//群id
        public String sendid;
        public String money;
        public String smoney;
        public String icon;
        public String name;
        public String message;
        /**
         * remain is an int and residue a double, while money, smoney and moneysum are strings, and
         * each one needs its own matching Parcel call.
         */
        public int remain;
        public double residue;
        public String moneysum;
        public int rednum;//红包总个数
        public String mid;
        public String mine;
        public List<GetlogBean> getlog;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.targetId);
            dest.writeString(this.sendid);
            dest.writeString(this.money);
            dest.writeString(this.smoney);
            dest.writeString(this.icon);
            dest.writeString(this.name);
            dest.writeString(this.message);
            dest.writeInt(this.remain);
            dest.writeDouble(this.residue);
            dest.writeString(this.moneysum);
            dest.writeInt(this.rednum);
            dest.writeString(this.mid);
            dest.writeString(this.mine);
            // writeTypedList writes a count and then each GetlogBean without class names, and
            // createTypedArrayList with GetlogBean.CREATOR reads them back; a null list comes back
            // as null.
            dest.writeTypedList(this.getlog);
        }

        public BodyBean() {
        }

        protected BodyBean(Parcel in) {
            this.targetId = in.readString();
            this.sendid = in.readString();
            this.money = in.readString();
            this.smoney = in.readString();
            this.icon = in.readString();
            this.name = in.readString();
            this.message = in.readString();
            this.remain = in.readInt();
            this.residue = in.readDouble();
            this.moneysum = in.readString();
            this.rednum = in.readInt();
            this.mid = in.readString();
            this.mine = in.readString();
            this.getlog = in.createTypedArrayList(GetlogBean.CREATOR);
        }

        public static final Parcelable.Creator<BodyBean> CREATOR = new Parcelable.Creator<BodyBean>() {
            @Override
            public BodyBean createFromParcel(Parcel source) {
                return new BodyBean(source);
            }

            @Override
            public BodyBean[] newArray(int size) {
                return new BodyBean[size];
            }
        };

        /**
         * A single log line with receiver, amount, name, icon, a long time and a luck flag; it
         * sorts by amount, so a list of them can be ordered with Collections.sort.
         */
        public static class GetlogBean implements Parcelable, Comparable<GetlogBean> {

            public String receiver;
            public String money;
            public String name;
            public String icon;
            public long time;
            public boolean luck;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.receiver);
                dest.writeString(this.money);
                dest.writeString(this.name);
                dest.writeString(this.icon);
                dest.writeLong(this.time);
                // luck is stored as one byte, 1 for true, and any nonzero byte reads back as true.
                dest.writeByte(this.luck ? (byte) 1 : (byte) 0);
            }

            public GetlogBean() {
            }

            protected GetlogBean(Parcel in) {
                this.receiver = in.readString();
                this.money = in.readString();
                this.name = in.readString();
                this.icon = in.readString();
                this.time = in.readLong();
                this.luck = in.readByte() != 0;
            }

            public static final Parcelable.Creator<GetlogBean> CREATOR = new Parcelable.Creator<GetlogBean>() {
                @Override
                public GetlogBean createFromParcel(Parcel source) {
                    return new GetlogBean(source);
                }

                @Override
                public GetlogBean[] newArray(int size) {
                    return new GetlogBean[size];
                }
            };

            @Override
            public int compareTo(@NonNull GetlogBean o) {
                int value = 0;
                try {
                    Double a = Double.valueOf(this.money);

                    Double b = Double.valueOf(o.money);
                    // Both Doubles are unboxed here, and "NaN" on either side fails both tests, so
                    // the result stays 0.
                    if (a > b) value = 1;
                    else if (a < b) value = -1;
                } catch (NumberFormatException e) {
                    // unparsable amounts compare as equal
                }
                return value;
            }
        }
    }
}
