package app.util;

import q8.c_2;

public final class ResourceUtils {

    public static void closeIfOpen(c_2 resource) {
        // A null resource is ignored. f is called only when h reports false.
        if (resource != null) {
            if (!resource.h()) resource.f();
        }
    }
}
