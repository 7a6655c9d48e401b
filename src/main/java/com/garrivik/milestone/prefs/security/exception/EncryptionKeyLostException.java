/*
 * Unchecked error that writes its message to the shared error log as soon as it is constructed.
 */
package com.garrivik.milestone.prefs.security.exception;

import com.garrivik.milestone.utils.SCLogsManager;

public class EncryptionKeyLostException extends RuntimeException {
    public EncryptionKeyLostException(String message) {
        super(message);
        SCLogsManager.getSCLogger().logError(message);
    }
}
