/*
 * Declares a collection type that adds no members to AnnotationCollection.
 */
package app.annotation;

public class DefaultAnnotation extends AnnotationCollection {}
