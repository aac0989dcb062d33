/*
 * Response wrapper whose body carries the game list and a list of people configurations, each
 * pairing an id, a money value and a count.
 */
package com.norlania.juyouba.model.entity;

import com.norlania.juyouba.db.model.Game;

import java.util.List;

public class GameListEntity {

    public int errcode;
    public String errmsg;
    public BodyBean body;

    public static class BodyBean {

        public List<Game> gamelist;
        public List<PeopleConfig> peopleconfig;

        public static class PeopleConfig {
            public int id;
            public double money;
            public int num;
        }
    }
}
