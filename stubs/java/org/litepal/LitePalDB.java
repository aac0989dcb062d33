// Stand-in for LitePal's org.litepal.LitePalDB: names the database LitePal.use switches to.
package org.litepal;

/**
 * A database with the default settings and its own file name.
 */
public class LitePalDB {

    final String mDbName;

    private LitePalDB(String dbName) {
        mDbName = dbName;
    }

    public static LitePalDB fromDefault(String dbName) {
        return new LitePalDB(dbName);
    }
}
