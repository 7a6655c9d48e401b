package com.garrivik.milestone.update;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Forces every update: doUpdate runs on the caller's thread before this method returns.
 */
public final class GarrivikForceUpdateProvider implements ForceUpdateProvider {

    @Override
    public void requestUpdateShouldBeImmediate(int clientVersionStaleness, Function0<Unit> doUpdate) {
        // Every available update is applied immediately, whatever its staleness.
        doUpdate.invoke();
    }
}
