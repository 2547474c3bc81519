/*
 * Stand-in for Google sign-in's GoogleSignInAccount (play-services-auth): the signed-in account as
 * the host answered it (see GoogleSignIn). toJson gives it with the library's key names.
 */
package com.google.android.gms.auth.api.signin;

import com.google.gson.Gson;

public class GoogleSignInAccount {
    private final String id;
    private final String tokenId;
    private final String email;
    private final String displayName;
    private final String givenName;
    private final String familyName;

    GoogleSignInAccount(String id, String tokenId, String email, String displayName, String givenName, String familyName) {
        this.id = id;
        this.tokenId = tokenId;
        this.email = email;
        this.displayName = displayName;
        this.givenName = givenName;
        this.familyName = familyName;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
