package docgen.template;

import model.ReportData;
import app.text.ImageTextLayout;

public class DocumentTemplate {
    public final String templateId;
    public final String fileExtension;
    public final String mimeType;
    /** The id under the name the generation log uses. */
    public final String name;
    /** The file extension under the name the document screen uses. */
    public final String extension;

    public DocumentTemplate(String templateId,
                     String fileExtension,
                     String mimeType) {
        this.templateId = templateId;
        this.fileExtension = fileExtension;
        this.mimeType = mimeType;
        this.name = templateId;
        this.extension = fileExtension;
    }

    /**
     * Needs no "s" or "d" in the id and a size code above 2. For example, "3a1" is compressible
     * but "3s1" and "2a1" are not.
     */
    public boolean isCompressible() {
        return !this.templateId.contains("s") && !this.templateId.contains("d") && this.getSizeCode() > 2;
    }

    // the third character of the id is the layout code
    public int getLayoutCode() {
        // Fails with StringIndexOutOfBoundsException for ids shorter than three characters, and
        // with NumberFormatException unless that character is a digit.
        return Integer.parseInt(String.valueOf(this.templateId.charAt(2)));
    }

    /**
     * Only layout code 1 varies; any other code gives imageAboveText. With layout 1 and no "l",
     * "2s1" gives imageLeftOfText, "2a1" gives whiteSpaceReducing and "3a1" gives
     * imageLeftOfTextCompressed.
     */
    public ImageTextLayout.ImageDetailsType getImageLayout() {
        if (this.getLayoutCode() == 1) {
            if (this.getSizeCode() == 1) {
                if (this.hasLabel()) {
                    return ImageTextLayout.ImageDetailsType.imageLeftOfTextCompressed;
                } else {
                    return ImageTextLayout.ImageDetailsType.imageAboveText;
                }
            } else if (this.hasLabel()) {
                return ImageTextLayout.ImageDetailsType.imageAboveText;
            } else if (this.getSizeCode() == 2) {
                if (this.templateId.contains("s")) {
                    return ImageTextLayout.ImageDetailsType.imageLeftOfText;
                } else {
                    return ImageTextLayout.ImageDetailsType.whiteSpaceReducing;
                }

            } else if (this.getSizeCode() > 2) {
                return ImageTextLayout.ImageDetailsType.imageLeftOfTextCompressed;
            }

        }
        return ImageTextLayout.ImageDetailsType.imageAboveText;
    }

    public ReportData applyTo(ReportData data) {
        return data;
    }

    // the first character of the id is the size code
    public int getSizeCode() {
        // An empty id throws here, and so does a first character that is not a digit.
        return Integer.parseInt(String.valueOf(this.templateId.charAt(0)));
    }

    public String getFolderName() {
        return "_" + this.templateId;
    }

    public boolean hasLabel() {
        return this.templateId.contains("l");
    }

    /**
     * Whether the template's page is wider than tall, as its icon in the document chooser is
     * drawn: more image columns (layout code) than rows (size code).
     */
    public boolean isLandscape() {
        return this.getLayoutCode() > this.getSizeCode();
    }

    @Override
    public String toString() {
        return "DocumentTemplate{" +
                "id='" + this.templateId + '\'' +
                ", fileExtension='" + this.fileExtension + '\'' +
                ", mimeType='" + this.mimeType + '\'' +
                '}';
    }
}
