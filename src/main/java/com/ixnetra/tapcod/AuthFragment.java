/*
 * Shows the sign-in and registration screen and switches between the two modes with one flag.
 * onViewCreated binds the views and listeners, and bindMode redraws the texts for the current
 * mode. submit validates the input, disables the controls and calls AuthApiService. Its callback
 * returns to the UI thread and, on success, hands the result to the hosting MainActivity.
 */
package com.ixnetra.tapcod;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;

public class AuthFragment extends Fragment {

    private final AuthApiService authApiService = new AuthApiService();
    private TextView authTitle;
    private TextView authSubtitle;
    private TextView authToggle;
    private TextView authStatus;
    private View nameLayout;
    private TextInputEditText nameInput;
    private TextInputEditText emailInput;
    private TextInputEditText passwordInput;
    private Button submitButton;
    private ProgressBar progressBar;
    /**
     * Starts false, so the screen opens in login mode; only the toggle flips it.
     */
    private boolean registerMode;

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_auth, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        authTitle = view.findViewById(R.id.authTitle);
        authSubtitle = view.findViewById(R.id.authSubtitle);
        authToggle = view.findViewById(R.id.authToggle);
        authStatus = view.findViewById(R.id.authStatus);
        nameLayout = view.findViewById(R.id.nameInputLayout);
        nameInput = view.findViewById(R.id.nameInput);
        emailInput = view.findViewById(R.id.emailInput);
        passwordInput = view.findViewById(R.id.passwordInput);
        submitButton = view.findViewById(R.id.authSubmit);
        progressBar = view.findViewById(R.id.authProgress);

        submitButton.setOnClickListener(v -> submit());
        // Each flip re-runs bindMode, which also clears any status message.
        authToggle.setOnClickListener(v -> {
            registerMode = !registerMode;
            bindMode();
        });

        // Brings the freshly inflated views into line with the default login mode.
        bindMode();
    }

    private void bindMode() {
        nameLayout.setVisibility(registerMode ? View.VISIBLE : View.GONE);
        authTitle.setText(registerMode ? R.string.auth_register_title : R.string.auth_login_title);
        authSubtitle.setText(registerMode ? R.string.auth_register_subtitle : R.string.auth_login_subtitle);
        submitButton.setText(registerMode ? R.string.auth_create_account : R.string.auth_sign_in);
        authToggle.setText(registerMode ? R.string.auth_switch_login : R.string.auth_switch_register);
        // Clears any error left over from the other mode.
        authStatus.setText("");
    }

    private void submit() {
        String name = valueOf(nameInput);
        String email = valueOf(emailInput);
        String password = valueOf(passwordInput);

        // The name is required only in register mode. Values are trimmed, so whitespace-only input
        // counts as empty; for example, a login with password "  " shows the validation message
        // and sends nothing.
        if (email.isBlank() || password.isBlank() || (registerMode && name.isBlank())) {
            authStatus.setText(R.string.auth_validation);
            return;
        }

        // Disables the submit button and the mode toggle so a second request or a mode switch
        // cannot start mid-request. Both callbacks turn loading off again while the fragment is
        // still attached.
        setLoading(true);
        ApiCallback<AuthResponse> callback = new ApiCallback<AuthResponse>() {
            @Override
            public void onSuccess(AuthResponse result) {
                // The callback runs on the service's worker thread. If the fragment has been
                // detached by then, the result is dropped.
                if (getActivity() == null) {
                    return;
                }
                requireActivity().runOnUiThread(() -> {
                    setLoading(false);
                    // Only a MainActivity host receives the result; any other host just sees
                    // loading end.
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).onAuthenticationSuccess(result);
                    }
                });
            }

            @Override
            public void onError(String message) {
                if (getActivity() == null) {
                    return;
                }
                requireActivity().runOnUiThread(() -> {
                    setLoading(false);
                    authStatus.setText(message);
                });
            }
        };

        // In register mode the name field is sent as the username.
        if (registerMode) {
            authApiService.register(name, email, password, callback);
        } else {
            authApiService.login(email, password, callback);
        }
    }

    private void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        submitButton.setEnabled(!loading);
        authToggle.setEnabled(!loading);
    }

    private String valueOf(TextInputEditText editText) {
        // getText can return null, so a missing value becomes an empty string; otherwise the text
        // is trimmed.
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }
}
