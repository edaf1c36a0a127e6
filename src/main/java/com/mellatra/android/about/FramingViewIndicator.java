/*
 * Page indicator that stacks its children on top of each other, the way a frame layout does,
 * instead of in a row. onMeasure binds each child to its index and then measures like a frame. It
 * sizes to the largest child plus margins and padding, then measures match-parent children again
 * when this view's size was not exact. onLayout places each visible child by gravity inside the
 * padding and then refreshes selection. Only FramingViewLayoutParams pass checkLayoutParams, and
 * every generate method builds that type from defaultChildParams.
 */
package com.mellatra.android.about;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fuzz.indicator.CutoutViewIndicator;
import com.fuzz.indicator.CutoutViewLayoutParams;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FramingViewIndicator extends CutoutViewIndicator {
	
	@SuppressWarnings("SpellCheckingInspection")
	public List<View> matchParentChildren = new ArrayList<>();
	
	public FramingViewIndicator(Context context) {
		super(context);
	}
	
	public FramingViewIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FramingViewIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public FramingViewIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	@Override
	public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Any other params type fails this check, so ViewGroup converts it through
		// generateLayoutParams when the child is added.
		return p instanceof FramingViewLayoutParams;
	}
	
	@Override
	public CutoutViewLayoutParams generateDefaultLayoutParams() {
		return new FramingViewLayoutParams(defaultChildParams);
	}
	
	@Override
	public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new FramingViewLayoutParams(getContext(), attrs, defaultChildParams);
	}
	
	@Override
	public LinearLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new FramingViewLayoutParams(CutoutViewLayoutParams.createFrom(p, defaultChildParams));
	}
	
	@SuppressLint("RtlHardcoded")
	public void frameLayoutOnLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();
		
		final int parentLeft = getPaddingLeft();
		final int parentRight = r - l - getPaddingRight();
		
		final int parentTop = getPaddingTop();
		final int parentBottom = b - t - getPaddingBottom();
		
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
				
				final int width = child.getMeasuredWidth();
				final int height = child.getMeasuredHeight();
				
				int childLeft;
				int childTop;
				int gravity = lp.gravity;
				
				ViewGroup.LayoutParams selfLp = getLayoutParams();
				// A child gravity of -1 means none was set. It falls back to CENTER, or to a
				// public int "gravity" field found by reflection on this view's own layout params;
				// any failure in that lookup keeps CENTER.
				if (gravity == -1 && selfLp != null) {
					gravity = Gravity.CENTER;
					try {
						Class<? extends ViewGroup.LayoutParams> selfLpClass = selfLp.getClass();
						Field field = selfLpClass.getField("gravity");
						int gravityCandidate = field.getInt(selfLp);
						gravity = gravityCandidate;
					} catch (Exception none) {
						// nothing sensible to do
					}
				}
				
				final int layoutDirection = getLayoutDirection();
				// Horizontal placement uses absolute gravity so that start and end resolve by
				// layout direction. Vertical placement reads the gravity bits directly.
				final int absoluteGravity = Gravity.getAbsoluteGravity(gravity, layoutDirection);
				final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
				
				switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
					case Gravity.CENTER_HORIZONTAL:
						// Example: parentLeft 10, parentRight 210, width 50, margins 0 gives
						// childLeft = 10 + (200 - 50) / 2 = 85.
						childLeft = parentLeft + (parentRight - parentLeft - width) / 2 +
								lp.leftMargin - lp.rightMargin;
						break;
					case Gravity.RIGHT:
						childLeft = parentRight - width - lp.rightMargin;
						break;
					case Gravity.LEFT:
					default:
						childLeft = parentLeft + lp.leftMargin;
				}
				
				switch (verticalGravity) {
					case Gravity.TOP:
						childTop = parentTop + lp.topMargin;
						break;
					case Gravity.CENTER_VERTICAL:
						childTop = parentTop + (parentBottom - parentTop - height) / 2 +
								lp.topMargin - lp.bottomMargin;
						break;
					case Gravity.BOTTOM:
						childTop = parentBottom - height - lp.bottomMargin;
						break;
					default:
						childTop = parentTop + lp.topMargin;
				}
				
				child.layout(childLeft, childTop, childLeft + width, childTop + height);
			}
		}
	}
	
	public void frameLayoutOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getChildCount();
		
		// Match-parent children need another pass only when at least one dimension was not fixed,
		// since their first measure did not know this view's final size.
		final boolean measureMatchParentChildren =
				MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY ||
						MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY;
		matchParentChildren.clear();
		
		int maxHeight = 0;
		int maxWidth = 0;
		int childState = 0;
		
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
				final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child
						.getLayoutParams();
				maxWidth = Math.max(maxWidth,
						child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
				maxHeight = Math.max(maxHeight,
						child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
				// Collects the too-small state flags of the children, and passes them on to
				// resolveSizeAndState below.
				childState = LinearLayout.combineMeasuredStates(childState, child.getMeasuredState());
				if (measureMatchParentChildren) {
					if (lp.width == LayoutParams.MATCH_PARENT ||
							lp.height == LayoutParams.MATCH_PARENT) {
						matchParentChildren.add(child);
					}
				}
			}
		}
		
		maxWidth += getPaddingStart() + getPaddingEnd();
		maxHeight += getPaddingTop() + getPaddingBottom();
		
		// Check against our minimum height and width
		int width = Math.max(maxWidth, getSuggestedMinimumWidth());
		int height = Math.max(maxHeight, getSuggestedMinimumHeight());
		
		// Check against our foreground's minimum height and width
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			final Drawable drawable = getForeground();
			if (drawable != null) {
				width = Math.max(width, drawable.getMinimumWidth());
				height = Math.max(height, drawable.getMinimumHeight());
			}
		}
		
		setMeasuredDimension(
				LinearLayout.resolveSizeAndState(width, widthMeasureSpec, childState),
				LinearLayout.resolveSizeAndState(height, heightMeasureSpec,
						childState << MEASURED_HEIGHT_STATE_SHIFT));
		
		int matchParentChildrenCount = matchParentChildren.size();
		// With only one match-parent child, no second measure is made.
		if (matchParentChildrenCount > 1) {
			for (int i = 0; i < matchParentChildrenCount; i++) {
				final View child = matchParentChildren.get(i);
				final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
				
				final int childWidthMeasureSpec;
				if (lp.width == LayoutParams.MATCH_PARENT) {
					// Example: measured width 300, padding 10 + 10, margins 5 + 5 gives an exact
					// 270; a negative result is clamped to 0.
					final int width2 = Math.max(0, getMeasuredWidth() - getPaddingStart() - getPaddingEnd() - lp.leftMargin - lp.rightMargin);
					childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width2, MeasureSpec.EXACTLY);
				} else {
					childWidthMeasureSpec = LinearLayout.getChildMeasureSpec(widthMeasureSpec,
							getPaddingStart() + getPaddingEnd() + lp.leftMargin + lp.rightMargin,
							lp.width);
				}
				
				final int childHeightMeasureSpec;
				if (lp.height == LayoutParams.MATCH_PARENT) {
					final int height2 = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin);
					childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height2, MeasureSpec.EXACTLY);
				} else {
					childHeightMeasureSpec = LinearLayout.getChildMeasureSpec(heightMeasureSpec,
							getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin,
							lp.height);
				}
				
				child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
			}
		}
	}
	
	@Override
	public void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
		final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
		
		int width = getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin;
		int height = getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed;
		
		final int childWidthMeasureSpec =
				LinearLayout.getChildMeasureSpec(parentWidthMeasureSpec, width, lp.width);
		final int childHeightMeasureSpec =
				LinearLayout.getChildMeasureSpec(parentHeightMeasureSpec, height, lp.height);
		
		child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
	}
	
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		frameLayoutOnLayout(changed, l, t, r, b);
		
		// Selection is refreshed after the children are placed, on every layout pass.
		ensureOnlyCurrentItemsSelected();
	}


	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// In edit mode, the data-set observer is fired on every measure pass before children are
		// bound.
		if (isInEditMode()) {
			dataSetObserver.onChanged();
		}
		int count = getChildCount();
		
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Each child is bound to its index before the frame-style measure, so the sizes match
			// the current content.
			bindChild(i, child);
		}
		
		frameLayoutOnMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
