package androidx.transition;

import com.priviza.android.net.ItemFilter;

import java.util.List;

/**
 * Adds the text of each option it visits to the list of choice items, and never stops the walk.
 */
public final class _$$Lambda$ViewGroupUtilsApi14$R5YltH60uGCl8Dao3m2Q2h1nfMw implements ItemFilter {
    public final List<CharSequence> items;

    public _$$Lambda$ViewGroupUtilsApi14$R5YltH60uGCl8Dao3m2Q2h1nfMw(List<CharSequence> items) {
        this.items = items;
    }

    @Override
    public boolean accept(Object option) {
        items.add(String.valueOf(option));
        return false;
    }
}
