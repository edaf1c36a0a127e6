/*
 * Maps comparison tokens from expressions to static two-argument methods of this class, which
 * Evaluator invokes reflectively. getMethod returns null for any other token or when the lookup
 * fails. The ordering methods compare numerically when both sides parse as doubles, and otherwise
 * use natural ordering.
 */
package com.priviza.android.script;

import java.lang.reflect.Method;

public class ShorthandOperations {

	public static Method getMethod(
		String value ){

		Method result = null;

		// Reflection failures are swallowed, leaving result null for the caller.
		try{
			switch( value ) {
                case "=":
                    result =
                        ShorthandOperations.class.getMethod( "isEqual", Object.class, Object.class );
                    break;
                case "!=":
                    result =
                        ShorthandOperations.class.getMethod( "isNotEqual", Object.class, Object.class );
                    break;
                case ">":
                    result =
                        ShorthandOperations.class.getMethod( "isGreaterThan", Object.class, Object.class );
                    break;
                case "<":
                    result =
                        ShorthandOperations.class.getMethod( "isLessThan", Object.class, Object.class );
                    break;
                case "<=":
                    result =
                        ShorthandOperations.class.getMethod( "isLessThanOrEqual", Object.class, Object.class );
                    break;
                case ">=":
                    result =
                        ShorthandOperations.class.getMethod( "isGreaterThanOrEqual", Object.class, Object.class );
                    break;
                default:
                    break;
            }
		} catch( Throwable t ){}

		return result;
	}

	public static boolean isEqual(
		Object value1,
		Object value2 ){

		// Uses plain Object.equals with no numeric handling, so "1" and "1.0" are unequal even
		// though compare treats them as equal; a null value1 throws.
		return value1.equals( value2 );
	}

	public static boolean isNotEqual(
		Object value1,
		Object value2 ){

		return !value1.equals( value2 );
	}

	public static boolean isGreaterThan(
		Object value1,
		Object value2 ){

		return compare( value1, value2 ) > 0;
	}

	public static boolean isLessThan(
		Object value1,
		Object value2 ){

		return compare( value1, value2 ) < 0;
	}

	public static boolean isLessThanOrEqual(
		Object value1,
		Object value2 ){

		return compare( value1, value2 ) <= 0;
	}

	public static boolean isGreaterThanOrEqual(
		Object value1,
		Object value2 ){

		return compare( value1, value2 ) >= 0;
	}

	/**
	 * Both sides go through String.valueOf before parsing, so "2.50" against "2.5" gives 0. In the
	 * fallback, value1 must be Comparable with value2's type: "apple" against "banana" uses
	 * String.compareTo and is negative, while "abc" against the Integer 5 throws
	 * ClassCastException.
	 */
	@SuppressWarnings( "unchecked" )
	private static int compare(
		Object value1,
		Object value2 ){

		// Script values are text, so numbers compare by value ("10" > "9"), as in StringFunctions.
		try{
			return Double.compare( Double.parseDouble( String.valueOf( value1 ) ), Double.parseDouble( String.valueOf( value2 ) ) );
		} catch( NumberFormatException e ){
			return ( (Comparable<Object>) value1 ).compareTo( value2 );
		}
	}
}
