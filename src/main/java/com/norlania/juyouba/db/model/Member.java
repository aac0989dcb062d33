/*
 * Stores one group member's id, nickname and icon as a LitePal row, and can be passed between
 * screens as either a Parcelable or a Serializable.
 */
package com.norlania.juyouba.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * A member of a group: a row of GroupInfo.member.
 */
public class Member extends LitePalSupport implements Parcelable, Serializable {
    public String userid;
    public String Nickname;
    public String icon;

    public Member() {
    }

    public Member(String userid, String nickname, String icon) {
        this.userid = userid;
        this.Nickname = nickname;
        this.icon = icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must stay userid, Nickname, icon, matching the Parcel constructor below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userid);
        dest.writeString(this.Nickname);
        dest.writeString(this.icon);
    }

    /**
     * Reads the three strings in the order writeToParcel wrote them. Reordering only one side
     * would silently swap field values, for example the nickname landing in userid.
     */
    protected Member(Parcel in) {
        this.userid = in.readString();
        this.Nickname = in.readString();
        this.icon = in.readString();
    }

    /**
     * Android's Parcel looks up a Parcelable's CREATOR field by that name to rebuild a Member.
     * This one delegates to the protected Parcel constructor.
     */
    public static final Creator<Member> CREATOR = new Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel source) {
            return new Member(source);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };
}
