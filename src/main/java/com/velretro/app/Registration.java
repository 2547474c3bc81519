/*
 * Checks the registration fields with Saripaar and, if every rule holds, posts the new member. The
 * Validator built in onCreate reads the annotations on the four EditText fields. onClick hides the
 * keyboard and starts validation, and the result comes back through onValidationSucceeded or
 * onValidationFailed. Success calls postMember, whose reply either shows a dialog that closes this
 * page or shows the server's error in a snackbar.
 */
package com.velretro.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velretro.app.Utils.ApiErrorUtils;
import com.velretro.app.Utils.ThemedSnackbar;
import com.velretro.app.cutomActivity.AppActivity;
import com.velretro.app.model.MemberData;
import com.velretro.app.rest.ClickEOAPIService;
import com.velretro.app.rest.ClickEOServiceGenerator;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registration form, opened from Login. The new member confirms the email before logging in, so
 * a created member is told to check the email and sent back to Login.
 */
public class Registration extends AppActivity implements View.OnClickListener, Validator.ValidationListener {
    private String TAG = Registration.class.getSimpleName();
    /**
     * The annotations are the rules: names and email are required, the email must be well formed,
     * and the password needs at least six characters under Saripaar's ALPHA scheme.
     */
    @NotEmpty
    private EditText firstName;
    @NotEmpty
    private EditText lastName;
    @NotEmpty @Email
    private EditText emailField;
    @NotEmpty
    @Password(min=6, scheme = Password.Scheme.ALPHA)
    private EditText passwordField;
    private Button submitBtn;

    private ClickEOAPIService clickEOAPIService;
    private Validator validator;
    private ConstraintLayout constraintLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        clickEOAPIService = ClickEOServiceGenerator.createService(ClickEOAPIService.class);
        constraintLayout = (ConstraintLayout) findViewById(R.id.constraintLayout);
        firstName = (EditText) findViewById(R.id.firstName);
        lastName = (EditText) findViewById(R.id.lastName);
        emailField = (EditText) findViewById(R.id.emailField);
        passwordField = (EditText) findViewById(R.id.passwordField);

        submitBtn = (Button) findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(this);

        initHeader();
        // The validator is bound to this activity, so it finds the annotated fields; they must be
        // assigned above before validate runs.
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        topBarView.setHeaderContent(getResources().getString(R.string.title_activity_registration));
    }

    @Override
    public void onClick(View view) {
        hideKeyboard();
        // validate runs the annotation rules and reports through the listener methods below.
        validator.validate();
    }

    @Override
    public void onValidationSucceeded() {
        postMember();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each error belongs to one view, and the collated message joins every failed rule of that
        // view.
        for (ValidationError error : errors) {
            String message = error.getCollatedErrorMessage(this);
            View view = error.getView();
            // An EditText shows its message inline; any other view gets a snackbar instead.
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                showMessage(message);
            }
        }
    }

    private void showMessage(String message) {
        snackbar = ThemedSnackbar.make(constraintLayout, message, Snackbar.LENGTH_LONG, ThemedSnackbar.Status.ERROR);
        snackbar.show();
    }

    private void postMember() {
        // secret_key carries the password, as in auth. No organizer flag is sent for a member who
        // registers here.
        clickEOAPIService.createMember(getClientKey(), getxToken(), firstName.getText().toString(),
                lastName.getText().toString(), emailField.getText().toString(),
                passwordField.getText().toString(), null).enqueue(new Callback<MemberData>() {
            @Override
            public void onResponse(Call<MemberData> call, Response<MemberData> response) {
                if (response.isSuccessful()) {
                    AlertDialog alertDialog = new AlertDialog.Builder(Registration.this).create();
                    alertDialog.setMessage(getResources().getString(R.string.notification_create_member_success));
                    // Not cancelable, so the only way out is OK, which always finishes the page.
                    alertDialog.setCancelable(false);
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Login started this page and is still under it.
                            dialog.dismiss();
                            finish();
                        }
                    });
                    alertDialog.show();
                } else {
                    // A refused creation shows the message that parseErrorCreateMember takes from
                    // the server's reply.
                    showMessage(ApiErrorUtils.parseErrorCreateMember(response).getMessage());
                }
            }

            @Override
            public void onFailure(Call<MemberData> call, Throwable e) {
                Log.e(TAG, e.toString());
                // A network failure shows a fixed message, and the form keeps what was typed.
                showMessage(getResources().getString(R.string.notification_create_member_failed));
            }
        });
    }
}
