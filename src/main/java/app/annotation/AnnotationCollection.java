package app.annotation;

import com.meltalor.annotations.data.InvalidAnnotationData;
import com.meltalor.annotations.data.MissingJSONFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A set of annotations together with the image size their coordinates refer to.
 */
public class AnnotationCollection {

    /**
     * parseAnnotation scans these in order and the first matching type name wins, so each type
     * name must appear once.
     */
    public static final AnnotationFactory[] FACTORIES = new AnnotationFactory[]{
            CircleAnnotation.FACTORY,
            CrossAnnotation.FACTORY,
            LineAnnotation.FACTORY,
            TickAnnotation.FACTORY,
            NoteAnnotation.FACTORY,
            PolygonAnnotation.FACTORY
    };
    // size of the image the annotation coordinates refer to
    public int width;
    public int height;
    /**
     * Starts empty so a collection without an annotations array still has a usable, zero-length
     * array.
     */
    public Annotation2[] annotations = new Annotation2[0];

    /**
     * Width and height are required and throw if absent, while the annotations array is optional.
     */
    public static AnnotationCollection parse(String jsonString, AnnotationFactory[] factories) throws MissingJSONFactory, JSONException, InvalidAnnotationData {
        JSONObject json = new JSONObject(jsonString);
        AnnotationCollection out = new AnnotationCollection();
        out.width = json.getInt("width");
        out.height = json.getInt("height");
        JSONArray array = json.optJSONArray("annotations");
        if (array != null) {
            out.annotations = new Annotation2[array.length()];
            for (int i = 0; i < out.annotations.length; ++i) {
                out.annotations[i] = parseAnnotation(array.getJSONObject(i), factories);
                if (out.annotations[i] == null) {
                    throw new MissingJSONFactory();
                }
                // Each annotation keeps a back-reference to the collection that owns it.
                out.annotations[i].collection = out;
            }
        }
        return out;
    }

    /***
     * Creates the concrete instance that describes this annotation
     * @param json json description of this annotation
     * @param factories set of factories that can produce the appropriate subclass based on description
     * @return an instance of the annotation, or null if no factory handles its type
     * @throws MissingJSONFactory
     * @throws JSONException
     */
    public static Annotation2 parseAnnotation(JSONObject json, AnnotationFactory[] factories) throws MissingJSONFactory, JSONException {
        for (int i = 0; i < factories.length; ++i) {
            // The type is compared exactly, case included, with the name each factory returns. A
            // missing "type" field throws.
            if (factories[i].getTypeName().equals(json.getString("type"))) {
                return factories[i].create(json);
            }
        }
        return null;
    }

    public JSONObject toJson(JSONObject object) throws JSONException {
        JSONArray array = new JSONArray();
        for (int idx = 0; idx < annotations.length; ++idx) {
            array.put(annotations[idx].toJson(new JSONObject()));
        }
        // Writes the same keys that parse reads, so output can be parsed again.
        return object.put("width", width).put("height", height).put("annotations", array);
    }

    public List<String> getTextLabels() {
        List<NoteAnnotation> out = getTextAnnotations();
        List<String> result = new ArrayList<>();
        for (NoteAnnotation na : out) {
            result.add(na.rawText);
        }
        return result;
    }

    /**
     * Only notes with an overflowId of zero or more are returned, ordered by OVERFLOW_COMPARATOR.
     */
    public List<NoteAnnotation> getTextAnnotations() {
        List<NoteAnnotation> out = new ArrayList<>();
        for (int a = 0; a < annotations.length; ++a) {
            if (annotations[a] instanceof NoteAnnotation) {
                NoteAnnotation note = (NoteAnnotation) annotations[a];
                if (note.overflowId >= 0) {
                    out.add(note);
                }
            }
        }
        Collections.sort(out, NoteAnnotation.OVERFLOW_COMPARATOR);

        return out;
    }

    /***
     * Create a copy of this annotation set but scaled to a new size
     * @param newWidth the new width of the scaled version
     * @param newHeight the new height of the scaled version. If this collection's height < 0, the width scale is used for the height too
     * @return A new instance of AnnotationCollection with all coordinates scaled to newWidth and newHeight
     */
    public AnnotationCollection resized(int newWidth, int newHeight) {
        //determine scale factors based on relationships to this collection's width and height
        double sW = newWidth / (double) width;
        // Example: 100x50 resized to 200x100 gives sW 2 and sH 2. With a negative height, 100x-1
        // to 200x_ uses 2 on both axes.
        double sH = (height < 0 ? sW : newHeight / (double) height);

        AnnotationCollection out = new AnnotationCollection();
        out.width = newWidth;
        out.height = newHeight;
        out.annotations = new Annotation2[annotations.length];
        for (int i = 0; i < annotations.length; ++i) {
            // The third factor is sW, so sizes such as radius and thickness follow the width
            // scale.
            out.annotations[i] = annotations[i].scaled(sW, sH, sW);
            // Copies are re-parented to the new collection, leaving the original untouched.
            out.annotations[i].collection = out;
        }
        return out;
    }

    public int getAnnotationCount() {
        return annotations.length;
    }

    @Override
    public String toString() {
        return "AnnotationCollection{" +
                "width=" + width +
                ", height=" + height +
                ", annotations=" + (annotations == null ? "null" : Arrays.toString(annotations)) +
                '}';
    }
}
