/*
 * Serves as the entry screen: the user picks a gallery image and it is passed to RepixActivity,
 * while the backend is asked for version and exit-status data. onCreate sends the version request,
 * and its reply sends the exit-status request and may show an update dialog. The exit-status reply
 * stores flags in TinyDB, which onBackPressed reads to decide whether to route to ExitScreen. For
 * picking, onClick checks READ_EXTERNAL_STORAGE and then opens the picker. onActivityResult stores
 * the chosen URI in the static imageUri. openImageInEditor resolves a file path and EXIF rotation
 * from it and starts the editor.
 */
package photography.video.tool.magicphotolab.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.volley.VolleyError;

import it.repix.android.RepixActivity;

import java.io.File;

import photography.video.tool.magicphotolab.R;
import photography.video.tool.magicphotolab.constants.AppConstants;
import photography.video.tool.magicphotolab.model.ExitStatusResponse;
import photography.video.tool.magicphotolab.model.VersionResponse;
import photography.video.tool.magicphotolab.view.TinyDB;
import photography.video.tool.magicphotolab.ws.VolleyService;
import photography.video.tool.magicphotolab.ws.interfaces.VolleyResponseListener;
import photography.video.tool.magicphotolab.ws.utils.Utility;

public class MainActivity extends Activity implements View.OnClickListener, VolleyResponseListener {
    private ImageView iv_start, iv_creation;
    private TinyDB tinyDB;

