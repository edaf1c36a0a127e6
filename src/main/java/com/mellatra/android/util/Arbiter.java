package com.mellatra.android.util;

/**
 * An object able to weigh in on some question of validation, usefulness, or derivation from a string.
 */
public interface Arbiter{

    boolean approvesOf(String value);


    /**
     * A null value gives null without consulting the arbiter. Any other value gives trueValue or
     * falseValue, whichever the arbiter's verdict picks.
     */
    static String prettyPrintBoolean(
            String value,
            Arbiter arbiterOfTruth,
            String trueValue,
            String falseValue
    ) {
        String ator;
        if(value != null) {
            ator = arbiterOfTruth.approvesOf(value) ? trueValue : falseValue;
        } else {
            ator = null;
        }
        return ator;
    }
}
