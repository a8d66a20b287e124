/*
 * Shows a form for ordering a normal NFC or metal card with default or custom branding, plus a
 * list of the user's past orders. Radio and text changes recompute a local price summary. The
 * button checks the input and sends the order through OrderApiService with the session token. The
 * create and list callbacks switch to the UI thread before touching views, and a successful create
 * reloads the list.
 */
package com.ixnetra.tapcod;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

public class OrdersFragment extends Fragment {
    private SessionManager sessionManager;
    private final OrderApiService orderApiService = new OrderApiService();
    private LinearLayout ordersContainer;
    private TextView orderStatus;
    private TextView orderSummary;
    private RadioGroup cardTypeGroup;
    private RadioGroup brandingGroup;
    private TextInputEditText customLogoInput;

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_orders, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All view fields are set here, and the callbacks and helpers below read them, so none of
        // those may run before this method.
        sessionManager = new SessionManager(requireContext());
        ordersContainer = view.findViewById(R.id.ordersContainer);
        orderStatus = view.findViewById(R.id.orderStatusText);
        orderSummary = view.findViewById(R.id.orderSummaryText);
        cardTypeGroup = view.findViewById(R.id.cardTypeGroup);
        brandingGroup = view.findViewById(R.id.brandingTypeGroup);
        customLogoInput = view.findViewById(R.id.customLogoInput);
        Button createOrderButton = view.findViewById(R.id.createOrderButton);
        createOrderButton.setOnClickListener(v -> createOrder());
        // Any change to card type, branding or logo text recomputes the summary at once, with no
        // network call.
        cardTypeGroup.setOnCheckedChangeListener((group, checkedId) -> refreshSummary());
        brandingGroup.setOnCheckedChangeListener((group, checkedId) -> refreshSummary());
        customLogoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                refreshSummary();
            }
        });
        UiEffects.animateEntrance(view.findViewById(R.id.ordersContent));

        // The summary is first built for the default selections, and then the order list is
        // requested.
        refreshSummary();
        loadOrders();
    }

    private void createOrder() {
        String cardType = selectedCardType();
        String brandingType = selectedBrandingType();
        String customLogoUrl = textOf(customLogoInput);
        // Only the metal card maps to METAL_CARD; normal, or no selection, maps to NFC_CARD.
        String productType = "metal".equals(cardType) ? "METAL_CARD" : "NFC_CARD";

        // Custom branding needs a logo URL. Because textOf trims, a whitespace-only entry also
        // stops here, before any request is sent.
        if ("custom".equals(brandingType) && customLogoUrl.isBlank()) {
            orderStatus.setText("Add a custom logo URL before placing a custom branded order.");
            return;
        }

        orderStatus.setText(getString(R.string.order_creating));
        orderApiService.createOrder(
                sessionManager.getToken(),
                productType,
                cardType,
                brandingType,
                customLogoUrl,
                new ApiCallback<OrderData>() {
                    @Override
                    public void onSuccess(OrderData result) {
                        // requireActivity throws once the fragment is detached, so a late response
                        // is dropped here.
                        if (getActivity() == null) {
                            return;
                        }
                        requireActivity().runOnUiThread(() -> {
                            // It can also detach after that check and before this runs.
                            if (!isAdded()) {
                                return;
                            }
                            orderStatus.setText(getString(R.string.order_created, result.orderId));
                            // Reloading after a create shows the new order as the server lists it.
                            loadOrders();
                        });
                    }

                    @Override
                    public void onError(String message) {
                        if (getActivity() == null) {
                            return;
                        }
                        requireActivity().runOnUiThread(() -> orderStatus.setText(readableError(message)));
                    }
                }
        );
    }

    private void loadOrders() {
        // Runs when the screen opens and after each successful create; each response replaces the
        // whole list.
        orderApiService.fetchUserOrders(sessionManager.getToken(), new ApiCallback<List<OrderData>>() {
            @Override
            public void onSuccess(List<OrderData> result) {
                if (getActivity() == null) {
                    return;
                }
                requireActivity().runOnUiThread(() -> {
                    if (isAdded()) {
                        renderOrders(result);
                    }
                });
            }

            @Override
            public void onError(String message) {
                if (getActivity() == null) {
                    return;
                }
                requireActivity().runOnUiThread(() -> {
                    if (!isAdded()) {
                        return;
                    }
                    // On failure the list is cleared and replaced by a single muted error line.
                    ordersContainer.removeAllViews();
                    TextView textView = new TextView(requireContext());
                    textView.setText(readableError(message));
                    textView.setTextColor(requireContext().getColor(R.color.tapcod_on_surface_muted));
                    ordersContainer.addView(textView);
                });
            }
        });
    }

    private void renderOrders(List<OrderData> orders) {
        // Rows are rebuilt from scratch on every load, so rows from an earlier load never remain
        // beside new ones.
        ordersContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(requireContext());

        if (orders.isEmpty()) {
            TextView emptyState = new TextView(requireContext());
            emptyState.setText(R.string.orders_empty);
            emptyState.setTextColor(requireContext().getColor(R.color.tapcod_on_surface_muted));
            ordersContainer.addView(emptyState);
            return;
        }

        // Each row shows id, card and branding, status, creation date and price, each passed
        // through the helpers below that fill in missing values.
        for (OrderData order : orders) {
            View row = inflater.inflate(R.layout.item_order, ordersContainer, false);
            ((TextView) row.findViewById(R.id.orderIdText)).setText(order.orderId);
            ((TextView) row.findViewById(R.id.orderTypeText)).setText(getString(R.string.order_summary, readableCard(order), readableBranding(order)));
            ((TextView) row.findViewById(R.id.orderStatusValue)).setText(readableStatus(order));
            ((TextView) row.findViewById(R.id.orderDateText)).setText(formatDate(order.createdAt));
            ((TextView) row.findViewById(R.id.orderPriceText)).setText(formatAmount(order.amount));
            ordersContainer.addView(row);
        }
    }

    private void refreshSummary() {
        String cardType = selectedCardType();
        String brandingType = selectedBrandingType();
        String logoUrl = textOf(customLogoInput);
        // Price in rupees from a fixed two-by-two table: metal is 1999, or 2499 with custom
        // branding; normal is 799, or 1099 with custom branding. It is only displayed and is not
        // passed to createOrder.
        int price = "metal".equals(cardType)
                ? ("custom".equals(brandingType) ? 2499 : 1999)
                : ("custom".equals(brandingType) ? 1099 : 799);

        StringBuilder summary = new StringBuilder();
        summary.append("metal".equals(cardType) ? "Metal" : "Normal")
                .append(" card")
                .append(" • ")
                .append("custom".equals(brandingType) ? "Custom branding" : "TapCod branding")
                .append(" • ")
                .append("₹")
                .append(price);

        // Example: metal with custom branding and an empty logo field gives "Metal card • Custom
        // branding • ₹2499 • Add logo URL".
        if ("custom".equals(brandingType)) {
            summary.append(logoUrl.isBlank() ? " • Add logo URL" : " • Logo attached");
        }

        orderSummary.setText(summary.toString());
    }

    private String selectedCardType() {
        // Any id other than the metal button, including -1 when nothing is checked, counts as
        // normal.
        return cardTypeGroup.getCheckedRadioButtonId() == R.id.cardTypeMetal ? "metal" : "normal";
    }

    private String selectedBrandingType() {
        return brandingGroup.getCheckedRadioButtonId() == R.id.brandingCustom ? "custom" : "tapcod";
    }

    private String readableCard(OrderData order) {
        // Falls back to productType, such as "NFC_CARD", when the order has no card type.
        return order.cardType == null || order.cardType.isBlank() ? order.productType : order.cardType;
    }

    private String readableBranding(OrderData order) {
        return order.brandingType == null || order.brandingType.isBlank() ? "tapcod" : order.brandingType;
    }

    /**
     * Prefers fulfillmentStatus, then status, then "pending".
     */
    private String readableStatus(OrderData order) {
        return order.fulfillmentStatus == null || order.fulfillmentStatus.isBlank()
                ? (order.status == null || order.status.isBlank() ? "pending" : order.status)
                : order.fulfillmentStatus;
    }

    private String formatDate(String value) {
        if (value == null || value.isBlank()) {
            return "Created just now";
        }

        try {
            // Needs ISO-8601 text with an offset; any other format throws, and the raw text is
            // shown instead.
            OffsetDateTime dateTime = OffsetDateTime.parse(value);
            return "Created " + dateTime.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US));
        } catch (Exception ignored) {
            return value;
        }
    }

    private String formatAmount(String value) {
        // "null" is the text OrderData produces from an absent amount.
        if (value == null || value.isBlank() || "null".equals(value)) {
            return "Amount pending";
        }

        // Drops a trailing ".0" from a whole number read as a double, so "799.0" shows as "₹799",
        // while "799.5" stays as it is.
        String normalized = value.endsWith(".0") ? value.substring(0, value.length() - 2) : value;
        return "₹" + normalized;
    }

    private String textOf(TextInputEditText input) {
        // Returns trimmed text, or "" when the field has no Editable, so callers never receive
        // null.
        return input.getText() == null ? "" : input.getText().toString().trim();
    }

    private String readableError(String message) {
        if (message == null || message.isBlank()) {
            return "Unable to reach TapCod orders right now.";
        }

        // A case-sensitive substring match; any other message is shown exactly as received.
        if (message.contains("authentication required")) {
            return "Your session expired. Please sign in again.";
        }

        return message;
    }
}
