/*
 * Every naming method ends in eventName, either directly or through prefixed, which puts a fixed
 * lead word such as "screen" or "doc_shared" before the caller's parts and cleans it like any
 * other part. No state is kept. logEvent hands a finished name to the AnalyticsTracker singleton,
 * and usageBucket maps a count onto fixed band labels.
 */
package analytics;

import java.util.Locale;

/**
 * Builds the app's analytics event names from their parts. A name is the parts joined by "_",
 * each reduced to letters, digits and underscores, in lower case; it starts with a letter, avoids
 * Firebase's reserved prefixes and is at most 40 characters long, so Firebase accepts it. For
 * example eventName("pdf", "Custom Size") gives "pdf_custom_size". Methods that name the same
 * thing under other names give the same event.
 */
public final class AnalyticsEvents {

    static final int MAX_NAME_LENGTH = 40;
    private static final String[] RESERVED_PREFIXES = {"firebase_", "google_", "ga_"};

    private AnalyticsEvents() {
    }

    /**
     * Each part is cleaned on its own before joining, and a part that cleans to nothing adds no
     * "_". Zero parts, or only null or symbol-only parts, give "event".
     */
    public static String eventName(String... parts) {
        final StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            // Runs of other characters collapse to one "_", then underscores at either end are
            // cut: " Custom Size!" becomes "_Custom_Size_", then "Custom_Size". Underscores inside
            // a part stay, so "a__b" keeps both.
            final String clean = part == null ? "" : part.replaceAll("[^a-zA-Z0-9_]+", "_").replaceAll("^_+|_+$", "");
            if (!clean.isEmpty()) {
                if (joined.length() > 0) {
                    joined.append('_');
                }
                joined.append(clean);
            }
        }
        // Locale.ROOT keeps the result independent of the device language; a Turkish locale would
        // lower "I" to a dotless i, which is not in a-z.
        String name = joined.toString().toLowerCase(Locale.ROOT);
        if (name.isEmpty()) {
            name = "event";
        }
        // Parts lose their leading underscores, so the first character is an ASCII letter or a
        // digit; only a digit trips this, e.g. eventName("3D", "view") gives "e_3d_view".
        boolean reserved = !Character.isLetter(name.charAt(0));
        for (String prefix : RESERVED_PREFIXES) {
            reserved |= name.startsWith(prefix);
        }
        if (reserved) {
            name = "e_" + name;
        }
        // The "e_" prefix counts towards the cap. A cut can end on a separator, which is stripped:
        // eventName("screen", "customer_details_overview_panels", "x") joins to 41 characters, the
        // first 40 end in "_", and the result is the 39-character
        // "screen_customer_details_overview_panels".
        if (name.length() > MAX_NAME_LENGTH) {
            name = name.substring(0, MAX_NAME_LENGTH).replaceAll("_+$", "");
        }
        return name;
    }

    /**
     * With no parts the result is just the lead word; prefixed("screen", "Home Page") gives
     * "screen_home_page".
     */
    private static String prefixed(String prefix, String... parts) {
        final String[] all = new String[parts.length + 1];
        all[0] = prefix;
        System.arraycopy(parts, 0, all, 1, parts.length);
        return eventName(all);
    }

    /**
     * Logs the event named by the parts through the app's tracker.
     */
    public static void logEvent(String... parts) {
        // No parameters are attached, and the tracker drops the call while it has no config.
        AnalyticsTracker.getInstance().logEvent(eventName(parts), null);
    }

    /**
     * The usage band of a report count, used as the user_usage value: "none", "1_4", "5_9",
     * "10_24", "25_49", "50_99" or "100_plus".
     */
    public static String usageBucket(int reportCount) {
        // Each bound is exclusive at the top, so a boundary count lands in the higher band: 4
        // gives "1_4", 5 gives "5_9", 100 gives "100_plus"; negatives give "none".
        if (reportCount <= 0) {
            return "none";
        }
        if (reportCount < 5) {
            return "1_4";
        }
        if (reportCount < 10) {
            return "5_9";
        }
        if (reportCount < 25) {
            return "10_24";
        }
        if (reportCount < 50) {
            return "25_49";
        }
        if (reportCount < 100) {
            return "50_99";
        }
        return "100_plus";
    }

    public static String reportCount(int reportCount) {
        // Returns the band, not the number: reportCount(12) gives "10_24".
        return usageBucket(reportCount);
    }

    // plain names

    public static String event(String... parts) {
        // These unprefixed aliases equal eventName of their arguments, so create("report") gives
        // "report", while createEvent("report") gives "create_report".
        return eventName(parts);
    }

    public static String named(String name) {
        return eventName(name);
    }

    public static String create(String... parts) {
        return eventName(parts);
    }

    public static String paramEvent(String action, String key, String value) {
        // The value goes into the name, not a parameter: paramEvent("export", "format", "PDF")
        // gives "export_format_pdf"; a null part is skipped.
        return eventName(action, key, value);
    }

    public static String forSource(String source) {
        return eventName(source);
    }

    // screens

    public static String screen(String... parts) {
        return prefixed("screen", parts);
    }

    public static String screenEvent(String screen) {
        // screenEvent, screenView, screenOpened and entity all give screen's result, e.g.
        // "screen_report_list".
        return screen(screen);
    }

    public static String screenView(String screen) {
        return screen(screen);
    }

    public static String screenOpened(String screen) {
        return screen(screen);
    }

    public static String entity(String screen) {
        return screen(screen);
    }

    public static String listShown(String list) {
        return prefixed("list_view", list);
    }

    public static String listViewEvent(String list) {
        return listShown(list);
    }

    public static String detailsViewEvent(String subject) {
        return prefixed("details_view", subject);
    }

    public static String dialogOpened(String dialog) {
        return prefixed("dialog_open", dialog);
    }

    public static String openEvent(String subject) {
        return prefixed("open", subject);
    }

    public static String from(String... parts) {
        return prefixed("from", parts);
    }

    public static String to(String... parts) {
        return prefixed("to", parts);
    }

    // user actions

    public static String buttonClicked(String button) {
        return prefixed("button", button);
    }

    public static String optionSelected(String subject, String option) {
        // Part boundaries are lost in joining, so ("sort", "by_date") and ("sort_by", "date") both
        // give "option_sort_by_date".
        return prefixed("option", subject, option);
    }

    public static String itemSelected(String subject) {
        return prefixed("item_select", subject);
    }

    public static String choiceEvent(String subject, String choice) {
        return prefixed("choice", subject, choice);
    }

    public static String declineEvent(String subject, String reason) {
        return prefixed("decline", subject, reason);
    }

    public static String sendEvent(String subject) {
        return prefixed("send", subject);
    }

    public static String sendActionEvent(String subject, String action) {
        // A null action is skipped, so this then equals sendEvent: "send_report".
        return prefixed("send", subject, action);
    }

    public static String formSubmitted(String form) {
        return prefixed("form_submit", form);
    }

    public static String settingEvent(String setting, String value) {
        return prefixed("setting", setting, value);
    }

    public static String settingRequestEvent(String setting, String value) {
        return prefixed("setting_request", setting, value);
    }

    public static String featureOpened(String feature) {
        return prefixed("feature_open", feature);
    }

    public static String featureUsed(String feature) {
        return prefixed("feature_use", feature);
    }

    // content

    public static String createEvent(String... parts) {
        return prefixed("create", parts);
    }

    public static String updateEvent(String subject) {
        return prefixed("update", subject);
    }

    public static String deleteEvent(String subject) {
        return prefixed("delete", subject);
    }

    public static String itemAdded(String itemType) {
        return prefixed("item_add", itemType);
    }

    public static String createItemEvent(String itemType) {
        return itemAdded(itemType);
    }

    public static String itemTypeEvent(String itemType) {
        return prefixed("item_type", itemType);
    }

    public static String forItemType(String itemType) {
        return itemTypeEvent(itemType);
    }

    /**
     * annotation is what the caller names the annotation by (its id or type); it is written with
     * String.valueOf.
     */
    public static String annotationAdded(String source, Object annotation) {
        // String.valueOf turns a null annotation into "null", so annotationAdded("editor", null)
        // gives "annotation_add_editor_null".
        return prefixed("annotation_add", source, String.valueOf(annotation));
    }

    public static String annotationRemoved(String source, Object annotation) {
        return prefixed("annotation_remove", source, String.valueOf(annotation));
    }

    public static String annotationTextChanged(String source, Object annotation) {
        return prefixed("annotation_text", source, String.valueOf(annotation));
    }

    // documents

    public static String documentGenerated(String template, String grouping) {
        return prefixed("doc_generated", template, grouping);
    }

    public static String documentShared(String extension) {
        // A leading dot is trimmed, so documentShared(".PDF") gives "doc_shared_pdf".
        return prefixed("doc_shared", extension);
    }

    public static String documentViewed(String extension) {
        return prefixed("doc_viewed", extension);
    }

    // failures

    public static String error(String source) {
        // Unlike AnalyticsTracker.logError, which logs the bare "error" event with an error_code
        // parameter, the source goes into the name, e.g. "error_upload".
        return prefixed("error", source);
    }

    public static String failureEvent(String source) {
        return error(source);
    }
}
