/*
 * Adapts an Android Context to the image DAO's directory-provider interface by returning the
 * context's private files directory. Code that builds image and PDF paths can then take a provider
 * instead of a Context.
 */
package com.meltalor.reportandrun.cloudapp.repcloud;

import android.content.Context;

import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalImageEntryDAO;

import java.io.File;

public class ContextDirectoryProvider implements LocalImageEntryDAO.IDirectoryProvider {
    private final Context context;

    public ContextDirectoryProvider(Context context) {
        this.context = context;
    }

    @Override
    public File getFilesDir() {
        return context.getFilesDir();
    }
}
