/*
 * Resolves label keys to Android string resources, giving back the key itself when LABELS has no
 * entry for it.
 */
package app.labels;

import android.content.res.Resources;

public class ResourceLabelStrings extends AbstractLabelStrings {
    private final Resources resources;

    public ResourceLabelStrings(Resources resources) {
        this.resources = resources;
    }

    @Override
    public String lookup(String str) {
        final Integer num = LABELS.get(str);
        if (num == null) return str;
        return this.resources.getString(num);
    }
}
