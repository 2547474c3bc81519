package com.velretro.app.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Groups a card number as it is typed into blocks of four digits with single spaces between,
 * e.g. "4811111111111114" shows as "4811 1111 1111 1114".
 */
public class CreditCardNumberWatcher implements TextWatcher {
    private boolean formatting;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Rewriting the text calls this watcher again; that inner call has nothing to do.
        if (formatting)
            return;

        String digits = s.toString().replace(" ", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0)
                grouped.append(' ');
            grouped.append(digits.charAt(i));
        }

        if (!grouped.toString().equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), grouped);
            formatting = false;
        }
    }
}
