/*
 * Drives the sign-in screen. One test registers, logs out and signs back in with the same
 * credentials, checking the stored session and the dashboard. The other checks the messages for an
 * incomplete form, a wrong password and an email that is already in use.
 */
package com.ixnetra.tapcod;

import static com.ixnetra.tapcod.TestSupport.click;
import static com.ixnetra.tapcod.TestSupport.registerNewUser;
import static com.ixnetra.tapcod.TestSupport.start;
import static com.ixnetra.tapcod.TestSupport.text;
import static com.ixnetra.tapcod.TestSupport.type;
import static com.ixnetra.tapcod.TestSupport.uniqueName;
import static com.ixnetra.tapcod.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthFragmentTest {
    @Test
    public void registerThenSignInAgainEndOnTheDashboardWithTheSessionSaved() {
        String username = uniqueName("reg");
        MainActivity activity = registerNewUser(username);
        // This one SessionManager is read again after logout and after the second sign-in, so the
        // test relies on it seeing session changes the app makes elsewhere.
        SessionManager session = new SessionManager(activity);
        assertTrue(session.isLoggedIn());
        assertEquals(username, session.getUsername());
        assertEquals(username + "@example.test", session.getEmail());
        // Only non-blank is checked, because the backend assigns the card ID.
        assertFalse(session.getCardId().isBlank());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof DashboardFragment);

        activity.logout();
        assertFalse(session.isLoggedIn());
        MainActivity again = start();
        type(again, R.id.emailInput, username + "@example.test");
        type(again, R.id.passwordInput, "secret-" + username);
        click(again, R.id.authSubmit);
        // Sign-in answers through a callback posted to the main looper, so the navigation becoming
        // visible is the signal that it finished.
        waitFor(() -> again.findViewById(R.id.bottomNav).getVisibility() == View.VISIBLE);
        assertTrue(session.isLoggedIn());
        assertEquals(username, session.getName());
    }

    @Test
    public void refusedAttemptsShowTheirMessages() {
        MainActivity activity = start();
        type(activity, R.id.emailInput, "nobody@example.test");
        // With only the email filled in, the refusal is checked right after the click, with no
        // wait for the backend.
        click(activity, R.id.authSubmit);
        assertEquals(activity.getString(R.string.auth_validation), text(activity, R.id.authStatus));

        String username = uniqueName("taken");
        registerNewUser(username).logout();
        MainActivity signIn = start();
        type(signIn, R.id.emailInput, username + "@example.test");
        type(signIn, R.id.passwordInput, "wrong password");
        click(signIn, R.id.authSubmit);
        waitFor(() -> "Invalid email or password.".equals(text(signIn, R.id.authStatus)));

        // The email typed above stays filled in, so registering a new name with that taken email
        // must be refused.
        click(signIn, R.id.authToggle);
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.nameInputLayout).getVisibility());
        type(signIn, R.id.nameInput, uniqueName("other"));
        type(signIn, R.id.passwordInput, "another secret");
        click(signIn, R.id.authSubmit);
        waitFor(() -> "That username or email is already registered.".equals(text(signIn, R.id.authStatus)));
        assertFalse(new SessionManager(signIn).isLoggedIn());
    }
}
