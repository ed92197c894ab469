/*
 * Supplies a list of strings through a single method; StoreProvider exposes one instance.
 */
package app.imagestore;

import java.util.List;

public interface IndexSource {
    List<String> index();
}
