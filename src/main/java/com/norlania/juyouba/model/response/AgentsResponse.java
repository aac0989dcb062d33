/*
 * Carries a reply whose body is a list of entries, each wrapping a nested UserInfo. An entry can
 * be passed in a Parcel, with the nested user written through its own Parcelable code. Entries are
 * matched and sorted through that user: equals by userid and compareTo by szm.
 */
package com.norlania.juyouba.model.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norlania.juyouba.model.entity.UserInfo;

import java.util.List;

import javax.annotation.Nullable;

public class AgentsResponse {


    public int errcode;
    public String errmsg;
    public List<BodyBean> body;

    /**
     * Compared through the nested userinfo, so userinfo is expected to be non-null when compareTo
     * is used; entries without an initial sort first.
     */
    public static class BodyBean implements Parcelable,Comparable<BodyBean> {

        /**
         * Although declared first, addmoney and getmoney are written last, getmoney before
         * addmoney, and the Parcel constructor reads them in that order.
         */
        public String addmoney;//入账

        public String getmoney;


        public int id;
        public String fid;
        public int lv;
        public String lvstr;
        public String uid;
        public String path;
        public int isagncy;
        public int Integral;
        public UserInfo userinfo;


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.fid);
            dest.writeInt(this.lv);
            dest.writeString(this.lvstr);
            dest.writeString(this.uid);
            dest.writeString(this.path);
            dest.writeInt(this.isagncy);
            dest.writeInt(this.Integral);
            // writeParcelable stores the nested user's class name before its fields, so reading
            // needs a class loader that can find UserInfo; a null userinfo comes back as null.
            dest.writeParcelable(this.userinfo, flags);
            dest.writeString(this.getmoney);
            dest.writeString(this.addmoney);
        }

        public BodyBean() {
        }

        protected BodyBean(Parcel in) {
            this.id = in.readInt();
            this.fid = in.readString();
            this.lv = in.readInt();
            this.lvstr = in.readString();
            this.uid = in.readString();
            this.path = in.readString();
            this.isagncy = in.readInt();
            this.Integral = in.readInt();
            this.userinfo = in.readParcelable(UserInfo.class.getClassLoader());
            this.getmoney = in.readString();
            this.addmoney = in.readString();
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

        @Override
        public boolean equals(@Nullable Object obj) {
            BodyBean info = (BodyBean)obj;
            // Equal only when both sides have a userinfo and this side's userid is non-null and
            // matches; the cast runs first, so the argument is expected to be a BodyBean or null.
            return this.userinfo!=null && this.userinfo.userid!=null && info!=null && info.userinfo!=null && this.userinfo.userid.equals(info.userinfo.userid);
        }

        @Override
        public int compareTo(BodyBean o) {
            // Follows the same order as UserInfo.compareTo: a szm of "" against "C" gives -1, and
            // two missing initials give 0.
            if(TextUtils.isEmpty(this.userinfo.szm)||TextUtils.isEmpty(o.userinfo.szm)) return Boolean.compare(!TextUtils.isEmpty(this.userinfo.szm), !TextUtils.isEmpty(o.userinfo.szm));
            return this.userinfo.szm.compareToIgnoreCase(o.userinfo.szm);
        }
    }
}
