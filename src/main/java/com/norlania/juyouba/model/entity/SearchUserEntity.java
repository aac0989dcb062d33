package com.norlania.juyouba.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlania.juyouba.db.model.GroupInfo;

import java.util.List;

/**
 * Search response wrapper that is Parcelable all the way down. The outer object writes its code,
 * message and BodyBean, and BodyBean writes the user and group lists. Each element is flattened by
 * UserInfo's or GroupInfo's own Parcelable code.
 */
public class SearchUserEntity implements Parcelable {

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
        // body is written with its class name, so the reader needs BodyBean's class loader to
        // recreate it.
        dest.writeParcelable(this.body, flags);
    }

    public SearchUserEntity() {
    }

    protected SearchUserEntity(Parcel in) {
        this.errcode = in.readInt();
        this.errmsg = in.readString();
        // Must come after errcode and errmsg, matching the write order above.
        this.body = in.readParcelable(BodyBean.class.getClassLoader());
    }

    public static final Creator<SearchUserEntity> CREATOR = new Creator<SearchUserEntity>() {
        @Override
        public SearchUserEntity createFromParcel(Parcel source) {
            return new SearchUserEntity(source);
        }

        @Override
        public SearchUserEntity[] newArray(int size) {
            return new SearchUserEntity[size];
        }
    };

    public static class BodyBean implements Parcelable {

        public List<UserInfo> userlist;
        public List<GroupInfo> chatGroup;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Users are written before groups, and the constructor must read them in that order
            // with the matching CREATOR.
            dest.writeTypedList(this.userlist);
            dest.writeTypedList(this.chatGroup);
        }

        public BodyBean() {
        }

        protected BodyBean(Parcel in) {
            // A list written as null comes back null through createTypedArrayList.
            this.userlist = in.createTypedArrayList(UserInfo.CREATOR);
            this.chatGroup = in.createTypedArrayList(GroupInfo.CREATOR);
        }

        public static final Creator<BodyBean> CREATOR = new Creator<BodyBean>() {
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
