/*
 * Chat session kinds, private as 1 and group as 2, with SESSION_TYPE as a shared key string.
 */
package com.norlania.juyouba.constant;

public enum SessionType {
    PRIVATE(1),
    GROUP(2);

    public static String SESSION_TYPE = "sessionType";
    private int sessionType;

    SessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public int getSessionType() {
        return sessionType;
    }
}
