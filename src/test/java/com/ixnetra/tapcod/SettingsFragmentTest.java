/*
 * Covers the Settings tab. It checks the account summary and installed version, and the update
 * check, which compares the installed version with the latest from UpdateApiService. When the
 * latest is newer, its APK URL goes to DownloadManager, and an equal version is reported as up to
 * date. It also checks leaving before the check answers, the two browser links, and logging out.
 */
package com.ixnetra.tapcod;

import static com.ixnetra.tapcod.TestSupport.click;
import static com.ixnetra.tapcod.TestSupport.leaveBeforeResultsRun;
import static com.ixnetra.tapcod.TestSupport.openTab;
import static com.ixnetra.tapcod.TestSupport.registerNewUser;
import static com.ixnetra.tapcod.TestSupport.text;
import static com.ixnetra.tapcod.TestSupport.uniqueName;
import static com.ixnetra.tapcod.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    @Test
    public void showsTheAccountAndVersionAndHandsANewerApkToTheDownloadManager() throws Exception {
        String username = uniqueName("set");
        MainActivity activity = registerNewUser(username);
        openTab(activity, R.id.navigation_settings, R.id.settingsContent);
        assertEquals(username, text(activity, R.id.accountNameText));
        assertEquals(username + "@example.test • user", text(activity, R.id.accountMetaText));
        assertEquals("FREE PLAN", text(activity, R.id.planText));
        assertEquals(TapCodLinks.publicProfile(new SessionManager(activity).getCardId()), text(activity, R.id.shareUrlText));
        // The second test raises the installed version to the latest to reach the up-to-date case.
        assertEquals("Installed version: 1", text(activity, R.id.versionText));

        // The feed is fetched directly, so the expectations follow whatever the backend serves
        // rather than fixed numbers.
        AppUpdateInfo feed = new UpdateApiService().fetchLatestVersion();
        Button update = activity.findViewById(R.id.updateBtn);
        // The update button stays disabled until a check finds a newer version.
        assertFalse(update.isEnabled());
        click(activity, R.id.checkUpdateBtn);
        // Becoming enabled means the check answered with a version above the installed one.
        waitFor(update::isEnabled);
        assertEquals("Latest version: " + feed.versionCode, text(activity, R.id.latestText));
        assertEquals(activity.getString(R.string.update_available), update.getText().toString());

        click(activity, R.id.updateBtn);
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // One click enqueues exactly one download, for the APK URL from the feed.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(feed.apkUrl, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void theSameVersionIsUpToDate() throws Exception {
        MainActivity activity = registerNewUser(uniqueName("same"));
        // Sets the installed version code to the latest through Robolectric's package manager
        // shadow, so the comparison finds nothing newer.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .setLongVersionCode(new UpdateApiService().fetchLatestVersion().versionCode);
        openTab(activity, R.id.navigation_settings, R.id.settingsContent);
        click(activity, R.id.checkUpdateBtn);
        // The up-to-date text appears on the update button itself, which stays disabled.
        waitFor(() -> activity.getString(R.string.up_to_date).equals(text(activity, R.id.updateBtn)));
        assertFalse(activity.findViewById(R.id.updateBtn).isEnabled());
    }

    @Test
    public void leavingBeforeTheUpdateCheckAnswersDoesNotCrash() throws Exception {
        MainActivity activity = registerNewUser(uniqueName("left"));
        openTab(activity, R.id.navigation_settings, R.id.settingsContent);
        // performClick without idling keeps the update check's result queued until after the
        // fragment is gone.
        activity.findViewById(R.id.checkUpdateBtn).performClick();
        leaveBeforeResultsRun(activity);
    }

    @Test
    public void linksOpenTheBrowserAndLogOutReturnsToSignIn() {
        MainActivity activity = registerNewUser(uniqueName("out"));
        openTab(activity, R.id.navigation_settings, R.id.settingsContent);
        click(activity, R.id.openLandingBtn);
        // Each link opens as an ACTION_VIEW intent with the TapCodLinks URL as its data.
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, landing.getAction());
        assertEquals(TapCodLinks.LANDING, landing.getDataString());
        click(activity, R.id.openDashboardBtn);
        assertEquals(TapCodLinks.WORKSPACE, shadowOf(activity).getNextStartedActivity().getDataString());

        click(activity, R.id.logoutBtn);
        // Logout swaps in the sign-in screen, hides the navigation and clears the stored session.
        waitFor(() -> activity.findViewById(R.id.authSubmit) != null);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof AuthFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.bottomNav).getVisibility());
        assertFalse(new SessionManager(activity).isLoggedIn());
    }
}
