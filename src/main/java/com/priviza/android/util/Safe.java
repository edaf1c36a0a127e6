package com.priviza.android.util;

import java.util.concurrent.atomic.AtomicReference;

public final class Safe
{
    /**
     * Singleton reference.
     */
    public static final AtomicReference<Safe> self = new AtomicReference<Safe>(new Safe());

    /**
     * First stored value.
     */
    public transient String firstValue;

    /**
     * Second stored value.
     */
    public transient String secondValue;

    /**
     * Gets the Safe instance.
     */
    public static Safe get()
    {
        // References held across clear() still point at the old instance, which clear() has
        // emptied.
        return self.get();
    }

    /**
     * Clears this Safe's data and creates a new instance.
     */
    public static void clear()
    {
        // The old instance's values are nulled before the swap, so anyone still holding it loses
        // them too.
        Safe safe = get();

        safe.firstValue = null;
        safe.secondValue = null;

        self.set(new Safe());
    }
}
