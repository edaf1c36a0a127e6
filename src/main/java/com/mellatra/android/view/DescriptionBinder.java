/*
 * Base for binders that set a view's description from several data sources. onBind wraps the
 * arguments bundle and its published-fields bundle in cursors and positions both for reading. It
 * then passes them, with the parent cursor, to the subclass's bindDescription and closes both
 * wrappers afterwards.
 */
package com.mellatra.android.view;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.bind.Binder;
import com.priviza.android.bind.BinderWithArguments;
import com.priviza.android.bind.BundleCursor;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.util.PublishFieldUtil;
import com.priviza.extension.CursorUtilEx;

public abstract class DescriptionBinder implements Binder<View>, BinderWithArguments<View> {
    public abstract void bindDescription(View view, ViewInfo viewInfo, Cursor parentCursor, Cursor arguments, Cursor publishedFields);

    @Override
    public boolean onBind(final View view, final ViewInfo viewInfo, final Cursor topNinja) {
        // The three-argument form has no bundle, so it delegates with null arguments.
        return onBind(view, viewInfo, topNinja, null);
    }

    @Override
    public boolean onBind(final View view, final ViewInfo viewInfo, final Cursor topNinja, final Bundle arguments) {
        final BundleCursor argumentsProxy = BundleCursor.create(arguments);
        final Bundle args = ViewGroupUtilsApi14.guarantee(arguments, Bundle.EMPTY);
        final Bundle publishedFields = args.getBundle(PublishFieldUtil.PUBLISHED_FIELDS);
        final BundleCursor publishedFieldsProxy = BundleCursor.create(publishedFields);
        ViewGroupUtilsApi14.ensureReadablePosition(argumentsProxy);
        ViewGroupUtilsApi14.ensureReadablePosition(publishedFieldsProxy);
        bindDescription(view, viewInfo, topNinja, argumentsProxy, publishedFieldsProxy);
        // Both wrappers are closed once bindDescription returns, so subclasses must not keep them.
        CursorUtilEx.closeQuietly(argumentsProxy);
        CursorUtilEx.closeQuietly(publishedFieldsProxy);
        return false;
    }
}
