package app.annotation.io;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import app.annotation.Annotation2;
import app.annotation.LegacyAnnotationParser;
import org.json.JSONArray;
import org.json.JSONObject;

public class AnnotationParser {

    private static Annotation2[] parseJsonAnnotations(String annotationsString) throws JSONException{
        List<Annotation2> annotations = new ArrayList<Annotation2>();
        JSONArray jArray = new JSONArray(annotationsString);
        for(int i = 0; i<jArray.length(); i++){
            JSONObject o = jArray.getJSONObject(i);
            Annotation2 annotation = new Annotation2(o.getInt("type"),
                    o.getInt("colour"),
                    (float)o.getDouble("thickness"),
                    LegacyAnnotationParser.parseValues(o.getString("values").split(" "), 0));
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

        return annotations.toArray(new Annotation2[annotations.size()]);
    }

    public static Annotation2[] parseAnnotations(String annotationsString) throws JSONException{

        // Input starting with "#1" is JSON after that two-character prefix. Anything else goes to
        // the legacy parser. A null string throws NullPointerException.
        if(annotationsString.startsWith("#1")) {
            return parseJsonAnnotations(annotationsString.substring(2));
        } else {
            return LegacyAnnotationParser.parse(annotationsString);
        }
    }
}
