package com.garrivik.milestone.utils.refactor;

import com.garrivik.milestone.core.user.UserUtil;
import com.garrivik.milestone.core.user.models.UserCreate;

/**
 * The signed-in user's id, read once from the stored user (UserUtil) and kept until
 * clearInstance at sign-out.
 */
public final class UserUtils {

    private static volatile UserUtils instance;

    private String userId;

    private UserUtils() {
    }

    public static UserUtils getInstance() {
        if (instance == null) {
            synchronized (UserUtils.class) {
                if (instance == null) {
                    instance = new UserUtils();
                }
            }
        }
        return instance;
    }

    public static synchronized void clearInstance() {
        instance = null;
    }

    /** Null while no user is stored. */
    public String getUserId() {
        if (userId == null) {
            UserCreate user = UserUtil.getInstance().getUserInfo();
            userId = user != null ? user.get_id() : null;
        }
        return userId;
    }
}
