/*
 * Pairs a view-model class with a function that builds an instance from creation extras, letting a
 * factory match the class and call the function.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class Initializer<T extends ViewModel> {

	private final Class<T> clazz;
	private final Function1<CreationExtras, T> initializer;

	public Initializer(Class<T> clazz, Function1<? super CreationExtras, ? extends T> initializer) {
		// Both arguments must be non-null; a null throws before any field is set.
		Intrinsics.checkNotNullParameter(clazz, "clazz");
		Intrinsics.checkNotNullParameter(initializer, "initializer");
		this.clazz = clazz;
		this.initializer = (Function1<CreationExtras, T>) initializer;
	}

	public final Class<T> getClazz() {
		return clazz;
	}

	public final Function1<CreationExtras, T> getInitializer() {
		return initializer;
	}


}
