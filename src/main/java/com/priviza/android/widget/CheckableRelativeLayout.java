/*
 * A RelativeLayout that treats a click anywhere on it as a check toggle, keeps one child
 * CompoundButton in sync with its checked state, and can collapse so that only one chosen child
 * stays visible. Each constructor installs an internal click listener that toggles the state and
 * then forwards the click to the listener stored by setOnClickListener. A compound button must be
 * added before anything draws or checks the layout.
 */
package com.priviza.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.priviza.android.R;

/**
 * A relative layout that toggles its compound button when clicked and can collapse down to a
 * single child view.
 */
public class CheckableRelativeLayout extends RelativeLayout implements Collapsible,Checkable {

	public CheckableRelativeLayout(Context context) {
		super(context);

		// The override of setOnClickListener only stores the listener, so the internal one must be
		// set through super; it toggles first, so the stored listener sees the new state.
		super.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				toggle();

				if(listener != null){
					listener.onClick(v);
				}
				invalidate();
			}
		});

		// Used by dispatchDraw to fade a collapsed, unchecked layout.
		paint.setColor(0xaaffffff); // semi-transparent white.

		init(context, null);
	}

	public CheckableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		super.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				toggle();

				if(listener != null){
					listener.onClick(v);
				}
				invalidate();
			}
		});

		paint.setColor(0xaaffffff); // semi-transparent white.

		init(context, attrs);
	}

	public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		super.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				toggle();

				if(listener != null){
					listener.onClick(v);
				}
				invalidate();
			}
		});

		paint.setColor(0xaaffffff); // semi-transparent white.

		init(context, attrs);
	}

	/**
	 * Checked bit.
	 */
	public boolean checked;

	public CompoundButton button;
	public int collapsedViewId;

	public final void init(Context context, AttributeSet attrs){

		// Reads the collapsedView attribute; if it is missing, the id is 0 and collapse hides
		// every child. The finally block recycles the array even when the read throws.
		TypedArray a = context.getTheme().obtainStyledAttributes(
				attrs,
				R.styleable.CheckableRelativeLayout,
				0, 0);
		try {
			collapsedViewId = a.getResourceId(R.styleable.CheckableRelativeLayout_collapsedView,0);
		} finally {
			a.recycle();
		}
	}

	/**
	 * Adds a single compound button.
	 */
	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		// The child is added before the check, so a second CompoundButton is already attached when
		// the exception is thrown.
		super.addView(child, params);

		if(child instanceof CompoundButton){
			if(button != null){
				throw new RuntimeException("Compound button already set.");
			}
			button = (CompoundButton) child;
		}
	}

	public boolean isCollapsed;
	public Rect expandBounds = new Rect();
	public Rect collapsedBounds = new Rect();
	public Paint paint = new Paint();

	@Override
	public void dispatchDraw(Canvas canvas){
		super.dispatchDraw(canvas);


		// Uses the button's own state, not the checked field, and needs the button to be set.
		if(!button.isChecked()){
			if(isCollapsed){
				canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
			}
		}

	}

	@Override
	public void collapse() {
		if(!isCollapsed) {
			isCollapsed = true;

			// Records the full size before hiding children, so getExpandedBounds returns the size
			// the layout had before it collapsed.
			expandBounds.set(0, 0, getWidth(), getHeight());

			for(int i=0; i<getChildCount(); i++){
				View child = getChildAt(i);
				// Children without an id (NO_ID, -1) never match, so they are hidden too.
				if(child.getId() != collapsedViewId) {
					child.setVisibility(INVISIBLE);
				}
			}
		}
	}

	@Override
	public void expand() {
		if(isCollapsed) {
			isCollapsed = false;

			for(int i=0; i<getChildCount(); i++){
				View child = getChildAt(i);
				child.setVisibility(VISIBLE);
			}
		}
	}

	/**
	 * Returning true keeps all touches away from the children, including the button, so only the
	 * layout's click handling toggles it.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercept the events.
		return true;
	}

	@Override
	public Rect getCollapsedBounds() {
		// The layout params must be MarginLayoutParams, or this cast throws.
		MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
		if(collapsedViewId > 0) {
			View collapsedView = findViewById(collapsedViewId);
			// For example, a 48-wide collapsed view with margins 8+8 and padding 4+4 gives a width
			// of 72; the height adds the vertical margins and padding in the same way. The same
			// Rect is reused and returned on each call.
			collapsedBounds.set(0, 0,
					collapsedView.getWidth() + params.leftMargin + params.rightMargin + getPaddingLeft() + getPaddingRight(),
					collapsedView.getHeight() + params.topMargin + params.bottomMargin + getPaddingBottom() + getPaddingTop());
		} else {
			// With no collapsed view, the width is 0 and the height is the current height plus the
			// vertical margins.
			collapsedBounds.set(0, 0, 0,getHeight() + params.topMargin + params.bottomMargin);
		}
		return collapsedBounds;
	}

	@Override
	public Rect getExpandedBounds() {
		return expandBounds;
	}

	/**
	 * @return the textview if there is one, null otherwise.
	 */
	@Nullable
	public TextView getTextView(){
		View textView = findViewById(R.id.text);
		if(textView instanceof TextView){
			return (TextView)textView;
		}
		return null;
	}


	public OnClickListener listener;

	@Override
	public void setOnClickListener(OnClickListener l){
		this.listener = l;
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		// Acts only on a real change, so the button, the selected state and the redraw follow the
		// field; a missing button fails here.
		if(checked != this.checked){
			this.checked = checked;
			button.setChecked(checked);
			setSelected(checked);
			invalidate(); // re-draws the selector.
		}
	}

	/**
	 * Flips the checked state.
	 */
	@Override
	public void toggle() {
		setChecked(!this.checked);
	}

	public void setText(String s){
		// Looks up the child with id text each time; if there is none, or it is not a TextView,
		// nothing happens.
		View text = findViewById(R.id.text);
		if(text instanceof TextView){
			((TextView)text).setText(s);
		}
	}
}
