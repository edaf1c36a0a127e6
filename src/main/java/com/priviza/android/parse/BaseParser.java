/*
 * Reads layout-definition XML through an XmlPullParser into model objects: layouts holding view,
 * conditional-view, array-view and adapter-view infos, cell lists, action maps, parameter bundles
 * and JSON data-path chains. Each reader starts with the parser on a start tag and calls next()
 * until the matching end tag. Nested elements go to the other readers, and unknown elements go to
 * skip, which leaves the parser at the point its caller expects. The parse overloads open a parser
 * from a stream or an XML resource, store it in pullParser, and hand it to parse(Context,
 * XmlPullParser), which returns null in this class. Attribute strings starting with '@' become
 * resource ids through getResourceId.
 */
package com.priviza.android.parse;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.action.ActionInfo;
import com.priviza.android.action.ListenerInstaller;
import com.priviza.android.bind.AnimationGroup;
import com.priviza.android.bind.Binder;
import com.priviza.android.bind.Decorator;
import com.priviza.android.bind.Layout;
import com.priviza.android.bind.ViewInitializer;
import com.priviza.android.data.RequestModifier;
import com.priviza.android.data.RequestModifierImpl;
import com.priviza.android.data.ResponseTransformer;
import com.priviza.android.logging.Logger;
import com.priviza.android.model.AdapterViewInfo;
import com.priviza.android.model.ArrayViewInfo;
import com.priviza.android.model.CellInfo;
import com.priviza.android.model.ConditionalViewInfo;
import com.priviza.android.model.Page;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.net.Consumer;
import com.priviza.android.net.JSONOperationDataPath;
import com.priviza.android.script.Behavior;
import com.priviza.android.script.Evaluator;
import com.priviza.android.script.VariableUtil;
import com.priviza.android.util.Alias;
import com.priviza.android.util.JSONOperation;
import com.priviza.android.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Base parsing functionality.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class BaseParser<T> {

	// Set by parse from a stream or from a resource id to the parser it created; parse(Context,
	// XmlPullParser) does not touch it.
	public XmlPullParser pullParser;
	// Set only by parse(Context, int), so it keeps its old value when parsing from a stream.
	public int resId;

	// Fills the given info from the current action element's attributes and its param children,
	// then returns that same object. event-id falls back to id. The cls attribute is used unless
	// it is empty and a class was passed, in which case that class's name is used. readParams
	// consumes the element's children, so the caller's loop resumes after this action.
	public ActionInfo readAction(Context context, XmlPullParser pullParser, ActionInfo info, Class clazz) throws IOException, XmlPullParserException {
		String actionId = pullParser.getAttributeValue(null, "id");
		String clsRaw = pullParser.getAttributeValue(null, "cls");
		String uriRaw = pullParser.getAttributeValue(null, "uri");
		String publishRaw = pullParser.getAttributeValue(null, "publish");
		String eventId = pullParser.getAttributeValue(null, "event-id");

		eventId = (eventId != null ? eventId : actionId);

		String cls = (!TextUtils.isEmpty(clsRaw) || clazz == null ? clsRaw : clazz.getName());
		Bundle params = readParams(context, pullParser);
		// The raw attribute, null included, is passed to ViewGroupUtilsApi14.resolvePackageName,
		// and its result is stored.
		String uri = ViewGroupUtilsApi14.resolvePackageName(context, uriRaw);

		info.cls = cls;
		info.uri = uri;
		info.publish = publishRaw;
		info.eventId = eventId;
		info.bundle = params;

		return info;
	}

	// Collects the action and action-group children of the current element into one map until an
	// end tag ends the loop. Each entry is stored twice: under its resolved id resource, or the id
	// string when that resolves to 0, and again under the id string, so lookups by either key
	// work. Groups recurse with the same published field list.
	public Map<Object, ActionInfo> readActions(Context context, XmlPullParser pullParser, List<Alias> publishedParams) throws IOException, XmlPullParserException {
		final Map<Object, ActionInfo> actions = new HashMap<>();
		String name;
		while (pullParser.next() != XmlPullParser.END_TAG) {
			if (pullParser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			name = pullParser.getName();
			switch (name) {
				// A nested actions wrapper is entered rather than skipped, so its children land in
				// this same map, and its end tag then ends this loop.
				case "actions":
					break;
				case "action-group":
					ActionInfo group = AbstractInfoFactory.factory.newActionInfo();
					group.isGroup = true;
					String groupId = pullParser.getAttributeValue(null, "id");
					String ignoreSame = pullParser.getAttributeValue(null, "ignore-same");
					// Boolean.parseBoolean gives false for a missing attribute, so both group
					// flags default to false.
					group.ignoreIfNotNew = Boolean.parseBoolean(ignoreSame);
					String groupMethod = pullParser.getAttributeValue(null, "method");
					group.switchOnMethod = Boolean.parseBoolean(groupMethod);
					int groupResId = ViewGroupUtilsApi14.getResourceId(context, groupId, "id");
					group.actions = readActions(context, pullParser, publishedParams);

					// If the id resolves to, say, resource id 42, the group is stored under
					// Integer 42 and under its string; if it resolves to 0, both puts use the same
					// string key.
					actions.put(groupResId == 0 ? groupId : groupResId, group);
					actions.put(groupId, group);
					break;
				case "action":
					String method = pullParser.getAttributeValue(null, "id");
					int resdId = ViewGroupUtilsApi14.getResourceId(context, method, "id");

					final ActionInfo ai = AbstractInfoFactory.factory.newActionInfo();
					// Passing null for the class keeps the cls attribute exactly as written.
					readAction(context, pullParser, ai, null);
					final String publishRaw = ai.publish;

					// publish lists aliases separated by commas. Each trimmed name picks the first
					// Alias in publishedParams with that alias, so publish=" a, b" keeps the
					// fields aliased a and b in that order and drops names with no match. Without
					// a publish attribute the action gets the whole list, and with a null list
					// publishFields is left untouched.
					if (publishedParams != null) {
						if (!TextUtils.isEmpty(publishRaw)) { //publish only these fields
							final List<Alias> selectedPublished = new ArrayList<>();
							final String[] publishFields = publishRaw.split(",");
							for (final String publishField : publishFields) {
								for (final Alias field : publishedParams) {
									if (publishField.trim().equals(field.alias)) {
										selectedPublished.add(field);
										break;
									}
								}
							}
							ai.publishFields = selectedPublished;
						} else {
							ai.publishFields = publishedParams;
						}
					}
					actions.put(resdId == 0 ? method : resdId, ai);
					actions.put(method, ai);
					break;
				default:
					// Unknown elements are consumed whole, so their children cannot be read as
					// actions.
					skip(pullParser);
			}
		}
		return actions;
	}

	// Maps a dimension attribute to a layout size. match_parent and wrap_content become the
	// LayoutParams constants and plain digit strings their integer value. Empty, null or anything
	// else, such as "12dp" or "-3", gives the sentinel -5, which differs from both constants. A
	// digit string too large for int makes parseInt throw NumberFormatException.
	public final int getDimension(String dimension) {
		if (TextUtils.isEmpty(dimension)) {
			return -5;
		}
		if ("match_parent".equals(dimension)) {
			return LayoutParams.MATCH_PARENT;
		}
		if ("wrap_content".equals(dimension)) {
			return LayoutParams.WRAP_CONTENT;
		}
		if (TextUtils.isDigitsOnly(dimension)) {
			return Integer.parseInt(dimension);
		}
		return -5;
	}

	// Splits the reference at every '@' or '/'. "@123" gives ["", "123"] and returns 123 when
	// StringUtil.couldBeAnInteger accepts "123". "@drawable/icon" gives ["", "drawable", "icon"]
	// and passes name icon with type drawable to ViewGroupUtilsApi14.getResourceId. Any other
	// shape, such as "@abc" or "@a/b/c", is logged and yields 0, as do empty and null references.
	public static int getResourceId(Context context, String resourceReference) {
		if (!TextUtils.isEmpty(resourceReference)) {
			String[] parts = resourceReference.split("@|/");
			if (parts.length == 2 && StringUtil.couldBeAnInteger(parts[1])) {
				return Integer.parseInt(parts[1]);
			} else if (parts.length == 3) {
				return ViewGroupUtilsApi14.getResourceId(context, parts[2], parts[1]);
			}else{
				Logger.getGlobal().log("Incomprehensible resource reference: '" + resourceReference + "'");
			}
		}
		return 0;
	}

	// A missing attribute gives 0, a value starting with '@' is parsed as a full reference, and a
	// bare name is looked up with defaultType; for example, id="header" with defaultType "layout"
	// is resolved as a layout named header.
	public static int getResourceId(Context context, XmlPullParser pullParser, String id, String defaultType) {
		String idString = pullParser.getAttributeValue(null, id);
		int resourceId = 0;
		if (idString != null) {
			if (idString.startsWith("@")) {
				resourceId = getResourceId(context, idString);
			} else {
				resourceId = ViewGroupUtilsApi14.getResourceId(context, idString, defaultType);
			}
		}
		return resourceId;
	}

	// Same as the four-argument overload, with the attribute fixed to id.
	public static int getResourceId(Context context, XmlPullParser pullParser, String defaultType) {
		final String idString = pullParser.getAttributeValue(null, "id");
		int resourceId = 0;
		if (idString != null) {
			if (idString.startsWith("@")) {
				resourceId = getResourceId(context, idString);
			} else {
				resourceId = ViewGroupUtilsApi14.getResourceId(context, idString, defaultType);
			}
		}
		return resourceId;
	}

	// Instantiates the class named by the cells block's layout-cls attribute, or Layout itself
	// when that is empty, and casts the result to Layout.
	public Layout getLayoutForCell(String name) {
		return (Layout) ViewGroupUtilsApi14.newInstance(TextUtils.isEmpty(name) ? Layout.class.getName() : name);
	}

	// Returns the attribute as written, or, for a value starting with '@', the text of the string
	// resource it references.
	public String getString(Context context, XmlPullParser pullParser, String attribute) {
		String value = pullParser.getAttributeValue(null, attribute);
		return (value != null && value.startsWith("@") ? context.getString(getResourceId(context, value)) : value);
	}

	// Reads a JVM system property on every call, so logging can be switched at runtime; an unset
	// property, or any value other than "true" in any letter case, means false.
	public static boolean logMostlySafeInferences() {
		return Boolean.parseBoolean(System.getProperty("com.priviza.debug.log_parser_inferences"));
	}

	// Same system-property switch as above, used to decide whether caught exceptions print their
	// stack traces.
	public static boolean logStackTraces() {
		return Boolean.parseBoolean(System.getProperty("com.priviza.debug.log_parser_stack_traces"));
	}

	// Reads a cells element: container attributes go into cellsInfo, then each cell child is read
	// with its inline layout, and finally the new cells are merged into cellsInfo.cells. The same
	// cellsInfo object is returned, so several cells blocks accumulate into one list.
	public Page.CellsInfo readCells(Context context, XmlPullParser pullParser, Page page, Page.CellsInfo cellsInfo) throws XmlPullParserException, IOException {
		try {
			// A missing or non-numeric span_sum makes parseInt throw, and the catch leaves the
			// existing maxSpan unchanged.
			int maxSpan = Integer.parseInt(pullParser.getAttributeValue(null, "span_sum"));
			cellsInfo.maxSpan = maxSpan;
		} catch (Throwable t) {
			if (logMostlySafeInferences()) {
				Logger.getGlobal().log("Max Span not defined.");
			}
		}
		try {
			String orientationString = pullParser.getAttributeValue(null, "orientation");
			// Anything other than "horizontal", including a missing attribute, gives VERTICAL.
			int orientation = ("horizontal".equals(orientationString) ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
			cellsInfo.orientation = orientation;
		} catch (Throwable t) {
			Logger.getGlobal().log("Orientation not defined.");
		}
		String ignoreRules = pullParser.getAttributeValue(null, "ignore-acceptance-rules");
		// Only an explicit attribute overwrites the flag, so a value set by an earlier cells block
		// survives.
		if (ignoreRules != null) {
			cellsInfo.ignoreAcceptanceRules = Boolean.parseBoolean(ignoreRules);
		}
		final List<CellInfo> cells = new ArrayList<>();
		// Read once for the whole block; each cell gets its own new instance of this class from
		// getLayoutForCell.
		final String overrideLayoutClassName = pullParser.getAttributeValue(null, "layout-cls");
		final String cursorViewHandlerName = pullParser.getAttributeValue(null, "cursor-handler-cls");
		if (!TextUtils.isEmpty(cursorViewHandlerName)) {
			cellsInfo.cursorViewHandlerName = cursorViewHandlerName;
		}
		String name;
		while (pullParser.next() != XmlPullParser.END_TAG) {
			if (pullParser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			name = pullParser.getName();
			switch (name) {
				case "cell":
					final CellInfo cell = AbstractInfoFactory.factory.newCellInfo();
					String id = pullParser.getAttributeValue(null, "id");
					String eventId = pullParser.getAttributeValue(null, "event-id");
					cell.id = id;
					cell.eventId = eventId;
					try{
						// As with span_sum, a missing or non-numeric span leaves the cell's
						// default span.
						int span = Integer.parseInt(pullParser.getAttributeValue(null, "span"));
						cell.span = span;
					} catch (Throwable t) {
						if (logMostlySafeInferences()) {
							Logger.getGlobal().log("No Span Set for Cell");
						}
					}
					String acceptRule = pullParser.getAttributeValue(null, "accept");
					// Only strings the Evaluator accepts as expressions are compiled, so accept
					// stays null otherwise, and that null is what the merge step below passes to
					// placeInList.
					if(Evaluator.isExpression(acceptRule)){
						cell.accept = Evaluator.compile(acceptRule);
					}

					String behaviorRule = pullParser.getAttributeValue(null, "behavior");
					String dataAware = pullParser.getAttributeValue(null, "data-aware");
					if(Behavior.isExpression(behaviorRule)) {
						Behavior behavior = null;
						// -1 when the rule has no repeat part
						int repeat = -1;
						if (Behavior.isExpression(behaviorRule)) {
							if (behaviorRule.contains("repeat")) {
								Matcher matcher = Behavior.REPEAT_PATTERN.matcher(behaviorRule);
								// A rule matching REPEAT_PATTERN gives the captured count, for
								// example 3. A rule that mentions repeat without matching the
								// pattern gives 0, and one without repeat keeps -1.
								repeat = matcher.matches() ? Integer.parseInt(matcher.group(1)) : 0;
							}
							behavior = new Behavior(behaviorRule, repeat, Boolean.parseBoolean(dataAware));
						}
						cell.behavior = behavior;
					}

					String contentDescription = resolveString(context, pullParser.getAttributeValue(null, "content-description"));
					// Values starting with '@' are replaced by the string resource text through
					// resolveString before being stored.
					cell.hasContentDescription = (contentDescription != null);
					cell.contentDescription = contentDescription;
					String layoutName = pullParser.getAttributeValue(null, "layout");
					cell.layoutName = layoutName;
					String action = pullParser.getAttributeValue(null, "action");
					cell.action = action;
					// An action attribute that is present but empty (action="") marks the cell
					// view-only; a missing attribute does not.
					cell.viewOnly = (action != null && action.isEmpty());
					cell.holder = pullParser.getAttributeValue(null, "holder");
					cells.add(cell);
					final Layout layout = getLayoutForCell(overrideLayoutClassName);
					cell.layout = layout;
					// readLayout consumes the cell element up to its end tag, so the outer loop
					// continues with the next sibling, and finishInflating runs only after all of
					// the layout's views are read.
					readLayout(context, pullParser, layout, page);
					layout.finishInflating(page);
					break;
				default:
					skip(pullParser);
			}
		}
		// merge the new cells into the existing ones, placing them by their acceptance rules
		if (!cells.isEmpty()) {
			// The first block with cells appends them in document order. Later blocks insert each
			// new cell through placeInList, walking the new cells from last to first. The flag
			// passed is true for a cell without an accept rule, and it is false for every cell
			// when acceptance rules are ignored.
			if (cellsInfo.cells.isEmpty()) {
				cellsInfo.cells.addAll(cells);
			} else if (!cellsInfo.ignoreAcceptanceRules) {
				for (int i = cells.size() - 1; i >= 0; i--) {
					CellInfo cell = cells.get(i);
					ViewGroupUtilsApi14.placeInList(cell, cellsInfo.cells, cell.accept == null);
				}
			} else {
				for (int i = cells.size() - 1; i >= 0; i--) {
					ViewGroupUtilsApi14.placeInList(cells.get(i), cellsInfo.cells, false);
				}
			}
		}
		return cellsInfo;
	}

	// Namespace processing is off, and the null encoding lets the parser detect the encoding from
	// the stream.
	public T parse(Context context, InputStream inputStream) throws XmlPullParserException, IOException {
		pullParser = Xml.newPullParser();
		pullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		pullParser.setInput(inputStream, null);
		return parse(context, pullParser);
	}

	public T parse(Context context, int xmlId) throws XmlPullParserException, IOException {
		resId = xmlId;
		// getResourceName throws Resources.NotFoundException for an unknown id, so a bad id fails
		// here before getXml is called.
		context.getResources().getResourceName(xmlId);
		pullParser = context.getResources().getXml(xmlId);
		return parse(context, pullParser);
	}

	// Both the stream and resource overloads end in this method, so whatever it returns, null
	// here, is what they return.
	public T parse(Context context, XmlPullParser pullParser) throws XmlPullParserException, IOException {
		return null;
	}

	// Builds a ConditionalViewInfo from the current element's attributes and one Case per case
	// child. Each case's is value becomes a ReturnOperation, which is stored on the case and added
	// to the switch operation taken from the compiled condition. readView then reads the case's
	// own attributes and children into that case.
	@SuppressWarnings("unchecked")
	public ConditionalViewInfo readConditionalView(Context context, XmlPullParser pullParser) throws XmlPullParserException, IOException {
		ConditionalViewInfo conditionalView;
		// This overload reads the id attribute, so a bare id is looked up with type id.
		int id = getResourceId(context, pullParser, "id");
		conditionalView = new ConditionalViewInfo();
		conditionalView.viewId = id;
		conditionalView.setName(pullParser.getAttributeValue(null, "name"));
		conditionalView.condition = Evaluator.compile(pullParser.getAttributeValue(null, "condition"));
		conditionalView.onClick = pullParser.getAttributeValue(null, "onClick");
		conditionalView.action = pullParser.getAttributeValue(null, "action");
		conditionalView.eventId = pullParser.getAttributeValue(null, "event-id");
		conditionalView.visibleIf = Evaluator.compile(pullParser.getAttributeValue(null, "visible-if"));
		conditionalView.width = getDimension(pullParser.getAttributeValue(null, "width"));
		conditionalView.height = getDimension(pullParser.getAttributeValue(null, "height"));
		
		String srcraw = pullParser.getAttributeValue(null, "src");
		
	    if(srcraw != null){
	    	// An '@' reference becomes srcResId, and any other value is stored in src as written,
	    	// without the package resolution readView applies.
	    	if(srcraw.startsWith("@")){
	    		conditionalView.srcResId = getResourceId(context, srcraw);
	    	}else{
	    		conditionalView.src = srcraw;
	    	}
	    }
	    
	    String validatorRaw = pullParser.getAttributeValue(null, "validator");
	    if(!TextUtils.isEmpty(validatorRaw) && !VariableUtil.isVariable(validatorRaw)){
	        conditionalView.validator = ViewGroupUtilsApi14.create(validatorRaw); 
	    }
	    
	    // Without a compilable condition attribute, the view gets an Evaluator over a
	    // FirstMatchOperation, so condition is non-null from here on.
	    if(conditionalView.condition == null){
	    	Evaluator.FirstMatchOperation firstMatchOperation = new Evaluator.FirstMatchOperation();
			Evaluator ifElse = new Evaluator(firstMatchOperation);
			conditionalView.condition = ifElse;
	    }
		
	    Evaluator.SwitchOperation switchOperation = null;
	    if(conditionalView.condition.operation instanceof Evaluator.SwitchOperation){
	        switchOperation = (Evaluator.SwitchOperation) conditionalView.condition.operation;
	    }
		
		String name;
		while (pullParser.next() != XmlPullParser.END_TAG) {
			if (pullParser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			name = pullParser.getName();
			switch (name) {
				case "case":
					final ConditionalViewInfo.Case subViewInfo = conditionalView.new Case();
					String matchRaw = pullParser.getAttributeValue(null, "is");
					Evaluator.ReturnOperation<ConditionalViewInfo.Case, Object> returnOperation = new Evaluator.ReturnOperation<>(matchRaw, subViewInfo);
					subViewInfo.match = returnOperation;
					switchOperation.addCase(returnOperation);
					readView(subViewInfo, context, pullParser, true);
					break;
				default:
					skip(pullParser);
			}
		}
		return conditionalView;
	}

	// Turns a sequence of object and array children into a linked chain of JSONOperation steps and
	// returns the first kept step, or null if none was kept. Each child starts a new step, linked
	// from the step before it unless that step is an identity step. A step with no name (and, for
	// an array, index -1) is dropped, and the next child's step is linked from the last kept one
	// instead. isReturnTypeJSONArray follows the last kept step. isDynamic turns true once any
	// kept step is dynamic and is copied onto the root.
	public JSONOperation readDataPath(XmlPullParser pullParser) throws XmlPullParserException, IOException {
		JSONOperationDataPath jsonOperations = new JSONOperationDataPath();
		
		while (pullParser.next() != XmlPullParser.END_TAG) {
			if (pullParser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String indexString;
			
			//If there is no current operation
			if(jsonOperations.current == null){
				jsonOperations.current = new JSONOperation();
				
				if(jsonOperations.previous != null){
					JSONOperation previousOperation = jsonOperations.previous;
					if(!previousOperation.identity){
						previousOperation.nextOperation = jsonOperations.current;
					}
				}
			}else{
				JSONOperation nextOperation = new JSONOperation();
				
				if(!jsonOperations.current.identity){
					jsonOperations.current.nextOperation = nextOperation;
				}
				
				jsonOperations.previous = jsonOperations.current;
				jsonOperations.current = nextOperation;
			}
			
			switch (pullParser.getName()) {
				case "object":
					jsonOperations.current.isObject = true;
					// readText consumes the element's text and end tag, so <object>user</object>
					// names this step user.
					jsonOperations.current.setName(readText(pullParser));
					break;
				case "array":
					indexString = pullParser.getAttributeValue(null, "index");
					// A non-integer index leaves the step's default; the drop check below treats
					// -1 as having no index.
					if(StringUtil.couldBeAnInteger(indexString)){
						jsonOperations.current.index = Integer.parseInt(indexString); 
					}
					jsonOperations.current.setName(readText(pullParser));
					break;
			}
			
			//remove nulls that can occur as the result of value searches
			if(jsonOperations.current != null && !jsonOperations.current.identity && (
					(jsonOperations.current.isObject && TextUtils.isEmpty(jsonOperations.current.name)) || 
					(!jsonOperations.current.isObject && TextUtils.isEmpty(jsonOperations.current.name) && jsonOperations.current.index == -1))){
				jsonOperations.current = null;
			}else{
				if(jsonOperations.current != null){
					jsonOperations.isReturnTypeJSONArray = !jsonOperations.current.isObject;
					if(!jsonOperations.isDynamic){
						jsonOperations.isDynamic = jsonOperations.current.isDynamic;
					}
				}
			}
			
			if(jsonOperations.root == null && jsonOperations.current != null){
				jsonOperations.root = jsonOperations.current;
			}
			
		}
		if(jsonOperations.root != null){
			jsonOperations.root.isDynamic = jsonOperations.isDynamic;
		}
		return jsonOperations.root;
	}
	
	// Reads the element's view children into a new list, hands it to the layout, then adds each
	// view that has a group attribute to the layout's AnimationGroup of that name, creating the
	// group on first use. The layout id comes from the id attribute looked up as a layout
	// resource. When that gives 0 it comes from the layout attribute, and the attribute used also
	// becomes the layout name, so <cell layout="row_item"> without an id names the layout
	// row_item.
	public Layout readLayout(Context context, XmlPullParser pullParser, Layout layout, Page page) throws XmlPullParserException, IOException {
		int id = getResourceId(context, pullParser, "id", "layout");
		String name;
		if(id == 0) {
			id = getResourceId(context, pullParser, "layout", "layout");
			name = pullParser.getAttributeValue(null, "layout");
			layout.setLayoutName(name);
		}else {
			name = pullParser.getAttributeValue(null, "id");
			layout.setLayoutName(name);
		}
		layout.setId(id);
		String screenId = pullParser.getAttributeValue(null, "screen-id");
		layout.setScreenId(screenId);
		String tagName;
		final List<ViewInfo> viewInfos = new ArrayList<>();
		while (pullParser.next() != XmlPullParser.END_TAG) {
			if (pullParser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			tagName = pullParser.getName();
			switch (tagName) {
				case "conditional-view":
					viewInfos.add(readConditionalView(context, pullParser));
					break;
				case "array-view":
					viewInfos.add(readArrayView(context, pullParser, page));
					break;
				case "adapter-view":
					viewInfos.add(readAdapterView(context, pullParser, page));
					break;
				case "view":
					viewInfos.add(readView(context, pullParser));
					break;
				default:
					skip(pullParser);
			}
		}
		layout.setViewInfos(viewInfos);
		for (ViewInfo info : viewInfos) {
			String group = info.group;
			if (group != null) {
				AnimationGroup groupObject = layout.animationGroups.get(group);
				if (groupObject == null) {
					groupObject = new AnimationGroup();
					layout.animationGroups.put(info.group, groupObject);
				}
				groupObject.addElement(info);
			}
		}
		return layout;
	}

	// Creates the RequestModifier named by cls through its no-argument constructor, or a
	// RequestModifierImpl when cls is absent. Any failure, such as an unknown class, a class of
	// the wrong type or no accessible constructor, is rethrown wrapped in a RuntimeException.
	// type, src and name are set before onCreate receives the params, and reading the params
	// consumes the element's children.
	public RequestModifier readModifier(Context context, XmlPullParser pullParser) throws XmlPullParserException, IOException {
		String clsString = pullParser.getAttributeValue(null, "cls");
		RequestModifier modifier;
		if (clsString != null) {
			try {
				modifier = (RequestModifier) Class.forName(clsString).newInstance();
			} catch (Throwable t) {
				throw new RuntimeException(t);
			}
		} else {
			modifier = new RequestModifierImpl();
		}
		String type = pullParser.getAttributeValue(null, "type");
		String src = pullParser.getAttributeValue(null, "src");
		src = ViewGroupUtilsApi14.resolvePackageName(context, src);
		String name = pullParser.getAttributeValue(null, "name");
		modifier.setType(type);
		modifier.setSource(src);
		modifier.setName(name);
		Bundle params = readParams(context, pullParser);
		modifier.onCreate(context, params);
		return modifier;
	}

	// Collects param children into a Bundle, converting each value by its type attribute after the
	// key and value pass through resolveReferenceIfNecessary. Params with publish="true" go into a
	// separate bundle stored under the key publish. An element with no child elements returns
	// Bundle.EMPTY itself. For example, type="integer" value="5" stores int 5, while a non-numeric
	// value makes parseInt throw out of this method.
	public Bundle readParams(Context context, XmlPullParser pullParser) throws XmlPullParserException, IOException {
		Bundle params = Bundle.EMPTY;
		Bundle publishedParams = new Bundle();
		String type;
		boolean isPublished;
		String valuePrep;
		while (pullParser.next() != XmlPullParser.END_TAG) {
			if (pullParser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			// The bundle is allocated on the first child element, whether or not that child is a
			// param.
			if (params == Bundle.EMPTY) {
				params = new Bundle();
			}

			Bundle bundle = params;
			switch (pullParser.getName()) {
				case "param":
					String keyPrep = pullParser.getAttributeValue(null, "key");
					keyPrep = resolveReferenceIfNecessary(context, keyPrep);
					
					valuePrep = pullParser.getAttributeValue(null, "value");
					valuePrep = resolveReferenceIfNecessary(context, valuePrep);
					
					type = pullParser.getAttributeValue(null, "type");
					isPublished = Boolean.parseBoolean(pullParser.getAttributeValue(null, "publish"));
					if (isPublished) {
						bundle = publishedParams;
					}
					if ("integer".equals(type)) {
						bundle.putInt(keyPrep, Integer.parseInt(valuePrep));
					} else if ("boolean".equals(type)) {
						bundle.putBoolean(keyPrep, Boolean.parseBoolean(valuePrep));
					} else if ("long".equals(type)) {
						bundle.putLong(keyPrep, Long.parseLong(valuePrep));
					} else if ("uri".equals(type)) {
						bundle.putParcelable(keyPrep, Uri.parse(valuePrep));
					} else if ("id".equals(type)) {
						// id looks the value up by name as an id resource. res and res-string
						// expect an '@type/name' or '@number' reference; for example,
						// value="@string/title" with res-string stores that resource's text.
						bundle.putInt(keyPrep, ViewGroupUtilsApi14.getResourceId(context, valuePrep, "id"));
					} else if ("res".equals(type)) {
						bundle.putInt(keyPrep, getResourceId(context, valuePrep));
					} else if ("res-string".equals(type)) {
						bundle.putString(keyPrep, context.getString(getResourceId(context, valuePrep)));
					} else if ("ref".equals(type)) {
						// ref runs resolveReferenceIfNecessary on a value that has already been
						// through it once above.
						bundle.putString(keyPrep, resolveReferenceIfNecessary(context, valuePrep));
					} else if ("class".equals(type)) {
						try{
							// A class that cannot be found has its stack trace printed, and its
							// key is left out of the bundle.
							bundle.putSerializable(keyPrep, Class.forName(valuePrep));
						} catch(ClassNotFoundException cnf){
							cnf.printStackTrace();
						}
					} else {
						bundle.putString(keyPrep, valuePrep);
					}
					// Moves onto the param's end tag so that the loop's next() steps past it.
					pullParser.next();
					break;
				default:
					skip(pullParser);
					break;
			}
		}
		// Published params exist only after a child element was seen, so params here is the
		// allocated bundle, not Bundle.EMPTY.
		if (publishedParams.size() > 0) {
			params.putBundle("publish", publishedParams);
		}
		return params;
	}

	// Reads each param child as an Alias of its key and as attributes, in document order; a
	// missing attribute is passed to Alias as null.
	public List<Alias> readPublishedFields(XmlPullParser pullParser) throws XmlPullParserException, IOException {
		final List<Alias> fields = new ArrayList<>();
		String name;
		while (pullParser.next() != XmlPullParser.END_TAG) {
			if (pullParser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			name = pullParser.getName();
			switch (name) {
				case "param":
					String key = pullParser.getAttributeValue(null, "key");
					String alias = pullParser.getAttributeValue(null, "as");
					Alias field = new Alias(key, alias);
					fields.add(field);
					pullParser.next();
					break;
				default:
					skip(pullParser);
					break;
			}
		}
		return fields;
	}

	// Returns the element's text and leaves the parser on its end tag. An element with no leading
	// text, such as <object/>, returns "" with the parser on that end tag. Any exception is
	// swallowed and "" returned, and the stack trace is printed only when the stack-trace property
	// is set.
	public String readText(XmlPullParser pullParser) {
		String result = "";
		try {
			if (pullParser.next() == XmlPullParser.TEXT) {
				result = pullParser.getText();
				pullParser.nextTag();
			}
		} catch (Throwable t) {
			if (logStackTraces()) {
				t.printStackTrace();
			}
		}
		return result;
	}

	// Creates the info through AbstractInfoFactory and reads it together with its listener, init
	// and decorators children.
	public ViewInfo readView(Context context, XmlPullParser pullParser) throws XmlPullParserException, IOException {
		ViewInfo viewInfo = AbstractInfoFactory.factory.newViewInfo();
		viewInfo = readView(viewInfo, context, pullParser, true);
		return viewInfo;
	}

	// Copies the element's attributes into viewInfo. With asParser true, it also reads listener,
	// init and decorators children up to the end tag and stores a ListenerInstaller and, if any
	// init child appeared, a ViewInitializer. With false the parser stays on the start tag, so
	// callers such as readArrayView and readAdapterView can read the children themselves.
	public ViewInfo readView(ViewInfo viewInfo, Context context, XmlPullParser pullParser, boolean asParser) throws XmlPullParserException, IOException {
		int id = getResourceId(context, pullParser, "id");
		viewInfo.viewId = id;
		viewInfo.identifier = pullParser.getAttributeValue(null, "id");
		viewInfo.setName(pullParser.getAttributeValue(null, "name"));
		String field = pullParser.getAttributeValue(null, "field");
		viewInfo.field = field;
		if(Evaluator.isExpression(field)){
			Evaluator.compile(field);
		}

		viewInfo.transitionName = pullParser.getAttributeValue(null, "transition-name");
		viewInfo.onClick = pullParser.getAttributeValue(null, "onClick");
		viewInfo.font = pullParser.getAttributeValue(null, "font");
		viewInfo.action = pullParser.getAttributeValue(null, "action");
		viewInfo.eventId = pullParser.getAttributeValue(null, "event-id");
		viewInfo.visibility = pullParser.getAttributeValue(null, "visibility");
		viewInfo.visibleIf = Evaluator.compile(pullParser.getAttributeValue(null, "visible-if"));
		
		String listener = pullParser.getAttributeValue(null, "listener");
		
		viewInfo.editable = pullParser.getAttributeValue(null, "editable");
		viewInfo.input = pullParser.getAttributeValue(null, "input");
	    // default-value and content-description accept '@' string references, which are resolved
	    // to their text now through the context.
	    viewInfo.defaultValue = resolveString(context, pullParser.getAttributeValue(null, "default-value"));
	    viewInfo.dataKeyName = pullParser.getAttributeValue(null, "data-key");

	    String contentDescription = resolveString(context, pullParser.getAttributeValue(null, "content-description"));
		viewInfo.hasContentDescription = (contentDescription != null);
		viewInfo.contentDescription = contentDescription;
	    
	    String clsRaw = pullParser.getAttributeValue(null, "cls");
	    
	    // binder is consulted only when cls is missing or empty.
	    if(TextUtils.isEmpty(clsRaw)){
	    	clsRaw = pullParser.getAttributeValue(null, "binder");
	    }
	    
		if(!TextUtils.isEmpty(clsRaw)){
			viewInfo.binder = (Binder) ViewGroupUtilsApi14.newInstance(clsRaw);
		}

		String sharedElement = pullParser.getAttributeValue(null, "shared-element");
		// shared-element defaults to true when absent; any explicit value other than "true" turns
		// it off.
		viewInfo.sharedElement = (sharedElement == null || Boolean.parseBoolean(sharedElement));
		viewInfo.animation = pullParser.getAttributeValue(null, "animation");
		
		String group = pullParser.getAttributeValue(null, "group");
		viewInfo.group = group;
		String orderRaw = pullParser.getAttributeValue(null, "order");
		// A missing or non-integer order becomes 0.
		int order = StringUtil.couldBeAnInteger(orderRaw) ? Integer.parseInt(orderRaw) : 0;
		viewInfo.order = order;
		
		viewInfo.width = getDimension(pullParser.getAttributeValue(null, "width"));
		viewInfo.height = getDimension(pullParser.getAttributeValue(null, "height"));
	    String srcraw = pullParser.getAttributeValue(null, "src");
	    if(srcraw != null){
	    	// Unlike readConditionalView, a literal src is passed through resolvePackageName
	    	// before it is stored.
	    	if(srcraw.startsWith("@")){
	    		viewInfo.srcResId = getResourceId(context, srcraw);
	    	}else{
	    		srcraw = ViewGroupUtilsApi14.resolvePackageName(context, srcraw);
	    		viewInfo.src = srcraw;
	    	}
	    }
	    String validatorRaw = pullParser.getAttributeValue(null, "validator");
	    viewInfo.validator = ViewGroupUtilsApi14.create(validatorRaw);
		viewInfo.validationGroup = pullParser.getAttributeValue(null, "validation-group");
		
		if(asParser){
			ListenerInstaller listenerInstaller = new ListenerInstaller();
			ViewInitializer viewInitializer = null;
			while (pullParser.next() != XmlPullParser.END_TAG) {
				String name = pullParser.getName();
				if ("view".equals(name)) {
					break;
				}
				if (pullParser.getEventType() != XmlPullParser.START_TAG) {
					continue;
				}
				String childName = pullParser.getName();
				switch (childName) {
					case "listener":
						String listenerName = pullParser.getAttributeValue(null, "name");
						String action = pullParser.getAttributeValue(null, "action");
						listenerInstaller.addListener(listenerName, action);
						pullParser.next();
						break;
					case "init":
						if (viewInitializer == null) {
							viewInitializer = new ViewInitializer();
						}
						String property = pullParser.getAttributeValue(null, "property");
						String value = pullParser.getAttributeValue(null, "value");
						String postType = pullParser.getAttributeValue(null, "type");
						if (postType == null) postType = "";
						
						// For res types the value is resolved now as a full reference; for
						// example, type="res" value="@color/accent" stores that resource id, while
						// a variable keeps 0 and is stored below as its text.
						int resId = postType.startsWith("res") && ! VariableUtil.isVariable(value) ? getResourceId(context, value) : 0;
						ViewInitializer.InitHolder holder = viewInitializer.new InitHolder();
						// The property name becomes a setter name: property="textSize" gives
						// "setTextSize", and an empty property makes substring throw.
						holder.property = String.format("%s%s%s", "set", property.substring(0, 1).toUpperCase(), property.substring(1));
						holder.type = postType;
						// Untyped, string and variable values are stored as text, and numeric
						// types are parsed now, so a malformed number throws NumberFormatException
						// out of the reader.
						if (TextUtils.isEmpty(postType) || "string".equals(postType) || VariableUtil.isVariable(value)) {
							holder.value = value;
						} else if ("integer".equals(postType)) {
							int intValue = Integer.parseInt(value);
							holder.value = intValue;
						} else if ("boolean".equals(postType)) {
							boolean booleanValue = Boolean.parseBoolean(value);
							holder.value = booleanValue;
						} else if (postType.startsWith("res")) {
							holder.value = resId;
						} else if ("float".equals(postType)) {
							float floatValue = Float.parseFloat(value);
							holder.value = floatValue;
						} else if ("long".equals(postType)) {
							long longValue = Long.parseLong(value);
							holder.value = longValue;
						} else if ("double".equals(postType)) {
							double doubleValue = Double.parseDouble(value);
							holder.value = doubleValue;
						} else {
							holder.value = value;
						}
						viewInitializer.addHolder(holder);
						pullParser.next();
						break;
					case "decorators":
						// Each decorator created below is added to this view info through this
						// consumer.
						final Consumer<Decorator> decoratorConsumer = viewInfo::addDecorator;
						while (pullParser.next() != XmlPullParser.END_TAG) {
							if (pullParser.getEventType() != XmlPullParser.START_TAG) {
								continue;
							}
							name = pullParser.getName();
							switch (name) {
								case "decorator":
									String clsName = pullParser.getAttributeValue(null, "name");
									if(clsName == null){
										Logger.getGlobal().log("Each 'decorator' defined in a 'decorators' block must have a non-null name.");
									}else{
										// An object that is not a Decorator, including a null
										// result, is dropped, and the miss is logged only when
										// inference logging is on.
										Object prepObject = ViewGroupUtilsApi14.newInstance(clsName);
										if(prepObject instanceof Decorator){
											Decorator decorator = (Decorator)prepObject;
											decoratorConsumer.onItem(decorator);
										}else{
											if(logMostlySafeInferences()) {
												Logger.getGlobal().log("Could not find a Decorator class with the name \"" + clsName + "\".");
											}
										}
									}
									// Steps onto the decorator's end tag so the inner loop
									// continues with its next sibling.
									pullParser.next();
									break;  
								default:
									skip(pullParser);
							}
						}
						break;
					default:
						skip(pullParser);
						break;
				}
			}
			// listenerInstaller is set even when there were no listener children, while
			// initializer stays null unless an init child was read.
			viewInfo.listenerInstaller = listenerInstaller;
			viewInfo.initializer = viewInitializer;
		}
		return viewInfo;
	}
	
	// Reads an adapter view's attributes, then its cells, publish, response, transformation and
	// actions children in document order. Actions are installed only on the layouts of cells
	// already read, so a cells block must come before actions for its cells to receive them. A
	// publish child affects only actions that come after it.
	public ViewInfo readAdapterView(Context context, XmlPullParser pullParser, Page page) throws XmlPullParserException, IOException {
		AdapterViewInfo viewInfo = new AdapterViewInfo();
		viewInfo = (AdapterViewInfo)readView(viewInfo, context, pullParser, false);
		// The page's published fields, until a publish child replaces them.
		List<Alias> publishedFields = page.getPublishedFields();
		String name;
		while (pullParser.next() != XmlPullParser.END_TAG) {
			if (pullParser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			name = pullParser.getName();
			switch (name) {
				case "cells":
					Page.CellsInfo cellsInfo = viewInfo.cellsInfo;
					// The view's existing cellsInfo is passed in, so several cells blocks merge
					// into one list.
					cellsInfo = readCells(context, pullParser, page, cellsInfo);
					viewInfo.cellsInfo = cellsInfo;
					break;
				case "publish":
					final List<Alias> published = readPublishedFields(pullParser);
					// Each page-level alias is appended as a new Alias built from its alias name
					// alone, after the view's own params.
					List<Alias> pubList = page.getPublishedFields();
					if (pubList != null) {
						for (final Alias alias : pubList) {
							final Alias prepAlias = new Alias(alias.alias);
							published.add(prepAlias);
						}
					}
					publishedFields = published;
					break;
				case "response":
					viewInfo.dataPath = readDataPath(pullParser);
					break;
				case "transformation":
					// The element's text is the name of the class to instantiate.
					final String cls = readText(pullParser);
					viewInfo.responseTransformer = (ResponseTransformer) ViewGroupUtilsApi14.newInstance(cls);
					break;
				case "actions":
					final Map<Object, ActionInfo> actions = readActions(context, pullParser, publishedFields);
					// Every cell layout receives the same map instance.
					for (final CellInfo cellInfo : viewInfo.cellsInfo.cells) {
						cellInfo.layout.setActions(actions);
					}
					break;
				default:
					skip(pullParser);
					break;
			}

		}
		return viewInfo;
	}
	
	// Reads an array view: its attributes, a layout attribute looked up as a layout resource, and
	// child views collected into viewInfo.layout. Binding wrappers are transparent, since their
	// start tag is ignored and their end tag does not end the loop, so views inside them are read
	// as direct children. publish sets the view's published fields to its own params followed by
	// the page's aliases, and actions use whatever published fields are set at that point.
	public ViewInfo readArrayView(Context context, XmlPullParser pullParser, Page page) throws XmlPullParserException, IOException {
		ArrayViewInfo viewInfo = new ArrayViewInfo();
		viewInfo = (ArrayViewInfo) readView(viewInfo, context, pullParser, false);
		String name;
		int layoutId = getResourceId(context, pullParser, "layout", "layout");
		viewInfo.layoutId = layoutId;
		final List<ViewInfo> viewInfos = new ArrayList<>();
		while (true) {
			int next = pullParser.next();
			name = pullParser.getName();
			// Nested elements are fully consumed by their readers, so the first end tag that is
			// not a binding end tag is this view's own.
			if (next == XmlPullParser.END_TAG) {
				if (!name.equals("binding")) {
					break;
				}
			}
			if (pullParser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			switch (name) {
				case "binding":
					break;
				case "conditional-view":
					viewInfos.add(readConditionalView(context, pullParser));
					break;
				case "array-view":
					viewInfos.add(readArrayView(context, pullParser, page));
					break;
				case "adapter-view":
					viewInfos.add(readAdapterView(context, pullParser, page));
					break;
				case "view":
					viewInfos.add(readView(context, pullParser));
					break;
				case "publish":
					final List<Alias> published = readPublishedFields(pullParser);
					List<Alias> pubList = page.getPublishedFields();
					if (pubList != null) {
						for(final Alias alias : pubList){
							final Alias prepAlias = new Alias(alias.alias);
							published.add(prepAlias);
						}
					}
					viewInfo.publishedFields = published;
					break;
				case "actions": {
					final Map<Object, ActionInfo> actions = readActions(context, pullParser, viewInfo.publishedFields);
					viewInfo.layout.setActions(actions);
					break;
				}
				default: {
					skip(pullParser);
					break;
				}
			}
		}
		viewInfo.layout.setViewInfos(viewInfos);
		return viewInfo;
	}

	public static String resolveReferenceIfNecessary(Context context, String reference) {
		if (reference != null) {
			try {
				if ( reference.contains(":") || reference.startsWith("/") || VariableUtil.hasVariablePart(reference)){
					if (reference.startsWith("content://") && context != null) {
						reference = ViewGroupUtilsApi14.resolvePackageName(context, reference);
					}
				} else {
					int lastDot = reference.lastIndexOf(".");
					if (lastDot != -1) {
						String clsName = reference.substring(0, lastDot);
						String fieldName = reference.substring(lastDot + 1);
						Object fieldRef = Class.forName(clsName).getField(fieldName).get(null);
						if (fieldRef != null) {
							reference = String.valueOf(fieldRef);
						}
					}
				}
			} catch (Throwable t) {
			}
		}
		return reference;
	}

	// Same '@' handling as getString, applied to a value that has already been read.
	public String resolveString(Context context, String reference) {
		return (reference != null && reference.startsWith("@") ? context.getString(getResourceId(context, reference)) : reference);
	}

	// Consumes the current element and all its descendants and stops on its matching end tag;
	// counting depth keeps inner end tags from stopping early. The parser must be on a start tag,
	// otherwise IllegalStateException is thrown.
	public void skip(XmlPullParser pullParser) throws XmlPullParserException, IOException {
		if (pullParser.getEventType() != XmlPullParser.START_TAG) {
			throw new IllegalStateException();
		}
		int depth = 1;
		while (depth != 0) {
			switch (pullParser.next()) {
				case XmlPullParser.START_TAG: {
					depth++;
					break;
				}
				case XmlPullParser.END_TAG: {
					depth--;
					break;
				}
			}
		}
	}

}
