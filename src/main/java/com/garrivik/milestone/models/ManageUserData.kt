/*
 * Pairs two Int labels with a count and a mutable showBg flag that defaults to false.
 */
package com.garrivik.milestone.models

data class ManageUserData(val label: Int, val labelDescription: Int, val count: Int, var showBg : Boolean = false)
