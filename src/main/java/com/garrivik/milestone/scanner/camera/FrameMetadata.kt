package com.garrivik.milestone.scanner.camera

/**
 * Size of a camera frame and the clockwise rotation, in degrees, that turns it upright.
 */
class FrameMetadata(val width: Int, val height: Int, val rotation: Int)
