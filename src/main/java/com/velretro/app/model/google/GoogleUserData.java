package com.velretro.app.model.google;

import com.google.gson.annotations.SerializedName;

/**
 * The Google account sent to connect it to a member. It is read from the account's own JSON
 * (camelCase keys, the alternates) and sent under snake_case keys.
 */
public class GoogleUserData {

    @SerializedName("id")
    private String id;

    @SerializedName(value = "token_id", alternate = {"tokenId"})
    private String tokenId;

    @SerializedName("email")
    private String email;

    @SerializedName(value = "display_name", alternate = {"displayName"})
    private String displayName;

    @SerializedName(value = "given_name", alternate = {"givenName"})
    private String givenName;

    @SerializedName(value = "family_name", alternate = {"familyName"})
    private String familyName;

    @SerializedName(value = "photo_url", alternate = {"photoUrl"})
    private String photoUrl;
}
