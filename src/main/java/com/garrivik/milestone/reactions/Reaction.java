package com.garrivik.milestone.reactions;

import org.jetbrains.annotations.NotNull;

/**
 * One reaction of the popup: its Lottie animation, an asset file name.
 */
public final class Reaction {
    @NotNull
    private final String fileName;

    public Reaction(@NotNull String fileName) {
        this.fileName = fileName;
    }

    @NotNull
    public final String getFileName() {
        return fileName;
    }
}
