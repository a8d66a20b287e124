/*
 * Checks the dashboard after registration, in five ways. It checks the greeting, plan, metrics,
 * card and share link filled from the session and backend. It checks that refresh picks up an
 * order created outside the screen, and that each quick action switches to its tab. It checks that
 * leaving mid-load does not crash. It checks the fallbacks shown for a saved session with blank
 * fields and a token the backend rejects.
 */
package com.ixnetra.tapcod;

import static com.ixnetra.tapcod.TestSupport.click;
import static com.ixnetra.tapcod.TestSupport.leaveBeforeResultsRun;
import static com.ixnetra.tapcod.TestSupport.openTab;
import static com.ixnetra.tapcod.TestSupport.registerNewUser;
import static com.ixnetra.tapcod.TestSupport.start;
import static com.ixnetra.tapcod.TestSupport.text;
import static com.ixnetra.tapcod.TestSupport.uniqueName;
import static com.ixnetra.tapcod.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashboardFragmentTest {
    @Test
    public void showsTheWorkspaceFromTheStandInAndRefreshReloadsIt() {
        String username = uniqueName("dash");
        MainActivity activity = registerNewUser(username);
        String cardId = new SessionManager(activity).getCardId();
        // Waiting for both the live status and a card count of 1 means the backend answers are
        // applied before any other field is read; a new user has one card and no views or orders.
        waitFor(() -> activity.getString(R.string.dashboard_status_live).equals(text(activity, R.id.backendStatusText))
                && "1".equals(text(activity, R.id.metricCardsValue)));

        assertEquals("Hi, " + username, text(activity, R.id.greetingText));
        assertEquals("Signed in as " + username + "@example.test", text(activity, R.id.dashboardSubtitle));
        assertEquals("FREE PLAN", text(activity, R.id.dashboardPlanText));
        assertEquals("0", text(activity, R.id.metricViewsValue));
        assertEquals("0", text(activity, R.id.metricOrdersValue));
        assertEquals(username, text(activity, R.id.cardTitleText));
        assertEquals("Card ID: " + cardId, text(activity, R.id.cardIdText));
        assertEquals(TapCodLinks.publicProfile(cardId), text(activity, R.id.shareUrlText));
        // Only the presence of a drawable is checked here; decoding the QR image is covered in
        // QrFragmentTest.
        assertNotNull(((ImageView) activity.findViewById(R.id.qrPreview)).getDrawable());
        assertEquals("Add a headline in Profile to explain what you do in one line.", text(activity, R.id.profileHeadlineText));
        assertEquals("No orders yet", text(activity, R.id.latestOrderText));
        assertEquals("No clicks yet", text(activity, R.id.topLinkText));
        assertEquals("Top source: Direct", text(activity, R.id.topSourceText));

        // The order is created through OrderApiService with the session token, bypassing the
        // screen, so the dashboard can only learn of it by reloading; await fails the test on an
        // error.
        TestSupport.<OrderData>await(callback -> new OrderApiService().createOrder(new SessionManager(activity).getToken(),
                "METAL_CARD", "metal", "tapcod", "", callback));
        click(activity, R.id.refreshDashboardButton);
        // The latest-order line joins card type and status, and a new order starts as pending.
        waitFor(() -> "metal • pending".equals(text(activity, R.id.latestOrderText)));
        assertEquals("1", text(activity, R.id.metricOrdersValue));
    }

    @Test
    public void leavingBeforeTheLoadsAnswerDoesNotCrash() throws Exception {
        MainActivity activity = registerNewUser(uniqueName("away"));
        waitFor(() -> activity.getString(R.string.dashboard_status_live).equals(text(activity, R.id.backendStatusText)));
        // performClick is used instead of click so the main looper is not idled and the refresh
        // results stay queued until after the fragment is removed.
        activity.findViewById(R.id.refreshDashboardButton).performClick();
        leaveBeforeResultsRun(activity);
    }

    @Test
    public void quickActionsOpenTheirTabs() {
        MainActivity activity = registerNewUser(uniqueName("quick"));
        // Each row pairs a quick-action button with the root view of the tab it should open; the
        // themes action opens the profile tab.
        int[][] actions = {
                {R.id.actionProfile, R.id.profileContent},
                {R.id.actionQr, R.id.qrContent},
                {R.id.actionOrders, R.id.ordersContent},
                {R.id.actionThemes, R.id.profileContent},
        };
        Class<?>[] fragments = {ProfileFragment.class, QrFragment.class, OrdersFragment.class, ProfileFragment.class};
        for (int i = 0; i < actions.length; i++) {
            // Go back to the dashboard each round, because the quick-action buttons exist only in
            // its view.
            openTab(activity, R.id.navigation_dashboard, R.id.dashboardContent);
            int content = actions[i][1];
            click(activity, actions[i][0]);
            // content is copied into a local because the lambda cannot capture the changing loop
            // index i.
            waitFor(() -> activity.findViewById(content) != null);
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
            assertTrue(fragments[i].isInstance(shown));
        }
    }

    @Test
    public void blankSessionValuesFallBackAndAnExpiredTokenAsksToSignIn() {
        // The session is written to the application's storage before the activity starts, with
        // blank card, name, email and plan, and a token the backend does not accept.
        new SessionManager(RuntimeEnvironment.getApplication()).saveAuth(
                new AuthResponse("expired-token", "", "", "", "", "", "", "user", "", "active"));
        MainActivity activity = start();
        // A blank name falls back to a string resource, and a blank card ID becomes unassigned,
        // which also feeds the share URL.
        assertEquals("Hi, " + activity.getString(R.string.dashboard_default_user), text(activity, R.id.greetingText));
        assertEquals("FREE PLAN", text(activity, R.id.dashboardPlanText));
        assertEquals("Card ID: unassigned", text(activity, R.id.cardIdText));
        assertEquals(TapCodLinks.publicProfile("unassigned"), text(activity, R.id.shareUrlText));
        // The expired-token message appears only once the backend answers, hence the wait.
        waitFor(() -> "Your session expired. Please sign in again.".equals(text(activity, R.id.backendStatusText)));
    }
}
