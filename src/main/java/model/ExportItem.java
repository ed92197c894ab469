package model;

import app.layout2.LayoutSize;

import java.util.Date;

/**
 * A report item as the cloud converter fills it, in its own vocabulary; {@link #normalize()}
 * copies these fields to the names the layout reads.
 */
public class ExportItem extends ReportItem2 {
    public long localId;
    public String groupTitle;
    public Date createdAt;
    public String subtitle;
    /** Image file. */
    public String filePath;
    /** Pixel size of the image. */
    public LayoutSize size;
    public Date updatedAt;

    @Override
    public ReportItem2 normalize() {
        if (itemId == 0) itemId = localId;
        if (group == null) group = groupTitle;
        if (created == null) created = createdAt;
        if (description == null) description = subtitle;
        if (sourcePath == null) sourcePath = filePath;
        if (imageSize == null) imageSize = size;
        // A paragraph's markup comes in its title.
        if (text == null && type == ImageType.Paragraph) text = title;
        return super.normalize();
    }
}
