// Stand-in for the ms banner library (com.ms.banner): makes a view holder for each banner page.
package com.ms.banner.holder;

public interface HolderCreator<VH extends BannerViewHolder> {

    VH createViewHolder();
}
