/*
 * A Layout that turns a view tree into a submission. The bind methods attach a click listener to
 * the submitId view. On click, the listener finds the root view, gives the action the host,
 * modifiers and page, runs extractAllValues and submits the result. onBind fills fieldInputMap and
 * validationGroupFieldInputMap per ViewInfo, and extractAllValues later reads both maps. So views
 * must be bound before a submit for FieldInputs and group validation to take part. A
 * ValidationError reaches the user only through an action that is a BackgroundAction.
 */
package com.priviza.android.form;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.priviza.android.R;
import com.priviza.android.action.Action;
import com.priviza.android.action.AsyncAction;
import com.priviza.android.action.BackgroundAction;
import com.priviza.android.action.PageAware;
import com.priviza.android.bind.ActionOnClickListener;
import com.priviza.android.bind.BindPassResult;
import com.priviza.android.bind.FindViewById;
import com.priviza.android.bind.Layout;
import com.priviza.android.data.RequestModifier;
import com.priviza.android.form.validation.ValidationError;
import com.priviza.android.form.validation.ValidationGroup;
import com.priviza.android.form.validation.Validator;
import com.priviza.android.form.validation.ViewValidator;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.MapDataAccessor;
import com.priviza.android.script.Evaluator;
import com.priviza.android.util.ContextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Form extends Layout {
	/**
	 * Submit passes true as its flag only when this is exactly "multipart". setType keeps this
	 * default when given null or empty.
	 */
	public String type = "multipart";
	public String format;
	public String host;
	public List<RequestModifier> modifiers = new ArrayList<RequestModifier>();
	/**
	 * Filled by the overridden setId. It names the view whose clicks submit the form.
	 */
	public int submitId;
	public FormAction action; //The singular action this form functions as.
	public String actionId; //The action ID whose clicks submit this form.
	/**
	 * Set by bind(View). While it is 0, clicks search the whole activity instead of one root view.
	 */
	public int viewId; //The root view of the form.
	
	/**
	 * Shared with the factory, so every FieldInput obtained in onBind is stored here by field
	 * name. It is the input set used when the action is not a FormSubmitter.
	 */
	public final Map<String, FieldInput> fieldInputMap = new HashMap<String, FieldInput>();
	public final FieldInputFactory fieldInputFactory = new FieldInputFactory(fieldInputMap);
	
	/**
	 * When false, the first ValidationError is rethrown at once. When true, errors are gathered
	 * and thrown together after every view and group has been checked.
	 */
	public boolean collectAllErrors;
	public Map<String, ValidationGroup> validationGroups = new HashMap<String, ValidationGroup>();
	public Map<ValidationGroup, Map<String, FieldInput>> validationGroupFieldInputMap = new HashMap<ValidationGroup, Map<String, FieldInput>>();
	
	@Override
	public void setId(int id) {
		// Stores the submit view id instead of passing the id on to Layout.
		submitId = id;
	}
	
	public void setType(String type) {
		if (!TextUtils.isEmpty(type)) {
			this.type  = type;
		}
	}
	
	@Override
	public void bind(View view) {
		viewId = view.getId();
		// The listener reads Form.this.action when clicked, not when bound, so an action assigned
		// after binding is the one used.
		view.findViewById(submitId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Activity activity = ContextUtil.getActivity(v.getContext());
				FormAction action = Form.this.action;
				if (activity != null) {
					FindViewById finder;
					if (viewId != 0) {
						View rootView = activity.findViewById(viewId);
						finder = new FindViewById(rootView, null);
					} else {
						finder = new FindViewById(null, activity);
					}
					if (action instanceof AsyncAction) {
						((AsyncAction)action).setHost(host, modifiers);
					}
					if (action instanceof PageAware) {
						((PageAware)action).onPageAvailable(getPage());
					}
					try {
						Map<String, FieldInput> inputs = action instanceof FormSubmitter ? 
								((FormSubmitter)action).getInputs() : fieldInputMap;
						// Values come from the FormSubmitter's own inputs when the action provides
						// them, otherwise from fieldInputMap.
						action.submit(v, extractAllValues(finder, inputs), "multipart".equals(type));
					} catch (ValidationError e) {
						// A validation failure is delivered only to a BackgroundAction. For any
						// other action the exception ends here with no effect.
						if (action instanceof BackgroundAction) {
							((BackgroundAction)action).deliverError(v, e);
						}
					}
				}
			}
		});
	}
	
	@Override
	public BindPassResult bind(Activity activity, Cursor data) {
		// The base binding runs first, so the submit view exists before the listener is attached.
		BindPassResult result = super.bind(activity, data);
		final View menuItem = activity.findViewById(submitId);
		if (menuItem != null) {
			ViewInfo vi = getViewInfoById(submitId);
			// The listener is attached here only when no ViewInfo describes submitId.
			if (vi == null) {
				menuItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Activity activity = ContextUtil.getActivity(v.getContext());
						FormAction action = Form.this.action;
						if (activity != null) {
							FindViewById finder;
							if (viewId != 0) {
								View rootView = activity.findViewById(viewId);
								finder = new FindViewById(rootView, null);
							} else {
								finder = new FindViewById(null, activity);
							}
							if (action instanceof AsyncAction) {
								((AsyncAction)action).setHost(host, modifiers);
							}
							if (action instanceof PageAware) {
								((PageAware)action).onPageAvailable(getPage());
							}
							try {
								Map<String, FieldInput> inputs = action instanceof FormSubmitter ? 
										((FormSubmitter)action).getInputs() : fieldInputMap;
								action.submit(v, extractAllValues(finder, inputs), "multipart".equals(type));
							} catch (ValidationError e) {
								if (action instanceof BackgroundAction) {
									((BackgroundAction)action).deliverError(v, e);
								}
							}
						} 
					}
				});
			}
		}
		return result;
	}
	
	@Override
	public BindPassResult bindViews(Activity activity) {
		// Same submit wiring as bind(Activity, Cursor), run after the base view binding instead of
		// the cursor binding.
		BindPassResult result = super.bindViews(activity);
		final View menuItem = activity.findViewById(submitId);
		if (menuItem != null) {
			ViewInfo vi = getViewInfoById(submitId);
			if (vi == null) {
				menuItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Activity activity = ContextUtil.getActivity(v.getContext());
						FormAction action = Form.this.action;
						if (activity != null) {
							FindViewById finder;
							if (viewId != 0) {
								View rootView = activity.findViewById(viewId);
								finder = new FindViewById(rootView, null);
							} else {
								finder = new FindViewById(null, activity);
							}
							if (action instanceof AsyncAction) {
								((AsyncAction)action).setHost(host, modifiers);
							}
							if (action instanceof PageAware) {
								((PageAware)action).onPageAvailable(getPage());
							}
							try {
								Map<String, FieldInput> inputs = action instanceof FormSubmitter ? 
										((FormSubmitter)action).getInputs() : fieldInputMap;
								action.submit(v, extractAllValues(finder, inputs), "multipart".equals(type));
							} catch (ValidationError e) {
								if (action instanceof BackgroundAction) {
									((BackgroundAction)action).deliverError(v, e);
								}
							}
						}
					}
				});
			}
		}
		return result;
	}
	
	/**
	 * Works in three passes: per-view validation and value capture, then group validation, then
	 * FieldInput values. Example with collectAllErrors on: if views 5 and 7 both fail, errors
	 * holds {5, 7} and is thrown after the group pass. Nothing is returned in that case.
	 */
	public final DataAccessor extractAllValues(FindViewById finder, Map<String, FieldInput> fieldInputs) throws ValidationError {
		HashMap<String, Object> values = new HashMap<String, Object>();
		ValidationError ve = new ValidationError();
		
		//First validate each view.
		Map<ValidationGroup, SparseArray<View>> viewsPerValidationGroup = new HashMap<ValidationGroup, SparseArray<View>>();
		for (ViewInfo vi : getViewInfos()) {
			final int viewId = vi.viewId;
			final View current = finder.findViewById(viewId);
			
			//Handle group validation.
			String validationGroupId = vi.validationGroup;
			// Group membership is recorded before the view's own validation, so a group still sees
			// views whose individual check fails.
			ValidationGroup vgroup = validationGroups.get(validationGroupId);
			if (vgroup != null) {
				SparseArray<View> views = viewsPerValidationGroup.get(vgroup); 
				if (views == null) {
					views = new SparseArray<View>();
					viewsPerValidationGroup.put(vgroup, views);
				}
				views.put(viewId, current);
			}
			
			try {
				// The field tag on the view wins over vi.field, but only for the validator call.
				String field = (String) current.getTag(R.id.com_priviza_field);
				if (TextUtils.isEmpty(field)) {
					field = vi.field;
				}
				boolean isValid = true;
				Validator validator = vi.validator;
				if (validator instanceof ViewValidator) {
					// Only a ViewValidator is consulted. A false result skips the value silently,
					// while a thrown ValidationError goes to the catch below.
					isValid = ((ViewValidator)validator).isValid(field, current);
				}
				
				if (isValid) {
					Object value = getValue(current);
					Evaluator evaluator = vi.nameEvaluator;
					String name = null;
					if (evaluator != null) {
						Object[] parameters = new Object[] { value };
						// The evaluator gets the view's value as its single parameter, and its
						// string result becomes the key.
						name = (String) evaluator.operation.doOperation(parameters );
					} else {
						name = vi.name;
					}
					
					// The key falls back to vi.field, never to the tag value used for validation.
					field = vi.field;
					
					// A non-empty name takes priority over the field. When both are empty the
					// value is dropped.
					if (!TextUtils.isEmpty(name)) {
						values.put(name, value);
					} else if (!TextUtils.isEmpty(field)) {
						values.put(field, value);
					}
				}
			} catch (ValidationError e) {
				if (collectAllErrors) {
					if (ve.errors == null) {
						ve.errors = new HashMap<Integer, ValidationError>();
					}
					// View errors are keyed by view id.
					ve.errors.put(viewId, e);
				} else {
					throw e;
				}
			}
		}
		
		//validate all validation groups.
		for (ValidationGroup validationGroup : this.validationGroups.values()) {
			try {
				SparseArray<View> views = viewsPerValidationGroup.get(validationGroup);
				Map<String, FieldInput> groupInputs = validationGroupFieldInputMap.get(validationGroup);
				// A group is checked only if at least one of its views was found above and onBind
				// recorded inputs for it.
				if (views != null && groupInputs != null) {
					validationGroup.isGroupValid(views, groupInputs);
				}
			} catch (ValidationError e) {
				if (collectAllErrors) {
					int id = validationGroup.getId();
					if (ve.errors == null) {
						ve.errors = new HashMap<Integer, ValidationError>();
					}
					// Group errors share the map with view errors, so a group id equal to a view
					// id replaces that view's error.
					ve.errors.put(id, e);
				} else {
					throw e;
				}
			}
		}
		
		if (ve.errors != null && !ve.errors.isEmpty()) {
			// Reached only in collecting mode, after all views and groups have been checked.
			throw ve;
		}
		
		//And the FieldInputs.
		for (FieldInput fi : fieldInputs.values()) {
			// Runs last, so a FieldInput overwrites a view value under the same key. For example,
			// a view named "email" loses to a FieldInput named "email".
			values.put(fi.getName(), fi.getValueAsString());
		}
		
		// Only the exact format "json" gives JSON. Any other value, null included, gives a map
		// accessor.
		return "json".equals(format) ? new JSONDataAccessor(values) : new MapDataAccessor(values);
	}
	
	/**
	 * TextView is tested first, so EditText and other TextView subclasses yield their text. A
	 * ViewPager counts only when its adapter is Selectable. Anything else yields the empty string.
	 */
	public final Object getValue(View current) {
		Object value = "";
		if (current instanceof TextView) {
			value = ((TextView)current).getText().toString();
		} else if (current instanceof ViewPager) {
			PagerAdapter adapter = ((ViewPager)current).getAdapter();
			if (adapter instanceof Selectable) {
				value = ((Selectable)adapter).getSelection();
			}
		} else if (current instanceof PieceOfFormViewGroup) {
			value = ((PieceOfFormViewGroup)current).getDataAdapter().getTransportString();
		}
		return value;
	}

	/**
	 * Linear scan that returns the first ViewInfo with this id, or null if none matches.
	 */
	public ViewInfo getViewInfoById(int viewId) {
		for (ViewInfo vi : getViewInfos()) {
			if (vi.viewId == viewId) {
				return vi;
			}
		}
		return null;
	}

	@Override
	public ActionOnClickListener newActionOnClickListener(ViewInfo vi, Action action, Object obj, Bundle parameters, Cursor data) {
		String formActionId = this.actionId;
		// Only a ViewInfo whose action equals a non-empty actionId gets the submitting listener.
		// All others get the plain one with the cursor.
		return !TextUtils.isEmpty(formActionId) && formActionId.equals(vi.action) ? 
				new FormActionOnClickListener(action, obj, parameters, this) :
				new ActionOnClickListener(action, obj, parameters, this, data);
	}
	
	/**
	 * Repeats the submit path with the listener's own action.
	 */
	public class FormActionOnClickListener extends ActionOnClickListener {
		public FormActionOnClickListener(Action action, Object obj, Bundle parameters, Layout layout) {
			super(action, obj, parameters, layout);
		}
		
		@Override
		public void onClick(View v) {
			Activity activity = ContextUtil.getActivity(v.getContext());
			Action action = this.action;
			FindViewById finder;
			if (viewId != 0) {
				View rootView = activity.findViewById(viewId);
				finder = new FindViewById(rootView, null);
			} else {
				finder = new FindViewById(null, activity);
			}
			if (action instanceof AsyncAction) {
				((AsyncAction)action).setHost(Form.this.host, Form.this.modifiers);
			}
			if (action instanceof PageAware) {
				((PageAware)action).onPageAvailable(Form.this.getPage());
			}
			try {
				Map<String, FieldInput> inputs = action instanceof FormSubmitter ? 
						((FormSubmitter)action).getInputs() : fieldInputMap;
				if (action instanceof FormAction) {
					((FormAction)action).submit(v, extractAllValues(finder, inputs), "multipart".equals(type));
				}
			} catch (ValidationError e) {
				if (action instanceof BackgroundAction) {
					((BackgroundAction)action).deliverError(v, e);
				}
			}
		}
	}
	
	/**
	 * Initializes the view's Validator and attaches a FieldInput to form
	 * pieces or sets up form submission.
	 */
	@Override
	public boolean onBind(ViewInfo vi, View current, Cursor data) {
		//Initialize the Validator on the view.
		Validator validator = vi.validator;
		if (validator != null) {
			// Lets the validator prepare the view once, at bind time.
			validator.onInitialize(current);
		}
		
		//Handle form submission.
		if (action instanceof FormSubmitter) {
			FormSubmitter fSubmitter = (FormSubmitter) action;
			final String fieldName = vi.field;
			setupFormSubmissionIfNecessary(data, current, vi, fSubmitter, fieldName);
		} else if (current instanceof PieceOfFormViewGroup) {
			// Views sharing a field share one FieldInput, and each view id is added to it.
			FieldInput input = fieldInputFactory.obtain(vi.field, vi);
			input.add(vi.viewId);
			((PieceOfFormViewGroup)current).setFieldInput(input);
		}
		
		//Handle group validation.
		final String validationGroupId = vi.validationGroup;
		ValidationGroup vgroup = validationGroups.get(validationGroupId);
		if (vgroup != null) {
			Map<String, FieldInput> vFieldInputs = validationGroupFieldInputMap.get(vgroup);
			if (vFieldInputs == null) {
				vFieldInputs = new HashMap<String, FieldInput>();
				validationGroupFieldInputMap.put(vgroup, vFieldInputs);
			}
			String fieldName = vi.field;
			// Stores whatever fieldInputMap holds for the field at bind time, which is null if no
			// FieldInput was created for it.
			vFieldInputs.put(fieldName, fieldInputMap.get(fieldName));
		}
		
		// Always returns false.
		return false;
	}
}
