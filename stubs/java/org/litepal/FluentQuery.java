// Stand-in for LitePal's org.litepal.FluentQuery: the query chain returned by LitePal.where.
package org.litepal;

import org.litepal.crud.DataHandler;

import java.util.List;

public class FluentQuery {

    private final String[] mConditions;
    private String mOrderBy;
    private String mLimit;

    FluentQuery(String[] conditions) {
        mConditions = conditions;
    }

    /**
     * An ORDER BY clause, e.g. "time desc".
     */
    public FluentQuery order(String column) {
        mOrderBy = column;
        return this;
    }

    public FluentQuery limit(int value) {
        mLimit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return find(modelClass, false);
    }

    /**
     * With isEager the association fields are filled too, down through their own associations.
     */
    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        return DataHandler.query(modelClass, mConditions, mOrderBy, mLimit, isEager);
    }

    public <T> T findFirst(Class<T> modelClass) {
        return findFirst(modelClass, false);
    }

    public <T> T findFirst(Class<T> modelClass, boolean isEager) {
        List<T> list = DataHandler.query(modelClass, mConditions, mOrderBy == null ? "id" : mOrderBy, "1", isEager);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T findLast(Class<T> modelClass) {
        if (mOrderBy != null) {
            List<T> list = find(modelClass);
            return list.isEmpty() ? null : list.get(list.size() - 1);
        }
        List<T> list = DataHandler.query(modelClass, mConditions, "id desc", "1", false);
        return list.isEmpty() ? null : list.get(0);
    }
}
