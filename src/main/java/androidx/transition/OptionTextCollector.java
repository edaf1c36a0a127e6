package androidx.transition;

import com.priviza.android.net.ItemFilter;

import java.util.List;

/**
 * Adds the text of each option it visits to the list of choice items, and never stops the walk.
 */
public final class OptionTextCollector implements ItemFilter {
    public final List<CharSequence> items;

    public OptionTextCollector(List<CharSequence> items) {
        this.items = items;
    }

    @Override
    public boolean accept(Object option) {
        items.add(String.valueOf(option));
        return false;
    }
}
