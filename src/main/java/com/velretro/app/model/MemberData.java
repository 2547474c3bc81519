/*
 * Gson fills this profile from the server's JSON, and the app reads it through getters;
 * preferences is the only field with a setter. gender and level start non-null, so when their keys
 * are missing they read as "" and an empty Level, while every other string may be null. The
 * booleans fall back to false when their keys are missing.
 */
package com.velretro.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * The member's profile as the server sends it. birthday is "yyyy-MM-dd"; gender is "1" (man) or
 * "2" (woman). preferences stays null until the member's preferences are assigned.
 */
public class MemberData {

    /**
     * The member's server id, filled only by deserialization.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("email")
    private String email;

    /**
     * A relative path for Utils.imgUrl.
     */
    @SerializedName("picture")
    private String picture;

    @SerializedName("phone_number")
    private String phoneNumber;

    /**
     * Kept as the raw string; nothing here parses it.
     */
    @SerializedName("birthday")
    private String birthday;

    /**
     * Starts as "" so that a missing key reads as an empty gender instead of null.
     */
    @SerializedName("gender")
    private String gender = "";

    @SerializedName("address")
    private String address;

    @SerializedName("home_phone_number")
    private String homePhoneNumber;

    @SerializedName("home_post_code")
    private String homePostCode;

    /**
     * The ID card (KTP) number.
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

    @SerializedName("organization_level")
    private String organizationLevel;

    /**
     * A missing key reads as false, the primitive default.
     */
    @SerializedName("is_active")
    private boolean isActive;

    /**
     * Event committee (organiser) member, who may scan tickets.
     */
    @SerializedName("is_panitia")
    private boolean isPanitia;

    /**
     * A missing key leaves an empty Level whose name is null, so getLevel() is non-null but
     * getLevel().getName() may not be.
     */
    @SerializedName("level")
    private Level level = new Level();

    @SerializedName("preferences")
    private UserPref preferences;

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPicture() {
        return picture;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getGender() {
        return gender;
    }

    public String getAddress() {
        return address;
    }

    public String getHomePhoneNumber() {
        return homePhoneNumber;
    }

    public String getHomePostCode() {
        return homePostCode;
    }

    public String getKpt() {
        return kpt;
    }

    public String getNpwp() {
        return npwp;
    }

    public String getEducation() {
        return education;
    }

    public String getBrevetMember() {
        return brevetMember;
    }

    public String getOfficeName() {
        return officeName;
    }

    public String getOfficePhone() {
        return officePhone;
    }

    public String getOfficeAddress() {
        return officeAddress;
    }

    public String getOfficePostCode() {
        return officePostCode;
    }

    public String getOrganizationLevel() {
        return organizationLevel;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isPanitia() {
        return isPanitia;
    }

    public Level getLevel() {
        return level;
    }

    public UserPref getPreferences() {
        return preferences;
    }

    /**
     * Stores the given object itself, so later changes to that object show in this member.
     */
    public void setPreferences(UserPref preferences) {
        this.preferences = preferences;
    }

    /**
     * The member's membership level.
     */
    public static class Level {

        /**
         * Null when the level arrives without a name.
         */
        @SerializedName("name")
        private String name;

        public String getName() {
            return name;
        }
    }
}
