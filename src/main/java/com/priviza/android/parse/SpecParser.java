/*
 * Builds a Spec from an XML spec document by walking the root's child elements with a pull parser
 * and dispatching on each tag name. Page-like tags go to one shared PageParser, while modifier,
 * host, filter-source and auth tags are read inline. Tags with a same-as attribute are only
 * recorded during the walk and resolved afterwards, so they may point at a page defined later. The
 * finished Spec, its list, detail and filter layouts and every named page are then registered in
 * the static maps of Specs, which later lookups read instead of parsing again.
 */
package com.priviza.android.parse;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.priviza.android.auth.Authorization;
import com.priviza.android.auth.MapAuthorization;
import com.priviza.android.auth.OauthAuthorization;
import com.priviza.android.bind.Layout;
import com.priviza.android.filter.FilterUIBinder;
import com.priviza.android.model.Page;
import com.priviza.android.model.Spec;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parse a complete XML Spec file.
 * 
 */
public class SpecParser extends BaseParser {

    @Override
    public Object parse(final Context context, final XmlPullParser pullParser)
            throws XmlPullParserException, IOException {
        
        Spec spec = new Spec();
        spec.setId(resId);
        
        // Created through ParserFactory so that a registered replacement class is used, and reused
        // for every page element. It reads from the same stream, so after each page the walk
        // resumes at the page parser's position.
        PageParser pageParser = ParserFactory.newPageParser();
        if (resId != 0) {
            pageParser.resId = resId;
            // Throws if resId does not name a resource.
            context.getResources().getResourceName(resId);
        }
        pageParser.pullParser = pullParser;

        //Used to find same-as links
        Map<String, String> sameAs = new HashMap<String, String>();

        // The walk stops at the first END_TAG seen at this level, so every branch must consume its
        // own element through its end tag. The same-as branches do it with one next(), which fits
        // an empty element such as <list same-as="detail"/>.
        while (pullParser.next() != XmlPullParser.END_TAG) {
            
            // Reaching the document end without a closing tag still lets the resolution and
            // registration steps below run on what was read.
            if (pullParser.getEventType() == XmlPullParser.END_DOCUMENT) {
                Log.w("Circuitry", "End of document. Possibly caused by parsing " +
                		"single page XML file.");
                break;
            }
            
            if (pullParser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = pullParser.getName();
            switch (name) {
            // The root element arrives here when parsing starts before it; a later <name> child
            // replaces this name.
            case "spec":
                spec.setName(pullParser.getAttributeValue(null, "name"));
                break;
            case "name":
                spec.setName(readText(pullParser));
                break;
            case "search":
                String same = pullParser.getAttributeValue(null, "same-as");
                if (same != null) {
                    // Keyed by tag name, so a second same-as on the same tag overwrites the first.
                    sameAs.put(name, same);
                    pullParser.next();
                } else {
                    spec.setSearchPage(pageParser.parse(context, pullParser));
                }
                break;
            case "list":
                same = pullParser.getAttributeValue(null, "same-as");
                if (same != null) {
                    sameAs.put(name, same);
                    pullParser.next();
                } else {
                    Page listPage = pageParser.parse(context, pullParser);
                    listPage.setName("list");
                    spec.setListPage(listPage);
                }
                break;
            case "tabs":
                same = pullParser.getAttributeValue(null, "same-as");
                if (same != null) {
                    sameAs.put(name, same);
                    pullParser.next();
                } else {
                    spec.setTabsPage(pageParser.parse(context, pullParser));
                }
                break;
            case "detail":
                same = pullParser.getAttributeValue(null, "same-as");
                if (same != null) {
                    sameAs.put(name, same);
                    pullParser.next();
                } else {
                    spec.setDetailPage(pageParser.parse(context, pullParser));
                }
                break;
            case "filter":
                // Unlike the other page tags, filter has no same-as form.
                spec.setFilterPage(pageParser.parse(context, pullParser));
                break;
            case "modifier":
                spec.addRequestModifier(readModifier(context, pullParser));
                break;

            case "page":
                same = pullParser.getAttributeValue(null, "same-as");
                if (same != null) {
                    sameAs.put(name, same);
                    pullParser.next();
                    break;
                }
                
                Page page;
                String inheritsName = pullParser.getAttributeValue(null, "inherits");
                // Specs.getPage looks in this spec's pages first and then in the global namedPages
                // map. The parent must therefore appear earlier in this document or come from a
                // page loaded before.
                Page inherits =
                        TextUtils.isEmpty(inheritsName) ? null : Specs.getPage(spec, inheritsName);
                if (inherits != null) {
                    // When the page parser has a page class, its constructor taking a Page is
                    // used. If that constructor is missing or throws, a plain Page copy of the
                    // parent is made instead.
                    if (pageParser.pageClass != null) {
                        try {
                            Constructor<? extends Page> constructor =
                                    pageParser.pageClass.getConstructor(Page.class);
                            page = constructor.newInstance(inherits);
                        } catch (Throwable t) {
                            page = new Page(inherits);
                            t.printStackTrace();
                        }
                    } else {
                        page = new Page(inherits);
                    }

                    // The new page, already built from the parent, is then filled from this
                    // element's own content.
                    pageParser.readPage(context, pullParser, page);
                } else {
                    page = pageParser.parse(context, pullParser);
                }

                spec.addPage(page);
                // namedPages is global and keyed by page name, so a page with the same name from
                // any later parse replaces this one.
                Specs.namedPages.put(page.getName(), page);
                break;
            case "host":
                spec.setHost(resolveString(context, readText(pullParser)));
                break;
            case "filter-source":
                spec.setFilterResourceId(getResourceId(context, readText(pullParser)));
                break;
                
            case "auth":
                String type = pullParser.getAttributeValue(null, "type");
                Authorization authorization;
                // Names other than the three built-in types are treated as a class name and
                // instantiated through its no-argument constructor. If that fails, authorization
                // stays null, and its child elements are still read and dropped.
                switch (type) {
                case "oauth2":
                    authorization = new OauthAuthorization();
                    break;
                case "header":
                    authorization = new MapAuthorization(true);
                    break;
                case "parameter":
                    authorization = new MapAuthorization();
                    break;
                default:
                    try {
                        authorization = (Authorization) Class.forName(type).newInstance();
                    } catch (Throwable t) {
                        t.printStackTrace();
                        authorization = null;
                    }
                }
                
                // Read each <param> and <url> for the given authorization.
                while (pullParser.next() != XmlPullParser.END_TAG) {
                    if (pullParser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }
                    
                    name = pullParser.getName();
                    switch (name) {
                    case "param":
                        String key = pullParser.getAttributeValue(null, "key");
                        String value = pullParser.getAttributeValue(null, "value");
                        if (authorization != null) {
                            authorization.addParameter(key, value);
                        }
                        // Moves onto the end tag of an empty <param/>, so the inner loop does not
                        // stop on it.
                        pullParser.next();
                        break;
                    case "url":
                        String url = readText(pullParser);
                        if (authorization != null) {
                            authorization.setUrl(url);
                        }
                        break;
                    }
                }
                
                spec.setAuthorization(authorization);
                break;
            default:
                if (!"spec".equals(name)) {
                    skip(pullParser);
                }
            }
        }

        // Resolution happens after the walk, so order does not matter: with <list
        // same-as="detail"/> before <detail>, the list page becomes the same Page object as the
        // detail page. Only the list, search and detail tags are resolved here.
        for (String tag : sameAs.keySet()) {
            
            String type = sameAs.get(tag);
            switch (tag) {
            case "list":
                
                switch (type) {
                case "detail":
                    spec.setListPage(spec.getDetailPage());
                    break;
                case "search":
                    spec.setListPage(spec.getSearchPage());
                    break;
                }
                break;
                
                case "search":
                    
                    switch (type) {
                    case "list":
                        spec.setSearchPage(spec.getListPage());
                        break;
                    case "detail":
                        spec.setSearchPage(spec.getDetailPage());
                        break;
                    }
                    break;
                
            case "detail":
                
                switch (type) {
                case "list":
                    spec.setDetailPage(spec.getListPage());
                    break;
                case "search":
                    spec.setDetailPage(spec.getSearchPage());
                    break;
                }
                break;
            }
        }
        
        // Layouts are stored under the spec's resource name; the filter page's layout must be a
        // FilterUIBinder or the cast fails.
        if (spec.hasListPage()) {
            Layout listLayout = spec.getListPage().getLayout();
            Specs.listLayouts.put(spec.getResourceName(), listLayout);
        }
        
        if (spec.hasDetailPage()) {
            Layout detailLayout = spec.getDetailPage().getLayout();
            Specs.detailLayouts.put(spec.getResourceName(), detailLayout);
        }
        
        if (spec.hasFilterPage()) {
            FilterUIBinder filterLayout = (FilterUIBinder) spec.getFilterPage().getLayout();
            Specs.filterLayouts.put(spec.getResourceName(), filterLayout);
        }
        spec.finishInflating();
        
        // A spec without a name is still returned but not stored.
        if (spec.getResourceName() == null) {
            Log.e("Circuitry", "Spec without Name");
        } else {
            Specs.specs.put(spec.getResourceName(), spec);
            // Storing resId lets Specs.loadIfNecessary find this spec by resource id without
            // parsing it again.
            if (resId > 0) {
                Specs.specNames.put(resId, spec.getResourceName());
            }
        }
        
        return spec;
    }
}
