/*
 * Drives MainActivity through its launcher intent against Backend. It covers the two buttons and
 * the storage request, the update dialog, the exit status stored in TinyDB and what back does with
 * it, handing a picked photo to the editor, repeated permission requests, and the creations
 * screen. Storage is granted before each test, and tests that need a denial revoke it before
 * launching.
 */
package photography.video.tool.magicphotolab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import it.repix.android.RepixActivity;
import photography.video.tool.magicphotolab.activity.ExitScreen;
import photography.video.tool.magicphotolab.activity.MainActivity;
import photography.video.tool.magicphotolab.activity.MyCreationActivity;
import photography.video.tool.magicphotolab.constants.AppConstants;
import photography.video.tool.magicphotolab.view.TinyDB;

public class MainActivityTest extends AppTestBase {
    /**
     * tinyDB reads the same default preferences the app writes to, so the tests can see what it
     * stores.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final TinyDB tinyDB = new TinyDB(app);

    @Before
    public void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private MainActivity launch() {
        // Launching through the launcher intent also checks that the manifest points it at
        // MainActivity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    private void waitForExitStatus() throws InterruptedException {
        // TinyDB gives the empty string until the app has stored an exit status, whatever that
        // status is.
        waitFor(() -> !tinyDB.getString(AppConstants.EXIT_STATUS_CODE).isEmpty());
    }

    /** Answers the permission dialog that is up, as its user would; gives the request's code. */
    private static int answerPermissionRequest(Activity activity, int result) {
        // Robolectric records the permission dialog as an activity started for result. Feeding it
        // back with the permission names and grant results in the extras reaches the activity's
        // permission callback.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
        return request.requestCode;
    }

    @Test
    public void showsBothButtonsAndAsksForStorage() {
        // With storage denied, launching has to ask for it, with request code 1.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = launch();
        for (int id : new int[]{R.id.iv_start, R.id.iv_creation}) {
            View button = activity.findViewById(id);
            // isShown is false when the view or any of its ancestors is not visible.
            assertTrue(button.isShown() && button.hasOnClickListeners());
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
    }

    @Test
    public void currentVersionShowsNoDialog() throws Exception {
        launch();
        waitForExitStatus();
        // Waiting for the exit status gives the launch's calls time to answer before the check
        // that no dialog appeared.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void outdatedVersionShowsUpdateDialog() throws Exception {
        // A versionName that differs from the version in the backend data makes the version call
        // answer status false.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        MainActivity activity = launch();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the click posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The update button opens a VIEW intent and finishes MainActivity.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitStatusIsStored() throws Exception {
        launch();
        waitForExitStatus();
        // Both expected values come from Backend's exit_status answer.
        assertEquals("1", tinyDB.getString(AppConstants.EXIT_STATUS_CODE));
        assertEquals("interstitial-16", tinyDB.getString(AppConstants.NEW_AD_ID));
    }

    @Test
    public void backOpensExitScreenWhenApproved() throws Exception {
        MainActivity activity = launch();
        waitForExitStatus();
        activity.onBackPressed();
        // With is_approve stored as 1, back opens ExitScreen.
        assertEquals(ExitScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backendDownStoresZeroAndBackFinishes() throws Exception {
        // Stopping the backend first makes the exit-status call fail, so the app stores 0 and back
        // only finishes the activity.
        backend.stop();
        MainActivity activity = launch();
        waitForExitStatus();
        assertEquals("0", tinyDB.getString(AppConstants.EXIT_STATUS_CODE));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pickedPhotoOpensEditorWithItsOrientation() throws Exception {
        MainActivity activity = launch();
        activity.findViewById(R.id.iv_start).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // With storage granted, tapping start opens the picker with request code 200.
        assertEquals(200, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File photo = jpeg(new File(app.getCacheDir(), "photo.jpg"), 40, 20);
        ExifInterface exif = new ExifInterface(photo.getPath());
        // The EXIF orientation tag is written as 6 before the photo is picked, and the editor is
        // expected to get 90 as its orientation extra.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        // Returns the file's Uri as if the user chose it in the picker.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(RepixActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(photo.getPath(), editor.getStringExtra("path"));
        assertEquals(90, editor.getIntExtra("orientation", 0));
    }

    @Test
    public void deniedPermissionIsAskedAgain() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = launch();
        // The launch's own request, code 1, is denied first.
        assertEquals(1, answerPermissionRequest(activity, PackageManager.PERMISSION_DENIED));
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        // Once the rationale flag is true, tapping start asks again, with code 3.
        activity.findViewById(R.id.iv_start).performClick();
        assertEquals(3, answerPermissionRequest(activity, PackageManager.PERMISSION_DENIED));
        // While the flag stays true, each denial brings another request with code 3.
        assertEquals(3, answerPermissionRequest(activity, PackageManager.PERMISSION_DENIED));
        packages.setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, false);
        // With the flag false, denying the request still pending ends the asking, so nothing more
        // is started.
        assertEquals(3, answerPermissionRequest(activity, PackageManager.PERMISSION_DENIED));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void myCreationShowsSavedPictures() throws Exception {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), app.getString(R.string.app_name));
        // Both pictures go into Pictures/<app name>, the folder that MyCreationActivity lists.
        jpeg(new File(folder, "one.jpg"), 30, 20);
        jpeg(new File(folder, "two.jpg"), 20, 30);
        MainActivity activity = launch();
        activity.findViewById(R.id.iv_creation).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCreationActivity.class.getName(), intent.getComponent().getClassName());
        // The creations screen is built from the started intent, since Robolectric records started
        // activities but does not create them.
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class, intent).setup().get();
        LinearLayout list = creations.findViewById(R.id.ll_creations);
        // There is one ImageView per saved file, and each has a decoded picture.
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertNotNull(((ImageView) list.getChildAt(i)).getDrawable());
        }
    }
}
