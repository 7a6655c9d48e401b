package com.garrivik.milestone

import android.annotation.SuppressLint
import android.content.Context

/**
 * Hands out the application context to code that has none at hand: the Application the platform
 * created for this process.
 */
class AppHolder {
    companion object {
        @SuppressLint("PrivateApi")
        @JvmStatic
        fun getContext(): Context =
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
    }
}
