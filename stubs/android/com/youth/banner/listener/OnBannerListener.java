/*
 * Stand-in for youth Banner's OnBannerListener (not served): told the position in the image list of
 * the page the user tapped.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
