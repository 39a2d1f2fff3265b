/*
 * Starts ExitScreen against Backend, whose data decides the three sections, and checks what the
 * screen shows. It covers item counts with a working tap, a card hidden when its list is empty,
 * the activity finishing when all lists are empty, and the toasts for a false status and for a
 * failed call.
 */
package photography.video.tool.magicphotolab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import photography.video.tool.magicphotolab.activity.ExitScreen;

public class ExitScreenTest extends AppTestBase {

    private ExitScreen launch() throws InterruptedException {
        ExitScreen screen = Robolectric.buildActivity(ExitScreen.class).setup().get();
        // The pb progress bar turning GONE marks the end of loading, whether the call succeeded or
        // failed.
        waitFor(() -> screen.findViewById(R.id.pb).getVisibility() == View.GONE);
        return screen;
    }

    @Test
    public void showsThreeSectionsOfAppsThatOpenTheirLinks() throws Exception {
        ExitScreen screen = launch();
        // These are the numbers of apps that the backend data lists for sections a, b and c.
        int[] counts = {2, 1, 1};
        int[] lists = {R.id.rv_1, R.id.rv_2, R.id.rv_3};
        for (int i = 0; i < 3; i++) {
            assertEquals(counts[i], ((RecyclerView) screen.findViewById(lists[i])).getAdapter().getItemCount());
        }
        RecyclerView rv_3 = screen.findViewById(R.id.rv_3);
        View item = rv_3.getChildAt(0);
        assertEquals("Stickers", ((TextView) item.findViewById(R.id.tv_name)).getText().toString());
        // The icon loads asynchronously through Volley, so the test waits for it before tapping.
        waitFor(() -> ((ImageView) item.findViewById(R.id.iv_icon)).getDrawable() != null);
        item.performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("https://example.com/apps/stickers"), open.getData());
    }

    @Test
    public void emptySectionIsHidden() throws Exception {
        // An empty value keeps the key, so Backend still answers status true but sends result_b as
        // an empty list.
        backend.data.setProperty("16.app_link.1.b", "");
        ExitScreen screen = launch();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.card1).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.card2).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.card3).getVisibility());
    }

    @Test
    public void allSectionsEmptyFinishes() throws Exception {
        for (String section : new String[]{"a", "b", "c"}) {
            // Status stays true while all three lists come back empty.
            backend.data.setProperty("16.app_link.1." + section, "");
        }
        assertTrue(launch().isFinishing());
    }

    @Test
    public void statusNotTrueOrFailureShowsItsToast() throws Exception {
        for (String section : new String[]{"a", "b", "c"}) {
            // With no section key left, Backend answers status false.
            backend.data.remove("16.app_link.1." + section);
        }
        ExitScreen screen = launch();
        // A false status shows the server message and the connection message on two lines.
        assertEquals(screen.getString(R.string.msg_server_connection) + "\n" + screen.getString(R.string.msg_internet_connection),
                ShadowToast.getTextOfLatestToast());
        // Stopping the backend makes the call itself fail, and that leaves only the connection
        // message.
        backend.stop();
        launch();
        assertEquals(screen.getString(R.string.msg_internet_connection), ShadowToast.getTextOfLatestToast());
    }
}
