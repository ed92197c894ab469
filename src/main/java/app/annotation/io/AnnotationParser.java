/*
 * Turns a stored annotation string into an array of LegacyAnnotation objects. A string starting
 * with "#1" is read as a JSON array of annotation objects, each built from type, colour, thickness
 * and space-separated values, plus an optional note; any other string is handed whole to
 * LegacyAnnotationParser.parse.
 */
package app.annotation.io;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import app.annotation.legacy.LegacyAnnotation;
import app.annotation.LegacyAnnotationParser;
import org.json.JSONArray;
import org.json.JSONObject;

public class AnnotationParser {

    private static LegacyAnnotation[] parseJsonAnnotations(String annotationsString) throws JSONException{
        List<LegacyAnnotation> annotations = new ArrayList<LegacyAnnotation>();
        JSONArray jArray = new JSONArray(annotationsString);
        for(int i = 0; i<jArray.length(); i++){
            JSONObject o = jArray.getJSONObject(i);
            // The values field is a single string of space-separated tokens; it is split and
            // parsed from index 0 by the same value parser the other encoding uses.
            LegacyAnnotation annotation = new LegacyAnnotation(o.getInt("type"),
                    o.getInt("colour"),
                    (float)o.getDouble("thickness"),
                    LegacyAnnotationParser.parseValues(o.getString("values").split(" "), 0));
            // A note is optional, but once present its text, x, y, maxWidth and textSize are
            // required, while a missing noteId becomes -1.
            if(o.has("note")) {
                JSONObject n = o.getJSONObject("note");
                annotation.setNote(n.getString("text"),
                        (float)n.getDouble("x"),
                        (float)n.getDouble("y"),
                        (float)n.getDouble("maxWidth"),
                        (float)n.getDouble("textSize"),
                        n.optInt("noteId", -1));
            }
            annotations.add(annotation);
        }

        return annotations.toArray(new LegacyAnnotation[annotations.size()]);
    }

    public static LegacyAnnotation[] parseAnnotations(String annotationsString) throws JSONException{

        if(annotationsString.startsWith("#1")) {
            // The two-character "#1" marker is stripped before JSON parsing; a null input throws
            // on startsWith.
            return parseJsonAnnotations(annotationsString.substring(2));
        } else {
            return LegacyAnnotationParser.parse(annotationsString);
        }
    }
}
