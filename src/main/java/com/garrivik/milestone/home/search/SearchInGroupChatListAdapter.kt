/*
 * Feeds a RecyclerView with the rows of the in-group/chat search and keeps them in step with
 * paging and joins. The list is filled with initDataList and grown page by page with
 * appendDataList, while addLoader and removeLoader put a single loader row at its end. After a
 * join, updateFeedGroup or updateJoinedGroupStatus patch it. Each row's type picks its view
 * holder: titles, one-to-one chats, and groups or group chats, with any other type drawn as a bare
 * progress bar. Join taps go out through the OnJoinClick set on the adapter, and searchIn, fixed
 * at construction, decides whether group rows may offer joining.
 */
package com.garrivik.milestone.home.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import com.garrivik.R
import com.garrivik.databinding.ItemSearchInGroupChatGroupBinding
import com.garrivik.databinding.ItemSearchInGroupChatIndividualBinding
import com.garrivik.databinding.ItemSearchInGroupChatTitleBinding
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.theme.GenericSpotThemeImpl
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper

/**
 * Rows of the in-group/chat search: section titles, groups (with a join button when the mode is
 * the unjoined-group search or the chat search's "all groups" section), group chats, one-to-one
 * chats and, at the end while a page loads, one loader row.
 */
class SearchInGroupChatListAdapter(private val searchIn: String) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Must differ from each of SearchInGroupChatListFragment's TYPE_* values, because
         * onCreateViewHolder checks those first and a clash would inflate loader rows as that
         * kind.
         */
        const val TYPE_LOADER = 104
    }

    /**
     * Set through setOnJoinClick; with none set, a tap on a join button still shows its progress
     * bar but sends nothing.
     */
    interface OnJoinClick {
        fun joinGroup(groupId: String)
    }

    /**
     * The single source of rows: positions, view types and every notify call refer to this list.
     */
    private val dataList: ArrayList<SearchInGroupChatModel> = ArrayList()
    private var onJoinClick: OnJoinClick? = null

    fun setOnJoinClick(onJoinClick: OnJoinClick?) {
        this.onJoinClick = onJoinClick
    }

    /**
     * Hands back the backing list itself rather than a copy, so changes made through it are not
     * announced to the RecyclerView by any notify call.
     */
    fun getDataList(): ArrayList<SearchInGroupChatModel> = dataList

    /**
     * Gives null for any position outside the list instead of throwing.
     */
    fun getDataAt(position: Int): SearchInGroupChatModel? = dataList.getOrNull(position)

    /**
     * A null list simply empties the rows; the whole list is redrawn because the new positions
     * need not line up with the old ones.
     */
    fun initDataList(list: ArrayList<SearchInGroupChatModel>?) {
        dataList.clear()
        list?.let { dataList.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * New rows go after whatever is last, so a loader row still at the end would sit above them;
     * calling removeLoader first keeps the loader out of the middle. With 20 rows and 10 new ones,
     * the range 20 to 29 is announced.
     */
    fun appendDataList(list: ArrayList<SearchInGroupChatModel>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        val start = dataList.size
        dataList.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    /**
     * Adds one loader row at the end, only to a non-empty list that does not end in one already.
     */
    fun addLoader() {
        // An empty list never gets a loader, and a second call adds nothing while the last row is
        // already one.
        if (dataList.isNotEmpty() && dataList.last().type != TYPE_LOADER) {
            dataList.add(SearchInGroupChatModel(TYPE_LOADER, 0))
            notifyItemInserted(dataList.size - 1)
        }
    }

    fun removeLoader() {
        if (dataList.isNotEmpty() && dataList.last().type == TYPE_LOADER) {
            dataList.removeAt(dataList.size - 1)
            // After removeAt the size has dropped by one, so it equals the old last index: with 11
            // rows, the loader at 10 is removed and position 10 is announced.
            notifyItemRemoved(dataList.size)
        }
    }

    /**
     * Puts the group (with its new status) in the group row at position; a position that holds no
     * group row (e.g. -1 when the presenter did not find it) changes nothing.
     */
    fun updateFeedGroup(group: Groups, position: Int) {
        val model = dataList.getOrNull(position) ?: return
        // Only rows whose group is already set are touched, so title rows and one-to-one chat rows
        // keep their content; a group chat row that carries its own group is replaced too.
        if (model.group != null) {
            model.group = group
            notifyItemChanged(position)
        }
    }

    /**
     * A joined group leaves the list of groups to join: its group rows are removed, and so is a
     * section title left with no rows under it.
     */
    fun updateJoinedGroupStatus(group: Groups) {
        // Matches by group id and only on rows of TYPE_GROUP, so a group chat row for the same
        // group stays.
        val changed = dataList.removeAll {
            it.type == SearchInGroupChatListFragment.TYPE_GROUP &&
                    ObjectHelper.isExactlySame(it.group?.get_id(), group.get_id())
        }
        // Nothing removed means the list is unchanged, so no refresh is made.
        if (!changed) {
            return
        }
        val iterator = dataList.listIterator()
        while (iterator.hasNext()) {
            val index = iterator.nextIndex()
            val model = iterator.next()
            if (model.type == SearchInGroupChatListFragment.TYPE_TITLE) {
                // Reads the row right under this title in the list as it now stands, which the
                // iterator has not reached yet. Example: [title A, group, title B] loses the group
                // and becomes [title A, title B]; title A is followed by a title and goes, then
                // title B is followed by nothing and goes too.
                val next = dataList.getOrNull(index + 1)
                if (next == null || next.type == SearchInGroupChatListFragment.TYPE_TITLE) {
                    iterator.remove()
                }
            }
        }
        // Rows may have left from several places at once, so the whole list is redrawn instead of
        // each removal being announced.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = dataList.size

    /**
     * The row's own type doubles as the view type that onCreateViewHolder switches on.
     */
    override fun getItemViewType(position: Int): Int = dataList[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            SearchInGroupChatListFragment.TYPE_TITLE ->
                TitleViewHolder(ItemSearchInGroupChatTitleBinding.inflate(inflater, parent, false))
            SearchInGroupChatListFragment.TYPE_CHAT_INDIVIDUAL ->
                IndividualViewHolder(ItemSearchInGroupChatIndividualBinding.inflate(inflater, parent, false))
            SearchInGroupChatListFragment.TYPE_GROUP, SearchInGroupChatListFragment.TYPE_CHAT_GROUP ->
                GroupViewHolder(ItemSearchInGroupChatGroupBinding.inflate(inflater, parent, false))
            else -> {
                // Every type not matched above, TYPE_LOADER included, gets a plain full-width
                // frame holding a progress bar.
                val frame = FrameLayout(parent.context)
                frame.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                frame.addView(ProgressBar(parent.context))
                LoaderViewHolder(frame)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = dataList[position]
        // Loader holders match no branch, since nothing they show depends on the row.
        when (holder) {
            is TitleViewHolder -> holder.binding.tvTitle.setText(model.titleRes)
            is IndividualViewHolder -> holder.bind(model)
            is GroupViewHolder -> holder.bind(model)
        }
    }

    inner class TitleViewHolder(val binding: ItemSearchInGroupChatTitleBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class LoaderViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class IndividualViewHolder(private val binding: ItemSearchInGroupChatIndividualBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(model: SearchInGroupChatModel) {
            val chat = model.chat
            val user = chat?.get_user()
            // Missing fields become empty text, so a reused holder never keeps an earlier chat's
            // name, job title or message.
            binding.tvTitle.text = user?.name ?: ""
            binding.individualName1.text = user?.jobTitle ?: ""
            binding.tvDescription.text = chat?.text ?: ""
            binding.tvTime.visibility = View.GONE
            binding.groupBadge.visibility = View.GONE
            // The mute icon shows only for an existing chat whose notifications are off; a null
            // chat hides it.
            binding.muteGrp.visibility = if (chat != null && !chat.isNotify) View.VISIBLE else View.GONE
            GlideUtils.loadImage(user?.thumbNailImage, R.drawable.ic_chatlist_placeholder, binding.ivGroupPhoto)
            GenericSpotThemeImpl.getInstance(itemView.context).searchChatGroupListItemTheme(itemView)
        }
    }

    inner class GroupViewHolder(private val binding: ItemSearchInGroupChatGroupBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * A group chat row shows the chat's group and never a join button; a group row shows one
         * (a lock for a GATED group, whose join is a request) unless the mode is the joined-group
         * search or the group is joined or asked for already.
         */
        fun bind(model: SearchInGroupChatModel) {
            val isChat = model.type == SearchInGroupChatListFragment.TYPE_CHAT_GROUP
            // A group chat row falls back to its chat's group when no group was put on the row,
            // while a group row uses only its own group.
            val group: Groups? = if (isChat && model.group == null) model.chat?.get_group() else model.group
            binding.tvTitle.text = group?.name ?: ""
            // A group chat row shows the chat's text, and a group row shows the group description.
            binding.tvDescription.text = if (isChat) model.chat?.text ?: "" else group?.description ?: ""
            // Every bind resets these views, both join progress bars included, because holders are
            // reused across rows and would otherwise keep an earlier row's state.
            binding.tvTime.visibility = View.GONE
            binding.tvFeedStatusTxt.visibility = View.GONE
            binding.pbGroupExploreJoin.visibility = View.GONE
            binding.pbGroupExploreJoinLock.visibility = View.GONE
            val unread = group?.unreadCount ?: 0
            // A null group counts as 0 unread, which hides the badge.
            binding.groupBadge.visibility = if (unread > 0) View.VISIBLE else View.GONE
            binding.groupBadge.text = unread.toString()
            // The mute icon applies only to a group the user is a member of and has notifications
            // off for.
            binding.muteGrp.visibility = if (group != null && group.isMember && !group.isNotify) View.VISIBLE else View.GONE
            GlideUtils.loadImage(group?.icon, R.drawable.ic_group_placeholder_iv, binding.ivGroupPhoto)

            val gated = "GATED".equals(group?.security, ignoreCase = true)
            val status = group?.status
            // A request counts as made only for a GATED group whose status is pending or rejected,
            // in any letter case; a group that is not gated with status pending still gets a join
            // button.
            val requested = gated && ("pending".equals(status, ignoreCase = true) ||
                    "rejected".equals(status, ignoreCase = true))
            // Group chat rows, rows with no group and the joined-group search never offer joining.
            val showJoin = !isChat && group != null &&
                    !ObjectHelper.isExactlySame(searchIn, SearchInGroupChatListFragment.SEARCH_IN_GROUP_JOINED)
            if (!showJoin) {
                binding.flJoinGroup.visibility = View.GONE
                binding.flJoinGroupLock.visibility = View.GONE
                binding.tvGroupExploreJoined.visibility = View.GONE
            } else if (group!!.isMember || "joined".equals(status, ignoreCase = true) || requested) {
                // Here the group is not null, because showJoin required it. This branch is for a
                // member, a status of joined, or a request already made. Example: a GATED group
                // with status Rejected gives requested true and the label request_declined.
                binding.flJoinGroup.visibility = View.GONE
                binding.flJoinGroupLock.visibility = View.GONE
                binding.tvGroupExploreJoined.visibility = View.VISIBLE
                binding.tvGroupExploreJoined.setText(
                    if (!requested) R.string.txt_joined
                    else if ("pending".equals(status, ignoreCase = true)) R.string.request_pending
                    else R.string.request_declined
                )
            } else {
                // Click listeners are set only in this branch, where a button is visible; in the
                // other branches both buttons are gone, so a listener left from an earlier row
                // cannot be tapped.
                binding.tvGroupExploreJoined.visibility = View.GONE
                // A GATED group shows the lock button in place of the plain one; both make the
                // same join call, each with its own progress bar.
                binding.flJoinGroup.visibility = if (gated) View.GONE else View.VISIBLE
                binding.flJoinGroupLock.visibility = if (gated) View.VISIBLE else View.GONE
                binding.flJoinGroup.setOnClickListener { join(group, binding.pbGroupExploreJoin) }
                binding.flJoinGroupLock.setOnClickListener { join(group, binding.pbGroupExploreJoinLock) }
            }
            // Group chat rows and group rows take different themes from the same theme instance.
            GenericSpotThemeImpl.getInstance(itemView.context).let {
                if (isChat) it.searchChatGroupListItemTheme(itemView) else it.searchGroupListItemTheme(itemView)
            }
        }

        /**
         * The progress shows until the row is bound again with the answer.
         */
        private fun join(group: Groups, progress: View) {
            progress.visibility = View.VISIBLE
            onJoinClick?.joinGroup(group.get_id())
        }
    }
}
