/*
 * Builds JSON adapters for ordinary classes by reflecting over their fields. create collects named
 * BoundFields from the class and every superclass up to Object. It resolves generic field types at
 * each level, picks a field adapter from an annotation or the mapper, and wraps the result in an
 * ObjectAdapter. ObjectAdapter reads by building an instance and assigning fields by JSON name. It
 * writes by walking the fields in map order. Alternate names are kept for reading only, and a name
 * used twice in the hierarchy fails the build.
 */
package json.reflect;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.typetoken.TypeToken;
import json.AdapterFactory;
import json.FieldNamingStrategy;
import json.JsonMapper;
import json.ValueAdapter;
import json.annotations.JsonAdapter;
import json.annotations.SerializedName;
import json.internal.ConstructorConstructor;
import json.internal.Excluder;
import json.internal.Generics;
import json.internal.ObjectConstructor;
import json.internal.Primitives;
import json.reflection.Reflection;
import json.stream.JsonReader;
import json.stream.JsonToken;
import json.stream.JsonWriter;

/**
 * A type adapter factory that provides adapters to objects of arbitrary
 * target class and uses reflection for serialization and deserialization.
 */
public final class ReflectiveTypeAdapterFactory implements AdapterFactory {
  private final ConstructorConstructor constructorConstructor;
  private final FieldNamingStrategy fieldNamingStrategy;
  private final Excluder excluder;
  private final JsonAdapterAnnotationTypeAdapterFactory annotationAdapterFactory;

  public ReflectiveTypeAdapterFactory(
      ConstructorConstructor constructorConstructor,
      FieldNamingStrategy fieldNamingStrategy,
      Excluder excluder,
      JsonAdapterAnnotationTypeAdapterFactory annotationAdapterFactory) {
    this.constructorConstructor = constructorConstructor;
    this.fieldNamingStrategy = fieldNamingStrategy;
    this.excluder = excluder;
    this.annotationAdapterFactory = annotationAdapterFactory;
  }

  /**
   * An adapter given by the field's JsonAdapter annotation wins over the mapper's adapter for the
   * type. Only mapper-chosen adapters are wrapped in RuntimeTypeAdapter on write, so subclass
   * values can be written with their own adapter.
   */
  private BoundField createBoundField(final JsonMapper context, final Field field,
      final String name, final TypeToken<?> fieldType, boolean serialize, boolean deserialize) {
    final boolean isPrimitive = Primitives.isPrimitive(fieldType.getRawType());
    JsonAdapter annotation = field.getAnnotation(JsonAdapter.class);
    ValueAdapter<?> mapped = null;
    if (annotation != null) {
      mapped = annotationAdapterFactory.getTypeAdapter(constructorConstructor, context, fieldType, annotation);
    }
    final boolean jsonAdapterPresent = mapped != null;
    final ValueAdapter<?> adapter = mapped != null ? mapped : context.getAdapter(fieldType);
    return new BoundField(name, serialize, deserialize) {
      @SuppressWarnings({"unchecked", "rawtypes"})
      @Override void writeField(JsonWriter writer, Object value)
              throws IOException, IllegalAccessException {
        Object fieldValue = field.get(value);
        ValueAdapter t =
            jsonAdapterPresent ? adapter : new RuntimeTypeAdapter(context, adapter, fieldType.getType());
        t.write(writer, fieldValue);
      }
      @Override void readField(JsonReader reader, Object value)
          throws IOException, IllegalAccessException {
        Object fieldValue = adapter.read(reader);
        // A JSON null read into a primitive field is ignored, leaving the field's existing value.
        if (fieldValue != null || !isPrimitive) {
          field.set(value, fieldValue);
        }
      }
      @Override public boolean isWritable(Object value) throws IOException, IllegalAccessException {
        // A field is skipped on write when it isn't serialized or when it holds the very object
        // being written.
        if (!serialized) return false;
        Object fieldValue = field.get(value);
        return fieldValue != value;
      }
    };
  }

  /**
   * True means neither the field's type nor the field itself is excluded for the given direction,
   * so the field is kept.
   */
  static boolean excludeField(Field f, boolean serialize, Excluder excluder) {
    return !excluder.excludeClass(f.getType(), serialize) && !excluder.excludeField(f, serialize);
  }

