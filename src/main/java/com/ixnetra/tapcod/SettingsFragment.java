/*
 * Fills the settings screen with an account summary and the installed version, and wires buttons
 * for the update check, the web links and logout. onViewCreated looks up the views, binds the
 * summary and version, then attaches the click handlers. checkUpdate runs on a background thread
 * and stores the server's version code and APK URL in fields. It then updates the button on the
 * main thread, and a later click on that button hands the stored URL to DownloadManager. Logout is
 * delegated to the host when it is a MainActivity.
 */
package com.ixnetra.tapcod;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class SettingsFragment extends Fragment {

    private final UpdateApiService updateApiService = new UpdateApiService();

    private TextView versionText;
    private TextView latestText;
    private TextView accountNameText;
    private TextView accountMetaText;
    private TextView planText;
    private TextView shareUrlText;
    private Button updateBtn;
    private SessionManager sessionManager;

    /**
     * apkUrl starts empty, so the update button does nothing until a check has filled it.
     */
    private String apkUrl = "";
    private int latestVersion = 0;

    public SettingsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sessionManager = new SessionManager(requireContext());

        versionText = view.findViewById(R.id.versionText);
        latestText = view.findViewById(R.id.latestText);
        accountNameText = view.findViewById(R.id.accountNameText);
        accountMetaText = view.findViewById(R.id.accountMetaText);
        planText = view.findViewById(R.id.planText);
        shareUrlText = view.findViewById(R.id.shareUrlText);
        Button checkUpdateBtn = view.findViewById(R.id.checkUpdateBtn);
        updateBtn = view.findViewById(R.id.updateBtn);
        Button openLandingBtn = view.findViewById(R.id.openLandingBtn);
        Button openDashboardBtn = view.findViewById(R.id.openDashboardBtn);
        Button logoutBtn = view.findViewById(R.id.logoutBtn);
        UiEffects.animateEntrance(view.findViewById(R.id.settingsContent));

        bindAccountSummary();
        bindCurrentVersion();

        checkUpdateBtn.setOnClickListener(v -> checkUpdate());
        // The click is ignored while apkUrl is still empty, that is, before any successful check.
        updateBtn.setOnClickListener(v -> {
            if (!apkUrl.isEmpty()) {
                downloadAndInstall(apkUrl);
            }
        });
        openLandingBtn.setOnClickListener(v -> openInBrowser(TapCodLinks.LANDING));
        openDashboardBtn.setOnClickListener(v -> openInBrowser(TapCodLinks.WORKSPACE));
        // Logout only happens when the host activity is a MainActivity; under any other host this
        // button does nothing.
        logoutBtn.setOnClickListener(v -> {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).logout();
            }
        });
    }

    /**
     * The name is the cached profile's non-blank displayName, then the stored name, then the
     * username if the stored name is blank. The card id prefers the profile's value and falls back
     * to the stored one. With no card id, the share link ends in "unassigned". The plan is
     * upper-cased, so "pro" shows "PRO PLAN", and a blank plan shows "FREE PLAN".
     */
    private void bindAccountSummary() {
        ProfileData profileData = sessionManager.getProfile();
        String name = profileData != null && profileData.displayName != null && !profileData.displayName.isBlank()
                ? profileData.displayName
                : sessionManager.getName().isBlank() ? sessionManager.getUsername() : sessionManager.getName();
        String cardId = profileData != null && profileData.cardId != null && !profileData.cardId.isBlank()
                ? profileData.cardId
                : sessionManager.getCardId();
        accountNameText.setText(name);
        accountMetaText.setText(sessionManager.getEmail() + " • " + sessionManager.getRole());
        planText.setText((sessionManager.getPlan().isBlank() ? "FREE" : sessionManager.getPlan().toUpperCase()) + " PLAN");
        shareUrlText.setText(TapCodLinks.publicProfile(cardId == null || cardId.isBlank() ? "unassigned" : cardId));
    }

    /**
     * Reads the installed version code from the package manager. On failure the error is only
     * logged and the version text keeps its layout value.
     */
    private void bindCurrentVersion() {
        try {
            long versionCode = requireActivity().getPackageManager()
                    .getPackageInfo(requireActivity().getPackageName(), 0)
                    .getLongVersionCode();
            versionText.setText(getString(R.string.current_version) + ": " + versionCode);
        } catch (Exception e) {
            Log.e("Settings", "Version error", e);
        }
    }

    private void checkUpdate() {
        new Thread(() -> {
            try {
                // The fetch runs off the main thread. Any exception from it is logged, and the
                // screen is left unchanged.
                AppUpdateInfo updateInfo = updateApiService.fetchLatestVersion();
                latestVersion = updateInfo.versionCode;
                apkUrl = updateInfo.apkUrl;

                requireActivity().runOnUiThread(() -> {
                    // The user may have left this screen while the check ran.
                    if (!isAdded()) {
                        return;
                    }
                    latestText.setText(getString(R.string.latest_version) + ": " + latestVersion);

                    // If the installed version cannot be read, current stays 0, so any positive
                    // latest code enables the update button.
                    long current = 0L;
                    try {
                        current = requireActivity()
                                .getPackageManager()
                                .getPackageInfo(requireActivity().getPackageName(), 0)
                                .getLongVersionCode();
                    } catch (Exception ignored) {
                    }

                    // For example, installed 12 with server 13 enables the button, while a server
                    // value of 12 or lower disables it with the up-to-date label.
                    if (latestVersion > current) {
                        updateBtn.setEnabled(true);
                        updateBtn.setText(getString(R.string.update_available));
                    } else {
                        updateBtn.setEnabled(false);
                        updateBtn.setText(getString(R.string.up_to_date));
                    }
                });
            } catch (Exception e) {
                Log.e("Settings", "Update check failed", e);
            }
        }).start();
    }

    /**
     * Queues the APK into the public Downloads folder under a fixed file name and shows a
     * notification when it completes. It only enqueues the download and does not launch an
     * installer itself.
     */
    private void downloadAndInstall(String apkUrl) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        request.setTitle("Downloading Update...");
        request.setDescription("Please wait...");
        request.setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
        );
        request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                "tapcod-update.apk"
        );

        DownloadManager manager =
                (DownloadManager) requireActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    /**
     * A failure to start a viewer, such as no app handling the URL, is caught and logged.
     */
    private void openInBrowser(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Log.e("Settings", "Unable to open browser", e);
        }
    }
}
