package com.priviza.android.form.validation;

/**
 * A {@link Validator} that checks a value on behalf of a target, such as the view showing it.
 */
public interface Validator2<K, V> extends Validator<K> {
    boolean isValid(String name, K value, V target) throws ValidationError;
}
