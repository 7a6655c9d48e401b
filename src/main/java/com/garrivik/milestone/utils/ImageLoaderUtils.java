package com.garrivik.milestone.utils;

/**
 * Sizes at which post images are decoded for the cards, from the image's own size and the
 * screen's.
 */
public final class ImageLoaderUtils {

    private ImageLoaderUtils() {
    }

    /**
     * Size of a lone image: at most the screen width and the image's own width, the height
     * following the image's aspect ratio, and at most the screen height.
     *
     * @return {width, height}
     */
    public static int[] getWidhtHeightforSingleImage(int imageWidth, int imageHeight, int deviceWidth, int deviceHeight) {
        if (imageWidth <= 0 || imageHeight <= 0) {
            return new int[]{deviceWidth, deviceWidth};
        }
        int width = Math.min(imageWidth, deviceWidth);
        int height = (int) ((long) width * imageHeight / imageWidth);
        if (deviceHeight > 0 && height > deviceHeight) {
            height = deviceHeight;
            width = (int) ((long) height * imageWidth / imageHeight);
        }
        return new int[]{Math.max(width, 1), Math.max(height, 1)};
    }

    /**
     * Side of the square tile of each of two images shown side by side: half the screen width, or
     * the image's own width when smaller.
     */
    public static int getWidhtHeightForTwoImages(int imageWidth, int deviceWidth) {
        int half = deviceWidth / 2;
        return imageWidth > 0 ? Math.max(Math.min(imageWidth, half), 1) : Math.max(half, 1);
    }
}
