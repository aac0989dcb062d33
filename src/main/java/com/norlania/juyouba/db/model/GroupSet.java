/*
 * LitePal row of per-group chat preferences, namely notification muting, nickname display and
 * pinning, keyed by group id and reached from GroupEntity.
 */
package com.norlania.juyouba.db.model;

import org.litepal.crud.LitePalSupport;

public class GroupSet extends LitePalSupport {
    /**
     * 群ID
     */
    public String groupid;

    /**
     * 是否消息免打扰
     */
    public boolean notification;

    /**
     * 群是否显示昵称
     */
    public boolean showNickname;

    /**
     * 置顶
     */
    public boolean stick;

}
