package com.garrivik.milestone.base.marker;

/** Marker of a screen: BaseFragment and the home activity set up the bars and back handling by it. */
public interface TitleOnly {
}
