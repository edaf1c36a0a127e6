package com.priviza.android.net;

/**
 * Splits something up into multiple entries. Places the first result with the {@code names}'s zeroth value;
 * the second part with the {@code names}'s one value, etc, etc.
 * <p>
 * Usefull for Names & Locations!->
 * <pre>
 * new SplitAndPut(",", "name", "location")
 * </pre>
 * <p>
 * While;
 * <pre>
 * new SplitAndPut("\t", "first", "second", "third")
 * </pre>
 */
public class SplitAndPut implements FieldUpdater<String>
{
    public String splitRegex;
    public String[] names;

    /**
     * Construct a updater ready to assign new names after a split & semantic work
     *
     * @param splitRegex The regex to split the value with.
     * @param names      The keys the split parts are put under, in order.
     */
    public SplitAndPut(String splitRegex, String...names)
    {
        this.splitRegex = splitRegex;
        this.names = names;
    }

    @Override
    public String update(
            DataAccessor target, String name, String value)
    {
        if (value == null)
        {
            return value;
        }
        // The limit keeps at most names.length parts, so the last name gets the unsplit remainder.
        // Example: "a,b,c" with names (x, y) puts x=a and y="b,c".
        String[] split = value.split(splitRegex, names.length);
        // If there are fewer parts than names, the trailing names are left untouched on the
        // target.
        for (int i = 0; i < names.length && i < split.length; i++)
        {
            target.put(names[i], split[i]);
        }
        // The original value is returned unchanged. Null input writes nothing.
        return value;
    }
}
