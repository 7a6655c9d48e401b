/*
 * Shows a three-row list of ways to add users to a spot: invite from contacts, invite manually, or
 * share a QR code. onViewCreated builds the adapter from actionList, attaches the click listener
 * and starts a background request through ShareQrCodeRunnable. While the fragment is resumed it is
 * registered on the event bus, and a ShareQRCodeEvent stores the link and refreshes the QR row.
 * The adapter hands back the loaded QR bitmap through onImageLoaded, and sharing later uses that
 * bitmap with the stored link. As a child of NativeInviteUserOptionFragment it leaves the action
 * bar alone and passes back presses to that parent.
 */
package com.garrivik.milestone.inviteuser

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrivik.R
import com.garrivik.databinding.FragmentInviteUserInSpotBinding
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.ShareQRCodeEvent
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.native_auth.createspot.fragments.NativeInviteUserOptionFragment
import com.garrivik.milestone.permision.PermissionResult
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.GenericSpotThemeImpl
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.ShareImageUtils
import com.garrivik.milestone.utils.GarriVikUtils
import com.squareup.otto.Subscribe

class InviteUserOptionFragment : BaseFragment(), BackAndTitleOnly {
  /**
   * Set only by the adapter's onImageLoaded callback; stays null until the QR image has loaded,
   * and is then passed to sharing as it is.
   */
  private var qrcodeBitmap: Bitmap? = null
  /**
   * Read from arguments in onCreate; when true, setupActionBar does nothing, back presses are
   * consumed, and opened screens get the parent's stack tag.
   */
  private var isChildFragment: Boolean = false
  private var isNewUser: Boolean = false
  private lateinit var fragmentInviteUserInSpotBinding: FragmentInviteUserInSpotBinding
  private var mInviteUserOptionAdapter: InviteUserOptionAdapter? = null
  /**
   * Null until a ShareQRCodeEvent arrives; it is put into the share message text.
   */
  private var qrcodeLink: String? = null

  companion object {
    const val IS_CHILD_FRAGMENT = "IS_CHILD_FRAGMENT"
    const val IS_NEW_USER = "IS_NEW_USER"
    // Positions of the options in the list
    const val INVITE_CONTACT = 0
    const val INVITE_MANUAL = 1
    const val SHARE_QR = 2
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.let { bundle ->
      isChildFragment = bundle.getBoolean(IS_CHILD_FRAGMENT, false)
      isNewUser = bundle.getBoolean(IS_NEW_USER, false)
    }
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    fragmentInviteUserInSpotBinding =
        FragmentInviteUserInSpotBinding.inflate(inflater, container, false)

    return fragmentInviteUserInSpotBinding.root
  }

  override fun onDestroyView() {
    // Drops the listener so the adapter, which may outlive this view, no longer calls back into
    // this fragment.
    mInviteUserOptionAdapter?.let {
      it.setOnItemClick(null)
    }

    super.onDestroyView()
  }

