/*
 * Loads the signed-in user, overwrites name, phone and display e-mail with the profile's values,
 * and writes the user back through the account's shared repository. Both calls block, and a
 * failure in either propagates out of run.
 */
package app.importer;

import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.User;

import app.storage.ReportSettings;
import app.util.StringUtils;

/**
 * Copies the local profile's contact details (name, phone, e-mail) into the cloud account's user.
 * Only details the profile has are copied.
 */
public class UserImporter {
    private final RepCloudAccount account;
    private final ReportSettings profile;

    public UserImporter(RepCloudAccount account, ReportSettings profile) {
        this.account = account;
        this.profile = profile;
    }

    public void run() {
        User user = account.getCurrentUser().blockingGet();
        // When there is no current user, nothing is written.
        if (user == null) {
            return;
        }
        if (profile.hasName && !StringUtils.isBlankString(profile.name)) {
            user.name = profile.name;
        }
        if (profile.hasPhone && !StringUtils.isBlankString(profile.phone)) {
            user.phone = profile.phone;
        }
        if (profile.hasEmail && !StringUtils.isBlankString(profile.email)) {
            user.display_email = profile.email;
        }
        // The whole user is saved even when no field changed, for example when every profile value
        // is blank.
        account.getSharedRepository().update(user).blockingAwait();
    }
}
