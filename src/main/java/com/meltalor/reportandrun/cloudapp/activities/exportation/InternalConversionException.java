/*
 * Marks a conversion failure that carries either a cause or a string resource id for its message.
 * errorResId stays R.string.empty_string when no id is given, as with the cause constructor, and
 * showError treats that value as "no message".
 */
package com.meltalor.reportandrun.cloudapp.activities.exportation;

import com.meltalor.reportandrun.R;

public class InternalConversionException extends Exception
{

    int errorResId = R.string.empty_string;

    public InternalConversionException(Throwable cause)
    {
        super(cause);
    }

    public int getErrorResId()
    {
        return errorResId;
    }

    public InternalConversionException(int errorResId)
    {
        this.errorResId = errorResId;
    }
}
