// Stand-in for LitePal's org.litepal.LitePal: the static entry points the app calls.
package org.litepal;

import android.content.Context;

import org.litepal.crud.DataHandler;
import org.litepal.crud.LitePalSupport;

import java.util.Collection;
import java.util.List;

public class LitePal {

    public static void initialize(Context context) {
        DataHandler.init(context);
    }

    /**
     * Every later operation goes to the database of that name.
     */
    public static void use(LitePalDB litePalDB) {
        DataHandler.use(litePalDB.mDbName);
    }

    /**
     * The first element is a WHERE clause with ? placeholders, the rest are its values.
     */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /**
     * Deletes the rows matching the conditions (all rows without conditions); returns the count.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return DataHandler.deleteAll(modelClass, conditions);
    }

    public static <T extends LitePalSupport> void saveAll(Collection<T> collection) {
        DataHandler.saveAll(collection);
    }

    /**
     * The rows with the given ids, or every row when no id is given; associations stay unloaded.
     */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids.length == 0) {
            return DataHandler.query(modelClass, null, "id", null, false);
        }
        String[] conditions = new String[ids.length + 1];
        StringBuilder where = new StringBuilder("id in (");
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "?" : ", ?");
            conditions[i + 1] = String.valueOf(ids[i]);
        }
        conditions[0] = where.append(")").toString();
        return DataHandler.query(modelClass, conditions, "id", null, false);
    }
}
