package com.priviza.android.form;

import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.form.validation.ValidationError;
import com.priviza.android.form.validation.Validator;
import com.priviza.android.form.validation.Validator2;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A class that functions as a container for delayed form-based input data.
 */
public class FieldInput {

    public boolean bound;

    public List<String> inputs = new ArrayList<>();

    /**
     * Maps a field id to its index in inputs. Each added field owns one slot in inputs, starting
     * as "".
     */
    public SparseIntArray map = new SparseIntArray();

    public Validator validator;

    /**
     * Targets are weak keys, so this map does not keep views alive. WeakReference uses identity
     * equality, so lookups need the same reference object that whoTargetMap stores.
     */
    public Map<WeakReference<Object>, Validator> targetValidatorMap = new HashMap<>();

    public Map<Integer, WeakReference<Object>> whoTargetMap = new HashMap<>();

    public boolean isStringValue = true;

    public Object value;

    public int dataId;

    public String name;

    public Object stagedValue;

    public ValueChangeListener listener;

    public String displayValue;

    public String separator = " ";

    public final List<String> displayValues = new ArrayList<>();

    public final List<Object> values = new ArrayList<>();

    /**
     * Constructs an instance from scratch.
     */
    public FieldInput() {
        // No-op
    }

    public void add(int field) {
        add(field, null, null);
    }

    public void add(int field, Validator validator, Object who) {
        // Adding a field again keeps its original slot and value.
        if (map.indexOfKey(field) < 0) {
            map.put(field, inputs.size());
            inputs.add("");
        }

        if (validator != null) {
            if (who == null) {
                // A validator with no target becomes the form-wide validator. isValid then ignores
                // all target validators.
                this.validator = validator;
            } else {
                // When a delegate with a validator is re-added for the same field,
                // the old target validators are cleared.
                if (whoTargetMap.containsKey(field)) {
                    // This is the scenario where we have multiple delegates with different
                    // validator types that are being re-added.
                    // In this case, we may put the wrong validator in the map.
                    targetValidatorMap.clear();
                }

                final WeakReference<Object> ref = new WeakReference<>(who);
                targetValidatorMap.put(ref, validator);
                whoTargetMap.put(field, ref);
            }
        }
    }

    /**
     * Add a target "who" (where "who" is the thing receiving the value update)
     * and a target validator that this delegate "who" would normally have.
     *
     * @param who       The thing receiving the value update
     * @param validator The validator used to validate the value
     */
    public void addTarget(Object who, Validator validator) {
        // name must be set first. name.hashCode() is the key shared with the binder and
        // removeTarget.
        add(name.hashCode(), validator, who);
    }

    /**
     * Clears the validators registered for targets.
     */
    public void clearValidators() {
        targetValidatorMap.clear();
    }

    public int getDataId() {
        return dataId;
    }

    public String getDisplayValue() {
        final String list = getListDisplayValue();
        // Joined list display values win over displayValue whenever they are non-empty.
        return TextUtils.isEmpty(list) ? displayValue : list;
    }

    /**
     * Returns the value, joining the list values when this is a string value.
     *
     * @return the generic value
     */
    public Object getValue() {
        if (!values.isEmpty()) {
            final Object finalValue;

            // For example, values [a, b] with separator ", " give "a, b". An empty separator makes
            // the trailing strip a no-op.
            if (isStringValue) {
                // Join the list values into a string.
                String value = "";
                for (Object object : values) {
                    value += object + separator;
                }

                if (value.endsWith(separator)) {
                    value = value.substring(0, value.length() - separator.length());
                }

                finalValue = value;
            } else {
                // The live list itself is returned, not a copy.
                finalValue = values;
            }

            return finalValue;
        } else if (value != null) {
            return value;
        } else {
            // This falls back to toString: the staged value, or the joined non-empty input slots.
            return isStringValue ? toString() : null;
        }
    }

    public String getValueAsString() {
        final Object value = getValue();
        return value == null ? "" : String.valueOf(value);
    }

    public List<Object> getValues() {
        return values;
    }

    public boolean containsListValue(Object object) {
        return values.contains(object);
    }

    public boolean hasValue() {
        // True also when only a staged value or a non-empty input slot exists.
        return value != null || !values.isEmpty() || stagedValue != null || !TextUtils.isEmpty(toString());
    }

    public void clearListValues() {
        values.clear();
        displayValues.clear();
    }

    public void removeListValue(Object object) {
        final int index = values.indexOf(object);
        if (index != -1) {
            displayValues.remove(index);
            values.remove(index);
        }
    }

