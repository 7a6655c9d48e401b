package com.garrivik.milestone.core.data;

import android.content.Context;
import android.text.Editable;

import com.garrivik.milestone.core.spot.models.UserSpotAccess;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Singleton for per-spot UserSpotAccess records (token and points), plus static helpers that
 * encrypt, decrypt or probe a SQLCipher database file.
 */
public final class DBUtil {
    private static volatile DBUtil mInstance = null;
    //common column names
    public static final String COLUMN_ID = "_id";
    private IDBOperations idbOperations = null;

    /**
     * Initialize database operations
     */
    private DBUtil() {
        // Taken once here and never refreshed; every instance method uses it directly.
        idbOperations = DatabaseManager.getOperations();
    }

    /**
     * Double-checked locking on the volatile mInstance.
     */
    public static DBUtil getInstance() {
        if (mInstance == null)
            synchronized (DBUtil.class) {
                if (mInstance == null)
                    mInstance = new DBUtil();
            }
        return mInstance;
    }

    /**
     * Delete user spot table data
     */
    public void deleteTokenForAllSpot() {
        // Runs on a background thread and removes every UserSpotAccess record, points included.
        GarriVikBackgroundThread.runHeavyWeightTask(() -> deleteAllSpotAccess());
    }

    /**
     * Save user access token for spot
     *
     * @param spotId spot id
     * @param token  access token
     */
    public void saveTokenForSpot(String spotId, String token) {
        // An existing record is reused, so fields not set here, such as points, go into insert
        // unchanged.
        UserSpotAccess spotAccess = idbOperations.select(UserSpotAccess.class, "spotId", spotId);
        if (spotAccess == null) {
            spotAccess = new UserSpotAccess();
        }
        spotAccess.setSpotId(spotId);
        spotAccess.setToken(token);
        idbOperations.insert(spotAccess);
    }

    /**
     * Delete user access token for spot
     *
     * @param spotId spot id
     */
    public void deleteTokenForSpot(String spotId) {
        UserSpotAccess spotAccess = idbOperations.select(UserSpotAccess.class, "spotId", spotId);
        if (spotAccess == null) {
            spotAccess = new UserSpotAccess();
        }
        spotAccess.setSpotId(spotId);
        // Clears only the token; the record and its points stay. A spot with no record gets a new
        // one holding just the id.
        spotAccess.setToken(null);
        idbOperations.insert(spotAccess);
    }

    /**
     * Get access token for spot
     *
     * @param spotId spot id
     */
    public String getTokenForSpot(String spotId) {
        UserSpotAccess spotAccess = idbOperations.select(UserSpotAccess.class, "spotId", spotId);
        if (spotAccess != null) {
            return spotAccess.getToken();
        }
        return null;
    }

    /**
     * Get user points for spot, 10 when none are stored
     *
     * @param spotId spot id
     */
    public long getUserPointsForSpot(String spotId) {
        UserSpotAccess spotAccess = idbOperations.select(UserSpotAccess.class, "spotId", spotId);
        long userPoints = spotAccess != null ? spotAccess.getUserPoints() : 0L;
        // A missing record and a stored 0 both read as 10, so 0 can never be read back. A stored
        // 25 gives 25; a stored 0 gives 10.
        return userPoints == 0L ? 10L : userPoints;
    }

    /**
     * Save user points for spot
     *
     * @param spotId     spot id
     * @param userPoints user point for specific spot
     */
    public void saveUserPointsForSpot(String spotId, long userPoints) {
        UserSpotAccess spotAccess = idbOperations.select(UserSpotAccess.class, "spotId", spotId);
        if (spotAccess == null) {
            spotAccess = new UserSpotAccess();
        }
        spotAccess.setSpotId(spotId);
        spotAccess.setUserPoints(userPoints);
        idbOperations.insert(spotAccess);
    }

    //********************************************** Utility Methods **********************************************
    public static void encrypt(Context context, final String dbName,
                               Editable password) throws IOException {
        // Copies the Editable's characters into a char array of the same length for the char[]
        // overload.
        char[] passwordChar = new char[password.length()];
        password.getChars(0, password.length(), passwordChar, 0);
        encrypt(context, dbName, passwordChar);
    }

    public static State getDatabaseState(Context context, String dbName) {
        return getDatabaseState(context.getDatabasePath(dbName));
    }

    public static void encrypt(final Context context, final String dbName,
                               final char[] password) throws IOException {
        encrypt(context, context.getDatabasePath(dbName), password);
    }

