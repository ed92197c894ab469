/*
 * Builds AnnotationCollection objects from stored data and turns them back into a JSON string.
 * fromString gives an empty collection for a null or empty string. Otherwise it tries the current
 * JSON format through AnnotationCollection.parse, then the legacy parser with
 * fromLegacyAnnotations, and last a DefaultAnnotation. buildScaledCollection works on a list of
 * per-annotation JSON parts: computeAspectRatio picks the frame shape, and buildCollection parses
 * each part and rescales it from its own image width to the target width.
 */
package app.annotation;

import android.util.Log;

import com.meltalor.annotations.data.MissingJSONFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import app.annotation.io.AnnotationParser;
import app.annotation.legacy.LegacyAnnotation;
import org.json.JSONObject;

public class AnnotationDataLoader {


    /**
     * Gives each note that is in overflow but has a negative overflowTime its overflowId as the
     * time. fromString runs this only on collections parsed in the current JSON format.
     */
    private static void applyLineMinimums(AnnotationCollection collection) {
        for (Annotation2 annotation : collection.annotations) {
            if (annotation instanceof NoteAnnotation) {
                NoteAnnotation note = (NoteAnnotation) annotation;
                if (note.inOverflow && note.overflowTime < 0) {
                    note.overflowTime = note.overflowId;
                }
            }
        }
    }

    /**
     * @param collection the annotations to serialize
     * @return a string representation of this data for saving
     */
    public static String toJsonString(AnnotationCollection collection) {
        try {
            return collection.toJson(new JSONObject()).toString();
        } catch (JSONException ex) {
            // JSON errors are rethrown unchecked, so callers need not declare JSONException.
            throw new RuntimeException(ex);
        }
    }

    /***
     * Computes the aspect ratio of the image that must have been the subject of these annotation parts
     * @param parts the annotation json parts to analyze for determining aspect ratio
     * @return width / height of the first part with image dimensions, or -1 if there is none
     * @throws JSONException
     * @throws MissingJSONFactory
     */
    public static double computeAspectRatio(List<JSONObject> parts) throws JSONException, MissingJSONFactory {
        // -1 is the value for no part with image dimensions; buildScaledCollection replaces it
        // with 1.
        double aspectRatio = -1;
        for (JSONObject annotation : parts) {

            JSONObject dimens = annotation.optJSONObject("image_dimensions");
            if (dimens != null && dimens.has("width") && dimens.has("height")) {
                double aspectWidth = dimens.getDouble("width");
                double aspectHeight = dimens.getDouble("height");
                // e.g. 1600 x 1200 gives 1.333.
                aspectRatio = aspectWidth / aspectHeight;//landscape is >1.0, portrait <1.0
                // Only the first part with both dimensions counts; later parts are not read.
                break;
            }
        }
        return aspectRatio;
    }

    public static AnnotationCollection buildCollection(int width, int height, List<JSONObject> parts) throws JSONException, MissingJSONFactory {

        AnnotationCollection out = new AnnotationCollection();
        out.width = width;
        out.height = height;
        out.annotations = new Annotation2[parts.size()];
        int idx = 0;
        for (JSONObject annotation : parts) {
            // Looks up the concrete type in the built-in FACTORIES list.
            Annotation2 an = AnnotationCollection.parseAnnotation(annotation, AnnotationCollection.FACTORIES);
            an.collection = out;
            JSONObject dimens = annotation.optJSONObject("image_dimensions");
            if (dimens != null) {
                double imageWidth = dimens.getDouble("width");
                // One factor maps the part's own image width to the collection width and is used
                // for x, y and size. e.g. width 800 over image width 1600 gives 0.5, so a center
                // at (400, 300) becomes (200, 150).
                double d = width / imageWidth;
                an = an.scaled(d, d, d);
            }
            // Parts without image_dimensions are stored at their original coordinates.
            out.annotations[idx++] = an;
        }
        return out;
    }

    public static AnnotationCollection buildScaledCollection(int monitorwidth, List<JSONObject> parts) throws JSONException, MissingJSONFactory {
        double aspectRatio = computeAspectRatio(parts);
        if (aspectRatio < 0) {
            // No part carries image dimensions, so the collection is laid out as a square.
            aspectRatio = 1;
        }
        AnnotationCollection loadContext = null;
        // Portrait keeps monitorwidth as the width and stretches the height, e.g. 1080 at ratio
        // 0.75 gives 1080 x 1440. Landscape or square uses monitorwidth as the height, e.g. 1080
        // at ratio 1.5 gives 1620 x 1080.
        if (aspectRatio < 1) {
            loadContext = buildCollection(monitorwidth, (int) (monitorwidth / aspectRatio), parts);
        } else {
            loadContext = buildCollection((int) (monitorwidth * aspectRatio), monitorwidth, parts);
        }
        return loadContext;
    }

