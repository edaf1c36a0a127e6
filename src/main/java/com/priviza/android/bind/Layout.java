/*
 * Binds a list of ViewInfo descriptions onto an inflated view tree or an activity's content view.
 * For each entry it finds the view and sets properties and data from a cursor, starts content-URI
 * and path sources in the background, wires form fields, click actions, reflective listeners and
 * decorators, and applies visibility and size. The bind overloads wrap their input in a
 * FindViewById and a Cursor, using a BundleCursor for bundles, and all of them reach the final
 * four-argument bind. Shared state is actionMap, which resolves action names or view ids,
 * additionalCursors, which carries parent rows that must be set before a nested bind and cleared
 * after it, and tmpListeners, which holds the click listeners of the latest pass. After the views,
 * a pass starts animation groups, creates back-press and peer actions, tells ActionAdvised actions
 * of the full set, and then calls the OnBindCompleteListener.
 */
package com.priviza.android.bind;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.priviza.android.R;
import com.priviza.android.action.Action;
import com.priviza.android.action.ActionAdvised;
import com.priviza.android.action.ActionFactory;
import com.priviza.android.action.ActionGroup;
import com.priviza.android.action.ActionInfo;
import com.priviza.android.action.ActionWithAnalytics;
import com.priviza.android.action.AsyncAction;
import com.priviza.android.action.BackgroundAction;
import com.priviza.android.action.ContextInitializable;
import com.priviza.android.action.CreationAware;
import com.priviza.android.action.DataAware;
import com.priviza.android.action.DataAware2;
import com.priviza.android.action.Event;
import com.priviza.android.action.EventImpl;
import com.priviza.android.action.ListenerInstaller;
import com.priviza.android.action.PageAware;
import com.priviza.android.action.Symbiotic;
import com.priviza.android.analytics.AnalyticsLogger;
import com.priviza.android.content.AsyncOperation;
import com.priviza.android.content.AsyncQuery;
import com.priviza.android.cursor.BasicReader;
import com.priviza.android.cursor.CursorAware;
import com.priviza.android.form.AttentionSeeking;
import com.priviza.android.form.DistinctTransportValue;
import com.priviza.android.form.FieldInput;
import com.priviza.android.form.FormActionAware;
import com.priviza.android.form.FormItemReader;
import com.priviza.android.form.FormSubmitter;
import com.priviza.android.form.PieceOfFormViewGroup;
import com.priviza.android.form.Selectable;
import com.priviza.android.form.validation.Validator;
import com.priviza.android.form.validation.ViewValidator;
import com.priviza.android.logging.Logger;
import com.priviza.android.model.AdapterViewInfo;
import com.priviza.android.model.ArrayViewInfo;
import com.priviza.android.model.Page;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.rumba.Rumba;
import com.priviza.android.script.VariableUtil;
import com.priviza.android.util.Alias;
import com.priviza.android.util.ContextUtil;
import com.priviza.android.util.PublishFieldUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Binding layout.
 */
public class Layout {
	/**
	 * When set, the submitter is given each pass's data cursor before any view is bound, registers
	 * form fields through setupFormSubmissionIfNecessary, and is passed to FormActionAware
	 * actions.
	 */
	public FormSubmitter submitter;

	/**
	 * The list object is kept for the layout's lifetime: setViewInfos refills it, so a list
	 * returned by getViewInfos sees later replacements. The main bind pass loops over a copy.
	 */
	public final List<ViewInfo> viewInfos = new ArrayList<ViewInfo>();

	/**
	 * Keys are action names (Strings) or view ids (boxed Integers): createAction looks an entry up
	 * by name first and then by view id. It starts as an immutable empty map until setActions
	 * replaces it.
	 */
	public Map<Object, ActionInfo> actionMap = Collections.emptyMap();

	public int id;
	public String screenId;
	public String layoutName;
	/**
	 * Maps a ViewInfo name to its view id. Only setViewInfos fills it.
	 */
	public Map<String, Integer> fieldMap;
	/**
	 * Each group is started by executeAnimations at the end of a bind pass, with all of its
	 * animators playing together.
	 */
	public final Map<String, AnimationGroup> animationGroups = new HashMap<String, AnimationGroup>();
	public Page page;
	public OnBindCompleteListener onBindCompleteListener;
	/**
	 * Each pair holds a cursor and the row it must show. Every consumer moves the cursor to that
	 * row before using it, because the same cursor may have moved on since it was added.
	 */
	public List<Pair<Cursor, Integer>> additionalCursors;
	/**
	 * The ViewInfos of an enclosing layout. getSharedElements scans them before this layout's own
	 * entries.
	 */
	public List<ViewInfo> ancestralViewInfos;
	/**
	 * Replaced by a fresh list at the start of every bind pass. Weak references keep this layout
	 * from holding listeners alive that only their views should own.
	 */
	public List<WeakReference<ActionOnClickListener>> tmpListeners;

	/**
	 * Leaves viewInfos empty and fieldMap and actionMap unset beyond their defaults until the
	 * setters run.
	 */
	public Layout() {

	}

	/**
	 * Clone Constructor.
	 * Allows you to clone the {@code Layout} object.
	 */
	public Layout(Layout l) {
		// The copy is shallow: the maps and lists are new, but ViewInfo objects, the page, the
		// listener, additionalCursors and the tmpListeners list are shared with the source layout.
		this.fieldMap = new HashMap<String, Integer>(l.fieldMap);
		if (!l.viewInfos.isEmpty()) {
			this.viewInfos.addAll(l.viewInfos);
		}
		this.id = l.id;
		this.actionMap = new HashMap<Object, ActionInfo>(l.actionMap);
		this.screenId = l.screenId;
		this.animationGroups.clear();
		this.animationGroups.putAll(l.animationGroups);
		this.page = l.page;
		this.onBindCompleteListener = l.onBindCompleteListener;
		this.additionalCursors = l.additionalCursors;
		this.tmpListeners = l.tmpListeners;
		if (l.ancestralViewInfos != null) {
			// The ancestor list is copied only when the source has one, so a source without
			// ancestors yields a clone whose ancestralViewInfos is null.
			this.ancestralViewInfos = new ArrayList<ViewInfo>(l.ancestralViewInfos);
		}
	}

