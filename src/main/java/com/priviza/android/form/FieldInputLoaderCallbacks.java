/*
 * Supplies a LoaderManager with a FieldInputLoader for one FieldInput. The loader is built from
 * the application context and from the class of the context passed in, so it can follow that
 * activity. Finished loads and resets are ignored.
 */
package com.priviza.android.form;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.lang.ref.WeakReference;

public class FieldInputLoaderCallbacks implements LoaderManager.LoaderCallbacks<FieldInput> {
	
	public final Context context;
	public final FieldInput fieldInput;
	public final WeakReference<PieceOfFormViewGroup> pieceRef;
	public final Class callingCls;
	
	public FieldInputLoaderCallbacks(Context context, FieldInput fieldInput, PieceOfFormViewGroup pieceRef) {
		this.context = context.getApplicationContext();
		this.fieldInput = fieldInput;
		this.pieceRef = new WeakReference<PieceOfFormViewGroup>(pieceRef);
		// The constructor parameter shadows the field, so this is the class of the caller's own
		// context (typically an activity), not of the application context stored above.
		callingCls = context.getClass();
	}
	
	@Override
	public Loader<FieldInput> onCreateLoader(final int id, Bundle args) {
		// The who value is always 0. The piece is read from the weak reference only now, so the
		// loader gets null if the piece has already been collected.
		return new FieldInputLoader(context, fieldInput, 0, callingCls, pieceRef.get());
	}
	
	@Override
	public void onLoadFinished(Loader<FieldInput> loader, FieldInput data) {
	}
	
	@Override
	public void onLoaderReset(Loader<FieldInput> loader) {
	}
}
