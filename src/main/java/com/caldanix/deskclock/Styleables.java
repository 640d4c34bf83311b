package com.caldanix.deskclock;

/**
 * Attribute arrays read by the custom preferences.
 */
final class Styleables {
	static final int[] VOLUME_PREFERENCE = R.styleable.VolumePreference;
}
