/*
 * Empty marker interface for splash views; it declares no methods.
 */
package com.garrivik.milestone.splash;

public interface ISplashView {

}
