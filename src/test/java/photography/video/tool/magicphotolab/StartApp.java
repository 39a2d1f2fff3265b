/*
 * Launches MainActivity from its launcher intent and waits until an exit status is stored. It then
 * prints the visible texts and clickable views of the decor view tree, whether an update dialog
 * appeared, and the stored exit status. It asserts nothing beyond waitFor's timeout, so it fails
 * only when no exit status arrives in time.
 */
package photography.video.tool.magicphotolab;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import photography.video.tool.magicphotolab.activity.MainActivity;
import photography.video.tool.magicphotolab.constants.AppConstants;
import photography.video.tool.magicphotolab.view.TinyDB;

/**
 * Starts the app as its launcher does: MainActivity under Robolectric, against the backend
 * replacement, which prints each call and its answer; then prints what the screen shows.
 * Run: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        TinyDB tinyDB = new TinyDB(app);
        waitFor(() -> !tinyDB.getString(AppConstants.EXIT_STATUS_CODE).isEmpty());
        System.out.println("The screen of " + app.getString(R.string.app_name) + ":");
        print(activity.getWindow().getDecorView());
        System.out.println("  update dialog: " + (ShadowDialog.getLatestDialog() != null ? "shown" : "none"));
        System.out.println("  exit status kept: " + tinyDB.getString(AppConstants.EXIT_STATUS_CODE));
    }

    /**
     * A TextView prints as text even when it is clickable, so views built on TextView, such as
     * Button, never print as buttons.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  text \"" + ((TextView) view).getText() + "\"");
        } else if (view.isClickable() && view.isShown()) {
            System.out.println("  button " + view.getResources().getResourceEntryName(view.getId()) + ", " + view.getWidth() + " x " + view.getHeight() + " px");
        }
        // Recursion is depth first in child order, and it visits children of hidden parents too;
        // isShown checks ancestors, so those children are skipped in the output.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
