/*
 * Lets the user pick the username (and its channel) before moving on to PIN creation. Arguments
 * can fix the username in advance; otherwise the presenter fetches the user's usernames, and the
 * reply comes back through onUsernameSuccess or onUsernameFailed. The first entry is preselected,
 * and a picker dialog lets the user change it. The submit button passes the chosen username and
 * channel to NativeCreatePinFragment. It fetches or reopens the picker instead when nothing has
 * been chosen yet.
 */
package com.garrivik.milestone.native_auth.registration_signin.usercredentials

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import com.garrivik.R
import com.garrivik.milestone.base.BaseActivity
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.core.user.models.UsernameListData
import com.garrivik.milestone.native_auth.createspot.fragments.NativeCreatePinFragment
import com.garrivik.milestone.theme.GenericNativeSpotTheme
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCTextView

class NativeSetUsernameFragment : BaseFragment(), NativeSetUsernamePresenterContract.View {

    /**
     * Channel of the chosen entry. It is set only from a fetched list entry, so it stays null when
     * the username came from the arguments alone.
     */
    internal var selectedChannelId: String? = null
    private var presenter: NativeSetUsernamePresenter? = null
    /**
     * When true the username is fixed: the arrow is hidden, no fetch happens, and taps on the name
     * only redisplay it.
     */
    private var isUsernameSet: Boolean = false
    /**
     * Cached fetch result. While it is null or empty, taps trigger a fetch; once it holds entries,
     * taps open the picker instead.
     */
    private var usernameList: java.util.ArrayList<UsernameListData>? = null
    internal var username: String? = null
    private lateinit var titleTextView: SCTextView
    private lateinit var messageTextView: SCTextView
    internal lateinit var userNameTextView: SCTextView
    private lateinit var ivArrow: ImageView
    private lateinit var ivLine: ImageView
    private lateinit var createPinButton: LoadingButton


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read before any view exists, so setData can rely on isUsernameSet and
        // username.
        initBundle()
        initPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_set_user_name, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is attached before setData runs, because getUsernames shows progress and errors
        // only while a view is attached.
        presenter?.attachView(this)
        presenter?.registerEventBus()

        titleTextView = view.findViewById<View>(R.id.title_text_view) as SCTextView
        messageTextView = view.findViewById<View>(R.id.message_text_view) as SCTextView
        userNameTextView = view.findViewById<View>(R.id.username_text_view) as SCTextView
        ivArrow = view.findViewById<View>(R.id.iv_arrow) as ImageView
        ivLine = view.findViewById<View>(R.id.iv_line) as ImageView
        createPinButton = view.findViewById<View>(R.id.submit_button) as LoadingButton

