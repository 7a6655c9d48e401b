/*
 * Subclasses Cordova's SystemWebViewEngine and passes the given SystemWebView straight to it,
 * adding nothing.
 */
package com.garrivik.milestone.fragments;

import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

public class MySystemWebViewEngine extends SystemWebViewEngine {
	public MySystemWebViewEngine(SystemWebView webView) {
		super(webView);
	}
}
