/*
 * Unchecked error that wraps a key-loss error as its cause and logs that cause's message when
 * constructed.
 */
package com.garrivik.milestone.prefs.security.exception;

import com.garrivik.milestone.utils.SCLogsManager;

public class PreferencesLostException extends RuntimeException {
    public PreferencesLostException(EncryptionKeyLostException exception) {
        super(exception);
        SCLogsManager.getSCLogger().logError(exception.getMessage());
    }
}
