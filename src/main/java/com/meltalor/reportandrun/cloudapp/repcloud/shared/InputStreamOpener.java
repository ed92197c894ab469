package com.meltalor.reportandrun.cloudapp.repcloud.shared;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Opens an InputStream for a URI string, or throws FileNotFoundException.
 */
public interface InputStreamOpener {
    InputStream open(String uri) throws FileNotFoundException;
}
