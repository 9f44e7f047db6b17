/*
 * Supplies drawables for img tags when HTML is turned into text. Each source gets a placeholder
 * URLDrawable returned at once while Glide loads the bitmap in the background. When the bitmap
 * arrives, the drawable receives it along with a size relative to the screen width. The TextView's
 * text is then set again so the new bounds are laid out, and a failed load is retried once.
 */
package rzx.com.adultenglish.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 加载html中的图片
 */

public class URLImageGetter implements Html.ImageGetter {

    //是否已经重试过
    boolean isNeedReload = false;

    Context context;
    private TextView textView;

    /**
     * This is the fraction of the screen width that narrow images are enlarged to fill.
     */
    private double scaleIndex;

    public URLImageGetter(Context context, TextView textView, double scaleIndex) {
        this.context = context;
        this.textView = textView;
        this.scaleIndex = scaleIndex;
    }


    @Override
    public Drawable getDrawable(String source) {
        URLDrawable urlDrawable = new URLDrawable(context);
        loadImage(urlDrawable, source);

        return urlDrawable;
    }


    public void loadImage(final URLDrawable urlDrawable, final String source) {

        final SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                float windowsWidth = context.getResources().getDisplayMetrics().widthPixels;//当前界面的手机宽度
                float imageWidth = bitmap.getWidth();
                // With a 1080-pixel screen and scaleIndex 0.8, a 400-wide image scales by 2.16 to
                // 864. A 1200-wide image falls to the next branch and scales by 0.9 to 1080, and a
                // 900-wide image keeps its size.
                if (imageWidth < windowsWidth * scaleIndex) {
                    //如果图片的宽度小于手机宽度的scaleIndex倍, 则将图片的宽度拉伸至手机宽度的scaleIndex倍
                    float scaleValue = (float) (windowsWidth * scaleIndex / imageWidth);
                    int width = (int) (bitmap.getWidth() * scaleValue);//缩放后的宽度
                    int height = (int) (bitmap.getHeight() * scaleValue);//缩放后的高度
                    urlDrawable.setBitmap(bitmap, true, scaleValue);
                    urlDrawable.setBounds(0, 0, width, height);
                } else if (imageWidth > windowsWidth) {
                    //如果图片宽度大于其手机屏幕,则等比例缩小图片
                    float scaleValue = windowsWidth / imageWidth;
                    int width = (int) (bitmap.getWidth() * scaleValue);
                    int height = (int) (bitmap.getHeight() * scaleValue);
                    urlDrawable.setBitmap(bitmap, true, scaleValue);
                    urlDrawable.setBounds(0, 0, width, height);
                } else {
                    //其他原尺寸显示
                    urlDrawable.setBitmap(bitmap, false, 1.0f);
                    urlDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                }


                textView.invalidate();
                // 重新设置文本以刷新图片显示
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                //避免glide失败无限制加载
                if (!isNeedReload) {
                    isNeedReload = true;
                    loadImage(urlDrawable, source);
                }
            }
        };

        // Memory caching stays on and the disk strategy is left to Glide, so loading the same
        // source again can be served from cache.
        Glide.with(context)
                .asBitmap()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .load(source)
                .into(target);
    }

}
