/*
 * Bank card record holding ids, card number, bound phone, holder name, card type, bank and an
 * isOpen flag, passed between components as a Parcelable. The Parcel constructor reads fields in
 * the order writeToParcel writes them, and the two must stay in step.
 */
package com.norlania.juyouba.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BankEntity implements Parcelable {
    /**
     * ID
     */
    public String id;

    /**
     * 银行卡ID
     */
    public String bankid;

    /**
     * 银行卡号ID
     */
    public String cardId;

    /**
     * 银行卡绑定电话
     */
    public String phone;

    /**
     * 银行卡用户名
     */
    public String name;

    /**
     * 卡类型
     */
    public String bankCardType;

    /**
     * 卡银行
     */
    public String bankCardId;

    /**
     * Written to the Parcel as one byte, 1 or 0, and restored as true for any nonzero byte.
     */
    public boolean isOpen;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.bankid);
        dest.writeString(this.cardId);
        dest.writeString(this.phone);
        dest.writeString(this.name);
        dest.writeString(this.bankCardType);
        dest.writeString(this.bankCardId);
        dest.writeByte(this.isOpen ? (byte) 1 : (byte) 0);
    }

    public BankEntity() {
    }

    /**
     * The read order mirrors writeToParcel exactly; inserting a field in only one of them shifts
     * every later value into the wrong field.
     */
    protected BankEntity(Parcel in) {
        this.id = in.readString();
        this.bankid = in.readString();
        this.cardId = in.readString();
        this.phone = in.readString();
        this.name = in.readString();
        this.bankCardType = in.readString();
        this.bankCardId = in.readString();
        this.isOpen = in.readByte() != 0;
    }

    public static final Parcelable.Creator<BankEntity> CREATOR = new Parcelable.Creator<BankEntity>() {
        @Override
        public BankEntity createFromParcel(Parcel source) {
            return new BankEntity(source);
        }

        @Override
        public BankEntity[] newArray(int size) {
            return new BankEntity[size];
        }
    };
}
