/*
 * Empty request class that declares no fields or methods.
 */
package com.garrivik.milestone.models.request;

public class ChannelRequest {

}
