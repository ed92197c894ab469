/*
 * Builds view models by finding the requested class among the initializers given at construction
 * and calling its function with the supplied extras; a class with no usable result raises
 * IllegalArgumentException.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.h0_2;

import kotlin.jvm.internal.Intrinsics;

public final class ViewModelFactory implements ViewModelProvider.Factory {
	private final Initializer<?>[] initializers;

	public ViewModelFactory(Initializer<?>... initializers) {
		Intrinsics.checkNotNullParameter(initializers, "initializers");
		this.initializers = initializers;
	}

	@Override
	public ViewModel create(Class modelClass) {
		return h0_2.a(this, modelClass);
	}

	@Override
	public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
		Intrinsics.checkNotNullParameter(modelClass, "modelClass");
		Intrinsics.checkNotNullParameter(extras, "extras");
		Initializer<?>[] initializers = this.initializers;
		ViewModel viewModel = null;
		// The last initializer registered for the class decides the result.
		for (Initializer<?> initializer : initializers) {
			// Matching uses equals on the Class objects, so a subclass of a registered class finds
			// no initializer.
			if (Intrinsics.areEqual(initializer.getClazz(), modelClass)) {
				Object object = initializer.getInitializer().invoke(extras);
				if (object instanceof ViewModel) {
					viewModel = (ViewModel) object;
				} else {
					// A later match whose function returns something other than a ViewModel clears
					// the result, so the call ends in the exception even if an earlier match
					// succeeded.
					viewModel = null;
				}
			}
		}

		if (viewModel == null) {
			throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
		}
		return (T) viewModel;
	}

}
