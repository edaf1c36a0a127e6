/*
 * Turns a schema XML event stream into a DatabaseSchema. The schema element sets the database
 * name, version and memory-only flag. Each table element becomes a TableCreator stored under its
 * name and filled with Column objects from its column children. A table carrying same-as is stored
 * as an AliasCreator of an earlier table, so it shares that table's columns. DbManager.getInstance
 * casts the returned Object back to DatabaseSchema.
 */
package com.priviza.android.db;

import android.content.Context;

import com.priviza.android.parse.BaseParser;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser responsible for reading a db schema xml file into a {@link DatabaseSchema}
 */
public class DatabaseParser extends BaseParser {
    @Override
    public Object parse(Context context, XmlPullParser parser) throws XmlPullParserException, IOException {
        DatabaseSchema schema = new DatabaseSchema();
        // The loop ends at the first END_TAG it reaches at this level. The schema element is not
        // descended into separately, so its child table elements are visited by this same loop.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            switch (name) {
                case "schema":
                    String dbName = parser.getAttributeValue(null, "name");
                    // Integer.parseInt throws when the version attribute is missing.
                    // Boolean.parseBoolean yields false for an absent attribute, so every flag
                    // defaults to off.
                    int version = Integer.parseInt(parser.getAttributeValue(null, "version"));
                    boolean memoryOnly = Boolean.parseBoolean(parser.getAttributeValue(null, "memory-only"));
                    schema.name = dbName;
                    schema.version = version;
                    schema.isMemoryOnly = memoryOnly;
                    break;
                case "table":
                    String refId = parser.getAttributeValue(null, "same-as");
                    if (refId != null) {
                        String tableName = parser.getAttributeValue(null, "name");
                        Map<String, TableCreator> creators = schema.creators;
                        // Lookup is by table name in the map built so far, so the referenced table
                        // must appear earlier in the file. An unknown name leaves t null, and the
                        // alias construction below then throws.
                        TableCreator t = creators.get(refId);
                        creators.put(tableName, t.new AliasCreator(tableName));
                        // Steps past the alias element's own end tag, which assumes the element
                        // has no content; the column case below does the same.
                        parser.next();
                        continue;
                    }
                    TableCreator creator = new TableCreator();
                    creator.tableTable = parser.getAttributeValue(null, "name");
                    creator.isNoSQL = Boolean.parseBoolean(parser.getAttributeValue(null, "no-sql"));
                    while (parser.next() != XmlPullParser.END_TAG) {
                        if (parser.getEventType() != XmlPullParser.START_TAG) {
                            continue;
                        }
                        String childName = parser.getName();
                        switch (childName) {
                            case "column":
                                TableCreator.Column column = creator.newColumn();
                                column.name = parser.getAttributeValue(null, "name");
                                column.defaultValue = parser.getAttributeValue(null, "default");
                                column.type = parser.getAttributeValue(null, "type");
                                column.foreignKeyConstraint = parser.getAttributeValue(null, "foreign-key");
                                column.isNotNullable = Boolean.parseBoolean(parser.getAttributeValue(null, "not-null"));
                                column.isPrimary = Boolean.parseBoolean(parser.getAttributeValue(null, "primary"));
                                boolean searchable = Boolean.parseBoolean(parser.getAttributeValue(null, "searchable"));
                                if (searchable) {
                                    // The same Column object sits in both lists, so the unique
                                    // flag set below is also seen through searchableColumns.
                                    creator.searchableColumns.add(column);
                                }
                                column.isUnique = Boolean.parseBoolean(parser.getAttributeValue(null, "unique"));
                                parser.next();
                                break;
                            default:
                                skip(parser);
                        }
                    }
                    //Empty schema. Create a simple ID column so we can read JSON objects that were stored but not indexed
                    if (creator.isNoSQL && creator.columns.isEmpty()) {
                        // Only no-sql tables get this fallback. An ordinary table with no columns
                        // keeps an empty list, and TableCreator then emits no CREATE statement for
                        // it.
                        TableCreator.Column col = creator.newColumn();
                        col.isPrimary = true;
                        col.name = "id";
                    }
                    // A later table with the same name replaces this entry in the map.
                    schema.creators.put(creator.getTableName(), creator);
                    break;
                default:
                    skip(parser);
            }
        }
        return schema;
    }
}
