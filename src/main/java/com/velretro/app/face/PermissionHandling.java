/*
 * Declares the two outcomes of a permission request, accepted or denied, that an implementer must
 * handle.
 */
package com.velretro.app.face;

public interface PermissionHandling {
    void onPermissionAccepted();

    void onPermissionDenied();
}
