package com.garrivik.milestone.extension

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/*
 * ViewExtKt is a Java class, which Kotlin cannot call as extensions: these hand the
 * Kotlin callers' extension calls on to it.
 */

fun View.isVisible(value: Boolean) = ViewExtKt.isVisible(this, value)

fun View.setVisible() = ViewExtKt.setVisible(this)

fun View.setInVisible() = ViewExtKt.setInVisible(this)

fun View.setGone() = ViewExtKt.setGone(this)

fun RecyclerView.addOnItemClickListener(onClickListener: OnItemClickListener) =
    ViewExtKt.addOnItemClickListener(this, onClickListener)
