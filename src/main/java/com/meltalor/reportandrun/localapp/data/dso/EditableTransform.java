/*
 * Plain holder of a rotation value, kept from code shrinking by the Keep annotation.
 */
package com.meltalor.reportandrun.localapp.data.dso;

import androidx.annotation.Keep;

@Keep
public class EditableTransform {
    public int rotation;
}
