package com.daldenia.rcssdk;

/**
 * Marker interface without members.
 */
public interface RcsMarkerInterface {}
