/*
 * Shows the signed-in member's certificates as a list of cards and lets each card's image be
 * downloaded into public storage, with a progress notification. onCreate requests the booking
 * list, and generateCertificateInfo turns every participant that has a certificate into a
 * CertificateInfo in certificateInfos. initCertificate copies those entries into dataSet, the list
 * the adapter renders, and onLoad binds each card's view as it is shown. A download tap goes
 * through a storage permission check, then showNotificationDownload builds the notification that
 * the DownloadFromURL task updates. The task needs that builder and manager already set, so
 * showNotificationDownload must run first.
 */
package com.velretro.app;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velretro.app.Utils.BottomNavigationViewHelper;
import com.velretro.app.Utils.Utils;
import com.velretro.app.cutomActivity.AppActivity;
import com.velretro.app.face.EoView;
import com.velretro.app.face.RowType;
import com.velretro.app.model.CertificateData;
import com.velretro.app.model.CreateBookingResponse.BookingDetailData;
import com.velretro.app.model.MemberData;
import com.velretro.app.model.ParticipantData;
import com.velretro.app.model.bookingListResponse.BookingListResponse;
import com.velretro.app.model.orderItem.CertificateInfo;
import com.velretro.app.rest.ClickEOAPIService;
import com.velretro.app.rest.ClickEOServiceGenerator;
import com.velretro.app.widget.CertificateView;
import com.velretro.app.widget.ProfileHeaderView;
import com.velretro.app.widget.rowType.CertificateRowType;
import com.velretro.app.widget.rowType.MultipleTypesAdapter;
import com.velretro.app.widget.rowType.ViewHolderFactory;

import es.dmoral.toasty.Toasty;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Card and header views call back into this activity through the EoView listener interfaces it
 * implements, so binding and click handling for every row live here.
 */
public class CertificatePage extends AppActivity implements EoView.OnLoadProfileHeaderView, EoView.OnLoadCertificateCardListener, EoView.OnClickDownloadCertificate, EoView.OnClickEditProfile,EoView.OnClickChangePassword{

    private String TAG = UserProfile.class.getSimpleName();
    /**
     * Notification id shared by every download, so starting a new download replaces the previous
     * download's notification instead of adding a second one.
     */
    int id = 1;
    private ClickEOAPIService clickEOAPIService;
    /**
     * Pixel margins read once in onCreate and applied to each card in onLoad: marginCard is
     * vertical spacing, marginEdge horizontal.
     */
    private int marginCard, marginEdge;
    private MultipleTypesAdapter customAdapter;
    /**
     * Both are created by showNotificationDownload and then used from the DownloadFromURL
     * callbacks; they stay null until the first download starts.
     */
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotifyManager;

    /**
     * Source list built from the booking response; dataSet is rebuilt from it, so it survives the
     * clear in onStart.
     */
    private ArrayList<CertificateInfo> certificateInfos = new ArrayList<>();
    /**
     * Set on each download tap and read later by downloadCertificate, which lets a download
     * continue after the permission dialog returns.
     */
    private CertificateInfo activeCertificateInfo;

