package json;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

/**
 * Converts objects of type {@code T} to their JSON tree equivalents.
 */
public interface ValueSerializer<T> {

    /**
     * @param src the object that needs to be converted.
     * @param typeOfSrc the actual type of the source object.
     * @return the tree corresponding to the specified object.
     */
    JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context);
}
