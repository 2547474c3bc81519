package com.velretro.app.Utils;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.velretro.app.R;

/**
 * A Snackbar whose background shows the kind of message; its action is white, which reads on
 * both backgrounds (the default colorAccent does not).
 */
public class ThemedSnackbar {

    public enum Status {
        SUCCESS(R.color.colorSuccess),
        ERROR(R.color.colorError);

        private final int color;

        Status(int color) {
            this.color = color;
        }
    }

    public static Snackbar make(View view, CharSequence text, int duration, Status status) {
        Snackbar snackbar = Snackbar.make(view, text, duration);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(view.getContext(), status.color));
        snackbar.setActionTextColor(Color.WHITE);
        return snackbar;
    }
}
