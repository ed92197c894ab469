package com.meltalor.reportandrun.cloudapp.activities.exportation;

import h1.i_2;

/**
 * Same as its superclass, except that typeName "File" always yields false.
 */
public class FileExcludingAdapter extends i_2
{

    public FileExcludingAdapter(h1.d_2 documentGenerator)
    {
        super(documentGenerator);
    }

    @Override
    public boolean g(String typeName, String contentType)
    {
        if ("File".equals(typeName))
        {
            return false;
        }

        return super.g(typeName, contentType);
    }
}