    /**
     * Rewrites a plaintext database file in place as an encrypted one. The version is read from
     * the source before export and set on the copy afterwards, so the copy keeps the source's
     * schema version. The original is deleted only after the new database is closed. If any
     * earlier step throws, the original file is left as it was.
     */
    public static void encrypt(final Context context, final File originalFile,
                               final char[] password) throws IOException {
        // Initialize SQLCipher
        SQLiteDatabase.loadLibs(context);

        // Check if database already exist, if not then return error
        if (!originalFile.exists()) {
            throw new FileNotFoundException(originalFile.getAbsolutePath()
                    + " not found");
        }

        // Create temp file with random name
        final File newFile = File.createTempFile("sqlcipherutils", "tmp",
                context.getCacheDir());

        //Opening existing database with with blank password
        final SQLiteDatabase existingDB = SQLiteDatabase.openDatabase(
                originalFile.getAbsolutePath(), "", null,
                SQLiteDatabase.OPEN_READWRITE);

        // Fetch old database version
        final int DATABASE_VERSION = existingDB.getVersion();

        // Close existing DB
        existingDB.close();

        // Open new DB with user provided password, this will create DB at
        // temp location
        final SQLiteDatabase newDB = SQLiteDatabase.openDatabase(
                newFile.getAbsolutePath(), password, null,
                SQLiteDatabase.OPEN_READWRITE);

        try {
            // Start encryption
            newDB.rawExecSQL("ATTACH DATABASE '" + originalFile.getAbsolutePath()
                    + "' AS plaintext KEY ''");
            // Copies the attached plaintext database into main, the new encrypted file at the temp
            // path.
            newDB.rawExecSQL("SELECT sqlcipher_export('main', 'plaintext')");
            newDB.rawExecSQL("DETACH DATABASE plaintext");

            // Set database version
            newDB.setVersion(DATABASE_VERSION);
        } catch (RuntimeException e) {
            newDB.close();
            newFile.delete();
            throw e;
        }

        // Close new DB instance
        newDB.close();

        // Delete old database and rename new to old
        originalFile.delete();
        // The temp file, created in the cache directory, takes over the original's path.
        newFile.renameTo(originalFile);
    }

    /**
     * Reverse of encrypt: opens the file with the given password, exports it into an unencrypted
     * temp file, and replaces the original with that file. If the open or the export throws, the
     * original is left as it was.
     */
    public static void decrypt(final Context context, final File originalFile,
                               final char[] password) throws IOException {
        // Initialize SQLCipher
        SQLiteDatabase.loadLibs(context);

        // Check if database already exist, if not then return error
        if (!originalFile.exists()) {
            throw new FileNotFoundException(originalFile.getAbsolutePath()
                    + " not found");
        }

        // Create temp file with random name
        final File newFile = File.createTempFile("sqlcipherutils", "tmp",
                context.getCacheDir());

        //Opening encrypted database with user password
        final SQLiteDatabase existingDB = SQLiteDatabase.openDatabase(
                originalFile.getAbsolutePath(), password, null,
                SQLiteDatabase.OPEN_READWRITE);

        try {
            //start decryption
            existingDB.rawExecSQL("ATTACH DATABASE '" + newFile.getAbsolutePath()
                    + "' AS plaintext KEY ''");
            // With one argument, the export goes from main (the encrypted file) into the attached
            // plaintext database.
            existingDB.rawExecSQL("SELECT sqlcipher_export('plaintext')");
            existingDB.rawExecSQL("DETACH DATABASE plaintext");
        } catch (RuntimeException e) {
            existingDB.close();
            newFile.delete();
            throw e;
        }

        // Fetch and save the version here...
        int version = existingDB.getVersion();

        // Close existing DB
        existingDB.close();

        // Open the newly decrypted database with the plain-text password
        // (empty string)
        final SQLiteDatabase newDB = SQLiteDatabase.openDatabase(
                newFile.getAbsolutePath(), "", null,
                SQLiteDatabase.OPEN_READWRITE);

        // Set version
        newDB.setVersion(version);

        //close the unencrypted db
        newDB.close();

        //delete the original
        originalFile.delete();
        //rename the new one to the original
        newFile.renameTo(originalFile);
    }

    /**
     * Any failure to open or read with the blank password is reported as ENCRYPTED, not only a
     * wrong key. A missing file is DOES_NOT_EXIST and is never opened.
     */
    public static State getDatabaseState(final File originalFile) {

        boolean databaseExists = originalFile.exists();

        if (databaseExists) {
            try {
                //Opening database with blank password
                final SQLiteDatabase existingDB = SQLiteDatabase.openDatabase(
                        originalFile.getAbsolutePath(), "", null,
                        SQLiteDatabase.OPEN_READONLY);

                try {
                    // This read is the test; its result is not used.
                    existingDB.getVersion();
                    return State.UNENCRYPTED;
                } catch (Exception t) {
                    return State.ENCRYPTED;
                } finally {
                    existingDB.close();
                }

            } catch (Exception e) {
                //If we are here then database is encrypted
                return State.ENCRYPTED;
            }
        } else {
            return State.DOES_NOT_EXIST;
        }
    }

    public enum State {
        DOES_NOT_EXIST, UNENCRYPTED, ENCRYPTED
    }

    private void deleteAllSpotAccess() {
        idbOperations.deleteAll(UserSpotAccess.class);
    }
}
