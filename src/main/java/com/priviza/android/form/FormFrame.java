package com.priviza.android.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * A FrameLayout that acts as a form piece. It exposes a DataAdapter, which defaults to a Mirror,
 * and a change listener that is never null. It uses its own LayoutParams type, converting foreign
 * params on the way in and turning RelativeLayout parent rules into gravity. setFieldInput ignores
 * its argument.
 */
public abstract class FormFrame<T> extends FrameLayout implements PieceOfFormViewGroup {
	public DataAdapter<T> adapter = new DataAdapter.Mirror<T>();
	/**
	 * setOnDataChangedListener swaps null for SIMPLE, so this field is never null.
	 */
	private OnFormDataChangedListener onDataChangedListener = OnFormDataChangedListener.SIMPLE;
	
	public FormFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public DataAdapter getDataAdapter() {
		return adapter;
	}
	
	@Override
	public boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
		// Only this class's own LayoutParams pass, so children with other params are converted by
		// generateLayoutParams(p).
		return p instanceof LayoutParams;
	}
	
	@Override
	public LayoutParams generateDefaultLayoutParams() {
		// Children without params fill the frame in both directions.
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
	
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new FormFrame.LayoutParams(getContext(), attrs);
	}
	
	@Override
	public ViewGroup.LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams p) {
		// The order matters. FormFrame params are also FrameLayout params, and both FrameLayout
		// and RelativeLayout params extend MarginLayoutParams, so the most specific types are
		// tested first and margins are kept.
		if (p instanceof LayoutParams) {
			return new LayoutParams((LayoutParams) p);
		} else if (p instanceof FrameLayout.LayoutParams) {
			return new LayoutParams((FrameLayout.LayoutParams) p);
		} else if (p instanceof RelativeLayout.LayoutParams) {
			return new LayoutParams((RelativeLayout.LayoutParams) p);
		} else if (p instanceof ViewGroup.MarginLayoutParams) {
			return new LayoutParams((ViewGroup.MarginLayoutParams) p);
		}
		return new LayoutParams(p);
	}
	
	public static class LayoutParams extends FrameLayout.LayoutParams {
		public LayoutParams(android.view.ViewGroup.LayoutParams source) {
			super(source);
		}
		
		public LayoutParams(int width, int height) {
			super(width, height);
		}
		
		public LayoutParams(FrameLayout.LayoutParams source) {
			super(source);
		}

		public LayoutParams(ViewGroup.MarginLayoutParams source) {
	        super(source);
	    }
		
		/** Translates the parent-relative RelativeLayout rules into gravity. */
		public LayoutParams(RelativeLayout.LayoutParams source) {
			super(source);
			int[] rules = source.getRules();
			int rule = 0;
			// Example: centerInParent plus alignParentBottom gives CENTER | BOTTOM.
			if (rules[RelativeLayout.CENTER_HORIZONTAL] == RelativeLayout.TRUE) {
				rule = rule | Gravity.CENTER_HORIZONTAL;
			}
			if (rules[RelativeLayout.CENTER_VERTICAL] == RelativeLayout.TRUE) {
				rule = rule | Gravity.CENTER_VERTICAL;
			}
			if (rules[RelativeLayout.CENTER_IN_PARENT] == RelativeLayout.TRUE) {
				rule = rule | Gravity.CENTER;
			}
			if (rules[RelativeLayout.ALIGN_PARENT_LEFT] == RelativeLayout.TRUE) {
				rule = rule | Gravity.LEFT;
			}
			if (rules[RelativeLayout.ALIGN_PARENT_TOP] == RelativeLayout.TRUE) {
				rule = rule | Gravity.TOP;
			}
			if (rules[RelativeLayout.ALIGN_PARENT_RIGHT] == RelativeLayout.TRUE) {
				rule = rule | Gravity.RIGHT;
			}
			if (rules[RelativeLayout.ALIGN_PARENT_BOTTOM] == RelativeLayout.TRUE) {
				rule = rule | Gravity.BOTTOM;
			}
			// Rules that are absent add nothing, so with no matching rule the gravity becomes 0.
			gravity = rule;
		}
		
		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);  
		}
	}

	@Override
	public void setOnDataChangedListener(OnFormDataChangedListener listener) {
		this.onDataChangedListener = listener != null ? listener : OnFormDataChangedListener.SIMPLE;
	}
	
	@Override
	public void setFieldInput(FieldInput input) {
	}
}
