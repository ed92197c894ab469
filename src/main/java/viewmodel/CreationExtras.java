/*
 * Holds an insertion-ordered map from typed keys to values that subclasses read through get; the
 * shared empty subclass returns null for every key.
 */
package viewmodel;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public abstract class CreationExtras {
	private final Map<Key<?>, Object> extras = new LinkedHashMap<>();

	public interface Key<T> {}

	public abstract <T> T get(Key<T> key);

	public final Map<Key<?>, Object> getExtras() {
		return extras;
	}

	/**
	 * Extras that hold no values.
	 */
	public static final class EmptyExtras extends CreationExtras {
		public static final EmptyExtras INSTANCE = new EmptyExtras();

		private EmptyExtras() {
		}

		@Override
		public <T> T get(Key<T> key) {
			// A null key still throws here, even though no lookup happens.
			Intrinsics.checkNotNullParameter(key, "key");
			return null;
		}
	}
}
