package com.velretro.app.model.AuthResponse;

import com.velretro.app.model.MemberData;
import com.google.gson.annotations.SerializedName;

/**
 * A successful login: the session token, its expiry date ("yyyy-MM-dd" first) and the member.
 */
public class AuthResponse {

    @SerializedName("token")
    private String token;

    @SerializedName("expired")
    private String expired;

    @SerializedName("member")
    private MemberData member;

    public String getToken() {
        return token;
    }

    public String getExpired() {
        return expired;
    }

    public MemberData getMember() {
        return member;
    }
}
