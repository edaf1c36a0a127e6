/*
 * Share action that appends a distributor link to the intent's text before launching it through
 * the URI-based base action.
 */
package com.mellatra.android.about;

import android.content.Context;
import android.content.Intent;

import com.priviza.android.action.Event;
import com.priviza.android.action.LongClickAction;
import com.priviza.android.util.Alias;
import com.priviza.android.util.StringUtil;
import com.mellatra.android.util.LinkUtil;

import java.util.List;

/**
 * Customized variant of {@link UriBasedIntentAction} which allows us to alter how the actual
 * link is shared.
 */
public class ReferAppIntentAction extends UriBasedIntentAction implements LongClickAction {
    public String shareUri = "";

    @Override
    public void doAction(final Event event) {
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        // The link is added only when both strings are usable and the text holds neither the link
        // nor any https substring. Because of this, repeated calls on the same intent append it
        // once. Example: the text Try this gains a space and then the link.
        if (StringUtil.isUsable(text) &&
                StringUtil.isUsable(shareUri) &&
                !text.contains(shareUri) &&
                !text.contains("https")) {  // Assume that the spec item already has it...
            text = text + " " + shareUri;
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        super.doAction(event);
    }

    @Override
    public void doInitialize(Context c, String uri, List<Alias> aliases) {
        super.doInitialize(c, uri, aliases);
        String foundUri = LinkUtil.getDistributorUri(c);
        // A null lookup leaves shareUri at its field initializer.
        if (null != foundUri) {
            shareUri = foundUri;
        }
    }

}
