package com.garrivik.milestone.scanner

import com.garrivik.milestone.events.ChannelDeleted
import com.garrivik.milestone.events.FetchChannelErrorEvent
import com.garrivik.milestone.events.socketio.FetchChannelById
import com.squareup.otto.Subscribe

/**
 * The screen that joins a spot from a scanned QR code or a typed discovery code. The bus only
 * delivers to methods annotated on the registered class itself, so the channel events that
 * BaseSpotScanningFragment handles are subscribed here.
 */
class SpotScanningFragment : BaseSpotScanningFragment() {

    @Subscribe
    override fun onChannelDeleted(channelDeleted: ChannelDeleted?) {
        super.onChannelDeleted(channelDeleted)
    }

    @Subscribe
    override fun onFetchChannel(fetchChannelInfoEvent: FetchChannelById) {
        super.onFetchChannel(fetchChannelInfoEvent)
    }

    @Subscribe
    override fun onFetchChannelError(fetchChannelErrorEvent: FetchChannelErrorEvent) {
        super.onFetchChannelError(fetchChannelErrorEvent)
    }
}
