/*
 * Shows the outcome of an invite flow: a read-only list of the invited users and a title reporting
 * how many invites succeeded. onCreate reads the list, the success count, an optional stack tag
 * and a new-user flag from the arguments. onViewCreated then sets the title, wires the two buttons
 * and the list, and applies the theme. The "go to network" button leaves for the spot home, using
 * the spot held in SpotHomeUtilsMemoryCache. The "add more users" button and back navigation pop
 * the back stack to an earlier invite screen.
 */
package com.garrivik.milestone.inviteuser

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.R
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.base.marker.TitleOnly
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.groups.adapters.AddUsersAdapter
import com.garrivik.milestone.models.NewUser
import com.garrivik.milestone.native_auth.createspot.fragments.NativeInviteUserOptionFragment
import com.garrivik.milestone.theme.GenericNativeSpotTheme
import com.garrivik.milestone.userdirectory.UserDirectoryFragment
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.views.custom.LoadingButton

class InviteStatusFragment : BaseFragment(), TitleOnly, HandleBackPress {

    //Region: Variable Declaration Section
    private var noOfSuccessfulInvites: Int = 0
    /**
     * Stays null if the fragment has no arguments; initializeViews dereferences it with !!, so
     * onCreate must have set it first.
     */
    private var usersList: ArrayList<NewUser>? = null
    private lateinit var inviteStatusRecyclerView: RecyclerView
    private lateinit var usersAdapter: AddUsersAdapter
    private lateinit var goToNetworkButton: LoadingButton
    private lateinit var addMoreUserButton: LoadingButton
    /**
     * Only whether this is null is ever checked: null makes "add more users" return to
     * InviteUserOptionFragment, any value to NativeInviteUserOptionFragment.
     */
    private var fragmentStackTag: String? = null
    /**
     * Read from IS_NEW_USER with a default of false; when true the network button calls
     * loadThumbsignInPage instead of opening the spot home.
     */
    private var isNewUser: Boolean = false

    companion object {
        const val FRAGMENT_STACK_TAG = "fragment_stack_tag"
        const val IS_NEW_USER = "IS_NEW_USER"
    }
    //End region

    //Region: Private methods
    /**
     * Method to initialize the views
     */
    private fun initializeViews(view: View) {
        inviteStatusRecyclerView = view.findViewById(R.id.rv_invite_users_status)
        goToNetworkButton = view.findViewById(R.id.btn_go_to_my_network)
        addMoreUserButton = view.findViewById(R.id.add_more_users_button)
        addMoreUserButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        goToNetworkButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        goToNetworkButton.setButtonOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                //It needs SPOT detail to open Spot home
                val currentSpotInfo: Spot = SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo
                if (isNewUser){
                    loadThumbsignInPage(currentSpotInfo)
                } else {
                    val bundle = Bundle()
                    // The spot goes into the bundle under "current_channel", the key this bundle
                    // is built with for loadSpotHome.
                    bundle.putParcelable("current_channel", currentSpotInfo)
                    FragmentUtils.getInstance()
                        .loadSpotHome(activity!!, bundle, false)
                }
            }
        })

        addMoreUserButton.setButtonOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (fragmentStackTag == null) {
                    // Flag 0 is non-inclusive, so entries above the named one are removed and that
                    // option screen ends up on top.
                    parentFragmentManager.popBackStackImmediate(InviteUserOptionFragment::class.java.simpleName, 0)
                } else {
                    parentFragmentManager.popBackStackImmediate(NativeInviteUserOptionFragment::class.java.simpleName, 0)
                }
            }
        })

        val context = this.context
        // The list is only set up while a context is available; without one the adapter stays
        // uninitialised.
        context?.let {
            usersAdapter = AddUsersAdapter()
            usersAdapter.initUsers(usersList!!)
            // Turns off selection so the rows only show status and cannot be picked.
            usersAdapter.enableSelection = false
            val linearLayoutManager = LinearLayoutManager(it, RecyclerView.VERTICAL, false)
            inviteStatusRecyclerView.layoutManager = linearLayoutManager
            inviteStatusRecyclerView.adapter = usersAdapter
            val dividerItemDecoration = DividerItemDecoration(it, DividerItemDecoration.VERTICAL)
            // If the drawable cannot be loaded, the decoration keeps its default divider.
            ContextCompat.getDrawable(it, R.drawable.divider_drawable)?.let { drawable -> dividerItemDecoration.setDrawable(drawable) }
            inviteStatusRecyclerView.addItemDecoration(dividerItemDecoration)
        }
    }

    /**
     * Looks up the fragment by a tag equal to its class's simple name. It returns false without
     * touching the stack if none is found; otherwise it returns the result of the non-inclusive
     * pop.
     */
    private fun popToFragment(fragmentName: String): Boolean {
        val fragment: Fragment? =
            parentFragmentManager.findFragmentByTag(fragmentName)
        Logger.d("trying to pop $fragmentName $fragment")
        return fragment?.let {
            parentFragmentManager.popBackStackImmediate(fragmentName, 0)
        }
                ?: false
    }
    //End region

    //Region: Public methods
    private fun setTheme() {
        view?.let { GenericNativeSpotTheme.getInstance(context).invitationStatusTheme(it) }
    }

    override fun handleBack() {
        // Pop to the first of these fragments found on the back stack, checked in this order
        if (!popToFragment(UserDirectoryFragment::class.java.simpleName)) {
            if (!popToFragment(InviteUserOptionFragment::class.java.simpleName)) {
                popToFragment(NativeInviteUserOptionFragment::class.java.simpleName)
            }
        }
    }

    override fun setupActionBar() {
        super.setupActionBar()
        // Singular only when the count is 1 (or negative). For example, 1 gives "user invited",
        // while 0 or 3 take the plural string formatted with that count.
        if (noOfSuccessfulInvites <= 1 && noOfSuccessfulInvites != 0){
            setTitle(getString(R.string.user_invited_successfully))
        } else {
            val stringToTitle = getString(R.string.users_invited_successfully)
            setTitle(String.format(stringToTitle, noOfSuccessfulInvites))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key yields an empty list, so the adapter still receives a non-null list.
            usersList = if (it.containsKey("BUNDLE_INVITE_USERS_STATUS_LIST")) {
                it.getParcelableArrayList("BUNDLE_INVITE_USERS_STATUS_LIST")
            } else {
                ArrayList()
            }
            // Defaults to 0, which setupActionBar shows with the plural title.
            noOfSuccessfulInvites = if (it.containsKey("BUNDLE_INVITE_USERS_STATUS_COUNT")) {
                it.getInt("BUNDLE_INVITE_USERS_STATUS_COUNT")
            } else {
                0
            }
            fragmentStackTag = it.getString(FRAGMENT_STACK_TAG)
            isNewUser = it.getBoolean(IS_NEW_USER, false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_invite_status, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Re-applies the title each time the fragment returns to the foreground, since another
        // screen may have changed the action bar.
        setupActionBar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setTheme runs last because it works on the fragment's view, which is only available once
        // onCreateView has returned and initializeViews has set up the buttons.
        setupActionBar()
        initializeViews(view)
        setTheme()
    }

    //End region

}
