/*
 * Copies a compound button's checked state into one UserAlert's selection flag each time the
 * button toggles.
 */
package com.garrivik.milestone.adapters

import android.widget.CompoundButton
import com.garrivik.milestone.core.push_notification.UserAlert

internal class AlertSelectionListener(private val alert: UserAlert) :
    CompoundButton.OnCheckedChangeListener {
  override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
    // The button argument is unused; only the new state matters.
    alert.isSelected = isChecked
  }

}
