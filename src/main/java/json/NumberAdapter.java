package json;

import java.io.IOException;

import com.google.gson.stream.JsonReader;

/**
 * Reads a number from JSON.
 */
public interface NumberAdapter {

    /** @throws IOException if reading failed */
    public abstract Number read(JsonReader in) throws IOException;
}
