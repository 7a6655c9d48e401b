/*
 * Holds the data for one invite option row; subTitle defaults to empty, and resId defaults to
 * R.drawable.waiting.
 */
package com.garrivik.milestone.inviteuser

import androidx.annotation.DrawableRes
import com.garrivik.R

data class InviteUserOptionModel(
  val title: String,
  val actionText: String,
  val subTitle: String = "",
  @DrawableRes val resId: Int = R.drawable.waiting,
  val imageUrl: String? = null
)
