/*
 * Carries out the IDBOperations calls on ActiveAndroid's SQLite database by building SQL from
 * column and value arrays. Each select, getAll and getAllOrderByAsc call goes through query, which
 * converts values with args, builds the WHERE text with where, drops null arguments with nonNull
 * and turns the cursor into models with rows. The column/value deletes use the same args, where
 * and nonNull steps, while the LIKE methods build their own clause. Single-row selects ask for at
 * most one row and give null when none match.
 */
package com.garrivik.milestone.core.data;

import android.database.Cursor;

import com.activeandroid.Cache;
import com.activeandroid.Model;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * IDBOperations on the ActiveAndroid database: one shared instance, every query with its values
 * bound as parameters.
 */
public final class DatabaseManager implements IDBOperations {

    /**
     * Built when the class loads, so getOperations needs no locking.
     */
    private static final DatabaseManager INSTANCE = new DatabaseManager();

    private DatabaseManager() {
    }

    public static DatabaseManager getOperations() {
        return INSTANCE;
    }

    @Override
    public void insert(Model model) {
        model.save();
    }

    @Override
    public <T extends Model> T select(Class<T> type) {
        // Empty column and value arrays give a null WHERE clause, so this returns the table's
        // first row in SQLite's default order, or null for an empty table.
        List<T> rows = query(type, new String[0], new Object[0], null, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public <T extends Model> T select(Class<T> type, String column, String value) {
        List<T> rows = query(type, new String[]{column}, new Object[]{value}, null, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public <T extends Model> T select(Class<T> type, String[] columns, Object... values) {
        List<T> rows = query(type, columns, values, null, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public <T extends Model> List<T> getAll(Class<T> type) {
        return query(type, new String[0], new Object[0], null, null);
    }

    @Override
    public <T extends Model> List<T> getAll(Class<T> type, String column, String value) {
        return query(type, new String[]{column}, new Object[]{value}, null, null);
    }

    @Override
    public <T extends Model> List<T> getAll(Class<T> type, String[] columns, Object... values) {
        return query(type, columns, values, null, null);
    }

    @Override
    public <T extends Model> List<T> getAllOrderByAsc(Class<T> type, String[] columns, String[] values, String orderColumn) {
        // orderColumn is joined into the SQL text as is, so it must be a column name; for example
        // "createdTime" gives "createdTime ASC".
        return query(type, columns, values, orderColumn + " ASC", null);
    }

    @Override
    public <T extends Model> List<T> getAllLikeRequest(Class<T> type, String column, String value) {
        // The pattern is bound as an argument; for "'abc'" the bound pattern is "%abc%", which
        // matches any value containing abc.
        return rows(type, Cache.openDatabase().query(table(type), null, column + " LIKE ?",
                new String[]{likePattern(value)}, null, null, null));
    }

    @Override
    public void delete(Class<? extends Model> type, String column, String value) {
        delete(type, new String[]{column}, value);
    }

    @Override
    public void delete(Class<? extends Model> type, String[] columns, Object... values) {
        String[] args = args(type, columns, values);
        Cache.openDatabase().delete(table(type), where(columns, args), nonNull(args));
    }

    @Override
    public void deleteAll(Class<? extends Model> type) {
        Cache.openDatabase().delete(table(type), null, null);
    }

    @Override
    public void deleteAll(Class<? extends Model> type, String column, String value) {
        delete(type, column, value);
    }

    @Override
    public void deleteAll(Class<? extends Model> type, String[] columns, Object... values) {
        delete(type, columns, values);
    }

    @Override
    public void deleteAllLikeRequest(Class<? extends Model> type, String column, String value) {
        Cache.openDatabase().delete(table(type), column + " LIKE ?", new String[]{likePattern(value)});
    }

    private static String table(Class<?> type) {
        return Cache.getTableInfo(type).getTableName();
    }

    private static String likePattern(String value) {
        // Quotes are stripped only when the value has at least two characters and a quote at both
        // ends; a lone "'" becomes "%'%".
        if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
            value = value.substring(1, value.length() - 1);
        }
        return "%" + value + "%";
    }

    /** "a = ? AND b = ?"; a null value gives "IS NULL" and no argument. */
    private static String where(String[] columns, String[] args) {
        if (columns.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            // For columns {"spotId","_group"} and args {"s1", null}, this yields "spotId = ? AND
            // _group IS NULL".
            sb.append(i == 0 ? "" : " AND ").append(columns[i]).append(args[i] == null ? " IS NULL" : " = ?");
        }
        return sb.toString();
    }

    private static String[] nonNull(String[] args) {
        // Non-null arguments are kept in order because an IS NULL term has no placeholder; for
        // {"s1", null} the bound array is {"s1"}, matching the single "?" that where produced.
        List<String> list = new ArrayList<>();
        for (String arg : args) {
            if (arg != null) {
                list.add(arg);
            }
        }
        return list.toArray(new String[0]);
    }

    /** Each value in the form its column stores: booleans as 1/0, dates as milliseconds. */
    private static String[] args(Class<?> type, String[] columns, Object[] values) {
        // where and nonNull index args by column position, so unequal lengths are refused up
        // front.
        if (columns.length != values.length) {
            throw new IllegalArgumentException(columns.length + " columns but " + values.length + " values");
        }
        Map<Field, String> fields = Cache.getTableInfo(type).getColumns();
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            Class<?> fieldType = null;
            // Looks up the model field mapped to this column, ignoring case, to learn its Java
            // type; with no match fieldType stays null and string values are bound unchanged.
            for (Map.Entry<Field, String> e : fields.entrySet()) {
                if (e.getValue().equalsIgnoreCase(columns[i])) {
                    fieldType = e.getKey().getType();
                }
            }
            Object value = values[i];
            // Lets a boolean column be queried with text: Boolean.parseBoolean turns "true" in any
            // case into true and any other text into false, so the value is bound as "1" or "0".
            if ((fieldType == boolean.class || fieldType == Boolean.class) && value instanceof String) {
                value = Boolean.parseBoolean((String) value);
            }
            if (value instanceof Boolean) {
                args[i] = (Boolean) value ? "1" : "0";
            } else if (value instanceof Date) {
                args[i] = String.valueOf(((Date) value).getTime());
            } else {
                // A null stays null here, which makes where emit IS NULL for its column.
                args[i] = value == null ? null : String.valueOf(value);
            }
        }
        return args;
    }

    private static <T extends Model> List<T> query(Class<T> type, String[] columns, Object[] values,
                                                   String orderBy, String limit) {
        String[] args = args(type, columns, values);
        // limit is "1" for single selects and null for lists; groupBy and having are null in this
        // call.
        return rows(type, Cache.openDatabase().query(table(type), null, where(columns, args),
                nonNull(args), null, null, orderBy, limit));
    }

    private static <T extends Model> List<T> rows(Class<T> type, Cursor cursor) {
        List<T> result = new ArrayList<>();
        // try-with-resources closes the cursor even when a model cannot be built.
        try (Cursor c = cursor) {
            while (c.moveToNext()) {
                // Each model type needs an accessible no-argument constructor; a missing one ends
                // as IllegalStateException.
                T model = type.getDeclaredConstructor().newInstance();
                model.loadFromCursor(c);
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type, e);
        }
        return result;
    }
}
