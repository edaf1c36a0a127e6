package com.priviza.android.form;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.priviza.android.lifecycle.SingleActivityLifecycleCallbacks;

import java.lang.ref.WeakReference;

/**
 * A Loader that watches the Activity of a certain class. It hands its FieldInput to
 * any FieldInputClient started for the same field, and gives the FieldInput back to
 * the form piece once that Activity is resumed again.
 */
public class FieldInputLoader extends Loader<FieldInput> {
	
	/**
	 * Shared with any FieldInputClient opened for the same field, and handed back to the piece on
	 * resume.
	 */
	public final FieldInput fieldInput;
	public final int who;
	/**
	 * Held weakly so a pending loader does not keep the form piece's view alive; the piece may be
	 * gone by the time the activity resumes.
	 */
	public final WeakReference<PieceOfFormViewGroup> pieceRef;
	public final Application.ActivityLifecycleCallbacks callbacks;
	
	public FieldInputLoader(Context context, FieldInput fieldInput, int who, Class<? extends Activity> cls, PieceOfFormViewGroup pieceOfFormViewGroup) {
		super(context);
		this.fieldInput = fieldInput;
		this.who = who;
		pieceRef = new WeakReference<PieceOfFormViewGroup>(pieceOfFormViewGroup);
		callbacks = new FieldInputClientCallbacks(cls);
		Application app = (Application) context.getApplicationContext();
		// Registered on the application, so these callbacks see every activity and stay registered
		// until onMyActivityResumed or onReset removes them.
		app.registerActivityLifecycleCallbacks(callbacks);
	}
	
	@Override
	protected void onReset() {
		super.onReset();
		Application app = (Application) getContext().getApplicationContext();
		app.unregisterActivityLifecycleCallbacks(callbacks);
	}
	
	public class FieldInputClientCallbacks extends SingleActivityLifecycleCallbacks {
		
		public FieldInputClientCallbacks(Class<? extends Activity> cls) {
			super(cls);
		}

		@Override
		public void onMyActivityResumed(Activity activity) {
			// Unregistered first so the hand-back to the piece runs only once per loader.
			activity.getApplication().unregisterActivityLifecycleCallbacks(this);
			LoaderManager.getInstance((LifecycleOwner & ViewModelStoreOwner) activity).destroyLoader(getId());
			
			PieceOfFormViewGroup piece = pieceRef.get();
			if (piece != null) {
				piece.setFieldInput(fieldInput);
			}
		}

		@Override
		public void onOtherActivityCreated(Activity activity, Bundle savedInstanceState) {
			if (activity instanceof FieldInputClient) {
				String fieldName = activity.getIntent().getStringExtra("field_id");
				// Calling equals on the FieldInput's name means a missing "field_id" extra just
				// fails the match instead of throwing.
				if (fieldInput.getName().equals(fieldName)) {
					FieldInputClient client = (FieldInputClient) activity;
					client.onCreateFieldInputClient(fieldInput, who);
				}
			}
		}
	}
}
