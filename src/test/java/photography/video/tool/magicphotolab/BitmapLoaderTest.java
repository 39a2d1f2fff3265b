/*
 * Checks that both loaders sample and rotate a large JPEG to the same size, and that
 * SafeBitmapLoader gives null for a path that does not exist.
 */
package photography.video.tool.magicphotolab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import photography.video.tool.magicphotolab.view.BitmapLoader;
import photography.video.tool.magicphotolab.view.SafeBitmapLoader;

/**
 * Needs its own runner because it only borrows AppTestBase.jpeg statically and does not extend
 * that class, so no backend is started.
 */
@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {

    @Test
    public void largePictureIsSampledDownAndRotated() throws Exception {
        String path = AppTestBase.jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.jpg"), 2000, 1000).getPath();
        for (Bitmap bitmap : new Bitmap[]{BitmapLoader.loadSampledBitmap(path, 90), SafeBitmapLoader.loadSampledBitmap(path, 90)}) {
            // The expected 500 x 1000 matches halving 2000 x 1000 to 1000 x 500 and then swapping
            // the sides for the 90-degree turn.
            assertEquals(500, bitmap.getWidth());
            assertEquals(1000, bitmap.getHeight());
        }
    }

    @Test
    public void missingPictureLoadsAsNull() {
        assertNull(SafeBitmapLoader.loadSampledBitmap("missing.jpg", 0));
    }
}