  override fun onFragmentBackPressed(): Boolean {
    // A child consumes the press (returns true) even when its parent is some other type and
    // nothing is delegated; otherwise false lets the default back handling run.
    if (isChildFragment) {
      if (parentFragment is NativeInviteUserOptionFragment) {
        (parentFragment as NativeInviteUserOptionFragment).onFragmentBackPressed()
      }
      return true
    } else {
      return false
    }
  }

  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    if (!hidden) {
      setupActionBar()
    }
  }

  override fun onPause() {
    super.onPause()
    // Paired with the register in onResume, so ShareQRCodeEvent is only handled while this
    // fragment is resumed; events posted outside that window never reach this handler.
    BusProvider.getInstance().unregister(this)
  }

  override fun onResume() {
    super.onResume()
    setupActionBar()
    BusProvider.getInstance().register(this)
  }

  override fun onViewCreated(
      view: View,
      savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    setupActionBar()
    GenericSpotThemeImpl.getInstance(activity).inviteOptionTheme(view)
    // initUi must run before setListener, because setListener reaches the adapter through a safe
    // call and would silently attach nothing if the adapter were still null.
    initUi()
    setListener()
    getShareQRCodeData()
  }

  override fun setupActionBar() {
    if (isChildFragment) {
      return
    }
    super.setupActionBar()

    setTitle(getString(R.string.text_add_users))
  }

  @Subscribe
  fun shareQRCodeEvent(event: ShareQRCodeEvent) {
    val shareCodeModel =
        event.shareCodeModel
    qrcodeLink = shareCodeModel.getUrl()
    // The bus delivers on the posting thread, so the adapter update is moved to the UI thread.
    runOnUIThread(object : Runnable {
      override fun run() {
        // Passing label_copy_link as the third argument gives the QR row a non-empty subTitle,
        // which enables copying in onSubTitleClick; before this event the row's subTitle is empty
        // and a subtitle tap does nothing.
        val model: InviteUserOptionModel = InviteUserOptionModel(
            getString(R.string.add_user_qr_title),
            getString(
                R.string.add_user_qr_action
            ),
            getString(
                R.string.label_copy_link
            ),
            imageUrl = event.shareCodeModel.url
        )
        mInviteUserOptionAdapter?.updateQRcodeData(model)
      }
    })
  }

  private fun actionList(): ArrayList<InviteUserOptionModel> {
    val inviteUserInSpotModels: MutableList<InviteUserOptionModel> = ArrayList(3)
    // Indexed add needs the indices in rising order starting at the current size (0, 1, 2);
    // inserting at an index past the size would throw.
    inviteUserInSpotModels.add(
        INVITE_CONTACT,
        InviteUserOptionModel(
            "", getString(
                R.string.add_user_contact_action
            ),
            resId = R.drawable.ic_contact
        )
    )
    inviteUserInSpotModels.add(
        INVITE_MANUAL,
        InviteUserOptionModel(
            "", getString(R.string.add_user_manual_action),
            resId = R.drawable.ic_manual_invite
        )
    )
    inviteUserInSpotModels.add(
        SHARE_QR,
        InviteUserOptionModel(
            getString(R.string.add_user_qr_title),
            getString(
                R.string.add_user_qr_action
            ),
        )
    )
    // The cast succeeds because the list was created as an ArrayList.
    return inviteUserInSpotModels as ArrayList<InviteUserOptionModel>
  }

  private fun checkPermissionAndShare() {
    if (!isPermissionsGranted(
            activity, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
        )
    ) {
      SCLogsManager.getSCLogger().logDebug("Asking user for Storage permission")
      askCompactPermissions(
          arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
          object : PermissionResult {
            override fun permissionForeverDenied() {
              SCLogsManager.getSCLogger().logDebug("Storage permission is denied forever")
            }

            override fun permissionGranted() {
              SCLogsManager.getSCLogger()
                  .logDebug("Storage permission is granted. Launching the share intent")
              // Runs only after the user grants the permission; a forever-denied result only logs
              // and shows no message.
              shareQRCodeData()
            }

            override fun permissionDenied() {
              SCLogsManager.getSCLogger().logDebug("Storage permission is denied. Showing error toast")
              Toast.makeText(activity, getString(R.string.message_storage_required), Toast.LENGTH_LONG).show()
            }
          })
    } else {
      SCLogsManager.getSCLogger().logDebug("Storage permission is already granted. Launching the share intent")
      shareQRCodeData()
    }
  }

  /**
   * Every opened invite screen gets IS_NEW_USER; only a child also gets fragment_stack_tag set to
   * the parent's simple class name.
   */
  private fun getFragmentStackBundle(): Bundle {
    val bundle = Bundle()
    bundle.putBoolean(
        IS_NEW_USER,
        isNewUser
    )
    if (isChildFragment) {
      bundle.putString(
          "fragment_stack_tag",
          NativeInviteUserOptionFragment::class.java.simpleName
      )
    }
    return bundle
  }

  private fun getShareQRCodeData() {
    GarriVikUtils.runOnBackground(ShareQrCodeRunnable)
  }

  private fun initUi() {
    fragmentInviteUserInSpotBinding.rvInviteUserInSpot.layoutManager =
        LinearLayoutManager(activity)
    mInviteUserOptionAdapter = InviteUserOptionAdapter(actionList())
    fragmentInviteUserInSpotBinding.rvInviteUserInSpot.adapter =
        mInviteUserOptionAdapter
  }

  private fun inviteContact() {
    // Both branches open InviteContactFragment with the same arguments; when the request is
    // denied, the fragment only logs and stays on this screen.
    if (isPermissionGranted(
            activity, "android.permission.READ_CONTACTS"
        )
    ) {
      Logger.d("Contact Permission granted, move to next")
      FragmentUtils
          .getInstance()
          .loadFragmentWithTagForAdd(
              activity,
              InviteContactFragment::class.java,
              getFragmentStackBundle(), true, false
          )
    } else {
      askCompactPermission(
          "android.permission.READ_CONTACTS",
          object : PermissionResult {
            override fun permissionForeverDenied() {
              Logger.d("Permission denied forever, should show open setting and enable from there")
            }

            override fun permissionGranted() {
              Logger.d("Contact Permission granted, move to next")
              FragmentUtils
                  .getInstance()
                  .loadFragmentWithTagForAdd(
                      activity,
                      InviteContactFragment::class.java,
                      getFragmentStackBundle(), true, false
                  )
            }

            override fun permissionDenied() {
              Logger.d("Permission denied, cannot move forward")
            }
          })
    }
  }

  private fun setListener() {
    mInviteUserOptionAdapter?.setOnItemClick(object : InviteUserOptionAdapter.OnItemClick {
      override fun onImageLoaded(image: Bitmap) {
        qrcodeBitmap = image
      }

      // Positions map to the companion constants; any other position matches no branch and is
      // ignored.
      override fun onClick(position: Int) {
        when (position) {
          INVITE_CONTACT -> {
            inviteContact()
          }
          INVITE_MANUAL -> {
            FragmentUtils
                .getInstance()
                .loadFragmentWithTagForAdd(
                    activity,
                    InviteManualFragment::class.java,
                    getFragmentStackBundle(), true, false
                )
          }
          SHARE_QR -> {
            checkPermissionAndShare()
          }
        }
      }

      override fun onSubTitleClick(data: InviteUserOptionModel) {
        if (!ObjectHelper.isEmpty(data.subTitle)) {
          // The !! on the next line throws if the fragment has no activity, because the safe call
          // yields null in that case.
          val clipboardManager = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
          val clipData = ClipData.newPlainText("Link Copied", data.imageUrl);
          clipboardManager!!.setPrimaryClip(clipData)
          Toast.makeText(activity, "Link copied to clipboard!", Toast.LENGTH_SHORT).show()
        }
      }
    })
  }

  private fun shareQRCodeData() {
    val cacheInstance = SpotHomeUtilsMemoryCache.getInstance()
    val shareQRCodeBitmap: Bitmap? = qrcodeBitmap
    // The current spot name and the time in milliseconds are joined with no separator, e.g. spot
    // "Alpha" at 123 ms gives "qr_code_image_Alpha123.jpg".
    val fileName = "qr_code_image_" + cacheInstance.currentSpotName + System.currentTimeMillis() + ".jpg"
    val title: String = getString(R.string.label_share)
    val message: String = getString(
        R.string.message_invite_user_spot,
        PreferenceManager.getUserName(),
        PreferenceManager.getActiveChannelID(), qrcodeLink
    )
    ShareImageUtils.shareImageViaIntent(
        activity,
        shareQRCodeBitmap,
        fileName,
        title,
        message
    )
  }
}
