package app.util;

import io.reactivex.disposables.Disposable;

public final class ResourceUtils {

    public static void closeIfOpen(Disposable resource) {
        // A null resource is ignored. dispose is called only when isDisposed reports false.
        if (resource != null) {
            if (!resource.isDisposed()) resource.dispose();
        }
    }
}
