package com.garrivik.milestone.models

import android.net.Uri

//to handle the single gallery asset data type

data class GalleryAsset(
    var url: String? = null,
    val assetId: String? = null,
    val uri: Uri? = null
)
