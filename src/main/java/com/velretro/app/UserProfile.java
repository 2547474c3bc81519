/*
 * Shows the signed-in member's profile as a single header row in a RecyclerView, first from cached
 * member data and then from a server fetch. onCreate sets up the bottom navigation, the API
 * service and an adapter built over the same dataSet list the activity changes, so every rebuild
 * is clear, add, then notifyDataSetChanged. onStart runs each time the screen returns; when
 * isLogin is set it rebuilds the row from the cache and starts fetchMemberInfo, whose success
 * handler caches the response and rebuilds the row again. When the adapter binds the header it
 * calls onLoad, which fills the view through fillView and registers this activity for the
 * edit-profile and change-password clicks.
 */
package com.velretro.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.velretro.app.R;
import com.velretro.app.Login;
import com.velretro.app.EditProfile;
import com.velretro.app.ChangePasswordPage;
import com.velretro.app.Utils.BottomNavigationViewHelper;
import com.velretro.app.Utils.DateTimeFormatter;
import com.velretro.app.Utils.Utils;
import com.velretro.app.constants.Constants;
import com.velretro.app.cutomActivity.MainPageActivity;
import com.velretro.app.face.EoView;
import com.velretro.app.face.RowType;
import com.velretro.app.model.HourMinute;
import com.velretro.app.model.MemberData;
import com.velretro.app.rest.ClickEOAPIService;
import com.velretro.app.rest.ClickEOServiceGenerator;
import com.velretro.app.widget.ProfileHeaderView;
import com.velretro.app.widget.rowType.MultipleTypesAdapter;
import com.velretro.app.widget.rowType.ProfileHeaderRowType;
import com.velretro.app.widget.rowType.ViewHolderFactory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the three EoView callbacks so the header view can pass its bind event and its two
 * button clicks back to this activity.
 */
public class UserProfile extends MainPageActivity implements EoView.OnLoadProfileHeaderView, EoView.OnClickEditProfile, EoView.OnClickChangePassword {

    private String TAG = UserProfile.class.getSimpleName();
    /**
     * Built over dataSet itself, so changes to that list reach the screen only after a notify call
     * on this adapter.
     */
    private MultipleTypesAdapter customAdapter;
    private ClickEOAPIService clickEOAPIService;
    /**
     * Bottom margin in pixels placed under the header row, read once in onCreate from
     * content_vertical_space.
     */
    private int marginCard;

    int id=1;

    /**
     * Row models for the list; onStart and the fetch callback both clear it before adding the
     * header, so after each rebuild it holds exactly one header row.
     */
    protected ArrayList<RowType> dataSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        initHeader();

