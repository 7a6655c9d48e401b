/*
 * Shows notification settings in a RecyclerView as a flat list of group headers, subgroup labels
 * and checkbox rows, and keeps each checkbox's on/off state in a SparseBooleanArray keyed by list
 * position. addItem appends a model and, for settings, stores its starting value at that position.
 * getItemViewType picks one of three row kinds, onCreateViewHolder inflates the matching binding,
 * and onBindViewHolder hands each holder its model. Tapping a setting row flips the stored value
 * and the checkbox, and getNotificationSettingsState reads those values back into a JSON object
 * keyed by each setting's keyName.
 */
package com.garrivik.milestone.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.databinding.FragmentNotificationGroupBinding
import com.garrivik.databinding.FragmentNotificationSubgroupBinding
import com.garrivik.databinding.FragmentNotificationTitleBinding
import com.garrivik.milestone.notifications.NotificationSetting
import com.garrivik.milestone.notifications.NotificationUIModel
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import org.json.JSONObject

class NotificationSettingsAdapter(private val context: Context,
                                  private var notificationUIModels: ArrayList<NotificationUIModel>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Checked state per adapter position, used for Setting rows only. Settings passed in through
     * the constructor get no entry here, so they read as false until tapped.
     */
    private val valuesArray = SparseBooleanArray()

    companion object {
        // View-type ids that onCreateViewHolder switches on; getItemViewType returns the same
        // numbers 0, 1 and 2 as literals.
        const val GROUP_VIEW_TYPE = 0
        const val SUB_GROUP_VIEW_TYPE = 1
        const val SETTING_VIEW_TYPE = 2
    }

    /**
     * Add item to the list and update the size of list
     *
     * @param notificationUIModel [NotificationUIModel]
     */
    fun addItem(notificationUIModel: NotificationUIModel) {
        notificationUIModels.add(notificationUIModel)
        // indexOf gives the position of the first element equal to the model. For a freshly
        // appended model that is normally the last index, e.g. 4 after a list of 4.
        val indexOf = notificationUIModels.indexOf(notificationUIModel)
        if (notificationUIModel is NotificationUIModel.Setting) {
            // Seeds the stored value so the checkbox first shows the setting's own value rather
            // than false.
            valuesArray.put(indexOf, notificationUIModel.notificationSetting.value)
        }
        // Tells RecyclerView about the single new row so it can animate it in instead of rebinding
        // the whole list.
        notifyItemInserted(indexOf)
    }

    override fun getItemCount(): Int = notificationUIModels.size

    override fun getItemViewType(position: Int): Int {
        // Each sealed model subtype maps to its own row layout. The order of the checks does not
        // matter because a model is only one subtype.
        val model = notificationUIModels[position]
        return if (model is NotificationUIModel.Group) {
            0
        } else if (model is NotificationUIModel.SubGroup) {
            1
        } else if (model is NotificationUIModel.Setting) {
            2
        } else {
            return super.getItemViewType(position)
        }
    }

    /**
     * The method returns state of all settings
     *
     * @return [JSONObject] state
     */
    fun getNotificationSettingsState(): JSONObject {
        val json = JSONObject()
        // Only Setting rows carry values. Headers and subgroups are skipped.
        val settingsList = notificationUIModels.filterIsInstance<NotificationUIModel.Setting>()
        settingsList.forEach { setting ->
            json.put(setting.notificationSetting.keyName,
                    valuesArray[notificationUIModels.indexOf(setting), false])
        }
        return json
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NotificationGroupViewHolder) {
            // The cast relies on getItemViewType having chosen this holder type for the same
            // position.
            val model = notificationUIModels[holder.adapterPosition] as NotificationUIModel.Group
            holder.bind(model.headerName)
        } else if (holder is NotificationSubGroupViewHolder) {
            val model = notificationUIModels[holder.adapterPosition] as NotificationUIModel.SubGroup
            holder.bind(model.groupLabel)
        } else if (holder is NotificationSettingViewHolder) {
            val model = notificationUIModels[holder.adapterPosition] as NotificationUIModel.Setting
            // The position is passed along so the click handler toggles the matching entry in
            // valuesArray.
            holder.bind(model.notificationSetting, holder.adapterPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            GROUP_VIEW_TYPE -> NotificationGroupViewHolder(FragmentNotificationGroupBinding.inflate(LayoutInflater.from(context), parent, false))
            SUB_GROUP_VIEW_TYPE -> NotificationSubGroupViewHolder(FragmentNotificationSubgroupBinding.inflate(LayoutInflater.from(context), parent, false))
            SETTING_VIEW_TYPE -> NotificationSettingViewHolder(FragmentNotificationTitleBinding.inflate(LayoutInflater.from(context), parent, false))
            else -> super.createViewHolder(parent, viewType)
        }

    inner class NotificationGroupViewHolder(val mBinding: FragmentNotificationGroupBinding) :
            RecyclerView.ViewHolder(mBinding.root) {

        fun bind(headerName: String) {
            // Text colour comes from the app theme on every bind, so recycled rows pick up the
            // current theme.
            ColoriseUtil.coloriseText(mBinding.groupName,
                    AppTheme.getInstance(context).darkTextColor)
            mBinding.groupName.text = headerName
        }
    }

    inner class NotificationSubGroupViewHolder(val mBinding: FragmentNotificationSubgroupBinding) :
            RecyclerView.ViewHolder(mBinding.root) {

        fun bind(headerName: String) {
            ColoriseUtil.coloriseText(mBinding.subGroupName,
                    AppTheme.getInstance(context).darkTextColor)
            mBinding.subGroupName.text = headerName
        }
    }

    inner class NotificationSettingViewHolder(val mBinding: FragmentNotificationTitleBinding) :
            RecyclerView.ViewHolder(mBinding.root) {

        fun bind(notificationSetting: NotificationSetting, index: Int) {
            ColoriseUtil.coloriseText(mBinding.notificationSettingsName,
                    AppTheme.getInstance(context).darkTextColor)
            // Unchecked boxes use the dark text colour and checked boxes use the theme's primary
            // colour.
            val colorStateList = ColorStateList(
                    arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)),
                    intArrayOf(AppTheme.getInstance(context).darkTextColor,
                            AppTheme.getInstance(context).primaryColor))
            CompoundButtonCompat.setButtonTintList(mBinding.notificationSettingsCheckbox,
                    colorStateList)
            mBinding.notificationSettingsName.text = notificationSetting.name
            // The key name is stored on the checkbox as its tag so the setting can be identified
            // from the view.
            mBinding.notificationSettingsCheckbox.tag = notificationSetting.keyName
            // The box is reset from valuesArray on every bind because recycled holders may still
            // show the state of another row.
            mBinding.notificationSettingsCheckbox.isChecked = valuesArray[index, false]

            // The whole row is the touch target. The position captured at bind time selects which
            // stored value flips, and the checkbox is updated directly so no rebind is needed.
            mBinding.root.setOnClickListener {
                val value = valuesArray[index, false]
                valuesArray.put(index, !value)
                mBinding.notificationSettingsCheckbox.isChecked = !value
            }
        }
    }
}
