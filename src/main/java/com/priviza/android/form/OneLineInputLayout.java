/*
 * A one-line text form field: it finds or creates its label, info text, text frame and optional
 * icons, switches between display and edit mode, and keeps its value in step with a FieldInput.
 * The constructors call init, which reads styled attributes, inflates children through
 * selfInflate, wires the click that toggles edit mode, and then requires the data type to be
 * "text". While the type is "text", fieldStagingTextWatcher stages each edit into the current
 * input, and setDataAdapter writes committed values into it. Turning edit mode on reads formData
 * for an analytics event, so setFormDataFromReader has to run first.
 */
package com.priviza.android.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.R;
import com.priviza.android.analytics.AnalyticsLogger;
import com.priviza.android.logging.Logger;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.MapDataAccessor;

public class OneLineInputLayout extends FormRelative<String> implements PieceOfFormViewGroup, AttentionSeeking, FieldInputHolder, DistinctTransportValue, FormSecurityPolicy, DecentFormContract, TextViewProxy
{
	public ImageView leftIcon;
	public ImageView rightIcon;
	public TextView label;
	public TextFrameLayout editText;
	public TextView info;
	/**
	 * Current edit-mode flag, returned by hasAttention and flipped by the click listeners.
	 */
	public boolean attractAttention;
	public boolean showInfoInEditMode;
	/**
	 * Icon restored on the right icon when edit mode ends; 0 leaves the icon unchanged.
	 */
	public int rightIconResId;
	/**
	 * Icon swapped onto the right icon while a "text" field is in edit mode; 0 disables the swap.
	 */
	public int cancelIconResId;
	/**
	 * Gate for the whole-view click toggle, set by setMayRequestAttention.
	 */
	public boolean mayEdit;
	/**
	 * init throws unless this is still "text" after the attributes are applied.
	 */
	public String dataType = "text";

	/**
	 * Source of the analytics parameters; null until setFormDataFromReader runs.
	 */
	public FormData formData;

	public FormValidation validation;

	public OneLineInputLayout(Context context)
	{
		// The superclass gets DiscreteForm as its default style, but init is given 0 for
		// defStyleRes, so that style supplies no defaults to the attributes init reads.
		super(context, null, 0, R.style.DiscreteForm);
		init(context, null, 0, 0);
	}	

