/*
 * Opens a custom input for a form field in one of three ways chosen by the type code: 0 starts an
 * activity, 1 adds a fragment, 2 creates a view and adds it to the given view. Fragments and views
 * are instances of cls; activity intents come either from a URL or from cls. show returns true
 * only when it launched or added something.
 */
package com.priviza.android.form;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.util.ContextUtil;

public class SimpleCustomInputDelegate implements CustomInputDelegate
{
	public Intent intent;
	public int type;
	public Class cls;

	public SimpleCustomInputDelegate(int type)
	{
		this.type = type;
	}

	public SimpleCustomInputDelegate(String url)
	{
		// A URL delegate is always type 0 with a prebuilt ACTION_VIEW intent and no class.
		this.type = 0;

		intent = new Intent(android.content.Intent.ACTION_VIEW); 
		intent.setData(Uri.parse(url));
	}

	public SimpleCustomInputDelegate(int type, Class cls)
	{
		this.type = type;
		this.cls = cls;
	}

	@Override
	public int getType()
	{
		return type;
	}

	@Override
	public Intent onCreateIntent(Activity context, FieldInput input)
	{
		// A class intent is built on the first call and then reused; a URL intent is returned
		// unchanged.
		if (type == 0 && cls != null && intent == null)
		{
			intent = new Intent(context, cls);
		}

		return intent;
	}

	@Override
	public Fragment onCreateFragment(Context context)
	{
		if (type == 1 && cls != null)
			return (Fragment) ViewGroupUtilsApi14.newInstance(cls);
		else
			return null;
	}

	@Override
	public View onCreateView(Context context)
	{
		if (type == 2 && cls != null)
			return (View) ViewGroupUtilsApi14.newInstance(cls, new Class[] { Context.class }, context);
		else
			return null;
	}

	@Override
	public boolean show(View view, FieldInputHolder holder)
	{
		Context context = view.getContext();
		// The activity is found from the view's context and needs to be an AppCompatActivity for
		// the support fragment manager.
		AppCompatActivity activity = (AppCompatActivity) ContextUtil.getActivity(context);
		if (context != null && activity != null)
		{
			// 0: activity, 1: fragment, 2: view
			switch(getType())
			{
			case 0:
				FieldInput input = holder.getInput();
				if (input != null)
				{
					Intent i = onCreateIntent(activity, input);
					// The field name travels as the "field_id" extra; with no input nothing starts
					// and show returns false.
					i.putExtra("field_id", input.getName());
					context.startActivity(i);
					return true;
				}
				break;
			case 1:
				Fragment fragment = onCreateFragment(context);
				// commit schedules the transaction; the fragment is added without a
				// container.
				activity.getSupportFragmentManager().beginTransaction()
					.add(fragment, null)
					.addToBackStack(null)
					.commit();
				return true;
			case 2:
				View v = onCreateView(context);
				// The new view is added only when the target view is a ViewGroup; otherwise show
				// returns false.
				if (view instanceof ViewGroup)
				{
					((ViewGroup)view).addView(v);
					return true;
				}
				break;
			}
		}
		return false;
	}
}
