package com.priviza.android.util;

/**
 * Represents an object with a value and optional "alias" that
 * will be displayed when it needs to be shown as a string.
 *
 */
public class Alias
{
    /**
     * Actual value.
     */
    public final String value;

    /**
     * What will be displayed instead of the value.
     */
    public final String alias;

    public Alias(String literalValue)
    {
        this.value = literalValue;
        this.alias = literalValue;
    }

    public Alias(String value, String alias)
    {
        this.value = value;
        // A null alias falls back to the value, so the displayed text is never null when the value
        // is set.
        this.alias = alias != null ? alias : value;
    }

    @Override
    public boolean equals(Object o)
    {
        // Matches another Alias with the same value, or any object equal to the alias, such as the
        // displayed String.
        return o == this
                || (o instanceof Alias && value.equals(((Alias) o).value))
                || alias.equals(o);
    }

    @Override
    public int hashCode()
    {
        return value == null ? 0 : value.hashCode();
    }
}
