package com.velretro.app.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Puts the "/" of an MM/YY expiry in by itself once the month's two digits are typed. Deleting
 * leaves the text alone, so the "/" can be removed again.
 */
public class CreditCardExpiredDateWatcher implements TextWatcher {
    private EditText editText;
    private int lengthBefore;

    public CreditCardExpiredDateWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lengthBefore = s.length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > lengthBefore && s.length() >= 2 && s.toString().indexOf('/') < 0) {
            s.insert(2, "/");
            editText.setSelection(s.length());
        }
    }
}
