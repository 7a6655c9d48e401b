/*
 * Base ViewModel whose final methods register and unregister the instance on the shared Otto bus.
 * Any exception the bus throws, such as on a repeated or unmatched call, is logged as a warning
 * instead of propagating.
 */
package com.garrivik.milestone.core;

import androidx.lifecycle.ViewModel;

import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.utils.SCLogsManager;

public class BaseViewModel extends ViewModel {



    public final void registerEventBus() {
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }


    public final void unRegisterEventBus() {
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }
}
