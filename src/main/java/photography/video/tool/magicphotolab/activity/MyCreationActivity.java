/*
 * Fills the ll_creations container with one ImageView per entry of the Pictures/<app name> folder,
 * in the order listFiles returns them, which Java leaves unspecified. Each picture is decoded
 * through SafeBitmapLoader with rotation 0 and keeps its own aspect ratio because adjustViewBounds
 * is on.
 */
package photography.video.tool.magicphotolab.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

import photography.video.tool.magicphotolab.R;
import photography.video.tool.magicphotolab.view.SafeBitmapLoader;

/** Shows the pictures saved in the creations folder, Pictures/<app name>. */
public class MyCreationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        LinearLayout creations = findViewById(R.id.ll_creations);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
        // listFiles gives null when the folder is absent or unreadable, so the screen then stays
        // empty.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                ImageView picture = new ImageView(this);
                picture.setAdjustViewBounds(true);
                // When SafeBitmapLoader returns null, as it does for a missing path, the view is
                // still added but shows no image.
                picture.setImageBitmap(SafeBitmapLoader.loadSampledBitmap(file.getPath(), 0));
                creations.addView(picture);
            }
        }
    }
}