  private Map<String, BoundField> getBoundFields(JsonMapper context, TypeToken<?> type, Class<?> raw) {
    Map<String, BoundField> result = new LinkedHashMap<String, BoundField>();
    // Interfaces have no instance fields, so they get an empty map.
    if (raw.isInterface()) {
      return result;
    }

    Type declaredType = type.getType();
    // Walks up the superclass chain, so subclass fields enter the map before inherited ones.
    while (raw != Object.class) {
      Field[] fields = raw.getDeclaredFields();
      for (Field field : fields) {
        boolean serialize = isExcludedField(field, true);
        boolean deserialize = isExcludedField(field, false);
        if (!serialize && !deserialize) {
          continue;
        }
        Reflection.makeAccessible(field);
        // Resolves type variables against the concrete type being adapted, so a field typed T in a
        // generic superclass gets its real argument.
        Type fieldType = Generics.resolve(type.getType(), raw, field.getGenericType());
        List<String> fieldNames = getFieldNames(field);
        BoundField previous = null;
        for (int i = 0, size = fieldNames.size(); i < size; ++i) {
          String name = fieldNames.get(i);
          // Alternate names after the first are registered for reading only.
          if (i != 0) serialize = false; // only serialize the default name
          BoundField boundField = createBoundField(context, field, name, TypeToken.fromType(fieldType), serialize, deserialize);
          BoundField replaced = result.put(name, boundField);
          // previous records the first name already taken. A second field with that name, even one
          // from a superclass, fails the build with the exception below.
          if (previous == null) previous = replaced;
        }
        if (previous != null) {
          throw new IllegalArgumentException(declaredType
              + " declares multiple JSON fields named " + previous.name);
        }
      }
      // Moves to the superclass with its generic arguments resolved from the current type.
      type = TypeToken.fromType(Generics.resolve(type.getType(), raw, raw.getGenericSuperclass()));
      raw = type.getRawType();
    }
    return result;
  }

  /**
   * Without SerializedName the naming strategy gives one name; with it, the annotation value comes
   * first and the alternates follow.
   */
  private List<String> getFieldNames(Field f) {
    SerializedName annotation = f.getAnnotation(SerializedName.class);
    if (annotation == null) {
      String name = fieldNamingStrategy.translateName(f);
      return Collections.singletonList(name);
    }

    String serializedName = annotation.value();
    String[] alternates = annotation.alternate();
    if (alternates.length == 0) {
      return Collections.singletonList(serializedName);
    }

    List<String> fieldNames = new ArrayList<String>(alternates.length + 1);
    fieldNames.add(serializedName);
    for (String alternate : alternates) {
      fieldNames.add(alternate);
    }
    return fieldNames;
  }

  @Override
  public <T> ValueAdapter<T> create(JsonMapper gson, TypeToken<T> type) {
    Class<? super T> raw = type.getRawType();

    // Primitive classes are not assignable to Object, so null is returned and other factories
    // handle them.
    if (!Object.class.isAssignableFrom(raw)) {
      return null; // it's a primitive!
    }

    ObjectConstructor<T> constructor = constructorConstructor.get(type);
    return new ObjectAdapter<T>(constructor, getBoundFields(gson, type, raw));
  }

  /**
   * Returns true if the field should be included during serialization
   * or deserialization.
   */
  public boolean isExcludedField(Field f, boolean serialize) {
    return excludeField(f, serialize, excluder);
  }

  public static final class ObjectAdapter<T> extends ValueAdapter<T> {
    private final ObjectConstructor<T> objectConstructor;
    private final Map<String, BoundField> boundFields;

    ObjectAdapter(ObjectConstructor<T> objectConstructor, Map<String, BoundField> boundFields) {
      this.objectConstructor = objectConstructor;
      this.boundFields = boundFields;
    }

    @Override public T read(JsonReader in) throws IOException {
      // A JSON null reads as a null object, and no instance is built.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }

      T instance = objectConstructor.construct();

      try {
        in.beginObject();
        while (in.hasNext()) {
          String name = in.nextName();
          BoundField field = boundFields.get(name);
          // Unknown names and fields not marked for deserialization have their values skipped
          // rather than failing the read.
          if (field == null || !field.deserialized) {
            in.skipValue();
          } else {
            field.readField(in, instance);
          }
        }
      } catch (IllegalStateException e) {
        throw new JsonSyntaxException(e);
      } catch (IllegalAccessException e) {
        throw new AssertionError(e);
      }
      in.endObject();
      return instance;
    }

    @Override public void write(JsonWriter out, T value) throws IOException {
      if (value == null) {
        out.nullValue();
        return;
      }

      out.beginObject();
      try {
        // Fields are written in map order: subclass fields first, then superclass fields, under
        // their primary names.
        for (BoundField boundField : boundFields.values()) {
          if (boundField.isWritable(value)) {
            out.name(boundField.name);
            boundField.writeField(out, value);
          }
        }
      } catch (IllegalAccessException e) {
        throw new AssertionError(e);
      }
      out.endObject();
    }
  }

  static abstract class BoundField {
    final String name;
    final boolean serialized;
    final boolean deserialized;

    protected BoundField(String name, boolean serialized, boolean deserialized) {
      this.name = name;
      this.serialized = serialized;
      this.deserialized = deserialized;
    }
    abstract boolean isWritable(Object value) throws IOException, IllegalAccessException;
    abstract void writeField(JsonWriter writer, Object value) throws IOException, IllegalAccessException;
    abstract void readField(JsonReader reader, Object value) throws IOException, IllegalAccessException;
  }
}
