/*
 * Lets a user request a password reset by email. A tap on the submit button hides the keyboard and
 * runs Saripaar validation of the annotated email field. Success leads to postForgotPassword,
 * while failures mark the field or show a snackbar. The server's answer comes back either as a
 * dialog whose OK button opens HomePage, or as an error snackbar.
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
import com.velretro.app.cutomActivity.AppActivity;
import com.velretro.app.model.GenericResponse;
import com.velretro.app.rest.ClickEOAPIService;
import com.velretro.app.rest.ClickEOServiceGenerator;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPassword extends AppActivity
        implements View.OnClickListener, Validator.ValidationListener {
    private ClickEOAPIService clickEOAPIService;
    private Validator validator;
    private ConstraintLayout constraintLayout;
    private String TAG = ForgotPassword.class.getSimpleName();

    /**
     * Saripaar reads these annotations when validate runs, so the field must be both non-empty and
     * a well-formed email for onValidationSucceeded to be called.
     */
    @NotEmpty @Email
    private EditText emailField;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        this.clickEOAPIService = ClickEOServiceGenerator.createService(ClickEOAPIService.class);

        this.constraintLayout = (ConstraintLayout) findViewById(R.id.constraintLayout);
        this.emailField= (EditText) findViewById(R.id.currentEmail);
        this.submitBtn = (Button) findViewById(R.id.submitBtn);
        this.submitBtn.setOnClickListener(this);
        // Fields are assigned before the Validator is built, so the annotated emailField is
        // already set when validation runs.
        initValidation();
        initHeader();
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        this.topBarView.setHeaderContent(getResources().getString(R.string.title_activity_forgot_password));
    }

    private void initValidation() {
        this.validator = new Validator(this);
        this.validator.setValidationListener(this);
    }

    @Override
    public void onClick(View view) {
        hideKeyboard();
        // The outcome arrives in onValidationSucceeded or onValidationFailed, not as a return
        // value.
        this.validator.validate();
    }

    @Override
    public void onValidationSucceeded() {
        // Stops any asynchronous validation still running before the request is posted.
        this.validator.cancelAsync();
        postForgotPassword();
    }

    @Override
    public void onValidationFailed(List<ValidationError> list) {
        // Each error is shown where it belongs: an EditText gets an inline error, and any other
        // view produces its own snackbar.
        for (ValidationError error : list) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            // Display error messages ;)
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                editText.setError(message);
            }else{
                showMessage(message, ThemedSnackbar.Status.ERROR);
            }
        }
    }

    /**
     * Snackbars are anchored to the root ConstraintLayout and use the long duration.
     */
    private void showMessage(String message, ThemedSnackbar.Status status){
        ThemedSnackbar.make(this.constraintLayout, message, Snackbar.LENGTH_LONG, status).show();
    }

    private void postForgotPassword(){
        // Sends the email text as it was typed, together with the client key and token from
        // AppActivity.
        this.clickEOAPIService.submitForgotPassword(this.getClientKey(), this.getxToken(), this.emailField.getText().toString())
                .enqueue(new Callback<GenericResponse>() {
                    @Override
                    public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                        if (response.isSuccessful()) {
                            GenericResponse result = response.body();
                            AlertDialog.Builder builder = new AlertDialog.Builder(ForgotPassword.this);
                            final AlertDialog dialog = builder.create();
                            // The dialog shows the server's message. OK opens HomePage and
                            // dismisses the dialog; this activity itself is not finished.
                            dialog.setMessage(result.getMessage());
                            dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(ForgotPassword.this, HomePage.class);
                                    startActivity(intent);
                                    dialogInterface.dismiss();
                                }
                            });
                            dialog.show();
                        } else {
                            // An error response body is parsed into a GenericResponse, and its
                            // message is shown in a snackbar.
                            GenericResponse errorResponse = ApiErrorUtils.parseGenericResponseError(response);
                            showMessage(errorResponse.getMessage(), ThemedSnackbar.Status.ERROR);
                        }
                    }

                    @Override
                    public void onFailure(Call<GenericResponse> call, Throwable throwable) {
                        Log.e(TAG, throwable.toString());
                        // A network failure shows a fixed resource string instead of a server
                        // message.
                        showMessage(getResources().getString(R.string.notification_submit_forgot_failed), ThemedSnackbar.Status.ERROR);
                    }
                });
    }
}
