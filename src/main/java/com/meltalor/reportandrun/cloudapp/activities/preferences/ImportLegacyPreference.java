/*
 * A settings row whose Import button starts migrating legacy data into a cloud space. The host
 * must call setSpaceId and setFragmentManagerSupplier before the button is tapped. A tap asks the
 * current account's permission service whether the user may create report groups in that space. If
 * allowed, it shows an AutoMigrationDialog for the space. A refusal shows the no-permission
 * dialog, and any other error shows a connection error with its stack trace.
 */
package com.meltalor.reportandrun.cloudapp.activities.preferences;

import android.app.FragmentManager;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.data_migration.AutoMigrationDialog;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions.Privileges;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions.UserWillNotBeAuthorizedException;

import java.util.function.Supplier;

import app.util.DialogUtils;
import app.util.ErrorReporter;

public class ImportLegacyPreference extends Preference {

    /**
     * 0 until setSpaceId is called. Negative values turn the import into a no-op after the
     * permission check.
     */
    private long spaceId;
    /**
     * Read with get() only when the dialog is about to be shown, so the manager is fetched at that
     * moment. It must be set before a permitted tap.
     */
    private Supplier<FragmentManager> fragmentManagerSupplier;

    public ImportLegacyPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImportLegacyPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void importLegacyData() throws Exception {
        // The permission check has already run with this id, so a negative id ends here without
        // any feedback.
        if (spaceId < 0) {
            return;
        }
        AutoMigrationDialog.newInstance(spaceId).show(this.fragmentManagerSupplier.get(), "dialog");
    }

    private void checkImportPermission(View view) {
        // No schedulers are set, so both callbacks run on whatever thread the permission service
        // signals on.
        RepCloudAccount.getCurrent()
                .getPermissionService()
                .in(Space.class, SharedResourceId.remoteId(spaceId))
                .can(Privileges.Create, ReportGroup.class)
                .subscribe(this::importLegacyData, this::handleImportError);
    }

    private void handleImportError(Throwable throwable) {
        // A UserWillNotBeAuthorizedException gets the no-permission dialog. Every other throwable
        // is reported as a failed connection.
        if (throwable instanceof UserWillNotBeAuthorizedException) {
            DialogUtils.showNoPermissionDialog(getContext());
        } else {
            DialogUtils.showErrorDialogQuit(getContext(),
                    getContext().getString(R.string.error_message_failed_connection),
                    ErrorReporter.getStackTraceText(throwable),
                    false);
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        Button importAction = view.findViewById(R.id.preference_button);
        importAction.setText(R.string.import_text);
        // Set again on every bind, which replaces the earlier listener.
        importAction.setOnClickListener(this::checkImportPermission);
    }

    public void setFragmentManagerSupplier(Supplier<FragmentManager> fragmentManagerSupplier) {
        this.fragmentManagerSupplier = fragmentManagerSupplier;
    }

    public void setSpaceId(long spaceId) {
        this.spaceId = spaceId;
    }
}
