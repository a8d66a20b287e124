/*
 * Shows the signed-in user's home screen. It first fills the views from cached SessionManager
 * values, then fires four independent requests (profile, analytics, cards, orders), and each
 * callback hops onto the UI thread to overwrite the views it owns. The requests can finish in any
 * order, so a view written by more than one of them shows whichever reply arrived last. That
 * applies to the card title, card id, share URL and QR (profile and cards) and to the orders count
 * (analytics and orders). Shortcut buttons switch tabs through MainActivity, and the refresh
 * button reruns the same four requests.
 */
package com.ixnetra.tapcod;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

public class DashboardFragment extends Fragment {
    /**
     * Each fragment instance builds its own service objects. MainActivity creates a new
     * DashboardFragment on every dashboard tab selection, so every visit gets fresh services,
     * including a new single-thread executor for orders.
     */
    private final ProfileApiService profileApiService = new ProfileApiService();
    private final OrderApiService orderApiService = new OrderApiService();
    private final AnalyticsApiService analyticsApiService = new AnalyticsApiService();
    private final CardsApiService cardsApiService = new CardsApiService();

    /**
     * Created in onViewCreated, so it is null until then; every helper that reads the session must
     * run after that point.
     */
    private SessionManager sessionManager;
    private TextView greetingText;
    private TextView subtitleText;
    private TextView planText;
    private TextView metricViewsValue;
    private TextView metricTodayValue;
    private TextView metricLeadsValue;
    private TextView metricClicksValue;
    private TextView metricCardsValue;
    private TextView metricOrdersValue;
    private TextView cardTitleText;
    private TextView cardIdText;
    private TextView profileHeadlineText;
    private TextView shareUrlText;
    private TextView latestOrderText;
    private TextView topLinkText;
    private TextView topSourceText;
    private TextView backendStatusText;
    private ImageView qrPreview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dashboard, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sessionManager = new SessionManager(requireContext());

        // All view fields must be looked up before bindSessionState, which writes into every one
        // of them.
        greetingText = view.findViewById(R.id.greetingText);
        subtitleText = view.findViewById(R.id.dashboardSubtitle);
        planText = view.findViewById(R.id.dashboardPlanText);
        metricViewsValue = view.findViewById(R.id.metricViewsValue);
        metricTodayValue = view.findViewById(R.id.metricTodayValue);
        metricLeadsValue = view.findViewById(R.id.metricLeadsValue);
        metricClicksValue = view.findViewById(R.id.metricClicksValue);
        metricCardsValue = view.findViewById(R.id.metricCardsValue);
        metricOrdersValue = view.findViewById(R.id.metricOrdersValue);
        cardTitleText = view.findViewById(R.id.cardTitleText);
        cardIdText = view.findViewById(R.id.cardIdText);
        profileHeadlineText = view.findViewById(R.id.profileHeadlineText);
        shareUrlText = view.findViewById(R.id.shareUrlText);
        latestOrderText = view.findViewById(R.id.latestOrderText);
        topLinkText = view.findViewById(R.id.topLinkText);
        topSourceText = view.findViewById(R.id.topSourceText);
        backendStatusText = view.findViewById(R.id.backendStatusText);
        qrPreview = view.findViewById(R.id.qrPreview);

        // Cached session values go in first so the screen has a name, card id and QR straight
        // away, before any network reply.
        bindSessionState();

        view.findViewById(R.id.actionProfile).setOnClickListener(v -> openTab(R.id.navigation_profile));
        view.findViewById(R.id.actionQr).setOnClickListener(v -> openTab(R.id.navigation_qr));
        view.findViewById(R.id.actionOrders).setOnClickListener(v -> openTab(R.id.navigation_orders));
        // The themes shortcut has no tab of its own and opens the profile tab.
        view.findViewById(R.id.actionThemes).setOnClickListener(v -> openTab(R.id.navigation_profile));

