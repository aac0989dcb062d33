/*
 * Keeps a user's account, wallet and counter fields as a record that LitePal can store, and lets
 * it travel between Android components in a Parcel. writeToParcel and the Parcel constructor
 * handle the fields in exactly the same order, and CREATOR is what the platform calls to rebuild
 * an instance from that sequence.
 */
package com.norlania.juyouba.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.LitePalSupport;

/**
 * 手机发送红包用户信息
 */

public class SendUserEntity extends LitePalSupport implements Parcelable{

    public int id;

    public String userid;

    public String password;

    public String name;

    public String icon;

    /**
     * wallet, income and expense are strings in this class, while UserInfo keeps the same ideas as
     * doubles, so readers must parse them before any arithmetic.
     */
    public String wallet;

    public String paypsd;

    public int sendrednum;

    public int getrednum;

    public String income;//收入

    public String expense;//支出


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the format: the Parcel constructor reads id first, then strings and
        // ints in this same sequence, so a new field has to go at the same position in both
        // places.
        dest.writeInt(this.id);
        dest.writeString(this.userid);
        dest.writeString(this.password);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.wallet);
        dest.writeString(this.paypsd);
        dest.writeInt(this.sendrednum);
        dest.writeInt(this.getrednum);
        dest.writeString(this.income);
        dest.writeString(this.expense);
    }

    /**
     * An empty constructor is kept beside the Parcel one so an instance can be created blank and
     * filled field by field.
     */
    public SendUserEntity() {
    }

    protected SendUserEntity(Parcel in) {
        this.id = in.readInt();
        this.userid = in.readString();
        this.password = in.readString();
        this.name = in.readString();
        this.icon = in.readString();
        this.wallet = in.readString();
        this.paypsd = in.readString();
        this.sendrednum = in.readInt();
        this.getrednum = in.readInt();
        this.income = in.readString();
        this.expense = in.readString();
    }

    public static final Parcelable.Creator<SendUserEntity> CREATOR = new Parcelable.Creator<SendUserEntity>() {
        @Override
        public SendUserEntity createFromParcel(Parcel source) {
            return new SendUserEntity(source);
        }

        @Override
        public SendUserEntity[] newArray(int size) {
            return new SendUserEntity[size];
        }
    };
}
