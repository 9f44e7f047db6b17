// Stand-in for the ms banner library (com.ms.banner): the app's view holder of one banner page.
package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

public interface BannerViewHolder<T> {

    /** Makes the view of one page. */
    View createView(Context context);

    /** Fills the page at position with its data. */
    void onBind(Context context, int position, T data);
}
