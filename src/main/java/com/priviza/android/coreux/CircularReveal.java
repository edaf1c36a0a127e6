/*
 * Shows and hides a view with a circular reveal centred on a second, source view, tracking the
 * current state in showing. toggle flips that flag first and then runs either the expanding
 * animation or hide. Each finished animation reports the resulting state to the optional listener.
 */
package com.priviza.android.coreux;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewAnimationUtils;

import androidx.annotation.NonNull;

public class CircularReveal {
	public interface Listener {
		void onComplete(boolean showing);
	}

	@NonNull
	public final View view,source;
	public Listener listener;
	public boolean showing;

	public CircularReveal(@NonNull View view, @NonNull View source) {
		this.view = view;
		this.source = source;
	}

	/**
	 * Centre of source from its x position plus half its width, truncated to whole pixels; for
	 * example, x 100 and width 50 give 125.
	 */
	public final int getCenterX() {
		return (int) (this.source.getX() + (this.source.getWidth() / 2));
	}

	public final int getCenterY() {
		return (int) (this.source.getY() + (this.source.getHeight() / 2));
	}

	public void hide() {
		this.showing = false;

		int cx = this.getCenterX();
		int cy = this.getCenterY();

		// The radius is the view's diagonal, so 300 by 400 gives 500, which covers the view from
		// any point inside it.
		float finalRadius = (float) Math.hypot(this.view.getWidth(), this.view.getHeight());
		Animator anim = ViewAnimationUtils.createCircularReveal(
			this.view, cx, cy, finalRadius, 0f);
		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// If toggle showed the view again before this hide finished, the view stays
				// visible and no hidden callback fires.
				if (CircularReveal.this.showing) {
					return;
				}

				// make the view invisible when the animation is done
				CircularReveal.this.view.setVisibility(View.INVISIBLE);
				CircularReveal.this.view.invalidate();

				if (CircularReveal.this.listener != null) {
					CircularReveal.this.listener.onComplete(false);
				}
			}
		});
		anim.start();
	}

	public boolean isShowing() {
		return this.showing;
	}

	public void toggle() {
		this.showing = !this.showing;
		if (this.showing) {
			int cx = this.getCenterX();
			int cy = this.getCenterY();

			float finalRadius = (float) Math.hypot(this.view.getWidth(), this.view.getHeight());
			Animator anim =
				ViewAnimationUtils.createCircularReveal(this.view, cx, cy, 0f, finalRadius);
			anim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					if (CircularReveal.this.listener != null) {
						CircularReveal.this.listener.onComplete(true);
					}
				}
			});

			//make the view visible and start the animation
			this.view.setVisibility(View.VISIBLE);
			anim.start();
		} else {
			this.hide();
		}
	}
}
