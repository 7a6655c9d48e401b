package com.garrivik.milestone.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.garrivik.milestone.prefs.security.KeystoreSharedPrefererence;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.wmdev.WMAppModel;

import androidx.security.crypto.MasterKeys;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Set;

/**
 * Contains methods for clearing preferences and initialising custom shared preferences.
 * The basic structure is the first check is made whether the device is MAndAbove or not.
 * If MAndAbove values are kept in an encrypted shared preference ie encryptedPrefs, and values still
 * found in the keystore backed preference are moved there when read.
 * Below M the keystore backed preference ie keyStorePrefs is used.
 */

public class BasePreferenceManager {
    /**
     * API level 23 is Android M, the lowest level that gets the encrypted pref. Where init can't
     * create the encrypted pref, this is false and the keystore pref is used as below M.
     */
    static boolean isMAndAbove = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);

    //Name of the preference file used by both preference stores
    static final String PREFERENCE_PREFIX = "spotcuesapp-pref";

    protected static SharedPreferences keyStorePrefs;                //fallback prefs

    private static final String KEY_ALIAS = "key_alias";

    private static SharedPreferences encryptedPrefs;

    static public void clear() {
        // The encrypted pref is cleared. Below M, or where it could not be created, encryptedPrefs
        // is null, so the keystore pref is cleared there instead. On M and above the keystore
        // pref's file also holds the encrypted pref's keysets, so it is not cleared there.
        if (encryptedPrefs != null) {
            SharedPreferences.Editor editor = encryptedPrefs.edit();
            editor.clear();
            editor.apply();
        } else if (keyStorePrefs != null) {
            SharedPreferences.Editor editor = keyStorePrefs.edit();
            editor.clear();
            editor.apply();
        }
    }

    /**
     * Like the scalar getters, on M and above a list still stored in the keystore pref is read
     * and moved to the encrypted pref.
     */
    protected static ArrayList<WMAppModel> getArrayList(String key) {
        Gson gson = new Gson();
        //below M only the keystore pref is initialised
        SharedPreferences prefs = isMAndAbove && !keystorePrefContains(key) ? encryptedPrefs : keyStorePrefs;
        // A missing key gives a null json string to parse.
        String json = prefs.getString(key, null);
        Type type = new TypeToken<ArrayList<WMAppModel>>() {
        }.getType();
        ArrayList<WMAppModel> list = gson.fromJson(json, type);
        if (isMAndAbove && prefs == keyStorePrefs) {
            saveArrayListM(list, key);
        }
        return list;
    }

    private static ArrayList<WMAppModel> getArrayListM(String key) {
        Gson gson = new Gson();
        String json = encryptedPrefs.getString(key, null);
        Type type = new TypeToken<ArrayList<WMAppModel>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public static Boolean getBoolean(String key, Boolean defaultValue) {
        if (isMAndAbove) {
            // The value is written to the encrypted pref before the keystore key is removed, so it
            // is never held in neither store. saveBoolean already removes the key on this path, so
            // the removal below repeats it.
            if (keystorePrefContains(key)) { //move a value still held in the keystore pref to the encrypted pref
                Boolean value = keyStorePrefs.getBoolean(key, defaultValue);      //get the value from keystore pref
                saveBoolean(key, value);
                removeKeystorePrefKey(key);
                return value;
            }
            return encryptedPrefs.getBoolean(key, defaultValue);
        } else {
            return keyStorePrefs.getBoolean(key, defaultValue);
        }
    }

    public static int getInt(String key, int defaultValue) {
        if (isMAndAbove) {
            Integer valueOfInt = keyStorePrefs.getInt(key, Integer.MIN_VALUE);
            // The keystore pref is read with Integer.MIN_VALUE as its default, so that value means
            // the key is absent there and the encrypted pref or defaultValue is used. A stored
            // Integer.MIN_VALUE is never moved this way.
            if (valueOfInt == Integer.MIN_VALUE) {
                return encryptedPrefs.getInt(key, defaultValue);
            } else {
                saveInt(key, valueOfInt);
                removeKeystorePrefKey(key);
                return valueOfInt;
            }
        } else {
            return keyStorePrefs.getInt(key, defaultValue);
        }
    }

    public static Long getLong(String key, Long defaultValue) {
        if (isMAndAbove) {
            Long valueOfLong = keyStorePrefs.getLong(key, Long.MIN_VALUE);
            // Long.MIN_VALUE marks the key as absent in the keystore pref, as in getInt. The boxed
            // Long is unboxed for the comparison.
            if (valueOfLong == Long.MIN_VALUE) {
                return encryptedPrefs.getLong(key, defaultValue);
            } else {
                saveLong(key, valueOfLong);
                removeKeystorePrefKey(key);
                return valueOfLong;
            }
        } else {
            return keyStorePrefs.getLong(key, defaultValue);
        }
    }

    public static String getString(String key, String defaultValue) {
        if (isMAndAbove) {
            String valueOfString = keyStorePrefs.getString(key, null);
            // A null or empty string in the keystore pref counts as absent. The encrypted value or
            // defaultValue is returned, and the empty entry stays in the keystore pref.
            if (ObjectHelper.isEmpty(valueOfString)) {
                return encryptedPrefs.getString(key, defaultValue);
            } else {
                saveString(key, valueOfString);
                removeKeystorePrefKey(key);
                return valueOfString;
            }
        } else {
            return keyStorePrefs.getString(key, defaultValue);
        }
    }

    protected static Set<String> getStringSet(String key, Set<String> defaultValue) {
        if (isMAndAbove) {
            Set<String> value = keyStorePrefs.getStringSet(key, null);
            // Only a missing set counts as absent. A stored empty set is moved to the encrypted
            // pref like any other value.
            if (value == null) {
                return encryptedPrefs.getStringSet(key, defaultValue);
            } else {
                saveStringSet(value, key);
                removeKeystorePrefKey(key);
                return value;
            }
        } else {
            return keyStorePrefs.getStringSet(key, defaultValue);
        }
    }

    /**
     * Initialises the shared preferences, Useful for other child classes
     *
     * @param context context of the application
     */

    public static void init(Context context) {
        // The encrypted preference is initialised only for MandAbove devices
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // init must run before any getter or saver. On M and above the getters still look in
            // keyStorePrefs for values to move, so it is created on every version.
            encryptedPrefs = initEncryptSharedPref(context);
            isMAndAbove = encryptedPrefs != null;
        }
        keyStorePrefs = KeystoreSharedPrefererence.getEncryptedSharedPreferences(context, PREFERENCE_PREFIX);
    }

    public static SharedPreferences initEncryptSharedPref(Context context) {
        SharedPreferences enrcyptedPref = null;

        // On either exception the message is logged and null is returned, so encryptedPrefs stays
        // null after init and the keystore pref is used instead.
        try {
            enrcyptedPref = androidx.security.crypto.EncryptedSharedPreferences.create(
                    PREFERENCE_PREFIX,
                    MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                    context,
                    androidx.security.crypto.EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    androidx.security.crypto.EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (GeneralSecurityException gse) {
            SCLogsManager.getSCLogger().logError(gse.getMessage());

        } catch (IOException ioe) {
            SCLogsManager.getSCLogger().logError(ioe.getMessage());
        }
        return enrcyptedPref;
    }

    /**
     * Whether the keystore backed preference holds the given key
     */
    public static boolean keystorePrefContains(String key) {
        return keyStorePrefs.contains(key);

    }

    /**
     * Removes the key from the keystore backed preference, used once its value
     * is stored in the encrypted shared pref
     */
    public static void removeKeystorePrefKey(String key) {
        // apply() commits the removal in memory at once and writes it to disk in the background.
        keyStorePrefs.edit().remove(key).apply();
    }

    protected static void saveArrayList(ArrayList<WMAppModel> appList, String key) {
        if (isMAndAbove) {
            saveArrayListM(appList, key);
        } else {
            SharedPreferences.Editor editor = keyStorePrefs.edit();
            Gson gson = new Gson();
            String json = gson.toJson(appList);
            editor.putString(key, json);
            editor.apply();
        }
    }

    private static void saveArrayListM(ArrayList<WMAppModel> appList, String key) {
        SharedPreferences.Editor editor = encryptedPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(appList);
        editor.putString(key, json);
        editor.apply();
        // Removing the keystore copy leaves the encrypted pref as the only holder of this key.
        removeKeystorePrefKey(key);
    }

    public static void saveBoolean(String key, Boolean value) {
        if (isMAndAbove) {
            saveBooleanM(key, value);
        } else {
            if (value != null) {
                SharedPreferences.Editor editor = keyStorePrefs.edit();
                editor.remove(key);
                editor.putBoolean(key, value);
                editor.apply();
            } else {
                SharedPreferences.Editor editor = keyStorePrefs.edit();
                editor.remove(key);
                editor.apply();
            }
        }
    }

    private static void saveBooleanM(String key, Boolean value) {
        // A null value deletes the key instead of storing anything.
        if (value != null) {
            SharedPreferences.Editor editor = encryptedPrefs.edit();
            editor.remove(key);
            editor.putBoolean(key, value);
            editor.apply();
        } else {
            SharedPreferences.Editor editor = encryptedPrefs.edit();
            editor.remove(key);
            editor.apply();
        }
        // Dropping the keystore copy after each write keeps the getters from later moving an older
        // keystore value over this one.
        removeKeystorePrefKey(key);
    }

    public static void saveInt(String key, Integer value) {
        if (isMAndAbove) {
            saveIntM(key, value);
        } else {
            if (value != null) {
                SharedPreferences.Editor editor = keyStorePrefs.edit();
                editor.remove(key);
                editor.putInt(key, value);
                editor.apply();
            } else {
                SharedPreferences.Editor editor = keyStorePrefs.edit();
                editor.remove(key);
                editor.apply();
            }
        }
    }

    private static void saveIntM(String key, Integer value) {
        if (value != null) {
            SharedPreferences.Editor editor = encryptedPrefs.edit();
            editor.remove(key);
            editor.putInt(key, value);
            editor.apply();
        } else {
            SharedPreferences.Editor editor = encryptedPrefs.edit();
            editor.remove(key);
            editor.apply();
        }
        removeKeystorePrefKey(key);
    }

    public static void saveLong(String key, Long value) {
        if (isMAndAbove) {
            saveLongM(key, value);
        } else {
            if (value != null) {
                SharedPreferences.Editor editor = keyStorePrefs.edit();
                editor.remove(key);
                editor.putLong(key, value);
                editor.apply();
            } else {
                SharedPreferences.Editor editor = keyStorePrefs.edit();
                editor.remove(key);
                editor.apply();
            }
        }
    }

    private static void saveLongM(String key, Long value) {
        if (value != null) {
            SharedPreferences.Editor editor = encryptedPrefs.edit();
            editor.remove(key);
            editor.putLong(key, value);
            editor.apply();
        } else {
            SharedPreferences.Editor editor = encryptedPrefs.edit();
            editor.remove(key);
            editor.apply();
        }
        removeKeystorePrefKey(key);
    }

    public static void saveString(String key, String value) {
        if (isMAndAbove) {
            saveStringM(key, value);
        } else {
            if (value != null) {
                SharedPreferences.Editor editor = keyStorePrefs.edit();
                editor.remove(key);
                editor.putString(key, value);
                editor.apply();
            } else {
                SharedPreferences.Editor editor = keyStorePrefs.edit();
                editor.remove(key);
                editor.apply();
            }
        }
    }

    private static void saveStringM(String key, String value) {
        if (value != null) {
            SharedPreferences.Editor editor = encryptedPrefs.edit();
            editor.remove(key);
            editor.putString(key, value);
            editor.apply();
        } else { //To remove the old value if the new value is null
            SharedPreferences.Editor editor = encryptedPrefs.edit();
            editor.remove(key);
            editor.apply();
        }
        removeKeystorePrefKey(key);
    }

    /**
     * Below M the set is stored without removing the old entry first, unlike the scalar savers.
     */
    protected static void saveStringSet(Set<String> exampleSet, String key) {
        if (isMAndAbove) {
            saveStringSetM(exampleSet, key);
        } else {
            SharedPreferences.Editor editor = keyStorePrefs.edit();
            editor.putStringSet(key, exampleSet);
            editor.apply();
        }
    }

    private static void saveStringSetM(Set<String> exampleSet, String key) {
        SharedPreferences.Editor editor = encryptedPrefs.edit();
        editor.putStringSet(key, exampleSet);
        editor.apply();
        removeKeystorePrefKey(key);
    }
}
