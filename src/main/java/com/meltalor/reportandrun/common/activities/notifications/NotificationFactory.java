/*
 * Builds the lists of dated notices shown in the app, each a Notification made from string
 * resources for a title and description plus a parsed date, and either an R.id resource with a
 * second string or a drawable, depending on the constructor used. getNotifications picks one of
 * two lists by an int code. getAllNotifications adds some notices only for certain current
 * languages, for the active database's type, and for an app change date held by the PDF manager.
 * Both builders parse every date with the same pattern, hand the collected array to
 * SortedNotificationSource, and turn any parse failure into an unchecked exception.
 */
package com.meltalor.reportandrun.common.activities.notifications;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;

import app.items.storage.AppEnvironment;

import app.util.LocaleUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Holds no state and every member is static, so each call builds a fresh list and a fresh
 * formatter.
 */
public final class NotificationFactory {

    public static NotificationSource getIntegrateNotifications() {
        // A new SimpleDateFormat per call keeps the formatter, which is not thread-safe, local to
        // the call. Locale.ENGLISH makes zone text parse the same whatever the device language.
        // Parsing ignores digit counts for numeric fields, so single-digit days such as 2020/09/7
        // still match dd.
        DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss z", Locale.ENGLISH);
        try {
            ArrayList<Notification> notifications = new ArrayList<>();

            // This first entry takes a trailing true argument that the later integrate entry
            // lacks.
            notifications.add(new Notification(R.string.notification_title_integrate_release
                    , R.string.notification_feature_integrate_migration, R.id.show_integrate,
                    R.string.try_it_now, sdf.parse("2023/05/25 13:00:00 UTC+10"), true));

            // new features
            notifications.add(new Notification(R.string.notification_title_integrate_release,
                    R.string.notification_feature_integrate_release, R.id.show_integrate,
                    R.string.try_it_now, sdf.parse("2020/09/7 13:00:00 UTC+10")));

            // bug fixes general
            notifications.add(new Notification(R.string.notification_title_bug_fix, R.string.notification_bug_fixes_general, sdf.parse("2021/09/29 15:00:00 UTC+10")));

            // new feature cover page
            notifications.add(new Notification(R.string.notification_title_feature, R.string.cover_page_introduction, sdf.parse("2021/04/05 15:00:00 UTC+10"), R.drawable.ic_cover_page));

            // The list goes to SortedNotificationSource as a typed array; the order here is only
            // the order of insertion.
            return new SortedNotificationSource(notifications.toArray(new Notification[0]));
        } catch (ParseException e) {
            // A malformed date literal surfaces on the call as an unchecked RuntimeException
            // rather than as a checked exception callers must handle.
            throw new RuntimeException(e);
        }
    }