    /**
     * Static and written in onActivityResult just before openImageInEditor reads it, so the value
     * is shared by all instances of this activity.
     */
    public static Uri imageUri;
    /**
     * Reset to null at the start of each openImageInEditor call; it stays null when no branch
     * resolves a path.
     */
    public static String imagePath;
    private String[] pathParts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        callWStoGetVersionInfo();
        bindview();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    private void bindview(){
        tinyDB = new TinyDB(this);

        iv_start=findViewById(R.id.iv_start);
        iv_start.setOnClickListener(this);

        iv_creation=findViewById(R.id.iv_creation);
        iv_creation.setOnClickListener(this);

        // Asked only when the permission is missing and no rationale is due. Request code 1 has no
        // case in onRequestPermissionsResult, so this answer only matters for later clicks.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_start:
                // Before API 23 the permission is granted at install time, so the picker opens
                // directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    openGallery();
                } else {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        openGallery();
                    }else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Request code 3 is handled in onRequestPermissionsResult, which opens the
                        // picker once the permission is granted.
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                    }
                }
                break;

            case R.id.iv_creation:
                startActivity(new Intent(this, MyCreationActivity.class));

                break;
        }
    }

    private void openGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // onActivityResult accepts only request code 200.
        startActivityForResult(photoPickerIntent, 200);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void openImageInEditor() {

        Uri uri = null;
        Context applicationContext = getApplicationContext();
        imagePath = null;

        // Below KitKat none of these branches run and imagePath stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // DocumentProvider
            if (DocumentsContract.isDocumentUri(applicationContext, imageUri)) {
                // ExternalStorageProvider
                if ("com.android.externalstorage.documents".equals(imageUri.getAuthority())) {
                    // An external-storage document id such as "primary:DCIM/a.jpg" splits into a
                    // volume and a relative path. Only the "primary" volume is mapped under the
                    // external storage directory; any other volume leaves imagePath null.
                    pathParts = DocumentsContract.getDocumentId(imageUri).split(":");
                    if ("primary".equalsIgnoreCase(pathParts[0])) {
                        imagePath = Environment.getExternalStorageDirectory() + "/" + pathParts[1];

                    }

                } else if ("com.android.providers.downloads.documents".equals(imageUri.getAuthority())) {
                    // The download document id is parsed as a long and appended to the public
                    // downloads URI. A non-numeric id throws NumberFormatException, which
                    // onActivityResult catches.
                    imagePath = queryDataColumn(applicationContext, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(DocumentsContract.getDocumentId(imageUri))), null, null);
                } else if ("com.android.providers.media.documents".equals(imageUri.getAuthority())) {
                    String documentId = DocumentsContract.getDocumentId(imageUri);
                    // Media document ids have the form "image:42": the first part picks the
                    // content table and the second becomes the _id selection argument. A type
                    // other than the three listed leaves uri null.
                    String[] documentIdParts = documentId.split(":");
                    String type = documentIdParts[0];
                    if ("image".equals(type)) {
                        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    imagePath = queryDataColumn(applicationContext, uri, "_id=?", new String[]{documentIdParts[1]});
                }
            } else if ("content".equalsIgnoreCase(imageUri.getScheme())) {
                imagePath = queryDataColumn(applicationContext, imageUri, null, null);
            } else if ("file".equalsIgnoreCase(imageUri.getScheme())) {
                imagePath = imageUri.getPath();
            }
        }

        // The rotation is read from the resolved file path; readExifOrientation falls back to 0 on
        // any failure.
        int orientation = readExifOrientation(getApplicationContext(), imageUri, imagePath);
        Intent intent = new Intent(getApplicationContext(), RepixActivity.class);
        intent.putExtra("imageUri", imageUri.toString());
        intent.putExtra("path", imagePath);
        intent.putExtra("orientation", orientation);
        startActivity(intent);
        // Passing 0 for both animations makes the switch to the editor without a transition.
        overridePendingTransition(0, 0);

    }

    private static int readExifOrientation(Context mContext, Uri mSourceUri, String realPathFromUri) {
        try {
            mContext.getContentResolver().notifyChange(mSourceUri, null);
            // A missing orientation tag defaults to normal and yields 0. Any exception, including
            // one from a null path, is caught and also yields 0.
            int exifOrientation = new ExifInterface(new File(realPathFromUri).getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            }
            if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            }
            if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
                return 270;
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();

            return 0;
        }
    }

    /**
     * Returns the _data column of the first matching row. It returns null when there is no cursor,
     * no row, or any Throwable, and it closes the cursor on each path.
     */
    private static String queryDataColumn(Context context, Uri imageUri, String selection, String[] selectionArgs) {

        Cursor cursor = null;
        String columnName = MediaStore.MediaColumns.DATA;
        try {
            cursor = context.getContentResolver().query(imageUri, new String[]{columnName}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                String string = cursor.getString(cursor.getColumnIndexOrThrow(columnName));
                cursor.close();
                return string;
            }
            if (cursor != null) {
                cursor.close();
                return null;
            }
            return null;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // A cancelled pick or any other request code is ignored.
        if (resultCode == RESULT_OK && requestCode == 200) {
            try {
                // Any exception thrown while resolving or launching is printed, and the user stays
                // on this screen.
                imageUri = imageReturnedIntent.getData();
                openImageInEditor();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 3:
                // If the permission is denied, it is asked for again only while the system says a
                // rationale is due; otherwise nothing happens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // ExitScreen opens only when the device is online and the stored exit code is "1". It
        // starts a new, cleared task and this activity finishes; in all other cases the activity
        // just finishes.
        if (Utility.isConnected(this) && tinyDB.getString(AppConstants.EXIT_STATUS_CODE).equals("1")) {
            Intent mainIntent = new Intent(this, ExitScreen.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
            finish();
        } else {
            finish();
        }
    }

    private void callWStoGetVersionInfo() {
        // The app's version name is appended to the URL. onResponse rebuilds the same string to
        // recognise this reply, so getVersionInfo must return the same value both times.
        VolleyService.GetMethod("http://api.backend.example/admin/service/version/16/" + getVersionInfo(), VersionResponse.class, null, this);
    }

    private void callWStoGetExitStatus() {
        VolleyService.GetMethod("http://api.backend.example/admin/service/exit_status/16", ExitStatusResponse.class, null, this);
    }

    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        // The dialog can't be cancelled, so it closes only through its two buttons, and both
        // finish the activity.
        builder.setCancelable(false);
        builder.setMessage("Update available! Please update app before proceed.");
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openPlayStoreToUpdateApp();
                finish();
            }
        });
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        builder.show();
    }

    private void openPlayStoreToUpdateApp() {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
    }

    private String getVersionInfo() {
        // Stays empty if the package lookup fails, leaving the request URL ending in its slash.
        String versionName = "";
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void onResponse(Object response, String URL, boolean isSuccess, VolleyError e) {
        // A successful exit-status reply stores its approval code and interstitial id. A failed or
        // mistyped reply stores "0", so a back press then just finishes.
        if (URL.equals("http://api.backend.example/admin/service/exit_status/16")) {
            if (isSuccess && response instanceof ExitStatusResponse) {
                tinyDB.putString(AppConstants.EXIT_STATUS_CODE, ((ExitStatusResponse) response).getIs_approve());
                tinyDB.putString(AppConstants.NEW_AD_ID, ((ExitStatusResponse) response).getInterstitial());
            } else {
                tinyDB.putString(AppConstants.EXIT_STATUS_CODE, "0");
            }
        } else if (URL.equals("http://api.backend.example/admin/service/version/16/" + getVersionInfo())) {
            // The exit-status request goes out whatever the version reply holds. The update dialog
            // appears only for a successful VersionResponse whose status is not "true".
            callWStoGetExitStatus();
            if (isSuccess && response instanceof VersionResponse) {
                if (!((VersionResponse) response).getStatus().equals("true")) {
                    showUpdateDialog();
                }
            }
        }
    }

}
