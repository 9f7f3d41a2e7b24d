package com.solrerel.kaochiaoapp.utils;

import android.text.Editable;
import android.text.TextWatcher;

public class TextWatcherUtil {

    /**
     * Cuts anything past max characters, typed or pasted, so the field never holds more.
     */
    public static TextWatcher getTextWatcher(int max) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > max) s.delete(max, s.length());
            }
        };
    }
}