	public OneLineInputLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs, 0, R.style.DiscreteForm);
		init(context, attrs, 0, 0);
	}	

	public OneLineInputLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle, R.style.DiscreteForm);
		init(context, attrs, defStyle, 0);
	}

	public OneLineInputLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes)
	{
		super(context, attrs, defStyle, defStyleRes);
		init(context, attrs, defStyle, defStyleRes);
	}

	public void init(Context context, AttributeSet attrs, int defStyle, int defStyleRes)
	{
		// The TypedArray is recycled in the finally block, so it is released even when the
		// data-type check below throws.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FormItemLayout, defStyle, defStyleRes);

		try {
			String type = a.getString(R.styleable.FormItemLayout_data_type);

			boolean editable = a.getBoolean(R.styleable.FormItemLayout_editable, false);
			showInfoInEditMode = a.getBoolean(R.styleable.FormItemLayout_show_info_in_edit, false);
			int imageLeftIconId = a.getResourceId(R.styleable.FormItemLayout_drawable_leftIcon, 0);
			rightIconResId = a.getResourceId(R.styleable.FormItemLayout_drawable_rightIcon, 0);
			cancelIconResId = a.getResourceId(R.styleable.FormItemLayout_drawable_cancelIcon, 0);
			boolean activateEditTextOnClick = a.getBoolean(R.styleable.FormItemLayout_clickToEdit, false);

			// Must come before any use of the icons, label, info or editText, because selfInflate
			// is what assigns them.
			selfInflate(context, attrs);

			if (leftIcon != null)
				leftIcon.setImageResource(imageLeftIconId);

			if (rightIcon != null)
				rightIcon.setImageResource(rightIconResId);

			// With clickToEdit set, or with no right icon, a tap anywhere on the view toggles edit
			// mode, but only while mayRequestAttention is true; the text frame is made
			// non-clickable so the tap is not taken by it.
			if (activateEditTextOnClick || rightIcon == null)
			{
				editText.setClickable(false);

				setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (mayRequestAttention())
						{
							setRequestAttention(!hasAttention());
						}
					}
				});
			}
			else
			{
				// The right-icon tap skips the mayRequestAttention check; the icon's visibility,
				// set by setMayRequestAttention, is what limits this path.
				rightIcon.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						setRequestAttention(!hasAttention());
					}
				});
			}

			// Initial icon visibility follows the editable attribute; a non-editable field also
			// hides info when info is shown only in edit mode.
			if (rightIcon != null)
			{
				if (editable)
				{
					rightIcon.setVisibility(View.VISIBLE);
				}
				else
				{
					rightIcon.setVisibility(View.GONE);
					if (showInfoInEditMode && info != null)
					{
						info.setVisibility(View.GONE);
					}
				}
			}

			// Without the attribute no staging watcher is attached here; setDataInputType or reset
			// attaches it later.
			if (type != null)
			{
				setDataInputType(type);
			}
			
			// For example, a data_type of "numeric" in XML throws here; the binder maps such types
			// to "text" before calling setDataInputType.
			if (!"text".equals(this.dataType))
			{
				throw new IllegalArgumentException("This is a one-line input ViewGroup. That means the value \"" + this.dataType + "\" is unacceptable; either assign \"text\" or leave the property at its default.");
			}
		}
		finally
		{
			a.recycle();
		}
	}	

	private void addViewWithAlignRule(View v, String rule)
	{
		addViewWithAlignRule(v, rule, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	public void addViewWithAlignRule(View v, String rule, int width, int height)
	{
		// Layout params come from ViewGroupUtilsApi14.createLayoutParams with a rule string such
		// as "parent_left".
		v.setLayoutParams(ViewGroupUtilsApi14.createLayoutParams(rule, width, height));
		addView(v);
	}
	
	public void selfInflate(Context context, AttributeSet attrs)
	{
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// A failed inflation is logged and not rethrown, so the lookups below may find nothing and
		// the text frame is then built in code.
		try
		{
			if (this.layoutResId != 0)
			{
				inflater.inflate(this.layoutResId, this, true);
			}
		}
		catch (RuntimeException exception)
		{
			Logger.getGlobal().log("Form inflation of type '" + getDataInputType() + "' unsuccessful.", exception);
		}

		label = (TextView)findViewById(com.priviza.android.R.id.label);
		info = (TextView)findViewById(com.priviza.android.R.id.info);
		editText = (TextFrameLayout)findViewById(com.priviza.android.R.id.text);
		// Fallback text frame: full width, to the right of the label when one exists, else against
		// the parent's left edge.
		if (editText == null)
		{
			editText = new TextFrameLayout(context, attrs);
			editText.setId(com.priviza.android.R.id.text);
			editText.setGravity(Gravity.CENTER_HORIZONTAL);
			
			String rule = (label != null) ? "right_of-label" : "parent_left";
			addViewWithAlignRule(editText, rule, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		rightIcon = (ImageView)findViewById(com.priviza.android.R.id.right_icon);
		leftIcon = (ImageView)findViewById(com.priviza.android.R.id.left_icon);

		// The shared adapter is bound to the final text frame and reused by setFieldInput.
		adapter = new EditTextDataAdapter<>(this, editText);

		super.selfInflate(context, attrs);
	}

	public void setDataInputType(String dataType)
	{
		// Removing first keeps the watcher from being added twice; it is added back only for
		// "text", so other types stage no edits.
		editText.editText.removeTextChangedListener(fieldStagingTextWatcher);
		this.dataType = dataType;
		if ("text".equals(this.dataType))
		{
			editText.editText.addTextChangedListener(fieldStagingTextWatcher);
		}
	}

	public String getDataInputType()
	{
		return dataType;
	}

	public void setInputType(int type)
	{
		editText.setInputType(type);
	}
	
	/**
	 * Detaches the current input and clears the text, error and edit mode. The staging watcher is
	 * removed while the text is cleared and added back afterwards for "text".
	 */
	public void reset()
	{
		if (input != null)
		{
			// The old input is detached before the reference is dropped.
			input.removeTarget();
			input = null;
		}
		editText.editText.removeTextChangedListener(fieldStagingTextWatcher);
		editText.setText(null);
		editText.setError(null);
		if ("text".equals(dataType))
		{
			editText.editText.addTextChangedListener(fieldStagingTextWatcher);
		}
		// Ends in display mode; turning attention off restores the right icon and logs no
		// analytics.
		setRequestAttention(false);
	}

	public void setFieldInput(FieldInput input)
	{
		// Reset happens only when a different input arrives, so rebinding the same input keeps its
		// text and edit mode.
		if (this.input != input)
		{
			reset();
			this.input = input;
		}

		if (input != null && input.hasValue())
		{
			// Showing the value overwrites the staged text, so keep it and restore it afterwards
			Object stagingText = input.getStagedValue();
			String text = String.valueOf(input.getValue());
			// With no display value the caption falls back to the value, e.g. value "42" is also
			// shown as "42".
			String caption = input.getDisplayValue();
			if (caption == null)
			{
				caption = text;
			}
			adapter.setData(text, caption);
			// pushToInput is false because the value came from the input and needs no writing
			// back.
			setDataAdapter(adapter, false);
			
			input.stageValue(stagingText);
		}
	}

	public void setMayRequestAttention(boolean mayRequest)
	{
		// Only the click gate and icon/info visibility change here; the current edit mode is left
		// as is.
		mayEdit = mayRequest;

		if (mayRequest)
		{
			if (rightIcon != null)
			{
				rightIcon.setVisibility(View.VISIBLE);
			}
			if (showInfoInEditMode && info != null)
			{
				info.setVisibility(View.VISIBLE);
			}
			editText.setFocusable(true);
		}
		else
		{
			if (showInfoInEditMode && info != null)
			{
				info.setVisibility(View.GONE);
			}
			if (rightIcon != null)
			{
				rightIcon.setVisibility(View.GONE);
			}
			editText.setIsEditable(false);
		}
	}

	public boolean mayRequestAttention()
	{
		return mayEdit;
	}

	public void setRequestAttention(boolean attentionDesired)
	{
		attractAttention = attentionDesired;

		if (attractAttention)
		{
			// formData is dereferenced here, so this throws if setFormDataFromReader has not run;
			// the event is logged on every turn-on, whatever the data type.
			DataAccessor data = new MapDataAccessor();
			data.put("label", formData.label);
			data.put("type", formData.type);
			data.put("field", formData.field);
			AnalyticsLogger.instance.logEvent(FormItemLayout.ANALYTICS_EDIT_ON, data);

			// Only a "text" field actually enters edit mode; other types just set the flag.
			if ("text".equals(dataType))
			{
				if (cancelIconResId != 0 && rightIcon != null)
				{
					rightIcon.setImageResource(cancelIconResId);
					rightIcon.invalidate();
				}

				editText.setInputToDisplay();
				editText.setIsEditable(true);
			}
		}
		else
		{
			if (rightIconResId != 0 && rightIcon != null)
				rightIcon.setImageResource(rightIconResId);
			editText.setIsEditable(false);
		}
	}

	public boolean hasAttention()
	{
		return attractAttention;
	}	

	public void setLabel(String value)
	{
		if (label != null)
		{
			label.setText(value);
		}
	}

	public final TextWatcher fieldStagingTextWatcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) { }
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
		
		@Override
		public void afterTextChanged(Editable s)
		{
			// The input is read when each edit happens, so the watcher follows whatever
			// setFieldInput attached; typing "ab" stages "a" and then "ab".
			FieldInput input = getInput();
			if (input != null)
			{
				input.stageValue(s.toString());
			}
		}
	};

	public String getText()
	{
		return this.editText.getText();
	}

	@Override
	public void setValue(String value, String caption)
	{
		// The new adapter is pushed into the input, then the staged text is cleared so the
		// committed value wins.
		setDataAdapter(new EditTextDataAdapter<>(this, editText, value, caption));
		if (input != null)
		{
			input.stageValue(null);
		}
	}

	@Override
	public void setValue(String value)
	{
		setValue(value, value);
	}

	public void setDataAdapter(DataAdapter<String> adapter)
	{
		setDataAdapter(adapter, true);
	}

	public void setDataAdapter(DataAdapter<String> adapter, boolean pushToInput)
	{
		this.adapter = adapter;
		// The display always updates; the input is written, keyed by this view's id, only when one
		// is attached and pushToInput is true.
		editText.forceUpdateDisplay(adapter.getDisplayString());
		if (input != null && pushToInput)
		{
			input.insert(getId(), adapter.getTransportString());
			input.setDisplayValue(adapter.getDisplayString());
		}
	}

	public void notifyDataChangeListener()
	{
		// Passes this view and the current input, which may be null.
		dataChangeListener.onDataChange(this, input);
	}

	@Override
	public FormValidation getValidation() 
	{
		return validation;
	}

	@Override
	public void applyOverride()
	{
		editText.overrideIds(this);
	}

	@Override
	public FieldInput getInput()
	{
		return input;
	}

	@Override
	public void overwrite(String value) {
		if (input != null)
		{
			// Writes the raw value and clears staging but leaves the displayed text as it is;
			// listeners are notified even with no input.
			input.insert(getId(), value);
			input.stageValue(null);
		}
		notifyDataChangeListener();
	}

	public void setError(String error) {
		editText.setError(error);
	}

	public void setValidation(FormValidation validation)
	{
		this.validation = validation;
	}

	public void setFormDataFromReader(FormItemReader reader)
	{
		// Copies field, label and type, the three values the edit-mode analytics event reports.
		formData = new FormData();
		formData.field = reader.getField();
		formData.label = reader.getLabel();
		formData.type = reader.getType();
	}
}
