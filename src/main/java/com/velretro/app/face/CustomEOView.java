/*
 * Declares a single no-argument method, initComponent, that implementing classes must supply.
 */
package com.velretro.app.face;

public interface CustomEOView {
    void initComponent();
}
