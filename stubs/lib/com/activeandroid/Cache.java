// Stand-in for the unserved ActiveAndroid library: only the members this app calls.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.serializer.TypeSerializer;

import java.util.HashMap;
import java.util.Map;

/** Holds the open database, the table mapping of each model class and the type serializers. */
public final class Cache {
    private static SQLiteOpenHelper helper;
    private static final Map<Class<?>, TableInfo> tables = new HashMap<>();
    private static final Map<Class<?>, TypeSerializer> serializers = new HashMap<>();

    private Cache() {
    }

    /**
     * Calling this again closes the open database and starts over with the new configuration,
     * unlike ActiveAndroid, which ignores every call after the first.
     */
    static synchronized void initialize(final Configuration config) {
        if (helper != null) {
            helper.close();
        }
        tables.clear();
        serializers.clear();
        for (Class<? extends TypeSerializer> c : config.typeSerializers) {
            try {
                TypeSerializer s = c.getDeclaredConstructor().newInstance();
                serializers.put(s.getDeserializedType(), s);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create serializer " + c, e);
            }
        }
        for (Class<? extends Model> m : config.modelClasses) {
            tables.put(m, new TableInfo(m));
        }
        helper = new SQLiteOpenHelper(config.context, config.databaseName, null, config.databaseVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                createTables(db);
            }
        };
        // Tables of models added since the file was made are created here too.
        createTables(helper.getWritableDatabase());
    }

    private static void createTables(SQLiteDatabase db) {
        for (TableInfo info : tables.values()) {
            db.execSQL(info.createSql());
        }
    }

    public static synchronized SQLiteDatabase openDatabase() {
        if (helper == null) {
            throw new IllegalStateException("ActiveAndroid is not initialized");
        }
        return helper.getWritableDatabase();
    }

    /**
     * A class that was not registered gets its table made on first use here; ActiveAndroid returns
     * null for a class it has not registered.
     */
    public static synchronized TableInfo getTableInfo(Class<?> type) {
        TableInfo info = tables.get(type);
        if (info == null) {
            info = new TableInfo(type);
            tables.put(type, info);
            if (helper != null) {
                helper.getWritableDatabase().execSQL(info.createSql());
            }
        }
        return info;
    }

    public static synchronized TypeSerializer getParserForType(Class<?> type) {
        return serializers.get(type);
    }
}
