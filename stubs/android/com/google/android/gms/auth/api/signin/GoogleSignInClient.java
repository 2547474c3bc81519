/*
 * Stand-in for Google sign-in's GoogleSignInClient (play-services-auth): makes the sign-in Intent
 * that the host answers (contract in GoogleSignIn) and forgets the kept account on sign-out.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;
    private final SharedPreferences store;

    GoogleSignInClient(GoogleSignInOptions options, SharedPreferences store) {
        this.options = options;
        this.store = store;
    }

    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN)
                .putExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID, options.serverClientId)
                .putExtra(GoogleSignIn.EXTRA_REQUEST_EMAIL, options.requestEmail);
    }

    public Task<Void> signOut() {
        store.edit().clear().apply();
        return Task.forResult(null);
    }

    /** Also ends the app's access, which here is the same as signing out. */
    public Task<Void> revokeAccess() {
        return signOut();
    }
}
