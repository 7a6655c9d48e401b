/*
 * Keeps one list row's name and URL text views, looked up once when the holder is created.
 */
package com.garrivik.milestone.wmdev

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.R

class WMAppHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var nameTxt: TextView = itemView.findViewById<View>(R.id.nameTxt) as TextView
    var urlText: TextView = itemView.findViewById<View>(R.id.urlTxt) as TextView
}
