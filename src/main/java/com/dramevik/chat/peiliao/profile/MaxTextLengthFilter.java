package com.dramevik.chat.peiliao.profile;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Caps text length in units: a char below 128 counts as one unit, any other char as two.
 */
public class MaxTextLengthFilter implements InputFilter {

    public interface OnTextChangeListener {
        boolean acceptInput(CharSequence source, int start, int end, Spanned dest, int dstart, int dend);

        void onLimitExceeded();
    }

    private OnTextChangeListener listener;

    private int maxLength;

    public MaxTextLengthFilter(int max) {
        maxLength = max;
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (listener != null) {
            // When the listener rejects input, returning an empty string drops the inserted text.
            if (!listener.acceptInput(source, start, end, dest, dstart, dend)) {
                return "";
            }
        }

        // Non-ASCII characters count as two units toward the limit
        int count = 0;
        int i = 0;
        while (count <= maxLength && i < dest.length()) {
            // Example: "ab你" counts 1 + 1 + 2 = 4 units. The loop stops as soon as count passes
            // maxLength.
            // Characters in the range being replaced are not counted.
            if (i < dstart || i >= dend) {
                count += dest.charAt(i) < 128 ? 1 : 2;
            }
            i++;
        }
        if (count > maxLength) {
            if (listener != null) {
                // The listener is told whenever the limit is passed, before the input is dropped.
                listener.onLimitExceeded();
            }

            i--;
            return "";
        }
        int j = 0;
        while (count <= maxLength && j < source.length()) {
            count += source.charAt(j++) < 128 ? 1 : 2;
        }
        if (count > maxLength) {
            if (listener != null) {
                listener.onLimitExceeded();
            }

            j--;
        }
        return source.subSequence(0, j);
    }
}
