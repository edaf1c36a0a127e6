/*
 * Loads an animator class by name through reflection and applies it to a view, either once or on
 * every layout change. It also offers two sliding AnimationProviders that are chosen by a Bundle
 * key. animate asks a CoreUXAnimator for an animator for the view and its parent, and starts the
 * result only if it is an Animator. Any failure is logged and otherwise ignored. The up-down
 * provider runs for 500 ms and the down-up provider for 300 ms.
 */
package com.priviza.android.rumba;

import android.animation.Animator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.priviza.android.coreux.CoreUXAnimator;
import com.priviza.android.logging.Logger;

public class Rumba {
	public static void animate(final View v, String animatorClass) {
		if (TextUtils.isEmpty(animatorClass) || v == null)
			return;

		try {
			CoreUXAnimator a;
			// Short names beginning "rumba." or "animate." are resolved under
			// com.priviza.android. Any other name must be fully qualified.
			if (animatorClass.startsWith("rumba.")
					|| animatorClass.startsWith("animate.")) {
				animatorClass = "com.priviza.android." + animatorClass;
				Class<?> clz = Class.forName(animatorClass);
				// newInstance needs a no-argument constructor it can reach. A class that is not a
				// CoreUXAnimator fails at this cast.
				a = (CoreUXAnimator) clz.newInstance();
			} else {
				Class<?> clz = Class.forName(animatorClass);
				a = (CoreUXAnimator) clz.newInstance();
			}
			// Gravity is passed as 0. The view's parent must be a ViewGroup for this cast to work.
			Object o = a.onCreateAnimator((ViewGroup) v.getParent(), v, 0);
			if (o instanceof Animator) {
				((Animator) o).start();
			}
		} catch (Throwable e) {
			// Catching Throwable covers an unknown class, a failed instantiation or cast, and
			// errors raised inside the animator.
			Logger.getGlobal().log("Rumba -- Animator cannot be created.");
		}

	}

	public static void animateOnLayoutChange(final View v, String animatorClass) {
		// The listener reruns animate on every layout change. This class never removes it, so each
		// call adds another listener.
		v.addOnLayoutChangeListener((view, left, top, right, bottom,
				oldLeft, oldTop, oldRight, oldBottom) -> animate(v, animatorClass));
		// A height above 0 means the view has already been laid out. In that case it animates now
		// instead of waiting for the next layout change.
		if (v.getHeight() > 0) {
			animate(v, animatorClass);
		}
	}

	public static final AnimationProvider upDownProvider = new AnimationProvider() {

		@Override
		public Animation createAnimation(View container, boolean forward) {

			Animation a = null;

			if (forward) {
				// Forward slides up from one parent height below into place, with Y running from
				// 1.0 of the parent to 0.
				a = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_PARENT,
						1.0f, Animation.ABSOLUTE, 0);
				a.setDuration(500);
				a.setInterpolator(new AccelerateInterpolator());

			} else {
				// Reverse slides down by the container's height in pixels, for example 800 px for
				// an 800 px container.
				a = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, container.getHeight());
				a.setDuration(500);
				a.setInterpolator(new AccelerateInterpolator());

			}
			return a;
		}

	};

	public static final AnimationProvider downUpProvider = new AnimationProvider() {

		@Override
		public Animation createAnimation(View container, boolean forward) {

			Animation a = null;

			if (forward) {
				// Forward comes down from one own height above into place. Reverse moves back up
				// by one own height.
				a = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF,
						-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
				a.setDuration(300);
				a.setInterpolator(new AccelerateInterpolator());

			} else {
				a = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF,
						0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
				a.setDuration(300);
				a.setInterpolator(new AccelerateInterpolator());

			}
			return a;
		}

	};

	public static AnimationProvider createAnimationProviderFromBundle(
			Bundle bundle) {
		// A null bundle, a missing "rumba" key or any other value all return null.
		if (bundle != null) {
			String rumba = bundle.getString("rumba");
			if ("down_up".equals(rumba)) {
				return Rumba.downUpProvider;
			} else if ("up_down".equals(rumba)) {
				return Rumba.upDownProvider;
			}
		}
		return null;
	}
}
