package com.garrivik.milestone.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.IntentSender
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.widget.Toast

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.OnFailureListener

import com.garrivik.R

/**
 * NOTE :
 * From Android 6 the location permission has to be checked before invoking methods of the location client.
 * Hence left "SuppressWarnings("MissingPermission")"
 * So please make sure to add check for permission before using this class.
 */
@SuppressWarnings("MissingPermission")
class LocationClient
/**
 * Create the location client
 */
constructor(
    //Will use context
    private val context: Activity,
    //Lambda expression for location
    private val lambda: (Location?) -> Unit
) {
    //Our instance of FusedLocationProviderClient to get the latest user Location
    private val mFusedLocationClient: FusedLocationProviderClient?

    //Referencing LocationManager from the system service.
    private val locationManager: LocationManager

    // The settings check below uses the same request as the location updates, so the user is
    // prompted for what the updates need.
    private val mSettingsClient: SettingsClient
    private val locationRequest: LocationRequest
    private val mLocationSettingsRequest: LocationSettingsRequest

    //Used when the last location is null: location updates are requested
    //and removed again once the first non-null location arrives
    private val locationCallback: LocationCallback

    //Removes pending location updates when the activity is destroyed
    private val destroyCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityDestroyed(activity: Activity) {
            if (activity === context) {
                mFusedLocationClient?.removeLocationUpdates(locationCallback)
                context.application.unregisterActivityLifecycleCallbacks(this)
            }
        }
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    init {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context)

        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        mSettingsClient = LocationServices.getSettingsClient(context)
        locationRequest = LocationRequest.create()
        locationRequest.run {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            // Updates every 10 s, never faster than every 5 s.
            interval = (10000).toLong()
            fastestInterval = (5000).toLong()
        }
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(locationRequest)
        // Shows the enable-location dialog without a "never" choice.
        builder.setAlwaysShow(true)
        mLocationSettingsRequest = builder.build()

        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                for (location in locationResult.locations) {
                    if (location != null) {
                        //Calling the lambda expression which was passed by the user
                        lambda(location)

                        // Updates are removed after the first non-null location, making this a
                        // one-shot fallback. Later locations in the same batch are ignored.
                        mFusedLocationClient?.removeLocationUpdates(this)
                        context.application.unregisterActivityLifecycleCallbacks(destroyCallbacks)
                        break
                    }
                }
            }
        }

    }

    private fun turnGPSOn(onGpsListener: GpsUtils.onGpsListener?) {
        // If the GPS provider is already on, the settings check is skipped entirely.
        val isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        if (isGPSEnabled) {
            onGpsListener?.gpsStatus(true)
        } else {

            mSettingsClient
                .checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(context, LocationSettingsSuccessListener(onGpsListener))
                .addOnFailureListener(context, OnFailureListener { e ->
                    when ((e as ApiException).statusCode) {
                        LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> try {
                            val rae = e as ResolvableApiException
                            // GPS_REQUEST is the request code the activity receives in onActivityResult.
                            // The listener is not called on this path.
                            rae.startResolutionForResult(context, BaseConstants.GPS_REQUEST)
                        } catch (sie: IntentSender.SendIntentException) {
                            SCLogsManager.getSCLogger().logError(LocationClient::class.java.simpleName, "PendingIntent unable to execute request.")
                        }

                        // The dialog cannot fix this, so only a toast is shown and the listener is
                        // never called.
                        LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                            val errorMessage = context.getString(R.string.location_settings_error)
                            SCLogsManager.getSCLogger().logError(LocationClient::class.java.simpleName, errorMessage)
                            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
                        }
                    }
                })
        }
    }

    //Finds the user location
    val findLocation: Unit
        get() {
            // Each access starts a new lookup. The result arrives later through the lambda, or
            // never if GPS stays off.
            turnGPSOn(object : GpsUtils.onGpsListener {

                override fun gpsStatus(isGPSEnable: Boolean) {
                    //Getting last user location using FusedLocationProviderClient
                    if (isGPSEnable) {
                        // The last location is null when none is cached. Then a one-shot update
                        // request is made through locationCallback.
                        mFusedLocationClient!!.lastLocation.addOnSuccessListener(context) { location ->
                            if (location == null) {
                                //Location is null so we also request location updates
                                mFusedLocationClient!!.requestLocationUpdates(locationRequest, locationCallback, null)
                                context.application.registerActivityLifecycleCallbacks(destroyCallbacks)
                            } else {
                                //Calling the lambda expression which was passed by the user
                                lambda(location)
                            }
                        }
                    }
                }
            })
        }

}
