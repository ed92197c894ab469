/*
 * Maps small numeric codes to string resources and formats them with the caller's arguments
 * through Resources.getString. The codes are this class's own keys, not resource ids.
 */
package app.layout;

import android.content.res.Resources;

import com.meltalor.reportandrun.R;

import components.SectionNumbering;

public class ResourceStringProvider implements SectionNumbering {
    private Resources resources;

    public ResourceStringProvider(Resources resources) {
        this.resources = resources;
    }

    private int getHeadingResId(int resId) {
        int stringResId;
        // Only codes 1 to 6 are known, and 4 and 5 share one string. Any other code throws
        // IllegalArgumentException, with no message, before any resource lookup.
        switch (resId) {
            case 1:
                stringResId = R.string.report_layout_ungrouped_items_heading;
                break;
            case 2:
                stringResId = R.string.session_data_block_no_groups;
                break;
            case 3:
                stringResId = R.string.session_data_block_ungrouped_items;
                break;
            case 4:
            case 5:
                stringResId = R.string.advert_line;
                break;
            case 6:
                stringResId = R.string.too_much_text_exception;
                break;
            default:
                throw new IllegalArgumentException();
        }
        return stringResId;
    }

    @Override
    public String getString(int resId, Object... arguments) {
        int headingResId = getHeadingResId(resId);
        return resources.getString(headingResId, arguments);
    }
}