        setTheme()
        setData()
        registerListeners()
    }

    override fun onDestroyView() {
        unregisterListeners()
        presenter?.detachView()
        presenter?.unRegisterEventBus()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The presenter is released only here, not in onDestroyView, so it outlives view
        // recreation.
        presenter = null
        super.onDestroy()
    }

    override fun onUsernameSuccess(usernameList: java.util.ArrayList<UsernameListData>) {
        // An empty result shows an error and leaves the current selection and cache unchanged.
        if (ObjectHelper.isEmpty(usernameList)) {
            showErrorMessage(R.string.unable_to_username)
        } else {
            runOnUIThread(object : Runnable {
                override fun run() {
                    this@NativeSetUsernameFragment.usernameList = usernameList
                    if (!ObjectHelper.isEmpty(usernameList)) {
                        // The first entry is preselected. With three entries, entry 0 is shown and
                        // the picker also opens; a single entry is selected without a dialog.
                        username = usernameList!![0].id
                        selectedChannelId = usernameList!![0].channel
                        userNameTextView.setText(username)
                    }
                    if (ObjectHelper.getSize(usernameList) > 1) {
                        showUsernameDialog()
                    }
                }
            })
        }
    }

    override fun onUsernameFailed(message: String) {
        runOnUIThread(object : Runnable {
            override fun run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            }
        })
    }

    override fun errorUsername(message: String) {
        runOnUIThread(object : Runnable {
            override fun run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Progress is shown only when the host activity is a BaseActivity; any other host shows
     * nothing.
     */
    override fun showProgress() {
        val activity = activity
        if (activity != null && activity is BaseActivity) {
            activity.showProgressDialog("/user/email_mobile/list")
        }
    }

    override fun hideProgress() {
        val activity = activity
        if (activity != null && activity is BaseActivity) {
            activity.dismissProgressDialog()
        }
    }

    private fun initBundle() {
        val bundle = arguments
        if (bundle != null) {
            // Missing arguments leave isUsernameSet false and username null, which makes the
            // screen fetch on first display.
            isUsernameSet = bundle.getBoolean(NativeSetUsernameFragment.EXTRA_IS_USERNAME_SET)
            username = bundle.getString(NativeSetUsernameFragment.EXTRA_USERNAME)
        }
    }

    private fun initPresenter() {
        if (presenter == null) {
            val userService = UserService.getInstance()
            // Throws if UserService.getInstance returns null.
            presenter = NativeSetUsernamePresenter(userService!!)
        }
    }

    /**
     * Request to load list of usernames for the current user
     */
    private fun loadUsernameList() {
        // A fixed username is just redisplayed; otherwise the first tap fetches and later taps
        // reuse the cached list.
        if (!isUsernameSet) {
            if (ObjectHelper.isEmpty(usernameList)) {
                presenter?.getUsernames()
            } else {
                showUsernameDialog()
            }
        } else {
            userNameTextView.text = username
        }
    }

    /**
     * Add listeners to respective views
     */
    private fun registerListeners() {
        userNameTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                loadUsernameList()
            }
        })
        ivArrow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                loadUsernameList()
            }
        })
        createPinButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Without a chosen username the button does not proceed; it falls back to the same
                // fetch-or-pick logic as tapping the name.
                if (ObjectHelper.isEmpty(username)) {
                    if (ObjectHelper.isEmpty(usernameList)) {
                        presenter?.getUsernames()
                    } else {
                        showUsernameDialog()
                    }
                } else {
                    if (activity != null) {
                        val argument = Bundle()
                        // The username and channel are handed on under these keys; the channel may
                        // be null, as noted on selectedChannelId.
                        argument.putString("BUNDLE_USERNAME", username)
                        argument.putString("BUNDLE_SELECTED_USER_CHANNEL", selectedChannelId)
                        FragmentUtils.getInstance().loadFragmentWithTagForReplace(context as Activity, NativeCreatePinFragment::class.java!!, argument, true)
                    }
                }
            }
        })
    }

    private fun unregisterListeners() {
        ivArrow.setOnClickListener(null)
        createPinButton.setOnClickListener(null)
    }

    private fun setData() {
        // After view recreation the cached list is still held, so no second request is sent.
        if (!isUsernameSet && ObjectHelper.isEmpty(usernameList)) {
            presenter?.getUsernames()
        }
        if (isUsernameSet) {
            ivArrow.visibility = View.GONE
        } else {
            ivArrow.visibility = View.VISIBLE
        }
        if (!ObjectHelper.isEmpty(username)) {
            userNameTextView.text = username
        }

    }

    private fun setTheme() {
        val view = view
        if (view != null) {
            GenericNativeSpotTheme.getInstance(activity).setUsernameTheme(view!!)
        }
    }

    private fun showUsernameDialog() {
        val activity = activity
        if (activity != null) {
            val dialog = NativeUsernameDialog()
            val bundle = Bundle()
            // The dialog gets the cached list through its arguments, so it only shows what was
            // last fetched.
            bundle.putParcelableArrayList("username_list", usernameList)
            dialog.arguments = bundle
            dialog.setOnItemClickListener(object : NativeUsernameAdapter.OnItemClickListener {
                override fun onItemClick(view: View, holder: NativeUsernameAdapter.UsernameVH, data: UsernameListData?) {
                    Logger.d("selected " + data)
                    // A null item only closes the dialog and keeps the previous selection.
                    data?.let {
                        selectedChannelId = data!!.channel
                        username = data!!.id
                        userNameTextView.text = username
                    }
                    dialog.dismiss()
                }
            })
            dialog.show(activity.supportFragmentManager, dialog.tag)
        }

    }

    companion object {
        const val EXTRA_IS_USERNAME_SET = "extra_is_username_set"
        const val EXTRA_USERNAME = "extra_username"
    }
}
