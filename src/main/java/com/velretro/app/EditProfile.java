/*
 * Shows the logged-in member's cached profile in editable fields, sends edits to the server, and
 * uploads a new profile picture picked from the gallery. onCreate fills the form from
 * getMemberData(). The submit button runs postEdit, which builds an UpdateBasicInfoSpec; on
 * success it caches the returned member, opens UserProfile and finishes. The upload button checks
 * the storage permission and asks for it when missing; a granted permission, either at once or
 * through onRequestPermissionsResult, leads to pickImage. The gallery result comes back in
 * onActivityResult, which shows the picture and posts it as a multipart part. Both network calls
 * run asynchronously through the service created in onCreate and send getClientKey() and
 * getxToken().
 */
package com.velretro.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velretro.app.Utils.DateTimeFormatter;
import com.velretro.app.Utils.Utils;
import com.velretro.app.constants.Constants;
import com.velretro.app.cutomActivity.LoggedActivity;
import com.velretro.app.model.MemberData;
import com.velretro.app.model.MonthDayYear;
import com.velretro.app.model.UpdateBasicInfoSpec;
import com.velretro.app.rest.ClickEOAPIService;
import com.velretro.app.rest.ClickEOServiceGenerator;
import com.velretro.app.widget.MonthDayYearField;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that one onClick serves both the submit and upload buttons,
 * telling them apart by comparing the clicked view with the stored fields.
 */
public class EditProfile extends LoggedActivity implements View.OnClickListener {

    private CircleImageView imageProfile;
    /**
     * Filled from the cached member in onCreate and read back in postEdit, where each field feeds
     * exactly one setter of the spec.
     */
    private EditText nameField,lastNameField,phoneField,addressField,ktpField,companyAddress,companyName,companyPostCode,phoneHomeField,postHomeField,npwpField,educationField,brevetField,companyPhone;
    private RadioButton radioMan,radioWoman;
    private Button submitBtn;
    private ImageView uploadButton;
    private MonthDayYearField birthdayField;
    private ClickEOAPIService clickEOAPIService;
    /**
     * Set in onActivityResult from the gallery result; bitmap is the decoded picture shown in
     * imageProfile.
     */
    private Uri filePath;
    private Bitmap bitmap;
    private String TAG = EditProfile.class.getSimpleName();
    /**
     * Request code given to startActivityForResult in pickImage and matched in onActivityResult; a
     * result carrying any other code is ignored there.
     */
    private int RESULT_LOAD_IMG = 123;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // Created before any click listener can fire, so postEdit and the upload callback always
        // find a service.
        clickEOAPIService = ClickEOServiceGenerator.createService(ClickEOAPIService.class);
        initHeader();
        TextView memberNameText = (TextView) findViewById(R.id.nameDisplay);
        TextView memberEmailText = (TextView) findViewById(R.id.emailDisplay);
        imageProfile = (CircleImageView) findViewById(R.id.imageProfile);
        nameField = (EditText) findViewById(R.id.nameField);
        lastNameField = (EditText) findViewById(R.id.lastNameField);
        phoneField = (EditText) findViewById(R.id.phoneField);
        birthdayField = (MonthDayYearField) findViewById(R.id.birthdayField);
        addressField = (EditText) findViewById(R.id.addressField);
        radioMan = (RadioButton) findViewById(R.id.radio_man);
        radioWoman = (RadioButton) findViewById(R.id.radio_woman);
        phoneHomeField = (EditText) findViewById(R.id.phoneHomeField);
        postHomeField = (EditText) findViewById(R.id.postField);
        ktpField = (EditText) findViewById(R.id.ktp);
        npwpField = (EditText) findViewById(R.id.npwp);
        educationField = (EditText) findViewById(R.id.education);
        brevetField = (EditText) findViewById(R.id.brevet);
        companyName = (EditText) findViewById(R.id.companyName);
        companyPhone = (EditText) findViewById(R.id.companyPhone);
        companyAddress = (EditText) findViewById(R.id.companyAddress);
        companyPostCode = (EditText) findViewById(R.id.companyPostCode);

        uploadButton = (ImageView) findViewById(R.id.uploadButton);
        uploadButton.setOnClickListener(this);
        submitBtn = (Button) findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(this);
        // The cached member from getMemberData supplies every initial value shown on this screen.
        MemberData userModel = getMemberData();


        // With no stored picture, a fixed remote placeholder image is loaded instead.
        if(userModel.getPicture() != null) {
            Glide.with(this).load(Utils.imgUrl(userModel.getPicture())).into(imageProfile);
        }else{

            Glide.with(this).load("https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcRxZkqLaA3OMcAQTkYR-KU21TlN3qiP_ElCtxdfMTmcApM_YtuF").into(imageProfile);

        }
        nameField.setText(userModel.getFirstName());
        lastNameField.setText(userModel.getLastName());
        memberNameText.setText(Utils.getFullName(userModel));
        memberEmailText.setText(userModel.getEmail());
        if(userModel.getPhoneNumber() != null) {
            phoneField.setText(userModel.getPhoneNumber());
        }


