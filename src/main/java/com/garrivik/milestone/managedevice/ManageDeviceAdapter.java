/*
 * Shows a user's devices as a RecyclerView list where each row has a name, a description and a
 * sign-out control. Rows are filled by onBindViewHolder through ManageDeviceVH.setData, using the
 * list given to setDeviceList (which refreshes the view) or setDataList (which does not). A
 * sign-out tap passes the row's adapter position to the registered OnSignOutListener. The caller
 * can then map positions to ids with getDeviceIdAtPosition and drop entries with removeDeviceById.
 * getDeviceIdsExceptCurrent gives the ids for signing out every other device at once.
 */
package com.garrivik.milestone.managedevice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.milestone.core.user.models.UserAgent;
import com.garrivik.milestone.models.UserDeviceDetail;
import com.garrivik.milestone.models.request.Os;
import com.garrivik.milestone.theme.GenericSpotThemeImpl;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * <h1>{@link ManageDeviceAdapter} creates devices item for list</h1>
 * Manage list of devices
 */
public final class ManageDeviceAdapter extends RecyclerView.Adapter<ManageDeviceAdapter.ManageDeviceVH> {
    /**
     * The single view type that getItemViewType returns for every position.
     */
    public static final int ITEM_MANAGE_OPTION = 100;
    /**
     * The setters store the caller's list by reference, so later changes by either side show up in
     * both.
     */
    private ArrayList<UserDeviceDetail> dataList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private OnSignOutListener onSignOutListener;

    public ArrayList<UserDeviceDetail> getDataList() {
        return dataList;
    }

    /**
     * Returns null when the position is at or past the end; a negative position still reaches
     * ArrayList.get, which throws.
     */
    public UserDeviceDetail getDeviceDataAtPosition(int position) {
        return (position < dataList.size()) ? dataList.get(position) : null;
    }

    /**
     * Same bounds rule as getDeviceDataAtPosition; the result is also null when the entry has no
     * id.
     */
    public String getDeviceIdAtPosition(int position) {
        return (position < dataList.size()) ? dataList.get(position).getId() : null;
    }

    /**
     * <h2>getDeviceIdsExceptCurrent</h2>
     * <p>
     * To FetchList of device which have to be logout
     * </p>
     *
     * @return ids of all devices except the current one
     */
    public List<String> getDeviceIdsExceptCurrent() {
        // The ids are gathered as a side effect inside map, and collect only drives the stream;
        // its list of nulls is dropped. Example: entries A (current), B, and C with no id give
        // [B].
        List<String> deviceIds = new ArrayList<>();
        dataList.stream()
                .map((item) -> {
                    String id = item.getId();
                    // Entries without an id are skipped, so the result can be shorter than the
                    // count of non-current devices.
                    if (item.getId() != null) {
                        if (!item.getCurrentDevice()) {
                            deviceIds.add(id);
                        }
                    }
                    return null;
                })
                .collect(Collectors.toList());
        Logger.d(String.valueOf(deviceIds));
        return deviceIds;
    }

    @Override
    public int getItemCount() {
        return ObjectHelper.getSize(dataList);
    }

    public RecyclerView getMRecyclerView() {
        return mRecyclerView;
    }

    public OnSignOutListener getOnSignOutListener() {
        return onSignOutListener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Keeps the attached RecyclerView so it can be read back through getMRecyclerView.
        mRecyclerView = recyclerView;
    }

