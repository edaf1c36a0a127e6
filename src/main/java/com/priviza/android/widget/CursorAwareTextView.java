/*
 * Shows text taken from a content URI and keeps it current through a ContentObserver registered on
 * attach and removed on detach. Layout attributes supply the URI, the column specification and
 * display options: HTML rendering with a shared link movement method, a badge mode that hides the
 * view for zero or empty values, and square sizing. A column specification that starts with "${"
 * is a placeholder, and registration waits until onCursorReady resolves it from a supplied cursor.
 * Each update queries the URI on a background thread and sets the assembled text on the main
 * thread.
 */
package com.priviza.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.R;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.cursor.CursorAware;
import com.priviza.android.logging.Logger;
import com.priviza.android.net.WifiLinkMovementMethod;
import com.priviza.android.script.VariableUtil;

public class CursorAwareTextView extends AppCompatTextView implements CursorAware {

    public String columnName;
    public Uri uri;
    public boolean isHtml;
    public boolean isBadge;
    public boolean squareBounds;
    /**
     * String resource id passed to the link movement method; -1 when the attribute is absent.
     */
    public int noConnectionMessage;
    public ContentObserver contentObserver;
    public ResolverProxy resolver;
    
    public CursorAwareTextView(Context context) {
        super(context);
        this.init(context, null);
    }
    
