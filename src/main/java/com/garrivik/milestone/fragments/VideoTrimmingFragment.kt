/*
 * Shows a video trimmer so the user can pick a start and end range of a video, then returns that
 * range to the fragment that opened this one. onCreateView reads the arguments into fields that
 * later callbacks reuse, since the result intent copies path and asset id. A chosen range, or a
 * timeline error, sends RESULT_OK to the target fragment's onActivityResult with the stored
 * request code. Cancelling sends RESULT_CANCELED unless the caller is the feed.
 */
package com.garrivik.milestone.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garrivik.R
import com.garrivik.milestone.base.BaseActivity
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.utils.SCLogsManager
import life.knowledge4.videotrimmer.K4LVideoTrimmer
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener
import life.knowledge4.videotrimmer.utils.UiThreadExecutor

class VideoTrimmingFragment : BaseFragment(), OnTrimVideoListener {

    private var videoTrimmer: K4LVideoTrimmer? = null
    private var path: String? = null
    private var assetId: String? = null
    private var fromFeedFragment: Boolean = false


    /**
     * Calls the target fragment directly and does nothing when no target was set.
     */
    private fun sendCancelledResult() {
        if (targetFragment == null) return
        targetFragment!!.onActivityResult(targetRequestCode, Activity.RESULT_CANCELED, null)
    }

    private fun sendResult(resultCode: Int, result: Intent?) {
        if (targetFragment == null) return
        targetFragment!!.onActivityResult(targetRequestCode, resultCode, result)
    }

    /**
     * Feed callers get no cancel result, only the dialog dismissal and the delayed close.
     */
    override fun cancelAction() {
        if(!fromFeedFragment)
            sendCancelledResult()
        (activity as BaseActivity).dismissProgressDialog()
        delayedFragmentClose()
        SCLogsManager.getSCLogger().logInfo("Cancelled video trim operation")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.activity_video_capture, container, false)
        videoTrimmer = view.findViewById(R.id.timeLine)
        path = arguments?.getString(EXTRA_VIDEO_PATH)
        assetId = arguments?.getString(EXTRA_ASSET_ID)
        fromFeedFragment = requireArguments().getBoolean("fromFeedFragment", false)
        // -1 marks a missing bound. The range is applied only when start < end and end > 0:
        // 2000/8000 is applied, while -1/-1 or 5000/3000 leaves the trimmer's defaults.
        val mStartPosition = requireArguments().getInt(EXTRA_VIDEO_START, -1)
        val mEndPosition = requireArguments().getInt(EXTRA_VIDEO_END, -1)
        // path!! throws if EXTRA_VIDEO_PATH is absent, so the let block below only runs with a
        // path.
        SCLogsManager.getSCLogger().logInfo("Original video path before trim: ${path!!}")
        path?.let {
            if (mStartPosition < mEndPosition && mEndPosition > 0) {
                videoTrimmer?.setStartTime(mStartPosition)
                videoTrimmer?.setEndTime(mEndPosition)
            }
            videoTrimmer?.setOnTrimVideoListener(this)
            // From Android Q the video is loaded through a MediaStore content URI built from the
            // asset id instead of the path, though the path still gates this block.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                videoTrimmer?.setVideoURI(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, assetId))
            } else {
                videoTrimmer?.setVideoURI(Uri.parse(it))
            }
            videoTrimmer?.setDestinationPath(getString(R.string.app_name))
            // Caps the selectable length at 60000.
            videoTrimmer?.setMaxDuration(60000)
            videoTrimmer?.setVideoInformationVisibility(true)
        }
        return view
    }

    override fun onError(s: String) {
        (activity as BaseActivity).dismissProgressDialog()
        SCLogsManager.getSCLogger().logDebug("Error: $s")
    }

    /**
     * Non-feed callers receive RESULT_CANCELED and leave closing to the base class; feed callers
     * get the same close steps as cancelAction.
     */
    override fun onFragmentBackPressed(): Boolean {
        if(!fromFeedFragment)
            sendCancelledResult()
        else {
            (activity as BaseActivity).dismissProgressDialog()
            delayedFragmentClose()
            SCLogsManager.getSCLogger().logInfo("Cancelled video trim operation")
        }
        return super.onFragmentBackPressed()
    }

    override fun onResume() {
        super.onResume()
        setupActionBar()
    }

    override fun onTimeLineError(message: String) {
        // Posts to the UI thread with no delay and then returns the trimmer's current range with
        // skipTrim true, so a timeline failure still produces a result for the caller.
        UiThreadExecutor.runTask("", {
            (activity as? BaseActivity)?.dismissProgressDialog()
            SCLogsManager.getSCLogger().logDebug("Error: $message")
            val startPos: Int = videoTrimmer?.startPosition ?: 0
            val endPos: Int = videoTrimmer?.endPosition ?: 0
            onVideoLengthSelect(startPos, endPos, true)
        }, 0L)
    }

    /**
     * skipTrim is true when the range comes from onTimeLineError.
     */
    override fun onVideoLengthSelect(start: Int, end: Int, skipTrim: Boolean) {
        (activity as? BaseActivity)?.dismissProgressDialog()
        val intent = Intent()
        SCLogsManager.getSCLogger().logInfo("selected start $start : end $end")
        intent.putExtra(EXTRA_VIDEO_PATH, path)
        intent.putExtra(EXTRA_ASSET_ID, assetId)
        intent.putExtra(EXTRA_VIDEO_START, start)
        intent.putExtra(EXTRA_VIDEO_END, end)
        intent.putExtra(EXTRA_VIDEO_SKIP_TRIM, skipTrim)
        sendResult(Activity.RESULT_OK, intent)
        (activity as? BaseActivity)?.finishCurrentFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets up the action bar 100 ms after the view exists, as well as in onResume.
        notLeakyHandler.postDelayed({
            setupActionBar()
        }, 100)
    }

    /**
     * These keys are shared by the arguments and the result intent; "fromFeedFragment" is read as
     * a literal key instead.
     */
    companion object {
        const val EXTRA_VIDEO_PATH: String = "extra_video_path"
        const val EXTRA_VIDEO_START = "extra_video_start"
        const val EXTRA_VIDEO_END = "extra_video_end"
        const val EXTRA_ASSET_ID = "extra_asset_id"
        const val EXTRA_VIDEO_SKIP_TRIM = "extra_video_skip_trim"
    }
}
