/*
 * Stand-in for the third-party photo editor, which can't be had here. It shows the picture
 * that it is handed (extras path and orientation) and saves it, unedited, into the creations
 * folder, Pictures/<app name>, as the editor saves its result.
 */
package it.repix.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import photography.video.tool.magicphotolab.view.SafeBitmapLoader;

public class RepixActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap picture = SafeBitmapLoader.loadSampledBitmap(getIntent().getStringExtra("path"), getIntent().getIntExtra("orientation", 0));
        ImageView view = new ImageView(this);
        view.setImageBitmap(picture);
        setContentView(view);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getApplicationInfo().loadLabel(getPackageManager()).toString());
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, System.currentTimeMillis() + ".jpg"))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