    public CursorAwareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }
    
    public CursorAwareTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        Resources.Theme theme = context.getTheme();
        TypedArray attrArray = theme.obtainStyledAttributes(attrs, R.styleable.CursorAware, 0, 0);
        try {
            String uriString = attrArray.getString(R.styleable.CursorAware_uri);
            if (!TextUtils.isEmpty(uriString))
                this.uri = Uri.parse(uriString);
            this.columnName = attrArray.getString(R.styleable.CursorAware_columnName);
            this.isHtml = attrArray.getBoolean(R.styleable.CursorAware_isHtml, false);
            this.isBadge = attrArray.getBoolean(R.styleable.CursorAware_isBadge, false);
            this.squareBounds = attrArray.getBoolean(R.styleable.CursorAware_squareBounds, false);
            this.noConnectionMessage = attrArray.getResourceId(R.styleable.CursorAware_noConnectionMessage, -1);
            if (this.isHtml) {
                // One WifiLinkMovementMethod is shared by all HTML views. The message resource id
                // comes only from the view that created it, while every HTML view turns the toast
                // flag off.
                if (WifiLinkMovementMethod.sInstance == null) {
                    WifiLinkMovementMethod.sInstance = new WifiLinkMovementMethod();
                    WifiLinkMovementMethod.sNoConnectionMessageResID = noConnectionMessage;
                }
                WifiLinkMovementMethod.sShowToast = false;
                this.setMovementMethod(WifiLinkMovementMethod.sInstance);
            }
        } finally {
            attrArray.recycle();
        }
        // Queries and observer registration go through this resolver.
        this.resolver = ViewGroupUtilsApi14.create(this.getContext());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching registers the observer and triggers the first load.
        this.registerForUpdates();
    }
    @Override
    public void onCursorReady(Cursor cursor) {
        // The placeholder is replaced by the value of the column that VariableUtil.getVariable
        // names, read from the cursor's current row. Registration, skipped while the name was a
        // placeholder, then runs. If no variable name results, the placeholder stays.
        boolean isDynamicColumn = this.columnName != null && this.columnName.startsWith("${");
        if (isDynamicColumn) {
            String variable = VariableUtil.getVariable(this.columnName);
            if (!TextUtils.isEmpty(variable)) {
                this.columnName = cursor.getString(cursor.getColumnIndex(variable));
                this.registerForUpdates();
            }
        }
    }
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops change notifications while detached; onAttachedToWindow registers a new observer.
        if (this.contentObserver != null)
            this.resolver.unregisterContentObserver(this.contentObserver);
    }
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    
        // For example, a measurement of 40 wide by 24 high becomes 40 by 40.
        if (this.squareBounds) {
            // Calculate the dimension to use (the max dimension of the View).
            int size = Math.max(getMeasuredHeight(), getMeasuredWidth());
    
            // Set the size of the view to the dimension calculated above.
            setMeasuredDimension(size, size);
	    }

	}
    public final void registerForUpdates() {
        if (this.uri != null) {
            // A null column name still registers, but a placeholder waits for onCursorReady.
            if (this.columnName == null || !this.columnName.startsWith("${")) {
                // The previous observer is removed first, so repeated calls, such as from
                // setColumnName, do not leave two observers on the URI.
                if (this.contentObserver != null)
                    this.resolver.unregisterContentObserver(this.contentObserver);
                this.contentObserver = new ContentObserver(this.getHandler()) {
                    @Override
                    public void onChange(boolean selfChange) {
                        CursorAwareTextView.this.updateContent();
                    }
                };
                // With notifyForDescendants false, only changes reported for this exact URI
                // trigger onChange. The immediate update that follows means the text does not wait
                // for the first change.
                this.resolver.registerContentObserver(this.uri, false, this.contentObserver);
                this.updateContent();
            }
        }
    }
    /**
     * Changing the column re-registers the observer, which also reloads the text.
     */
    public void setColumnName(String columnName) {
        this.columnName = columnName;
        this.registerForUpdates();
    }
    @Override
    public void setVisibility(int visibility) {
        // In badge mode, a value of 0 or empty text forces GONE whatever was requested. For
        // example, "0" and "" hide the view, while "3" or a non-numeric "new" let the request
        // through.
        if (this.isBadge) {
            boolean shouldHide = false;
            String value = this.getText().toString();
            try {
                shouldHide = Integer.parseInt(value) == 0;
            } catch (Throwable e) {
                shouldHide = TextUtils.isEmpty(value);
            }
            if (shouldHide) {
                super.setVisibility(View.GONE);
                return;
            }
        }
        super.setVisibility(visibility);
    }
    public void updateContent() {
        if (this.uri != null) {
            // Running on the pool executor lets several views query in parallel rather than one
            // after another.
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    String assembledColumnName = "";
                    Cursor cursor = CursorAwareTextView.this.resolver.query(uri);
                    try {
                        if (cursor.moveToFirst() && CursorAwareTextView.this.columnName != null) {
                            assembledColumnName = CursorAwareTextView.this.columnName;
                            // The specification is split on spaces, and each token that names a
                            // column is replaced by that column's value in the first row. For
                            // example, "first last" with first = Ann and last = Lee gives "Ann
                            // Lee". Unknown tokens are removed and logged. An empty cursor or a
                            // null column name leaves the empty string, which clears the text.
                            String[] names = CursorAwareTextView.this.columnName.split(" ");
                            for (String name : names) {
                                int index = cursor.getColumnIndex(name);
                                if (index != -1)
                                    assembledColumnName = assembledColumnName.replace(name, cursor.getString(index));
                                else {
                                    assembledColumnName = assembledColumnName.replace(name, "");
                                        Logger.getGlobal().log("CursorAwareTextView -- column name not found : " + name);
                                }
                            }
                        }
                    } finally {
                        // The cursor is closed even when reading throws.
                        cursor.close();
                    }
                    return assembledColumnName;
                }
                @Override
                protected void onPostExecute(String text) {
                    if (text != null) {
                        if (CursorAwareTextView.this.isHtml) {
                            // HTML is parsed with the flag form on Android N and later and with
                            // the older one-argument form before it.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                CursorAwareTextView.this.setText((Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)));
                            else
                                CursorAwareTextView.this.setText(Html.fromHtml(text));
                        } else
                            CursorAwareTextView.this.setText(text);
                        // Badge visibility is recomputed from the new text with the same
                        // zero-or-empty rule that setVisibility applies.
                        if (CursorAwareTextView.this.isBadge) {
                            boolean shouldHide = false;
                            try {
                                shouldHide = Integer.parseInt(text) == 0;
                            } catch (Throwable e) {
                                shouldHide = TextUtils.isEmpty(text);
                            }
                            if (shouldHide)
                                CursorAwareTextView.this.setVisibility(View.GONE);
                            else
                                CursorAwareTextView.this.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

}