    /**
     * <h2>removeDeviceById</h2>
     * <p>
     * To remove the device from list
     * </p>
     *
     * @param deviceId ids of the devices to remove
     */
    public void removeDeviceById(@NotNull List<String> deviceId) {
        // Each id's position is looked up again on every pass because earlier removals shift later
        // entries. Example: for [A,B,C] and ids [A,C], A is removed at 0 and C is then found at 1,
        // not 2. Ids that are not found are ignored.
        for (String id : deviceId) {
            int position = getDevicePositionById(id);
            if (position > -1) {
                this.dataList.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * Sends no change notification, so the caller must refresh the view itself.
     */
    public void setDataList(@NotNull ArrayList<UserDeviceDetail> dataList) {
        this.dataList = dataList;
    }

    public void setDeviceList(@NotNull ArrayList<UserDeviceDetail> deviceList) {
        // clear() empties the list object held until now before the new one replaces it, so anyone
        // still holding the old list sees it emptied.
        this.dataList.clear();
        this.dataList = deviceList;
        notifyDataSetChanged();
    }

    public void setMRecyclerView(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
    }

    public void setOnSignOutListener(OnSignOutListener onSignOutListener) {
        this.onSignOutListener = onSignOutListener;
    }

    /**
     * Linear scan that returns the first index whose id matches under ObjectHelper.isSame, or -1
     * when none does.
     */
    private int getDevicePositionById(String id) {
        for (int i = 0; i < this.dataList.size(); i++) {
            if (ObjectHelper.isSame(id, this.dataList.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull ManageDeviceVH holder, int position) {
        // Binds nothing for a position past the end of the list, leaving the holder's earlier
        // content in place.
        if (ObjectHelper.getSize(this.dataList) > position) {
            holder.setData(this.dataList.get(position));
        }
    }

    @NonNull
    @Override
    public ManageDeviceAdapter.ManageDeviceVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, because RecyclerView attaches the row itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manage_device_list, parent, false);
        return new ManageDeviceAdapter.ManageDeviceVH(view);
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_MANAGE_OPTION;
    }


    /**
     * Receives the adapter position, not an id; the listener turns it into an entry with
     * getDeviceIdAtPosition or getDeviceDataAtPosition.
     */
    public interface OnSignOutListener {
        void onSignOut(int position);
    }

    /**
     * Non-static so that click handlers can read the adapter's current listener.
     */
    public final class ManageDeviceVH extends RecyclerView.ViewHolder {
        private final SCTextView tvLabel;
        private final SCTextView tvSignOut;
        private final SCTextView tvLabelDescription;

        public ManageDeviceVH(@NonNull View itemView) {
            super(itemView);
            tvLabel = itemView.findViewById(R.id.tv_device_name);
            tvSignOut = itemView.findViewById(R.id.tv_device_signOut);
            tvLabelDescription = itemView.findViewById(R.id.tv_device_description);

            // The theme is applied once, when the holder is created, not on each bind.
            GenericSpotThemeImpl.Companion.getInstance(itemView.getContext())
                    .manageDeviceListTheme(itemView);
        }

        public void setData(@NotNull UserDeviceDetail userDeviceDetail) {
            // The null-safe chain yields null if the entry, its user agent, its OS or the name is
            // missing.
            String deviceName = Optional.ofNullable(userDeviceDetail)
                    .map(UserDeviceDetail::getUserAgent)
                    .map(UserAgent::getOs)
                    .map(Os::getDeviceName)
                    .orElse(null);
            // With no device name the label is cleared here. The branches below fill
            // it in for devices other than the current one.
            if (ObjectHelper.isNotEmpty(deviceName)) {
                tvLabel.setText(Optional.ofNullable(userDeviceDetail)
                        .map(UserDeviceDetail::getUserAgent)
                        .map(UserAgent::getOs)
                        .map(Os::getDeviceName)
                        .orElse(null)
                );
            } else {
                tvLabel.setText(null);
            }


            // The current device cannot sign itself out, so its control is hidden.
            if (userDeviceDetail.getCurrentDevice()) {
                tvSignOut.setVisibility(View.GONE);
            } else {
                tvSignOut.setVisibility(View.VISIBLE);
            }
            // The current device gets a fixed description and keeps whatever label was set above.
            if (userDeviceDetail.getCurrentDevice()) {
                tvLabelDescription.setText(tvLabelDescription.getContext().getString(R.string.current_device));
            } else {
                // An entry with no OS information counts as not web.
                if (Optional.ofNullable(userDeviceDetail)
                        .map(UserDeviceDetail::getUserAgent)
                        .map(UserAgent::getOs)
                        .map(Os::isWeb)
                        .orElse(false)) {
                    String name = Optional.ofNullable(userDeviceDetail)
                            .map(UserDeviceDetail::getUserAgent)
                            .map(UserAgent::getOs)
                            .map(Os::getDeviceName)
                            .orElse(null);
                    // A web entry without a name is labelled as a browser, and its description is
                    // cleared. With a name, the description shows the model.
                    if (ObjectHelper.isEmpty(name)) {
                        tvLabel.setText(tvLabel.getContext().getString(R.string.browser));
                        tvLabelDescription.setText(null);
                    } else {
                        tvLabelDescription.setText(Optional.ofNullable(userDeviceDetail)
                                .map(UserDeviceDetail::getUserAgent)
                                .map(UserAgent::getOs)
                                .map(Os::getDeviceModel)
                                .orElse(null));
                    }
                } else {
                    String name = Optional.ofNullable(userDeviceDetail)
                            .map(UserDeviceDetail::getUserAgent)
                            .map(UserAgent::getOs)
                            .map(Os::getDeviceName)
                            .orElse(null);
                    // A non-web entry without a name gets a generic device label, and its
                    // description is always the model, which may be null.
                    if (ObjectHelper.isEmpty(name)) {
                        tvLabel.setText(tvLabel.getContext().getString(R.string.device));
                    }
                    tvLabelDescription.setText(Optional.ofNullable(userDeviceDetail)
                            .map(UserDeviceDetail::getUserAgent)
                            .map(UserAgent::getOs)
                            .map(Os::getDeviceModel)
                            .orElse(null));
                }
            }
            // The click handler looks up the listener when tapped, so a listener set after binding
            // is still used.
            tvSignOut.setText(tvSignOut.getContext().getString(R.string.sign_out));
            tvSignOut.setOnClickListener(view -> {
                OnSignOutListener listener = getOnSignOutListener();
                if (listener != null) {
                    // The position is read at click time, so it reflects earlier removals; it can
                    // be RecyclerView.NO_POSITION while the row is being removed, and is passed on
                    // unchanged.
                    listener.onSignOut(getAdapterPosition());
                }
            });
        }
    }
}
