/*
 * Wraps an IOException as a submit failure, keeping its message and cause.
 */
package com.priviza.android.form;

import java.io.IOException;

public class SubmitFailureException extends IOException
{
	public SubmitFailureException(IOException ioe)
	{
		super(ioe.getMessage(), ioe);
	}
}
