package com.priviza.android.script;

/**
 * Holder of the SQL functions that expressions may call; the Evaluator permits methods declared
 * here. No function is declared yet.
 */
public final class SQL {
    private SQL() {}
}
