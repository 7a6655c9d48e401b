// Stand-in for the unserved K4LVideoTrimmer library (life.knowledge4.videotrimmer): only the members this app calls.
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

/**
 * Lets the user pick a range of a video, at most maxDuration long. Cancel reports cancelAction and
 * Save reports the range through onVideoLengthSelect; the trimming itself is left to the listener.
 * A video whose length cannot be read has no timeline, which is reported through onTimeLineError.
 */
public class K4LVideoTrimmer extends LinearLayout {

    private final TextView info;
    private OnTrimVideoListener listener;
    private String destinationPath;
    private int maxDuration;
    private int duration;
    private int startPosition;
    private int endPosition;
    private boolean startSet;
    private boolean endSet;

    public K4LVideoTrimmer(Context context) {
        this(context, null);
    }

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Only a text line showing the range and two buttons are built here; K4LVideoTrimmer
        // itself plays the video with a thumbnail timeline and draggable range handles, none of
        // which this stub has.
        info = new TextView(context);
        addView(info);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.cancelAction();
            }
        });
        addView(cancel);
        Button save = new Button(context);
        save.setText(android.R.string.ok);
        save.setOnClickListener(v -> {
            if (listener != null) {
                listener.onVideoLengthSelect(startPosition, endPosition, false);
            }
        });
        addView(save);
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        this.listener = listener;
    }

    public void setStartTime(int startTime) {
        startPosition = startTime;
        startSet = true;
        showInfo();
    }

    public void setEndTime(int endTime) {
        endPosition = endTime;
        endSet = true;
        showInfo();
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
        fitRange();
    }

    public void setDestinationPath(String destinationPath) {
        this.destinationPath = destinationPath;
    }

    public void setVideoInformationVisibility(boolean visible) {
        info.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getEndPosition() {
        return endPosition;
    }

    /**
     * Reads the video's length; the range defaults to the start of the video up to maxDuration.
     */
    public void setVideoURI(Uri videoUri) {
        duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(getContext(), videoUri);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (value != null) {
                duration = Integer.parseInt(value);
            }
        } catch (RuntimeException e) {
            duration = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
        if (duration <= 0) {
            if (listener != null) {
                listener.onTimeLineError("Unable to read the video " + videoUri);
            }
            return;
        }
        fitRange();
    }

    private void fitRange() {
        if (duration <= 0) {
            return;
        }
        if (!startSet || startPosition < 0 || startPosition >= duration) {
            startPosition = 0;
        }
        if (!endSet || endPosition <= startPosition || endPosition > duration) {
            endPosition = duration;
        }
        if (maxDuration > 0 && endPosition - startPosition > maxDuration) {
            endPosition = startPosition + maxDuration;
        }
        showInfo();
    }

    private void showInfo() {
        info.setText(String.format(Locale.US, "%d s - %d s", startPosition / 1000, endPosition / 1000));
    }
}
