/*
 * A settings row whose Invalidate button, after a confirmation dialog, deletes every stored
 * refresh operation from the current account's shared repository local database.
 */
package com.meltalor.reportandrun.cloudapp.activities.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

public class InvalidateRefreshCachePreference extends Preference {
    public InvalidateRefreshCachePreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InvalidateRefreshCachePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Declared to throw Exception so it fits Completable.fromAction. It runs on the computation
     * scheduler, not on the main thread.
     */
    private static void clearRefreshOperations() throws Exception {
        RepCloudAccount.getCurrent().getSharedRepository().getLocalDatabase().getRefreshOperationDAO().clear();
    }

    /**
     * The dialog and button arguments are ignored. Confirming only starts the clear.
     */
    private static void onConfirmInvalidate(DialogInterface dialogInterface, int value) {
        // The clear runs on the computation scheduler and its outcome is never shown to the user;
        // failures are only logged.
        Completable.fromAction(InvalidateRefreshCachePreference::clearRefreshOperations)
                .subscribeOn(Schedulers.computation())
                .subscribe(() -> { }, error -> Log.e("InvalidateRefreshCache",
                        "Clearing refresh operations failed", error));
    }

    private static void showInvalidateDialog(View view, View v) {
        // Unlike the delete-account dialog, this one stays cancelable by Back or an outside tap,
        // and cancelling clears nothing.
        new AlertDialog.Builder(view.getContext())
                .setTitle(R.string.analytics_are_you_sure_dialog_title)
                .setMessage(R.string.pref_summary_clear_refresh_cache)
                .setPositiveButton(R.string.accept, (d, x) -> onConfirmInvalidate(d, x))
                .setNeutralButton(R.string.cancel, null)
                .create()
                .show();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // The row's layout must provide R.id.preference_button, or clearCache is null here.
        Button clearCache = view.findViewById(R.id.preference_button);
        clearCache.setText(R.string.invalidate);
        // view is the bound row, and its context hosts the dialog. The clicked v is passed on but
        // not used.
        clearCache.setOnClickListener((v) -> showInvalidateDialog(view, v));
    }

}
