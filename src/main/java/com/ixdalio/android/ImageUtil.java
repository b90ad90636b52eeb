/*
 * Draws a bitmap onto a larger canvas over a blurred, translucent black copy of its alpha mask,
 * which gives it a drop shadow.
 */
package com.ixdalio.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ImageUtil {

    /**
     * A new bitmap holding the image over a soft dark shadow of its shape.
     */
    public static Bitmap createShadowBitmap(Context context, Bitmap bitmap) {
        // The radius is 3 dp and never less than 1 px: at density 2 it is 6, so a 100x50 image
        // gives a 112x62 result.
        int radius = Math.max(1, (int) (3 * context.getResources().getDisplayMetrics().density));
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth() + 2 * radius,
                bitmap.getHeight() + 2 * radius, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint shadow = new Paint();
        shadow.setColor(0x99000000);
        shadow.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
        // The shadow sits half a radius lower than the image (y of 1.5 radius against 1 radius),
        // so it shows below it.
        canvas.drawBitmap(bitmap.extractAlpha(), radius, radius * 1.5f, shadow);
        canvas.drawBitmap(bitmap, radius, radius, null);
        return result;
    }
}
