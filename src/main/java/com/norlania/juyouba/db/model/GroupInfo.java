/*
 * Group profile (name, icon, notice, permissions, pool, games and member list), stored with
 * LitePal and passed between components as a Parcelable. A Parcel is read back by position, so
 * writeToParcel and the Parcel constructor must keep the same field order and types. memberSize
 * travels through the Parcel but is left out of the database.
 */
package com.norlania.juyouba.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class GroupInfo extends LitePalSupport implements Parcelable {

    /**
     * 群ID
     */
    public String groupid;

    /**
     * 群头像
     */
    public String icon;

    /**
     * 公告信息
     */
    public String advocate;

    /**
     * 能否拉人
     */
    public boolean addUserPower;

    /**
     * 群名
     */
    public String name;

    /**
     * 能否修改群名
     */
    public boolean audit;

    /**
     * 抽水比例
     */
    public int Rate;

    /**
     * 奖池
     */
    public int bonuspool;

    /**
     * 群禁止
     */
    public boolean banned;

    /**
     * 群成员数量
     */
    public int numOfPeople;

    /**
     * 发红包权限
     */
    public boolean authority;

    /**
     * 允许游戏ID集合
     */
    public List<String> games;

    /**
     * 群成员列表
     */
    public List<Member> member;

    /**
     * Ignored as a database column, so LitePal neither saves nor loads it and it lives only in
     * memory and in Parcels.
     */
    @Column(ignore = true)
    public int memberSize;

    public GroupInfo() {
    }

    /**
     * Short form for list display; it leaves advocate, the permission flags, Rate, bonuspool,
     * games and member at their defaults.
     */
    public GroupInfo(String groupid, String icon, String name, int numOfPeople, int memberSize) {
        this.groupid = groupid;
        this.icon = icon;
        this.name = name;
        this.numOfPeople = numOfPeople;
        this.memberSize = memberSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupid);
        dest.writeString(this.icon);
        dest.writeString(this.advocate);
        // Each boolean is packed as one byte, 1 for true and 0 for false, and read back as true
        // for any nonzero byte.
        dest.writeByte(this.addUserPower ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeByte(this.audit ? (byte) 1 : (byte) 0);
        dest.writeInt(this.Rate);
        dest.writeInt(this.bonuspool);
        dest.writeByte(this.banned ? (byte) 1 : (byte) 0);
        dest.writeInt(this.numOfPeople);
        dest.writeByte(this.authority ? (byte) 1 : (byte) 0);
        // A null list is written as a marker and comes back as null through createStringArrayList.
        dest.writeStringList(this.games);
        // Each member is flattened by its own writeToParcel and rebuilt through Member.CREATOR in
        // the constructor below.
        dest.writeTypedList(this.member);
        dest.writeInt(this.memberSize);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; adding a field on one side only
     * shifts every later read.
     */
    protected GroupInfo(Parcel in) {
        this.groupid = in.readString();
        this.icon = in.readString();
        this.advocate = in.readString();
        this.addUserPower = in.readByte() != 0;
        this.name = in.readString();
        this.audit = in.readByte() != 0;
        this.Rate = in.readInt();
        this.bonuspool = in.readInt();
        this.banned = in.readByte() != 0;
        this.numOfPeople = in.readInt();
        this.authority = in.readByte() != 0;
        this.games = in.createStringArrayList();
        this.member = in.createTypedArrayList(Member.CREATOR);
        this.memberSize = in.readInt();
    }

    public static final Creator<GroupInfo> CREATOR = new Creator<GroupInfo>() {
        @Override
        public GroupInfo createFromParcel(Parcel source) {
            return new GroupInfo(source);
        }

        @Override
        public GroupInfo[] newArray(int size) {
            return new GroupInfo[size];
        }
    };
}
