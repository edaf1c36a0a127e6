package com.priviza.android.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.priviza.android.net.RequestExecutor;

/**
 * Base request modifier holding a type, source, scope and name. modify walks the cursor's key and
 * value rows and routes each one by type: "path" appends values, "parameter" adds parameters,
 * "header" adds headers and "variable" fills path variables. The other hooks do nothing here, and
 * subclasses override them.
 */
public class RequestModifierImpl implements RequestModifier {
  public String type;
  public String src;
  public String scope;
  public String name;

  @Override
  public void modify(RequestBuilder builder, Cursor modifying) {
    // A null cursor, or a type outside the four known ones, leaves the builder unchanged.
    if (modifying != null) {
      ListOfMappingsReader reader = new ListOfMappingsReader(modifying);
      reader.reset();
      if (isPath()) {
        while (reader.moveToNext()) {
          builder.appendToPath(reader.getValue());
        }
      } else if (isParameters()) {
        while (reader.moveToNext()) {
          builder.addParameter(reader.getKey(), reader.getValue());
        }
      } else if (isHeaders()) {
        while (reader.moveToNext()) {
          builder.addHeader(reader.getKey(), reader.getValue());
        }
      } else if (isVariable()) {
        while (reader.moveToNext()) {
          // A cursor with exactly the two columns "key" and "value" replaces "${key}" in the path.
          // Any other shape re-runs the cursor-wide replacement once per row.
          if (modifying.getColumnCount() == 2 && reader.has("key") && reader.has("value")) {
            builder.replaceInPath("${" + reader.getKey() + "}", reader.getValue());
          } else {
            builder.replaceVariablesInPath(modifying);
          }
        }
      }
    }
  }

  @Override
  public void modify(RequestBuilder builder, RequestExecutor source) {
  }

  @Override
  public void fromString(String[] tokens) {
  }

  @Override
  public void onCreate(Context ctx, Bundle args) {
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) return true;
    try {
      // Two modifiers are equal when their source and type match. A non-modifier argument, a null
      // argument or a null source raises an exception inside the try, which yields false.
      return ((RequestModifier) obj).getSource().equals(src) && ((RequestModifier) obj).getType().equals(type);
    } catch (Throwable t) {
      return false;
    }
  }

  @Override
  public String toString() {
    // Null fields print as empty text, for example "...RequestModifierImpl;n;path;;;".
    return getClass().getName() + ";" +
        emptyIfNull(name) + ";" +
        emptyIfNull(type) + ";" +
        emptyIfNull(src) + ";" +
        emptyIfNull(scope) + ";";
  }

  private String emptyIfNull(String str) {
    return str == null ? "" : str;
  }

  @Override
  public void setType(String type) {
    this.type = type;
  }

  @Override
  public void setSource(String source) {
    src = source;
  }

  @Override
  public void setScope(String scope) {
    this.scope = scope;
  }

  @Override
  public void setName(String name) {
    this.name = name;
  }

  public boolean isVariable() {
    return "variable".equals(type);
  }

  public boolean isPath() {
    return "path".equals(type);
  }

  public boolean isParameters() {
    return "parameter".equals(type);
  }

  public boolean isHeaders() {
    return "header".equals(type);
  }

  @Override
  public String getType() {
    return type;
  }

  @Override
  public String getSource() {
    return src;
  }

  @Override
  public String getScope() {
    return scope;
  }

  @Override
  public String getName() {
    return name;
  }
}
