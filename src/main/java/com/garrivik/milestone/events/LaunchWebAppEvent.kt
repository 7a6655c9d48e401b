/*
 * Holds a URL, a type and an optional id; @JvmOverloads lets Java callers leave out the id, which
 * is then null.
 */
package com.garrivik.milestone.events

data class LaunchWebAppEvent @JvmOverloads constructor(val launchUrl: String, val launchType: String, val id:String? = null)
