package model;

import app.layout2.LayoutSize;
import images.ImageSource;
import report.chunks.KeyValue;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One item of a report document: an image (with its details) or a paragraph of markup. Builders
 * fill the fields of their own vocabulary; {@link #normalize()} copies them to the names the
 * layout and the share images read, so each reader finds its field.
 */
public class ReportItem2 {
    // Fields the builders fill.
    public long itemId;
    public ImageType itemType;
    public String sourcePath;
    public String imageKey;
    public LayoutSize imageSize;
    public int cacheState;
    public ImageSource blurFilter;
    public List<String> textLabels;

    // Fields the layout reads.
    public long id;
    public ImageType type;
    /** Group of the item; the report is grouped into pages of the same group. */
    public String page;
    /** Markup of a paragraph item. */
    public String text;
    public String title;
    public String description;
    public String group;
    public Date created;
    public String sortKey;
    /** Image file. */
    public String image;
    public String fileName;
    /** Rotation of the image in degrees. */
    public int width;
    /** Pixel size of the image. */
    public LayoutSize height;
    /** What draws the annotations onto the image, or null. */
    public ImageSource dpi;
    /** Texts of the item's numbered notes. */
    public List<String> notes;
    /** Extra key/value details of the item. */
    public List<KeyValue> entries;
    public List<KeyValue> extraEntries;

    // Fields of the Word writer and the share images.
    public String imagePath;
    public int imageWidth;
    public int imageHeight;
    public String path;
    public Date date;
    public Date createdDate;
    public int rotation;
    public ImageSource filter;
    public List<String> lines;

    public boolean isPortrait() {
        LayoutSize size = height;
        if (size == null) {
            return true;
        }
        boolean turned = width == 90 || width == 270;
        int w = turned ? size.getHeight() : size.getWidth();
        int h = turned ? size.getWidth() : size.getHeight();
        return h >= w;
    }

    /** Copies each builder field to the fields of the same meaning that are still empty. */
    public ReportItem2 normalize() {
        if (id == 0) id = itemId;
        if (itemId == 0) itemId = id;
        if (type == null) type = itemType != null ? itemType : ImageType.Image;
        if (itemType == null) itemType = type;
        if (image == null) image = sourcePath != null ? sourcePath : imagePath != null ? imagePath : path;
        if (sourcePath == null) sourcePath = image;
        if (imagePath == null) imagePath = image;
        if (path == null) path = image;
        if (fileName == null && image != null) fileName = new File(image).getName();
        if (width == 0) width = rotation != 0 ? rotation : cacheState;
        if (rotation == 0) rotation = width;
        if (height == null) height = imageSize != null ? imageSize : imageWidth > 0 ? new LayoutSize(imageWidth, imageHeight) : null;
        if (imageSize == null) imageSize = height;
        if (height != null && imageWidth == 0) {
            imageWidth = height.getWidth();
            imageHeight = height.getHeight();
        }
        if (dpi == null) dpi = blurFilter != null ? blurFilter : filter;
        if (filter == null) filter = dpi;
        if (notes == null) notes = textLabels != null ? textLabels : lines != null ? lines : new ArrayList<>();
        if (lines == null) lines = notes;
        if (entries == null) entries = extraEntries != null ? extraEntries : new ArrayList<>();
        if (extraEntries == null) extraEntries = entries;
        if (page == null) page = group != null ? group : "";
        if (sortKey == null) sortKey = page;
        if (text == null && type == ImageType.Paragraph) text = description;
        if (created == null) created = date != null ? date : createdDate;
        if (date == null) date = created != null ? created : new Date(0);
        if (createdDate == null) createdDate = date;
        if (title == null) title = "";
        return this;
    }
}
