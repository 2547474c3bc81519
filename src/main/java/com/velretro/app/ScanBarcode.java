/*
 * Posts a scanned ticket code as attendance and shows the result. onCreate reads QR_INFO; an empty
 * code shows an error page at once, otherwise a loading view is added and postAttendance sends the
 * code. The reply removes the loading view, then either lists the participant's name, email and
 * company with a success snackbar, or shows the server's message on an error page.
 */
package com.velretro.app;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.widget.LinearLayout;

import com.velretro.app.Utils.ApiErrorUtils;
import com.velretro.app.Utils.ThemedSnackbar;
import com.velretro.app.Utils.Utils;
import com.velretro.app.constants.ExtraDataField;
import com.velretro.app.cutomActivity.LoggedActivity;
import com.velretro.app.model.Attendance.AttendanceSpec;
import com.velretro.app.model.ParticipantData;
import com.velretro.app.rest.ClickEOAPIService;
import com.velretro.app.rest.ClickEOServiceGenerator;
import com.velretro.app.widget.ErrorPageView;
import com.velretro.app.widget.LoadingView;
import com.velretro.app.widget.TitleDescriptionView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Opened by AppActivity with a scanned ticket code (QR_INFO). Marks that participant present and
 * shows who it was, or the server's refusal.
 */
public class ScanBarcode extends LoggedActivity {
    private String TAG = ScanBarcode.class.getSimpleName();
    private LinearLayout contentView;
    /**
     * Added only when there is a code to post; both callbacks remove it.
     */
    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_barcode);
        initHeader();
        contentView = findViewById(R.id.scanContent);

        // A cancelled scan arrives without contents, so there is nothing to post.
        String code = getIntent().getStringExtra(ExtraDataField.QR_INFO.toString());
        // Null and empty codes are both treated as a cancelled scan.
        if (code == null || code.isEmpty()) {
            showErrorPage(getResources().getString(R.string.notification_scan_empty));
        } else {
            loadingView = new LoadingView(this);
            contentView.addView(loadingView);
            postAttendance(code);
        }
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        topBarView.setHeaderContent(getResources().getString(R.string.title_activity_scan));
    }

    private void postAttendance(String code) {
        AttendanceSpec attendanceSpec = new AttendanceSpec();
        attendanceSpec.setCode(code);

        ClickEOAPIService clickEOAPIService = ClickEOServiceGenerator.createService(ClickEOAPIService.class);
        // The code goes in an AttendanceSpec with the client key and token; the reply is the
        // participant who was marked.
        clickEOAPIService.postAttendance(getClientKey(), getxToken(), attendanceSpec).enqueue(new Callback<ParticipantData>() {
            @Override
            public void onResponse(Call<ParticipantData> call, Response<ParticipantData> response) {
                // Removed before either outcome, so it never stays under the result.
                contentView.removeView(loadingView);
                if (response.isSuccessful()) {
                    showParticipant(response.body());
                } else {
                    // A refused code, for example one already used, shows the server's parsed
                    // message as the page.
                    showErrorPage(ApiErrorUtils.parseGenericResponseError(response).getMessage());
                }
            }

            @Override
            public void onFailure(Call<ParticipantData> call, Throwable t) {
                Log.e(TAG, t.toString());
                contentView.removeView(loadingView);
                // Network failures show the generic system error instead.
                showErrorPage(getResources().getString(R.string.notification_system_error));
            }
        });
    }

    private void showParticipant(ParticipantData participant) {
        // getFullName joins first and last name with a space, e.g. "Ana" with no last name gives
        // "Ana ".
        addInfo(getResources().getString(R.string.participant_name_label), Utils.getFullName(participant));
        addInfo(getResources().getString(R.string.email_label), participant.getEmail());
        addInfo(getResources().getString(R.string.company_label), participant.getCompany());

        // The success snackbar comes after the rows, anchored to the same content view.
        snackbar = ThemedSnackbar.make(contentView, getResources().getString(R.string.notification_attendance_success), Snackbar.LENGTH_LONG, ThemedSnackbar.Status.SUCCESS);
        snackbar.show();
    }

    /**
     * Each call appends one title and value row below the previous ones.
     */
    private void addInfo(String title, String description) {
        TitleDescriptionView infoView = new TitleDescriptionView(this);
        infoView.setTitle(title);
        infoView.setDescription(description);
        contentView.addView(infoView);
    }

    /**
     * Used for both the empty scan and failed posts, with the message chosen by the caller.
     */
    private void showErrorPage(String message) {
        ErrorPageView errorPageView = new ErrorPageView(this);
        errorPageView.setMessage(message);
        contentView.addView(errorPageView);
    }
}