	public void setActions(Map<Object, ActionInfo> actionMap) {
		// Stores the caller's map by reference, so later changes the caller makes to that map show
		// up in action lookups.
		this.actionMap = actionMap;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Rebuilds fieldMap from the new list. When names repeat, the later entry wins: entries
	 * "title"→5 and then "title"→9 leave fieldMap mapping "title" to 9.
	 */
	public void setViewInfos(List<ViewInfo> viewInfos) {
		this.viewInfos.clear();
		this.viewInfos.addAll(viewInfos);

		this.fieldMap = new HashMap<String, Integer>(viewInfos.size());
		for (int i = 0; i < viewInfos.size(); i++) {
			ViewInfo viewInfo = viewInfos.get(i);
			this.fieldMap.put(viewInfo.name, viewInfo.viewId);
		}
	}

	public void setScreenId(String screenId) {
		this.screenId = screenId;
	}

	public void setLayoutName(String layoutName) {
		this.layoutName = layoutName;
	}

	public String getLayoutName() {
		return layoutName;
	}

	public int getId() {
		return id;
	}

	public void setOnBindCompleteListener(OnBindCompleteListener listener) {
		this.onBindCompleteListener = listener;
	}

	public View inflate(LayoutInflater inflater, ViewGroup container, Bundle extras) {
		// The extras are not used here. attachToRoot is false, so the caller must add the returned
		// view to the container itself.
		return inflater.inflate(getId(), container, false);
	}

	public View inflateAndBind(LayoutInflater inflater, ViewGroup container, Bundle extras) {
		// The extras become the main data cursor. No rumba entry is passed, so onClick method
		// names in the spec are not wired.
		View view = inflater.inflate(getId(), container, false);
		bind(view, BundleCursor.create(extras));
		return view;
	}

	public BindPassResult bindViews(Activity activity) {
		// Assumes the content view is already set. The activity serves both as the view source and
		// as the rumba entry that onClick names are looked up on.
		return bind(activity, activity.getIntent().getExtras(), activity);
	}

	public BindPassResult bind(Activity activity) {
		// Unlike bindViews, this sets the content view from the layout id before binding.
		activity.setContentView(getId());
		return bind(activity, activity.getIntent().getExtras(), activity);
	}

	/**
	 * A values-only rebind: it sets text, images, transport values and selections from the cursor
	 * and applies visibility rules, but runs no initializers, form wiring or actions. A view that
	 * is not found matches none of the instanceof checks and gets no value.
	 */
	public void bindData(View view, Cursor cursor) {

		for (ViewInfo viewInfo : viewInfos) {
			View currentView = getCurrentView(view, viewInfo);
			// The checks run in order, so a TextView that also implements Selectable receives text
			// rather than a selection.
			if (viewInfo.hasNames()) {
				String value = viewInfo.getValue(cursor);
				if (currentView instanceof TextView) {
					((TextView) currentView).setText(value);
				} else if (currentView instanceof ImageView) {
					loadUrlInto((ImageView) currentView, value);
				} else if (currentView instanceof DistinctTransportValue) {
					((DistinctTransportValue) currentView).setValue(value);
				} else if (currentView instanceof ViewPager) {
					// A ViewPager takes a selection through its adapter, and only when that
					// adapter is Selectable.
					PagerAdapter adapter = ((ViewPager) currentView).getAdapter();
					if (adapter instanceof Selectable) {
						((Selectable) adapter).setSelection(value);
					}
				} else if (currentView instanceof Selectable) {
					((Selectable) currentView).setSelection(value);
				}
			}
			if (viewInfo.visibleIf != null && currentView != null) {
				applyVisibilityRule(currentView, viewInfo, cursor);
			}

			Validator validator = viewInfo.validator;
			if (validator != null) {
				validator.onInitialize(currentView);
			}
		}

	}

	public void setPage(Page page) {
		this.page = page;
	}

	public Page getPage() {
		return page;
	}

	/**
	 * Must run before binding so that actions created from actionMap carry the page's host and
	 * modifiers. With a null page the ActionInfos are left as they are, but every ViewInfo is
	 * still told to finish with null.
	 */
	public void finishInflating(Page page) {
		// the actionMap is a Map of Action name / ActionInfo
		// add the host and modifiers info, which is part
		// of the Page
		if (page != null && actionMap != null) {
			for (ActionInfo actionInfo : actionMap.values()) {
				actionInfo.host = page.getHost();
				actionInfo.modifiers = page.getModifiers();
			}
		}

		for (ViewInfo viewInfo : viewInfos) {
			viewInfo.finishInflating(page);
		}
	}

	/** These are the cursors to be consumed by the bind call for the CURRENT view hierarchy. */
	public void setAdditionalCursors(List<Pair<Cursor, Integer>> additionalCursors) {
		// These pairs feed the cursor arrays given to DataAware2 actions during the next bind.
		// Clear them afterwards, or they leak into unrelated binds.
		this.additionalCursors = additionalCursors;
	}

	public void clearAdditionalCursors() {
		this.additionalCursors = null;
	}

	/** Add an alternate cursor to be applied in the CURRENT VIEW HIERARCHY. */
	public void addAdditionalCursor(Cursor cursor, int position) {
		// The list is created on first use, so a layout that never gets extra cursors keeps the
		// null that the cursor-array code tests for.
		if (additionalCursors == null) {
			additionalCursors = new ArrayList<Pair<Cursor, Integer>>();
		}
		additionalCursors.add(new Pair<Cursor, Integer>(cursor, position));
	}

	/**
	 * Sets up an ancestor {@code ViewInfo} for the Layout. Use setAdditionalCursors before calling
	 * bind for the child Layout.
	 */
	public void setAncestralViewInfos(List<ViewInfo> ancestorViewInfos) {
		// Stores the list by reference. The ArrayViewInfo branch of bind passes this layout's own
		// viewInfos list here.
		this.ancestralViewInfos = ancestorViewInfos;
	}

	public BindPassResult bindWithArguments(View view, Cursor cursor, Bundle args) {
		// No rumba entry is passed, so onClick attributes are skipped. The args become the bundle
		// cursor that variables and actions can read.
		FindViewById findViewById = new FindViewById(view, null);
		return bind(findViewById, cursor, null, args);
	}

	/**
	 * Binds the activity's views with the data in the given bundle.
	 *
	 * @return A BindPassResult containing interesting information, never null!
	 */
	public BindPassResult bind(Activity activity, Bundle data, Object rumbaEntry) {
		// Looks views up in the activity. The data bundle becomes the main cursor, and no args
		// bundle is passed.
		FindViewById findViewById = new FindViewById(null, activity);
		return bind(findViewById, BundleCursor.create(data), rumbaEntry, null);
	}

	public BindPassResult bind(Activity activity, Cursor cursor) {
		FindViewById findViewById = new FindViewById(null, activity);
		return bind(findViewById, cursor, activity, null);
	}

	public BindPassResult bindWithPublishedFields(Activity activity) {
		// The data source is the activity's published fields rather than its intent extras.
		Bundle publishedFields = PublishFieldUtil.getPublishFields(activity);
		FindViewById findViewById = new FindViewById(null, activity);
		return bind(findViewById, BundleCursor.create(publishedFields), null, null);
	}

	public BindPassResult bindWithPublishedFields(Activity activity, Object rumbaEntry) {
		Bundle publishedFields = PublishFieldUtil.getPublishFields(activity);
		FindViewById findViewById = new FindViewById(null, activity);
		return bind(findViewById, BundleCursor.create(publishedFields), rumbaEntry, null);
	}

	public BindPassResult bind(View view, Cursor cursor) {
		return bind(view, cursor, null);
	}

	public BindPassResult bind(View view, Bundle data, Object rumbaEntry) {
		return bind(view, BundleCursor.create(data), rumbaEntry);
	}

	public BindPassResult bind(View view, Cursor cursor, Object rumbaEntry) {
		// The root view is searched for every ViewInfo's id, and no args bundle is passed.
		FindViewById findViewById = new FindViewById(view, null);
		return bind(findViewById, cursor, rumbaEntry, null);
	}

	public BindPassResult bind(View view, Cursor cursor, Object rumbaEntry, Bundle args) {
		FindViewById findViewById = new FindViewById(view, null);
		return bind(findViewById, cursor, rumbaEntry, args);
	}

	public final BindPassResult bind(final FindViewById findViewById, final Cursor cursor, Object rumbaEntry, Bundle args) {
		final BindPassResult result = new BindPassResult();
		// Because the list is replaced on every pass, getActionListeners returns only listeners
		// from the most recent bind.
		tmpListeners = new ArrayList<WeakReference<ActionOnClickListener>>();

		if (submitter != null) {
			// The submitter gets the data before any form item is added below.
			submitter.onDataReady(cursor);
		}

		// The args wrapper is tested for null before each use below, so a pass with no args falls
		// back to the single-cursor forms.
		final BundleCursor bundleCursor = BundleCursor.create(args);
		final Map<ViewInfo, View> viewMap = new HashMap<ViewInfo, View>();

		// A copy is iterated so the loop is not disturbed if this layout's list changes while
		// views are being bound.
		List<ViewInfo> viewInfos = new ArrayList<ViewInfo>(this.viewInfos);
		for (final ViewInfo viewInfo : viewInfos) {

			if (bundleCursor != null) {
				// With args present, the entry's state is computed from both the data cursor and
				// the args cursor.
				viewInfo.setState(cursor, bundleCursor);
			} else {
				viewInfo.setState(cursor);
			}

			final View view = findViewById.findViewById(viewInfo.viewId);
			if (view != null) {
				// Only views that were actually found are recorded. executeAnimations reads this
				// map later, after the pass or on a layout change.
				viewMap.put(viewInfo, view);

				ViewInitializer viewInitializer = viewInfo.initializer;
				if (viewInitializer != null) {
					// Each holder sets one property by invoking the setter that
					// ViewGroupUtilsApi14.getMethod finds for the view's class. A failure in one
					// holder is printed and the loop moves on to the next.
					for (ViewInitializer.InitHolder holder : viewInitializer.initHolders) {
						try {
							Method m = ViewGroupUtilsApi14.getMethod(holder.property,
									ViewInitializer.getParameterClass(holder), view.getClass());

							Object resolvedPropertyValue = holder.value;

							// A variable value is read from the current cursor row. When the
							// column is missing, null is passed to the setter instead.
							if (resolvedPropertyValue instanceof String
									&& VariableUtil.isVariable((String) resolvedPropertyValue)) {
								String attrName = VariableUtil
										.getVariable((String) resolvedPropertyValue);
								int index = cursor.getColumnIndex(attrName);
								if (index != -1) {
									resolvedPropertyValue = cursor.getString(index);
								} else resolvedPropertyValue = null;
							}

							// For "res-" types, a resource name is first turned into an id. The id
							// is then converted according to the setter's first parameter type, so
							// the same holder value can become a string, a color, a drawable or
							// stay a raw id.
							if (holder.type.startsWith("res-")) {
								Resources res = view.getResources();
								// The lower-cased simple name is matched: a CharSequence parameter
								// gives "charsequence", an int gives "int", and a Drawable gives
								// "drawable".
								String resType = m.getParameterTypes()[0].getSimpleName().toLowerCase();
								if (resolvedPropertyValue instanceof String) {
									resolvedPropertyValue = ViewGroupUtilsApi14.resolveResource(view.getContext(),
											(String) resolvedPropertyValue);
								}
								switch (resType) {
								case "string":
								case "charsequence":
									resolvedPropertyValue = res.getString((Integer) resolvedPropertyValue);
									break;
								case "int":
									// Only types that contain "color", such as "res-color", are
									// turned into a color int. Other int setters receive the
									// resource id unchanged.
									if (holder.type.contains("color")) {
										resolvedPropertyValue = ContextCompat.getColor(view.getContext(),
												(Integer) resolvedPropertyValue);
									}
									break;
								case "drawable":
									Object drawable = VectorDrawableCompat.create(
											view.getResources(),
											(Integer) resolvedPropertyValue,
											view.getContext().getApplicationContext()
													.getTheme()
									);
									// VectorDrawableCompat.create returns null for resources that
									// are not vectors, so those are loaded with
									// Resources.getDrawable using the view's theme.
									if (drawable == null) {
										drawable = res.getDrawable(
												(Integer) resolvedPropertyValue,
												view.getContext()
														.getTheme()
										);
									}
									resolvedPropertyValue = drawable;
									break;
								default:
									break;
								}
							} else if ("cls".equals(holder.type)) {
								if (resolvedPropertyValue instanceof String) {
									// A "cls" value names a class that is instantiated, and the
									// setter receives that instance.
									resolvedPropertyValue = ViewGroupUtilsApi14.newInstance((String) resolvedPropertyValue);
								}
							} else if ("boolean".equals(holder.type)) {
								if (resolvedPropertyValue instanceof String) {
									// Boolean.parseBoolean gives true only for "true" in any case,
									// so every other string sets false.
									resolvedPropertyValue = Boolean.parseBoolean((String) resolvedPropertyValue);
								}
							}

							if (m != null) {
								m.invoke(view, resolvedPropertyValue);
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}

				// A subclass can return true from onBind to take over a view entirely. That skips
				// fonts, form wiring, data, actions, visibility, sizing, listeners, decorators and
				// the per-view listener callback.
				if (!onBind(viewInfo, view, cursor)) {
					if (viewInfo.font != null) {
						Typeface typeface = null;
						try {
							typeface = ViewGroupUtilsApi14.createTypeface(view.getContext(), viewInfo.font);
						} catch (Throwable t) {
							//noinspection CallToPrintStackTrace
							t.printStackTrace();
						}

						// The font is applied only if the typeface could be created. Failures are
						// printed and leave the view's font unchanged.
						if (typeface != null)
							ViewGroupUtilsApi14.setFont(view, typeface);
					}

					// CursorAware views get the raw cursor before any form wiring or data binding.
					if (view instanceof CursorAware) {
						((CursorAware) view).onCursorReady(cursor);
					}

					// The editable string is parsed with Boolean.parseBoolean, so only "true" (any
					// case) lets the view request attention.
					if (viewInfo.editable != null && view instanceof AttentionSeeking) {
						((AttentionSeeking) view).setMayRequestAttention(Boolean.parseBoolean(viewInfo.editable));
					}

					if (viewInfo.hasContentDescription) {
						view.setContentDescription(viewInfo.getContentDescription(cursor));
					}

					// When no field is declared, a PieceOfFormViewGroup takes its field name from
					// the current cursor row.
					String field = viewInfo.field;
					if (field == null && view instanceof PieceOfFormViewGroup) {
						field = new FormItemReader(cursor).getField();
					}

					// Returns null unless there is both a submitter and a field. If customBinding
					// returns true, or a form item was made, the default src/names binding below
					// is skipped.
					FieldInput formItem = setupFormSubmissionIfNecessary(cursor, view, viewInfo, submitter, field);

					// a custom binding or a form item takes the place of the default binding
					if (!viewInfo.customBinding(view, cursor, args, formItem)) {

						if (formItem == null) {
							if (viewInfo.hasSource()) {
								final FormSubmitter formSubmitter = submitter;
								// A resource-id source sets text on TextViews and goes to the
								// global image binder for ImageViews.
								if (viewInfo.isSourceResId()) {
									if (view instanceof TextView) {
										((TextView) view).setText(viewInfo.srcResId);
									} else if (view instanceof ImageView) {
										ImageBinderRegistrar.getGlobalBinder().onBind((ImageView) view, viewInfo.srcResId);
									}
								} else {
									String src = viewInfo.src;

									// Content URIs have their variables filled from the cursor and
									// are queried in the background. If any placeholder is still
									// unresolved, no query is started.
									if (src != null) {
										// content URIs are queried asynchronously
										if (src.startsWith("content://")) {
											Context context = view.getContext();
											Uri uri = Uri.parse(VariableUtil.replaceInString(src, cursor));

											if (!VariableUtil.hasVariablePart(uri)) {
												String type = ViewGroupUtilsApi14.create(context).getType(uri);
												String column = viewInfo.name;
												// Text MIME types read the "data" column, and all
												// other types read the column named after the
												// ViewInfo. For example, "text/plain" reads "data".
												if (type != null && type.contains("text")) {
													column = "data";
												}
												final String finalColumn = column;
												// The row position is captured now because the
												// callback runs later, when the cursor may have
												// moved.
												final int position = cursor.getPosition();
												final Bundle bundle = getBundleWithPublishedFields(this, cursor, args);

												// The tag holds the running query, so a view that is
												// bound again while still attached keeps its first
												// query and does not start another.
												Object lastAsyncOp = view.getTag(R.id.async_operation);
												if (lastAsyncOp == null) {

													final AsyncQuery asyncQuery =
															new AsyncQuery(context, uri, true);
													asyncQuery
															.observe(
																	new AsyncOperation.ResultListener<BasicReader>() {
																		@Override
																		public void onResult(
																				BasicReader result) {
																			// The callback tries the custom binding first, then
																			// sets up a RecyclerView for adapter entries, and
																			// otherwise shows a single value taken from names or
																			// from the chosen column.
																			if (viewInfo.customBinding(
																					view, result.toCursor(),
																					bundle, null)) {
																				// handled by the custom binding
																			} else if (viewInfo
																					instanceof AdapterViewInfo) {
																				AdapterViewInfo adapterViewInfo =
																						(AdapterViewInfo) viewInfo;
																				adapterViewInfo.setupRecyclerView(
																						(RecyclerView) view,
																						result.toCursor(), cursor,
																						position, bundle,
																						formSubmitter);
																			} else {
																				String value = null;
																				if (viewInfo.hasNames()) {
																					value = viewInfo.getValue(result
																							.toCursor());
																				} else {
																					value = result.get(finalColumn);
																				}

																				if (view instanceof TextView) {
																					((TextView) view).setText(value);
																				} else if (view instanceof ImageView) {
																					loadUrlInto((ImageView) view, value);
																				} else if (view instanceof TextSwitcher) {
																					((TextSwitcher) view).setText(value);
																				}

																				result.toCursor().close();
																			}

																			// Decorators run on every result, whichever branch
																			// above handled it.
																			for (Decorator decorator : viewInfo.decorators) {
																				decorator.decorate(view, bundle,
																						null, result.toCursor());
																			}
																		}
																	});
													view.setTag(R.id.async_operation, asyncQuery);
													view.addOnAttachStateChangeListener(
															new View.OnAttachStateChangeListener() {
																@Override
																public void onViewAttachedToWindow(View v) { }

																// On detach the query stops, the tag is cleared and
																// this listener removes itself. A later bind of the
																// same view therefore starts a new query.
																@Override
																public void onViewDetachedFromWindow(View v) {
																	asyncQuery.stop();
																	v.setTag(R.id.async_operation, null);
																	v.removeOnAttachStateChangeListener(this);
																}
															});
												}
											}
										} else if (view instanceof TextView) {
											((TextView) view).setText(src);
										} else if (view instanceof ImageView) {
											// A literal source becomes text on TextViews and an
											// image URL on ImageViews.
											loadUrlInto((ImageView) view, src);
										} else if (view instanceof RecyclerView &&
												viewInfo instanceof AdapterViewInfo) {
											final AdapterViewInfo adapterViewInfo = (AdapterViewInfo) viewInfo;
											RecyclerView adapterView = (RecyclerView) view;

											// A source that does not start with "/" fills the
											// RecyclerView from the current cursor directly, with
											// no parent row (position -1).
											if (!src.startsWith("/")) {
												adapterViewInfo.setupRecyclerView(adapterView, cursor, null, -1, args,
														formSubmitter);
											} else {
												// A "/" source is resolved against the row and the
												// published fields, then fetched by a background
												// action.
												final Bundle bundle = getBundleWithPublishedFields(this, cursor, args);
												final int position = cursor.getPosition();

												String resolvedSrc = VariableUtil.replaceInString(src,
														cursor, BundleCursor.create(bundle));

												if (!TextUtils.isEmpty(resolvedSrc)) {
													if (!VariableUtil.hasVariablePart(resolvedSrc)) {
														/*
														 * RecyclerView reuses children sometimes. We have to check it
														 * before we send the request and double check in our async
														 * callback.
														 */
														adapterView.setTag(R.id.async_id, resolvedSrc);

														// destroy any previous content
														adapterView.setAdapter(null);

														// The action comes from this entry's action name.
														// Its annotated fields are bound, and it gets
														// analytics, context and page information before
														// data is supplied.
														Action action = createAction(findViewById.getContext(), viewInfo, cursor, bundleCursor);
														bindFieldsIfNecessary(action, findViewById);

														if (action instanceof ActionWithAnalytics && viewInfo.eventId != null) {
															((ActionWithAnalytics) action).setAnalyticsId(viewInfo.getEventId(cursor));
														}
														if (action instanceof ContextInitializable) {
															((ContextInitializable) action).onInitialize(findViewById.getContext(), "", Collections.<Alias>emptyList());
														}
														if (action instanceof PageAware) {
															((PageAware) action).onPageAvailable(getPage());
														}
														// With args and extra cursors, the order is args
														// cursor, row cursor, then each extra cursor moved
														// to its saved row: two extras give [bundleCursor,
														// cursor, a1, a2]. With args and no extras, the
														// order is [cursor, bundleCursor].
														List<Cursor> cursors = null;
														Cursor[] cursorArray = null;
														if (bundleCursor != null) {
															if (additionalCursors == null) {
																cursorArray = new Cursor[] { cursor, bundleCursor };
															} else {
																cursors = new ArrayList<Cursor>();
																cursors.add(bundleCursor);
																cursors.add(cursor);

																for (Pair<Cursor, Integer> pair : additionalCursors) {
																	pair.first.moveToPosition(pair.second);
																	cursors.add(pair.first);
																}
															}
														}

														if (cursors != null) {
															cursorArray = cursors.toArray(new Cursor[0]);
														}

														if (action instanceof DataAware2 && cursorArray != null) {
															((DataAware2) action).onDataReady(cursorArray);
														} else if (action instanceof DataAware) {
															((DataAware) action).onDataReady(cursor);
														}

														// The created action is cast to BackgroundAction, so
														// an action name used with a "/" source must produce
														// one.
														BackgroundAction runner = ((BackgroundAction) action);
														// The callback compares the runner's tag, which is
														// the resolved source, with the source stored on the
														// view. A recycled view now showing another source
														// does not match, and the result is dropped.
														BackgroundAction asyncRunner = new AsyncAction() {
															@Override
															public void onForegroundSuccess(Event event, Cursor resultCursor) {
																Object tagId = event.getTag(R.id.async_id);
																if (getTag().equals(tagId)) {
																	View eventView = event.getView();
																	Cursor realCursor = resultCursor;
																	// When the entry has names, the value read from the
																	// result is parsed into a cursor to feed the
																	// adapter, instead of the result cursor itself.
																	if (adapterViewInfo.hasNames()) {
																		String value = adapterViewInfo.getValue(resultCursor);
																		realCursor = ViewGroupUtilsApi14.fromString(value);
																	}
																	adapterViewInfo.setupRecyclerView((RecyclerView) eventView, realCursor, cursor,
																			position, bundle, formSubmitter);
																} else {
																	Logger.getGlobal().log("Skipping Bind on AdapterView. View has been recycled");
																}
															}
														};

														// This tag is the value that onForegroundSuccess
														// compares against the view's async_id tag.
														asyncRunner.setTag(resolvedSrc);
														asyncRunner.setUri(resolvedSrc);
														// This reads this.page, so a page must be set before
														// binding a RecyclerView that has a "/" source.
														asyncRunner.setHost(this.page.getHost(), this.page.getModifiers());
														asyncRunner.setResponseTransformer(adapterViewInfo.responseTransformer);
														asyncRunner.setDataPath(adapterViewInfo.dataPath);

														new BackgroundAction.ActionContainer<>(asyncRunner,
																new BackgroundAction[]{runner}).onAction(new EventImpl(adapterView));
													}
												} else {
													// Reached when variable replacement leaves nothing,
													// for example when every part of the source was a
													// placeholder with no value.
													Log.e("Circuitry", "Layout -- bindUsingViewInfoSource: replacement of variables in " + viewInfo.src + " led to an empty string");
												}
											}
										}
									}
								}
							} else if (viewInfo.hasNames()) {
								FormSubmitter formSubmitter = submitter;

								// Names are resolved against both the row cursor and the args
								// cursor.
								String value = viewInfo.getValue(cursor, bundleCursor);
								// "true" or "false" in any case sets the checked state. Any other
								// non-null value becomes the button's text, since CompoundButton
								// is a TextView.
								if (view instanceof CompoundButton) {
									if ("true".equalsIgnoreCase(value)
											|| "false".equalsIgnoreCase(value)) {
										((CompoundButton) view).setChecked(Boolean
												.parseBoolean(value));
									} else {
										if (value != null) {
											((TextView) view).setText(value);
										}
									}
								} else if (view instanceof TextView) {
									((TextView) view).setText(value);

								} else if (view instanceof ImageView) {
									// For ImageViews the value is treated as an image URL and
									// handed to the global binder.
									loadUrlInto((ImageView) view, value);
								} else if (view instanceof DistinctTransportValue && value != null) {
									((DistinctTransportValue) view).setValue(value);
								} else if (view instanceof ViewGroup && viewInfo instanceof ArrayViewInfo) {

									// The value is parsed into a cursor. Each of its rows gets its
									// own inflated child, bound by the nested layout with this
									// pass's published fields as args.
									final Bundle publishFields = getBundleWithPublishedFields(this, cursor, args);
									final ArrayViewInfo arrayViewInfo = (ArrayViewInfo) viewInfo;
									ViewGroup viewGroup = (ViewGroup) view;
									// this sets up the cursor for the list inside our object
									Cursor ancestralCursor = ViewGroupUtilsApi14.fromString(value);

									// The nested layout receives this layout's own list, not a
									// copy, for its shared-element lookups.
									List<ViewInfo> ancestralViewInfos = this.viewInfos;
									arrayViewInfo.layout.setAncestralViewInfos(ancestralViewInfos);
									// Old children are removed first, so binding again does not
									// append a second set.
									viewGroup.removeAllViews();

									if (ancestralCursor != null) {
										LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
										// The parent row is exposed to the children's actions as
										// an additional cursor and removed after the loop, so it
										// does not leak into later binds of that layout.
										arrayViewInfo.layout.addAdditionalCursor(cursor, cursor.getPosition());
										while (ancestralCursor.moveToNext()) {
											View child = inflater.inflate(arrayViewInfo.layoutId, viewGroup, false);
											viewGroup.addView(child);
											arrayViewInfo.layout.bind(child, ancestralCursor, null, publishFields);
										}
										arrayViewInfo.layout.clearAdditionalCursors();
									}
								} else if (view instanceof RecyclerView && viewInfo instanceof AdapterViewInfo) {

									final Bundle publishFields = getBundleWithPublishedFields(this, cursor, args);
									final AdapterViewInfo adapterViewInfo = (AdapterViewInfo) viewInfo;
									RecyclerView adapterView = (RecyclerView) view;
									// Here the value is parsed with
									// createDataReaderCursorFromString, rather than fromString as
									// in the array branch.
									Cursor ancestralCursor = ViewGroupUtilsApi14.createDataReaderCursorFromString(value);

									final Cursor resultCursor = ancestralCursor;
									// With no row cursor, the adapter gets -1 as the parent
									// position.
									final int position = (cursor != null) ? cursor.getPosition() : -1;

									adapterViewInfo.setupRecyclerView(adapterView, resultCursor, cursor, position, publishFields,
											formSubmitter);
								}
							}
						}
					}

					if (rumbaEntry != null && viewInfo.onClick != null) {
						try {
							// getDeclaredMethod searches only the rumba entry's own class, not
							// inherited methods, and the method must take one View. If it is not
							// found, this is logged and the view gets no click listener.
							Method m = rumbaEntry.getClass().getDeclaredMethod(
									viewInfo.onClick, View.class);
							ReflectiveOnClickListener l = new ReflectiveOnClickListener(m, rumbaEntry);
							view.setOnClickListener(l);
						} catch (NoSuchMethodException e) {
							Logger.getGlobal().log("Could not set OnClick: " + viewInfo.onClick, e);
						}
					}

					// Action listeners are skipped for AdapterViewInfo entries. A failure while
					// creating or wiring the action is logged and binding goes on.
					Action action = null;
					if (!TextUtils.isEmpty(viewInfo.action) &&
							!(viewInfo instanceof AdapterViewInfo)) {
						try {
							action = createActionForView(findViewById, cursor, result, bundleCursor, viewInfo);
							if (action != null) {
								ActionOnClickListener listener = newActionOnClickListener(viewInfo, action, rumbaEntry, args, cursor);
								// CompoundButtons get the listener as a checked-change listener,
								// Toolbars as their navigation click, and all other views as a
								// click listener.
								if (view instanceof CompoundButton) {
									((CompoundButton) view).setOnCheckedChangeListener(listener);
								} else if (view instanceof Toolbar) {
									((Toolbar) view).setNavigationOnClickListener(listener);
								} else {
									view.setOnClickListener(listener);
								}
								// Kept only weakly so that getActionListeners can later hand out
								// the listeners still alive.
								tmpListeners.add(new WeakReference<ActionOnClickListener>(listener));
							}
						} catch (Throwable e) {
							Logger.getGlobal().log("Layout - Class not found.", e);
						}
					}

					// Any value other than "gone" or "invisible" makes the view visible.
					if (viewInfo.visibility != null) {
						if ("gone".equals(viewInfo.visibility)) {
							view.setVisibility(View.GONE);
						} else if ("invisible".equals(viewInfo.visibility)) {
							view.setVisibility(View.INVISIBLE);
						} else {
							view.setVisibility(View.VISIBLE);
						}
					}
					// The rule can only make a view visible. A false result leaves the visibility
					// set above, so visibility "gone" combined with a true visibleIf ends up
					// VISIBLE.
					if (viewInfo.visibleIf != null) {
						try {
							// With args present, the rule sees [cursor, bundleCursor]. Otherwise
							// it sees the row cursor alone. Errors, including a non-Boolean
							// result, are logged.
							if (bundleCursor != null) {
								Boolean result_ = (Boolean) viewInfo.visibleIf.operation
										.doOperation(new Cursor[]{cursor, bundleCursor});
								if (result_) {
									view.setVisibility(View.VISIBLE);
								}
							} else {
								applyVisibilityRule(view, viewInfo, cursor);
							}
						} catch (Throwable t) {
							Logger.getGlobal().log("Layout - Error applying visibility rule.", t);
						}
					}
					// Values of -2 or more cover WRAP_CONTENT (-2), MATCH_PARENT (-1) and real
					// sizes, while lower values leave the layout params untouched.
					if (viewInfo.width >= -2) {
						int width = viewInfo.width;
						// A percentage takes the parent's current width: 50 with an 800-pixel
						// parent gives 400. A parent that has not been laid out yet reports 0,
						// which gives 0.
						if (viewInfo.isWidthPercent) {
							View parent = (View) view.getParent();
							float measuredWidth = parent.getWidth();
							width = (int) (viewInfo.width / 100.0f * measuredWidth);
						}

						view.getLayoutParams().width = width;
						view.requestLayout();
					}
					// Heights follow the same rule as widths: 25 percent of a 1200-pixel parent
					// gives 300.
					if (viewInfo.height >= -2) {
						int height = viewInfo.height;
						if (viewInfo.isHeightPercent) {
							View parent = (View) view.getParent();
							float measuredHeight = parent.getHeight();
							height = (int) (viewInfo.height / 100.0f * measuredHeight);
						}

						view.getLayoutParams().height = height;
						view.requestLayout();
					}

					// Only ViewValidators are initialized with the view here.
					Validator validator = viewInfo.validator;
					if (validator instanceof ViewValidator) {
						validator.onInitialize(view);
					}
					// Each entry names an action and a setter method. The setter is called with a
					// dynamic proxy of its listener interface that forwards calls to the action.
					ListenerInstaller listenerInstaller = viewInfo.listenerInstaller;
					if (listenerInstaller != null) {
						Map<Object, ActionInfo> actionInfoMap = actionMap;
						List<ListenerInstaller.ListenerInfo> listenerInfos = listenerInstaller.infos;
						if (listenerInfos != null) {
							for (ListenerInstaller.ListenerInfo info : listenerInfos) {
								Context context = view.getContext();
								String actionId = info.action;
								Action action_ = null;
								// The action is taken from actionMap by id when possible, and
								// otherwise instantiated from the id as a class name.
								ActionInfo actionInfo = actionInfoMap.get(actionId);
								if (actionInfo != null) {
									action_ = actionInfo.createAction(context);
								}
								if (action_ == null) {
									action_ = (Action) ViewGroupUtilsApi14.newInstance(actionId);
								}
								if (action_ == null) {
									action_ = (Action) ViewGroupUtilsApi14.newInstance(info.action);
								}
								if (action_ != null) {
									bindFieldsIfNecessary(action_, findViewById);
									String methodName = info.name;
									try {
										Method m = ViewGroupUtilsApi14.getMethodByName(methodName, view.getClass());
										// The setter's first parameter is taken as the listener
										// interface. For example, setOnLongClickListener would
										// receive a proxy implementing View.OnLongClickListener.
										Class<?> listenerClass = m.getParameterTypes()[0];
										InvocationHandler handler = new ListenerInstaller.ActionInvocationHandler(action_);
										Object proxy = Proxy.newProxyInstance(view.getClass().getClassLoader(),
												new Class[]{listenerClass}, handler);
										m.invoke(view, proxy);
									} catch (Throwable t) {
										t.printStackTrace();
									}
								}
							}
						}
					}

					// Decorators run after all other binding for the view and receive the form
					// item, if one was created.
					for (Decorator decorator : viewInfo.decorators) {
						decorator.decorate(view, args, formItem, cursor);
					}

					if (viewInfo.animation != null) {
						Rumba.animateOnLayoutChange(view, viewInfo.animation);
					}
					// Called for every view bound in this pass. The action is null when the entry
					// has none or creating it failed.
					if (onBindCompleteListener != null) {
						onBindCompleteListener.onBind(this, viewInfo, view, action, cursor, bundleCursor);
					}
				}

			} else {
				// A ViewInfo whose id is not in this tree is logged and skipped, and nothing else
				// is done for it.
				Logger.getGlobal().log("Cannot find view with ID: [" + viewInfo.identifier + "] and name: [" + viewInfo.name + "]");
			}
		}

		// The views count as at rest when there is no activity and the root is either absent or
		// detached. When not at rest, animations run now with the root's parent, which is null
		// when binding an activity.
		boolean atRest = (findViewById.activity == null) && (findViewById.view == null || findViewById.view.getParent() == null);

		if (!atRest) {
			View view = findViewById.view;
			ViewParent parent = (view != null) ? view.getParent() : null;

			executeAnimations((ViewGroup) parent, viewMap);
		} else if (findViewById.view != null) {
			// A detached root starts its animations on a layout change. The listener is never
			// removed, so the groups run again on each layout change of the root.
			findViewById.view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
					ViewParent parent = v.getParent();
					executeAnimations((ViewGroup) parent, viewMap);
				}
			});
		}

		// Collects ids of actions the platform needs even when no view names them: the page's
		// back-press action and any Symbiotic peers not yet created.
		Collection<String> platformAddedActionIds = new HashSet<String>();

		Page page = getPage();
		if (page != null) {
			String backPressActionId = page.getWindowInfo().backPressActionId;
			if (!TextUtils.isEmpty(backPressActionId)) {
				platformAddedActionIds.add(backPressActionId);
			}
		}

		Collection<Action> actions = result.actions.values();
		Map<String, Action> actionMap = result.actions;
		Set<String> toplevelActionIds = actionMap.keySet();
		for (final Action action : actions) {
			if (action instanceof Symbiotic) {
				Symbiotic symb = (Symbiotic) action;
				Set<String> peers = symb.getPeers();
				// For example, peers {"a","b"} with "a" already in the results add only "b".
				Set<String> platformPeers = new HashSet<String>(peers);
				/* Don't bother looking at any actions in the peer set that's already been set-up */
				platformPeers.removeAll(toplevelActionIds);
				/*
				 * Get the rest of the list of outstanding peers so that we can initiate them
				 * in the viewInfo.action loop below.
				 */
				platformAddedActionIds.addAll(platformPeers);
			}
		}

		/* Handle any of the platform-required actions before letting the OnBindCompleteListeners know. */
		if (!platformAddedActionIds.isEmpty()) {
			// One blank ViewInfo is reused, with only its action name changed. Each action is
			// stored in result.actions under that name.
			ViewInfo viewInfo = new ViewInfo();

			// Peers are gathered before these actions are made, so peers of newly created actions
			// are not followed.
			Iterator<String> peerRequirements = platformAddedActionIds.iterator();
			while (peerRequirements.hasNext()) {
				viewInfo.action = peerRequirements.next();
				createActionForView(findViewById, cursor, result, bundleCursor, viewInfo);
			}
		}

		// ActionAdvised actions see the complete map, including the platform-added actions.
		Collection<Action> actionCollection = result.actions.values();
		final Iterator<Action> it = actionCollection.iterator();
		while (it.hasNext()) {
			Action action = it.next();
			if (action instanceof ActionAdvised) {
				((ActionAdvised) action).onActionsEstablished(result.actions);
			}
		}

		// Called once per pass, after every view and action has been handled.
		if (onBindCompleteListener != null) {
			onBindCompleteListener.onBindComplete(this, cursor, bundleCursor);
		}

		return result;
	}

	public final void applyVisibilityRule(View view, ViewInfo viewInfo, Cursor cursor) {
		// Only the row cursor is used here, and only a true result changes anything, by making the
		// view visible.
		Boolean result = (Boolean) viewInfo.visibleIf.operation.doOperation(cursor);
		if (result) {
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds the entry's action and stores it in result.actions under the entry's raw action name,
	 * so a later entry with the same name replaces the earlier one. Returns null when no action
	 * could be made.
	 */
	public final Action createActionForView(FindViewById findViewById,
			Cursor cursor, BindPassResult result, BundleCursor bundleCursor, ViewInfo viewInfo) {
		Action action = createAction(findViewById.getContext(), viewInfo, cursor, bundleCursor);
		if (action != null) {
			bindFieldsIfNecessary(action, findViewById);

			if (action instanceof ActionWithAnalytics && viewInfo.eventId != null) {
				((ActionWithAnalytics) action).setAnalyticsId(viewInfo.getEventId(cursor));
			}
			if (action instanceof PageAware) {
				((PageAware) action).onPageAvailable(getPage());
			}
			// The form submitter is handed over only when this layout has one.
			if (action instanceof FormActionAware && submitter != null) {
				((FormActionAware) action).onFormActionAvailable(submitter);
			}

			// An array is built only when there are both a row cursor and an args cursor. With a
			// cursor but no args, DataAware actions get the single cursor instead.
			Cursor[] cursors = null;
			List<Cursor> cursorList = null;
			if (cursor != null) {
				if (bundleCursor != null) {
					if (additionalCursors == null) {
						cursors = new Cursor[]{cursor, bundleCursor};
					} else {
						cursorList = new ArrayList<Cursor>();
						cursorList.add(bundleCursor);
						cursorList.add(cursor);

						for (Pair<Cursor, Integer> pair : additionalCursors) {
							pair.first.moveToPosition(pair.second);
							cursorList.add(pair.first);
						}
					}
				}
			}

			if (cursorList != null) {
				cursors = cursorList.toArray(new Cursor[0]);
			}

			if (action instanceof DataAware2 && cursors != null) {
				((DataAware2) action).onDataReady(cursors);
			} else if (action instanceof DataAware && cursor != null) {
				((DataAware) action).onDataReady(cursor);
			}

			result.actions.put(viewInfo.action, action);
		}
		return action;
	}

	/**
	 * For each group, every view's animator plays together through builder.with. Results that are
	 * not Animators are skipped, and views missing from viewMap are passed as null.
	 */
	public final void executeAnimations(ViewGroup parent, Map<ViewInfo, View> viewMap) {
		for (AnimationGroup group : animationGroups.values()) {
			AnimatorSet.Builder builder = null;
			AnimatorSet set = new AnimatorSet();
			for (ViewInfo viewInfo : group.elements) {
				Object anim = group.animation.onCreateAnimator(parent, viewMap.get(viewInfo), viewInfo.order);
				if (anim instanceof Animator) {
					if (builder == null) {
						builder = set.play((Animator) anim);
					} else {
						builder.with((Animator) anim);
					}
				}
			}
			// The set is started even when no animator was added to it.
			set.start();
		}
	}

	/**
	 * Returns a copy of args with a PUBLISHED_FIELDS bundle. That bundle holds the fields
	 * extracted from the layout and cursor, overridden by any the args already carried: extracted
	 * {id=1} plus existing {id=2} gives id=2.
	 */
	public static Bundle getBundleWithPublishedFields(Layout layout, Cursor cursor, Bundle args) {
		Bundle bundle = new Bundle();
		// Get the publish field information too.
		Bundle publishFields = PublishFieldUtil.extractFields(layout, cursor);
		if (args != null) {
			bundle.putAll(args);
			// Existing published fields are merged into the extracted bundle, then the merged
			// bundle replaces the args' entry.
			Bundle existingPublishedFields = args.getBundle(PublishFieldUtil.PUBLISHED_FIELDS);
			if (existingPublishedFields != null) {
				publishFields.putAll(existingPublishedFields);
			}
		}
		bundle.putBundle(PublishFieldUtil.PUBLISHED_FIELDS, publishFields);
		return bundle;
	}

	/**
	 * Builds an action by name alone (view id -1, so no id lookup), initializes it, and gives it
	 * the row cursor followed by the extra cursors. Any failure is logged and whatever instance
	 * exists, possibly null, is returned.
	 */
	public Action createAction(String action, Context context, Cursor cursor, String analyticsId, Object rumbaEntry) {
		Action instance = null;
		try {
			instance = createAction(context, action, -1, analyticsId, rumbaEntry);
			if (instance instanceof ContextInitializable) {
				// Only names accepted by ActionFactory.isUriAction are passed as the URL. Other
				// names get an empty string.
				String url = ActionFactory.isUriAction(action) ? action : "";
				((ContextInitializable) instance).onInitialize(context, url, Collections.<Alias>emptyList());
			}

			Cursor[] cursors = null;
			List<Cursor> cursorList = null;
			// The primary cursor may be null
			if (cursor != null) {
				// Unlike the bind-pass path, no args cursor is included: with two extras the array
				// is [cursor, a1, a2].
				if (additionalCursors == null) {
					cursors = new Cursor[]{cursor};
				} else {
					cursorList = new ArrayList<Cursor>();
					cursorList.add(cursor);

					for (Pair<Cursor, Integer> pair : additionalCursors) {
						pair.first.moveToPosition(pair.second);
						cursorList.add(pair.first);
					}
				}
			}

			if (cursorList != null) {
				cursors = cursorList.toArray(new Cursor[0]);
			}

			if (instance instanceof DataAware2 && cursors != null) {
				((DataAware2) instance).onDataReady(cursors);
			} else if (instance instanceof DataAware && cursor != null) {
				((DataAware) instance).onDataReady(cursor);
			}
		} catch (Throwable t) {
			Logger.getGlobal().log("Layout - Class not found.", t);
		}
		return instance;
	}

	/**
	 * Re-runs only the custom bindings against new data. Default binding, actions and form wiring
	 * are left as they are.
	 */
	public void rebind(View view, Cursor cursor, Bundle extras, FieldInput formItem) {
		for (ViewInfo viewInfo : viewInfos) {
			View currentView = getCurrentView(view, viewInfo);
			if (currentView != null) {
				viewInfo.customBinding(currentView, cursor, extras, formItem);
			}
		}
	}

	/**
	 * Subclass hook called for each found view. Returning true skips the built-in binding of that
	 * view.
	 */
	public boolean onBind(ViewInfo viewInfo, View view, Cursor cursor) {
		return false;
	}

	public void setTransitionNames(View view, Bundle extras) {
		// With no extras there is nothing to copy into the views, so no transition names are set
		// either.
		if (extras == null || extras.isEmpty() || viewInfos == null) {
			return;
		}
		for (ViewInfo viewInfo : viewInfos) {
			View currentView = getCurrentView(view, viewInfo);
			// The explicit transition name is used when present, and the entry's name otherwise.
			String transitionName = viewInfo.transitionName;
			if (transitionName == null) {
				transitionName = viewInfo.name;
			}
			setTransitionName(currentView, transitionName, extras);
		}
	}

	public void setTransitionNames(Activity activity, Bundle extras) {
		for (ViewInfo viewInfo : viewInfos) {
			View currentView = activity.findViewById(viewInfo.viewId);
			// This activity variant always uses the entry name and ignores transitionName.
			String transitionName = viewInfo.name;
			setTransitionName(currentView, transitionName, extras);
		}
	}

	public final void setTransitionName(View currentView, String transitionName, Bundle extras) {
		if (currentView != null && transitionName != null) {

			ViewCompat.setTransitionName(currentView, transitionName);
			// When the extras hold a value under the transition name, it is shown in the view.
			// Buttons are excluded from getting text.
			if (extras != null && extras.containsKey(transitionName)) {
				if (currentView instanceof TextView && !(currentView instanceof Button)) {
					((TextView) currentView).setText(extras.getString(transitionName));
				} else if (currentView instanceof ImageView) {
					loadUrlInto((ImageView) currentView, extras.getString(transitionName));
				}
			}
		}
	}

	/**
	 * Writes each shared view's current text or image URL into the extras under its transition
	 * name, and returns the views paired with those names for a shared-element transition.
	 */
	public Pair<View, String>[] getSharedElements(View view, Bundle extras) {
		List<ViewInfo> viewInfoList;
		// Ancestor entries come first, so a parent layout's shared views are listed before the
		// child's.
		if (ancestralViewInfos != null) {
			viewInfoList = new ArrayList<ViewInfo>(ancestralViewInfos);
			viewInfoList.addAll(viewInfos);
		} else {
			viewInfoList = viewInfos;
		}

		List<Pair<View, String>> pairs = new ArrayList<Pair<View, String>>();
		for (ViewInfo viewInfo : viewInfoList) {
			if (!viewInfo.sharedElement) {
				continue;
			}
			View currentView = view.findViewById(viewInfo.viewId);
			if (currentView instanceof PieceOfFormViewGroup) {
				// never include Pieces of Forms as a shared content
				continue;
			}
			String transitionName = viewInfo.transitionName;
			if (transitionName == null) {
				transitionName = viewInfo.name;
			}
			if (currentView != null) {

				if (currentView instanceof TextView && !(currentView instanceof Button)) {
					CharSequence charSequence = ((TextView) currentView).getText();
					extras.putString(transitionName, charSequence.toString());
				} else if (currentView instanceof ImageView) {
					// The image URL is read reflectively from a field named "mUrl" and stored only
					// when it is a String. Errors are printed.
					try {
						// read the mUrl field of the image view
						Object obj = ViewGroupUtilsApi14.getField(currentView, "mUrl");
						// is it a String?
						if (obj instanceof String) {
							// put it into our extras
							extras.putString(transitionName, (String) obj);
						}
					} catch (Throwable t) {
						//noinspection CallToPrintStackTrace
						t.printStackTrace();
					}
				}

				// Views with an empty transition name are left out of the returned pairs.
				if (!TextUtils.isEmpty(transitionName)) {
					pairs.add(new Pair<View, String>(currentView, transitionName));
				}
			}
		}

		return pairs.toArray(new Pair[pairs.size()]);
	}

	/**
	 * Empty hook that subclasses may override.
	 */
	public void setState(Map<String, Cursor> cursorNames) {
	}

	/**
	 * Overridable factory. The default ignores viewInfo.
	 */
	public ActionOnClickListener newActionOnClickListener(ViewInfo viewInfo,
			Action action, Object rumbaEntry, Bundle args, Cursor cursor) {
		return new ActionOnClickListener(action, rumbaEntry, args, this, cursor);
	}

	/**
	 * Uses the five-argument onBind with a null ViewInfo, for views bound outside a bind pass.
	 */
	public void invokeOnBindListener(View view, Action action, Cursor cursor) {
		if (onBindCompleteListener != null) {
			onBindCompleteListener.onBind(this, null, view, action, cursor);
		}
	}

	public Map<Object, ActionInfo> getActionMap() {
		return actionMap;
	}

	public void setFormSubmitter(FormSubmitter submitter) {
		this.submitter = submitter;
	}

	public FormSubmitter getFormSubmitter() {
		return this.submitter;
	}

	/** Call this to stop ActionOnClickListener from leaking */
	public List<ActionOnClickListener> getActionListeners() {
		// Returns the listeners from the last bind that are still alive and sets the list to null,
		// so a second call returns an empty list until the next bind.
		List<ActionOnClickListener> listeners = new ArrayList<ActionOnClickListener>();
		if (tmpListeners != null) {
			for (WeakReference<ActionOnClickListener> listener : tmpListeners) {
				ActionOnClickListener ref = listener.get();
				if (ref != null) {
					listeners.add(ref);
				}
			}
		}
		tmpListeners = null;
		return listeners;
	}

	/**
	 * Logs a screen view by inserting a row with "screen-id" into the analytics logger's screen
	 * URI. Nothing happens when screenId is null.
	 */
	public void sendScreenView(Context context) {
		if (screenId != null) {
			AnalyticsLogger logger = AnalyticsLogger.instance;
			ContentValues values = new ContentValues();
			// Without a resolver, the insert is skipped and only a message is logged.
			if (logger.resolver != null) {
				values.put("screen-id", screenId);
				logger.resolver.insert(logger.screenUri, values);
			} else {
				Logger.getGlobal().log("Resolver is NULL, There may be a problem with the AnalyticsProvider");
			}
		}
	}

	public List<ViewInfo> getViewInfos() {
		return viewInfos;
	}

	/**
	 * Resolves the entry's action name, which may be a variable filled from the cursors, and
	 * builds the action with the entry's view id and event id. Returns null when the name is empty
	 * before or after resolving.
	 */
	public final Action createAction(Context context, ViewInfo viewInfo, Cursor... cursors) {
		Action instance = null;
		String name = viewInfo.action;
		if (!TextUtils.isEmpty(name)) {
			if (VariableUtil.isVariable(name)) {
				String var = VariableUtil.getVariable(name);
				name = ViewGroupUtilsApi14.getValue(var, cursors);
			}

			if (!TextUtils.isEmpty(name)) {
				int viewId = viewInfo.viewId;
				String eventId = viewInfo.getEventId(cursors);
				return createAction(context, name, viewId, eventId, viewInfo);
			}
		}
		return instance;
	}

	/**
	 * A simpler pass with no cursor: the event id is used raw, and each action becomes a click or
	 * checked-change listener. Failures are printed and the loop continues.
	 */
	public void bind(View view) {
		for (ViewInfo viewInfo : viewInfos) {
			View currentView = getCurrentView(view, viewInfo);
			if (viewInfo.action != null) {
				try {
					Action action = createAction(view.getContext(), viewInfo.action, viewInfo.viewId, viewInfo.eventId, viewInfo);
					if (action instanceof ActionWithAnalytics) {
						((ActionWithAnalytics) action).setAnalyticsId(viewInfo.eventId);
					}
					if (currentView instanceof CompoundButton) {
						((CompoundButton) currentView)
								.setOnCheckedChangeListener(new ActionOnClickListener(action, null, this));
					} else {
						currentView.setOnClickListener(new ActionOnClickListener(action, null, this));
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}
	}

	/**
	 * An annotation value of 0 means "look up by field name": a field named "title" resolves to
	 * the "id" resource named title in the app's package. getIdentifier gives 0 when no such
	 * resource exists.
	 */
	public static int getId(int value, Context context, Field field) {
		if (value == 0) {
			Resources res = context.getResources();
			String name = field.getName();
			String packageName = context.getPackageName();
			value = res.getIdentifier(name, "id", packageName);
		}
		return value;
	}

	public static View getCurrentView(View view, ViewInfo viewInfo) {
		return view.findViewById(viewInfo.viewId);
	}

	/**
	 * For classes annotated with BindingClass, fills BindView fields from the bound tree or
	 * activity, and fills BindViewFromRoot fields from the hosting activity's window even when a
	 * child view is being bound.
	 */
	public static void bindFieldsIfNecessary(Object o, FindViewById findViewById) {
		if (o != null) {
			Class<?> cls = o.getClass();
			BindingClass anno = cls.getAnnotation(BindingClass.class);
			if (anno != null) {
				Field[] fields = cls.getDeclaredFields();
				for (Field field : fields) {
					BindView annotation = field.getAnnotation(BindView.class);
					if (annotation != null) {
						field.setAccessible(true);
						try {
							int id = getId(annotation.value(),
									findViewById.getContext(), field);
							// Ids of 0 or less are skipped, so a field whose name matches no id
							// resource keeps its value.
							if (id > 0) {
								field.set(o, findViewById.findViewById(id));
							}
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}

					BindViewFromRoot rootAnnotation = field
							.getAnnotation(BindViewFromRoot.class);
					if (rootAnnotation != null) {
						field.setAccessible(true);
						try {
							int id = getId(rootAnnotation.value(),
									findViewById.getContext(), field);
							if (id > 0) {
								// With a view root, the activity is taken from the view's context.
								// If none is found, the field is set to null.
								View parent = null;
								if (findViewById.view != null) {
									Context ctx = findViewById.view.getContext();
									Activity activity = ContextUtil.getActivity(ctx);
									if (activity != null) {
										parent = activity.findViewById(id);
									}
								} else if (findViewById.activity != null) {
									parent = findViewById.activity.findViewById(id);
								}
								field.set(o, parent);
							}
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}
				}
			}
			// actions inside a group get their fields bound as well
			if (o instanceof ActionGroup) {
				// Actions inside a group are processed recursively, whether or not the group class
				// itself carries BindingClass.
				ActionGroup actionGroup = (ActionGroup) o;
				Collection<Action> actions = actionGroup.actions.values();
				for (Action action : actions) {
					bindFieldsIfNecessary(action, findViewById);
				}
			}
		}
	}

	public static void loadUrlInto(ImageView imageView, String url) {
		ImageBinderRegistrar.getGlobalBinder().onBind(imageView, url);
	}

	/**
	 * Registers the view with the submitter and keeps both sides in sync: edits in the view are
	 * written to the field input, and values set on the field input update the view. Returns null
	 * without a submitter or field, or when the submitter returns no input.
	 */
	public static FieldInput setupFormSubmissionIfNecessary(Cursor cursor, final View view, ViewInfo viewInfo,
			FormSubmitter submitter,
			String field) {
		FieldInput formItem = null;
		if (submitter != null && field != null) {
			// Views that hold a piece of a form are registered as a whole, with no listeners added
			// here.
			if (view instanceof PieceOfFormViewGroup) {
				formItem = submitter.addPieceOfTheForm((View & PieceOfFormViewGroup) view, viewInfo, field, cursor);
			} else {
				final FieldInput fieldInput = submitter.addFormItem(view, viewInfo, field, cursor);

				if (fieldInput != null) {
					if (view instanceof EditText) {
						((EditText) view).addTextChangedListener(new TextWatcher() {
							@Override
							public void onTextChanged(CharSequence s,
													  int start, int before, int count) {
								/** do Nothing */
							}

							@Override
							public void beforeTextChanged(CharSequence s,
														  int start, int count, int after) {
								/** do Nothing */
							}

							@Override
							public void afterTextChanged(Editable s) {
								// Every text change writes the full text to the field input. The
								// false flag is passed on each of these writes.
								fieldInput.setValue(s.toString(), false);
							}
						});
					} else if (view instanceof CompoundButton) {
						// The default comes from the entry's defaultValue with variables filled
						// from the cursor. It is applied only when the input has no value yet, and
						// anything but "true" gives false.
						if (!fieldInput.hasValue()) {
							fieldInput.setValue(
									Boolean.parseBoolean(
											VariableUtil.replaceInString(viewInfo.defaultValue, new Cursor[]{cursor})
									),
									false);
						}

						((CompoundButton) view)
								.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
									@Override
									public void onCheckedChanged(CompoundButton buttonView,
																 boolean isChecked) {
										fieldInput.setValue(isChecked, false);
									}
								});
					} else if (view instanceof RecyclerView) {
						// A RecyclerView passes the input to its adapter, and only when that
						// adapter is Selectable.
						RecyclerView.Adapter adapter = ((RecyclerView) view).getAdapter();
						if (adapter instanceof Selectable) {
							((Selectable) adapter).setSelectionFieldInput(fieldInput);
						}
					}


					// The listener reflects values set on the input back into the view. For a
					// CheckBox, "true" checks it and "false" unchecks it.
					fieldInput.setValueListener(value -> {
						if (view instanceof Checkable) {
							boolean checked = Boolean.parseBoolean(String.valueOf(value));
							Checkable cb = ((Checkable) view);
							// Setting the state only when it differs avoids firing the
							// checked-change listener, which would write the same value back to
							// the input.
							if (cb.isChecked() != checked) {
								cb.setChecked(checked);
							}
						} else if (view instanceof TextView && !(view instanceof Button)) {
							((TextView) view).setText(String.valueOf(value));
						} else if (view instanceof RecyclerView) {
							RecyclerView.Adapter adapter = ((RecyclerView) view).getAdapter();
							if (adapter instanceof Selectable) {
								((Selectable) adapter).setSelection(value);
							}
						}
					});
				}
				formItem = fieldInput;
			}
		}
		return formItem;
	}

	/**
	 * Looks the ActionInfo up by name, and if that fails by view id, then falls back to
	 * ActionFactory for names without variables. An ActionInfo's own event id overrides the
	 * analytics id passed in.
	 */
	public final Action createAction(Context context, String name, int viewId, String analyticsId, Object data) {
		Action instance;
		instance = null;
		ActionInfo actionInfo = actionMap.get(name);
		// A view id of -1 marks that there is no view, and ids are stored as boxed Integer keys.
		if (actionInfo == null && viewId > -1) {
			actionInfo = actionMap.get(viewId);
		}
		if (actionInfo != null) {
			instance = actionInfo.createAction(context);
			String overridenEventId = actionInfo.eventId;
			if (overridenEventId != null) {
				analyticsId = overridenEventId;
			}
		}
		// We can't really run any actions that have variables in them
		if (instance == null && !VariableUtil.hasVariablePart(name)) {
			// Factory-made actions get onCreate with an empty bundle before initialization.
			// Failures are printed and leave the instance null.
			try {
				instance = ActionFactory.underlying.create(name, data);
				if (instance instanceof CreationAware) {
					((CreationAware) instance).onCreate(Bundle.EMPTY);
				}
				if (instance instanceof ContextInitializable) {
					// Names containing "://" are passed as the initialization URI. Other names get
					// an empty string.
					String uri = (name != null && name.contains("://")) ? name : "";
					((ContextInitializable) instance).onInitialize(context, uri, Collections.<Alias>emptyList());
				}
			} catch (Throwable t) {
				//noinspection CallToPrintStackTrace
				t.printStackTrace();
			}
		}
		// The analytics id is applied last, whichever way the instance was made.
		if (instance instanceof ActionWithAnalytics) {
			((ActionWithAnalytics) instance).setAnalyticsId(analyticsId);
		}
		return instance;
	}

	/**
	 * Told of each view bound with an action, and of the end of each bind pass.
	 */
	public interface OnBindCompleteListener {
		/**
		 * Called by invokeOnBindListener with a null ViewInfo.
		 */
		void onBind(Layout layout, ViewInfo viewInfo, View view, Action action, Cursor cursor);

		/**
		 * Called by a bind pass for each view it binds, along with that pass's args cursor.
		 */
		void onBind(Layout layout, ViewInfo viewInfo, View view, Action action, Cursor cursor,
				BundleCursor bundleCursor);

		/**
		 * Called once at the end of each bind pass, after all actions have been notified.
		 */
		void onBindComplete(Layout layout, Cursor cursor, BundleCursor bundleCursor);
	}

	/**
	 * Calls the spec's onClick method, which takes the clicked view, on the rumba entry.
	 */
	public static class ReflectiveOnClickListener implements View.OnClickListener {
		public final Method method;
		public final Object target;

		public ReflectiveOnClickListener(Method method, Object target) {
			this.method = method;
			this.target = target;
			// Making the method accessible lets private handler methods on the rumba entry be
			// called.
			method.setAccessible(true);
		}

		@Override
		public void onClick(View v) {
			try {
				// Exceptions from the handler are logged and not rethrown, so a failing click does
				// not crash the app.
				method.invoke(target, v);
			} catch (Exception e) {
				Logger.getGlobal().log("Could not call OnClick: " + method.getName(), e);
			}
		}
	}
}
