/*
 * Stand-in for Google sign-in's SignInButton (play-services-base): a plain button labelled for its
 * size; clicks go to the OnClickListener set on it.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {
    public static final int SIZE_STANDARD = 0;
    public static final int SIZE_WIDE = 1;

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSize(SIZE_STANDARD);
    }

    public void setSize(int size) {
        setText(size == SIZE_WIDE ? "Sign in with Google" : "Sign in");
    }
}
