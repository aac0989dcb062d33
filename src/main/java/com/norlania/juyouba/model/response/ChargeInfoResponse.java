/*
 * Keeps a reply whose body carries seven strings, url and the yhzz_ and zfbzz_ fields, two string
 * lists and a BankEntity list, and lets that body be passed in a Parcel. The body writes its
 * strings first and then the three lists, and the Parcel constructor reads them back in the same
 * order.
 */
package com.norlania.juyouba.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlania.juyouba.model.entity.BankEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值相关数据
 */

public class ChargeInfoResponse {

    public int errcode;
    public String errmsg;
    public BodyBean body;

    public static class BodyBean implements Parcelable {

        public String url;
        public String yhzz_bank;
        public String yhzz_name;
        public String yhzz_account;
        public String zfbzz_bank;
        public String zfbzz_name;
        public String zfbzz_account;
        public List<String> zfType;
        public List<BankEntity> userBank;
        public ArrayList<String> zfPrice;


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeString(this.yhzz_bank);
            dest.writeString(this.yhzz_name);
            dest.writeString(this.yhzz_account);
            dest.writeString(this.zfbzz_bank);
            dest.writeString(this.zfbzz_name);
            dest.writeString(this.zfbzz_account);
            // String lists use writeStringList and come back as new ArrayLists from
            // createStringArrayList, so zfPrice keeps its ArrayList type, and a null list comes
            // back null.
            dest.writeStringList(this.zfType);
            // The generic writeList stores each element together with its type, so each BankEntity
            // must be a value a Parcel can write.
            dest.writeList(this.userBank);
            dest.writeStringList(this.zfPrice);
        }

        public BodyBean() {
        }

        protected BodyBean(Parcel in) {
            this.url = in.readString();
            this.yhzz_bank = in.readString();
            this.yhzz_name = in.readString();
            this.yhzz_account = in.readString();
            this.zfbzz_bank = in.readString();
            this.zfbzz_name = in.readString();
            this.zfbzz_account = in.readString();
            this.zfType = in.createStringArrayList();
            // readList adds into an existing list, so a fresh ArrayList is created first; a null
            // userBank on the writing side therefore comes back as an empty list.
            this.userBank = new ArrayList<>();
            in.readList(this.userBank, BankEntity.class.getClassLoader());
            this.zfPrice = in.createStringArrayList();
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
    }
}
