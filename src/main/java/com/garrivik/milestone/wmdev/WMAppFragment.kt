/*
 * Shows the saved web-app list as a vertical scrolling list: onCreateView inflates the layout,
 * reads the list from PreferenceManager and hands it to a WMAppAdapter set on the RecyclerView.
 */
package com.garrivik.milestone.wmdev

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.R
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.prefs.PreferenceManager

class WMAppFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fraglayout, container, false)
        val recyclerView = rootView.findViewById<View>(R.id.mRecyerID) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // The list is read once each time the view is created, so entries saved later appear only
        // after the view is rebuilt.
        val wmModels = PreferenceManager.getWMAppList()
        val wmAppAdapter = WMAppAdapter(wmModels)
        recyclerView.adapter = wmAppAdapter
        return rootView
    }

}
