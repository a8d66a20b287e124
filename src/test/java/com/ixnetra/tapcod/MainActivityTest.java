/*
 * Checks which screen MainActivity opens on start. With no saved session, it shows sign-in with
 * the bottom navigation hidden. With a saved token, it shows the dashboard with navigation
 * visible, and every bottom tab then opens its own fragment.
 */
package com.ixnetra.tapcod;

import static com.ixnetra.tapcod.TestSupport.openTab;
import static com.ixnetra.tapcod.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Returns whichever fragment currently fills the activity's container.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @Test
    public void signedOutStartShowsSignInWithNavigationHidden() {
        MainActivity activity = start();
        assertTrue(shown(activity) instanceof AuthFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.bottomNav).getVisibility());
    }

    @Test
    public void savedTokenStartsOnDashboardAndNavigationOpensEveryTab() {
        // Saving auth on the application context before start lets the new activity find an
        // existing session.
        new SessionManager(RuntimeEnvironment.getApplication()).saveAuth(
                new AuthResponse("saved-token", "", "u1", "card1", "a@example.test", "Ann", "ann", "user", "free", "active"));
        MainActivity activity = start();
        assertTrue(shown(activity) instanceof DashboardFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomNav).getVisibility());

        openTab(activity, R.id.navigation_profile, R.id.profileContent);
        assertTrue(shown(activity) instanceof ProfileFragment);
        openTab(activity, R.id.navigation_qr, R.id.qrContent);
        assertTrue(shown(activity) instanceof QrFragment);
        openTab(activity, R.id.navigation_orders, R.id.ordersContent);
        assertTrue(shown(activity) instanceof OrdersFragment);
        openTab(activity, R.id.navigation_settings, R.id.settingsContent);
        assertTrue(shown(activity) instanceof SettingsFragment);
        // Returning to the dashboard last checks that a tab can be opened again after leaving it.
        openTab(activity, R.id.navigation_dashboard, R.id.dashboardContent);
        assertTrue(shown(activity) instanceof DashboardFragment);
    }
}
