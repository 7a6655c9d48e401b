/*
 * Plays a single video or audio URL, taken from the launching intent, full screen in an ExoPlayer
 * view, reading it through the shared caching data source factory. onCreate reads the extras and
 * sets the artwork. The player is then built in onStart and released in onStop above API 23, or
 * built in onResume and released in onPause on 23 and below, so a player exists only while the
 * activity is in the foreground. releasePlayer stores the position in mPosition; the next
 * initializePlayer seeks to it, and the saved-state callbacks carry it across recreation. A player
 * listener drives the buffering spinner and reports errors with a toast.
 */
package com.garrivik.milestone.media.video.player

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.garrivik.R
import com.garrivik.databinding.ActivityVideoexoPlayerBinding
import com.garrivik.locale.LocaleManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.Utils
import com.garrivik.milestone.utils.file.getVideoContentUri
import com.garrivik.milestone.views.custom.SCTextView
import java.io.File

class VideoExoPlayerActivity : Activity() {
    /**
     * Bundle keys for the position and the play-when-ready flag that are written in
     * onSaveInstanceState and read in onRestoreInstanceState.
     */
    private val SELECTED_ITEM_POSITION = "ItemPosition"
    private val IS_PLAYING = "IsPlaying"

    companion object {
        /**
         * Intent extra keys read in onCreate. IS_AUDIO defaults to true when absent, so a caller
         * must pass false to get the thumbnail artwork instead of the audio icon.
         */
        const val VIDEO_URL = "video_url"
        const val IS_AUDIO = "is_audio"
        const val VIDEO_THUMB_URL = "video_thumb_url"
    }

    private var trackSelector: DefaultTrackSelector? = null
    private lateinit var player: SimpleExoPlayer

    private var lastSeenTrackGroupArray: TrackGroupArray? = null
    private var playbackPosition: Long = 0
    private var currentWindow: Int = 0
    private var isAudio: Boolean = false

    private val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()
    private var mediaDataSourceFactory: DataSource.Factory? = null

    private lateinit var mBinding: ActivityVideoexoPlayerBinding
    /**
     * Resolved by id on first use, after setContentView. findViewById returns null for an id not
     * in the layout, and the nullable types together with the safe calls in initializePlayer then
     * skip that listener.
     */
    private val iProgressView: ProgressBar by lazy { findViewById<ProgressBar>(R.id.progressBar) }
    private val ibtnSubmitView: SCTextView? by lazy { findViewById<SCTextView>(R.id.btnSubmit) }
    private val ibtnRestartButton: ImageButton? by lazy { findViewById<ImageButton>(R.id.btnRestart) }
    private val ibtnRetryView: SCTextView? by lazy { findViewById<SCTextView>(R.id.btnRetry) }
    private var videoUrl: String? = null
    private var videoThumbUrl: String? = null
    /**
     * Start position in milliseconds for the next player. It is 0 on a fresh launch, set from the
     * live player in releasePlayer and onSaveInstanceState, and restored in
     * onRestoreInstanceState.
     */
    private var mPosition: Long = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, so this and the fullscreen flag
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        mBinding = ActivityVideoexoPlayerBinding.inflate(getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        setContentView(mBinding.root)
        videoUrl = intent.getStringExtra(VIDEO_URL)
        videoThumbUrl = intent.getStringExtra(VIDEO_THUMB_URL)
        isAudio = intent.getBooleanExtra(IS_AUDIO, true)
        SCLogsManager.getSCLogger().logDebug("Received video url: ${Utils.getTimeFromFile(videoUrl)}")
        // This shows a toast, logs and finishes the activity, so no player is built.
        if (ObjectHelper.isEmpty(videoUrl)) {
            Toast.makeText(this, getString(R.string.err_video_play), Toast.LENGTH_SHORT).show()
            SCLogsManager.getSCLogger().logError("Video url is empty")
            finish()
            return
        }
        // For video, Glide loads the thumbnail asynchronously and sets it as the view's default
        // artwork when ready; a cleared load leaves the artwork untouched. Audio gets a fixed icon
        // right away.
        if (!isAudio) {
            Glide.with(this)
                .load(videoThumbUrl)
                .into(object : CustomTarget<Drawable?>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable?>?
                    ) {
                        mBinding.playerView.defaultArtwork = resource
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        } else
            mBinding.playerView.defaultArtwork = ContextCompat.getDrawable(this, R.drawable.ic_audio_player)
    }

    public override fun onStart() {
        super.onStart()
        // The SDK checks in onStart, onResume, onPause and onStop are complementary. Above M (23),
        // build and release pair with start and stop, which keeps playback going while the
        // activity is visible but paused, for example in multi-window. On M and below they pair
        // with resume and pause, so only one pair runs on a given device.
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            initializePlayer(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            initializePlayer(this)
        }
    }

    override fun onPause() {
        super.onPause()
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            releasePlayer()
        }
    }

