/*
 * Robolectric tests of three rules: where the launch screen sends the user, when an update is
 * offered, and where the investor list stops paging. notFirstStart runs before each test and
 * resets the preferences. launchedTo runs LaunchActivity past its delay and returns the class of
 * the screen it started. The update test changes the StubServer's latest version and puts it back
 * in a finally block. The paging test first adds bids through post so that loan 5 has more records
 * than one page, then drives the list with scrollToEnd.
 */
package com.ixrotec.jdlcapp;

import static com.ixrotec.jdlcapp.BrowseJobsTest.detail;
import static com.ixrotec.jdlcapp.BrowseJobsTest.get;
import static com.ixrotec.jdlcapp.BrowseJobsTest.idle;
import static com.ixrotec.jdlcapp.BrowseJobsTest.network;
import static com.ixrotec.jdlcapp.BrowseJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;

import com.ixrotec.jdlcapp.activity.LaunchActivity;
import com.ixrotec.jdlcapp.activity.MainActivity;
import com.ixrotec.jdlcapp.activity.UnlockPatternActivity;
import com.ixrotec.jdlcapp.stubserver.StubServer;
import com.ixrotec.jdlcapp.util.PrefsUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the browse jobs rest on: where the launch goes, when an update is offered, where paging stops. */
@RunWith(RobolectricTestRunner.class)
public class BrowseRulesTest {

    /**
     * Clearing every preference first keeps login, can_update or is_update_force values from one
     * test out of the next.
     */
    @Before
    public void notFirstStart() {
        PrefsUtil.clearAll();
        // After the clear the key is missing, so it is written explicitly; every launch in these
        // tests then runs with first_install false.
        PrefsUtil.putBoolean("first_install", false);
    }

    @Test
    public void launchOpensUnlockWhenLoggedInElseMainAndRoutesOffline() throws Exception {
        PrefsUtil.putBoolean("login", true);
        // With login true, the launch must go to the unlock pattern screen and leave unlock_tag at
        // 2.
        assertEquals(UnlockPatternActivity.class.getName(), launchedTo());
        assertEquals(2, PrefsUtil.getInt("unlock_tag"));
        PrefsUtil.putBoolean("login", false);
        // With login false and network(null), the launch still goes to MainActivity, and the
        // latest toast must be the network-error string.
        network(null);
        assertEquals(MainActivity.class.getName(), launchedTo());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.public_str_network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyAHigherVersionIsOfferedAndAForcedOneCannotBeDismissed() throws Exception {
        StubServer server = TestSupport.server();
        try {
            PrefsUtil.putBoolean("can_update", true);
            // The finally block restores version code 9, so 8 is lower than that. The test waits
            // for can_update to turn false, meaning a lower version is not offered.
            server.setLatestVersion(8, "2.2.1", false);
            launchedTo();
            until(() -> !PrefsUtil.getBoolean("can_update", true));

            // Version code 10, forced, is higher, so can_update must turn true and is_update_force
            // must become 1.
            server.setLatestVersion(10, "3.0.0", true);
            launchedTo();
            until(() -> PrefsUtil.getBoolean("can_update", false));
            assertEquals(1, PrefsUtil.getInt("is_update_force"));
            Robolectric.buildActivity(MainActivity.class).setup();
            // Before network(TYPE_WIFI) is called, a freshly set-up MainActivity must show no
            // dialog; after the call, the next one shows the offer.
            assertNull("no offer off Wi-Fi", ShadowDialog.getLatestDialog());
            network(ConnectivityManager.TYPE_WIFI);
            Robolectric.buildActivity(MainActivity.class).setup();
            Dialog offer = ShadowDialog.getLatestDialog();
            // Both the abort button and Back are tried; a forced offer must still be showing after
            // both.
            offer.findViewById(R.id.btn_abort).performClick();
            offer.onBackPressed();
            assertTrue(offer.isShowing());
        } finally {
            // Puts the server back to version 9, not forced, even when an assertion above failed.
            server.setLatestVersion(9, "2.2.2", false);
        }
    }

    @Test
    public void investorListPagesOnScrollUntilItsLastPage() throws Exception {
        // Sixteen votes of 100 each on loan 5 give more records than the page size of 15, so a
        // second page exists.
        String ak = TestSupport.server().issueAk(StubServer.SEED_MOBILE);
        for (int i = 0; i < 16; i++) {
            post("loans/vote/5", ak, "money=100");
        }
        // total is the server's count at page_size 15. The list must show 15 rows, then total
        // after one scroll, and still total after another scroll, since the last page asks for
        // nothing more.
        int total = get("loans/invest-record/5?page=1&page_size=15").getInt("total");
        Activity detail = detail(5);
        detail.findViewById(R.id.layout_invest_list).performClick();
        Activity page = TestSupport.open(shadowOf(detail).getNextStartedActivity());
        RecyclerView list = page.findViewById(R.id.rv_invest_list);
        until(() -> list.getAdapter().getItemCount() == 15);
        scrollToEnd(list);
        until(() -> list.getAdapter().getItemCount() == total);
        scrollToEnd(list);
        assertEquals(total, list.getAdapter().getItemCount());
    }

    /** Starts the launch screen, lets its delay run out, and gives the screen it opened. */
    private static String launchedTo() {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // idle(1000) lets the launch delay run out; the launch activity must then be finishing,
        // having started its next screen.
        idle(1000);
        assertTrue(launch.isFinishing());
        return shadowOf(launch).getNextStartedActivity().getComponent().getClassName();
    }

    /** Shows the list's last row and starts a fling, as a user's swipe there does. */
    private static void scrollToEnd(RecyclerView list) {
        // scrollToPosition and idle(0) lay out the last row; the 1-pixel smoothScrollBy then gives
        // the list's scroll listeners a real scroll event.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle(0);
        list.smoothScrollBy(0, 1);
    }

    /**
     * Sends the form body with the AK header and reads the whole reply as one token, since the
     * delimiter \A matches only at the input's start. The reply must contain "ipid".
     */
    private static void post(String path, String ak, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server().getBaseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("AK", ak);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("ipid"));
        }
    }
}
