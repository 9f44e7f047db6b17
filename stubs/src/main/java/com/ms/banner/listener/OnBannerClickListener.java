// Stand-in for the ms banner library (com.ms.banner): told which page of the banner was tapped.
package com.ms.banner.listener;

public interface OnBannerClickListener {

    void onBannerClick(int position);
}
