/*
 * Reports GPS as available to the optional listener once a location settings check succeeds; a
 * null listener makes it a no-op.
 */
package com.garrivik.milestone.utils

import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnSuccessListener

internal class LocationSettingsSuccessListener(private val listener: GpsUtils.onGpsListener?) : OnSuccessListener<LocationSettingsResponse> {
    override fun onSuccess(locationSettingsResponse: LocationSettingsResponse?) {
        listener?.gpsStatus(true)
    }
}