    public override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            releasePlayer()
        }
    }

    private fun initializePlayer(context: Context) {
        mediaDataSourceFactory = DefaultDataSourceFactory(
            this,
            Util.getUserAgent(this, "mediaPlayerSample")
        )
        // On API 29 and above, a non-network path is swapped for the content URI from
        // getVideoContentUri. The swap overwrites videoUrl for later starts; a null result keeps
        // the raw path.
        if (!NetworkUtils.isNetworkUri(Uri.parse(videoUrl)) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getVideoContentUri(this, File(videoUrl))?.apply {
                videoUrl = this.toString()
            }

        }
        // The source reads through the singleton caching factory, so bytes fetched over the
        // network land in the shared SimpleCache. The mediaDataSourceFactory built above is not
        // used here.
        val mediaSource = ProgressiveMediaSource.Factory(LocalCacheDataSourceFactory.getInstance(context))
            .createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl)))

        player = SimpleExoPlayer.Builder(context).build()
        ColoriseUtil.coloriseProgressDrawable(iProgressView, AppTheme.getInstance(this).whiteTextColor)
        // Neither position nor state is reset. The following seekTo(mPosition) resumes where the
        // previous player stopped, for example at 42,000 ms after returning from the background,
        // and playWhenReady starts playback once enough is buffered.
        player.prepare(mediaSource, false, false)
        player.seekTo(mPosition)
        player.playWhenReady = true

        mBinding.playerView.setShutterBackgroundColor(Color.TRANSPARENT)
        mBinding.playerView.player = player
        mBinding.playerView.requestFocus()
        // Keeps the last frame on screen while the player is released and rebuilt across stop and
        // start, instead of flashing the shutter.
        mBinding.playerView.setKeepContentOnPlayerReset(true)
        // The Restart and Retry buttons both only seek the current player to 0.
        ibtnRestartButton?.setOnClickListener {
            player.seekTo(0)
        }
        ibtnRetryView?.setOnClickListener {
            player.seekTo(0)
        }
        // Releasing before finish stores the position and frees the player at once rather than
        // waiting for the lifecycle callbacks.
        ibtnSubmitView?.setOnClickListener {
            releasePlayer()
            finish()
        }

        lastSeenTrackGroupArray = null
        // A new listener is attached to each newly built player; the old one goes away with the
        // released player.
        player.addListener(
            object : Player.EventListener {
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    // The else branch covers STATE_IDLE, where a failed player waits, so it hides the spinner.
                    when (playbackState) {
                        Player.STATE_BUFFERING -> iProgressView.visibility = View.VISIBLE
                        Player.STATE_READY -> iProgressView.visibility = View.INVISIBLE
                        Player.STATE_ENDED -> iProgressView.visibility = View.INVISIBLE
                        else -> iProgressView.visibility = View.INVISIBLE
                    }
                }

                // The player stays idle with its error until the controller's play button prepares it again.
                override fun onPlayerError(error: ExoPlaybackException) {
                    // The spinner is hidden here as well, since the error can arrive while the
                    // player is buffering.
                    SCLogsManager.getSCLogger().logError(error.message, error);
                    iProgressView.visibility = View.INVISIBLE
                    Toast.makeText(this@VideoExoPlayerActivity, getString(R.string.err_video_play), Toast.LENGTH_SHORT).show()
                }

                override fun onLoadingChanged(isLoading: Boolean) {
                    SCLogsManager.getSCLogger().logDebug("Loading = $isLoading")
                }

                override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}

                override fun onSeekProcessed() {}

                // Only logs the group and selection counts; track selection itself is left to the
                // player's defaults.
                override fun onTracksChanged(
                    trackGroups: TrackGroupArray,
                    trackSelections: TrackSelectionArray
                ) {
                    SCLogsManager.getSCLogger().logDebug("TrackGroupArray size=${trackGroups.length}")
                    SCLogsManager.getSCLogger().logDebug("TrackSelectionArray size=${trackSelections.length}")
                }
            }
        )
    }

    /**
     * Needs initializePlayer to have run first, because player is lateinit and an uninitialized
     * access throws. updateStartPosition has to come before release so the position is read from
     * the live player.
     */
    private fun releasePlayer() {
        updateStartPosition()
        player.release()
        trackSelector = null
    }

    private fun updateStartPosition() {
        mPosition = player.currentPosition
        currentWindow = player.currentWindowIndex
        player.playWhenReady = player.playWhenReady
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // Outside API 21 to 25 the override passes through unchanged, and a null override goes
        // straight to the superclass.
        if (overrideConfiguration != null) {
            // On API 21-25 the override takes the base context's configuration
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt in 21..25) {
                overrideConfiguration.setTo(baseContext.resources.configuration)
            }
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun attachBaseContext(newBase: Context) {
        // The context returned by LocaleManager becomes the base, so strings and resources resolve
        // in its locale.
        super.attachBaseContext(LocaleManager.getInstance().setLocale(newBase))
    }

    /**
     * Reads the player directly, so it assumes player was initialized. If playback stands at
     * 42,000 ms and is playing, the bundle receives 42000 and true.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mPosition = player.currentPosition
        outState.putLong(SELECTED_ITEM_POSITION, mPosition)
        outState.putBoolean(IS_PLAYING, player.playWhenReady)
    }

    /**
     * This runs after onStart. Above API 23 the player already exists, so it seeks and restores
     * the play flag at once. On 23 and below the player is built later in onResume, which picks up
     * mPosition through its own seekTo but always sets playWhenReady to true.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        mPosition = savedInstanceState.getLong(SELECTED_ITEM_POSITION)
        if (::player.isInitialized) {
            player.seekTo(mPosition)
            player.playWhenReady = savedInstanceState.getBoolean(IS_PLAYING)
        }

    }


}
