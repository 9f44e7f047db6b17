/*
 * Stands in for an HTML image inside a TextView. It starts as a loading placeholder with bounds
 * matching that bitmap. It then draws whatever bitmap setBitmap supplies, optionally scaled
 * uniformly from the top-left corner.
 */
package rzx.com.adultenglish.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import rzx.com.adultenglish.R;

public class URLDrawable extends BitmapDrawable {

    protected Bitmap bitmap;
    private boolean isNeedScale = false;
    private float scaleValue;

    public URLDrawable(Context context) {
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_image_loading);
        setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());//占位图设置默认的比例显示
    }


    @Override
    public void draw(Canvas canvas) {
        // A null bitmap draws nothing.
        if (bitmap != null) {
            if (isNeedScale) {
                Matrix matrix = new Matrix();
                matrix.postScale(scaleValue, scaleValue);
                canvas.drawBitmap(bitmap, matrix, getPaint());
            } else {
                canvas.drawBitmap(bitmap, 0, 0, getPaint());
            }

        }
    }

    /**
     * This changes only what is drawn, so the caller must also call setBounds for layout to
     * reserve the scaled size.
     */
    public void setBitmap(Bitmap bitmap, boolean isNeedScale, float scaleValue) {
        this.bitmap = bitmap;
        this.isNeedScale = isNeedScale;
        this.scaleValue = scaleValue;
    }

}
