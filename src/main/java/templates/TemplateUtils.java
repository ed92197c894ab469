/*
 * Helpers for template lists: lookup by id, the highest id, and a case-insensitive ordering by
 * title and then contents, with a sorted copy.
 */
package templates;

import com.meltalor.reportandrun.localapp.text_templates.data.models.Template;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.util.StringUtils;

public final class TemplateUtils {

    public static final Comparator<Template> TITLE_ORDER = TemplateUtils::compareByTitle;

    /**
     * A linear scan that returns the first template with the id, or null when none matches.
     */
    public static Template findById(List<Template> templates, int id) {
        for (Template t : templates) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    public static int maxId(List<Template> templates) {
        int maxId = -1;
        for (Template t : templates) {
            if (t.id > maxId) {
                maxId = t.id;
            }
        }
        // An empty list, or a highest id of zero or below, gives -1; nextId in FileTemplateStore
        // clamps the resulting 0 up to 1.
        return maxId > 0 ? maxId : -1;
    }

    private static int compareByTitle(Template lhs, Template rhs) {
        String shortTitle = StringUtils.defaultIfBlank(lhs.short_title, "");
        String contents = StringUtils.defaultIfBlank(lhs.contents, "");
        String otherShortTitle = StringUtils.defaultIfBlank(rhs.short_title, "");
        String otherContents = StringUtils.defaultIfBlank(rhs.contents, "");
        // Title and contents are joined before comparing, so title "ab" with contents "c" and
        // title "a" with contents "bc" compare as equal.
        return (shortTitle + contents).compareToIgnoreCase(otherShortTitle + otherContents);
    }

    public static List<Template> sortedCopy(List<Template> templates) {
        // The sort is applied to a new list, so the input list keeps its order.
        List<Template> copy = new ArrayList<>(templates);
        Collections.sort(copy, TITLE_ORDER);
        return copy;

    }
}
