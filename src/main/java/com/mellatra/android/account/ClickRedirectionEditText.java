/*
 * A text field that takes no touches itself and describes itself to accessibility services
 * according to the form row around it. On attach it finds the nearest DecentFormContract ancestor,
 * whose data input type picks the reported class name. The nearest AttentionSeeking ancestor
 * decides whether the node is enabled and editable. Accessibility clicks go to the nearest
 * FormRelative when it has click listeners.
 */
package com.mellatra.android.account;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.form.AttentionSeeking;
import com.priviza.android.form.DecentFormContract;
import com.priviza.android.form.FormRelative;
import com.priviza.android.util.StringUtil;
import com.google.android.material.textfield.TextInputEditText;

import java.lang.ref.WeakReference;

public final class ClickRedirectionEditText
extends TextInputEditText
{
	/**
	 * Held weakly so the field does not keep its form alive. It starts empty, so lookups made
	 * before attach see null.
	 */
	public WeakReference<DecentFormContract> contractRef;

	public ClickRedirectionEditText
	(
		Context context,
		AttributeSet attrs,
		int defStyleAttr
	)
	{
		super(context, attrs, defStyleAttr);

		contractRef = new WeakReference<>(null);
	}

	public ClickRedirectionEditText
	(
		Context     context,
		AttributeSet attrs
	)
	{
		super(context, attrs);

		contractRef = new WeakReference<>(null);
	}

	public ClickRedirectionEditText
	(
		Context context
	)
	{
		super(context);

		contractRef = new WeakReference<>(null);
	}

	@Override
	public boolean onTouchEvent
	(
		MotionEvent event
	)
	{
		// Returning false leaves every touch unconsumed, so this field does not handle touches and
		// they go up to its parents.
		return(false);
	}

	@Override
	public CharSequence getAccessibilityClassName()
	{
		DecentFormContract contract;
		String             dataInputType;
		CharSequence       className;

		contract = contractRef.get();
		if(contract != null)
		{
			dataInputType = contract.getDataInputType();
		}
		else
		{
			dataInputType = null;
		}

		if(dataInputType != null)
		{
			// For example, type "custom" reports Button, so the field is announced as a button; a
			// null type or no contract keeps the default class name.
			if("custom".equals(dataInputType))
			{
				className = Button.class.getName();
			}
			else
			{
				className = ViewGroupUtilsApi14.mapToClassName(dataInputType);
			}
		}
		else
		{
			className = super.getAccessibilityClassName();
		}

		return(className);
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		DecentFormContract decentFormContract = ViewGroupUtilsApi14.getFirstAncestorOfType(this, DecentFormContract.class);
		// Refreshed on every attach, so moving the view under another form row picks up the new
		// contract.
		contractRef = new WeakReference<DecentFormContract>(decentFormContract);
	}

	@Override
	public void onInitializeAccessibilityNodeInfo
	(
		AccessibilityNodeInfo nodeInfo
	)
	{
		super.onInitializeAccessibilityNodeInfo(nodeInfo);

		AccessibilityNodeInfoCompat   compat;
		AttentionSeeking seeking;
		boolean                       visible;
		Editable                      text;

		compat  = new AccessibilityNodeInfoCompat(nodeInfo);
		seeking = ViewGroupUtilsApi14.getFirstAncestorOfType(this, AttentionSeeking.class);
		if(seeking != null)
		{
			visible = seeking.mayRequestAttention();
			// Enabled and editable both follow the same mayRequestAttention answer.
			compat.setEnabled(visible);

			visible = seeking.mayRequestAttention();
			compat.setEditable(visible);

			text = getText();
			// When the field is empty and a hint is set, the node text is cleared so the node
			// carries no text of its own.
			if(StringUtil.isUsable(compat.getHintText()) && ((text == null) || (text.length() < 1)))
			{
				compat.setText(null);
			}
		}
	}

	@Override
	public boolean performAccessibilityAction
	(
		int    action,
		Bundle arguments
	)
	{
		FormRelative formRelative;

		// clicks go to the enclosing form row when it handles them
		if(action == AccessibilityNodeInfo.ACTION_CLICK)
		{
			formRelative = ViewGroupUtilsApi14.getFirstAncestorOfType(this, FormRelative.class);
			if((formRelative != null) && formRelative.hasOnClickListeners())
			{
				return(formRelative.callOnClick());
			}
		}

		// Other actions, and clicks with no listening form row, keep the default handling.
		return(super.performAccessibilityAction(action, arguments));
	}
}
