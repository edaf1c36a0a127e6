/*
 * Implements a form field whose value is an image rather than typed text. Inflation finds the
 * label, info text, text box and icons and, when an image id is set, the ImageView or ImageViewer
 * that shows the picture. Tapping the picker icon starts ImagePickerActivity with this instance's
 * action string, and the activity broadcasts the chosen Uri back through LocalBroadcastManager
 * under that action. The receiver stores the Uri in the FieldInput, updates the picture and
 * notifies the data change listener. setFieldInput, setValue and setDataAdapter keep the text
 * adapter and the FieldInput in step, and setMayRequestAttention switches between view and edit
 * presentation.
 */
package com.priviza.android.form;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.R;
import com.priviza.android.cursor.CursorAware;
import com.priviza.android.logging.Logger;
import com.priviza.android.net.MapDataAccessor;
import com.priviza.android.widget.ImageViewer;

import java.util.ArrayList;
import java.util.List;

/**
 * A version of FormRelative that shows a selectable image instead of
 * editable text.
 */
public class ImageInputLayout
    extends FormRelative<String> implements PieceOfFormViewGroup, AttentionSeeking,
        CursorAware, FieldInputHolder, DistinctTransportValue, FormSecurityPolicy,
        DecentFormContract, TextViewProxy {
    /**
     * Broadcast identifier to identify this specific FormLayout instance
     */
    public String action;
    
    /**
     * Attention state set by setRequestAttention and reported by hasAttention; the click listeners
     * installed in init toggle it.
     */
    public boolean attractAttention;
    
    /**
     * Defaults to "image"; a data_type attribute read in init, or a call to setDataInputType,
     * replaces it, and selfInflate puts it in its inflation-failure log message.
     */
    public String dataType = "image";
    
    /**
     * Text that's appropriately transformed for flexible form input
     */
    public TextFrameLayout editText;
    
    /**
     * An optional info text displayed with the field
     */
    public TextView info;

    /**
     * A reference to an image that is replaced with the selected one.
     */
    public ImageView image;
    
    /**
     * A reference to an image viewer for one or more images
     */
    public ImageViewer imageViewer;
    
    /**
     * The id of the {@link #imageViewer} or {@link #image}.
     */
    public @IdRes int imageId;
    
    /**
     * The application defines the values - resource IDs - for the right and
     * cancel icons.
     */
    public @DrawableRes int rightIconResId, cancelIconResId;
    
    /**
     * Force the right icon to appear in the correct Z order
     */
    public int indexOfRightIcon;

    /**
     * A reference for implementation of DecentForm
     */
    public ImageView leftIcon, rightIcon;
    
    /**
     * An optional label for the field
     */
    public TextView label;

    /**
     * Whether associated editable controls can be updated
     */
    public boolean mayEdit;

    /**
     * Whether this field is in error
     */
    public FormValidation validation;
    
    /**
     * A cursor aware list ensures that its contents get data when the
     * manager wants to simplify data flow
     */
    public List<CursorAware> cursorAwareList;
    
    /**
     * Whether the info text should show in edit mode
     */
    public boolean showInfoInEditMode;
    
    /**
     * Created on the first setupBroadcastReceiver call and registered for action; while it is null
     * the attach and detach hooks do nothing.
     */
    public BroadcastReceiver uriReceiver;

    /**
     * Each constructor hands R.style.DiscreteForm to the superclass but passes 0 as defStyleRes to
     * init, so attribute lookup there uses only attrs and defStyleAttr.
     */
    public ImageInputLayout(Context context) {
        super(context, null, 0, R.style.DiscreteForm);
        init(context, null, 0, 0);
    }

    public ImageInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0, R.style.DiscreteForm);
        init(context, attrs, 0, 0);
    }

    public ImageInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, R.style.DiscreteForm);
        init(context, attrs, defStyleAttr, 0);
    }

    /**
     * Calls super first so the child is attached, then records CursorAware children, creating the
     * list on first use. With an image id set, it searches the child and its descendants for that
     * id: an ImageView makes the right icon open the picker, and an ImageViewer makes the left
     * icon do so. selfInflate assigns the icons only after inflating, so this wiring happens only
     * for children added once an icon is known.
     */
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        if (child instanceof CursorAware) {
            CursorAware cursorAware = (CursorAware) child;
            if (cursorAwareList == null)
                cursorAwareList = new ArrayList<CursorAware>();
            cursorAwareList.add(cursorAware);
        }
        if (imageId != 0) {
            View result = child.findViewById(imageId);
            if (result instanceof ImageView) {
                image = (ImageView) result;
                if (rightIcon != null) {
                    rightIcon.setOnClickListener(v -> ImagePickerActivity.launch(v.getContext(), action));
                }
            } else if (result instanceof ImageViewer) {
                imageViewer = (ImageViewer) result;
                if (leftIcon != null) {
                    leftIcon.setOnClickListener(v -> ImagePickerActivity.launch(v.getContext(), action));
                }
            }
        }
    }
    
    @Override
    public void applyOverride() {
        editText.overrideIds(this);
    }
    
    /**
     * Swaps the right icon with the last child so it is drawn last, on top. For example, with
     * childCount 4 and indexOfRightIcon 1, drawingPosition 1 gives 3, drawingPosition 3 gives 1,
     * and the rest are unchanged.
     * This only applies once setChildrenDrawingOrderEnabled(true) has been called.
     */
    @Override
    public int getChildDrawingOrder(int childCount, int drawingPosition) {
        // The swap applies only when an image id is configured; otherwise children draw in their
        // natural order.
        if (imageId != 0) {
            if (indexOfRightIcon == drawingPosition)
                return childCount-1;
            if (drawingPosition == childCount-1)
                return indexOfRightIcon;
            return drawingPosition;
        }
        return drawingPosition;
    }

    @Override
    public String getDataInputType() {
        return dataType;
    }

    @Override
    public FieldInput getInput() {
        return input;
    }
    
    @Override
    public String getText() {
        return editText.getText();
    }

    @Override
    public final FormValidation getValidation() {
        return validation;
    }
    
    @Override
    public boolean hasAttention() {
        return attractAttention;
    }

    /**
     * Reads the FormItemLayout attributes, inflates through selfInflate, then sets icon images,
     * click handling, visibility and the broadcast action. Recycling in finally releases the
     * TypedArray even if configuration throws.
     */
    public void init(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.FormItemLayout, defStyle, defStyleRes);

        try {
            // read xml attributes
            String dataType = a.getString(R.styleable.FormItemLayout_data_type);
            if (dataType != null)
                this.dataType = dataType;
            
            // The editable attribute, default false, is kept as viewMode: when true the right icon
            // stays visible and, with an image id, drawing order and the receiver start at once;
            // otherwise they wait for setMayRequestAttention(true).
            boolean viewMode = a.getBoolean(R.styleable.FormItemLayout_editable, false);
            showInfoInEditMode = a.getBoolean(R.styleable.FormItemLayout_show_info_in_edit, false);
            
            imageId = a.getResourceId(R.styleable.FormItemLayout_image, 0);

            int leftIconResId = a.getResourceId(R.styleable.FormItemLayout_drawable_leftIcon, 0);
            rightIconResId = a.getResourceId(R.styleable.FormItemLayout_drawable_rightIcon, 0);
            cancelIconResId = a.getResourceId(R.styleable.FormItemLayout_drawable_cancelIcon, 0);
            
            // With clickToEdit false and a right icon present, only the right icon toggles
            // attention; otherwise the whole layout does, and only while mayEdit is true.
            boolean lockEditableControl = a.getBoolean(R.styleable.FormItemLayout_clickToEdit, false);
            
            selfInflate(context, attrs);
            // The text starts non-editable whatever the attributes say.
            editText.setIsEditable(false);

            // populate user interface
            if (leftIcon != null)
                leftIcon.setImageResource(leftIconResId);
            if (rightIcon != null)
                rightIcon.setImageResource(rightIconResId);

            // With an image id the picture carries the value, so the text box takes no space in
            // the layout.
            if (imageId != 0)
                editText.setVisibility(GONE);
            if (!lockEditableControl && rightIcon != null) {
                rightIcon.setOnClickListener(
                        v -> setRequestAttention(!hasAttention()));
            }
            else {
                // The text box is made non-clickable so it does not consume taps meant for this
                // layout's listener.
                editText.setClickable(false);
                setOnClickListener(v -> {
                    if (mayRequestAttention())
                        setRequestAttention(!hasAttention());
                });
            }

            if (rightIcon != null) {
                if (viewMode) {
                    rightIcon.setVisibility(View.VISIBLE);
                } else {
                    rightIcon.setVisibility(View.GONE);
                    // Info meant for edit mode only is hidden here and shown again by
                    // setMayRequestAttention(true).
                    if (showInfoInEditMode && info != null)
                        info.setVisibility(View.GONE);
                }
            }
            
            // distinguish between instances
            action = getClass().getName()+"."+toString();
            // The action built just above joins the class name with toString() so each instance
            // can filter its own broadcasts; ImagePickerActivity echoes that string back as the
            // broadcast action.
            if (imageId != 0 && viewMode) {
                setChildrenDrawingOrderEnabled(true);
                setupBroadcastReceiver();
            }
        }
        finally {
            a.recycle();
        }
        // Computed after inflation; indexOfChild gives -1 when rightIcon is null or not a direct
        // child, and nothing here recomputes it for children added later.
        indexOfRightIcon = indexOfChild(rightIcon);
    }
    
    @Override
    public boolean mayRequestAttention() {
        return mayEdit;
    }
    
    /**
     * Passes the cursor to each CursorAware child collected by addView, in insertion order; with
     * none collected it does nothing.
     */
    @Override
    public void onCursorReady(Cursor cursor) {
        if (cursorAwareList != null)
            for (CursorAware listEntry : cursorAwareList)
                listEntry.onCursorReady(cursor);
    }

    /**
     * Stores data under this view's id and clears any staged value, then notifies the listener,
     * which is called even without an input and then receives null.
     */
    @Override
    public void overwrite(String data) {
        if (input != null) {
            input.insert(getId(), data);
            input.stageValue(null);
        }
        dataChangeListener.onDataChange(this, getInput());
    }
    
    /**
     * Inflates layoutResId, logging rather than rethrowing a RuntimeException, then looks children
     * up by fixed ids. If no text view exists it builds a centered TextFrameLayout, anchored right
     * of the label when there is one and to the parent's left otherwise. The adapter binds to the
     * resulting text view before super.selfInflate runs.
     */
    @Override
    public void selfInflate(Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        try {
            if (layoutResId != 0)
                layoutInflater.inflate(layoutResId, this, true);
        }
        catch (RuntimeException e) {
            Logger.getGlobal().log("Form inflation of type '"+getDataInputType()+"' unsuccessful.", e);
        }
        
        label = findViewById(R.id.label);
        info = findViewById(R.id.info);
        editText = findViewById(R.id.text);
        if (editText == null) {
            editText = new TextFrameLayout(context, attrs);
            editText.setId(R.id.text);
            editText.setGravity(Gravity.CENTER_HORIZONTAL);
            String anchorKey = label != null ? "right_of-label" : "parent_left";
            editText.setLayoutParams(
                    ViewGroupUtilsApi14.createLayoutParams(
                            anchorKey, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(editText);
        }

        rightIcon = findViewById(R.id.right_icon);
        leftIcon = findViewById(R.id.left_icon);
        adapter = new EditTextDataAdapter<>(this, editText);
        super.selfInflate(context, attrs);
    }

    /**
     * Also writes the adapter's transport and display strings into the input.
     */
    public void setDataAdapter(DataAdapter<String> adapter) {
        setDataAdapter(adapter, true);
    }
    
    @Override
    public void setDataInputType(String dataType) {
        this.dataType = dataType;
    }

    @Override
    public void setError(String error) {
        if (editText != null)
            editText.setError(error);
    }
    
    /**
     * A different input makes the old one detach via removeTarget, and clears the text, error and
     * attention before the new one is stored. Any non-null input, new or not, is then read back
     * into the display.
     */
    @Override
    public void setFieldInput(FieldInput input) {
        if (this.input != input) {
            if (this.input != null) {
                this.input.removeTarget();
                this.input = null;
            }
            editText.setText(null);
            editText.setError(null);
            setRequestAttention(false);
            
            this.input = input;
        }
        if (input != null) {
            // Image fields hold a non-string value, the Uri stored by the broadcast receiver.
            if (imageId != 0)
                input.setIsStringValue(false);

            if (input.hasValue()) {
                // Saved before and restored after the display refresh, so loading the input leaves
                // its staged value as it was.
                Object stage = input.getStagedValue();
                // allow user to specifically identify the display and transport strings.
                Object value = input.getValue();
                String transportString = value == null ? null : String.valueOf(value);
                String displayString = input.getDisplayValue();
                if (displayString == null)
                    displayString = transportString;
                adapter.setData(transportString, displayString);
                // forceData false updates only the text box, so the value just read is not written
                // back.
                setDataAdapter(adapter, false);
                input.stageValue(stage);
            }
        }
    }
    
    /**
     * Enabling with an image id starts drawing order and the receiver, which
     * setupBroadcastReceiver creates only once, and hides the text; enabling without one makes the
     * text focusable. Disabling hides the right icon and edit-only info and locks the text, but
     * leaves a registered receiver in place.
     */
    @Override
    public void setMayRequestAttention(boolean mayEdit) {
        this.mayEdit = mayEdit;
        if (imageViewer != null)
            imageViewer.setMayRequestAttention(mayEdit);
        if (mayEdit) {
            if (rightIcon != null)
                rightIcon.setVisibility(View.VISIBLE);
            if (showInfoInEditMode && info != null)
                info.setVisibility(View.VISIBLE);
            if (imageId != 0) {
                setChildrenDrawingOrderEnabled(true);
                setupBroadcastReceiver();
                editText.setVisibility(GONE);
            }
            else
                editText.setFocusable(true);
        
        } else {
            if (showInfoInEditMode && info != null)
                info.setVisibility(View.GONE);
            if (rightIcon != null)
                rightIcon.setVisibility(View.GONE);
            editText.setIsEditable(false);
        }
    }
    
    /**
     * Stores the state before branching so hasAttention reports it. Clearing attention also clears
     * it on an image viewer, restores the configured right icon when its resource id is set, and
     * locks the text.
     */
    @Override
    public void setRequestAttention(boolean attractAttention) {
        this.attractAttention = attractAttention;
        if (attractAttention) {
            new MapDataAccessor();
            throw null;
        } else  {
            if (imageViewer != null)
                imageViewer.setRequestAttention(false);
            if (rightIconResId != 0 && rightIcon != null)
                rightIcon.setImageResource(rightIconResId);
            editText.setIsEditable(false);
        }
    }
    
    /**
     * Set which element(s) determines whether this Form item is in error.
     * 
     * @param val the {@link FormValidation}
     */
    public void setValidation(FormValidation val) {
        this.validation = val;
    }
    
    @Override
    public void setValue(String text) {
        setValue(text, text);
    }

    /**
     * Set the data adapter and show its display string in the text box
     * @param adapter the adapter holding the transport and display strings
     * @param forceData whether the adapter's strings are written to the input
     */
    public void setDataAdapter(DataAdapter<String> adapter, boolean forceData) {
        this.adapter = adapter;
        editText.forceUpdateDisplay(adapter.getDisplayString());
        if (input != null && forceData) {
            input.insert(getId(), adapter.getTransportString());
            input.setDisplayValue(adapter.getDisplayString());
        }
    }
    
    @Override
    public void setValue(String transport, String display) {
        // Writes a fresh adapter through to the input, then clears the staged value so the
        // inserted value stands.
        setDataAdapter(new EditTextDataAdapter<>(this, editText, transport, display));
        if (input != null)
            input.stageValue(null);
    }
    
    /**
     * The null check makes repeated calls from init and setMayRequestAttention register only once.
     * Each broadcast's "uri" extra goes into the input; an image viewer, when present, takes
     * precedence and gets a new item at position 0, otherwise the plain image shows it. The
     * listener is notified last.
     */
    public final void setupBroadcastReceiver() {
        if (uriReceiver == null) {
            uriReceiver = new BroadcastReceiver() {
                @Override 
                public void onReceive(Context context, Intent intent) { 
                    Uri uri = intent.getParcelableExtra("uri");
                    if (input != null)
                        input.setValue(uri);
                    if (imageViewer != null) {
                        View newView = imageViewer.adapter.onCreateItem(0, uri, imageViewer);
                        imageViewer.addView(newView, 0);
                        imageViewer.invalidate();
                        imageViewer.setVisibility(View.VISIBLE);
                    }
                    else if (image != null)
                        image.setImageURI(uri);
                    dataChangeListener.onDataChange(ImageInputLayout.this, getInput());
                }
            };
            IntentFilter intentFilter = new IntentFilter(action);
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(uriReceiver, intentFilter);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the receiver released in onDetachedFromWindow without adding a duplicate.
        if (uriReceiver != null) {
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getContext());
            manager.unregisterReceiver(uriReceiver);
            manager.registerReceiver(uriReceiver, new IntentFilter(action));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before super so no broadcast reaches a detached view; onAttachedToWindow
        // registers again.
        if (uriReceiver != null)
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(uriReceiver);
        super.onDetachedFromWindow();
    }
}
