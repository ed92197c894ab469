package app.typetoken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

/**
 * Represents a generic type {@code T}, captured either from the type argument of an
 * anonymous subclass or from a given {@link Type}.
 */
public class TypeToken<T> {

    final Class<? super T> rawType;

    final int hash;

    final Type type;

    /**
     * Constructs a new type literal. Derives represented class from type
     * parameter.
     * <p>
     * Clients create an empty anonymous subclass. Doing so embeds the type
     * parameter in the anonymous class's type hierarchy so we can reconstitute
     * it at runtime despite erasure.
     */
    protected TypeToken() {
        // A bare subclass such as "new TypeToken() {}" has no type argument, so this throws.
        this.type = getSuperclassTypeArgument(getClass());
        rawType = (Class<? super T>) $Gson$Types.getRawType(type);
        // The hash is computed once and cached. It is safe to cache because the type field is
        // final.
        hash = this.type.hashCode();
    }

    /**
     * Constructs a type literal that wraps the canonical form of {@code type}.
     */
    TypeToken(Type type) {
        // The type is canonicalized here as in the protected constructor. This lets equals compare
        // tokens made from a Class and from an anonymous subclass on the same terms.
        this.type = $Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(type));
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        hash = this.type.hashCode();
    }


    /**
     * Returns an instance of type token which wraps {@code type}.
     */
    public static <T> TypeToken<T> fromClass(Class<T> type) {
        return new TypeToken<T>(type);
    }

    /**
     * Returns an instance of type token which wraps {@code type}.
     */
    public static TypeToken<?> fromType(Type type) {
        return new TypeToken<Object>(type);
    }

    /**
     * Gets the canonical first type argument of the given class's generic superclass.
     * Throws a {@link RuntimeException} if the superclass is not parameterized.
     */
    static Type getSuperclassTypeArgument(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            // The generic superclass is a plain Class only when the subclass gave no type
            // argument.
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        // Index 0 is used because TypeToken declares exactly one type parameter.
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    /**
     * Returns the raw (non-generic) type for this type.
     */
    public final Class<? super T> getRawType() {
        return rawType;
    }

    /**
     * Get the underlying {@code Type} instance.
     */
    public final Type getType() {
        return type;
    }

    @Override
    public final boolean equals(Object o) {
        // Equality depends only on the wrapped type, not on the concrete subclass. So an anonymous
        // subclass and a token from fromClass can be equal.
        return o instanceof TypeToken
                && $Gson$Types.equals(type, ((TypeToken<?>) o).type);
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(type);
    }
}
