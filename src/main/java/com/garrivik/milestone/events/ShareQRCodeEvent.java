/*
 * Carries one ShareCodeModel, fixed at construction and handed back unchanged by its getter.
 */
package com.garrivik.milestone.events;

import com.garrivik.milestone.models.ShareCodeModel;

public class ShareQRCodeEvent {
    private final ShareCodeModel shareCodeModel;

    public ShareQRCodeEvent(ShareCodeModel shareCodeModel) {
        this.shareCodeModel = shareCodeModel;
    }

    public ShareCodeModel getShareCodeModel() {
        return shareCodeModel;
    }
}
