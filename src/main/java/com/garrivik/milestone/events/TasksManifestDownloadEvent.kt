/*
 * Wraps the single boolean flag launchWeb in an immutable value object.
 */
package com.garrivik.milestone.events

data class TasksManifestDownloadEvent(val launchWeb: Boolean)
