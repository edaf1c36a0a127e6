/*
 * Content provider that answers queries by finding a named page in a lazily loaded spec, building
 * a request for it, applying request modifiers and filter selections, and returning a cursor from
 * a local table, from a network response, or from both. query() is the entry point: it routes
 * "search" and "data_search" to the search delegate, and otherwise goes through
 * doQueryWithParameters to either getLocalContent or getRemoteContent, which then picks a
 * cache-then-network, sectioned or general remote path. update() changes shared filter state
 * (known parameters, global and per-section selections, the search value and active modifiers),
 * and later queries read that state to build WHERE clauses and URL parameters. Network responses
 * are written into hashed tables, partly through tasks from AsyncTaskFactory in writeData, so that
 * later local queries can read them.
 */
package com.priviza.android.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.auth.Authorization;
import com.priviza.android.cursor.HashCursorTable;
import com.priviza.android.cursor.MetadataCursorWrapper;
import com.priviza.android.cursor.SearchCursorDelegate;
import com.priviza.android.cursor.SimpleErrorCursor;
import com.priviza.android.data.Request;
import com.priviza.android.data.RequestBuilder;
import com.priviza.android.data.RequestModifier;
import com.priviza.android.db.DatabaseQuery;
import com.priviza.android.db.DbManager;
import com.priviza.android.db.TableCreator;
import com.priviza.android.db.TextTableCreator;
import com.priviza.android.filter.Filter;
import com.priviza.android.logging.Logger;
import com.priviza.android.model.Page;
import com.priviza.android.model.SectionInfo;
import com.priviza.android.model.Spec;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.DataAccessorCursor;
import com.priviza.android.net.ExpandableCursor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;
import com.priviza.android.parse.DataReaderFiltersParser;
import com.priviza.android.parse.FiltersParser;
import com.priviza.android.parse.Specs;
import com.priviza.android.util.DataMapper;
import com.priviza.android.util.JSONOperation;
import com.priviza.android.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class DataContentProvider extends ContentProvider implements DataSource {

  /**
   * Joiner used by getRemoteContent when selected filters become URL parameters; FORMAT_SQL is the
   * joiner doQueryWithParameters uses for a local WHERE clause.
   */
  public static final String FORMAT_URL = "&";
  public static final String FORMAT_SQL = " AND ";
  /**
   * Shared instance that update() uses when it is given null values, and assigns as the query
   * value on clear-all, so getQuery() finds no "q" and returns the empty string.
   */
  public static final ContentValues EMPTY_VALUES = new ContentValues();

  /**
   * Loaded on demand by loadSpecIfNecessary from specResourceId; it stays null if loading throws,
   * and the next call tries again.
   */
  public Spec spec;
  public int specResourceId;
  /**
   * Starts at -1 and is only written by update() when the values carry an "offset" key.
   */
  public int page = -1;
  /**
   * Toggled by insert() through its "enable" query parameter; while false, update() leaves all
   * filter state unchanged but still reads "offset".
   */
  public boolean updateEnabled = true;
  /**
   * Becomes true only after getFilters parses the filters without throwing, so a failed load is
   * retried on the next filter query.
   */
  public boolean filtersLoaded;
  /**
   * Column list that buildSchema fills on its first call and returns unchanged on every later
   * call.
   */
  public String[] keysArray;

  public DbManager dbManager;
  public String resourceName;
  public String myAuthority;
  /**
   * Class name read from provider metadata in onCreate; loadSpecIfNecessary instantiates it
   * reflectively with a Context and the DbManager.
   */
  public String searchDelegateName;
  /**
   * Every filter known to this provider, keyed by filter id and filled by getFilters; update() and
   * the parameter-building code look up parent filters here.
   */
  public Map<String, ContentValues> parameters = new HashMap<>();
  /**
   * Filter selections for queries that carry no section_value, keyed by filter id.
   */
  public Map<String, ContentValues> selectedParameters = new HashMap<>();
  /**
   * Per-section selections keyed by the section_value query parameter; update() creates a
   * section's map the first time it is written.
   */
  public Map<String, Map<String, ContentValues>> sectionSelectedParameters = new HashMap<>();
  public SearchCursorDelegate search;
  /**
   * Holds the search text under "q"; it is null until update() sets it, and getQuery() swallows
   * the resulting exception.
   */
  public ContentValues queryValue;
  /**
   * Last sectioned response. When it is set, getRemoteContentWithinSections reuses it instead of
   * sending a request, and getLocalContent searches it for items by id.
   */
  public DataAccessor sectionedData;
  public String lastSearchQuery;
  public RequestExecutor requestExecutor;
  /**
   * Modifiers switched on by filter rows in update(); addFilterModifiers applies each of them to
   * every request built in query().
   */
  public final List<RequestModifier> activeParameterModifiers = new ArrayList<>();

  /**
   * Strips every occurrence of "Content" and "Provider" from the simple class name before
   * camel-case separation, so a class named MoviesContentProvider contributes "Movies".
   */
  public static Uri fromName(Context context, Class<? extends DataContentProvider> clzz) {
    String s = clzz.getSimpleName().replace("Content", "").replace("Provider", "");
    return ViewGroupUtilsApi14.make(context, StringUtil.separateCamelCase(s, ""));
  }

  /**
   * Builds one row with exactly the given columns. A column with a mapper operation takes its
   * value from that operation; any other column reads the raw key, and missing values are stored
   * as null so every column key is present. For example, columns {"_id","title"} with an operation
   * only for "title" take _id from accessor.get("_id") and title from the operation. The mapper
   * must not be null.
   */
  public static ContentValues reduceToContentValues(
      DataAccessor accessor, String[] columns, DataMapper mapper) {
    ContentValues filledValues = new ContentValues();

    for (String column : columns) {
      String asString;
      JSONOperation op = mapper.operationMap.get(column);

      if (op != null) {
        asString = op.getAsString(accessor);
      } else {
        Object value = accessor.get(column);
        asString = (value != null) ? String.valueOf(value) : null;
      }

      filledValues.put(column, asString);
    }
    return filledValues;
  }

  /**
   * Each active modifier names a source authority. Its content URI is queried with
   * calling_component forwarded, and the modifier updates the builder from that cursor. The cursor
   * is closed right after modify(), so a modifier must read everything it needs inside that call.
   */
  private void addFilterModifiers(RequestBuilder builder, ResolverProxy resolver, Uri uri) {
    for (RequestModifier activeParameterModifier : activeParameterModifiers) {
      Uri builtUrl = Uri.parse(
          "content://" + activeParameterModifier.getSource()).buildUpon()
          .appendQueryParameter("calling_component",
              uri.getQueryParameter("calling_component")).build();
      Cursor cursor = resolver.query(builtUrl);
      activeParameterModifier.modify(builder, cursor);
      cursor.close();
    }
  }

  /**
   * Finds the schema entry by the table's resource name; writeData checks the result for null
   * before reading columns.
   */
  private TableCreator creatorFor(HashCursorTable hashCursorTable) {
    return dbManager.schema.getTable(hashCursorTable.resource);
  }

  /**
   * Only local pages look up the cache first, and only by id; an absent or empty result falls
   * through to the network. On a request error the cache is tried again for any page, and the
   * error is attached under "error" in the cursor's metadata bundle. When id is null, that retry
   * returns null and an error cursor is returned instead. On success the branch depends on the
   * page: sectioned, dynamic data path, or plain response.
   */
  private Cursor getRemoteContentFromCacheThenFromNetwork(
      Page page, RequestBuilder builder, Uri uri, String id, String tableName
  ) {
    Cursor cursor = null;
    if (page.isLocal()) {
      cursor = queryFromCache(id, tableName);
    }
    if (cursor == null || cursor.getCount() == 0) {
      // The empty cache cursor is closed here because the variable is about to be replaced by the
      // network result.
      if (cursor != null) {
        cursor.close();
      }
      RequestResult<DataAccessor> httpResult = doRequest(builder, uri);
      if (httpResult.isError()) {
        cursor = queryFromCache(id, tableName);
        if (cursor != null) {
          MetadataCursorWrapper metadataCursor = new MetadataCursorWrapper(cursor);
          metadataCursor.bundle.putSerializable("error", httpResult.error);
          cursor = metadataCursor;
        } else {
          cursor = new SimpleErrorCursor(httpResult.error);
        }
      } else {
        DataAccessor response = httpResult.result;
        DataAccessor transformed = page.transformResponse(getContext(), uri, response);

        // The sectioned response is kept in sectionedData so that later tab and section queries,
        // and local lookups by id, can read it without another request; writeData also persists
        // it.
        if (page.hasSections()) {
          DataAccessor finalData = page.getResponse(transformed);
          cursor = page.getSectionCursor(finalData);
          sectionedData = finalData;
          writeData(finalData, page, tableName);
        } else if (page.hasDynamicDataPath(uri)) {
          if (page.isList()) {
            DataAccessor list = page.getResponseList(transformed, uri);
            if (list.size() > 0) {
              HashCursorTable table = new HashCursorTable(dbManager);
              table.setName(uri.toString());
              table.resource = getType(Uri.EMPTY);
              parseJSONArray(list, getTableSchema(), true, table);
              try {
                cursor = table.query();
              } catch (Throwable e) {
                cursor = new SimpleErrorCursor(e);
              }
            } else {
              cursor = ViewGroupUtilsApi14.emptyCursor();
            }
          } else {
            cursor = fromDataReader(transformed, getTableSchema());
          }
        } else {
          DataAccessor finalData = page.getResponse(transformed);
          // Tables the schema marks as NoSQL are served by wrapping the accessor directly instead
          // of converting the JSON into rows.
          if (dbManager.schema.isNoSQL(tableName)) {
            cursor = new DataAccessorCursor(finalData);
          } else {
            cursor = fromDataReader(finalData, getTableSchema());
          }
        }
      }
    }
    return cursor;
  }

  /**
   * Builds the cursor for a list page from a successful response. A null result from the response
   * transformation is logged and turned into an error cursor. For a NoSQL resource the accessor is
   * wrapped and also handed to writeData. Otherwise rows are inserted into hashCursorTable only
   * when the list is non-empty and a table schema exists; if nothing was inserted, the cursor is
   * built straight from the accessor. Cursors read from the table pass through
   * onCreateCursorForRequest.
   */
  private Cursor getRemoteContentLikeAList(
      Page page, Uri uri, String query, boolean searchEnabled, String tableName,
      HashCursorTable hashCursorTable, RequestResult<DataAccessor> httpResult
  ) {
    DataAccessor finalData = page.getResponseList(
        page.transformResponse(getContext(), uri, httpResult.result)
    );
    if (finalData == null) {
      Log.e("Circuitry", "The Response Transformation for " + uri.toString()
          + " has failed. Please check your spec.");
      return new SimpleErrorCursor(new IllegalArgumentException(
          "The Response Transformation for " + uri.toString() + " has failed."));
    }
    Cursor cursor;
    boolean wroteToDatabase = false;

    if (searchEnabled && !query.equals(lastSearchQuery)) {
      lastSearchQuery = query;
    }
    if (dbManager.schema.isNoSQL(getType(uri))) {
      wroteToDatabase = true;
      cursor = new DataAccessorCursor(finalData);
      writeData(finalData, page, tableName);
    } else {
      if (finalData.size() > 0 && getTableSchema() != null) {
        parseJSONArray(finalData, getTableSchema(), searchEnabled, hashCursorTable);
        wroteToDatabase = true;
      }
      if (!wroteToDatabase) {
        cursor = ViewGroupUtilsApi14.fromDataReader(finalData);
        if (cursor == null) {
          cursor = ViewGroupUtilsApi14.emptyCursor();
        }
      } else {
        try {
          cursor = hashCursorTable.query();
          if (cursor == null) {
            cursor = ViewGroupUtilsApi14.emptyCursor();
          }
          cursor = onCreateCursorForRequest(httpResult, cursor);
        } catch (Throwable e) {
          cursor = new SimpleErrorCursor(e);
        }
      }
    }
    return cursor;
  }

  /**
   * General remote path. With no search text, url is the list page's URL and only names the cache
   * table, so the builder keeps its own base URL. With search text, the spec's search URL becomes
   * both the table name and the builder's base URL. Selected filters are folded into one request
   * parameter per top-level filter, the request is sent, and the response is routed by page kind.
   */
  private Cursor getRemoteContentWithUncertainties(
      Page page, RequestBuilder builder, Uri uri, String pageName,
      Map<String, ContentValues> selectedParameters, String query, boolean searchEnabled,
      String tableName
  ) {
    String url;
    if (query.isEmpty()) {
      url = getUrlForContent(page);
    } else {
      url = getSpec().getSearchUrl(query);
      builder.setBaseUrl(url);
    }
    Map<String, ContentValues> parameters = this.parameters;

    Map<String, StringBuilder> paramValues = new HashMap<>();
    String parentId;
    StringBuilder param;
    boolean parentFilter;
    boolean multiSelect = false;

    // Groups the selections by parent. A top-level filter (no parent_id) uses its own id as the
    // key and appends its raw value. A child of a multi-select parent appends its id and a comma
    // when its value parses as true. A child of a single-select parent replaces the buffer with
    // its id when true. For example, children drama=true, comedy=true and horror=false under a
    // multi-select "genre" give "drama,comedy,". HashMap order means the order of the ids is not
    // fixed.
    for (ContentValues values : selectedParameters.values()) {
      parentId = values.getAsString("parent_id");
      if (parentId == null) {
        parentId = values.getAsString("id");
        parentFilter = false;
        multiSelect = false;
      } else {
        // Each selected child's parent_id must be a key of parameters whose row has a multi_select
        // value, because the Integer is unboxed here.
        int select = parameters.get(parentId).getAsInteger("multi_select");
        multiSelect = select == 1;
        parentFilter = true;
      }
      param = paramValues.get(parentId);
      if (param == null) {
        param = new StringBuilder();
        paramValues.put(parentId, param);
      }
      String paramId = values.getAsString("id");
      String value = values.getAsString("value");
      if (multiSelect) {
        if (Boolean.parseBoolean(value)) {
          param.append(paramId).append(",");
        }
      } else if (parentFilter) {
        if (Boolean.parseBoolean(value)) {
          param.delete(0, param.length());
          param.append(values.getAsString("id"));
        }
      } else {
        if (value != null) {
          param.append(value);
        }
      }
    }

    Map<String, String> fixed = new HashMap<>();
    String endParam;

    // Trims one trailing comma, so "drama,comedy," becomes genre=drama,comedy. Empty buffers are
    // skipped, so no parameter is sent without a value.
    for (String key : paramValues.keySet()) {
      param = paramValues.get(key);
      if (param.length() > 0) {
        if (param.lastIndexOf(",") == param.length() - 1) {
          param.deleteCharAt(param.length() - 1);
        }
        endParam = param.toString();
        fixed.put(key, endParam);
      }
    }
    builder.addAllParameters(fixed);
    // The cache table is named after the URL, so responses for the list URL and for each search
    // URL are kept apart.
    HashCursorTable hashCursorTable = new HashCursorTable(dbManager);
    hashCursorTable.setName(url);
    hashCursorTable.resource = getType(uri);
    RequestResult<DataAccessor> httpResult = doRequest(builder, uri);
    Cursor cursor = null;

    // On a request error, whatever the table already holds is returned with the error attached
    // under "error". If reading the table throws, a plain error cursor is returned instead.
    if (httpResult.isError()) {
      try {
        hashCursorTable.createTableIfNotExist();
        cursor = hashCursorTable.query();
        if (cursor == null) {
          cursor = ViewGroupUtilsApi14.emptyCursor();
        }
        cursor = onCreateCursorForRequest(httpResult, cursor);
        MetadataCursorWrapper metadataCursorWrapper = new MetadataCursorWrapper(cursor);
        metadataCursorWrapper.bundle.putSerializable("error", httpResult.error);
        cursor = metadataCursorWrapper;
      } catch (Throwable e) {
        cursor = new SimpleErrorCursor(httpResult.error);
      }
    } else {
      // On success the table is cleared before anything is parsed, so rows from an earlier
      // response for the same URL are not mixed with new ones. A failed clear is only printed.
      try {
        hashCursorTable.manager.clearTable(hashCursorTable.hashedName);
      } catch (Throwable e) {
        e.printStackTrace();
      }
      DataAccessor response = httpResult.result;

      if (page.hasDynamicDataPath(uri)) {
        cursor = handleDynamicPage(page, uri, httpResult);
      } else if ("detail".equals(pageName)) {
        if (dbManager.schema.isNoSQL(tableName)) {
          cursor = new DataAccessorCursor(response);
        } else {
          cursor = fromDataReader(response, buildSchema(page, response));
        }
      } else if ("list".equals(pageName)) {
        cursor = getRemoteContentLikeAList(
            page, uri, query, searchEnabled, tableName, hashCursorTable, httpResult
        );
      } else {
        cursor = getRepresentationOfDataForPage(page, uri, tableName, response);
      }
    }
    return cursor;
  }

  /**
   * Sends a request only when no sectioned data is held yet; otherwise it reuses sectionedData,
   * even if it came from a different request. A section table is prepared only when both
   * section_value and section_table are given, and it takes the "tabs" page's local flag. The
   * where string is attached to the cursor's extras for callers.
   */
  private Cursor getRemoteContentWithinSections(RequestBuilder builder, Uri uri, String where) {
    Cursor cursor;

    if (sectionedData == null) {
      RequestResult<DataAccessor> sectionResult = doRequest(builder, uri);
      if (sectionResult.isError()) {
        return new SimpleErrorCursor(sectionResult.error);
      }
      sectionedData = sectionResult.result;
    }
    Page page = getPage("tabs");
    HashCursorTable hashCursorTable = new HashCursorTable(dbManager);
    String sectionValue = uri.getQueryParameter("section_value");
    String sectionKey = uri.getQueryParameter("section_key");
    String sectionTable = uri.getQueryParameter("section_table");

    if (sectionValue != null && sectionTable != null) {
      hashCursorTable.name = sectionValue;
      hashCursorTable.updateHashedName(hashCursorTable.isLocal);
      hashCursorTable.resource = sectionTable;
      if (page != null) {
        hashCursorTable.setIsLocal(page.isLocal());
      }
      hashCursorTable.createTableIfNotExist();
    }
    if (page != null) {
      cursor = getSectionData(page, sectionedData, hashCursorTable, sectionKey, sectionValue, uri);
    } else {
      cursor = new SimpleErrorCursor(new IllegalArgumentException(
          "Unable to find SectionInfo data for this \"" + resourceName + "\" query."
      ));
    }
    cursor.getExtras().putString("com.priviza.where", where);
    return cursor;
  }

  /**
   * Applies the page transformation and response path. For a NoSQL resource the result is wrapped
   * and also persisted through writeData; otherwise the cursor is built from the accessor. A null
   * cursor is replaced by an empty one.
   */
  private Cursor getRepresentationOfDataForPage(
      Page page, Uri uri, String tableName, DataAccessor response
  ) {
    Cursor cursor;

    DataAccessor transformed = page.transformResponse(getContext(), uri, response);
    DataAccessor finalData = page.getResponse(transformed);
    if (dbManager.schema.isNoSQL(getType(uri))) {
      cursor = new DataAccessorCursor(finalData);
      writeData(finalData, page, tableName);
    } else {
      cursor = ViewGroupUtilsApi14.fromDataReader(finalData);
    }
    if (cursor == null) {
      cursor = ViewGroupUtilsApi14.emptyCursor();
    }
    return cursor;
  }

  /**
   * Reads the "modifier" query parameter; query() treats a null result as no URI-supplied
   * modifier.
   */
  private RequestModifier getRequestModifierFromUri(Uri uri) {
    return RequestModifier.parse(uri.getQueryParameter("modifier"));
  }

  /**
   * Walks the dynamic sections. In the first list item whose sectionKey field equals sectionValue,
   * that item's itemsKey data becomes the cursor, and the labeled break ends both loops. For
   * example, sectionValue "news" with items [{id:"news",items:[…]}] and key "id" yields those
   * items. An empty sectionKey takes the first usable section's sectionIdKey and keeps it for
   * later sections. When key or value is missing, the whole list is wrapped and the loop goes on,
   * so a later dynamic section replaces it. No match gives an error cursor.
   */
  private Cursor getSectionData(
      Page page, DataAccessor accessor, HashCursorTable hashCursorTable, String sectionKey,
      String sectionValue, Uri uri
  ) {
    Cursor result = null;

    sections:
    for (SectionInfo info : page.getSections()) {
      if (info.isDynamic) {
        DataAccessor list = accessor.getReader(info.list);
        if (list != null) {
          if (TextUtils.isEmpty(sectionKey)) {
            sectionKey = info.sectionIdKey;
          }
          if (sectionKey != null && sectionValue != null) {
            for (int i = 0; i < list.size(); i++) {
              DataAccessor item = list.getItemAt(i);
              if (item.containsKeyWithValue(sectionKey, sectionValue)) {
                DataAccessor data = item.getReader(info.itemsKey);
                if (dbManager.schema.isNoSQL(hashCursorTable.resource)) {
                  result = new DataAccessorCursor(data);
                } else {
                  parseJSONArray(
                      data, creatorFor(hashCursorTable).getColumnNames(), false, hashCursorTable);
                  result = hashCursorTable.query();
                }
                break sections;
              }
            }
          } else {
            result = new DataAccessorCursor(list);
          }
        }
      }
    }

    if (result != null) {
      result.getExtras().putParcelable("com.priviza.uri", uri);
    }

    if (result == null) {
      result = new SimpleErrorCursor(
          new IllegalArgumentException("Could not match requested SectionInfo with returned data.")
      );
    }

    return result;
  }

  /**
   * The spec's list page URL is preferred whenever a spec and list page exist; the given page's
   * URL is used only as a fallback.
   */
  private String getUrlForContent(Page page) {
    Page listPage = (spec != null) ? getSpec().getListPage() : null;
    return ((listPage != null) ? listPage : page).getUrl();
  }

  /**
   * Unlike the dynamic branch of the cache-then-network path, this reads the raw response without
   * transformResponse and clears the URI-named table before inserting, so repeated requests
   * replace the old rows.
   */
  private Cursor handleDynamicPage(Page page, Uri uri, RequestResult<DataAccessor> httpResult) {
    Cursor cursor;
    DataAccessor finalData = httpResult.result;
    if (page.isList()) {
      DataAccessor list = page.getResponseList(finalData, uri);
      if (list.size() > 0) {
        HashCursorTable hashCursorTable = new HashCursorTable(dbManager);
        hashCursorTable.setName(uri.toString());
        hashCursorTable.resource = getType(Uri.EMPTY);
        try {
          hashCursorTable.manager.clearTable(hashCursorTable.hashedName);
        } catch (Throwable throwable) {
          throwable.printStackTrace();
        }
        parseJSONArray(list, getTableSchema(), true, hashCursorTable);
        try {
          cursor = hashCursorTable.query();
        } catch (Throwable e) {
          cursor = new SimpleErrorCursor(e);
        }
      } else {
        cursor = ViewGroupUtilsApi14.emptyCursor();
      }
    } else {
      cursor = fromDataReader(finalData, this.getTableSchema());
    }
    return cursor;
  }

  /**
   * A null id means no cache lookup is done; callers treat the null cursor as a cache miss.
   */
  private Cursor queryFromCache(String id, String tableName) {
    Cursor cursor = null;
    if (id != null) {
      DatabaseQuery dbQuery = new DatabaseQuery(tableName, null, "id = ?", new String[] {id});
      cursor = dbManager.query(dbQuery);
    }
    return cursor;
  }

  /**
   * The primary local table uses resourceName as both resource and name and is created before the
   * task is queued. The task then writes either every dynamic section's items or the whole
   * response. The second table is renamed to each section object's id in turn, so the section loop
   * relies on running sequentially within the one task. Null data is only logged.
   */
  private void writeData(DataAccessor finalData, Page page, String resourceName) {
    if (finalData != null) {
      HashCursorTable hashCursorTable = new HashCursorTable(dbManager);
      hashCursorTable.setIsLocal(true);
      hashCursorTable.resource = resourceName;
      hashCursorTable.name = resourceName;
      hashCursorTable.updateHashedName(hashCursorTable.isLocal);
      hashCursorTable.createTableIfNotExist();

      HashCursorTable secondHashCursorTable = new HashCursorTable(dbManager);
      secondHashCursorTable.setIsLocal(true);
      secondHashCursorTable.resource = resourceName;

      AsyncTaskFactory.newTask(() -> {
        if (page.hasSections()) {
          DataAccessor sections;

          for (SectionInfo section : page.getSections()) {
            if (section.isDynamic) {
              // A section with no list path treats the whole response as the array of section
              // objects.
              if (TextUtils.isEmpty(section.list)) {
                sections = finalData;
              } else {
                sections = finalData.getReader(section.list);
              }
              for (int s = 0; s < sections.size(); s++) {
                DataAccessor sectionObject = sections.getItemAt(s);
                DataAccessor listData = sectionObject.getReader(section.itemsKey);

                // For NoSQL resources each section's rows go both to the primary table and to a
                // table named after the section id; without a schema entry the section is skipped.
                if (dbManager.schema.isNoSQL(hashCursorTable.resource)) {
                  DataMapper mapper = page.getDataMapper();
                  TableCreator creator = creatorFor(hashCursorTable);
                  if (creator != null) {
                    secondHashCursorTable.setName(sectionObject.getAsString(section.sectionIdKey));
                    secondHashCursorTable.createTableIfNotExist();

                    String[] columns = creator.getColumnNames();
                    parseJSONArrayNoSql(
                        listData, columns, hashCursorTable,
                        secondHashCursorTable, mapper
                    );
                  }
                } else {
                  parseJSONArray(
                      listData, creatorFor(hashCursorTable).getColumnNames(), false,
                      hashCursorTable);
                }
              }
            }
          }
        } else {
          if (dbManager.schema.isNoSQL(hashCursorTable.resource)) {
            DataMapper mapper = page.getDataMapper();
            TableCreator creator = creatorFor(hashCursorTable);
            if (creator != null) {
              String[] columns = creator.getColumnNames();
              parseJSONArrayNoSql(finalData, columns, hashCursorTable, null, mapper);
            }
          } else {
            parseJSONArray(
                finalData, creatorFor(hashCursorTable).getColumnNames(), false, hashCursorTable);
          }
        }
      }).execute();
    } else {
      Logger.getGlobal().log("DataContentProvider -- attempted to record a null DataAccessor");
    }
  }

  /**
   * Builds the column list only once per provider instance: "_id" first, then the response's own
   * keys in iterator order, then the mapper's operation keys. For example, keys title and year
   * with an operation for poster give [_id, title, year, poster]. It creates the main table and,
   * when an in-memory helper exists, a "_search" table with the same columns; later calls return
   * the cached array even for a differently shaped response.
   */
  public String[] buildSchema(Page page, DataAccessor finalData) {
    if (keysArray == null) {
      List<String> columnArray = new ArrayList<>();
      columnArray.add("_id");
      DataMapper mapper = page.getDataMapper();
      columnArray.addAll(allKeys(finalData, mapper));
      keysArray = new String[columnArray.size()];
      columnArray.toArray(keysArray);
      TableCreator creator = new TextTableCreator(getType(Uri.EMPTY), keysArray);
      dbManager.createTable(creator);
      creator = new TextTableCreator(getType(Uri.EMPTY) + "_search", keysArray);
      // the search table only lives in the in-memory database, when there is one
      SQLiteOpenHelper inMemoryDbHelper = dbManager.mInMemoryDbHelper;
      if (inMemoryDbHelper != null) {
        creator.create(inMemoryDbHelper.getWritableDatabase());
      }
    }
    return keysArray;
  }

  /**
   * True only for pages other than "list" that either carry an id or are flagged to act as if one
   * exists. For example, ("detail","42",false) is true, while ("list","42",true) is false.
   */
  public boolean checkDatabaseCacheFirst(String pageName, String id, boolean actLikeIdExists) {
    return !"list".equals(pageName) && ((!TextUtils.isEmpty(id)) || actLikeIdExists);
  }

  /**
   * Only the "suggestions" path can delete, and it forwards to the search delegate; every other
   * URI throws, since filter state is changed through update().
   */
  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    loadSpecIfNecessary();
    if (!"suggestions".equals(uri.getLastPathSegment())) {
      throw new UnsupportedOperationException("Read only Provider, use update() to set filters");
    }
    return search.delete(uri, selection, selectionArgs);
  }

  /**
   * Section-specific selections are used when section_value names a section that already has
   * selections; otherwise the global map is used. Content is read locally when the page is local,
   * when it filters locally and the " AND " WHERE string is non-empty, or when it searches locally
   * and there is search text; any of these is enough.
   */
  public Cursor doQueryWithParameters(Page page, RequestBuilder builder, Uri uri, String pageName) {
    final String sectionValue = uri.getQueryParameter("section_value");
    Map<String, ContentValues> selectedParameters = (!TextUtils.isEmpty(sectionValue))
        ? sectionSelectedParameters.get(sectionValue)
        : null;
    selectedParameters = (selectedParameters == null) ? this.selectedParameters
        : selectedParameters;
    String where = ViewGroupUtilsApi14.getParametersAsString(
        parameters, selectedParameters, FORMAT_SQL);
    boolean localContent = page.isLocal();
    localContent |= page.isFilteringLocal() && !TextUtils.isEmpty(where);
    localContent |= page.isSearchLocal() && !TextUtils.isEmpty(getQuery());
    return localContent
        ? getLocalContent(page, uri, where)
        : getRemoteContent(page, builder, uri, pageName, selectedParameters);
  }

  public RequestResult<DataAccessor> doRequest(RequestBuilder builder, Uri uri) {
    Request request = builder.build();
    // When the executor forbids empty requests, an empty request returns a result from
    // onEmptyRequest without calling the executor.
    if (request.isEmpty() && requestExecutor.forbidsEmptyRequests()) {
      return new RequestResult<>(
          ViewGroupUtilsApi14.onEmptyRequest(
              "Uri '" + uri.buildUpon().clearQuery().toString() + "'",
              "bundled '" + this.getClass().getSimpleName() + "'")
      );
    } else {
      String baseUrl = request.getUrl();
      Map<String, String> parameters = request.parameters;
      // Assembles the final URL by hand. Base "…/items?b=1" with {c:2} becomes "…/items?b=1&c=2";
      // base "…/items" becomes "…/items?c=2"; a base ending in "?" with no parameters loses the
      // "?". Values are appended as the strings held in the request.
      if (!parameters.isEmpty()) {
        if (!baseUrl.contains("?")) {
          baseUrl += "?";
        } else if (!baseUrl.endsWith("&")) {
          baseUrl += "&";
        }
      } else if (baseUrl.endsWith("?")) {
        baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
      }
      for (String key : parameters.keySet()) {
        baseUrl += key + "=" + parameters.get(key) + "&";
      }
      if (baseUrl.endsWith("&")) {
        baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
      }
      // reload=true invalidates the executor's cache entry for the fully assembled URL before the
      // request is made, so the key matches what is fetched.
      boolean reload = uri.getBooleanQueryParameter("reload", false);

      if (reload) {
        requestExecutor.invalidateCache(baseUrl);
      }

      Map<String, String> headers = request.headers;
      return requestExecutor.doRequest(baseUrl, null, parameters, headers);
    }
  }

  /**
   * Only JSONDataAccessor is handled; any other accessor yields null. Some callers replace that
   * null with an empty cursor and others return it as is. An array becomes a row per element, an
   * object becomes a single cursor, and a null object becomes an empty cursor.
   */
  public Cursor fromDataReader(DataAccessor accessor, String[] tableSchema) {
    Cursor cursor = null;
    // todo: this is assuming JSON, it really does not have to
    if (accessor instanceof JSONDataAccessor) {
      JSONDataAccessor dataAccessor = (JSONDataAccessor) accessor;
      if (accessor.isArray()) {
        cursor = ViewGroupUtilsApi14.fromJSONArray(dataAccessor.array);
      } else {
        JSONObject object = dataAccessor.object;
        if (object != null) {
          cursor = ViewGroupUtilsApi14.fromJSON(object, false);
        } else {
          cursor = ViewGroupUtilsApi14.emptyCursor();
        }
      }
    }
    return cursor;
  }

  public String getAuthority() {
    if (myAuthority == null) {
      myAuthority = ViewGroupUtilsApi14.getAuthority(this);
    }
    return myAuthority;
  }

  public int getFilterXMLResourceId() {
    return getSpec().getFilterResourceId();
  }

  /**
   * The first successful call loads the filters, either from the spec's XML resource when its id
   * is positive or from a network list response, and stores each one in parameters by id; later
   * calls skip loading. Any failure is printed and leaves filtersLoaded false. Rows come from
   * selectedParameters or parameters, and the value array must stay in the same order as
   * Filter.getNames().
   */
  public Cursor getFilters(
      Page page, RequestBuilder builder, Uri uri, boolean selectedOnly
  ) {
    List<Filter> filters;
    if (!filtersLoaded) {
      try {
        int filterResourceId = getFilterXMLResourceId();
        if (filterResourceId > 0) {
          XmlResourceParser parser = getContext().getResources().getXml(filterResourceId);
          filters = new FiltersParser().readFilters(getContext(), parser, null);
        } else {
          DataAccessor accessor = doRequest(builder, uri).result;
          DataAccessor list = page.getResponseList(accessor);
          DataReaderFiltersParser parser = new DataReaderFiltersParser();
          filters = parser.readFilters(getContext(), list, null);
        }
        for (Filter filter : filters) {
          parameters.put(filter.id, filter.toContentValues());
        }
        filtersLoaded = true;
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }

    Map<String, ContentValues> rows = selectedOnly ? selectedParameters : parameters;
    MatrixCursor cursor = new MatrixCursor(Filter.getNames(), rows.size());
    for (String key : rows.keySet()) {
      ContentValues row = rows.get(key);
      cursor.addRow(
          new Object[] {
              row.get("_id"), row.get("id"), row.get("label"), row.get("value"),
              row.get("is_continuous"), row.get("min"), row.get("max"),
              row.get("multi_select"), row.get("parent_id"), row.get("group"),
              row.get("where"), row.get("name"), row.get("modifier"),
              row.get("interval"), row.get("operation")
          }
      );
    }
    return cursor;
  }

  /**
   * With section_value set, that value is used as the table name, and the item with the given id
   * is first searched for inside the held sectionedData. Any failure there, such as no sectioned
   * data or no "tabs" page, is logged and falls through. The table lookup matches by id when one
   * is given; otherwise it runs a search with the query text or a plain WHERE query. The URI and
   * WHERE string are attached to the cursor's extras.
   */
  public Cursor getLocalContent(Page page, Uri uri, String where) {
    String id = uri.getQueryParameter("id");
    Cursor resultCursor = null;
    String tableName = uri.getQueryParameter("section_value");
    boolean section = !TextUtils.isEmpty(tableName);
    if (!section) {
      tableName = getType(Uri.EMPTY);
    } else {
      Logger log = Logger.getGlobal();
      try {
        Page sectionsPage = getPage("tabs");
        List<SectionInfo> sections = sectionsPage.getSections();
        sectionLoop:
        for (SectionInfo sectionInfo : sections) {
          if (sectionInfo.isDynamic) {
            DataAccessor location = sectionedData.getReader(sectionInfo.list);
            String sectionKey = sectionInfo.sectionIdKey;
            for (int i = 0; i < location.size(); i++) {
              DataAccessor object = location.getItemAt(i);
              if (object.containsKeyWithValue(sectionKey, tableName)) {
                DataAccessor itemsReader = object.getReader(sectionInfo.itemsKey);
                DataAccessor grabbed = itemsReader.find("id", id);
                if (grabbed != null) {
                  resultCursor = new DataAccessorCursor(grabbed);
                }
                break sectionLoop;
              }
            }
          }
        }
      } catch (Throwable e) {
        log.log("Searching for local data in sectioned Data failed.", e);
      }
    }

    if (resultCursor == null) {
      Logger.getGlobal().log("WHERE -- " + where);
      HashCursorTable hashCursorTable = new HashCursorTable(dbManager);
      hashCursorTable.isNoSQL = dbManager.schema.isNoSQL(tableName);
      hashCursorTable.setIsLocal(true);
      hashCursorTable.setName(tableName);
      if (id != null && !id.isEmpty()) {
        resultCursor = hashCursorTable.queryForMatch("id", id);
      } else {
        String query = getQuery();
        try {
          if (!TextUtils.isEmpty(query)) {
            resultCursor = hashCursorTable.search(query, where);
          } else {
            resultCursor = hashCursorTable.query(where);
          }
        } catch (Throwable e) {
          resultCursor = new SimpleErrorCursor(e);
        }
      }
    }
    if (resultCursor != null) {
      resultCursor.getExtras().putParcelable("com.priviza.uri", uri);
      resultCursor.getExtras().putString("com.priviza.where", where);
    }
    return resultCursor;
  }

  public final Page getPage(String pageName) {
    return Specs.getPage(getSpec(), pageName);
  }

  /**
   * Returns "" when queryValue is null or has no "q", so callers can test emptiness instead of
   * null.
   */
  public String getQuery() {
    String query = "";
    try {
      String q = queryValue.getAsString("q");
      if (q != null) {
        query = q;
      }
    } catch (Throwable ignored) {
    }
    return query;
  }

  public Cursor getRemoteContent(
      Page page, RequestBuilder builder, Uri uri, String pageName,
      Map<String, ContentValues> selectedParameters
  ) {
    // check if they have been fulfilled and combine to url formatted string
    String where = ViewGroupUtilsApi14.getParametersAsString(
        this.parameters, selectedParameters, FORMAT_URL);
    if (StringUtil.isUsable(where)) {
      Logger.getGlobal().log("Providing Remote Content --- " + where);
    }

    // check to see if something in the cache matches the parameters
    String id = uri.getQueryParameter("id");
    boolean actLikeIdExists = uri.getBooleanQueryParameter(
        "com.priviza.act_like_id_exists", false);
    String query = getQuery();
    boolean searchEnabled = !query.isEmpty();
    String tableName = getType(uri);
    // A non-empty search switches to the "_search" table that buildSchema creates.
    tableName = (searchEnabled) ? tableName + "_search" : tableName;
    // if they are, query the database with them and return cursor
    // if they are not, query the network, save results to database and return the cursor
    if (checkDatabaseCacheFirst(pageName, id, actLikeIdExists)) {
      return getRemoteContentFromCacheThenFromNetwork(page, builder, uri, id, tableName);
    } else if (useSectionedData(pageName)) {
      return getRemoteContentWithinSections(builder, uri, where);
    }
    return getRemoteContentWithUncertainties(
        page, builder, uri, pageName, selectedParameters, query, searchEnabled, tableName
    );
  }

  public RequestExecutor getRequestExecutor() {
    return requestExecutor;
  }

  public Spec getSpec() {
    loadSpecIfNecessary();
    return spec;
  }

  public int getSpecResourceId() {
    return specResourceId;
  }

  /**
   * Returns null when the schema has no table registered under this provider's resource name.
   */
  public String[] getTableSchema() {
    TableCreator table = dbManager.schema.getTable(getType(Uri.EMPTY));
    return (table == null) ? null : table.getColumnNames();
  }

  /**
   * Returns the resource name rather than a MIME type, and the same value for every Uri. It is
   * resolved in this order: metadata set in onCreate, then the spec's resource name, then the last
   * dot-separated segment of the authority (for example "a.b.movies" gives "movies"). The result
   * is cached after the first call.
   */
  @Override
  public String getType(Uri uri) {
    if (resourceName == null) {
      Spec spec = getSpec();
      if (spec != null) {
        resourceName = spec.getResourceName();
      }
      if (resourceName == null) {
        String[] parts = getAuthority().split("\\.");
        resourceName = parts[parts.length - 1];
      }
    }
    return resourceName;
  }

  /**
   * Suggestion URIs go to the search delegate; any other URI only switches filter updates on or
   * off through "enable", which defaults to true. The given uri is returned unchanged.
   */
  @Override
  public Uri insert(Uri uri, ContentValues values) {
    loadSpecIfNecessary();
    if ("suggestions".equals(uri.getLastPathSegment())) {
      search.insert(uri);
    } else {
      updateEnabled = uri.getBooleanQueryParameter("enable", true);
    }
    return uri;
  }

  /**
   * Called at the start of every entry point. When a delegate class name is configured, a new
   * search delegate is built on every call; otherwise the default delegate is created once.
   */
  public void loadSpecIfNecessary() {
    if (dbManager == null) {
      dbManager = DbManager.getInstance(getContext());
    }

    if (!TextUtils.isEmpty(searchDelegateName)) {
      search = (SearchCursorDelegate) ViewGroupUtilsApi14.newInstance(
          searchDelegateName, new Class[] {Context.class, DbManager.class}, getContext(), dbManager);
    }

    if (search == null) {
      search = new SearchCursorDelegate(getContext(), dbManager);
    }

    if (spec == null) {
      try {
        int id = getSpecResourceId();
        spec = Specs.loadIfNecessary(getContext(), null, id);
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * specResourceId and searchDelegateName must be set from the metadata before getType runs below,
   * because getType may load the spec. Each registration handler receives the resolved resource
   * name.
   */
  @Override
  public boolean onCreate() {
    AbstractRequestExecutorFactory.Result result =
        RequestExecutorFactory.factory.create(getContext(), getAuthority());

    requestExecutor = result.executor;

    Bundle metaData = result.bundle;
    if (metaData != null) {
      specResourceId = metaData.getInt("com.priviza.spec_res_id");
      searchDelegateName = metaData.getString("com.priviza.search_delegate");
      resourceName = metaData.getString("resourceName", null);
    }

    for (ContentProviderRegistrar.RegistrationHandler each : ContentProviderRegistrar.handlers) {
      each.register(getContext(), getType(Uri.EMPTY));
    }

    return true;
  }

  /**
   * Creates the table if needed, then inserts one row per item with the column values chosen
   * through the list page's mapper, whichever page produced the data.
   */
  public void parseJSONArray(
      DataAccessor object, String[] columns, boolean isSearch, HashCursorTable hashCursorTable
  ) {
    hashCursorTable.createTableIfNotExist();
    Spec spec = getSpec();
    Page listPage = spec.getListPage();
    DataMapper mapper = listPage.getDataMapper();
    for (int i = 0; i < object.size(); i++) {
      DataAccessor item = object.getItemAt(i);
      ContentValues values = reduceToContentValues(item, columns, mapper);
      hashCursorTable.insert(values);
    }
  }

  /**
   * Only array accessors are written. Each row carries the mapped columns plus the item's full
   * text under "json", and is inserted under both the resource name and the hashed name of each
   * table given.
   */
  public void parseJSONArrayNoSql(
      DataAccessor object, String[] columns, HashCursorTable hashCursorTable,
      HashCursorTable secondaryHashCursorTable, DataMapper mapper
  ) {
    if (object.isArray()) {
      hashCursorTable.createTableIfNotExist();
      for (int i = 0; i < object.size(); i++) {
        DataAccessor item = object.getItemAt(i);
        ContentValues values = reduceToContentValues(item, columns, mapper);
        values.put("json", item.toString());
        if (secondaryHashCursorTable != null) {
          secondaryHashCursorTable.insert(secondaryHashCursorTable.resource, values);
          secondaryHashCursorTable.insert(secondaryHashCursorTable.hashedName, values);
        }
        hashCursorTable.insert(hashCursorTable.resource, values);
        hashCursorTable.insert(hashCursorTable.hashedName, values);
      }
    }
  }

  @Override
  public Cursor query(
      Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder
  ) {
    // Queries on the main thread throw unless the URI sets ui_allowed=true.
    if (ViewGroupUtilsApi14.isMainThread() && !uri.getBooleanQueryParameter("ui_allowed", false)) {
      throw new RuntimeException("Do not query '" + myAuthority + "' on the Main/UI Thread.");
    }

    loadSpecIfNecessary();

    String pageName = selection;
    Cursor cursor = null;

    // if a fragment was used, use it instead of the selection
    String fragment = uri.getFragment();
    if (fragment != null) {
      pageName = fragment;
    }

    if ("search".equals(pageName)) {
      return search.query(getType(uri), uri);
    }
    if ("data_search".equals(pageName)) {
      return search.queryData(getType(uri), uri);
    }

    Page page = getPage(pageName);
    // An unknown page with no query string throws; with a query string it falls back to an id
    // lookup in the local table named after the resource.
    if (page == null) {
      if (TextUtils.isEmpty(uri.getQuery())) {
        throw new NullPointerException("No page in " + spec + " with the name " + pageName);
      }
      HashCursorTable table = new HashCursorTable(dbManager);
      table.setName(getType(uri));
      table.setIsLocal(true);
      table.isNoSQL = dbManager.schema.isNoSQL(getType(uri));
      String id = uri.getQueryParameter("id");
      cursor = table.queryForMatch("id", id);
    } else {
      boolean usingSectionedData = useSectionedData(pageName);
      // A local sectioned page returns its static section list (index, title, uri, spec, eventId)
      // without any request.
      if (usingSectionedData && page.isLocal()) {
        List<SectionInfo> sectionInfoList = page.getSections();
        MatrixCursor matrixCursor = new MatrixCursor(SectionInfo.COLUMN_NAMES,
            sectionInfoList.size()
        );
        for (int i = 0; i < page.getSections().size(); i++) {
          SectionInfo sectionInfo = page.getSections().get(i);
          matrixCursor.addRow(
              new Object[] {
                  i, sectionInfo.title, sectionInfo.uri, sectionInfo.spec, sectionInfo.eventId
              }
          );
        }
        return matrixCursor;
      } else {
        // construct a request builder to be used for all requests for this query and its filters
        RequestBuilder builder = page.newRequestBuilder(uri);
        RequestModifier requestModifier = getRequestModifierFromUri(uri);
        boolean alreadyAddedModifier = false;
        RequestModifier tempModifier;
        ResolverProxy resolver = ViewGroupUtilsApi14.create(getContext());
        // A modifier named in the URI replaces the builder's modifier with the same name.
        // Authorization modifiers and modifiers without a source are applied with the executor;
        // the others read a cursor from their source provider, with calling_component and reload
        // forwarded.
        for (RequestModifier modifier : builder.getModifiers()) {
          tempModifier = modifier;
          if (requestModifier != null && requestModifier.getName().equals(modifier.getName())) {
            tempModifier = requestModifier;
            alreadyAddedModifier = true;
          }
          if (tempModifier instanceof Authorization || TextUtils.isEmpty(tempModifier.getSource())) {
            tempModifier.modify(builder, requestExecutor);
          } else {
            Uri builtUrl = Uri.parse(
                "content://" + tempModifier.getSource()).buildUpon()
                .appendQueryParameter("calling_component",
                    uri.getQueryParameter("calling_component")).appendQueryParameter("reload",
                            String.valueOf(uri.getBooleanQueryParameter("reload", false))).build();
            cursor = resolver.query(builtUrl);
            tempModifier.modify(builder, cursor);
            cursor.close();
          }
        }
        // A URI modifier that matched none of the builder's modifiers is applied afterwards in the
        // same way, but without forwarding reload.
        if (!alreadyAddedModifier && requestModifier != null) {
          if (requestModifier instanceof Authorization
              || TextUtils.isEmpty(requestModifier.getSource())) {
            requestModifier.modify(builder, requestExecutor);
          } else {
            Uri build = Uri.parse("content://" + requestModifier.getSource())
                .buildUpon()
                .appendQueryParameter(
                    "calling_component",
                    uri.getQueryParameter("calling_component")
                ).build();
            cursor = resolver.query(build);
            requestModifier.modify(builder, cursor);
            cursor.close();
          }
        }

        // Filter-driven modifiers run last, so they can override what the page and URI modifiers
        // set.
        addFilterModifiers(builder, resolver, uri);

        // pass the builder down so each
        // search and filter can have it's own, including the base URL for each get request
        if ("filter".equals(pageName)) {
          boolean selectedOnly = uri.getBooleanQueryParameter("selectedOnly", false);
          cursor = getFilters(page, builder, uri, selectedOnly);
          if (cursor != null && uri.getBooleanQueryParameter("notifyOnChange", false)) {
            cursor = InstantAppURINotificationManager
                .setNotificationUri(getContext(), cursor, uri);
          }
        } else {
          cursor = doQueryWithParameters(page, builder, uri, pageName);
        }
      }
      // If this page is requesting an abstracted cursor, return one.
      if (page.getSectionsInfo() != null && page.isList()) {
        SectionInfo selectedSectionInfo = null;
        for (SectionInfo info : page.getSections()) {
          if (info.isDynamic) {
            selectedSectionInfo = info;
            break;
          }
        }
        if (selectedSectionInfo != null && cursor != null) {
          Cursor expandableCursor = ExpandableCursor.createIfPossible(
              cursor, selectedSectionInfo.sectionIdKey, selectedSectionInfo.itemsKey
          );
          if (expandableCursor != null) {
            cursor.close();
            cursor = expandableCursor;
          }
        }
      }

      // Change notifications are registered for "list" and for any page name outside the reserved
      // set.
      if (cursor != null
          && ("list".equals(pageName) || !Specs.RESERVED_PAGE_NAMES.contains(pageName))) {
        cursor = InstantAppURINotificationManager.setNotificationUri(getContext(), cursor, uri);
      }
    }
    return cursor;
  }

  /**
   * Hook that returns the cursor unchanged; the network paths pass table-backed cursors through
   * it.
   */
  public Cursor onCreateCursorForRequest(
      RequestResult<DataAccessor> requestResult, Cursor cursor
  ) {
    return cursor;
  }

  public void setRequestExecutor(RequestExecutor requestExecutor) {
    this.requestExecutor = requestExecutor;
  }

  /**
   * When updates are enabled, three modes apply: CLEAR_ALL empties the selections, active
   * modifiers and search value; a "filterUri" value applies every filter named in its query;
   * otherwise a single filter row or the "q" search value is stored. The offset is read in every
   * case.
   */
  @Override
  public int update(Uri uri, ContentValues values, String id, String[] selectionArgs) {
    if (updateEnabled) {
      if (values == null) {
        values = EMPTY_VALUES;
      }

      final String sectionValue = uri.getQueryParameter("section_value");
      Map<String, ContentValues> selectedParameters;
      if (!TextUtils.isEmpty(sectionValue)) {
        selectedParameters = sectionSelectedParameters.get(sectionValue);
        if (selectedParameters == null) {
          selectedParameters = new HashMap<>();
          sectionSelectedParameters.put(sectionValue, selectedParameters);
        }
      } else {
        selectedParameters = this.selectedParameters;
      }

      if (FilterDelegate.CLEAR_ALL.equals(id)) {
        selectedParameters.clear();
        activeParameterModifiers.clear();
        queryValue = EMPTY_VALUES;
      } else if (values.containsKey("filterUri")) {
        Uri filterUri = Uri.parse(values.getAsString("filterUri"));

        Set<String> paramNames = filterUri.getQueryParameterNames();
        for (String p : paramNames) {
          String value = filterUri.getQueryParameter(p);
          ContentValues filter = parameters.get(p);
          if (filter != null) {
            Filter original = new Filter(filter);
            // A multi-select value is split on commas, and each named child filter is stored as
            // checked. For example, genre=drama,comedy stores drama and comedy as true, plus the
            // genre row itself. Each child id must be a key of parameters.
            if (original.multiSelect) {
              for (String i : value.split(",")) {
                filter = parameters.get(i);
                Filter withValue = new Filter(filter);
                // All instances of multi-select include are checked.
                withValue.setValue(true);
                selectedParameters.put(i, withValue.toContentValues());
              }
            } else {
              original.setValue(value);
            }
            selectedParameters.put(p, original.toContentValues());
          }
        }
      } else {
        String queryKey = values.getAsString("id");
        Page page = getPage("search");
        // "q" becomes the search text unless a "search" page exists that requires filters; in that
        // case it is stored as an ordinary selection.
        if ("q".equals(queryKey) && (page == null || !page.isRequiresFilters())) {
          queryValue = values;
        } else if (!TextUtils.isEmpty(queryKey)) {
          selectedParameters.put(queryKey, values);
          String parentId = values.getAsString("parent_id");
          // Adds the whole ancestor chain through parent_id, stopping at the first id missing from
          // parameters, so the parent rows needed when building parameters are present.
          while (!TextUtils.isEmpty(parentId)) {
            ContentValues parent = parameters.get(parentId);
            if (parent != null) {
              selectedParameters.put(parentId, parent);
              parentId = parent.getAsString("parent_id");
            } else {
              parentId = null;
            }
          }
          String modifierName = values.getAsString("modifier");
          if (!TextUtils.isEmpty(modifierName)) {
            // A fresh modifier instance is created on every call, so the contains and remove
            // checks depend on RequestModifier equality.
            RequestModifier modifier = (RequestModifier) ViewGroupUtilsApi14.newInstance(modifierName);
            String value = values.getAsString("value");
            if (Boolean.parseBoolean(value)) {
              if (!activeParameterModifiers.contains(modifier)) {
                activeParameterModifiers.add(modifier);
              }
            } else {
              activeParameterModifiers.remove(modifier);
            }
          }
        }
      }

      // The id "notify" also sends a change notification for the URI after the state is updated.
      if ("notify".equals(id)) {
        ViewGroupUtilsApi14.create(getContext()).notifyChange(uri);
      }
    }

    if (values != null && values.containsKey("offset")) {
      page = values.getAsInteger("offset");
    }
    return 0;
  }

  public boolean useSectionedData(String pageName) {
    return "tabs".equals(pageName);
  }

  @Override
  public Cursor getData(Context context) {
    return null;
  }

  public Uri getUri() {
    return null;
  }

  /**
   * Returns an empty list when the accessor gives no key iterator; mapper keys are only added when
   * raw keys could be read.
   */
  private List<String> allKeys(DataAccessor object, DataMapper mapper) {
    List<String> tokens = new ArrayList<>();
    Iterator<String> iterator = object.keys();
    if (iterator != null) {
      while (iterator.hasNext()) {
        tokens.add(iterator.next());
      }
      tokens.addAll(mapper.operationMap.keySet());
    }
    return tokens;
  }
}
