package viewmodel;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Writable extras that start as a copy of another's entries. Later puts never touch the source
 * map.
 */
public final class MutableCreationExtras extends CreationExtras {
	public MutableCreationExtras() {
		// Mask bit 0 is set, so the copy starts from the empty extras.
		this(null, 1, null);
	}

	@Override
	public <T> T get(Key<T> key) {
		Intrinsics.checkNotNullParameter(key, "key");
		Map<Key<?>, Object> map = getExtras();
		return (T) map.get(key);
	}

	public final <T> void put(Key<T> key, T t) {
		Intrinsics.checkNotNullParameter(key, "key");
		Map extras = getExtras();
		// A null value is stored, and get cannot tell it from a missing key.
		extras.put(key, t);
	}

	public MutableCreationExtras(CreationExtras initialExtras) {
		super();
		Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
		getExtras().putAll(initialExtras.getExtras());
	}

	/** Uses the empty extras when bit 0 of the mask is set. */
	public MutableCreationExtras(CreationExtras creationExtras, int n, DefaultConstructorMarker defaultConstructorMarker) {
		this((n & 1) != 0 ? EmptyExtras.INSTANCE : creationExtras);
	}
}
