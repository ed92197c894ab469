/*
 * Turns a tree-style serializer and/or deserializer into a streaming ValueAdapter. When one side
 * is missing, that direction goes to a delegate adapter, which is fetched from the mapper through
 * this adapter's factory on first use and cached. SingleTypeFactory decides which types get a
 * TreeTypeAdapter: those equal to its token, those whose type equals the raw class when exact
 * matching is on, or subclasses of a hierarchy type.
 */
package json.reflect;

import java.io.IOException;

import app.typetoken.TypeToken;
import json.AdapterFactory;
import json.JsonDeserializer;
import json.JsonElement;
import json.JsonMapper;
import json.JsonSerializationContext;
import json.ObjectConstructorHolder;
import json.ValueAdapter;
import json.ValueSerializer;
import json.internal.Preconditions;
import json.internal.Streams;
import json.stream.JsonReader;
import json.stream.JsonWriter;

/**
 * Adapts a tree-style serializer and deserializer as a streaming adapter.
 */
public final class TreeTypeAdapter<T> extends ValueAdapter<T> {
  private final ValueSerializer<T> serializer;
  private final JsonDeserializer<T> deserializer;
  final JsonMapper gson;
  private final TypeToken<T> typeToken;
  private final AdapterFactory factory;
  /**
   * One context object is shared by every serialize and deserialize call of this adapter.
   */
  private final TreeTypeAdapter<T>.BindingContext bindingContext = new BindingContext();

  /** The delegate is lazily created. */
  private volatile ValueAdapter<T> delegate;

  public TreeTypeAdapter(ValueSerializer<T> serializer, JsonDeserializer<T> deserializer,
      JsonMapper gson, TypeToken<T> typeToken, AdapterFactory factory) {
    this.serializer = serializer;
    this.deserializer = deserializer;
    this.gson = gson;
    this.typeToken = typeToken;
    this.factory = factory;
  }

  @Override public T read(JsonReader in) throws IOException {
    if (deserializer == null) {
      return delegate().read(in);
    }
    // The whole JSON value is parsed into a tree first; a JSON null returns null without calling
    // the deserializer.
    JsonElement value = Streams.parse(in);
    if (value.isJsonNull()) {
      return null;
    }
    return deserializer.deserialize(value, typeToken.getType(), bindingContext);
  }

  @Override public void write(JsonWriter out, T value) throws IOException {
    if (serializer == null) {
      delegate().write(out, value);
      return;
    }
    // Null values are written as JSON null here, so the serializer never receives null.
    if (value == null) {
      out.nullValue();
      return;
    }
    JsonElement tree = serializer.serialize(value, typeToken.getType(), bindingContext);
    Streams.write(tree, out);
  }

  private ValueAdapter<T> delegate() {
    ValueAdapter<T> d = delegate;
    // Read once into a local, then stored in the volatile field, so later calls reuse the fetched
    // delegate.
    return d != null
        ? d
        : (delegate = gson.getDelegateAdapter(factory, typeToken));
  }

  /**
   * Returns a new factory that will match each type against {@code exactType}.
   */
  public static AdapterFactory newFactory(TypeToken<?> exactType, Object typeAdapter) {
    // True for non-generic types, where the type and its raw class are the same object; only then
    // may a bare raw class match.
    boolean matchRawType = exactType.getType() == exactType.getRawType();
    return new SingleTypeFactory(typeAdapter, exactType, matchRawType, null);
  }

  private final class BindingContext implements JsonSerializationContext, ObjectConstructorHolder {
  }

  private static final class SingleTypeFactory implements AdapterFactory {
    private final ValueSerializer<?> serializer;
    private final JsonDeserializer<?> deserializer;
    private final TypeToken<?> typeToken;
    private final boolean exactType;
    private final Class<?> hierarchyType;

    SingleTypeFactory(Object typeAdapter, TypeToken<?> typeToken, boolean exactType, Class<?> hierarchyType) {
      serializer = typeAdapter instanceof ValueSerializer ? (ValueSerializer<?>) typeAdapter : null;
      deserializer = typeAdapter instanceof JsonDeserializer ? (JsonDeserializer<?>) typeAdapter : null;
      // The object must be a serializer, a deserializer or both; otherwise construction fails.
      Preconditions.check(serializer != null || deserializer != null);
      this.typeToken = typeToken;
      this.exactType = exactType;
      this.hierarchyType = hierarchyType;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> ValueAdapter<T> create(JsonMapper gson, TypeToken<T> type) {
      // With a token, the type must equal it or match its raw class when exact matching is
      // allowed; without one, any subclass of hierarchyType matches.
      boolean matches = typeToken != null
              ? typeToken.equals(type) || exactType && typeToken.getType() == type.getRawType()
              : hierarchyType.isAssignableFrom(type.getRawType());
      return matches
          ? new TreeTypeAdapter<T>((ValueSerializer<T>) serializer, (JsonDeserializer<T>) deserializer, gson, type, this)
          : null;
    }
  }
}