    public void addListValue(String key, Object object) {
        // Values equal to an existing one are ignored. This keeps displayValues aligned by index
        // with values.
        if (!values.contains(object)) {
            displayValues.add(key);
            values.add(object);
        }
    }

    /**
     * Get the value at the given field id.
     *
     * @param field The id associated with the field's value
     * @return value
     */
    public String get(int field) {
        // An unknown field id reads slot 0, through SparseIntArray's default. With no slots, it
        // throws IndexOutOfBoundsException.
        return inputs.get(map.get(field));
    }

    private String getListDisplayValue() {
        String value = "";

        if (!displayValues.isEmpty()) {
            for (String s : displayValues) {
                value += s + separator;
            }

            if (value.endsWith(separator)) {
                value = value.substring(0, value.length() - separator.length());
            }
        }

        return value;
    }

    public String getName() {
        return name;
    }

    public Object getStagedValue() {
        return stagedValue;
    }

    public void insert(int fieldId, String value) {
        final int index = map.get(fieldId);
        inputs.set(index, value);
    }

    /**
     * Checks to see if the binder has been bound.
     *
     * @return true, if bound; otherwise false
     */
    public boolean isBound() {
        return bound;
    }

    public boolean isValid() {
        boolean valid = false;

        try {
            // If there is no form-wide validator, every live target validator must pass, and
            // checking stops at the first failure. Collected targets only mark the input unbound.
            // An empty map is valid.
            if (validator == null) {
                Validator bestGuess;
                valid = true;
                for (WeakReference<Object> keyRef : targetValidatorMap.keySet()) {
                    Object who = keyRef.get();

                    if (who == null) {
                        // The target is gone; mark as unbound.
                        setBound(false);
                    } else {
                        bestGuess = targetValidatorMap.get(keyRef);

                        if (bestGuess instanceof Validator2) {
                            valid = ((Validator2) bestGuess).isValid(name, getValueAsString(), who);
                        } else if (bestGuess != null) {
                            valid = bestGuess.isValid(name, who);
                        }

                        if (!valid) {
                            break;
                        }
                    }
                }
            } else {
                // Only the first parameter type of the method found by name is checked. Any type
                // other than this class or String leaves valid true.
                final Method method = ViewGroupUtilsApi14.getMethodByName("isValid", validator.getClass());
                final Class<?> type = method.getParameterTypes()[0];
                valid = true;
                if (type.equals(this.getClass())) {
                    valid = validator.isValid(name, this);
                } else if (type.equals(String.class)) {
                    valid = validator.isValid(name, getValueAsString());
                }
            }
        } catch (ValidationError validationError) {
            validationError.printStackTrace();
            valid = false;
        }

        return valid;
    }

    public void remove(int field) {
        if (whoTargetMap.containsKey(field)) {
            final WeakReference<Object> objectWeakReference = whoTargetMap.remove(field);
            // The removed target's validator becomes the form-wide validator when none is set.
            final Validator validator = targetValidatorMap.remove(objectWeakReference);

            if (this.validator == null) {
                this.validator = validator;
            }
        }
    }

    public void removeTarget() {
        remove(name.hashCode());
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    public void setIsStringValue(boolean isStringValue) {
        this.isStringValue = isStringValue;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    public void setValue(Object value) {
        setValue(value, true);
    }

    public void setValue(Object object, boolean cleanStaged) {
        // Equal values, by identity or equals, cause no change and no notification. With
        // cleanStaged false, the value changes silently.
        if (object != value && (value == null || !value.equals(object))) {
            value = object;

            if (cleanStaged && listener != null) {
                listener.onValueChange(object);
            }
        }
    }

    public void setValueListener(ValueChangeListener listener) {
        this.listener = listener;

        // A newly set listener immediately receives the current non-null value.
        if (value != null && listener != null) {
            listener.onValueChange(value);
        }
    }

    public void stageValue(Object value) {
        stagedValue = value;
    }

    @Override
    public String toString() {
        String value;

        // A staged value overrides all input slots. Otherwise, inputs "John", "" and "Doe" with
        // separator " " give "John Doe". trim only removes a trailing separator that is
        // whitespace.
        if (stagedValue != null) {
            value = String.valueOf(stagedValue);
        } else {
            value = "";
            for (String input : inputs) {
                if (!TextUtils.isEmpty(input)) {
                    value += input + separator;
                }
            }
        }

        return value.trim();
    }

    /**
     * A listener for interesting events on value change.
     */
    public interface ValueChangeListener<T> {

        /**
         * Notify the listener that the value has changed.
         *
         * @param value The new value
         */
        void onValueChange(T value);
    }

}
