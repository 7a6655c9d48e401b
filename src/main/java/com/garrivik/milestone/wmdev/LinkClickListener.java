/*
 * Opens a tapped link in WMWebAppActivity, passing the URL under the "app_url" extra and using the
 * context of the holder's URL text view to build and start the intent.
 */
package com.garrivik.milestone.wmdev;

import android.content.Intent;
import android.os.Bundle;

import com.garrivik.milestone.views.custom.autolink.Utils;

final class LinkClickListener implements Utils.HandleLinkClickInsideTextView {
    final WMAppHolder holder;

    @Override
    public final void onLinkClicked(String url) {
        Intent intent = new Intent(this.holder.getUrlText().getContext(), WMWebAppActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("app_url", url);
        intent.putExtras(bundle);
        this.holder.getUrlText().getContext().startActivity(intent);
    }

    LinkClickListener(WMAppHolder holder) {
        this.holder = holder;
    }
}