        Button refreshButton = view.findViewById(R.id.refreshDashboardButton);
        refreshButton.setOnClickListener(v -> refreshWorkspace());
        UiEffects.animateEntrance(view.findViewById(R.id.dashboardContent));
        UiEffects.floatView(qrPreview, 14f, 4200);
        // Runs the first load immediately. The refresh button repeats this same call, so tapping
        // it while earlier requests are still out issues another full set of requests.
        refreshWorkspace();
    }

    private void bindSessionState() {
        greetingText.setText(getString(R.string.dashboard_greeting, safeDisplayName()));
        subtitleText.setText(getString(R.string.dashboard_subtitle, sessionManager.getEmail()));
        // A blank plan shows "FREE PLAN". Otherwise the plan is upper-cased with Locale.US, so
        // "pro" becomes "PRO PLAN" whatever the device language.
        planText.setText(sessionManager.getPlan().isBlank() ? "FREE PLAN" : sessionManager.getPlan().toUpperCase(Locale.US) + " PLAN");
        cardTitleText.setText(safeDisplayName());
        cardIdText.setText(getString(R.string.dashboard_card_id, safeCardId()));
        profileHeadlineText.setText("Your public identity is ready to personalize.");
        // The QR encodes the public profile link for the cached card id, or for "unassigned" when
        // none is stored.
        String shareUrl = TapCodLinks.publicProfile(safeCardId());
        shareUrlText.setText(shareUrl);
        renderQr(shareUrl);
        latestOrderText.setText("No orders yet");
        topLinkText.setText("No click data yet");
        topSourceText.setText("Direct traffic will appear here after people visit your profile.");
        backendStatusText.setText("Syncing your workspace…");
    }

    /**
     * The four loads are fired together, not chained: none waits on another, and each callback
     * updates its own views plus the shared status line.
     */
    private void refreshWorkspace() {
        loadProfile();
        loadAnalytics();
        loadCards();
        loadOrders();
    }

    private void loadProfile() {
        profileApiService.fetchProfile(
                sessionManager.getCardId(),
                sessionManager.getToken(),
                new ApiCallback<ProfileData>() {
                    @Override
                    public void onSuccess(ProfileData result) {
                        // Stored before the attachment check, so the session cache is updated even
                        // when the fragment is already gone.
                        sessionManager.saveProfile(result);
                        // getActivity() is null once the fragment has detached; without this
                        // check, requireActivity() would throw.
                        if (getActivity() == null) {
                            return;
                        }
                        requireActivity().runOnUiThread(() -> {
                            // The fragment can detach after the check above and before this runs,
                            // and getString needs it attached.
                            if (!isAdded()) {
                                return;
                            }
                            // Each server field falls back to the cached value when null or blank,
                            // so an empty profile leaves the session-based text in place instead
                            // of blanking it.
                            String displayName = result.displayName == null || result.displayName.isBlank()
                                    ? safeDisplayName()
                                    : result.displayName;
                            greetingText.setText(getString(R.string.dashboard_greeting, displayName));
                            cardTitleText.setText(displayName);
                            cardIdText.setText(getString(
                                    R.string.dashboard_card_id,
                                    result.cardId == null || result.cardId.isBlank() ? safeCardId() : result.cardId
                            ));
                            profileHeadlineText.setText(
                                    result.headline == null || result.headline.isBlank()
                                            ? "Add a headline in Profile to explain what you do in one line."
                                            : result.headline
                            );
                            String shareUrl = TapCodLinks.publicProfile(
                                    result.cardId == null || result.cardId.isBlank() ? safeCardId() : result.cardId
                            );
                            shareUrlText.setText(shareUrl);
                            renderQr(shareUrl);
                            // Only a successful profile load sets the live status; a later orders
                            // reply or any error replaces it.
                            backendStatusText.setText(R.string.dashboard_status_live);
                        });
                    }

                    @Override
                    public void onError(String message) {
                        if (getActivity() == null) {
                            return;
                        }
                        // Errors only touch the status line, so the cached values from
                        // bindSessionState stay visible.
                        requireActivity().runOnUiThread(() -> backendStatusText.setText(readableError(message)));
                    }
                }
        );
    }

    /**
     * Fills the six metric counters and the top link and source labels from one snapshot; a
     * failure only changes the shared status line.
     */
    private void loadAnalytics() {
        analyticsApiService.fetchSnapshot(sessionManager.getToken(), new ApiCallback<AnalyticsSnapshot>() {
            @Override
            public void onSuccess(AnalyticsSnapshot result) {
                if (getActivity() == null) {
                    return;
                }
                requireActivity().runOnUiThread(() -> {
                    metricViewsValue.setText(String.valueOf(result.totalTaps));
                    metricTodayValue.setText(String.valueOf(result.todayTaps));
                    metricLeadsValue.setText(String.valueOf(result.totalLeads));
                    metricClicksValue.setText(String.valueOf(result.totalClicks));
                    metricCardsValue.setText(String.valueOf(result.activeCards));
                    // This shows the snapshot's totalOrders, while loadOrders writes its list size
                    // into the same view; the later reply wins.
                    metricOrdersValue.setText(String.valueOf(result.totalOrders));
                    topLinkText.setText(result.topLinkLabel());
                    topSourceText.setText("Top source: " + result.topSourceLabel());
                });
            }

            @Override
            public void onError(String message) {
                if (getActivity() == null) {
                    return;
                }
                requireActivity().runOnUiThread(() -> backendStatusText.setText(readableError(message)));
            }
        });
    }

    /**
     * Replaces the card title, id, share URL and QR with those of the first card returned,
     * competing with loadProfile for the same views.
     */
    private void loadCards() {
        cardsApiService.fetchCards(sessionManager.getToken(), new ApiCallback<List<CardData>>() {
            @Override
            public void onSuccess(List<CardData> result) {
                if (getActivity() == null) {
                    return;
                }
                requireActivity().runOnUiThread(() -> {
                    // Dropped when the fragment detached after the check above, as getString
                    // needs it attached.
                    if (!isAdded()) {
                        return;
                    }
                    // An empty list keeps whatever the profile reply or the session already put
                    // there.
                    if (result.isEmpty()) {
                        return;
                    }
                    CardData card = result.get(0);
                    // A null or blank card label falls back to the display name used by the
                    // greeting.
                    cardTitleText.setText(card.cardLabel == null || card.cardLabel.isBlank() ? safeDisplayName() : card.cardLabel);
                    cardIdText.setText(getString(R.string.dashboard_card_id, card.cardId));
                    String shareUrl = TapCodLinks.publicProfile(card.cardId);
                    shareUrlText.setText(shareUrl);
                    renderQr(shareUrl);
                });
            }

            @Override
            public void onError(String message) {
                if (getActivity() == null) {
                    return;
                }
                requireActivity().runOnUiThread(() -> backendStatusText.setText(readableError(message)));
            }
        });
    }

    private void loadOrders() {
        orderApiService.fetchUserOrders(sessionManager.getToken(), new ApiCallback<List<OrderData>>() {
            @Override
            public void onSuccess(List<OrderData> result) {
                if (getActivity() == null) {
                    return;
                }
                requireActivity().runOnUiThread(() -> {
                    // The count is the number of orders returned, which replaces the analytics
                    // totalOrders if this reply comes later.
                    metricOrdersValue.setText(String.valueOf(result.size()));
                    if (result.isEmpty()) {
                        latestOrderText.setText("No orders yet");
                        return;
                    }
                    // The first element of the returned list is treated as the latest order.
                    OrderData latest = result.get(0);
                    latestOrderText.setText(latest.cardType + " • " + readableStatus(latest));
                    // Overwrites the status line, so after a successful orders load it shows the
                    // last order's date rather than the live status.
                    backendStatusText.setText("Last order: " + formatDate(latest.createdAt));
                });
            }

            @Override
            public void onError(String message) {
                if (getActivity() == null) {
                    return;
                }
                requireActivity().runOnUiThread(() -> backendStatusText.setText(readableError(message)));
            }
        });
    }

    /**
     * Encodes content as a 600 by 600 QR bitmap into qrPreview. bindSessionState and the profile
     * and cards callbacks call it, each time with the newest share URL.
     */
    private void renderQr(String content) {
        try {
            BarcodeEncoder encoder = new BarcodeEncoder();
            Bitmap bitmap = encoder.createBitmap(encoder.encode(content, BarcodeFormat.QR_CODE, 600, 600));
            qrPreview.setImageBitmap(bitmap);
        } catch (WriterException error) {
            // Draw the matrix pixel by pixel when the encoder's bitmap path fails
            try {
                BitMatrix bitMatrix = new BarcodeEncoder().encode(content, BarcodeFormat.QR_CODE, 600, 600);
                // Builds an RGB_565 bitmap the size of the matrix, then paints each set cell black
                // and every other cell white.
                Bitmap bitmap = Bitmap.createBitmap(bitMatrix.getWidth(), bitMatrix.getHeight(), Bitmap.Config.RGB_565);
                for (int x = 0; x < bitMatrix.getWidth(); x++) {
                    for (int y = 0; y < bitMatrix.getHeight(); y++) {
                        bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                    }
                }
                qrPreview.setImageBitmap(bitmap);
            } catch (WriterException fallbackError) {
                // When both attempts throw, the preview is cleared rather than keeping a code for
                // an older link.
                qrPreview.setImageDrawable(null);
            }
        }
    }

    /**
     * Picks the first non-blank of the stored name, then the username, then the localized default
     * user string; for example, name "" and username "user1" gives "user1".
     */
    private String safeDisplayName() {
        if (!sessionManager.getName().isBlank()) {
            return sessionManager.getName();
        }
        if (!sessionManager.getUsername().isBlank()) {
            return sessionManager.getUsername();
        }
        return getString(R.string.dashboard_default_user);
    }

    /**
     * A null or blank card id becomes the literal "unassigned", which then appears both in the
     * card id text and inside the public profile link.
     */
    private String safeCardId() {
        return sessionManager.getCardId() == null || sessionManager.getCardId().isBlank()
                ? "unassigned"
                : sessionManager.getCardId();
    }

    /**
     * A null or blank message becomes a generic sentence, and one containing "authentication
     * required" (case-sensitive) becomes a sign-in prompt; for example, "401: authentication
     * required" becomes "Your session expired. Please sign in again." Anything else is shown as
     * is.
     */
    private String readableError(String message) {
        if (message == null || message.isBlank()) {
            return "Unable to load this section right now.";
        }
        if (message.contains("authentication required")) {
            return "Your session expired. Please sign in again.";
        }
        return message;
    }

    /**
     * Prefers fulfillmentStatus, then status, then "pending"; for example, fulfillmentStatus ""
     * with status "paid" gives "paid".
     */
    private String readableStatus(OrderData orderData) {
        String status = orderData.fulfillmentStatus == null || orderData.fulfillmentStatus.isBlank()
                ? orderData.status
                : orderData.fulfillmentStatus;
        return status == null || status.isBlank() ? "pending" : status;
    }

    /**
     * Expects an ISO-8601 timestamp with an offset and prints it as day, short month and year in
     * US English. Blank input gives "just now", and input that fails to parse is shown unchanged.
     */
    private String formatDate(String rawDate) {
        if (rawDate == null || rawDate.isBlank()) {
            return "just now";
        }
        try {
            return OffsetDateTime.parse(rawDate)
                    .format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US));
        } catch (Exception error) {
            return rawDate;
        }
    }

    /**
     * Tab switches go through MainActivity so the bottom bar's selection and visibility stay in
     * step; in any other host activity these buttons do nothing.
     */
    private void openTab(int itemId) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openAuthenticatedTab(itemId);
        }
    }
}
