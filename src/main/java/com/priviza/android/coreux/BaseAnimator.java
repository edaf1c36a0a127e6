/*
 * Gives CoreUXAnimator implementations a setDuration that ignores its argument.
 */
package com.priviza.android.coreux;

public abstract class BaseAnimator
	implements CoreUXAnimator
{
	@Override
	public void setDuration(long duration) {}
}
