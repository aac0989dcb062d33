/*
 * Shared constants; UserType tells agent mode apart from player mode.
 */
package com.norlania.juyouba.app;

public interface Constants {
    //模式（推广员/玩家）
    enum UserType {
        AGENT,PLAYER
    }
}
