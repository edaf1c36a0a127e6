/*
 * Holds the settings of one bound view, such as size, data names, default value, binder, validator
 * and decorators, and turns them into display values read from cursor rows. setName prepares how a
 * name is read: a name containing spaces or apostrophes is split into names, and an expression
 * name is compiled into nameEvaluator. getValue then either builds a string part by part from the
 * name pattern or reads a single column, falling back to dataKeyName and then to defaultValue.
 * customBinding passes the view to whichever binder variant is set, and equals compares by name
 * only.
 */
package com.priviza.android.model;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.action.ListenerInstaller;
import com.priviza.android.bind.Binder;
import com.priviza.android.bind.BinderWithArguments;
import com.priviza.android.bind.Decorator;
import com.priviza.android.bind.FieldAwareBinder;
import com.priviza.android.bind.StateAwareBinder;
import com.priviza.android.bind.ViewInitializer;
import com.priviza.android.form.FieldInput;
import com.priviza.android.form.validation.Validator;
import com.priviza.android.logging.Logger;
import com.priviza.android.script.Evaluator;
import com.priviza.android.script.VariableUtil;
import com.priviza.android.state.State;
import com.priviza.android.state.StateProvider;
import com.priviza.android.util.NameFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class ViewInfo {
  public int viewId;
  public int width;
  public boolean isWidthPercent;
  public int height;
  public boolean isHeightPercent;
  public boolean hasContentDescription;
  public CharSequence contentDescription;

  public String action;
  public String field;
  public String name;
  public String[] names;
  public Evaluator nameEvaluator;
  public String dataKeyName;
  public String identifier;
  public String defaultValue;
  public String animation;
  public String visibility;
  public String src;
  public int srcResId;
  public String editable;
  public String input;
  public String transitionName;
  public Evaluator visibleIf;
  public String eventId;
  public int order;
  public ListenerInstaller listenerInstaller;
  public Binder binder;
  public ViewInitializer initializer;
  public Validator validator;
  public String validationGroup;
  /**
   * The list is created once and only grows through addDecorator, so decorators keep the order in
   * which they were added.
   */
  public final List<Decorator<?>> decorators = new ArrayList<>();

  public void addDecorator(Decorator<?> decorator) {
    decorators.add(decorator);
  }

  public boolean sharedElement;
  public String onClick;
  public String group;

  public String font;

  /**
   * Returns false when no binder is set; otherwise returns whatever the binder returns. The type
   * checks run in a fixed order, so a binder that implements more than one variant gets only the
   * first matching call.
   */
  public boolean customBinding(View rowView, Cursor c, Bundle extras, FieldInput fieldInput) {
    if (binder != null) {
      if (binder instanceof BinderWithArguments) {
        return ((BinderWithArguments) binder).onBind(rowView, this, c, extras);
      } else if (binder instanceof StateAwareBinder) {
        // A State is looked up for the row only on this branch, just before the state-aware binder
        // needs it.
        final State state = StateProvider.getInstance(rowView.getContext()).getState(c);
        return ((StateAwareBinder) binder).onBind(rowView, this, state, c);
      } else if (binder instanceof FieldAwareBinder) {
        return ((FieldAwareBinder) binder).onBind(rowView, this, c, fieldInput);
      } else {
        return binder.onBind(rowView, this, c);
      }
    }

    return false;
  }

  @Override
  public boolean equals(Object obj) {
    // Two distinct objects are equal only when this name is non-null and equals the other's name;
    // every other field is ignored.
    return this == obj
        || ((obj instanceof ViewInfo)
        && name != null
        && name.equals(((ViewInfo) obj).name));
  }

  public void finishInflating(Page page) {
  }

  /**
   * Returns null when no description is set. Variable parts are filled from dataRow, and text
   * without variables is returned unchanged.
   */
  public final String getContentDescription(Cursor dataRow) {
    if (contentDescription != null) {
      return VariableUtil.hasVariablePart(contentDescription.toString())
          ? VariableUtil.replaceInStringV2(contentDescription.toString(), dataRow)
          : contentDescription.toString();
    }

    return null;
  }

  public String getEventId(Cursor... data) {
    // Substitution runs only when the whole eventId counts as a variable; a null or plain id is
    // returned as it is.
    if (eventId != null && VariableUtil.isVariable(eventId)) {
      return VariableUtil.replaceInString(eventId, data);
    }

    return eventId;
  }

  public String getValue(Cursor... data) {
    String str = null;
    // Here true means a key was missing. It is reset to false before the parts are scanned and
    // only matters on the composite path.
    boolean anyMatches = true;
    // names only acts as a switch here; the parts themselves come from matching name against
    // NameFormat.PATTERN again.
    if (names != null) {
      anyMatches = false;

      str = "";
      Matcher m = NameFormat.PATTERN.matcher(name);
      String regularPart;
      String expressionPart;
      String keyPart;
      // Each match appends the first non-empty of its three groups: regular and expression text
      // are copied verbatim, and a key is looked up in the cursors.
      while (m.find()) {
        regularPart = m.group(1);
        expressionPart = m.group(2);
        keyPart = m.group(3);

        if (regularPart != null && !regularPart.isEmpty()) {
          str += regularPart;
        } else if (expressionPart != null && !expressionPart.isEmpty()) {
          str += expressionPart;
        } else if (keyPart != null && !keyPart.isEmpty()) {
          boolean hasColumn = false;
          // Null cursors are skipped and the first cursor that has the column ends the search; a
          // read error is logged and the search moves on to the next cursor.
          for (Cursor cursor : data) {
            if (cursor != null) {
              ViewGroupUtilsApi14.ensureReadablePosition(cursor);
              try {
                hasColumn = cursor.getColumnIndex(keyPart) != -1;
                if (hasColumn) {
                  break;
                }
              } catch (Throwable e) {
                Logger.getGlobal().log("Error reading value for key: " + keyPart);
              }
            }
          }
          if (!hasColumn) {
            anyMatches = true;
          }
          // The value is appended even when no cursor had the column, but anyMatches then makes
          // the whole result null. For example, name "a b" with only column a present gives null,
          // which becomes defaultValue if one is set.
          str += ViewGroupUtilsApi14.getValue(keyPart, data);
        }
      }

      // A key missing from every cursor makes the whole composite value null.
      str = anyMatches ? null : str;
    } else if (name != null) {
      // Single-name path: an empty or null read is retried with dataKeyName, and any throwable
      // leaves str null.
      try {
        str = ViewGroupUtilsApi14.getValue(name, data);
        if (TextUtils.isEmpty(str) && dataKeyName != null) {
          str = ViewGroupUtilsApi14.getValue(dataKeyName, data);
        }
      } catch (Throwable t) {
        Logger.getGlobal().log("Cannot find : " + name + " in the cursor.");
        str = null;
      }
    }

    // defaultValue replaces both a null and an empty result, on either path.
    if (defaultValue != null && TextUtils.isEmpty(str)) {
      return defaultValue;
    }

    return str;
  }

  public boolean hasNames() {
    return name != null || names != null || dataKeyName != null;
  }

  public boolean hasSource() {
    return src != null || isSourceResId();
  }

  public boolean isSourceResId() {
    // Both 0 and -1 mean that no resource is set.
    return srcResId != 0 && srcResId != -1;
  }

  public void setName(String name) {
    this.name = name;
    // Only plain names are split, on every space and apostrophe; for example "first last" gives
    // ["first", "last"]. An expression name is never split and gets a compiled evaluator instead.
    if (name != null && !Evaluator.isExpression(name)) {
      if (this.name.contains(" ") || this.name.contains("'")) {
        names = this.name.split("[' ]");
      }
    }

    if (Evaluator.isExpression(name)) {
      nameEvaluator = Evaluator.compile(name);
    }
  }

  public void setState(Cursor... rows) {
  }
}
