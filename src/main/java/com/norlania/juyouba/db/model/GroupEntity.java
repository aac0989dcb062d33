/*
 * LitePal row for one group that also serves as a multi-type adapter item. It reaches its
 * GroupInfo and GroupSet rows through a groupentity_id foreign key matched against this row's id.
 */
package com.norlania.juyouba.db.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public class GroupEntity extends LitePalSupport implements MultiItemEntity {
    @Override
    public int getItemType() {
        // Every group entry reports item type 1 to the multi-type adapter.
        return 1;
    }

    public int id;
    /**
     * 群ID
     */
    public String groupid;

    /**
     * 二维码
     */
    public String qrcode;

    /**
     * 群成员的用户头像
     */
    public List<String> userheadlist;

    public GroupInfo getGroupInfo() {
        // Passing true makes LitePal load GroupInfo's associations eagerly, whereas getGroupSet
        // below loads without them.
        return LitePal.where(" groupentity_id = ? ", String.valueOf(id)).findFirst(GroupInfo.class, true);
    }

    public GroupSet getGroupSet() {
        return LitePal.where(" groupentity_id = ? ", String.valueOf(id)).findFirst(GroupSet.class);
    }

    public GroupInfo groupinfo;

    public GroupSet groupset;
}
