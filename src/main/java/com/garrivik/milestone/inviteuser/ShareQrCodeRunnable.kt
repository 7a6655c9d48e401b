package com.garrivik.milestone.inviteuser

import com.garrivik.milestone.core.spot.SpotApiService

// Requests the QR code share data in the background
internal object ShareQrCodeRunnable : Runnable {
  /**
   * Stateless, so the single object is reused for every request.
   */
  override fun run() {
    SpotApiService.getInstance()
        .getShareQrCodeData()
  }
}
