/*
 * Plain holder keeping a token, its expiry, the user's preferences and member data together. The
 * expiry is stored as a String, so any parsing or comparison falls to callers. Having no
 * SerializedName annotations, the field names themselves become keys if Gson serializes it.
 */
package com.velretro.app.model;

public class CacheData {
    private String xToken;
    private String expiredToken;
    private UserPref userPref;
    private MemberData memberData;

    public UserPref getUserPref() {
        return userPref;
    }

    public void setUserPref(UserPref userPref) {
        this.userPref = userPref;
    }

    public MemberData getMemberData() {
        return memberData;
    }

    public void setMemberData(MemberData memberData) {
        this.memberData = memberData;
    }

    public String getxToken() {
        return xToken;
    }

    public void setxToken(String xToken) {
        this.xToken = xToken;
    }

    public String getExpiredToken() {
        return expiredToken;
    }

    public void setExpiredToken(String expiredToken) {
        this.expiredToken = expiredToken;
    }
}
