/*
 * Stand-in for Google sign-in's GoogleSignIn (play-services-auth; a sign-in service, not rebuilt
 * here). The sign-in screen belongs to the host (Google Play services on a phone; here the test or
 * the start), which answers the Intent of GoogleSignInClient.getSignInIntent() with a result Intent:
 *
 *   Sign-in Intent (asked):   action ACTION_SIGN_IN; extras "server_client_id" (String, the id
 *                             token's audience, may be null) and "request_email" (boolean).
 *   Result Intent (answered): extras "email" (String, required for success), "given_name",
 *                             "family_name", "display_name", "id_token", "id" (Strings, optional).
 *                             A null result, or one without "email", fails with ApiException of the
 *                             int extra "status_code" (default 12501, sign-in cancelled).
 *
 * A successful result is kept (in the app's shared preferences) and returned by
 * getLastSignedInAccount until GoogleSignInClient.signOut() or revokeAccess().
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_SERVER_CLIENT_ID = "server_client_id";
    public static final String EXTRA_REQUEST_EMAIL = "request_email";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_GIVEN_NAME = "given_name";
    public static final String EXTRA_FAMILY_NAME = "family_name";
    public static final String EXTRA_DISPLAY_NAME = "display_name";
    public static final String EXTRA_ID_TOKEN = "id_token";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_STATUS_CODE = "status_code";
    static final int SIGN_IN_CANCELLED = 12501;

    private static final String ACCOUNT = "account";
    /** The store of the app that last asked for a client; results are kept there. */
    private static SharedPreferences store;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        store = store(context);
        return new GoogleSignInClient(options, store);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String json = store(context).getString(ACCOUNT, null);
        return json == null ? null : new Gson().fromJson(json, GoogleSignInAccount.class);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_EMAIL) == null) {
            int status = data == null ? SIGN_IN_CANCELLED : data.getIntExtra(EXTRA_STATUS_CODE, SIGN_IN_CANCELLED);
            return Task.forException(new ApiException(status));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_ID_TOKEN), data.getStringExtra(EXTRA_EMAIL),
                data.getStringExtra(EXTRA_DISPLAY_NAME), data.getStringExtra(EXTRA_GIVEN_NAME),
                data.getStringExtra(EXTRA_FAMILY_NAME));
        store.edit().putString(ACCOUNT, account.toJson()).apply();
        return Task.forResult(account);
    }

    private static SharedPreferences store(Context context) {
        return context.getApplicationContext().getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }
}
