/*
 * Compares a user metric, read by key and typed, against a text operand using one of five
 * operators to gate an interaction.
 */
package com.meltalor.reportandrun.common.feedbacker.data;

public class Precondition {
    public enum OperatorType {
        Equals,
        LessThan,
        LessThanEquals,
        GreaterThan,
        GreaterThanEquals,
    }
    public enum ValueType {
        Text,
        Integer,
        Decimal,
    }

    public String dataKey;
    public Precondition.ValueType dataType;
    public Precondition.OperatorType operator;
    public String operand;
}
