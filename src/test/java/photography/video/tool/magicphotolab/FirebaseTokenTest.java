/*
 * Checks that the manifest routes the Firebase INSTANCE_ID_EVENT action to
 * MyFirebaseInstanceIdService. It then checks that starting that service sends the current token
 * to Backend's storeGCM call.
 */
package photography.video.tool.magicphotolab;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import photography.video.tool.magicphotolab.application.MyFirebaseInstanceIdService;

public class FirebaseTokenTest extends AppTestBase {

    @Test
    public void startedServiceStoresTheTokenOnTheBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
        // Resolving the action within this package tests the manifest entry, not just the class.
        ResolveInfo service = app.getPackageManager().resolveService(event, 0);
        assertEquals(MyFirebaseInstanceIdService.class.getName(), service.serviceInfo.name);
        Robolectric.buildService(MyFirebaseInstanceIdService.class, event).create().startCommand(0, 1);
        // Backend stores each token under the posted app_id, and the test waits for the entry
        // under 16.
        waitFor(() -> backend.tokens.containsKey("16"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), backend.tokens.get("16"));
    }
}
