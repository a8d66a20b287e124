/*
 * Exercises the orders screen. It checks the empty list, and placing orders that are then listed
 * newest first with price, status and creation date. It checks the live summary of card type,
 * branding and price, and that custom branding is refused without a logo URL. It also checks
 * leaving before the requests answer.
 */
package com.ixnetra.tapcod;

import static com.ixnetra.tapcod.TestSupport.click;
import static com.ixnetra.tapcod.TestSupport.leaveBeforeResultsRun;
import static com.ixnetra.tapcod.TestSupport.openTab;
import static com.ixnetra.tapcod.TestSupport.registerNewUser;
import static com.ixnetra.tapcod.TestSupport.text;
import static com.ixnetra.tapcod.TestSupport.type;
import static com.ixnetra.tapcod.TestSupport.uniqueName;
import static com.ixnetra.tapcod.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrdersFragmentTest {
    /**
     * Looks up a TextView inside one order row, since every row repeats the same view IDs.
     */
    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void placedOrdersAreCreatedByTheStandInAndListedNewestFirst() {
        MainActivity activity = registerNewUser(uniqueName("ord"));
        openTab(activity, R.id.navigation_orders, R.id.ordersContent);
        LinearLayout list = activity.findViewById(R.id.ordersContainer);
        // The empty state is a single child with no order ID view, which tells it apart from a
        // list holding one order.
        waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.orderIdText) == null);
        assertEquals(activity.getString(R.string.orders_empty), ((TextView) list.getChildAt(0)).getText().toString());

        click(activity, R.id.cardTypeMetal);
        click(activity, R.id.brandingCustom);
        type(activity, R.id.customLogoInput, "https://lee.example/logo.png");
        click(activity, R.id.createOrderButton);
        // The status line alone does not show that the list was reloaded, so the wait also needs a
        // real order row.
        waitFor(() -> text(activity, R.id.orderStatusText).startsWith("Order created: ") && list.getChildCount() == 1
                && list.getChildAt(0).findViewById(R.id.orderIdText) != null);
        // The new order's ID is whatever follows the status prefix.
        String firstId = text(activity, R.id.orderStatusText).substring("Order created: ".length());

        click(activity, R.id.cardTypeNormal);
        click(activity, R.id.brandingTapCod);
        click(activity, R.id.createOrderButton);
        // Child 0 is the newest row, so the first order has moved to index 1.
        waitFor(() -> list.getChildCount() == 2);
        View newest = list.getChildAt(0);
        View first = list.getChildAt(1);
        assertEquals(firstId, rowText(first, R.id.orderIdText));
        assertEquals("metal card • custom branding", rowText(first, R.id.orderTypeText));
        assertEquals("₹2499", rowText(first, R.id.orderPriceText));
        assertEquals("pending", rowText(first, R.id.orderStatusValue));
        // The expected date uses UTC and a US locale to match the row's format, for example
        // Created 02 Jan 2026.
        String today = LocalDate.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US));
        assertEquals("Created " + today, rowText(first, R.id.orderDateText));
        assertEquals("normal card • tapcod branding", rowText(newest, R.id.orderTypeText));
        assertEquals("₹799", rowText(newest, R.id.orderPriceText));
    }

    @Test
    public void leavingBeforeTheListAndNewOrderAnswerDoesNotCrash() throws Exception {
        MainActivity activity = registerNewUser(uniqueName("gone"));
        openTab(activity, R.id.navigation_orders, R.id.ordersContent);
        // performClick without idling leaves both the list load and the order request pending when
        // the fragment is removed; with the default choices, no logo is required.
        activity.findViewById(R.id.createOrderButton).performClick();
        leaveBeforeResultsRun(activity);
    }

    @Test
    public void summaryFollowsTheChoicesAndCustomBrandingNeedsALogo() {
        MainActivity activity = registerNewUser(uniqueName("sum"));
        openTab(activity, R.id.navigation_orders, R.id.ordersContent);
        // Prices in the summary: custom branding adds ₹300 to a normal card (799 to 1099) and ₹500
        // to metal (1999 to 2499), and it appends a logo reminder until a URL is entered.
        assertEquals("Normal card • TapCod branding • ₹799", text(activity, R.id.orderSummaryText));
        click(activity, R.id.brandingCustom);
        assertEquals("Normal card • Custom branding • ₹1099 • Add logo URL", text(activity, R.id.orderSummaryText));
        click(activity, R.id.cardTypeMetal);
        assertEquals("Metal card • Custom branding • ₹2499 • Add logo URL", text(activity, R.id.orderSummaryText));
        click(activity, R.id.brandingTapCod);
        assertEquals("Metal card • TapCod branding • ₹1999", text(activity, R.id.orderSummaryText));

        click(activity, R.id.brandingCustom);
        // Whitespace only counts as no logo, so the order is refused with the status message
        // below.
        type(activity, R.id.customLogoInput, "   ");
        click(activity, R.id.createOrderButton);
        assertEquals("Add a custom logo URL before placing a custom branded order.", text(activity, R.id.orderStatusText));
        type(activity, R.id.customLogoInput, "https://lee.example/logo.png");
        // Typing a real URL updates the summary to Logo attached without any click.
        assertEquals("Metal card • Custom branding • ₹2499 • Logo attached", text(activity, R.id.orderSummaryText));
    }
}