    /**
     * Same list instance the adapter was given, so clearing or adding here followed by
     * notifyDataSetChanged is what changes the screen.
     */
    protected ArrayList<RowType> dataSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_page);
        initHeader();
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.navigation_profile);
        BottomNavigationViewHelper.removeShiftMode(navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // getDimension returns pixels as a float; the int cast drops any fraction.
        marginCard = (int) getResources().getDimension(R.dimen.content_vertical_space);
        marginEdge = (int) getResources().getDimension(R.dimen.content_horizontal_space);
        dataSet = new ArrayList<>();
        // The adapter keeps this reference rather than a copy of the rows, so later changes to
        // dataSet show after notifyDataSetChanged.
        customAdapter = new MultipleTypesAdapter(dataSet);

        RecyclerView rvData = findViewById(R.id.certificateContent);
        rvData.setLayoutManager(new LinearLayoutManager(this));
        rvData.setHasFixedSize(true);
        rvData.setAdapter(customAdapter);

        // The service must exist before loadFinishedEvent, which uses it straight away.
        clickEOAPIService = ClickEOServiceGenerator.createService(ClickEOAPIService.class);

        // Asynchronous: rows appear only when the response callback reaches
        // generateCertificateInfo.
        loadFinishedEvent();

    }

    @Override
    public void onStart() {
        super.onStart();
        checkLogin(this, Login.class);
        // Clearing before rebuilding keeps a return to this screen from doubling the rows; on the
        // first start the request may not have answered yet, so the list starts empty.
        dataSet.clear();
        initCertificate();
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        topBarView.hideNavigation();
        topBarView.setHeaderContent(getResources().getString(R.string.title_activity_certificate));
    }

    /**
     * Appends one row per certificate without clearing, so callers must start from an empty
     * dataSet to avoid duplicate rows.
     */
    private void initCertificate() {
        for (CertificateInfo certificateInfo : certificateInfos) {
            dataSet.add(new CertificateRowType(certificateInfo, this));
        }
        customAdapter.notifyDataSetChanged();
    }

    private void loadFinishedEvent() {

        // Retrofit on Android delivers these callbacks on the main thread, so the adapter can be
        // touched directly from them.
        clickEOAPIService.getBookingList(getClientKey(), getxToken()).enqueue(new Callback<BookingListResponse>() {
            @Override
            public void onResponse(Call<BookingListResponse> call, Response<BookingListResponse> response) {
                if (response.isSuccessful()) {
                    BookingListResponse bookinghistory = response.body();

                    generateCertificateInfo(bookinghistory);

                } else {
                    // An unsuccessful status only logs; no rows are added.
                    Log.e(TAG, "Error fetch list booking" );
                }
            }

            @Override
            public void onFailure(Call<BookingListResponse> call, Throwable e) {
                Log.e(TAG, e.toString());
            }
        });
    }

    /**
     * Walks every booking and every participant in it; each participant holding a certificate
     * yields one card, so a booking with three participants of whom two hold certificates gives
     * two cards sharing the event title and session id.
     */
    private void generateCertificateInfo(BookingListResponse bookingHistory) {


        for (BookingDetailData bookingDetailData : bookingHistory.getResults()) {

            for (ParticipantData data : bookingDetailData.getParticipants()) {

                if (data.getCertificate() != null) {
                    CertificateData certificateData = data.getCertificate();
                    CertificateInfo certificateInfo = new CertificateInfo();

                    // Title and event id come from the booking's event, the session id from its
                    // session, not from the certificate itself.
                    certificateInfo.setTitle(bookingDetailData.getEventSession().getEvent().getTitle());
                    // This URL is both the card image and the download source used later by
                    // DownloadFromURL.
                    certificateInfo.setImageUrl(Utils.imgUrl(certificateData.getCertificate()));
                    certificateInfo.setEventId(bookingDetailData.getEventSession().getEvent().getId());
                    certificateInfo.setSessionId(bookingDetailData.getEventSession().getId());
                    // Dates are stored already formatted for display; onLoad skips either one when
                    // it is null.
                    certificateInfo.setPublishDate(Utils.convertToMonthDayYear(certificateData.getPublishDate()));
                    certificateInfo.setExpiredDate(Utils.convertToMonthDayYear(certificateData.getExpiredDate()));

                    certificateInfos.add(certificateInfo);
                }
            }
        }

        // Shows everything gathered so far by appending it to dataSet.
        initCertificate();
    }

    @Override
    public void onClickButtonDownloadCertificate(View view, CertificateInfo certificateInfo) {
        activeCertificateInfo = certificateInfo;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
        } else {
            downloadCertificate();
        }
    }

    private void downloadCertificate() {
        showNotificationDownload();
        // The URL is the task's only argument and is read back as f_url[0].
        new DownloadFromURL(activeCertificateInfo).execute(activeCertificateInfo.getImageUrl());
    }

    @Override
    public void onLoad(ViewHolderFactory.CertificateHolder certificateHolder, CertificateInfo certificateInfo) {
        CertificateView certificateView = certificateHolder.getItemView();
        certificateView.setCertificateInfo(certificateInfo);
        certificateView.setCertificateImage(certificateInfo.getImageUrl());
        certificateView.setDescription(certificateInfo.getTitle());

        if (certificateInfo.getPublishDate() != null) {
            certificateView.setPublishDate(certificateInfo.getPublishDate());
        }

        if (certificateInfo.getExpiredDate() != null) {
            certificateView.setExpiredDate(certificateInfo.getExpiredDate());
        }

        certificateView.setOnClickDownloadCertificate(this);

        // Top and bottom both get marginCard, so two neighbouring cards end up 2 × marginCard
        // apart.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(marginEdge, marginCard, marginEdge, marginCard);
        certificateView.setLayoutParams(params);
    }

    /**
     * A fresh builder is made per download, so text and progress left by an earlier download do
     * not carry over.
     */
    private void showNotificationDownload() {
        mNotifyManager = (NotificationManager) getSystemService(this.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setContentTitle(getResources().getString(R.string.download_label))
                .setContentText(getResources().getString(R.string.download_progress_label))
                .setSmallIcon(R.drawable.ic_download_24_white);
    }



    /**
     * Parameters are the URL, the progress as a percentage string and the saved file's path as the
     * result, null when the download failed.
     */
    class DownloadFromURL extends AsyncTask<String, String, String> {
        /**
         * image and mimeType are set on the background thread and read later on the main thread in
         * onPostExecute and its delayed runnable.
         */
        private File image;
        private String imageFullPath, mimeType;
        /**
         * Captured at construction, so a later tap that changes activeCertificateInfo cannot
         * rename a download already running.
         */
        private CertificateInfo certificateInfo;

        public DownloadFromURL(CertificateInfo certificateInfo) {
            this.certificateInfo = certificateInfo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Starts a determinate bar at 0 of 100, which onProgressUpdate then moves.
            mBuilder.setProgress(100, 0, false);
            mNotifyManager.notify(id, mBuilder.build());
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {

                // The MIME type from the URL is reused for the media scan and for the view intent.
                mimeType = Utils.getMimeType(f_url[0]);

                URL url = new URL(f_url[0]);
                // This connection is used only for the content length; the bytes themselves come
                // from a separate url.openStream().
                URLConnection connection = url.openConnection();
                connection.connect();

                // Get file length
                int lengthOfFile = connection.getContentLength();

                // Input steam to read file
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // Files go under a subfolder of the public Pictures directory; mkdir creates only
                // this last level, and if the folder still cannot be used the FileOutputStream
                // below throws and the task returns null.
                File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "KlickEO");

                if(!folder.exists()){
                    folder.mkdir();
                }

                String extension = Utils.getFileExtention(f_url[0]);
                // Every character other than letters, digits, dot or hyphen becomes an underscore,
                // then all is lower-cased, e.g. "Fire Drill 2" becomes "fire_drill_2".
                String fileName = certificateInfo.getTitle().replaceAll("[^a-zA-Z0-9\\.\\-]","_").toLowerCase();

                // The millisecond timestamp in the name keeps repeated downloads of one
                // certificate from overwriting each other; the extension is appended as returned,
                // with no separator added.
                long timetamp = new Date().getTime();

                String finalFileName = fileName + "-" + timetamp + extension;

                imageFullPath = folder.getPath();

                image = new File(folder, finalFileName);


                // Output stream to write file
                OutputStream output = new FileOutputStream(image);

                // Reads and writes in 1024-byte chunks, publishing progress after each chunk is
                // read.
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;

                    // Percent is computed in long arithmetic before the cast: 51,200 of 204,800
                    // bytes gives 25.
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
                // The saved path is the success signal for onPostExecute.
                return image.getPath();


            } catch (Exception e) {
                // Any failure ends up here; onPostExecute still runs afterwards, with a null result.
                Log.e("Error: ", e.getMessage());
            }

            // Reached only after an exception; null tells onPostExecute the download failed.
            return null;
        }

        /**
         * Runs on the main thread; the percent travels as a string and is parsed back to an int
         * for the bar.
         */
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            Log.i("Progress", progress[0]);
            mBuilder.setProgress(100, Integer.parseInt(progress[0]), false);
            mNotifyManager.notify(id, mBuilder.build());
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // A failed download says so and leaves nothing to open.
            if (file_url == null) {
                mBuilder.setContentText(getResources().getString(R.string.notification_download_failed));
                mBuilder.setProgress(0, 0, false);
                mNotifyManager.notify(id, mBuilder.build());
                return;
            }
            // The Handler is created on the main thread here, so the final update runs there 2000
            // ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBuilder.setContentText(getResources().getString(R.string.notification_download_complete));

                    // Registering the file with the media scanner makes it visible to gallery
                    // apps.
                    scanFile(getApplication() ,  image);

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The authority is the package name plus ".fileprovider" and has to match a
                    // FileProvider declared for the app, or getUriForFile throws.
                    Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", image);
                    intent.setDataAndType(uri, mimeType);
                    // The viewer app gets read access to the content URI only through this flag.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    PendingIntent resultPendingIntent =
                            PendingIntent.getActivity(getApplicationContext(),0,intent,PendingIntent.FLAG_ONE_SHOT);

                    // Zero max and progress removes the bar; auto-cancel dismisses the
                    // notification when tapped.
                    mBuilder.setProgress(0, 0, false);
                    mBuilder.setAutoCancel(true);
                    mNotifyManager.notify(id, mBuilder.setContentIntent(resultPendingIntent).build());

                }
            }, 2000);

        }

        /**
         * Scans just this file with the stored MIME type; passing null means no completion
         * callback.
         */
        private void scanFile(Context context, File file) {
            MediaScannerConnection.scanFile(context,
                    new String[] { file.getAbsolutePath() },
                    new String[] { mimeType },
                    null);
        }
    }

    @Override
    public void onClick(View view, MemberData memberData) {
        startActivity(new Intent(this, EditProfile.class));
    }

    @Override
    public void onClick(View view) {
        startActivity(new Intent(this, ChangePasswordPage.class));
    }

    @Override
    public void onLoad(ViewHolderFactory.ProfileHeaderHolder headerHolder, MemberData memberData) {
        ProfileHeaderView headerView = headerHolder.getItemView();

        String fullname = "" + memberData.getFirstName() + " " + (memberData.getLastName() == null ? "" : memberData.getLastName());

        headerView.setProfileName(fullname);
        headerView.setProfileEmail(memberData.getEmail());
        headerView.setLocation(memberData.getAddress() == null ? "N/A" : memberData.getAddress());
        headerView.setPhoneNumber(memberData.getPhoneNumber() == null ? "N/A" : memberData.getPhoneNumber());

        // setup profileInfo
        headerView.setProfileInfo(memberData);

        headerView.getAddressValue().setText(memberData.getAddress() == null ? "N/A" : memberData.getAddress());
        headerView.getPhoneValue().setText(memberData.getPhoneNumber() == null ? "N/A" : memberData.getPhoneNumber());
        headerView.getStatusValue().setText(memberData.isActive() ? getResources().getString(R.string.active_label) : getResources().getString(R.string.inactive_label));
        headerView.getLevelValue().setText(memberData.getLevel().getName());
        headerView.getOrganizationValue().setText(memberData.getOrganizationLevel());

        headerView.setOnClickEditProfile(this);
        headerView.setOnClickChangePassword(this);


        // The picture is loaded only when one is set; otherwise the image view keeps whatever its
        // layout shows.
        if (memberData.getPicture() != null) {
            Glide.with(CertificatePage.this).load(Utils.imgUrl(
                    memberData.getPicture()
            )).into(headerView.getImageProfile());
        }

        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The header takes only a bottom margin, separating it from the first card.
        params.setMargins(0, 0, 0, marginCard);
        headerView.setLayoutParams(params);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 189 is handled; grantResults is empty when the request was
        // interrupted, which counts as denied. The download reads activeCertificateInfo, set
        // before the request was made.
        if (requestCode == 189) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                /* using async task */
                downloadCertificate();
            } else {
                Toasty.error(getApplicationContext(), getResources().getString(R.string.notification_permission_storage_needed), Toast.LENGTH_LONG).show();
            }
        }
    }
}
