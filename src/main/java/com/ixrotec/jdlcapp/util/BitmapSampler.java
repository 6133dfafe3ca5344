/*
 * Computes a BitmapFactory downsampling factor from an image's decoded bounds and a requested
 * size. An image that is no larger than the request on both sides gets 1.
 */
package com.ixrotec.jdlcapp.util;

import android.graphics.BitmapFactory;

public class BitmapSampler {

    private static final String TAG = "BitmapHandle";

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        Logger.debug(TAG, "width:+" + width + "  height:" + height);
        int inSampleSize = 1;

        //缩放因子，取宽高比例中较小的一个
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Takes the smaller of the two rounded ratios: a 2000×3000 image asked for 1000×1000
            // gives widthRatio 2 and heightRatio 3, so the result is 2. Only outWidth and
            // outHeight are read, so they must already be filled in.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
}
