/*
 * Holds the three password fields of a password change under the server's snake_case keys; with
 * setters only, its values leave only when Gson serializes it.
 */
package com.velretro.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for changing the password; reNewPassword repeats newPassword.
 */
public class ChangePasswordSpec {

    @SerializedName("current_password")
    private String currentPassword;

    @SerializedName("new_password")
    private String newPassword;

    @SerializedName("re_new_password")
    private String reNewPassword;

    public void setCurrentPassword(String currentPassword) {
        this.currentPassword = currentPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setReNewPassword(String reNewPassword) {
        this.reNewPassword = reNewPassword;
    }
}
