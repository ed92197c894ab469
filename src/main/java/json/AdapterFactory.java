package json;

import app.typetoken.TypeToken;

/**
 * Creates type adapters for a set of related types.
 */
public interface AdapterFactory {

    /**
     * Returns a type adapter for {@code type}.
     */
    public <T> ValueAdapter<T> create(JsonMapper gson, TypeToken<T> type);
}
