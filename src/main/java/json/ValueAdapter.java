package json;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;

import java.io.IOException;

import com.google.gson.internal.bind.JsonTreeWriter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/**
 * Converts a Java type to its JSON representation, and vice versa.
 *
 */
public abstract class ValueAdapter<T> {

    /**
     * Writes one JSON value for {@code value}.
     *
     * @param value the Java object to write.
     */
    public abstract void write(JsonWriter out, T value) throws IOException;

    /**
     * Reads one JSON value and converts it to a Java object. Returns the converted object.
     *
     * @return the converted Java object.
     */
    public abstract T read(JsonReader in) throws IOException;

    /**
     * Returns an adapter that writes null values as JSON null and reads JSON null as null,
     * delegating everything else to this adapter.
     */
    public final ValueAdapter<T> nullSafe() {
        // The wrapper handles null itself, so the wrapped adapter never gets a null value on write
        // or a NULL token on read.
        return new ValueAdapter<T>() {

            @Override
            public void write(JsonWriter out, T value) throws IOException {
                if (value == null) {
                    out.nullValue();
                } else {
                    ValueAdapter.this.write(out, value);
                }
            }

            @Override
            public T read(JsonReader reader) throws IOException {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token must be consumed so the reader moves past it before
                    // returning.
                    reader.nextNull();
                    return null;
                }
                return ValueAdapter.this.read(reader);
            }
        };
    }

    /**
     * Converts {@code value} to a JSON tree using this adapter.
     */
    public final JsonElement toTree(T value) {
        try {
            JsonTreeWriter jsonWriter = new JsonTreeWriter();
            write(jsonWriter, value);
            return jsonWriter.get();
        } catch (IOException e) {
            // IOException is rethrown unchecked so callers of toTree need not declare it.
            throw new JsonIOException(e);
        }
    }
}
