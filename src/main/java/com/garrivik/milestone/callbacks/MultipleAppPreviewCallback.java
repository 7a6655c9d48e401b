package com.garrivik.milestone.callbacks;

import com.garrivik.milestone.models.WebAppInfo;

import java.util.List;

/**
 * Told when a quick action shown by MultipleAppPreview is tapped.
 */
public interface MultipleAppPreviewCallback {

    void searchAppResult(List<WebAppInfo> webAppInfoList, int position, String url);
}
