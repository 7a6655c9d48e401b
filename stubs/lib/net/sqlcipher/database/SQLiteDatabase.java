// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase (net.zetetic:android-database-sqlcipher),
// whose native library cannot load in a JVM: only the members this app calls. It does the plain SQLite
// work through Android's own classes; nothing is encrypted, so a KEY is accepted and ignored.
package net.sqlcipher.database;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SQLiteDatabase {
    public static final int OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE;
    public static final int OPEN_READONLY = android.database.sqlite.SQLiteDatabase.OPEN_READONLY;

    private static final Pattern KEY = Pattern.compile("\\s+KEY\\s+'[^']*'\\s*$", Pattern.CASE_INSENSITIVE);
    private static final Pattern EXPORT = Pattern.compile(
            "SELECT\\s+sqlcipher_export\\(\\s*'([^']+)'\\s*(?:,\\s*'([^']+)'\\s*)?\\)", Pattern.CASE_INSENSITIVE);

    /** Cursor factory parameter of openDatabase; callers pass null. */
    public interface CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase db;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** Nothing to load: SQLite is part of the platform. */
    public static void loadLibs(Context context) {
    }

    public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory, int flags) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, null, flags));
    }

    public static SQLiteDatabase openDatabase(String path, char[] password, CursorFactory factory, int flags) {
        return openDatabase(path, password == null ? null : new String(password), factory, flags);
    }

    public int getVersion() {
        return db.getVersion();
    }

    public void setVersion(int version) {
        db.setVersion(version);
    }

    public void close() {
        db.close();
    }

    /**
     * Runs the statement. ATTACH ... KEY '...' drops the key; sqlcipher_export(target[, source]) copies
     * the source schema's tables and rows into the target schema.
     */
    public void rawExecSQL(String sql) {
        Matcher export = EXPORT.matcher(sql.trim());
        if (export.matches()) {
            exportSchema(export.group(2) != null ? export.group(2) : "main", export.group(1));
            return;
        }
        db.execSQL(KEY.matcher(sql).replaceFirst(""));
    }

    private void exportSchema(String source, String target) {
        List<String[]> tables = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT name, sql FROM " + source
                + ".sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%'", null)) {
            while (c.moveToNext()) {
                tables.add(new String[]{c.getString(0), c.getString(1)});
            }
        }
        for (String[] t : tables) {
            db.execSQL(t[1].replaceFirst("(?i)^CREATE\\s+TABLE\\s+(IF\\s+NOT\\s+EXISTS\\s+)?",
                    "CREATE TABLE IF NOT EXISTS " + target + "."));
            db.execSQL("INSERT INTO " + target + ".\"" + t[0] + "\" SELECT * FROM " + source + ".\"" + t[0] + "\"");
        }
    }
}
