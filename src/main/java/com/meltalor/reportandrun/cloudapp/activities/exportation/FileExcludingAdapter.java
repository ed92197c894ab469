/*
 * Wraps a document generator and reports the "File" type name as disabled for every content type,
 * leaving all other answers to the wrapped generator. The match is exact and case-sensitive, and a
 * null typeName is passed through.
 */
package com.meltalor.reportandrun.cloudapp.activities.exportation;

import document.DelegatingDocumentGenerator;

public class FileExcludingAdapter extends DelegatingDocumentGenerator
{

    public FileExcludingAdapter(document.DocumentGenerator documentGenerator)
    {
        super(documentGenerator);
    }

    @Override
    public boolean isEnabled(String contentType, String typeName)
    {
        if ("File".equals(typeName))
        {
            return false;
        }

        return super.isEnabled(contentType, typeName);
    }
}