    public static AnnotationCollection fromLegacyAnnotations(int width, int height, LegacyAnnotation[] annots) {
        AnnotationCollection newAnnotations = new AnnotationCollection();
        newAnnotations.width = width;
        newAnnotations.height = height;
        // Legacy values are multiplied by the width. fromString passes width 1, so in that case
        // the coordinates stay exactly as stored.
        double scale = width;
        //convert legacy annotations to annotation objects
        List<Annotation2> parsedAnnotations = new ArrayList<>();
        for (int i = 0; i < annots.length; ++i) {
            Annotation2 annotation = null;
            LegacyAnnotation orig = annots[i];
            // Only type codes 2000 (circle) and 3000 (line) build a shape here.
            if (orig.type == 2000) {
                CircleAnnotation ellipse = new CircleAnnotation();
                annotation = ellipse;
                ellipse.centerX = orig.points[0] * scale;
                ellipse.centerY = orig.points[1] * scale;
                ellipse.radius = orig.points[2] * scale;
                ellipse.color = orig.color;
                ellipse.thickness = orig.thickness * scale;
            } else if (orig.type == 3000) {
                LineAnnotation line = new LineAnnotation();
                annotation = line;
                line.startX = orig.points[0] * scale;
                line.startY = orig.points[1] * scale;
                line.endX = orig.points[2] * scale;
                line.endY = orig.points[3] * scale;
                line.color = orig.color;
                line.thickness = orig.thickness * scale;
                line.showEndArrow = true;
                // The end arrow is always on. The start arrow comes from an optional fifth point
                // value, and any non-zero value turns it on.
                line.showStartArrow = orig.points.length > 4 && orig.points[4] != 0;
            }
            parsedAnnotations.add(annotation);
            if (orig.hasNote) {
                NoteAnnotation note = new NoteAnnotation();
                note.rawText = orig.noteText;
                note.maxWidth = orig.maxWidth * scale;
                note.fontSize = orig.fontSize * scale;
                note.overflowId = orig.overflowId;
                note.color = orig.color;
                // Links the note to the entry added just before it, which is the shape built from
                // the same legacy item.
                note.parentId = parsedAnnotations.size() - 1;
                // A non-negative overflowId marks the note as overflowed.
                note.inOverflow = orig.overflowId >= 0;
                // Thickness -1 makes copyScaledTo keep the note's thickness unscaled when the
                // collection is resized.
                note.thickness = -1;
                note.topLeftX = orig.topLeftX * scale;
                note.topLeftY = orig.topLeftY * scale;
                parsedAnnotations.add(note);
            }
        }
        newAnnotations.annotations = parsedAnnotations.toArray(new Annotation2[parsedAnnotations.size()]);

        return newAnnotations;
    }

    public static AnnotationCollection fromString(String annotations) {
        AnnotationCollection loadContext = null;
        if (annotations == null || annotations.isEmpty()) {
            loadContext = new AnnotationCollection();
        } else {
            try {
                // parse throws on a missing width or height and on JSON it cannot read. Any
                // exception leaves loadContext null and sends the string to the legacy parser.
                loadContext = AnnotationCollection.parse(annotations, AnnotationCollection.FACTORIES);
                applyLineMinimums(loadContext);
            } catch (Exception ex) {
                Log.e("AnnotationDataLoader", "stringToCollection: ", ex);
            }
            if (loadContext == null) {
                try {

                    // Height -1 makes resized reuse the width scale for the height, and width 1
                    // keeps legacy coordinates unscaled.
                    loadContext = fromLegacyAnnotations(1, -1, AnnotationParser.parseAnnotations(annotations));
                } catch (JSONException e) {
                    Log.e("AnnotationDataLoader", "stringToCollection: ", e);
                }
            }
            if (loadContext == null) {
                // Used when neither format could be read, so the method does not return null on
                // this path.
                loadContext = new DefaultAnnotation();
            }
        }
        return loadContext;
    }
}
