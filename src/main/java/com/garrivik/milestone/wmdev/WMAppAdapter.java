/*
 * Binds a list of WMAppModel entries to RecyclerView rows: each row inflates R.layout.model into a
 * WMAppHolder, shows the entry's title and URL, and routes taps on links in the URL text through a
 * new LinkClickListener.
 */
package com.garrivik.milestone.wmdev;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.autolink.Utils;

import java.util.ArrayList;

public final class WMAppAdapter extends RecyclerView.Adapter<WMAppHolder> {
    private ArrayList<WMAppModel> wmAppList;

    public WMAppAdapter(ArrayList<WMAppModel> wmAppList) {
        super();
        this.wmAppList = wmAppList;
    }

    @Override
    public int getItemCount() {
        // The count reads the current list reference, so it reflects in-place edits and any list
        // passed to the setter.
        return this.wmAppList.size();
    }

    public final ArrayList<WMAppModel> getWmAppList$app_loopProdRelease() {
        return this.wmAppList;
    }

    public final void setWmAppList$app_loopProdRelease(ArrayList<WMAppModel> wmAppList) {
        // Only the reference is replaced; RecyclerView is not notified, so callers must notify the
        // adapter for rows to refresh.
        this.wmAppList = wmAppList;
    }

    @Override
    public void onBindViewHolder(WMAppHolder holder, int position) {
        holder.getNameTxt().setText(this.wmAppList.get(position).title);
        holder.getUrlText().setText(this.wmAppList.get(position).url);
        Utils.setLinkclickEvent(holder.getUrlText(), new LinkClickListener(holder));
    }

    @Override
    public WMAppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.model, parent, false);
        return new WMAppHolder(v);
    }
}
