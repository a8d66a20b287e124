/*
 * Hosts the single fragment container and the bottom navigation. On a fresh start it shows the
 * auth screen or the dashboard depending on the saved session, and every tab selection swaps in a
 * new fragment. Fragments call back into it to report sign-in, sign-out or a tab jump, and those
 * methods keep the bar's visibility and selection matched to what is shown.
 */
package com.ixnetra.tapcod;

import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainActivity extends AppCompatActivity {
    private BottomNavigationView bottomNavigationView;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(this);
        // Edge-to-edge drawing is enabled before the layout is set; the insets listener below then
        // pads views so content clears the system bars.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_main);

        bottomNavigationView = findViewById(R.id.bottomNav);

        setupWindowInsets();
        setupBottomNavigation();
        UiEffects.floatView(findViewById(R.id.ambientOrbPrimary), 34f, 6200);
        UiEffects.floatView(findViewById(R.id.ambientOrbSecondary), -26f, 5600);

        // After recreation the fragment manager restores the previous fragment, so routing runs
        // only on a fresh start.
        if (savedInstanceState == null) {
            routeInitialScreen();
        }
    }

    private void routeInitialScreen() {
        if (sessionManager.isLoggedIn()) {
            bottomNavigationView.setVisibility(View.VISIBLE);
            // Selecting the item fires the listener from setupBottomNavigation, which is what
            // actually shows the dashboard.
            bottomNavigationView.setSelectedItemId(R.id.navigation_dashboard);
            return;
        }

        bottomNavigationView.setVisibility(View.GONE);
        showFragment(new AuthFragment(), "auth");
    }

    private void setupWindowInsets() {
        View root = findViewById(R.id.root);
        View container = findViewById(R.id.contentContainer);

        ViewCompat.setOnApplyWindowInsetsListener(root, (view, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // The content gets no bottom inset because the navigation bar below it takes that
            // space.
            container.setPadding(systemBars.left, systemBars.top, systemBars.right, 0);

            View navigation = findViewById(R.id.bottomNav);
            // Padding is set rather than added, so repeated inset passes do not grow it; for
            // example, a 48 px inset at density 2.75 gives 48 + 22 = 70 px.
            navigation.setPadding(
                navigation.getPaddingLeft(),
                navigation.getPaddingTop(),
                navigation.getPaddingRight(),
                systemBars.bottom + dpToPx(8)
            );
            return insets;
        });
    }

    private void setupBottomNavigation() {
        // Each selection builds a new fragment instance tagged with the localized tab title;
        // returning false for an unknown id leaves the selection unchanged.
        bottomNavigationView.setOnItemSelectedListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.navigation_dashboard) {
                showFragment(new DashboardFragment(), getString(R.string.nav_dashboard));
                return true;
            }
            if (itemId == R.id.navigation_profile) {
                showFragment(new ProfileFragment(), getString(R.string.nav_profile));
                return true;
            }
            if (itemId == R.id.navigation_qr) {
                showFragment(new QrFragment(), getString(R.string.nav_qr));
                return true;
            }
            if (itemId == R.id.navigation_orders) {
                showFragment(new OrdersFragment(), getString(R.string.nav_orders));
                return true;
            }
            if (itemId == R.id.navigation_settings) {
                showFragment(new SettingsFragment(), getString(R.string.nav_settings));
                return true;
            }
            return false;
        });
    }

    public void onAuthenticationSuccess(AuthResponse authResponse) {
        // The session is saved before the tab switch so the new dashboard reads the fresh values.
        sessionManager.saveAuth(authResponse);
        bottomNavigationView.setVisibility(View.VISIBLE);
        bottomNavigationView.setSelectedItemId(R.id.navigation_dashboard);
    }

    public void logout() {
        // Cleared before the auth screen goes in, so nothing shown afterwards reads the old
        // session.
        sessionManager.clear();
        bottomNavigationView.setVisibility(View.GONE);
        showFragment(new AuthFragment(), "auth");
    }

    public void openAuthenticatedTab(int itemId) {
        bottomNavigationView.setVisibility(View.VISIBLE);
        bottomNavigationView.setSelectedItemId(itemId);
    }

    /**
     * Uses replace with no back stack entry, so Back does not step through previously shown tabs.
     */
    private void showFragment(Fragment fragment, String title) {
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        android.R.anim.fade_in,
                        android.R.anim.fade_out
                )
                .replace(R.id.fragmentContainer, fragment, title)
                .commit();
    }

    private int dpToPx(int dp) {
        // Rounds density times dp; for example, 8 dp at density 2.75 gives 22 px.
        return Math.round(getResources().getDisplayMetrics().density * dp);
    }
}
