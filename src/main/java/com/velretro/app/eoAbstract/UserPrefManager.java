/*
 * Keeps one boolean flag in a private SharedPreferences file. setFirstTimeLaunch writes it
 * synchronously through commit, and isFirstTimeLaunch reads it, returning true until a value has
 * been written.
 */
package com.velretro.app.eoAbstract;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefManager {
    Context _context;

    /**
     * 0 equals Context.MODE_PRIVATE.
     */
    int PRIVATE_MODE = 0;

    private static final String PREF_NAME = "androidhive-welcome";
    private static final String IS_INPUT_PRE = "IsInputPre";
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public UserPrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_INPUT_PRE, isFirstTime);
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        return pref.getBoolean(IS_INPUT_PRE, true);
    }
}
