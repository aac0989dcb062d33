/*
 * LitePal-persisted game row, also used as the element type of the game list response, with an id,
 * name, money value, type and five generic parameter strings.
 */
package com.norlania.juyouba.db.model;

import org.litepal.crud.LitePalSupport;

/**
 * 游戏
 */

public class Game extends LitePalSupport {
    public int id;
    public String gameid;
    public String name;
    public double money;
    public int gametype;
    public String param1;
    public String param2;
    public String param3;
    public String param4;
    public String param5;
}
