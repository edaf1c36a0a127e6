/*
 * Static helpers that expressions call by name through reflection, each taking text read from
 * cursor columns or written literally in the expression. They cover equality and numeric
 * comparison, emptiness and truth tests, checks of whether a date or timestamp has passed, and
 * text transforms.
 */
package com.priviza.android.script;

import android.net.Uri;
import android.text.TextUtils;

import com.priviza.android.logging.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class StringFunctions {

	public static boolean isEqualTo(
		String variable,
		String expected ){

		// variable must not be null.
		return variable.equals( expected );
	}

	public static String allCaps(
		String value )
	{
		return value.toUpperCase();
	}

	public static boolean isEmpty(
		String value ){

		return value == null || value.isEmpty();
	}

	public static boolean isNotEmpty(
		String value ){

		return value != null && !value.isEmpty();
	}

	public static boolean isGreaterThan(
		String value1,
		String value2 ){

		// Text that is not numeric throws NumberFormatException.
		return Double.parseDouble( value1 ) > Double.parseDouble( value2 );
	}

	public static boolean isLessThan(
		String value1,
		String value2 ){

		return Double.parseDouble( value1 ) < Double.parseDouble( value2 );
	}

	/**
	 * Digit-only text is true when it is positive, so "0" is false and "007" is true; otherwise
	 * only the exact "true" counts, making "TRUE" and "yes" false. Digit strings beyond int range
	 * throw NumberFormatException.
	 */
	public static boolean isTrue(
		String value ){

		boolean result = false;

		if( !TextUtils.isEmpty( value ) && TextUtils.isDigitsOnly( value ) ){
			result = Integer.parseInt( value ) > 0;
		} else {
			result = "true".equals( value );
		}

		return result;
	}

	public static boolean hasDatePass(
		final String value,
		final String patternOf ){

		// The pattern is applied in the default locale; unparseable text leaves the result false.
		final SimpleDateFormat formatter = new SimpleDateFormat( patternOf, Locale.getDefault() );
		final Calendar now = Calendar.getInstance();

		boolean result = false;

		try{
			now.setTime( formatter.parse( value ) );
			result = now.getTime().before( new Date() );
		} catch( ParseException e ){}

		return result;
	}

	/**
	 * value is a count of units and patternOf is the milliseconds per unit: "120" with "1000"
	 * gives 120000 ms after the epoch, which is in the past, so the result is true. An empty value
	 * gives false, and non-numeric text throws.
	 */
	public static boolean hasDatePassInMillis(
		final String value,
		final String patternOf ){

		final Calendar now = Calendar.getInstance();
		boolean result = false;

		if( !TextUtils.isEmpty( value ) ){
			now.setTimeInMillis( Long.parseLong( value ) * Integer.parseInt( patternOf ) );
			result = now.getTime().before( new Date() );
		}

		return result;
	}

	/**
	 * Same computation, but true only when that instant lies after the current time.
	 */
	public static boolean hasNotDatePassInMillis(
		String value,
		String patternOf ){

		final Calendar now = Calendar.getInstance();
		boolean result = false;

		if( !TextUtils.isEmpty( value ) ){
			now.setTimeInMillis( Long.parseLong( value ) * Integer.parseInt( patternOf ) );
			result = now.getTime().after( new Date() );
		}

		return result;
	}

	public static boolean hasPrefix(
		Object value,
		String patternOf ){

		// A null value becomes the text "null" before the prefix test.
		return String.valueOf( value ).startsWith( patternOf );
	}

	/**
	 * Returns the last path segment, so "a/b/c.txt" gives "c.txt"; if parsing throws, the error is
	 * logged and the input is returned unchanged.
	 */
	public static String lastSegmentOf(
		String value ) {

		String filenameFromUrl = value;

		try{
			filenameFromUrl = Uri.parse( filenameFromUrl ).getLastPathSegment();
		} catch( Throwable t ) {
			Logger.getGlobal().log( "Error executing lastSegmentOf(...)", t );
		}

		return filenameFromUrl;
	}
}
