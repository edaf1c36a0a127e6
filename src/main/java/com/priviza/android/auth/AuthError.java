/*
 * Exception carrying a cursor that describes the error. The no-arg form wraps an empty cursor; the
 * message form wraps a cursor built over the JSON object {"message": message}. Both forms are
 * wrapped in AuthErrorCursor, so consumers can ask the cursor for its error.
 */
package com.priviza.android.auth;

import android.database.Cursor;
import android.database.CursorWrapper;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.cursor.ErrorCursor;
import com.priviza.android.net.DataAccessorCursor;
import com.priviza.android.net.JSONDataAccessor;

import org.json.JSONObject;

public class AuthError extends Exception {
    public Cursor cursor;

	public AuthError() {
    	cursor = new AuthErrorCursor(ViewGroupUtilsApi14.emptyCursor());
	}

	public AuthError(String message) {
        JSONObject errorData = new JSONObject();
        // The key is a constant and the value a string, so put has no failing case here; a null
        // message leaves the key out.
        try {
            errorData.put("message", message);
        } catch (Throwable e) {
            // ignored
        }
        JSONDataAccessor dataAccessor = new JSONDataAccessor(errorData);
        DataAccessorCursor newCursor = new DataAccessorCursor(dataAccessor);
        cursor = new AuthErrorCursor(newCursor);
	}
	
	public static class AuthErrorCursor extends CursorWrapper implements ErrorCursor {
		public AuthErrorCursor(Cursor cursor) {
			super(cursor);
		}

		@Override
		public Throwable getError() {
			// Each call builds a new no-arg AuthError, so the message of the exception that
			// created this cursor is not carried over.
			return new AuthError();
		}
	}
}
