package json.reflect;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import app.typetoken.TypeToken;
import json.JsonMapper;
import json.ValueAdapter;
import json.stream.JsonReader;
import json.stream.JsonWriter;

/**
 * Adapts values whose runtime type may differ from their declaration type.
 * This is necessary when a field's declared type is more abstract than the
 * value it holds. For example, consider these types:
 *
 * <pre>{@code
 * abstract class Shape {
 *   int x;
 *   int y;
 * }
 * class Circle extends Shape {
 *   int radius;
 * }
 * class Rectangle extends Shape {
 *   int width;
 *   int height;
 * }
 * class Diamond extends Shape {
 *   int width;
 *   int height;
 * }
 * class Drawing {
 *   Shape bottomShape;
 *   Shape topShape;
 * }
 * }</pre>
 *
 * <p>Without additional type information, the serialized JSON is ambiguous.
 * Is the bottom shape in this drawing a rectangle or a diamond? <pre>{@code
 *   {
 *     "bottomShape": {
 *       "width": 10,
 *       "height": 5,
 *       "x": 0,
 *       "y": 0
 *     },
 *     "topShape": {
 *       "radius": 2,
 *       "x": 4,
 *       "y": 1
 *     }
 *   }}</pre>
 *
 * <p>This adapter addresses this problem when the static type is more abstract
 * than the runtime type.
 */
final class RuntimeTypeAdapter<T> extends ValueAdapter<T> {
  private final JsonMapper gson;
  private final ValueAdapter<T> delegate;
  private final Type declaredType;

  RuntimeTypeAdapter(JsonMapper gson, ValueAdapter<T> delegate, Type declaredType) {
    this.gson = gson;
    this.delegate = delegate;
    this.declaredType = declaredType;
  }

  private Type resolveType(Type staticType, Object value) {
    // The value's own class is used when the value is non-null and the static type is Object, a
    // type variable or a plain class. Parameterized static types such as List<String>, and null
    // values, keep the static type.
    boolean runtimeOverride = value != null
            && (staticType == Object.class || staticType instanceof TypeVariable || staticType instanceof Class);
    return runtimeOverride ? value.getClass() : staticType;
  }

  @Override public T read(JsonReader in) throws IOException {
    // Reading has no value to inspect, so it always uses the adapter for the declared type.
    return delegate.read(in);
  }

  @Override public void write(JsonWriter out, T value) throws IOException {
    ValueAdapter<T> chosen = delegate;
    Type runtime = resolveType(declaredType, value);
    // Identity comparison: a value whose class is exactly the declared class needs no second
    // lookup.
    if (runtime != declaredType) {
      @SuppressWarnings("unchecked")
      ValueAdapter<T> runtimeAdapter = (ValueAdapter<T>) gson.getAdapter(TypeToken.fromType(runtime));
      // A reflective adapter for the runtime type loses to a non-reflective declared adapter
      if ((runtimeAdapter instanceof ReflectiveTypeAdapterFactory.ObjectAdapter)
          && !(delegate instanceof ReflectiveTypeAdapterFactory.ObjectAdapter)) {
        chosen = delegate;
      } else {
        // Otherwise the runtime adapter wins, including a reflective one over a reflective
        // declared one, so subclass fields are written.
        chosen = runtimeAdapter;
      }
    }
    chosen.write(out, value);
  }
}
