package app.image.load;

import com.meltalor.reportandrun.R;

/** Bitmap resources the document writer uses. */
public final class ImageResources {
    /** Small image drawn in the test render that checks the Android PDF path. */
    public static final int PLACEHOLDER = R.drawable.pdf_placeholder;

    private ImageResources() {
    }
}
