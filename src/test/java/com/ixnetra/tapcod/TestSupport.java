package com.ixnetra.tapcod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;

/** Drives the app as a user would, against the backend stand-in that -Pstand-in starts. */
final class TestSupport {
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private TestSupport() {
    }

    /** A username no other test has registered with the stand-in. */
    static String uniqueName(String prefix) {
        return prefix + (System.nanoTime() % 1_000_000) + "x" + COUNTER.incrementAndGet();
    }

    /** Services call back on their own threads and post to the main looper, so this idles it until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException exception) {
                throw new AssertionError(exception);
            }
        }
    }

    /** Runs one of the app's service calls and waits for its result; an error fails the test. */
    static <T> T await(Consumer<ApiCallback<T>> call) {
        Object[] outcome = new Object[1];
        call.accept(new ApiCallback<T>() {
            @Override
            public void onSuccess(T result) {
                outcome[0] = result;
            }

            @Override
            public void onError(String message) {
                outcome[0] = new AssertionError(message);
            }
        });
        waitFor(() -> outcome[0] != null);
        if (outcome[0] instanceof AssertionError) {
            throw (AssertionError) outcome[0];
        }
        @SuppressWarnings("unchecked")
        T result = (T) outcome[0];
        return result;
    }

    /**
     * Waits while the shown screen's requests are answered, without running the results they post,
     * then leaves that screen before those results run.
     */
    static void leaveBeforeResultsRun(MainActivity activity) throws InterruptedException {
        Thread.sleep(2000);
        FragmentManager manager = activity.getSupportFragmentManager();
        manager.beginTransaction().remove(manager.findFragmentById(R.id.fragmentContainer)).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Registers a new account on the sign-in screen and waits for the dashboard. */
    static MainActivity registerNewUser(String username) {
        MainActivity activity = start();
        click(activity, R.id.authToggle);
        type(activity, R.id.nameInput, username);
        type(activity, R.id.emailInput, username + "@example.test");
        type(activity, R.id.passwordInput, "secret-" + username);
        click(activity, R.id.authSubmit);
        waitFor(() -> activity.findViewById(R.id.bottomNav).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Selects a bottom-navigation tab and waits for its fragment's view. */
    static void openTab(MainActivity activity, int itemId, int contentId) {
        ((com.google.android.material.bottomnavigation.BottomNavigationView) activity.findViewById(R.id.bottomNav))
                .setSelectedItemId(itemId);
        waitFor(() -> activity.findViewById(contentId) != null);
    }
}
