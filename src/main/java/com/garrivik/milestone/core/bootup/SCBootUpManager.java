package com.garrivik.milestone.core.bootup;

import com.garrivik.milestone.core.user.UserUtil;
import com.garrivik.milestone.core.user.models.UserCreate;

/**
 * Boot-up handler of the application. It keeps the user fetched during boot up.
 */
public class SCBootUpManager implements IBootUpEvents {

    private static volatile SCBootUpManager mInstance;

    private UserCreate user;

    private SCBootUpManager() {
    }

    public static SCBootUpManager getInstance() {
        if (mInstance == null) {
            synchronized (SCBootUpManager.class) {
                if (mInstance == null) {
                    mInstance = new SCBootUpManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Takes the user object that UserUtil holds now.
     */
    public void updateUser() {
        user = UserUtil.getInstance().getUserInfo();
    }
}
