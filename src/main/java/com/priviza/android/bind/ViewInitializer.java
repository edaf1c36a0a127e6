/*
 * Collects property initializers, each with a property name, a type tag and a value. It maps a
 * type tag to the Java class a setter parameter would take.
 */
package com.priviza.android.bind;

import android.graphics.drawable.Drawable;

import androidx.transition.ViewGroupUtilsApi14;

import java.util.ArrayList;
import java.util.List;

public class ViewInitializer {

    public class InitHolder {
        public String property;
        public String type;
        public Object value;

        public InitHolder() {
        }
    }

    public static Class getParameterClass(InitHolder holder) {
        // Plain "res" maps to int. A "res" tag ending in "drawable" maps to Drawable, one ending
        // in "string" to String, and one ending in "color" to int. Any other "res" tag gives null.
        if (holder.type.startsWith("res")) {
            if (holder.type.equals("res")) {
                return int.class;
            }
            if (holder.type.endsWith("drawable")) {
                return Drawable.class;
            } else if (holder.type.endsWith("string")) {
                return String.class;
            } else if (holder.type.endsWith("color")) {
                return int.class;
            }
        } else if (holder.type.equals("boolean")) {
            return boolean.class;
        } else if (holder.type.equals("cls")) {
            // For "cls" the value must be a class name string, which is resolved to its class.
            return (Class) ViewGroupUtilsApi14.getClassForName((String) holder.value);
        } else {
            // Other tags use the value's runtime class; a null value gives null.
            if (holder.value != null) {
                return holder.value.getClass();
            }
        }

        return null;
    }

    public List<InitHolder> initHolders = new ArrayList<InitHolder>();

    public void addHolder(InitHolder holder) {
        initHolders.add(holder);
    }
}
