/*
 * Decodes an image file downscaled by a power of two so its larger side is at most MAX_DIMENSION,
 * then rotates it by the given degrees. The file is opened twice: once to read the bounds and once
 * to decode the pixels.
 */
package photography.video.tool.magicphotolab.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapLoader {
    private static int MAX_DIMENSION = 1290;

    public static Bitmap loadSampledBitmap(String bitmapFile, int orientation) throws IOException {
        int originalWidth;
        int originalHeight;
        int inSampleSize;
        InputStream in = new FileInputStream(bitmapFile);
        Options options = new Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, but it
        // consumes the stream, which is why the file is reopened below.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        if (orientation == 90 || orientation == 270) {
            originalWidth = options.outHeight;
            originalHeight = options.outWidth;
        } else {
            originalWidth = options.outWidth;
            originalHeight = options.outHeight;
        }
        in = new FileInputStream(bitmapFile);
        if (originalWidth > MAX_DIMENSION || originalHeight > MAX_DIMENSION) {
            // This is the smallest power of two that brings the larger side to MAX_DIMENSION or
            // below. For 4000 px, log(1290/4000)/log(0.5) is about 1.63, ceil gives 2, so the
            // sample is 4 and the decode is 1000 px.
            inSampleSize = (int) Math.pow(2.0d, Math.ceil(Math.log(MAX_DIMENSION / (double) Math.max(originalWidth, originalHeight)) / Math.log(0.5d)));
        } else {
            inSampleSize = 1;
        }
        Options options2 = new Options();
        options2.inSampleSize = inSampleSize;
        Bitmap bitmapForCreation = BitmapFactory.decodeStream(in, null, options2);
        in.close();
        if (orientation > 0 && bitmapForCreation != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            bitmapForCreation = Bitmap.createBitmap(bitmapForCreation, 0, 0, bitmapForCreation.getWidth(), bitmapForCreation.getHeight(), matrix, true);
        }
        return bitmapForCreation;
    }
}
