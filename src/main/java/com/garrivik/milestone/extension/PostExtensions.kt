package com.garrivik.milestone.extension

import com.garrivik.milestone.models.Post

/*
 * PostExtKt is a Java class, which Kotlin cannot call as extensions: these hand the Kotlin
 * callers' extension calls on to it.
 */

fun Post.isTypeVideo() = PostExtKt.isTypeVideo(this)

fun Post.isTypeFile() = PostExtKt.isTypeFile(this)
