/*
 * Stand-in for the Toasty library (es.dmoral.toasty, which no registry serves): error and success
 * give a plain Toast whose text sits on the configured colour; the caller shows it. Config holds the
 * colours and text size that apply() makes current, as in the library's 1.3 versions.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {
    private static int errorColor = 0xFFD50000;
    private static int successColor = 0xFF388E3C;
    private static int textColor = Color.WHITE;
    private static int textSize = 16;

    public static Toast error(Context context, CharSequence message, int duration) {
        return make(context, message, duration, errorColor);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return make(context, message, duration, successColor);
    }

    private static Toast make(Context context, CharSequence message, int duration, int color) {
        Toast toast = Toast.makeText(context, message, duration);
        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setBackgroundColor(color);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        toast.setView(view);
        return toast;
    }

    public static class Config {
        private int errorColor = Toasty.errorColor;
        private int successColor = Toasty.successColor;
        private int textColor = Toasty.textColor;
        private int textSize = Toasty.textSize;

        public static Config getInstance() {
            return new Config();
        }

        public Config setErrorColor(int errorColor) {
            this.errorColor = errorColor;
            return this;
        }

        /** The app makes no warning toast; the colour is accepted and not kept. */
        public Config setWarningColor(int warningColor) {
            return this;
        }

        /** The app makes no info toast; the colour is accepted and not kept. */
        public Config setInfoColor(int infoColor) {
            return this;
        }

        public Config setSuccessColor(int successColor) {
            this.successColor = successColor;
            return this;
        }

        public Config setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Config setTextSize(int sizeInSp) {
            this.textSize = sizeInSp;
            return this;
        }

        public void apply() {
            Toasty.errorColor = errorColor;
            Toasty.successColor = successColor;
            Toasty.textColor = textColor;
            Toasty.textSize = textSize;
        }
    }
}
