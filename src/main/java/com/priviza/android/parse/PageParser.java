/*
 * Turns an XML page definition into a Page, or into a subclass created through reflection. It
 * first reads the root element's attributes, then dispatches on each child element's tag to fill
 * one page setting per tag. Tags it does not know are offered to onParseTag and skipped when that
 * returns false. onParseComplete runs once after the loop. Some cases read page state set by
 * earlier ones: actions receive the published fields, and animations use the page's layout as they
 * stand when reached, so element order in the XML affects the result.
 */
package com.priviza.android.parse;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.bind.AnimationGroup;
import com.priviza.android.bind.ConditionalLayout;
import com.priviza.android.bind.Layout;
import com.priviza.android.coreux.CoreUXAnimator;
import com.priviza.android.data.ResponseTransformer;
import com.priviza.android.filter.FilterUIBinder;
import com.priviza.android.form.FormActionInfo;
import com.priviza.android.form.FormSubmitter;
import com.priviza.android.logging.Logger;
import com.priviza.android.model.MenuInfo;
import com.priviza.android.model.Page;
import com.priviza.android.model.SectionInfo;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.model.WindowInfo;
import com.priviza.android.script.Evaluator;
import com.priviza.android.util.DataMapper;
import com.priviza.android.util.JSONOperation;
import com.priviza.android.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a page definition.
 */
public class PageParser<T extends Page> extends BaseParser<T> {
    /**
     * Class created by parse through its no-argument constructor. When null, a plain Page is used
     * instead.
     */
    public final Class<T> pageClass;

    /**
     * With this constructor, parse always builds a plain Page cast to T.
     */
    public PageParser() {
        pageClass = null;
    }

    public PageParser(Class<T> pageClass) {
        this.pageClass = pageClass;
    }

    @Override
    public T parse(Context context, XmlPullParser parser) throws IOException, XmlPullParserException {
        T page = null;
        if (pageClass != null) {
            try {
                // Any failure here, such as a missing or inaccessible no-argument constructor,
                // prints the stack trace and falls back to a plain Page.
                page = pageClass.newInstance();
            } catch (Throwable t) {
                page = (T) new Page();
                t.printStackTrace();
            }
        } else {
            page = (T) new Page();
        }
        return readPage(context, parser, page);
    }