    /**
     * app must be non-null, since getActiveDatabase and getDefaultPdfManager are called on it
     * whatever the language.
     */
    public static NotificationSource getAllNotifications(ReportAndRunApplication app) {
        DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss z", Locale.ENGLISH);
        try {
            ArrayList<Notification> notifications = new ArrayList<>();

            // This condition and the next are exact complements, so exactly one cloud-release
            // notice is added: English or Portuguese users get the 2018/10/12 date, and every
            // other language gets 2019/03/06.
            if (!LocaleUtils.isCurrentLanguage("en") && !LocaleUtils.isCurrentLanguage("pt")) {
                notifications.add(new Notification(R.string.notification_title_cloud_release, R.string.notification_feature_cloud_release, R.id.show_cloud_subscription, R.string.try_it_now, sdf.parse("2019/03/06 10:00:00 UTC+10"), true));
            }

            if (LocaleUtils.isCurrentLanguage("en") || LocaleUtils.isCurrentLanguage("pt")) {
                // new feature: cloud release
                notifications.add(new Notification(R.string.notification_title_cloud_release, R.string.notification_feature_cloud_release, R.id.show_cloud_subscription, R.string.try_it_now, sdf.parse("2018/10/12 08:05:00 UTC+10"), true));
            }

            // English-only notices: a Portuguese user gets the cloud release notice but neither of
            // these.
            if (LocaleUtils.isCurrentLanguage("en")) {
                // new feature: cloud collaborate
                notifications.add(new Notification(R.string.notification_title_cloud_release, R.string.notification_feature_cloud_collaborate, sdf.parse("2019/01/24 13:00:00 UTC+10"), R.drawable.ic_share));

                // new feature: training videos
                notifications.add(new Notification(R.string.notification_title_videos, R.string.notification_feature_training_videos, R.id.show_video_training, R.string.open, sdf.parse("2019/01/29 13:00:00 UTC+10")));
            }

            // instanceof is false for null, so a missing active database simply skips the image
            // migration notice.
            if (app.getActiveDatabase() instanceof AppEnvironment) {
                // image migration
                notifications.add(new Notification(R.string.delete_confirmation_dialog_title, R.string.image_migration_message, sdf.parse("2021/04/06 14:00:00 UTC+10")));
            }

            // app change notice
            Date appChangeDate = app.getDefaultPdfManager().getAppChangeDate();
            // A null change date, or one not yet reached, adds nothing, so this notice appears
            // only once its date has passed.
            if (appChangeDate != null && appChangeDate.before(new Date())) {
                // Formatting and reparsing drops sub-second precision because the pattern stops at
                // seconds: a change date at 09:30:15.750 becomes 09:30:15.000.
                notifications.add(new Notification(R.string.changes, R.string.app_change_01_intro_02, R.id.show_app_change_notice, R.string.more_information, sdf.parse(sdf.format(appChangeDate))));
            }

            // bug fixes
            notifications.add(new Notification(R.string.feedback_dialog_features_bug_fixes_hint
            , R.string.notification_feature_08, sdf.parse("2021/12/18 15:00:00 UTC+10")));

            // bug fixes
            notifications.add(new Notification(R.string.notification_title_bug_fix
                    , R.string.notification_bug_fixes_general, sdf.parse("2021/09/29 15:00:00 UTC+10")));

            // customer survey
            notifications.add(new Notification(R.string.survey, R.string.survey_explanation, R.id.show_survey, R.string.survey, sdf.parse("2021/06/05 15:00:00 UTC+10")));

            // new feature cover page
            notifications.add(new Notification(R.string.notification_title_feature, R.string.cover_page_introduction, sdf.parse("2021/04/06 15:00:00 UTC+10"), R.drawable.ic_cover_page));

            // feature vote
            notifications.add(new Notification(R.string.notification_title_vote, R.string.feature_vote_explanation, R.id.vote, R.string.vote, sdf.parse("2020/01/8 15:00:00 UTC+10")));

            // new feature export docx
            notifications.add(new Notification(R.string.notification_title_feature, R.string.export_docx_feature_preview, sdf.parse("2019/10/21 15:00:00 UTC+10"), R.drawable.four_with_text_docx));

            // bug fixes
            notifications.add(new Notification(R.string.notification_title_bug_fix, R.string.notification_feature_07, sdf.parse("2019/09/15 15:00:00 UTC+10")));

            // new feature
            notifications.add(new Notification(R.string.notification_title_feature, R.string.notification_feature_06, sdf.parse("2019/05/27 19:00:00 UTC+10")));

            // bug fixes
            notifications.add(new Notification(R.string.notification_title_bug_fix, R.string.notification_feature_05, sdf.parse("2019/04/30 13:00:00 UTC+10")));

            // new feature
            notifications.add(new Notification(R.string.notification_title_feature, R.string.notification_feature_03, sdf.parse("2018/10/30 19:00:00 UTC+10")));

            // new feature
            notifications.add(new Notification(R.string.notification_title_feature, R.string.notification_feature_04, sdf.parse("2018/10/30 19:00:00 UTC+10")));

            // bug fixes
            notifications.add(new Notification(R.string.notification_title_bug_fix, R.string.notification_analytics, R.id.check_user_details, R.string.check, sdf.parse("2018/10/12 08:00:00 UTC+10")));

            // new feature
            notifications.add(new Notification(R.string.notification_title_feature, R.string.notification_feature_02, sdf.parse("2018/08/4 19:00:00 UTC+10")));

            // new feature
            notifications.add(new Notification(R.string.notification_title_feature, R.string.notification_feature_01, sdf.parse("2018/07/19 18:00:00 UTC+10")));

            // bug fixes
            notifications.add(new Notification(R.string.notification_title_bug_fix, R.string.notification_bug_fixes_01, sdf.parse("2018/07/13 21:10:00 UTC+10")));

            // new feature
            notifications.add(new Notification(R.string.notification_title_feature, R.string.notification_description_com_pack, sdf.parse("2018/07/2 12:01:00 UTC+10")));

            // bug fixes
            notifications.add(new Notification(R.string.notification_title_bug_fix, R.string.notification_description_missing_bottom_bar, sdf.parse("2018/07/2 12:00:00 UTC+10")));

            // thanks
            notifications.add(new Notification(R.string.notification_title_thanks, R.string.notification_description_thanks, sdf.parse("2018/07/1 12:00:00 UTC+10")));

            return new SortedNotificationSource(notifications.toArray(new Notification[0]));
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    /*
     * Factory method to return the appropriate Notifications.
     */
    public static NotificationSource getNotifications(int value, ReportAndRunApplication application) {
        // Code 10 returns the integrate list without touching application, so a null application
        // works only there. Code 20 builds the full list, and any other value throws.
        if (value == 10) {
            return getIntegrateNotifications();
        }
        if (value == 20) {
            return getAllNotifications(application);
        }
        throw new IllegalArgumentException("must be a constant value");
    }
}
