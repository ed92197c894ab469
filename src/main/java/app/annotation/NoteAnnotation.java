/*
 * Holds a positioned text note annotation and moves it between JSON and memory: FACTORY builds one
 * from a JSONObject, toJson writes the same keys back, and scaled makes a resized copy. Plain
 * public fields carry all note state and are read and written directly by those three paths, so a
 * key renamed in one must be renamed in the others. Missing optional keys fall back to -1 or
 * false, while fontSize, rawText and topLeft are required.
 */
package app.annotation;

import com.meltalor.annotations.data.MissingJSONFactory;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteAnnotation extends Annotation2 {
    public static final AnnotationFactory FACTORY = new AnnotationFactory() {
        @Override
        public Annotation2 create(JSONObject json) throws MissingJSONFactory, JSONException {
            final NoteAnnotation note = new NoteAnnotation();
            Annotation2.readBase(note, json);
            note.inOverflow = json.optBoolean("shouldBeInOverflow", false);
            note.fontSize = json.getDouble("fontSize");
            note.maxWidth = json.optDouble("maxWidth", -1.0);
            note.parentId = json.optInt("parentAnnotationId", -1);
            note.parentRemoteId = Annotation2.readOptionalLong(json, "parentAnnotationRemoteId");
            note.overflowId = json.optInt("overflowId", -1);
            note.overflowTime = json.optLong("overflowTime", -1L);
            note.rawText  = json.getString("rawText");

            final JSONObject topLeft = json.getJSONObject("topLeft");
            note.topLeftX = topLeft.getDouble("x");
            note.topLeftY = topLeft.getDouble("y");
            return note;
        }

        @Override
        public String getTypeName() {
            return "NoteAnnotation";
        }
    };

    // Orders notes by their overflow id.
    public static final Comparator<NoteAnnotation> OVERFLOW_COMPARATOR = new Comparator<NoteAnnotation>() {
        @Override
        public int compare(NoteAnnotation annotation, NoteAnnotation annotation2) {
            return annotation.overflowId - annotation2.overflowId;
        }
    };

    public double fontSize;
    public double maxWidth;
    public boolean inOverflow;
    public int overflowId;
    public long overflowTime;
    public String rawText;
    public int parentId;
    public Long parentRemoteId;
    public double topLeftX;
    public double topLeftY;

    /**
     * Starts parent id, overflow id and overflow time at -1, the same defaults FACTORY uses for
     * absent keys, and stamps the type name.
     */
    public NoteAnnotation() {
        parentId = -1;
        overflowId = -1;
        overflowTime = -1;
        type = FACTORY.getTypeName();
    }

    @Override
    public JSONObject toJson(JSONObject json) throws JSONException {
        super.toJson(json);
        json.put("shouldBeInOverflow", inOverflow);
        json.put("fontSize", fontSize);
        json.put("maxWidth", maxWidth);
        json.put("parentAnnotationId", parentId);
        // A null remote id makes org.json drop the key instead of writing it.
        json.put("parentAnnotationRemoteId", parentRemoteId);
        json.put("overflowId", overflowId);
        json.put("overflowTime", overflowTime);
        json.put("rawText", rawText);
        json.put("topLeft", Annotation2.pointToJson(topLeftX, topLeftY));
        return json;
    }

    @Override
    public Annotation2 scaled(double dx, double dy, double scale) {
        NoteAnnotation noteAnnotation = new NoteAnnotation();
        super.copyScaledTo(noteAnnotation, dx, dy, scale);
        noteAnnotation.inOverflow = this.inOverflow;
        noteAnnotation.fontSize = this.fontSize * scale;
        noteAnnotation.maxWidth = this.maxWidth * scale;
        noteAnnotation.parentId = this.parentId;
        noteAnnotation.parentRemoteId = this.parentRemoteId;
        noteAnnotation.overflowId = this.overflowId;
        noteAnnotation.overflowTime = this.overflowTime;
        noteAnnotation.rawText = this.rawText;
        noteAnnotation.topLeftX = this.topLeftX * dx;
        noteAnnotation.topLeftY = this.topLeftY * dy;
        return noteAnnotation;
    }

    public NoteAnnotation(int collectionId, boolean inOverflow, double fontSize, double maxWidth, int parentId,
                          Long parentRemoteId, int overflowId, Long overflowTime,
                          String rawText, double topLeftX, double topLeftY) {
        super(FACTORY.getTypeName(), -1.0, collectionId);
        this.overflowTime = -1;
        this.inOverflow = inOverflow;
        this.fontSize = fontSize;
        this.maxWidth = maxWidth;
        this.parentId = parentId;
        this.parentRemoteId = parentRemoteId;
        this.overflowId = overflowId;
        this.overflowTime = overflowTime;
        this.rawText = rawText;
        this.topLeftX = topLeftX;
        this.topLeftY = topLeftY;
    }

}
