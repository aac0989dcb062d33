// Stand-in for LitePal's internals (org.litepal.crud handlers and table manager): maps models to
// SQLite tables by reflection. Used by LitePal, FluentQuery and LitePalSupport only.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Table = lower-case simple class name with an "id" key; a column per field of a basic type or a
 * List of one (JSON text); a field of a model type, or a List of one, puts an "owner_id" column
 * (owner = lower-case class name) into that model's table. Each class's table is created or
 * widened on its first use in the current database.
 */
public final class DataHandler {

    private static final String DEFAULT_DB = "litepal";

    private static Context sContext;
    private static String sDbName = DEFAULT_DB;
    private static SQLiteDatabase sDb;
    private static final Set<Class<?>> sTables = new HashSet<>();
    private static final Set<String> sColumns = new HashSet<>();
    private static final Pattern FOREIGN_KEY = Pattern.compile("\\b(\\w+_id)\\b");
    private static final Map<Class<?>, List<Field>> sFields = new HashMap<>();

    private DataHandler() {
    }

    /**
     * Starts over on the default database (a new application context means a new data folder).
     */
    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext();
        open(DEFAULT_DB);
    }

    public static synchronized void use(String dbName) {
        if (!dbName.equals(sDbName)) {
            open(dbName);
        }
    }

    private static void open(String dbName) {
        if (sDb != null) {
            sDb.close();
        }
        sDb = null;
        sDbName = dbName;
        sTables.clear();
        sColumns.clear();
    }

    public static synchronized <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy, String limit, boolean isEager) {
        List<T> list = new ArrayList<>();
        String table = table(modelClass);
        List<Field> fields = fields(modelClass);
        // A condition on an owner's key column may come before the owner class was used here.
        String where = where(conditions);
        Matcher key = FOREIGN_KEY.matcher(where == null ? "" : where);
        while (key.find()) {
            addColumn(table, key.group(1).toLowerCase(Locale.US), "INTEGER");
        }
        Cursor cursor = db().query(table, null, where, args(conditions), null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                T model = newInstance(modelClass);
                for (Field field : fields) {
                    int i = cursor.getColumnIndex(isId(field) ? "id" : column(field));
                    if (i >= 0 && !cursor.isNull(i)) {
                        field.set(model, read(cursor, i, field));
                    }
                }
                ((LitePalSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndex("id"));
                list.add(model);
            }
        } catch (ReflectiveOperationException | JSONException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        if (isEager) {
            for (T model : list) {
                loadAssociations((LitePalSupport) model);
            }
        }
        return list;
    }

    public static synchronized int deleteAll(Class<?> modelClass, String[] conditions) {
        return db().delete(table(modelClass), where(conditions), args(conditions));
    }

    public static synchronized int delete(LitePalSupport model) {
        if (model.baseObjId <= 0) {
            return 0;
        }
        int count = db().delete(table(model.getClass()), "id = ?", new String[]{String.valueOf(model.baseObjId)});
        model.baseObjId = 0;
        return count;
    }

    public static synchronized void saveAll(Collection<? extends LitePalSupport> models) {
        if (models == null) {
            return;
        }
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (LitePalSupport model : models) {
                save(model);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static synchronized boolean save(LitePalSupport model) {
        String table = table(model.getClass());
        if (model.baseObjId > 0) {
            db().update(table, values(model), "id = ?", new String[]{String.valueOf(model.baseObjId)});
        } else {
            long id = db().insert(table, "id", values(model));
            if (id == -1) {
                return false;
            }
            setId(model, id);
        }
        saveAssociations(model);
        return true;
    }

    public static synchronized boolean saveOrUpdate(LitePalSupport model, String[] conditions) {
        if (conditions == null || conditions.length == 0) {
            return save(model);
        }
        String table = table(model.getClass());
        long first = 0;
        Cursor cursor = db().query(table, new String[]{"id"}, where(conditions), args(conditions), null, null, "id", "1");
        try {
            if (cursor.moveToFirst()) {
                first = cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
        if (first == 0) {
            return save(model);
        }
        db().update(table, values(model), where(conditions), args(conditions));
        setId(model, first);
        saveAssociations(model);
        return true;
    }

    private static SQLiteDatabase db() {
        if (sDb == null) {
            sDb = sContext.openOrCreateDatabase(sDbName + ".db", Context.MODE_PRIVATE, null);
        }
        return sDb;
    }

    private static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /**
     * The table of the class, created (and given any missing column) on its first use here.
     */
    private static String table(Class<?> modelClass) {
        String table = modelClass.getSimpleName().toLowerCase(Locale.US);
        if (sTables.add(modelClass)) {
            // LitePal itself creates the tables of the classes listed in litepal.xml and alters
            // them only when the version there rises, dropping the columns of removed fields; here
            // a table is made on its first use in each opened database and only ever gains
            // columns, with no version check.
            db().execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            for (Field field : fields(modelClass)) {
                Class<?> associated = associated(field);
                if (associated != null) {
                    addColumn(table(associated), foreignKey(modelClass), "INTEGER");
                } else if (isColumn(field)) {
                    Class<?> type = field.getType();
                    boolean real = type == double.class || type == Double.class || type == float.class || type == Float.class;
                    addColumn(table, column(field), type == String.class || List.class.isAssignableFrom(type) ? "TEXT" : real ? "REAL" : "INTEGER");
                }
            }
        }
        return table;
    }

    private static void addColumn(String table, String column, String type) {
        if (!sColumns.add(table + "." + column)) {
            return;
        }
        Cursor cursor = db().rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (cursor.moveToNext()) {
                if (column.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("name")))) {
                    return;
                }
            }
        } finally {
            cursor.close();
        }
        db().execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type);
    }

    /**
     * The persisted fields: non-static, non-transient, not @Column(ignore = true).
     */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = sFields.get(modelClass);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    Column column = field.getAnnotation(Column.class);
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic() && (column == null || !column.ignore())) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            sFields.put(modelClass, fields);
        }
        return fields;
    }

    private static String column(Field field) {
        return field.getName().toLowerCase(Locale.US);
    }

    private static String foreignKey(Class<?> ownerClass) {
        return ownerClass.getSimpleName().toLowerCase(Locale.US) + "_id";
    }

    private static boolean isId(Field field) {
        Class<?> type = field.getType();
        return field.getName().equalsIgnoreCase("id") && (type == int.class || type == long.class || type == Integer.class || type == Long.class);
    }

    private static boolean isBasic(Class<?> type) {
        return type != null && (type.isPrimitive() || type == String.class || type == Boolean.class || Number.class.isAssignableFrom(type));
    }

    private static Class<?> elementType(Field field) {
        Type type = field.getGenericType();
        if (List.class.isAssignableFrom(field.getType()) && type instanceof ParameterizedType) {
            Type element = ((ParameterizedType) type).getActualTypeArguments()[0];
            return element instanceof Class ? (Class<?>) element : null;
        }
        return null;
    }

    private static boolean isColumn(Field field) {
        return !isId(field) && (isBasic(field.getType()) || isBasic(elementType(field)));
    }

    /**
     * The model class a one-to-one or one-to-many field refers to, else null.
     */
    private static Class<?> associated(Field field) {
        if (LitePalSupport.class.isAssignableFrom(field.getType())) {
            return field.getType();
        }
        Class<?> element = elementType(field);
        return element != null && LitePalSupport.class.isAssignableFrom(element) ? element : null;
    }

    private static <T> T newInstance(Class<T> modelClass) throws ReflectiveOperationException {
        Constructor<T> constructor = modelClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static void setId(LitePalSupport model, long id) {
        model.baseObjId = id;
        try {
            for (Field field : fields(model.getClass())) {
                if (isId(field)) {
                    field.set(model, convert(id, field.getType()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static ContentValues values(LitePalSupport model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(model.getClass())) {
                if (!isColumn(field)) {
                    continue;
                }
                String column = column(field);
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(column, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(column, ((Number) value).longValue());
                } else if (value instanceof List) {
                    values.put(column, new JSONArray((List<?>) value).toString());
                } else {
                    values.put(column, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private static Object read(Cursor cursor, int i, Field field) throws JSONException {
        Class<?> type = field.getType();
        if (type == String.class) {
            return cursor.getString(i);
        }
        if (List.class.isAssignableFrom(type)) {
            JSONArray array = new JSONArray(cursor.getString(i));
            List<Object> list = new ArrayList<>();
            for (int k = 0; k < array.length(); k++) {
                list.add(convert(array.get(k), elementType(field)));
            }
            return list;
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return convert(cursor.getDouble(i), type);
        }
        return convert(cursor.getLong(i), type);
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == JSONObject.NULL) {
            return null;
        }
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (type == boolean.class || type == Boolean.class) {
            return value instanceof Boolean ? value : ((Number) value).longValue() != 0;
        }
        Number number = value instanceof Number ? (Number) value : Double.valueOf(value.toString());
        if (type == int.class || type == Integer.class) {
            return number.intValue();
        } else if (type == long.class || type == Long.class) {
            return number.longValue();
        } else if (type == short.class || type == Short.class) {
            return number.shortValue();
        } else if (type == float.class || type == Float.class) {
            return number.floatValue();
        } else if (type == double.class || type == Double.class) {
            return number.doubleValue();
        }
        return value;
    }

    /**
     * Points the owner_id column of the associated objects at the model. A single associated object
     * not saved yet is saved first; of an association list, as in LitePal, only the models already
     * saved are linked.
     */
    private static void saveAssociations(LitePalSupport model) {
        try {
            for (Field field : fields(model.getClass())) {
                Class<?> associated = associated(field);
                Object value = field.get(model);
                if (associated == null || value == null) {
                    continue;
                }
                for (Object item : value instanceof List ? (List<?>) value : Collections.singletonList(value)) {
                    LitePalSupport child = (LitePalSupport) item;
                    if (child.baseObjId <= 0 && value instanceof List) {
                        continue;
                    } else if (child.baseObjId <= 0) {
                        save(child);
                    }
                    ContentValues values = new ContentValues();
                    values.put(foreignKey(model.getClass()), model.baseObjId);
                    db().update(table(associated), values, "id = ?", new String[]{String.valueOf(child.baseObjId)});
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Fills the association fields from the rows whose owner_id is the model's id, eagerly.
     */
    private static void loadAssociations(LitePalSupport model) {
        try {
            for (Field field : fields(model.getClass())) {
                Class<?> associated = associated(field);
                if (associated == null) {
                    continue;
                }
                String[] conditions = {foreignKey(model.getClass()) + " = ?", String.valueOf(model.baseObjId)};
                if (field.getType() == associated) {
                    List<?> rows = query(associated, conditions, "id", "1", true);
                    field.set(model, rows.isEmpty() ? null : rows.get(0));
                } else {
                    field.set(model, query(associated, conditions, "id", null, true));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
