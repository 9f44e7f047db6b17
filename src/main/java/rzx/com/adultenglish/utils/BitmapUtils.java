/*
 * Encodes a Bitmap into image bytes in memory.
 */
package rzx.com.adultenglish.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具类
 */
public class BitmapUtils {

    /**
     * Bitmap 压缩为 PNG 字节（分享缩略图 thumbData 使用）。
     */
    public static byte[] Bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect; the byte count depends on
        // the bitmap's size and content.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
}
