/*
 * Holds one shared Gson instance with custom Date handling, used for every JSON read and write
 * here. Dates are written in the ISO pattern and read back in either that pattern or the display
 * pattern. Both formatters are shared static SimpleDateFormat objects.
 */
package app.util;

import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.Reader;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

public class JsonUtils {

    private static final DateFormat displayDateFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a", Locale.getDefault());
    /**
     * 'Z' is a quoted literal in this pattern, so it is written and expected as plain text.
     */
    private static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
    private static JsonSerializer<Date> dateSerializer = (src, typeOfSrc, context) -> serializeDate(src, typeOfSrc, context);
    private static JsonDeserializer<Date> dateDeserializer = (json, typeOfT, context) -> deserializeDate(json, typeOfT, context);

    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, dateSerializer)
            .registerTypeAdapter(Date.class, dateDeserializer)
            .create();

    public static <T> T fromJsonReader(Reader reader, Class<T> classOfT) throws JsonSyntaxException, JsonIOException {
        return gson.fromJson(reader, classOfT);
    }

    public static <T> T fromJsonString(String body, Class<T> classOfT) throws JsonSyntaxException {
        return gson.fromJson(body, classOfT);
    }

    /**
     * Synchronized because SimpleDateFormat keeps mutable state and is shared by every Gson call.
     * A null date serializes as null.
     */
    private static synchronized JsonElement serializeDate(Date src, Type typeOfSrc, JsonSerializationContext context) {
        return src == null ? null : new JsonPrimitive(isoDateFormat.format(src));
    }

    // Dates starting with a digit are ISO formatted, others use the display format
    private static synchronized Date deserializeDate(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null) return null;
        String dateString = json.getAsString();
        try {
            // An empty string skips the digit test and goes to the display format, which uses the
            // device locale.
            if (dateString.length() > 0 && Character.isDigit(dateString.charAt(0))) {
                return isoDateFormat.parse(dateString);
            } else {
                return displayDateFormat.parse(dateString);
            }
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        // Reached only after a ParseException, so an unparseable string becomes the epoch rather
        // than failing deserialization.
        return new Date(0);
    }

    public static String toJson(Object src) {
        return gson.toJson(src);
    }
}
