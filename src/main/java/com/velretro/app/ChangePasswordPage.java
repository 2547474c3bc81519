/*
 * Lets a signed-in member change their password: the three fields carry Saripaar annotations, and
 * the submit button hides the keyboard and runs the validator. When validation passes,
 * postChangePassword sends the three values to the API. A successful reply is cached and confirmed
 * in a dialog that leads to UserProfile; a failed reply or network error is shown in a snackbar.
 * The validator must be created in onCreate, after the fields are found, before any click can
 * reach validate().
 */
package com.velretro.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velretro.app.Utils.ApiErrorUtils;
import com.velretro.app.Utils.ThemedSnackbar;
import com.velretro.app.cutomActivity.LoggedActivity;
import com.velretro.app.model.ChangePasswordSpec;
import com.velretro.app.model.ErrorResponse.ChangePasswordError;
import com.velretro.app.model.MemberData;
import com.velretro.app.rest.ClickEOAPIService;
import com.velretro.app.rest.ClickEOServiceGenerator;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordPage extends LoggedActivity implements View.OnClickListener, Validator.ValidationListener {
    private String TAG = ChangePasswordPage.class.getSimpleName();
    /**
     * All three fields carry the same rules: not empty and at least six characters under the ALPHA
     * scheme; errors are reported through onValidationFailed.
     */
    @NotEmpty
    @Password(min=6, scheme = Password.Scheme.ALPHA)
    private EditText currentPassword;
    @NotEmpty
    @Password(min=6, scheme = Password.Scheme.ALPHA)
    private EditText newPassword;
    @NotEmpty
    @Password(min=6, scheme = Password.Scheme.ALPHA)
    private EditText reNewPassword;
    private Button submitBtn;

    private ClickEOAPIService clickEOAPIService;

    /**
     * Reads the annotations on this activity's fields, so the EditTexts must already be assigned
     * when validate() runs.
     */
    private Validator validator;
    private ConstraintLayout constraintLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password_page);

        clickEOAPIService = ClickEOServiceGenerator.createService(ClickEOAPIService.class);
        constraintLayout = (ConstraintLayout) findViewById(R.id.constraintLayout);
        currentPassword = (EditText) findViewById(R.id.currentPassword);
        newPassword = (EditText) findViewById(R.id.newPassword);
        reNewPassword = (EditText) findViewById(R.id.reNewPassword);

        submitBtn = (Button) findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(this);

        initHeader();
        // Called after the views are found, because the validator checks the field values at
        // validate() time.
        initValidation();
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        topBarView.setHeaderContent(getResources().getString(R.string.title_activity_change_password));
    }

    private void initValidation() {
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Override
    public void onValidationSucceeded() {
        // Any asynchronous validation still in progress is cancelled before the request is sent.
        validator.cancelAsync();
        postChangePassword();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each failing field shows its collated message inline; the snackbar branch covers errors
        // attached to any view that is not an EditText.
        for (ValidationError error : errors) {
            String message = error.getCollatedErrorMessage(this);
            View view = error.getView();
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                showMessage(message, ThemedSnackbar.Status.ERROR);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the submit button triggers validation; other clicks routed here are ignored.
        if (view == submitBtn) {
            hideKeyboard();
            validator.validate();
        }
    }

    private void showMessage(String message, ThemedSnackbar.Status status) {
        // Uses the inherited snackbar field, so each new message replaces the reference to the
        // previous one.
        snackbar = ThemedSnackbar.make(constraintLayout, message, Snackbar.LENGTH_LONG, status);
        snackbar.show();
    }

    private void postChangePassword() {
        ChangePasswordSpec changePasswordSpec = new ChangePasswordSpec();
        changePasswordSpec.setCurrentPassword(currentPassword.getText().toString());
        changePasswordSpec.setNewPassword(newPassword.getText().toString());
        changePasswordSpec.setReNewPassword(reNewPassword.getText().toString());

        // The request carries the client key and token from the base activity; Retrofit runs the
        // callbacks on the main thread, so views and dialogs can be used directly.
        clickEOAPIService.changePassword(getClientKey(), getxToken(), changePasswordSpec).enqueue(new Callback<MemberData>() {
            @Override
            public void onResponse(Call<MemberData> call, Response<MemberData> response) {
                if (response.isSuccessful()) {
                    MemberData memberData = response.body();
                    // The member data returned by the server is handed to putCacheData before the
                    // confirmation dialog is shown.
                    putCacheData(memberData);

                    AlertDialog alertDialog = new AlertDialog.Builder(ChangePasswordPage.this).create();
                    alertDialog.setMessage(getResources().getString(R.string.notification_change_password_success));
                    // Pressing OK opens UserProfile and then dismisses the dialog.
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(ChangePasswordPage.this, UserProfile.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                    });
                    alertDialog.show();
                } else {
                    // A non-success status has its error body parsed, and the server's message is
                    // shown.
                    ChangePasswordError changePasswordError = ApiErrorUtils.parseErrorChangePassword(response);
                    ChangePasswordPage.this.showMessage(changePasswordError.getMessage(), ThemedSnackbar.Status.ERROR);
                }

            }

            @Override
            public void onFailure(Call<MemberData> call, Throwable e) {
                // A network or conversion failure shows a generic system error instead of the
                // exception text.
                Log.e(TAG, e.toString());
                ChangePasswordPage.this.showMessage(getResources().getString(R.string.notification_system_error), ThemedSnackbar.Status.ERROR);
            }
        });
    }
}
