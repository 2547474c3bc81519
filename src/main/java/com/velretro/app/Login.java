/*
 * Signs a member in, either with an email and password checked by the Saripaar validator or with a
 * Google account, then caches the returned member and token and opens the next screen. A login tap
 * runs validation, and success leads to doAuth. The parent's Google sign-in flow calls back
 * through updateUI into connectGoogleAccount. Both network paths end in loginSuccess or
 * failedAuth, which share the snackbar and authResponse fields. A launching link whose action
 * query value is verified_email first shows a confirmation snackbar.
 */
package com.velretro.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velretro.app.Utils.BottomNavigationViewHelper;
import com.velretro.app.Utils.ThemedSnackbar;
import com.velretro.app.Utils.Utils;
import com.velretro.app.constants.ExtraDataField;
import com.velretro.app.cutomActivity.MainPageActivity;
import com.velretro.app.model.AuthResponse.AuthResponse;
import com.velretro.app.model.CacheData;
import com.velretro.app.model.google.GoogleUserData;
import com.velretro.app.rest.ClickEOAPIService;
import com.velretro.app.rest.ClickEOServiceGenerator;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.SignInButton;
import com.google.gson.Gson;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login extends MainPageActivity implements View.OnClickListener, Validator.ValidationListener {
    /**
     * Saripaar reads these annotations from the activity's fields, so an empty email or password
     * makes validate() report a failure instead of calling onValidationSucceeded.
     */
    @NotEmpty
    private TextView emailField;
    @NotEmpty
    private TextView passwordField;
    private Button forgotPassword;
    private Validator validator;
    private Button btnLogin;
    private Button btnRegistration;
    private SignInButton signInButton;
    private ClickEOAPIService clickEOAPIService;
    private ConstraintLayout constraintLayout;
    private String TAG = Login.class.getSimpleName();
    /**
     * Holds the body of the latest successful auth or Google connect response; both callbacks set
     * it before loginSuccess reads the member, token and expiry from it.
     */
    private AuthResponse authResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        clickEOAPIService = ClickEOServiceGenerator.createService(ClickEOAPIService.class);
        constraintLayout = findViewById(R.id.constraintLayout);

        // Only present when the activity is opened from a link; its query string is split into a
        // name-to-value map so the action parameter can be checked.
        Uri data = this.getIntent().getData();
        if (data != null) {
            try {
                Map<String, String> result = Utils.splitQuery(data);
                String action = result.get("action");
                // Putting the constant first keeps a missing action (null from the map) from
                // throwing; any other action value shows nothing.
                if ("verified_email".equals(action)) {
                    snackbar = ThemedSnackbar.make(constraintLayout, getResources().getString(R.string.notification_email_verified), Snackbar.LENGTH_LONG, ThemedSnackbar.Status.SUCCESS);
                    snackbar.show();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        emailField = findViewById(R.id.emailField);
        passwordField = findViewById(R.id.passwordField);
        forgotPassword = findViewById(R.id.forgotPassword);
        btnLogin = findViewById(R.id.userAccessBtn);
        btnLogin.setText(R.string.login_button);
        btnLogin.setOnClickListener(this);

        btnRegistration = findViewById(R.id.registrationBtn);
        btnRegistration.setOnClickListener(this);

        // gso and mGoogleSignInClient belong to the parent activity; the client is created here so
        // the Google button has one to use when tapped.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        signInButton = findViewById(R.id.sign_in_button);
        signInButton.setSize(SignInButton.SIZE_WIDE);
        signInButton.setOnClickListener(this);

        forgotPassword.setOnClickListener(this);
        initHeader();

        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        // The profile tab is selected before the listener is attached, so this initial selection
        // is not passed to mOnNavigationItemSelectedListener.
        navigation.setSelectedItemId(R.id.navigation_profile);

        BottomNavigationViewHelper.removeShiftMode(navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // Must run before any login tap, since onClick calls validator.validate() and would
        // otherwise hit a null validator.
        initValidation();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initValidation() {
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Override
    protected void updateUI(GoogleSignInAccount googleAccount) {
        if (googleAccount != null) {
            connectGoogleAccount(googleAccount);
        } else {
            Log.d("google connect", "FAILED Connect Google");
        }
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        topBarView.hideNavigation();
        topBarView.setHeaderContent(getResources().getString(R.string.title_activity_login));
    }

    @Override
    public void onClick(View v) {
        if (v == btnRegistration) {
            Intent registration = new Intent(this, Registration.class);
            registration.putExtra(ExtraDataField.NAV.toString(), getNextNavigation());
            startActivity(registration);
        } else if (v == btnLogin) {
            hideKeyboard();
            validator.validate();
        } else if (v == signInButton) {
            signInWithGoogle();
        } else if (v == forgotPassword) {
            Intent forgotPassword = new Intent(this, ForgotPassword.class);
            startActivity(forgotPassword);
        }
    }

    /**
     * Sends the typed email and password with the client key and current token; Retrofit delivers
     * these callbacks on the main thread, so they can touch views directly.
     */
    private void doAuth() {
        clickEOAPIService = ClickEOServiceGenerator.createService(ClickEOAPIService.class);
        Call<AuthResponse> call = clickEOAPIService.auth(getClientKey(), getxToken(), emailField.getText().toString(), passwordField.getText().toString());
        call.enqueue(new Callback<AuthResponse>() {
            @Override
            public void onResponse(Call<AuthResponse> call, Response<AuthResponse> response) {
                // Any non-2xx status is shown as the access-failed message, while onFailure, where
                // no response arrived at all, shows the general login-failed message.
                if (response.isSuccessful()) {
                    authResponse = response.body();
                    loginSuccess(authResponse);
                } else {
                    failedAuth(getResources().getString(R.string.notification_login_access_failed));
                }
            }

            @Override
            public void onFailure(Call<AuthResponse> call, Throwable t) {
                Log.e(TAG, t.toString());
                failedAuth(getResources().getString(R.string.notification_login_failed));
            }

        });
    }

    private void connectGoogleAccount(GoogleSignInAccount googleAccount) {
        // Gson maps the account's JSON form onto GoogleUserData, so only JSON keys matching that
        // class's field names are carried over.
        GoogleUserData googleUserData = new Gson().fromJson(googleAccount.toJson(), GoogleUserData.class);
        Call<AuthResponse> call = clickEOAPIService.connectGoogle(getClientKey(), getxToken(), googleUserData);
        call.enqueue(new Callback<AuthResponse>() {
            @Override
            public void onResponse(Call<AuthResponse> call, Response<AuthResponse> response) {
                if (response.isSuccessful()) {
                    authResponse = response.body();
                    loginSuccess(authResponse);
                } else {
                    failedAuth(getResources().getString(R.string.notification_login_failed));
                    signOut();
                }
            }

            @Override
            public void onFailure(Call<AuthResponse> call, Throwable t) {
                Log.e(TAG, t.toString());
                failedAuth(getResources().getString(R.string.notification_login_failed));
            }
        });
    }

    /**
     * Member, token and expiry are written into the cached data and saved before leaving, so the
     * next screen already sees the signed-in state.
     */
    private void loginSuccess(AuthResponse authResponse) {

        CacheData cacheData = getCacheData();
        cacheData.setMemberData(authResponse.getMember());
        cacheData.setxToken(authResponse.getToken());
        cacheData.setExpiredToken(authResponse.getExpired());

        putCacheData(cacheData);
        String redirectTarget = this.getIntent().getStringExtra(ExtraDataField.REDIRECT_TARGET.toString());
        Intent redirect;
        // Only a redirect target equal to the simple name BookingForm returns to the booking form;
        // null or any other value goes to HomePage.
        if (redirectTarget != null && redirectTarget.equals(BookingForm.class.getSimpleName())) {
            redirect = new Intent(this, BookingForm.class);
        } else {
            redirect = new Intent(this, HomePage.class);
        }

        // Every extra this screen received, including the redirect target, is forwarded;
        // AFTER_LOGIN is set afterwards and so overrides any incoming value of the same key.
        if (this.getIntent().getExtras() != null) {
            redirect.putExtras(this.getIntent().getExtras());
        }
        redirect.putExtra(ExtraDataField.AFTER_LOGIN.toString(), true);
        startActivity(redirect);
    }

    @Override
    public void onValidationSucceeded() {
        doAuth();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // EditText views get an inline error; any other view, such as a plain TextView, falls back
        // to an error snackbar, and several such failures each replace the snackbar field in turn.
        for (ValidationError error : errors) {
            String message = error.getCollatedErrorMessage(this);
            View view = error.getView();
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                failedAuth(message);
            }
        }
    }

    private void successAuth(String message) {
        snackbar = ThemedSnackbar.make(constraintLayout, message, Snackbar.LENGTH_INDEFINITE, ThemedSnackbar.Status.SUCCESS);
        snackbar.setAction(getResources().getString(R.string.ok_label).toUpperCase(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login.this, HomePage.class);
                startActivity(intent);
            }
        });
        snackbar.show();
    }

    private void failedAuth(String message) {
        // Indefinite length keeps the error visible until its Close action dismisses it or another
        // snackbar replaces it.
        snackbar = ThemedSnackbar.make(constraintLayout, message, Snackbar.LENGTH_INDEFINITE, ThemedSnackbar.Status.ERROR);
        snackbar.setAction(getResources().getString(R.string.close_label).toUpperCase(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token matches every pending callback and message, so the shared handler is
        // emptied and nothing queued runs after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

}
