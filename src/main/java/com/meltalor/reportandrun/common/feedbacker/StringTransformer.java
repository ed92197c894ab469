/*
 * Maps one string to another; Feedbacker exposes the configured instance.
 */
package com.meltalor.reportandrun.common.feedbacker;

public interface StringTransformer {
    String transform(String s);
}
