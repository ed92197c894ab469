/*
 * Pairs a type name, matched against the JSON type field, with a method that builds that
 * annotation.
 */
package app.annotation;

import com.meltalor.annotations.data.MissingJSONFactory;

import org.json.JSONException;

import org.json.JSONObject;

public interface AnnotationFactory {

    public String getTypeName();

    public Annotation2 create(JSONObject json) throws MissingJSONFactory, JSONException;
}
