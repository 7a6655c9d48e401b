// Stand-in for the unserved ActiveAndroid library: only the members this app calls.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.serializer.TypeSerializer;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * A row of the table named by the subclass's @Table; its @Column fields are the columns.
 * Fields of a Model type are stored as that row's id, Dates as epoch milliseconds, fields with a
 * TypeSerializer through it.
 */
public abstract class Model {
    private Long mId;

    /**
     * When the update matches no row, this stub inserts a new row with a fresh id; ActiveAndroid
     * only updates in that case, and it also notifies the table's content URI, which this stub
     * skips.
     */
    public final Long save() {
        TableInfo info = Cache.getTableInfo(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<Field, String> e : info.getColumns().entrySet()) {
                put(values, '"' + e.getValue() + '"', e.getKey().getType(), e.getKey().get(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        SQLiteDatabase db = Cache.openDatabase();
        if (mId != null && db.update(info.getTableName(), values, TableInfo.ID + "=?",
                new String[]{String.valueOf(mId)}) > 0) {
            return mId;
        }
        long id = db.insert(info.getTableName(), null, values);
        mId = id == -1 ? null : id;
        return mId;
    }

    /**
     * ActiveAndroid also notifies content observers and drops the object from its entity cache;
     * this stub does neither.
     */
    public final void delete() {
        if (mId != null) {
            Cache.openDatabase().delete(Cache.getTableInfo(getClass()).getTableName(), TableInfo.ID + "=?",
                    new String[]{String.valueOf(mId)});
            mId = null;
        }
    }

    public static <T extends Model> T load(Class<T> type, long id) {
        TableInfo info = Cache.getTableInfo(type);
        try (Cursor c = Cache.openDatabase().query(info.getTableName(), null, TableInfo.ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            T model = type.getDeclaredConstructor().newInstance();
            model.loadFromCursor(c);
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fills this object's columns from the cursor's current row. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void loadFromCursor(Cursor cursor) {
        int idIndex = cursor.getColumnIndex(TableInfo.ID);
        if (idIndex >= 0 && !cursor.isNull(idIndex)) {
            mId = cursor.getLong(idIndex);
        }
        try {
            for (Map.Entry<Field, String> e : Cache.getTableInfo(getClass()).getColumns().entrySet()) {
                int index = cursor.getColumnIndex(e.getValue());
                if (index < 0) {
                    continue;
                }
                Field field = e.getKey();
                Class<?> type = field.getType();
                if (cursor.isNull(index)) {
                    if (!type.isPrimitive()) {
                        field.set(this, null);
                    }
                    continue;
                }
                TypeSerializer serializer = Cache.getParserForType(type);
                Class<?> stored = serializer != null ? serializer.getSerializedType() : type;
                Object value;
                if (stored == int.class || stored == Integer.class) {
                    value = cursor.getInt(index);
                } else if (stored == long.class || stored == Long.class) {
                    value = cursor.getLong(index);
                } else if (stored == short.class || stored == Short.class) {
                    value = cursor.getShort(index);
                } else if (stored == byte.class || stored == Byte.class) {
                    value = (byte) cursor.getInt(index);
                } else if (stored == boolean.class || stored == Boolean.class) {
                    value = cursor.getInt(index) != 0;
                } else if (stored == float.class || stored == Float.class) {
                    value = cursor.getFloat(index);
                } else if (stored == double.class || stored == Double.class) {
                    value = cursor.getDouble(index);
                } else if (stored == byte[].class) {
                    value = cursor.getBlob(index);
                } else if (stored == java.util.Date.class) {
                    value = new java.util.Date(cursor.getLong(index));
                } else if (Model.class.isAssignableFrom(stored)) {
                    // Each load here builds a new object; ActiveAndroid returns the instance held
                    // in its entity cache when there is one.
                    value = load((Class<? extends Model>) stored, cursor.getLong(index));
                } else if (stored.isEnum()) {
                    value = Enum.valueOf((Class<Enum>) stored, cursor.getString(index));
                } else if (stored == String.class || stored == CharSequence.class) {
                    value = cursor.getString(index);
                } else {
                    continue;
                }
                field.set(this, serializer != null ? serializer.deserialize(value) : value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(ContentValues values, String column, Class<?> type, Object value) {
        TypeSerializer serializer = Cache.getParserForType(type);
        if (serializer != null) {
            value = value == null ? null : serializer.serialize(value);
        }
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Short) {
            values.put(column, (Short) value);
        } else if (value instanceof Byte) {
            values.put(column, (Byte) value);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float) {
            values.put(column, (Float) value);
        } else if (value instanceof Double) {
            values.put(column, (Double) value);
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else if (value instanceof Model) {
            // An unsaved referenced model is saved first here; ActiveAndroid stores the model's
            // current id, which is null when it was never saved.
            Long id = ((Model) value).mId != null ? ((Model) value).mId : ((Model) value).save();
            values.put(column, id);
        } else if (value instanceof java.util.Date) {
            values.put(column, ((java.util.Date) value).getTime());
        } else if (value instanceof Enum) {
            values.put(column, ((Enum<?>) value).name());
        } else if (value instanceof CharSequence) {
            // Character fields have no branch in this method and are left out, unlike
            // ActiveAndroid, which stores them as text.
            values.put(column, value.toString());
        }
        // Other types without a serializer have no column form and are left out.
    }
}
