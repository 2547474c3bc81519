/*
 * Builds a member profile header from an inflated layout and exposes its image and text views so
 * the caller can fill them in. Clicks on the edit and change-password buttons are routed through
 * onClick to the two listeners the caller registers, and the edit listener also receives the
 * stored MemberData. setProfileInfo only stores that data and writes nothing to the screen. A few
 * small info views are created in code, and the location, phone and status setters write into
 * their subtitles.
 */
package com.velretro.app.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velretro.app.R;
import com.velretro.app.face.EoView;
import com.velretro.app.model.MemberData;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileHeaderView extends RelativeLayout implements View.OnClickListener {

    /**
     * Kept from the constructor because initComponent needs it for the inflater service and for
     * the views it creates in code.
     */
    private Context                    context;

    private CircleImageView            imageProfile;
    private TextView                   profileNameArea;
    private TextView                   profileEmailArea;
    private LinearLayout               profileInfoContent;
    /**
     * Created in initComponent rather than looked up in the layout; setLocation, setPhoneNumber
     * and setMemberStatus write into their subtitles.
     */
    private IconWithInfoView           locationArea;
    private IconWithInfoView           phoneArea;
    private IconWithInfoView           memberStatus;
    /**
     * Also created in code; setLevelInfo and setOrganizationLevel swap these references for the
     * views passed in.
     */
    private TitleDescriptionView       levelInfo;
    private TitleDescriptionView       organizationLevel;

    private Button                     buttonChangePassword;
    private Button                     editButton;

    /**
     * Looked up in the inflated layout; this class never sets their text, so callers fill them
     * through the getters below.
     */
    private TextView                   addressValue;
    private TextView                   phoneValue;
    private TextView                   statusValue;
    private TextView                   levelValue;
    private TextView                   organizationValue;
    private TextView                   birthdayInfo;

    private TextView                   homePhoneValue;
    private TextView                   homePostCodeValue;
    private TextView                   officeName;
    private TextView                   officePhone;
    private TextView                   officeAddress;
    private TextView                   officePostCode;

    private TextView                   ktpNumber;
    private TextView                   npwpNumber;

    private TextView                   education;
    private TextView                   brevet;

    /**
     * Both listeners are optional; onClick checks each one for null and does nothing when it is
     * absent.
     */
    private EoView.OnClickEditProfile    onClickEditProfile;
    private EoView.OnClickChangePassword onClickChangePassword;

    private MemberData                 profileInfo;

    /**
     * Only a context constructor exists, so this view can be built in code but not inflated from
     * layout XML, which needs a constructor that takes an AttributeSet.
     */
    public ProfileHeaderView(Context context) {
        super(context);
        this.context = context;
        initComponent();
    }

    private void initComponent() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into this view must come first, because every findViewById below looks up its
        // children.
        inflater.inflate(R.layout.c_profile_header, this);

        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        imageProfile = (CircleImageView) findViewById(R.id.imageProfile);

        profileNameArea = (TextView) findViewById(R.id.profileName);
        profileEmailArea = (TextView) findViewById(R.id.profileEmail);
        profileInfoContent = (LinearLayout) findViewById(R.id.profileInfoContent);

        locationArea = new IconWithInfoView(context);
        // The location row keeps only its pin icon and subtitle, with title and description
        // hidden, and gets margins of 0, 0, 0 and the marginProfileInfo dimension.
        locationArea.getImageIcon().setImageResource(R.drawable.ic_pin_profile);
        locationArea.hideTitle();
        locationArea.hideDescription();
        locationArea.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.marginProfileInfo));

        // Unlike the location row, these get no icon, hidden parts or margins here.
        phoneArea = new IconWithInfoView(context);
        memberStatus = new IconWithInfoView(context);

        levelInfo = new TitleDescriptionView(context);
        organizationLevel = new TitleDescriptionView(context);

        addressValue = (TextView) findViewById(R.id.addressValue);
        phoneValue = (TextView) findViewById(R.id.phoneValue);
        statusValue = (TextView) findViewById(R.id.statusValue);
        levelValue = (TextView) findViewById(R.id.levelValue);
        organizationValue = (TextView) findViewById(R.id.organizationValue);
        birthdayInfo = (TextView) findViewById(R.id.birthdayInfo);

        buttonChangePassword = (Button) findViewById(R.id.changePassword);
        // Both buttons share this view as their listener, and onClick tells them apart by
        // comparing against editButton.
        buttonChangePassword.setOnClickListener(this);

        homePhoneValue = (TextView) findViewById(R.id.homePhoneValue);
        homePostCodeValue = (TextView) findViewById(R.id.homePostValue);

        officeName = (TextView) findViewById(R.id.officeName);
        officePhone = (TextView) findViewById(R.id.officePhone);
        officeAddress = (TextView) findViewById(R.id.officeAddress);
        officePostCode = (TextView) findViewById(R.id.officePostCode);

        ktpNumber = (TextView) findViewById(R.id.ktp);
        npwpNumber = (TextView) findViewById(R.id.npwp);

        education = (TextView) findViewById(R.id.education);
        brevet = (TextView) findViewById(R.id.brevet);

        editButton = (Button) findViewById(R.id.editButton);
        editButton.setOnClickListener(this);
    }

    public void setOnClickEditProfile(EoView.OnClickEditProfile onClickEditProfile) {
        this.onClickEditProfile = onClickEditProfile;
    }

    public void setOnClickChangePassword(EoView.OnClickChangePassword onClickChangePassword) {
        this.onClickChangePassword = onClickChangePassword;
    }

    public MemberData getProfileInfo() {
        return profileInfo;
    }

    public void setProfileInfo(MemberData profileInfo) {
        this.profileInfo = profileInfo;
    }

    public void setProfileName(String profileName) {
        this.profileNameArea.setText(profileName);
    }

    public void setProfileEmail(String profileEmail) {
        this.profileEmailArea.setText(profileEmail);
    }

    /**
     * Writes to the subtitle of the row created in initComponent, not to addressValue from the
     * layout.
     */
    public void setLocation(String location) {
        this.locationArea.getSubTitle().setText(location);
    }

    /**
     * Writes to phoneArea's subtitle; the phoneValue text view from the layout is left untouched.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneArea.getSubTitle().setText(phoneNumber);
    }

    public void setMemberStatus(String memberStatus) {
        this.memberStatus.getSubTitle().setText(memberStatus);
    }

    public TitleDescriptionView getLevelInfo() {
        return levelInfo;
    }

    /**
     * Replaces the stored reference only; the view passed in is not added to the layout here.
     */
    public void setLevelInfo(TitleDescriptionView levelInfo) {
        this.levelInfo = levelInfo;
    }

    public TitleDescriptionView getOrganizationLevel() {
        return organizationLevel;
    }

    public void setOrganizationLevel(TitleDescriptionView organizationLevel) {
        this.organizationLevel = organizationLevel;
    }

    public CircleImageView getImageProfile() {
        return imageProfile;
    }

    public TextView getAddressValue() {
        return addressValue;
    }

    public TextView getPhoneValue() {
        return phoneValue;
    }

    public TextView getStatusValue() {
        return statusValue;
    }

    public TextView getLevelValue() {
        return levelValue;
    }

    public TextView getOrganizationValue() {
        return organizationValue;
    }

    public TextView getBirthdayInfo() {
        return birthdayInfo;
    }

    public TextView getHomePhoneValue() {
        return homePhoneValue;
    }

    public TextView getHomePostCodeValue() {
        return homePostCodeValue;
    }

    public TextView getOfficeName() {
        return officeName;
    }

    public TextView getOfficePhone() {
        return officePhone;
    }

    public TextView getOfficeAddress() {
        return officeAddress;
    }

    public TextView getOfficePostCode() {
        return officePostCode;
    }

    public TextView getKtpNumber() {
        return ktpNumber;
    }

    public TextView getNpwpNumber() {
        return npwpNumber;
    }

    public TextView getEducation() {
        return education;
    }

    public TextView getBrevet() {
        return brevet;
    }

    @Override
    public void onClick(View v) {
        // Every click other than the edit button is treated as change password; only the two
        // buttons register this listener.
        if (v == editButton) {
            if (onClickEditProfile != null) {
                // Passes the stored profile data, which is null if setProfileInfo was never
                // called.
                onClickEditProfile.onClick(v, profileInfo);
            }
        } else {
            if (onClickChangePassword != null) {
                onClickChangePassword.onClick(v);
            }
        }
    }
}
