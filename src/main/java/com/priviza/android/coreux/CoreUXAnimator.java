/*
 * Contract for animators that accept a duration, may build an animator object for a view in a
 * container by id, and can optionally set up on creation.
 */
package com.priviza.android.coreux;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface CoreUXAnimator {
	default void onCreate(@NonNull Context context, @Nullable Bundle savedInstanceState) {}
	void setDuration(long duration);
	@Nullable
	Object onCreateAnimator(@NonNull ViewGroup container,
		@NonNull View view,
		int id);
}