        MonthDayYear fromDate = new MonthDayYear();
        fromDate.setDay(1);
        fromDate.setMonth(0);
        fromDate.setYear(1960);
        MonthDayYear currentDate = Utils.convertToMonthDayYear(Calendar.getInstance());
        // The month is raised by one before this date becomes the picker's maximum and, when no
        // birthday is stored, its default.
        currentDate.setMonth(currentDate.getMonth() + 1);
        birthdayField.setMaxDate(currentDate);
        if(userModel.getBirthday() != null) {
            MonthDayYear userBday = Utils.convertToMonthDayYear(userModel.getBirthday());
            birthdayField.setSelectedDate(userBday);
        }else{
            birthdayField.setDefaultDate(currentDate);
        }

        // "1" checks the man button; any other value, "2" included, checks the woman button, so
        // one of the two is always checked after onCreate.
        if(userModel.getGender().equals("1")){
            radioMan.setChecked(true);
        }else{
            radioWoman.setChecked(true);

        }

        if(userModel.getAddress() != null) {
            addressField.setText(userModel.getAddress());
        }

        // These values go straight to setText without null checks; a TextView given null shows
        // empty text.
        phoneHomeField.setText(userModel.getHomePhoneNumber());
        postHomeField.setText(userModel.getHomePostCode());
        ktpField.setText(userModel.getKpt());
        npwpField.setText(userModel.getNpwp());
        educationField.setText(userModel.getEducation());
        brevetField.setText(userModel.getBrevetMember());
        companyName.setText(userModel.getOfficeName());
        companyPhone.setText(userModel.getOfficePhone());
        companyAddress.setText(userModel.getOfficeAddress());
        companyPostCode.setText(userModel.getOfficePostCode());
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    protected void initHeader(){
        super.initHeader();
        // The parent's header setup runs first, and its title is then replaced with this screen's
        // string.
        topBarView.setHeaderContent(getResources().getString(R.string.title_activity_edit_profile));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Only request code 189 is handled. A grant in the first result opens the gallery at
            // once. A denial, or an empty result array such as Android gives when the request is
            // interrupted, shows an error toast and leaves the picture as it was.
            case 189: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImage();
                } else {
                    Toasty.error(getApplicationContext(), getResources().getString(R.string.notification_permission_storage_needed),Toast.LENGTH_LONG).show();
                }
            }

        }
    }

    private void pickImage() {
        // ACTION_PICK limited to images; the chosen item's URI comes back in onActivityResult
        // under RESULT_LOAD_IMG.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setType("image/*");
        startActivityForResult(galleryIntent, RESULT_LOAD_IMG);

    }

    public void onRadioButtonClicked(View view) {
        ((RadioButton) view).isChecked();

        switch(view.getId()) {
            default:
                return;
        }
    }

    /**
     * Every text field is sent as typed, so a cleared field goes out as an empty string. The
     * birthday is sent only when the picker has a selected date, and the gender only when one
     * radio button is checked.
     */
    private void postEdit(){
        UpdateBasicInfoSpec spec = new UpdateBasicInfoSpec();
        spec.setFirstName(nameField.getText().toString());
        spec.setLastName(lastNameField.getText().toString());
        spec.setPhoneNumber(phoneField.getText().toString());
        spec.setAddress(addressField.getText().toString());
        spec.setHomePhoneNumber(phoneHomeField.getText().toString());
        spec.setHomePostCode(postHomeField.getText().toString());
        spec.setKpt(ktpField.getText().toString());
        spec.setNpwp(npwpField.getText().toString());
        spec.setEducation(educationField.getText().toString());
        spec.setBrevetMember(brevetField.getText().toString());
        spec.setOfficeName(companyName.getText().toString());
        spec.setOfficePhone(companyPhone.getText().toString());
        spec.setOfficeAddress(companyAddress.getText().toString());
        spec.setOfficePostCode(companyPostCode.getText().toString());
        if(birthdayField.getSelectedDate() != null) {
            // The picker's MonthDayYear is turned into a string with Constants.DATE_FORMAT_SPEC,
            // the form the spec carries.
            spec.setBirthday(DateTimeFormatter.format(birthdayField.getSelectedDate(), Constants.DATE_FORMAT_SPEC));
        }

        if(radioMan.isChecked()){
            spec.setGender("1");
        }else if(radioWoman.isChecked()){
            spec.setGender("2");
        }
        // Asynchronous; on Android, Retrofit delivers these callbacks on the main thread, so they
        // can touch views and start activities directly.
        clickEOAPIService.updateBasicInfo(getClientKey(), getxToken(), spec).enqueue(new Callback<MemberData>() {
            @Override
            public void onResponse(Call<MemberData> call, Response<MemberData> response) {

                if(response.isSuccessful()){

                    MemberData respData = response.body();


                    // The server's copy of the member replaces the cache before UserProfile
                    // starts, so that screen reads the updated values; finish() then removes this
                    // editor from the back stack.
                    putCacheData(respData);
                    Intent intent = new Intent(EditProfile.this,UserProfile.class);
                    startActivity(intent);
                    finish();
                }else{
                    // A non-2xx reply keeps the user on this screen with the typed values intact.
                    Toasty.error(getBaseContext(),getResources().getString(R.string.notification_system_error) ,Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(Call<MemberData> call, Throwable t) {
                Log.e(TAG,t.toString());
                Toasty.error(getBaseContext(),getResources().getString(R.string.notification_system_error) ,Toast.LENGTH_LONG).show();

            }
        });
    }
    @Override
    public void onClick(View view) {
        if(view == submitBtn){
            // Hides the keyboard before the request goes out, so the toast or the next screen is
            // not covered.
            hideKeyboard();
            postEdit();

        }else if(view == uploadButton){
            // The picker is only opened once WRITE_EXTERNAL_STORAGE is granted; otherwise the flow
            // continues in onRequestPermissionsResult after the user answers.
            int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if(permission != PackageManager.PERMISSION_GRANTED) {
                requestStoragePermission();
            } else{
                pickImage();
            }
        }
    }


    /**
     * Reads the whole stream into memory. read may return fewer than 1024 bytes, so only len bytes
     * are copied each time. For a 2500-byte stream this is typically 1024, 1024 and 452, then -1
     * ends the loop. The stream is left open for the caller to close.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * If the resolver returns no cursor, the raw URI path is used as the file path; otherwise the
     * DATA column of the first row is read. A provider without that column, or without a value in
     * it, gives null.
     */
    private String getRealPathFromURIPath(Uri contentURI, Activity activity) {
        Cursor cursor = activity.getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            return contentURI.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = idx < 0 ? null : cursor.getString(idx);
            // The cursor is closed before returning, on the path where a value is found and where
            // it is not.
            cursor.close();
            return path;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        android.util.Log.i("INFO", String.valueOf(resultCode));
        // Only a gallery pick that returned RESULT_OK with a data URI is handled; a cancelled pick
        // leaves the picture and the cache unchanged.
        if (requestCode == RESULT_LOAD_IMG && resultCode == RESULT_OK
                && null != data && data.getData() != null ) {
            //Get the Image from data

            filePath = data.getData();
            android.util.Log.i("INFO","1");
            try {
                //Getting image from gallery
                android.util.Log.i("INFO",filePath.getEncodedPath());
                // The decoded bitmap is shown right away, before the upload finishes, so the
                // preview changes even if the upload later fails.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);

                //Setting image to ImageView
                imageProfile.setImageBitmap(bitmap);
                // The stream is opened before the path lookup. When a file path is found, the body
                // is read from disk instead and the stream is only closed.
                InputStream stream = getContentResolver().openInputStream(data.getData());
                String filename = getRealPathFromURIPath(data.getData(), this);
                // With no file path, the picture is read from the provider's stream and named
                // after the URI's last segment.
                File file = new File (filename != null ? filename : data.getData().getLastPathSegment());
                Log.d(TAG, "Filename " + file.getName());
                // For example, a URI whose DATA column holds a file path uploads that file under
                // its own name. A URI with no such path, whose last segment is 42, uploads the
                // stream's bytes under the name 42.
                RequestBody requestFile = filename != null ? RequestBody.create(MediaType.parse("image/*"), file)
                        : RequestBody.create(MediaType.parse("image/*"), getBytes(stream));
                stream.close();
                // The server receives the picture as the multipart field "file", with
                // file.getName() as the part's filename.
                MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

                clickEOAPIService.uploadProfilePicture(getClientKey(), getxToken(),body).enqueue(new Callback<MemberData>() {
                    @Override
                    public void onResponse(Call<MemberData> call, Response<MemberData> response) {
                        if(response.isSuccessful()){

                            MemberData respData = response.body();
                            // Only the cache is updated here; the shown picture was already set
                            // from the local bitmap.
                            putCacheData(respData);

                        }
                    }

                    @Override
                    public void onFailure(Call<MemberData> call, Throwable t) {
                        // A network failure is only logged, so the user sees the new preview with
                        // no error shown.
                        Log.d(TAG,"Error " + t.getMessage());
                    }
                });
            } catch (IOException e) {
                // An IOException from decoding, opening or reading the picture stops before any
                // upload is sent and shows the generic error toast.
                e.printStackTrace();
                Toasty.error(getBaseContext(),getResources().getString(R.string.notification_system_error) ,Toast.LENGTH_LONG).show();
            }
        }


    }
}
