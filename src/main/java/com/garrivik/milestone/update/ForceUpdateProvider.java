package com.garrivik.milestone.update;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Implemented by GarrivikForceUpdateProvider, which ignores the staleness value.
 */
public interface ForceUpdateProvider {

    // Decides whether an available update is applied immediately; doUpdate starts the update.
    void requestUpdateShouldBeImmediate(int clientVersionStaleness, Function0<Unit> doUpdate);

}
