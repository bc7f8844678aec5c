/*
 * Screen corners and edge centres where a banner ad can be placed.
 */
package com.obvadex.commons.ads;

public enum AdBannerType {
	LEFT_BOTTOM,
	LEFT_TOP,
	RIGHT_BOTTOM,
	RIGHT_TOP,
	CENTER_TOP,
	CENTER_BOTTOM
}
