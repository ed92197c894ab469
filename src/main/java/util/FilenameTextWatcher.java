package util;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.StringUtils;

/**
 * Keeps a file name field free of the characters a file name may not hold (\ / : * ? " < > |):
 * each one typed or pasted is removed at once.
 */
public class FilenameTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        for (int i = s.length() - 1; i >= 0; i--) {
            String c = String.valueOf(s.charAt(i));
            if (StringUtils.removeIllegalChars(c).isEmpty()) {
                // Deleting fires this watcher again, on text that no longer has the character.
                s.delete(i, i + 1);
                return;
            }
        }
    }
}
