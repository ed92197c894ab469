/*
 * Keeps two flags, whether the backup and whether the main database are valid, in a private
 * preferences file and mirrors them in fields. Values are read only in the constructor, so an
 * instance created later sees the latest saved pair. setValid always writes both flags together.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltalor.reportandrun.R;

public class DatabaseState {
    private Context context;
    private boolean backupValid;
    private boolean mainValid;

    public DatabaseState(Context context) {
        this.context = context;
        loadState();
    }

    private void loadState() {
        SharedPreferences preferences = context.getSharedPreferences(
                context.getString(R.string.system_state_file_key),
                Context.MODE_PRIVATE);
        // Defaults when nothing is stored: the backup is not valid and the main is valid.
        backupValid = preferences.getBoolean("is_backup_valid", false);
        mainValid = preferences.getBoolean("is_main_valid", true);
    }

    private boolean saveState() {
        SharedPreferences preferences = context.getSharedPreferences(
                context.getString(R.string.system_state_file_key),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_backup_valid", backupValid);
        editor.putBoolean("is_main_valid", mainValid);
        // commit writes synchronously and returns whether it succeeded, which setValid relies on.
        return editor.commit();
    }

    public boolean isBackupValid() {
        return backupValid;
    }

    public boolean isMainValid() {
        return mainValid;
    }

    public boolean setValid(boolean newBackupValid, boolean newMainValid) {
        boolean oldBackupValid = backupValid;
        boolean oldMainValid = mainValid;
        backupValid = newBackupValid;
        mainValid = newMainValid;

        // On a failed write the old values are restored, so the fields never disagree with what is
        // stored.
        if (!saveState()) {
            backupValid = oldBackupValid;
            mainValid = oldMainValid;
            return false;
        }
        return true;
    }
}
