package com.priviza.android.script;

/**
 * A class the Evaluator's whitelist names, beside String, StringFunctions and ShorthandOperations.
 * It declares no function, so a method name is never found here.
 */
public final class SQL {
    private SQL() {}
}
