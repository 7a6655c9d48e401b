package com.garrivik.milestone.core.spot;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.core.data.DatabaseManager;
import com.garrivik.milestone.core.data.IDBOperations;
import com.garrivik.milestone.core.data.magic.SpotInfo;
import com.garrivik.milestone.core.data.magic.UserPreferencesInfo;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder of the user's spots, backed by the database. The spot list keeps the
 * order the user sees (the spot opened last comes first) and is stored in the Spot table; the
 * full detail of a spot, with its preferences, tokens and config, is stored as JSON in SpotInfo.
 * The id of the spot opened last is kept in the app's preferences. Changes replace the list
 * rather than edit it, so a list handed out earlier is never changed under its reader.
 */
public class SpotUtil {

    private static final String PREFS_NAME = "spot_util";
    private static final String KEY_LAST_SPOT_ID = "lastSpotId";

    private static volatile SpotUtil mInstance;

    private IDBOperations idbOperations;

    /** The stored list, loaded on first use. */
    private List<Spot> spots;

    private SpotUtil() {
    }

    public static SpotUtil getInstance() {
        if (mInstance == null) {
            createInstance();
        }
        return mInstance;
    }

    public static synchronized SpotUtil createInstance() {
        if (mInstance == null) {
            SpotUtil instance = new SpotUtil();
            instance.idbOperations = DatabaseManager.getOperations();
            mInstance = instance;
        }
        return mInstance;
    }

    /** Drops the instance and its cached list; the next getInstance reads the database again. */
    public static synchronized void clearInstance() {
        if (mInstance != null) {
            mInstance.spots = null;
        }
        mInstance = null;
    }

    /** The user's spots in display order; empty when none are stored. */
    public synchronized List<Spot> getSpots() {
        if (spots == null) {
            spots = new ArrayList<>();
            List<Spot> stored = idbOperations.getAll(Spot.class);
            if (stored != null) {
                for (Spot spot : stored) {
                    Spot detail = getSpotInfo(spot.get_id());
                    spots.add(detail != null ? detail : spot);
                }
            }
        }
        return spots;
    }

    /** Replaces the stored list with the one the server sent. */
    public synchronized void storeSpots(List<Spot> spotList) {
        spots = new ArrayList<>();
        if (spotList != null) {
            spots.addAll(spotList);
        }
        saveList();
    }

    /** The spot with this id, with its full detail when known; null when not stored. */
    public synchronized Spot getSpotById(String spotId) {
        if (spotId == null) {
            return null;
        }
        Spot detail = getSpotInfo(spotId);
        if (detail != null) {
            return detail;
        }
        for (Spot spot : getSpots()) {
            if (ObjectHelper.isExactlySame(spotId, spot.get_id())) {
                return spot;
            }
        }
        return null;
    }

    /**
     * Stores the full detail of one spot, and puts it in the list in place of its older copy, or
     * at its end when it is new: the enterprise spot the sign-in opens is the list's first.
     */
    public synchronized void storeSinglSpot(Spot spot) {
        if (spot == null || spot.get_id() == null) {
            return;
        }
        idbOperations.insert(new SpotInfo(spot.get_id(), JsonParseUtils.getGson().toJson(spot)));
        replaceInList(spot, true);
    }

    /** Same as storeSinglSpot; a spot not in the list yet is added at its end. */
    public synchronized void updateSpotInfoById(Spot spot) {
        if (spot == null || spot.get_id() == null) {
            return;
        }
        idbOperations.insert(new SpotInfo(spot.get_id(), JsonParseUtils.getGson().toJson(spot)));
        replaceInList(spot, true);
    }

    /** Moves the spot the user just opened to the top of the list. */
    public synchronized void updateSpotList(Spot spot) {
        if (spot == null) {
            return;
        }
        List<Spot> list = new ArrayList<>(getSpots());
        for (int i = 0; i < list.size(); i++) {
            if (ObjectHelper.isExactlySame(list.get(i).get_id(), spot.get_id())) {
                list.remove(i);
                break;
            }
        }
        list.add(0, spot);
        spots = list;
        saveList();
    }

    /** The spot opened last, or null when none was opened or it is no longer stored. */
    public Spot getLastAccessedSpot() {
        return getSpotById(getPreferences().getString(KEY_LAST_SPOT_ID, null));
    }

    public void storeLastSpotId(String spotId) {
        getPreferences().edit().putString(KEY_LAST_SPOT_ID, spotId).apply();
    }

    /** Forgets the stored details of all spots; the list stays. */
    public synchronized void clearSpotInfoData() {
        idbOperations.deleteAll(SpotInfo.class);
    }

    /** Forgets all spots, list and details. */
    public synchronized void deleteAllSpot() {
        try {
            idbOperations.deleteAll(Spot.class);
            idbOperations.deleteAll(SpotInfo.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        spots = null;
    }

    public void saveUserPreferencesInfo(UserPreferencesInfo userPreferencesInfo) {
        idbOperations.insert(userPreferencesInfo);
    }

    public UserPreferencesInfo getUserPreferencesInfo(String spotId) {
        return idbOperations.select(UserPreferencesInfo.class, "spotId", spotId);
    }

    private Spot getSpotInfo(String spotId) {
        SpotInfo info = idbOperations.select(SpotInfo.class, "spotId", spotId);
        if (info == null || info.getSpotInfoJson() == null) {
            return null;
        }
        return JsonParseUtils.getGson().fromJson(info.getSpotInfoJson(), Spot.class);
    }

    private void replaceInList(Spot spot, boolean addWhenMissing) {
        List<Spot> list = new ArrayList<>(getSpots());
        int index = -1;
        for (int i = 0; i < list.size() && index < 0; i++) {
            if (ObjectHelper.isExactlySame(list.get(i).get_id(), spot.get_id())) {
                index = i;
            }
        }
        if (index >= 0) {
            list.set(index, spot);
        } else if (addWhenMissing) {
            list.add(spot);
        } else {
            return;
        }
        spots = list;
        saveList();
    }

    /** Rewrites the Spot table so that its row order is the list's order. */
    private void saveList() {
        try {
            idbOperations.deleteAll(Spot.class);
            for (Spot spot : spots) {
                idbOperations.insert(spot);
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    private static SharedPreferences getPreferences() {
        return AppHolder.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