        //bottom navigation bar
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        // Selecting the profile tab before the listener is attached keeps this first selection
        // from reaching mOnNavigationItemSelectedListener.
        navigation.setSelectedItemId(R.id.navigation_profile);
        // Runs after the selection is set, so the item views it adjusts already exist and their
        // checked state is applied again.
        BottomNavigationViewHelper.removeShiftMode(navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        clickEOAPIService = ClickEOServiceGenerator.createService(ClickEOAPIService.class);

        marginCard = (int) getResources().getDimension(R.dimen.content_vertical_space);
        dataSet = new ArrayList<RowType>();
        customAdapter = new MultipleTypesAdapter(dataSet);

        //register recycler view
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.profileContent);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(customAdapter);

    }

    @Override
    public void onStart(){
        super.onStart();
        // isLogin is read only after checkLogin has run, and dataSet is cleared whether or not the
        // member is logged in.
        checkLogin(this, Login.class);
        dataSet.clear();

        if (isLogin){
            // The header is built from cached member data first; fetchMemberInfo later rebuilds
            // the row with the fresh data.
            initProfileInfo();
            fetchMemberInfo();

        }
    }


    @Override
    protected void initHeader() {
        super.initHeader();
        topBarView.hideNavigation();
        topBarView.setHeaderContent(getResources().getString(R.string.title_activity_user_profile));
    }


    /**
     * Appends one header row built from getMemberData and hands this activity to the row; every
     * caller clears dataSet first, otherwise a second header would be added.
     */
    private void initProfileInfo() {

        //adding header
        dataSet.add(new ProfileHeaderRowType(getMemberData(), this));
        // A full refresh is used because the list has just been cleared and refilled.
        customAdapter.notifyDataSetChanged();

    }

    //open edit profile page
    @Override
    public void onClick(View view, MemberData data) {
        Intent intent = new Intent(this, EditProfile.class);
        startActivity(intent);

    }

    //open change password page
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this, ChangePasswordPage.class);
        startActivity(intent);

    }

    //fill view after loading profile header
    @Override
    public void onLoad(ViewHolderFactory.ProfileHeaderHolder holder, MemberData data) {
        // Every bind fills the header from its row's data, the cached member or the fetched one.
        ProfileHeaderView profileHeaderView = holder.getItemView();
        fillView(profileHeaderView, data);
        profileHeaderView.setOnClickEditProfile(this);
        profileHeaderView.setOnClickChangePassword(this);

        // New layout params replace whatever the view had, so on each bind the header spans the
        // width, wraps its height and gets marginCard below it.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, marginCard);
        profileHeaderView.setLayoutParams(layoutParams);

    }

    private void fillView(ProfileHeaderView view, MemberData data){

        //basic info
        view.setProfileName(data.getFirstName() +" "+ (data.getLastName()==null?"":data.getLastName()));
        view.setProfileEmail(data.getEmail());
        // setLocation replaces only null with "-", so an empty address reaches it as is, while the
        // address value field below treats both null and "" as missing.
        view.setLocation((data.getAddress()==null?"-":data.getAddress()));
        view.setPhoneNumber((data.getPhoneNumber()==null||data.getPhoneNumber().equals(""))?"-":data.getPhoneNumber());

        //profile info
        view.setProfileInfo(data);
        view.getAddressValue().setText((data.getAddress()==null||data.getAddress().equals(""))?"-":data.getAddress());
        view.getPhoneValue().setText((data.getPhoneNumber()==null||data.getPhoneNumber().equals(""))?"-":data.getPhoneNumber());
        // Status shows the active or inactive label string from resources, based only on isActive.
        view.getStatusValue().setText((data.isActive())?getResources().getString(R.string.active_label):getResources().getString(R.string.inactive_label));

       if (data.getLevel() != null){
           view.getLevelValue().setText(data.getLevel().getName());
       }else {
           view.getLevelValue().setText("-");
       }

        view.getOrganizationValue().setText((data.getOrganizationLevel()==null)?"-":data.getOrganizationLevel());
        // The birthday goes through the MonthDayYear and HourMinute overload of
        // DateTimeFormatter.format, which subtracts one from the month before building the
        // Calendar; the default HourMinute fills only the time fields.
        view.getBirthdayInfo().setText((data.getBirthday()==null)?"-":DateTimeFormatter.format(
                Utils.convertToMonthDayYear(data.getBirthday()), new HourMinute(), Constants.DATE_FORMAT_FULL_NO_DAY_NAME));
        view.getHomePhoneValue().setText((data.getHomePhoneNumber()==null || data.getHomePhoneNumber().equals(""))?"-":data.getHomePhoneNumber());
        view.getHomePostCodeValue().setText((data.getHomePostCode()==null || data.getHomePostCode().equals(""))?"-":data.getHomePostCode());
        view.getOfficeName().setText((data.getOfficeName()==null || data.getOfficeName().equals(""))?"-":data.getOfficeName());
        view.getOfficePhone().setText((data.getOfficePhone()==null || data.getOfficePhone().equals(""))?"-":data.getOfficePhone());
        view.getOfficeAddress().setText((data.getOfficeAddress()==null || data.getOfficeAddress().equals(""))?"-":data.getOfficeAddress());
        view.getOfficePostCode().setText((data.getOfficePostCode()==null || data.getOfficePostCode().equals(""))?"-":data.getOfficePostCode());
        view.getKtpNumber().setText((data.getKpt()==null || data.getKpt().equals(""))?"-":data.getKpt());
        view.getNpwpNumber().setText((data.getNpwp()==null || data.getNpwp().equals(""))?"-":data.getNpwp());
        view.getEducation().setText((data.getEducation()==null || data.getEducation().equals(""))?"-":data.getEducation());

        // Brevet replaces only null with "-"; an empty string is shown as empty.
        if (data.getBrevetMember() != null ){
            view.getBrevet().setText(data.getBrevetMember());
        }else {
            view.getBrevet().setText("-");
        }


        //member picture, or a default profile img when there is none
        if (data.getPicture() != null){
            Glide.with(this)
                    .load(Utils.imgUrl(data.getPicture()))
                    .into(view.getImageProfile());
        }else {
            Glide.with(this)
                    .load("https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcRxZkqLaA3OMcAQTkYR-KU21TlN3qiP_ElCtxdfMTmcApM_YtuF")
                    .into(view.getImageProfile());
        }

    }

    //fetch member info
    private void fetchMemberInfo(){
        // The member id comes from the cached data, so this is only called from onStart after the
        // isLogin check has passed.
        Call<MemberData> call = clickEOAPIService.getMemberInfo(getClientKey(), getxToken(), getMemberData().getId());
        call.enqueue(new Callback<MemberData>() {
            @Override
            public void onResponse(Call<MemberData> call, Response<MemberData> response) {
                // A non-success response leaves the header built from the cache in place and logs
                // nothing; only a failure is logged.
                if (response.isSuccessful()){

                    MemberData respData = response.body();
                    // The response is cached first and the header row is then rebuilt from
                    // getMemberData, so it shows what the cache holds after the write, whether or
                    // not the row was bound yet.
                    putCacheData(respData);

                    // Clearing first keeps a single header row, because onStart may already have
                    // added the cached one.
                    dataSet.clear();
                    initProfileInfo();
                }

            }

            @Override
            public void onFailure(Call<MemberData> call, Throwable t) {
                Log.e(TAG, t.toString());
            }
        });
    }
}
