/*
 * Collects the editable profile fields through setters only, and nothing reads them back, so Gson
 * serialization is their only way out. Unlike MemberData it has no id, email, picture,
 * organization level, flags, level or preferences, so none of those can be changed through it.
 */
package com.velretro.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for editing the profile, under MemberData's keys. Fields left null are not sent.
 */
public class UpdateBasicInfoSpec {

    /**
     * To send an empty name, set "" instead of null, because a null name is left out of the
     * request.
     */
    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("phone_number")
    private String phoneNumber;

    /**
     * "yyyy-MM-dd".
     */
    @SerializedName("birthday")
    private String birthday;

    /**
     * "1" (man) or "2" (woman).
     */
    @SerializedName("gender")
    private String gender;

    @SerializedName("address")
    private String address;

    @SerializedName("home_phone_number")
    private String homePhoneNumber;

    @SerializedName("home_post_code")
    private String homePostCode;

    /**
     * Uses the same key as MemberData's kpt, so a value read there can be sent back unchanged.
     */
    @SerializedName("kpt")
    private String kpt;

    @SerializedName("npwp")
    private String npwp;

    @SerializedName("education")
    private String education;

    @SerializedName("brevet_member")
    private String brevetMember;

    @SerializedName("office_name")
    private String officeName;

    @SerializedName("office_phone")
    private String officePhone;

    @SerializedName("office_address")
    private String officeAddress;

    @SerializedName("office_post_code")
    private String officePostCode;

    /**
     * Each setter stores its argument as given, with no trimming or format check, so callers must
     * supply birthday and gender already in the forms noted above.
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setHomePhoneNumber(String homePhoneNumber) {
        this.homePhoneNumber = homePhoneNumber;
    }

    public void setHomePostCode(String homePostCode) {
        this.homePostCode = homePostCode;
    }

    public void setKpt(String kpt) {
        this.kpt = kpt;
    }

    public void setNpwp(String npwp) {
        this.npwp = npwp;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setBrevetMember(String brevetMember) {
        this.brevetMember = brevetMember;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public void setOfficePhone(String officePhone) {
        this.officePhone = officePhone;
    }

    public void setOfficeAddress(String officeAddress) {
        this.officeAddress = officeAddress;
    }

    public void setOfficePostCode(String officePostCode) {
        this.officePostCode = officePostCode;
    }
}
