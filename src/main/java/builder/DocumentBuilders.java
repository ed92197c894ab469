package builder;

import model.ImageType;
import model.ReportItem2;
import textlayout.DocumentWarning;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Shared steps of document builders. */
public final class DocumentBuilders {
    private DocumentBuilders() {
    }

    /** One warning (code 20100) per image item whose file is missing; none before the build. */
    public static List<Object> collectWarnings(DocumentBuilder builder) {
        List<Object> warnings = new ArrayList<>();
        if (!builder.isReady()) {
            return warnings;
        }
        for (ReportItem2 item : builder.getDocument().items) {
            String path = item.sourcePath != null ? item.sourcePath : item.image;
            if (ImageType.isImage(item.itemType != null ? item.itemType : item.type)
                    && (path == null || !new File(path).exists())) {
                warnings.add(new DocumentWarning(path == null ? "" : new File(path).getName(), 0, 20100));
            }
        }
        return warnings;
    }
}
