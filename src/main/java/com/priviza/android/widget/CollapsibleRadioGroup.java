/*
 * Makes a RadioGroup that a parent CollapsibleGroup can fold away, so its choices are shown
 * through a Spinner instead. setSpinner, called from CollapsibleGroup.onFinishInflate, binds
 * adapter and itemSelectedListener. These present each child button's text as a row and check the
 * button whose id matches the chosen row. collapse hides every button and moves the Spinner to the
 * checked one; expand shows the buttons again.
 */
package com.priviza.android.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

public class CollapsibleRadioGroup extends RadioGroup implements Collapsible {
    
    /**
     * Rows map one to one onto child buttons by index. The casts assume every child is a
     * CompoundButton and that spinnerItemLayout has a TextView root.
     */
    public BaseAdapter adapter = new BaseAdapter() {
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) convertView;
            
            // A recycled row is reused. Otherwise spinnerItemLayout is inflated, so setSpinner
            // must have set it first.
            if (textView == null) {
                textView = (TextView) LayoutInflater.from(getContext())
                        .inflate(spinnerItemLayout, parent, false);
            }
            
            textView.setText(((CompoundButton) getChildAt(position)).getText().toString());
            return textView;
        }
        
        @Override
        public long getItemId(int position) {
            // Returning the child's view id lets onItemSelected pass it straight to check.
            return getChildAt(position).getId();
        }
        
        @Override
        public Object getItem(int position) {
            return ((CompoundButton) getChildAt(position)).getText().toString();
        }
        
        @Override
        public int getCount() {
            return getChildCount();
        }
    };
    
    public AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        
        @Override
        public void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {
            // Picking a Spinner row checks the matching radio button by its view id.
            check((int) id);
        }
        
        @Override
        public void onNothingSelected(AdapterView<?> spn) {
        }
    };
    
    public Rect rect = new Rect();
    public int spinnerItemLayout;
    
    public boolean isCollapsed;
    
    public Rect expandBounds = new Rect();
    public Spinner spinner;
    
    void setSpinner(Spinner spinner, int spinnerItemLayout) {
        
        this.spinnerItemLayout = spinnerItemLayout;
        
        this.spinner = spinner;
     
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(itemSelectedListener);
        
    }
    
    public CollapsibleRadioGroup(Context context) {
        super(context);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCollapsed) {
                } else {
                }
            }
        });
    }
    
    public CollapsibleRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCollapsed) {
                } else {
                }
            }
        });
    }
    
    @Override
    public void collapse() {
        if (isCollapsed)
            return;
        
        isCollapsed = true;
        
        // The size is captured before the buttons are hidden; the parent's expand restacks with
        // it.
        expandBounds.set(0, 0, getWidth(), getHeight());
        
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(GONE);
        }
        
        if (spinner != null) {
            // The listener is detached around setSelection so that syncing the Spinner to the
            // checked button does not call check back into this group.
            spinner.setOnItemSelectedListener(null);
            spinner.setSelection(indexOfChild(findViewById(getCheckedRadioButtonId())));
            spinner.setOnItemSelectedListener(itemSelectedListener);
        }
        
    }
    
    @Override
    public void expand() {
        
        if (!isCollapsed)
            return;
        
        isCollapsed = false;
        
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(VISIBLE);
        }
        
    }
    
    @Override
    public Rect getCollapsedBounds() {
        // Always zero-size, which makes a parent CollapsibleGroup hide this group as INVISIBLE
        // instead of placing it in the strip.
        rect.set(0, 0, 0, 0);
        return rect;
    }
    
    @Override
    public Rect getExpandedBounds() {
        return expandBounds;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        
        // While collapsed, every touch is intercepted, so the hidden buttons receive none.
        return isCollapsed || super.onInterceptTouchEvent(ev);
    }
    
}
