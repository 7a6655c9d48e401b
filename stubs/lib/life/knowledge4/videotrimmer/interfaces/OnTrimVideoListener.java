// Stand-in for the unserved K4LVideoTrimmer library (life.knowledge4.videotrimmer): only the members this app calls.
package life.knowledge4.videotrimmer.interfaces;

/**
 * Hears what the trimmer view decides: a selected range, a cancel, or an error.
 */
public interface OnTrimVideoListener {
    void cancelAction();

    void onError(String message);

    /** The video's timeline could not be built, so no range can be chosen on it. */
    void onTimeLineError(String message);

    /** The chosen range in milliseconds; skipTrim is true when the whole video is to be kept. */
    void onVideoLengthSelect(int start, int end, boolean skipTrim);
}
