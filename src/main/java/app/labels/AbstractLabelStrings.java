/*
 * Maps fixed English label keys to string resource ids and offers format, which fills '#'
 * placeholders in whatever text a subclass's lookup returns for a key. Subclasses decide where
 * that text comes from and use findResourceId or LABELS to tell known keys from unknown ones.
 */
package app.labels;

import com.meltalor.reportandrun.R;

import document.DocumentSettings;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AbstractLabelStrings implements DocumentSettings {
    /**
     * Built once and wrapped read-only; "Title" and "ImageTitle" share one resource.
     */
    static final Map<String, Integer> LABELS = Collections.unmodifiableMap(buildDefaultLabels());
    private static final Pattern HASH_PATTERN = Pattern.compile("#");

    /**
     * Returns null for any key not in LABELS.
     */
    protected Integer findResourceId(String str) {
        return LABELS.get(str);
    }

    private static Map<String, Integer> buildDefaultLabels() {
        final Map<String, Integer> map = new HashMap<>();
        map.put("Contact", R.string.label_string_contact);
        map.put("Company", R.string.label_string_company);
        map.put("Phone", R.string.label_string_phone);
        map.put("Email", R.string.label_string_email);
        map.put("Created", R.string.label_string_created);
        map.put("(#)", R.string.label_string_item_number);
        map.put("Description", R.string.label_string_description);
        map.put("File", R.string.label_string_filename);
        map.put("Location", R.string.label_string_location);
        map.put("Title", R.string.label_string_title);
        map.put("No. Items", R.string.label_string_no_items);
        map.put("Note-#", R.string.label_string_note);
        map.put("Date", R.string.label_string_date);
        map.put("Group", R.string.label_string_group);
        map.put("ImageTitle", R.string.label_string_title);
        map.put("page # of #", R.string.label_string_page);
        map.put("Comments", R.string.label_string_comments);
        map.put("Doc. Id.", R.string.label_string_doc_id);
        return map;
    }

    // Replaces each '#' of the looked-up label, in order, with the next parameter.
    @Override
    public String format(String fmt, String... params) {
        // With lookup giving "page # of #", format("page # of #", "2", "5") yields "page 2 of 5";
        // extra parameters are ignored, unused '#' stay, and quoteReplacement keeps dollar signs
        // or backslashes in a parameter literal.
        String result = lookup(fmt);
        for (int i = 0; i < params.length; i++)
            result = HASH_PATTERN.matcher(result).replaceFirst(Matcher.quoteReplacement(params[i]));
        return result;
    }
}
