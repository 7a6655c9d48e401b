// Stand-in for the unserved ActiveAndroid library: only the members this app calls.
package com.activeandroid;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.serializer.TypeSerializer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Table name and @Column fields of one model class, and the CREATE TABLE statement for them. */
public final class TableInfo {
    public static final String ID = "Id";

    private final String tableName;
    private final Map<Field, String> columns = new LinkedHashMap<>();

    TableInfo(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        tableName = table != null ? table.name() : type.getSimpleName();
        for (Class<?> c = type; c != null && c != Model.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Column col = f.getAnnotation(Column.class);
                if (col == null || Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                String name = col.name().isEmpty() ? f.getName() : col.name();
                if (ID.equalsIgnoreCase(name) || columns.containsValue(name)) {
                    continue;
                }
                f.setAccessible(true);
                columns.put(f, name);
            }
        }
    }

    public String getTableName() {
        return tableName;
    }

    public Map<Field, String> getColumns() {
        return columns;
    }

    /** The type a field is stored as: its serializer's type, or the field type itself. */
    static Class<?> storedType(Class<?> type) {
        TypeSerializer s = Cache.getParserForType(type);
        return s != null ? s.getSerializedType() : type;
    }

    /**
     * Dates without a serializer fall to TEXT here, while Model writes their epoch milliseconds;
     * ActiveAndroid's built-in date serializer gives such columns INTEGER.
     */
    static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
                || t == Boolean.class || Model.class.isAssignableFrom(t)) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }

    /**
     * Only each column's type and its UNIQUE clauses are written; ActiveAndroid also adds NOT
     * NULL, length and, for Model fields, REFERENCES clauses with ON DELETE and ON UPDATE actions.
     */
    String createSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        Map<String, List<String>> groups = new LinkedHashMap<>();
        Map<String, Column.ConflictAction> groupActions = new LinkedHashMap<>();
        for (Map.Entry<Field, String> e : columns.entrySet()) {
            Column col = e.getKey().getAnnotation(Column.class);
            sb.append(", \"").append(e.getValue()).append("\" ").append(sqlType(storedType(e.getKey().getType())));
            if (col.unique()) {
                sb.append(" UNIQUE ON CONFLICT ").append(col.onUniqueConflict().name());
            }
            String[] g = col.uniqueGroups();
            for (int i = 0; i < g.length; i++) {
                groups.computeIfAbsent(g[i], k -> new ArrayList<>()).add('"' + e.getValue() + '"');
                if (i < col.onUniqueConflicts().length) {
                    groupActions.put(g[i], col.onUniqueConflicts()[i]);
                }
            }
        }
        for (Map.Entry<String, List<String>> g : groups.entrySet()) {
            Column.ConflictAction action = groupActions.get(g.getKey());
            sb.append(", UNIQUE (").append(String.join(", ", g.getValue())).append(") ON CONFLICT ")
                    .append(action != null ? action.name() : Column.ConflictAction.FAIL.name());
        }
        return sb.append(')').toString();
    }
}
