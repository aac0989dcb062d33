/*
 * Persisted chat-list row, stored through LitePal, for one friend or group target. It holds the
 * unread count, draft, last message preview, last time and flags, and orders itself so that
 * sorting puts the most recent conversation first. The two field-setting constructors differ only
 * in whether the do-not-disturb flag is supplied.
 */
package com.norlania.juyouba.db.model;

import android.support.annotation.NonNull;

import org.litepal.crud.LitePalSupport;

/**
 * 会话实体类
 */
public class Conversation extends LitePalSupport implements Comparable<Conversation> {
    /**
     * 好友/群Id
     */
    public String targetId;

    /**
     * 未读消息数
     */
    public int unRedMessageCount;

    /**
     * 草稿
     */
    public String draft;

    /**
     * 最后一条消息内容
     */
    public String lastMessage;

    /**
     * 最后显示时间
     */
    public long lastTime;

    /**
     * 类型
     */
    public int type;

    /**
     * 是否置顶
     */
    public boolean isTop;

    /**
     * 群主或管理员
     */
    public boolean isAuthority;

    /**
     * 是否免打扰
     */
    public boolean isNotDisturb;

    public Conversation() {

    }

    /**
     * Leaves isNotDisturb at its default of false.
     */
    public Conversation(String targetId, int unRedMessageCount, String draft, String lastMessage, long lastTime, int type, boolean isTop, boolean isAuthority) {
        this.targetId = targetId;
        this.unRedMessageCount = unRedMessageCount;
        this.draft = draft;
        this.lastMessage = lastMessage;
        this.lastTime = lastTime;
        this.type = type;
        this.isTop = isTop;
        this.isAuthority = isAuthority;
    }

    public Conversation(String targetId, int unRedMessageCount, String draft, String lastMessage, long lastTime, int type, boolean isTop, boolean isAuthority, boolean isNotDisturb) {
        this.targetId = targetId;
        this.unRedMessageCount = unRedMessageCount;
        this.draft = draft;
        this.lastMessage = lastMessage;
        this.lastTime = lastTime;
        this.type = type;
        this.isTop = isTop;
        this.isAuthority = isAuthority;
        this.isNotDisturb = isNotDisturb;
    }

    /**
     * 按最后时间倒序排列
     */
    @Override
    public int compareTo(@NonNull Conversation o) {
        // Goes by the sign of the difference. With this.lastTime 200 and o.lastTime 100 the result
        // is 100, so -1 is returned and this sorts ahead of o, which gives newest-first order
        // under Collections.sort.
        long result = this.lastTime - o.lastTime;
        if (result > 0) {
            return -1;
        } else if (result == 0) {
            return 0;
        } else {
            return 1;
        }
    }

}