    /**
     * Fills the given page and returns it. The parser may be positioned anywhere before the root
     * start tag, because the scan below stops at the first event that has a name. Reading ends at
     * the root's END_TAG, or at an early END_DOCUMENT, and onParseComplete runs in both cases.
     */
    public T readPage(Context context, XmlPullParser parser, T page) throws XmlPullParserException, IOException {
        Layout layout;

        // Scan to the root element.
        while(parser.getName() == null && parser.next() != XmlPullParser.END_DOCUMENT)
            ;

        // Decided from the root element found by the scan above.
        boolean isFilterLayout = "filter".equals(parser.getName());
        // A root named filter gets a FilterUIBinder as its layout object, and any other root gets
        // a plain Layout. Either one is attached to the page only when a layout element is read.
        if (isFilterLayout)
            layout = new FilterUIBinder();
        else
            layout = new Layout();

        // The root tag name becomes the page type, e.g. "filter" for a <filter> root.
        page.setType(parser.getName());
        page.setName(parser.getAttributeValue(null, "name"));
        page.setSource(ViewGroupUtilsApi14.resolvePackageName(context, parser.getAttributeValue(null, "src")));
        // Boolean.parseBoolean is true only for "true", ignoring case. Missing local,
        // filter-local, search-local and requires-filters attributes therefore all read as false.
        page.setIsLocal(Boolean.parseBoolean(parser.getAttributeValue(null, "local")));

        page.setFilteringLocal(Boolean.parseBoolean(parser.getAttributeValue(null, "filter-local")));
        page.setSearchLocal(Boolean.parseBoolean(parser.getAttributeValue(null, "search-local")));
        page.setRequiresFilters(Boolean.parseBoolean(parser.getAttributeValue(null, "requires-filters")));

        // Each case is expected to leave the parser on its own element's END_TAG. The next() here
        // then moves on to the following sibling, and the loop stops only at an END_TAG no case
        // consumed, normally the root's.
        while (parser.next() != XmlPullParser.END_TAG) {
            // A document that ends before the root closes is logged as a warning and stops
            // reading, so the page is returned partly filled.
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                Log.w("Circuitry", "Unexpected end of document");
                break;
            } else if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;

            String name = parser.getName();
            switch (name) {
                case "path":
                    page.setPath(readText(parser));
                    break;

                case "host":
                    page.setHost(resolveString(context, readText(parser)));
                    break;

                case "transformation":
                    String className = readText(parser);
                    // The element text names a class that ViewGroupUtilsApi14.newInstance creates.
                    // A non-null result that is not a ResponseTransformer throws
                    // ClassCastException out of readPage.
                    ResponseTransformer responseTransformer = (ResponseTransformer) ViewGroupUtilsApi14.newInstance(className);
                    page.setResponseTransformer(responseTransformer);
                    break;

                case "requires":
                    // Each <uri name value> child becomes one map entry, and a repeated name keeps
                    // the last value. Other children are skipped with their content.
                    HashMap<String, Uri> requiredUris = new HashMap<String, Uri>();
                    while ((parser.next()) != XmlPullParser.END_TAG) {
                        if (parser.getEventType() != XmlPullParser.START_TAG)
                            continue;

                        String uriName = parser.getName();
                        switch (uriName) {
                            case "uri":
                                String rawUri = parser.getAttributeValue(null, "value");
                                Uri serviceUri = Uri.parse(ViewGroupUtilsApi14.resolvePackageName(context, rawUri));
                                requiredUris.put(parser.getAttributeValue(null, "name"), serviceUri);
                                // One next() moves from the empty uri start tag to its END_TAG,
                                // and the inner loop's next() then passes that.
                                parser.next();
                                break;

                            default:
                                skip(parser);
                        }
                    }
                    page.setRequiredUris(requiredUris);
                    break;

                case "actions":
                    // readActions receives the published fields as they stand at this point, so a
                    // publish element only counts if it comes before actions.
                    page.setActions(readActions(context, parser, page.getPublishedFields()));
                    break;

                case "page":
                    break;

                case "animations":
                    // Animations attach to whatever layout the page holds when this element is
                    // reached, and take their group members from that layout's current view infos.
                    Layout pageLayout = page.getLayout();
                    while (parser.next() != XmlPullParser.END_TAG) {
                        if (parser.getEventType() != XmlPullParser.START_TAG)
                            continue;

                        String animName = parser.getName();
                        switch (animName) {
                            case "animation":
                                String group = parser.getAttributeValue(null, "group");
                                String clsName = parser.getAttributeValue(null, "cls");
                                String duration = parser.getAttributeValue(null, "duration");
                                try {
                                    final CoreUXAnimator animator;
                                    // A class name starting with .rumba. has a fixed package
                                    // prefix prepended. Any other name is loaded as given.
                                    if (clsName.startsWith(".rumba."))
                                        animator = (CoreUXAnimator) Class.forName("com.fuzz.android" + clsName).newInstance();
                                    else
                                        animator = (CoreUXAnimator) Class.forName(clsName).newInstance();

                                    // A group is created on its first animation and filled with
                                    // the layout views whose group equals the attribute. A later
                                    // animation for the same group replaces only the animator, not
                                    // the members.
                                    AnimationGroup animationGroup = pageLayout.animationGroups.get(group);
                                    if (animationGroup == null) {
                                        animationGroup = new AnimationGroup();
                                        pageLayout.animationGroups.put(group, animationGroup);
                                        for (ViewInfo viewInfo : pageLayout.getViewInfos()) {
                                            if (group.equals(viewInfo.group))
                                                animationGroup.elements.add(viewInfo);
                                        }
                                    }
                                    animationGroup.animation = animator;

                                    // The duration, when present, is set before onCreate, which
                                    // receives the params read from the element's content.
                                    Bundle params = readParams(context, parser);
                                    if (!TextUtils.isEmpty(duration)) {
                                        animator.setDuration(Long.parseLong(duration));
                                    }
                                    animator.onCreate(context, params);
                                } catch (Throwable t) {
                                    // Any failure, such as a missing cls (startsWith on null), a
                                    // class that cannot be loaded or created, or a non-numeric
                                    // duration, skips the element and logs a message. Other
                                    // animations are still read.
                                    skip(parser);
                                    Logger.getGlobal().log("Loading animation failed.");
                                }
                                break;

                            default:
                                skip(parser);
                        }
                    }
                    break;

                case "window":
                    WindowInfo windowInfo = new WindowInfo();
                    // The back-press action id is taken from the window element itself, before its
                    // menu children are read.
                    windowInfo.backPressActionId = parser.getAttributeValue(null, "back-press-action");
                    while (parser.next() != XmlPullParser.END_TAG) {
                        if (parser.getEventType() != XmlPullParser.START_TAG)
                            continue;

                        String windowEntryName = parser.getName();
                        switch (windowEntryName) {
                            case "menu":
                                MenuInfo menuInfo = new MenuInfo(
                                    getResourceId(context, parser, "id", "menu"),
                                    getResourceId(context, parser, "anchor", "id"),
                                    parser.getAttributeValue(null, "type"),
                                    parser.getAttributeValue(null, "spec-name"),
                                    parser.getAttributeValue(null, "page-name"));
                                // A menu is kept only if its type is in MenuInfo.APPROVED_TYPES
                                // and it either names a page or is of type chrome and names a
                                // spec. So a chrome menu with only spec-name is kept, while any
                                // other approved type with only spec-name is dropped. Entries are
                                // keyed by type, and the last one wins.
                                if (StringUtil.containsElement(MenuInfo.APPROVED_TYPES, menuInfo.menuType) &&
                                    (menuInfo.pageName != null ||
                                        (menuInfo.specName != null && menuInfo.menuType.equals("chrome")))) {
                                    windowInfo.associatedMenuInfos.put(menuInfo.menuType, menuInfo);
                                }
                                parser.next();
                                break;

                            default:
                                skip(parser);
                        }
                    }
                    page.setWindowInfo(windowInfo);
                    break;

                case "layout":
                    // readLayout fills the layout object chosen from the root tag. A second layout
                    // element reads into that same object again.
                    readLayout(context, parser, layout, page);
                    page.setLayout(layout);
                    break;

                case "conditional-layout":
                    ConditionalLayout conditionalLayout = new ConditionalLayout();
                    List<ViewInfo> commonBinding = new ArrayList<>();
                    conditionalLayout.setId(getResourceId(context, parser, "layout"));
                    conditionalLayout.setScreenId(parser.getAttributeValue(null, "screen-id"));
                    // When compile yields null, the layout falls back to an evaluator built on a
                    // FirstMatchOperation.
                    Evaluator condition = Evaluator.compile(parser.getAttributeValue(null, "condition"));
                    if (condition == null) {
                        Evaluator.FirstMatchOperation operation = new Evaluator.FirstMatchOperation();
                        condition = new Evaluator(operation);
                    }
                    // Cases are added to the condition only when its operation is a
                    // SwitchOperation. Otherwise each case is still read but registered with no
                    // operation.
                    Evaluator.SwitchOperation switchOperation = condition.operation instanceof Evaluator.SwitchOperation ? (Evaluator.SwitchOperation) condition.operation : null;
                    conditionalLayout.condition = condition;
                    while (parser.next() != XmlPullParser.END_TAG) {
                        if (parser.getEventType() != XmlPullParser.START_TAG)
                            continue;

                        String conditionalLayoutEntry = parser.getName();
                        switch (conditionalLayoutEntry) {
                            case "view":
                                commonBinding.add(readView(context, parser));
                                break;

                            case "case":
                                ConditionalLayout.Case caseEntry = conditionalLayout.new Case();
                                String match = parser.getAttributeValue(null, "is");
                                // The case's is attribute is wrapped with the case itself in a
                                // ReturnOperation, and the case's children are then read into it
                                // as its layout.
                                caseEntry.match = new Evaluator.ReturnOperation<>(match, caseEntry);
                                if (switchOperation != null)
                                    switchOperation.addCase(caseEntry.match);
                                readLayout(context, parser, caseEntry, page);
                                break;

                            case "conditional-view":
                                commonBinding.add(readConditionalView(context, parser));
                                break;

                            // A binding start tag is stepped into, so its view and
                            // conditional-view children are collected as common bindings. Its
                            // END_TAG stops this loop, and the check below steps past it.
                            case "binding":
                                break;

                            default:
                                skip(parser);
                        }
                    }
                    if (parser.getEventType() == XmlPullParser.END_TAG && "binding".equals(parser.getName()))
                        parser.next();

                    conditionalLayout.commonBinding = commonBinding;
                    // viewInfos is reset to exactly the common bindings. Each binding with a group
                    // is added to that group's AnimationGroup, which is created on first use; two
                    // views with group "header" share one group.
                    conditionalLayout.viewInfos.clear();
                    conditionalLayout.viewInfos.addAll(conditionalLayout.commonBinding);
                    
                    for(ViewInfo viewInfo : commonBinding) {
                        String group = viewInfo.group;
                        if (group != null) {
                            AnimationGroup animationGroup = conditionalLayout.animationGroups.get(group);
                            if (animationGroup == null) {
                                animationGroup = new AnimationGroup();
                                conditionalLayout.animationGroups.put(viewInfo.group, animationGroup);
                            }
                            animationGroup.addElement(viewInfo);
                        }
                    }
                    
                    // The conditional layout replaces any layout set earlier. The layout object
                    // chosen from the root tag is not used here.
                    page.setLayout(conditionalLayout);
                    break;

                case "data-map":
                    DataMapper dataMapper = new DataMapper();
                    while ((parser.next()) != XmlPullParser.END_TAG) {
                        if (parser.getEventType() != XmlPullParser.START_TAG)
                            continue;

                        String dataItem = parser.getName();
                        switch (dataItem) {
                            case "data":
                                String to = parser.getAttributeValue(null, "to");
                                // Each <data to from> child maps the target key to a JSONOperation
                                // compiled from the from expression.
                                JSONOperation from = JSONOperation.create(parser.getAttributeValue(null, "from"));
                                dataMapper.operationMap.put(to, from);
                                parser.next();
                                break;
                            default:
                                skip(parser);
                        }
                    }
                    page.setDataMapper(dataMapper);
                    break;

                case "form-submitter":
                    String method = parser.getAttributeValue(null, "method");
                    String hostOverride = parser.getAttributeValue(null, "host");
                    String baseUri = parser.getAttributeValue(null, "path");
                    String format = parser.getAttributeValue(null, "format");
                    FormActionInfo formActionInfo = new FormActionInfo();
                    // After readAction fills the action, the method, host, path and format read
                    // from the element's attributes are applied on top of it, and modifiers is
                    // always cleared.
                    readAction(context, parser, formActionInfo, FormSubmitter.class);
                    formActionInfo.method = method;
                    formActionInfo.host = resolveString(context, hostOverride);
                    formActionInfo.modifiers = null;
                    formActionInfo.uri = baseUri;
                    formActionInfo.format = format;
                    page.setFormActionInfo(formActionInfo);
                    break;

                case "key":
                    page.setKeyAdapter(parser.getAttributeValue(null, "from"), parser.getAttributeValue(null, "to"));
                    parser.next();
                    break;

                case "pagination":
                    boolean multiplier = Boolean.parseBoolean(parser.getAttributeValue(null, "multiplier"));
                    // Size defaults to 20, the same as DataPager.PAGE_SIZE, and a missing or
                    // non-numeric size attribute keeps that default. multiplier is false unless
                    // the attribute is "true".
                    int size = 20;
                    try {
                        size = Integer.parseInt(parser.getAttributeValue(null, "size"));
                    } catch (Throwable ignored) {
                        // Ignored
                    }
                    page.setPagination(size, multiplier);
                    parser.next();
                    break;

                case "response":
                    page.setDataPath(readDataPath(parser));
                    break;

                case "publish":
                    page.setPublishedFields(readPublishedFields(parser));
                    break;

                case "sections":
                    Page.SectionsInfo sectionsInfo = new Page.SectionsInfo();
                    sectionsInfo.onChangeAction = parser.getAttributeValue(null, "on-change");
                    List<SectionInfo> sections = sectionsInfo.sectionInfos;
                    while (parser.next() != XmlPullParser.END_TAG) {
                        if (parser.getEventType() != XmlPullParser.START_TAG)
                            continue;

                        String tagName = parser.getName();
                        switch (tagName) {
                            case "for-each-section":
                                SectionInfo dynamicSection = new SectionInfo();
                                dynamicSection.title = parser.getAttributeValue(null, "title");
                                String list = parser.getAttributeValue(null, "list");
                                dynamicSection.list = list;
                                if (!TextUtils.isEmpty(list)) {
                                    dynamicSection.isDynamic = true;
                                }
                                dynamicSection.itemsKey = parser.getAttributeValue(null, "items");
                                String sectionIdKey = parser.getAttributeValue(null, "key");
                                // A missing or empty key attribute falls back to "id" as the field
                                // that identifies each section.
                                if (TextUtils.isEmpty(sectionIdKey)) sectionIdKey = "id";
                                dynamicSection.sectionIdKey = sectionIdKey;
                                dynamicSection.eventId = parser.getAttributeValue(null, "event-id");
                                dynamicSection.uri = ViewGroupUtilsApi14.resolvePackageName(context, parser.getAttributeValue(null, "uri"));
                                dynamicSection.spec = parser.getAttributeValue(null, "spec");
                                // cls and filter name classes that ViewGroupUtilsApi14.newInstance
                                // creates, cast to SectionInfo.Display and SectionInfo.Filter.
                                dynamicSection.display = (SectionInfo.Display) ViewGroupUtilsApi14.newInstance(parser.getAttributeValue(null, "cls"));
                                dynamicSection.filter = (SectionInfo.Filter) ViewGroupUtilsApi14.newInstance(parser.getAttributeValue(null, "filter"));
                                dynamicSection.isDynamic = true;
                                sections.add(dynamicSection);

                                // An exclude start tag is stepped into, so its match children are
                                // read by this same loop and its END_TAG ends the loop.
                                // hasPendingEnd then steps past it. Example: <exclude><match
                                // key="type" value="ad"/></exclude> adds the pair (type, ad).
                                boolean hasPendingEnd = false;
                                while (parser.next() != XmlPullParser.END_TAG) {
                                    tagName = parser.getName();
                                    if (parser.getEventType() != XmlPullParser.START_TAG)
                                        continue;

                                    switch (tagName) {
                                        case "exclude":
                                            hasPendingEnd = true;
                                            break;

                                        case "match":
                                            String key = parser.getAttributeValue(null, "key");
                                            String value = parser.getAttributeValue(null, "value");
                                            dynamicSection.exclude.add(new Pair<>(key, value));
                                            parser.next();
                                            break;

                                        default:
                                            skip(parser);
                                    }
                                }
                                if (hasPendingEnd)
                                    parser.next();
                                break;

                            case "section":
                                SectionInfo section = new SectionInfo();
                                section.title = parser.getAttributeValue(null, "title");
                                section.eventId = parser.getAttributeValue(null, "event-id");
                                section.uri = ViewGroupUtilsApi14.resolvePackageName(context, parser.getAttributeValue(null, "uri"));
                                section.spec = parser.getAttributeValue(null, "spec");
                                sections.add(section);
                                // A plain section is expected to be empty, so one next() reaches
                                // its END_TAG.
                                parser.next();
                                break;

                            default:
                                skip(parser);
                        }
                    }
                    page.setSections(sectionsInfo);
                    break;

                case "cells":
                    // Cells are read into the page's existing CellsInfo, which is then set back on
                    // the page.
                    Page.CellsInfo cellsInfo = page.getCellsInfo();
                    readCells(context, parser, page, cellsInfo);
                    page.setCells(cellsInfo);
                    break;

                default:
                    // Subclasses handle extra tags here. One that returns true must leave the
                    // parser on the element's END_TAG, or the main loop will lose its place.
                    boolean matched = onParseTag(context, parser, page, name);
                    if (!matched) {
                        skip(parser);
                    }
            }
        }

        // Runs after the loop whether it ended at the root's END_TAG or at an early END_DOCUMENT.
        onParseComplete(page);
        return page;
    }

    /**
     * Returning false makes readPage skip the element together with its content.
     */
    public boolean onParseTag(Context context, XmlPullParser parser, T page, String name) throws XmlPullParserException, IOException {
        return false;
    }

    public void onParseComplete(T page) {
        // No operation. Override to add extension-specific behavior.
    }
}
