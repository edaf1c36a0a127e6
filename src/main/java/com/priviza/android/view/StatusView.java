/*
 * Shows one of four states inside a relative layout: a progress bar, a message with an optional
 * drawable for the empty or error state, or nothing. Layout attributes set the default minimum
 * drawable bounds, padding and provider class. onCreate then reads a Bundle, builds the
 * StatusProvider and may override those values, and setState asks that provider for text and a
 * position-and-drawable pair. The layout must contain the progress and text1 children found in
 * onFinishInflate, and onCreate must run before a text state is set.
 */
package com.priviza.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.R;

import java.io.Serializable;
import java.net.UnknownHostException;

/**
 * Basic {@link RelativeLayout} implementation that toggles between empty, error and progress states.
 */
public class StatusView extends RelativeLayout {

	/**
	 * Supplies the message and the drawable for a state; getDrawable returns a DRAWABLE_ position
	 * constant as first and the drawable as second, or null for no drawable.
	 */
	public interface StatusProvider {
		Pair<Integer,Drawable> getDrawable(Context context, int state, Throwable error);
		CharSequence getText(Context context, int state, Throwable error);
		void setDrawableMinimumBounds(int width, int height);
	}

    /**
     * Bundle keys read by BundleStatusProvider: a message key may hold a string resource id or a
     * CharSequence, and a drawable key holds a drawable resource id whose key suffix picks the
     * side.
     */
    public static final String ARG_EMPTY_MESSAGE = "status_view_empty_message";
    public static final String ARG_EMPTY_DRAWABLE_LEFT = "status_view_empty_drawable_left";
    public static final String ARG_EMPTY_DRAWABLE_RIGHT = "status_view_empty_drawable_right";
    public static final String ARG_EMPTY_DRAWABLE_TOP = "status_view_empty_drawable_top";
    public static final String ARG_EMPTY_DRAWABLE_BOTTOM = "status_view_empty_drawable_bottom";

    public static final String ARG_ERROR_MESSAGE = "status_view_error_message";
    public static final String ARG_ERROR_DRAWABLE_LEFT = "status_view_error_drawable_left";
    public static final String ARG_ERROR_DRAWABLE_RIGHT = "status_view_error_drawable_right";
    public static final String ARG_ERROR_DRAWABLE_TOP = "status_view_error_drawable_top";
    public static final String ARG_ERROR_DRAWABLE_BOTTOM = "status_view_error_drawable_bottom";

    /**
     * Keys read by onCreate: the provider key holds a Class object, the text background a resource
     * id, and the rest pixel ints.
     */
    public static final String ARG_STATUS_PROVIDER_CLASS = "status_view_provider_class";
    public static final String ARG_TEXT_BACKGROUND = "status_view_text_background";
    public static final String ARG_DRAWABLE_PADDING = "status_view_drawable_padding";
    public static final String ARG_DRAWABLE_MIN_WIDTH = "status_view_drawable_minimum_width";
    public static final String ARG_DRAWABLE_MIN_HEIGHT = "status_view_drawable_minimum_height";

	/**
	 * State values for setState; any value other than INACTIVE and PROGRESS shows text.
	 */
	public static final int INACTIVE = 0;
	public static final int EMPTY = 1;
	public static final int ERROR = 2;
	public static final int PROGRESS = 3;

    /**
     * Positions used as the first element of a provider's drawable pair.
     */
    public static final int DRAWABLE_TOP = 0;
    public static final int DRAWABLE_BOTTOM = 1;
    public static final int DRAWABLE_LEFT = 2;
    public static final int DRAWABLE_RIGHT = 3;

    public StatusProvider statusProvider;

    /**
     * Defaults to the bundle provider and is replaced by the statusProviderClass attribute only
     * when the lookup returns a class.
     */
    public Class<? extends StatusProvider> statusProviderClass = BundleStatusProvider.class;
	public ProgressBar progressBar;
	public TextView textView;
    /**
     * When false, draw paints the view white instead of drawing its children.
     */
    public boolean mShowError = true;
    public int drawablePadding;
    public int drawableMinimumWidth;
    public int drawableMinimumHeight;

