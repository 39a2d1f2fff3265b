/*
 * Performs the same sampled decode and rotation as BitmapLoader, but I/O failures are caught and
 * printed instead of thrown. A missing file on the first open yields null, and close failures are
 * ignored.
 */
package photography.video.tool.magicphotolab.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class SafeBitmapLoader
{
    private static int MAX_DIMENSION = 1290;

    public static Bitmap loadSampledBitmap(String pathImg, int rotation) {
        InputStream in = null;
        try
        {
            in = new FileInputStream(pathImg);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return null;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the image header into outWidth and outHeight. The pixel decode needs a fresh
        // stream because this one has been consumed.
        BitmapFactory.decodeStream(in, null, options);
        try
        {
            in.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // For 90 or 270 degrees the sides are swapped to describe the rotated image; other
        // rotations keep them as they are.
        final int originalWidth = rotation == 90 || rotation == 270 ? options.outHeight : options.outWidth;
        final int originalHeight = rotation == 90 || rotation == 270 ? options.outWidth : options.outHeight;

        try
        {
            in = new FileInputStream(pathImg);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        // This is a power-of-two sample that keeps the larger side within MAX_DIMENSION. For 2000
        // px the log ratio is about 0.63, ceil gives 1, so the sample is 2 and the decode is 1000
        // px. Images within bounds decode at full size.
        int inSampleSize = originalWidth > MAX_DIMENSION || originalHeight > MAX_DIMENSION ? (int) Math.pow(2,
                Math.ceil(Math.log(MAX_DIMENSION / (double) Math.max(originalWidth, originalHeight)) / Math
                        .log(0.5))) : 1;

        final BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inSampleSize = inSampleSize;

        Bitmap bitmapForCreation = BitmapFactory.decodeStream(in, null, options2);
        try
        {
            in.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // Only positive rotations are applied, and a failed decode skips rotation and is returned
        // as null.
        if (rotation > 0 && bitmapForCreation != null)
        {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            bitmapForCreation = Bitmap.createBitmap(bitmapForCreation, 0, 0, bitmapForCreation.getWidth(), bitmapForCreation.getHeight(),
                    matrix, true);
        }

        return bitmapForCreation;
    }
}
