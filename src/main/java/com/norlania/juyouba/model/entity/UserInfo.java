/*
 * Represents a user as a LitePal-storable record that can also be passed in a Parcel, shown as a
 * list item and sorted by initial. equals looks only at userid while compareTo looks only at szm,
 * so two users can be equal yet sort apart, or sort together yet differ. The Parcel constructor
 * reads fields back in the order writeToParcel writes them.
 */
package com.norlania.juyouba.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.litepal.crud.LitePalSupport;

public class UserInfo extends LitePalSupport implements Parcelable,MultiItemEntity,Comparable<UserInfo> {

    public int id;
    //用户账号
    public String userid;
    //密码
    public String password;
    //昵称
    public String name;
    //头像
    public String icon;
    //钱包余额
    public double wallet;
    //首字母
    public String szm;

    //是否已设置支付密码
    public boolean paypsd;
    //已发红包数量
    public int sendrednum;
    //已领红包数量
    public int getrednum;
    //累计收益
    public double income;
    //累计支出
    public double expense;
    public String goldpool;

    public String displayNameSpelling;//显示名拼音

    public boolean isfriend;//是否是好友

    public int online;

    public String qrcode;

    //代理等级
    public int isagncy;



    public UserInfo() {
    }

    /**
     * Sets only the identity and display fields; numbers stay 0, booleans false and the other
     * references null.
     */
    public UserInfo(String userid, String name, String icon) {
        this.userid = userid;
        this.name = name;
        this.icon = icon;
    }

    /**
     * Returns false for a null argument or a null userid on this side, otherwise compares userids,
     * so two users with userid "a1" and different names are equal; the argument is cast straight
     * to UserInfo.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj==null) return false;
        UserInfo info = (UserInfo)obj;
        if(this.userid==null) return false;
        return this.userid.equals(info.userid);
    }

    /**
     * Sorts by first letter, ignoring case. Entries with an empty or null szm come before the
     * lettered ones.
     */
    @Override
    public int compareTo(@NonNull UserInfo userInfo) {
        // Boolean.compare puts false before true, so the side without an initial yields -1: this
        // szm null against "B" gives compare(false, true) = -1, and two missing initials give 0.
        if(TextUtils.isEmpty(this.szm)||TextUtils.isEmpty(userInfo.szm)) return Boolean.compare(!TextUtils.isEmpty(this.szm), !TextUtils.isEmpty(userInfo.szm));
        // Case is ignored, so "a" and "A" give 0 and "b" sorts after "A".
        return this.szm.compareToIgnoreCase(userInfo.szm);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.userid);
        dest.writeString(this.password);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        // Each double and int has its own Parcel call, and the reader must use the matching
        // readDouble or readInt at the same position or every later field shifts.
        dest.writeDouble(this.wallet);
        dest.writeString(this.szm);
        // A boolean travels as one byte, 1 for true and 0 for false; reading treats any nonzero
        // byte as true.
        dest.writeByte(this.paypsd ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sendrednum);
        dest.writeInt(this.getrednum);
        dest.writeDouble(this.income);
        dest.writeDouble(this.expense);
        dest.writeString(this.goldpool);
        // isfriend is written before displayNameSpelling, the reverse of declaration order, and
        // the constructor mirrors that order.
        dest.writeByte(this.isfriend ? (byte) 1 : (byte) 0);
        dest.writeString(this.displayNameSpelling);
        dest.writeInt(this.online);
        dest.writeString(this.qrcode);
        dest.writeInt(this.isagncy);
    }

    protected UserInfo(Parcel in) {
        this.id = in.readInt();
        this.userid = in.readString();
        this.password = in.readString();
        this.name = in.readString();
        this.icon = in.readString();
        this.wallet = in.readDouble();
        this.szm = in.readString();
        this.paypsd = in.readByte() != 0;
        this.sendrednum = in.readInt();
        this.getrednum = in.readInt();
        this.income = in.readDouble();
        this.expense = in.readDouble();
        this.goldpool = in.readString();
        this.isfriend = in.readByte() != 0;
        this.displayNameSpelling = in.readString();
        this.online = in.readInt();
        this.qrcode = in.readString();
        this.isagncy = in.readInt();
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public int getItemType() {
        // Fixed type 0 for multi-item lists, where FindLevel1Item reports 1.
        return 0;

    }
}