	public StatusView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StatusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        initFromAttributes(context, attrs, defStyle, 0);
	}

    @TargetApi(21)
    public StatusView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initFromAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Missing or non-positive minimum bounds default to 8 px each, and padding is set only when
     * positive, otherwise it stays 0.
     */
    public void initFromAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        int minimumHeight = 0;
        int minimumWidth = 0;
        int padding = 0;
        String statusProviderClassName = null;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StatusView, defStyle, defStyleRes);
            minimumHeight = ta.getDimensionPixelOffset(R.styleable.StatusView_drawableMinimumHeight, 0);
            minimumWidth = ta.getDimensionPixelOffset(R.styleable.StatusView_drawableMinimumWidth, 0);
            padding = ta.getDimensionPixelOffset(R.styleable.StatusView_drawablePadding, 0);
            statusProviderClassName = ta.getString(R.styleable.StatusView_statusProviderClass);
            ta.recycle();
        }

        // statusProvider is still null during construction, so these setters only store the
        // values; onCreate hands them on later.
        if (minimumHeight > 0) {
            setDrawableMinimumHeight(minimumHeight);
        } else {
            setDrawableMinimumHeight(8);
        }

        if (minimumWidth > 0) {
            setDrawableMinimumWidth(minimumWidth);
        } else {
            setDrawableMinimumWidth(8);
        }

        if (padding > 0) {
            setDrawablePadding(padding);
        }

        Class<? extends StatusProvider> aClass = null;
        if (statusProviderClassName != null) {
            aClass = (Class<? extends StatusProvider>) ViewGroupUtilsApi14.getClassForName(statusProviderClassName);
        }
        if (aClass != null) {
            this.statusProviderClass = aClass;
        }
    }

    /**
     * Also pushes both bounds to an existing provider; they affect only drawables fetched later
     * whose bounds are still empty.
     */
    public void setDrawableMinimumWidth(int drawableMinimumWidth) {
        this.drawableMinimumWidth = drawableMinimumWidth;
        if (statusProvider != null) {
            statusProvider.setDrawableMinimumBounds(drawableMinimumWidth, drawableMinimumHeight);
        }
    }

    public void setDrawableMinimumHeight(int drawableMinimumHeight) {
        this.drawableMinimumHeight = drawableMinimumHeight;
        if (statusProvider != null) {
            statusProvider.setDrawableMinimumBounds(drawableMinimumWidth, drawableMinimumHeight);
        }
    }

    public void setDrawablePadding(int drawablePadding) {
        this.drawablePadding = drawablePadding;
    }
	
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		
		progressBar = (ProgressBar)findViewById(android.R.id.progress);
		textView = (TextView)findViewById(android.R.id.text1);
	}

    /**
     * args must not be null, and textView must already be found. The provider class is a Class in
     * args that implements StatusProvider, otherwise statusProviderClass. Any class other than
     * BundleStatusProvider is built through its Bundle constructor, and a null result falls back
     * to a BundleStatusProvider.
     */
    public void onCreate(Bundle args) {
        Class<? extends StatusProvider> providerClass = null;
        if (args.containsKey(ARG_STATUS_PROVIDER_CLASS)) {
            Serializable c = args.getSerializable(ARG_STATUS_PROVIDER_CLASS);
            if (c instanceof Class) {
                if (StatusProvider.class.isAssignableFrom((Class<?>)c)) {
                    providerClass = (Class<? extends StatusProvider>) c;
                }
            }
        }
        if (providerClass == null) {
            providerClass = statusProviderClass;
        }
        StatusProvider provider = null;
        // BundleStatusProvider is built directly below rather than by reflection.
        if (!BundleStatusProvider.class.equals(providerClass)) {
            provider = (StatusProvider) ViewGroupUtilsApi14.newInstance(providerClass, new Class<?>[]{Bundle.class}, args);
        }
        if (provider == null) {
            provider = new BundleStatusProvider(args);
        }
        this.statusProvider = provider;

        if (args.containsKey(ARG_TEXT_BACKGROUND)) {
            int bgResourceId = args.getInt(ARG_TEXT_BACKGROUND);
            // Only a positive id changes the background, so 0 leaves it as it is.
            if (bgResourceId > 0) {
                textView.setBackgroundResource(bgResourceId);
            }
        }
        // Bundle values replace the current ones only when present; these writes bypass the
        // setters, so the provider receives the final bounds on the next line.
        drawableMinimumHeight = args.getInt(ARG_DRAWABLE_MIN_HEIGHT, drawableMinimumHeight);
        drawableMinimumWidth = args.getInt(ARG_DRAWABLE_MIN_WIDTH, drawableMinimumWidth);
        drawablePadding = args.getInt(ARG_DRAWABLE_PADDING, drawablePadding);
        provider.setDrawableMinimumBounds(drawableMinimumWidth, drawableMinimumHeight);
    }

	@Deprecated
	public void setIsLoading(boolean isLoading) {
		progressBar.setVisibility(isLoading ? VISIBLE : INVISIBLE);
		textView.setVisibility(isLoading ? INVISIBLE : VISIBLE);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	/**
	 * invalidate makes draw pick up the new flag on the next frame.
	 */
	public void setShowErrorMessage(boolean showErrorMessage){
		mShowError = showErrorMessage;
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		int vis = getVisibility();
		if (vis == View.VISIBLE) {
			if (!mShowError) {
				// make sure all messages are hidden
				canvas.drawColor(Color.WHITE);
			} else {
				// show typical error message
				super.draw(canvas);
			}
		}
	}

    public void setState(int state) {
        setState(state, null);
    }

    /**
     * PROGRESS and INACTIVE only toggle visibility, and every other value reads text and a
     * drawable from the provider. For example, with EMPTY and a bundle holding only
     * ARG_EMPTY_DRAWABLE_LEFT, the provider returns DRAWABLE_LEFT and the drawable goes left of
     * the text.
     */
    public void setState(int state, Throwable cause) {
        if (state == StatusView.PROGRESS) {
            progressBar.setVisibility(VISIBLE);
            textView.setVisibility(INVISIBLE);
        } else if (state == StatusView.INACTIVE) {
            progressBar.setVisibility(INVISIBLE);
            textView.setVisibility(INVISIBLE);
        } else {
            progressBar.setVisibility(INVISIBLE);
            textView.setVisibility(VISIBLE);
            textView.setText(statusProvider.getText(getContext(), state, cause));
            Pair<Integer, Drawable> drawablePair = statusProvider.getDrawable(getContext(), state, cause);
            if (drawablePair != null) {
                textView.setCompoundDrawablePadding(drawablePadding);
                // setCompoundDrawables uses the drawable's current bounds, which the provider
                // sets; a position outside 0 to 3 adds no drawable but the padding is still
                // applied.
                switch (drawablePair.first) {
                    case DRAWABLE_TOP:
                        textView.setCompoundDrawables(null, drawablePair.second, null, null);
                        break;
                    case DRAWABLE_BOTTOM:
                        textView.setCompoundDrawables(null, null, null, drawablePair.second);
                        break;
                    case DRAWABLE_LEFT:
                        textView.setCompoundDrawables(drawablePair.second, null, null, null);
                        break;
                    case DRAWABLE_RIGHT:
                        textView.setCompoundDrawables(null, null, drawablePair.second, null);
                        break;
                }
            }
        }
    }

	public void setText(String text) {
		textView.setText(text);
	}

    /**
     * Reads state text and drawables from the Bundle given to onCreate under the ARG_ keys. Once a
     * drawable key is found for a state it is kept, so keys added to the bundle later do not
     * change it.
     */
    public static class BundleStatusProvider implements StatusProvider {

        public final Bundle bundle;
        public String emptyState;
        public String errorState;

        public int minimumWidth;
        public int minimumHeight;

        public BundleStatusProvider(Bundle bundle) {
            this.bundle = bundle;
        }

        /**
         * Checks bottom, then top, left and right, and any other key yields DRAWABLE_TOP;
         * status_view_error_drawable_right gives DRAWABLE_RIGHT.
         */
        public int getDrawablePositionFromKey(String key) {
            int pos = StatusView.DRAWABLE_TOP;
            if (key.contains("bottom")) {
                pos = StatusView.DRAWABLE_BOTTOM;
            } else if (key.contains("top")) {
                pos = StatusView.DRAWABLE_TOP;
            } else if (key.contains("left")) {
                pos = StatusView.DRAWABLE_LEFT;
            } else if (key.contains("right")) {
                pos = StatusView.DRAWABLE_RIGHT;
            }
            return pos;
        }

        /**
         * Searches top, left, right and bottom in that order, so with several sides for one state
         * only the first one found is used; states other than EMPTY and ERROR give null.
         */
        public String getDrawableKeyForState(int state) {
            String key = null;
            if (state == StatusView.EMPTY) {
                if (emptyState == null) {
                    if (bundle.containsKey(StatusView.ARG_EMPTY_DRAWABLE_TOP)) {
                        emptyState = StatusView.ARG_EMPTY_DRAWABLE_TOP;
                    } else if (bundle.containsKey(StatusView.ARG_EMPTY_DRAWABLE_LEFT)) {
                        emptyState = StatusView.ARG_EMPTY_DRAWABLE_LEFT;
                    } else if (bundle.containsKey(StatusView.ARG_EMPTY_DRAWABLE_RIGHT)) {
                        emptyState = StatusView.ARG_EMPTY_DRAWABLE_RIGHT;
                    } else if (bundle.containsKey(StatusView.ARG_EMPTY_DRAWABLE_BOTTOM)) {
                        emptyState = StatusView.ARG_EMPTY_DRAWABLE_BOTTOM;
                    }
                }
                key = emptyState;
            } else if (state == StatusView.ERROR) {
                if (errorState == null) {
                    if (bundle.containsKey(StatusView.ARG_ERROR_DRAWABLE_TOP)) {
                        errorState = StatusView.ARG_ERROR_DRAWABLE_TOP;
                    } else if (bundle.containsKey(StatusView.ARG_ERROR_DRAWABLE_LEFT)) {
                        errorState = StatusView.ARG_ERROR_DRAWABLE_LEFT;
                    } else if (bundle.containsKey(StatusView.ARG_ERROR_DRAWABLE_RIGHT)) {
                        errorState = StatusView.ARG_ERROR_DRAWABLE_RIGHT;
                    } else if (bundle.containsKey(StatusView.ARG_ERROR_DRAWABLE_BOTTOM)) {
                        errorState = StatusView.ARG_ERROR_DRAWABLE_BOTTOM;
                    }
                }
                key = errorState;
            }
            return key;
        }

        public String getTextKeyForState(int state) {
            String key = null;
            if (state == StatusView.EMPTY) {
                key = StatusView.ARG_EMPTY_MESSAGE;
            } else if (state == StatusView.ERROR) {
                key = StatusView.ARG_ERROR_MESSAGE;
            }
            return key;
        }

        @Override
        public Pair<Integer, Drawable> getDrawable(Context context, int state, Throwable error) {
            final String key = getDrawableKeyForState(state);
            // A null key, as for other states or when no drawable key is present, reads as 0, and
            // 0 yields no drawable.
            int drawableResource = bundle.getInt(key);
            Pair<Integer, Drawable> output = null;
            if (drawableResource != 0) {
                final Drawable drawable = AppCompatResources.getDrawable(context, drawableResource);
                // With minimums of 8x8, an intrinsic size of 24x24 gives bounds of 24x24, and 4x4
                // gives 8x8.
                if (drawable != null && drawable.getBounds().isEmpty()) {
                    // set the minimum bounds of this drawable based on height/width parameters, or the drawable's intrinsic height/width
                    drawable.setBounds(0, 0, Math.max(drawable.getIntrinsicWidth(), minimumWidth), Math.max(drawable.getIntrinsicHeight(), minimumHeight));
                }
                // The pair carries the position even when the drawable could not be loaded and is
                // null.
                output = new Pair<>(getDrawablePositionFromKey(key), drawable);
            }
            return output;
        }

        @Override
        public void setDrawableMinimumBounds(int width, int height) {
            this.minimumWidth = width;
            this.minimumHeight = height;
        }

        /**
         * Returns a fixed message and ignores both arguments.
         */
        public CharSequence getHostNotFoundMessage(Context context, UnknownHostException error) {
            return "Seems like something's up with your internet connection. We're not able to get a hold of what would normally go here.";
        }

        @Override
        public CharSequence getText(Context context, int state, Throwable error) {
            // A nonzero int under the key is looked up as a text resource; otherwise the key is
            // read as a CharSequence. If the message is still empty and an error was given, an
            // UnknownHostException gets the fixed message and any other error its own message,
            // which may be null.
            String key = getTextKeyForState(state);
            int resId = bundle.getInt(key);
            CharSequence message;
            if (resId != 0) {
                message = context.getText(resId);
            } else {
                message = bundle.getCharSequence(key);
            }

            if (TextUtils.isEmpty(message) && error != null) {
                if (error instanceof UnknownHostException) {
                    message = getHostNotFoundMessage(context, (UnknownHostException) error);
                } else {
                    message = error.getMessage();
                }
            }

            return message;
        }
    }
}
