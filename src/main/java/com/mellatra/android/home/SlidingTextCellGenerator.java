package com.mellatra.android.home;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priviza.android.content.AsyncQuery;
import com.priviza.android.content.DataContentProvider;
import com.priviza.android.cursor.BasicReader;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONBuilder;
import com.priviza.extension.CursorUtilEx;
import com.fuzz.indicator.CutoutCellGenerator;
import com.fuzz.indicator.CutoutViewIndicator;
import com.fuzz.indicator.CutoutViewLayoutParams;
import com.fuzz.indicator.cell.CutoutCell;
import com.fuzz.indicator.cell.TypicalCutoutCell;
import com.fuzz.indicator.proxy.IndicatorOffsetEvent;
import com.mellatra.android.R;

/**
 * A cutout cell generator for the text that is above the feature images in the Home section. It shows the title and
 * subheader of each promotion, handles translation effects and rebuilds the cells once the data asynchronously arrives.
 */
public class SlidingTextCellGenerator implements CutoutCellGenerator {
	/**
	 * Non-null while the promotion load runs, and cleared once it delivers.
	 */
	public AsyncQuery<BasicReader> query;
	/**
	 * Title and subheader rows indexed by position, or null until the load delivers.
	 */
	public DataAccessor textSource;

	@Override
	public CutoutCell createCellFor(ViewGroup parent, int viewType) {
		CutoutViewIndicator indicatorView = (CutoutViewIndicator) parent;
		indicatorView.generateDefaultLayoutParams();

		Context context = parent.getContext();

		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.cell_home_promotion_header, indicatorView, false);
		TextView headerText = view.findViewById(R.id.home_header);
		TextView subheadingText = view.findViewById(R.id.home_subheading);

		Uri contentUri =
				DataContentProvider.fromName(context, PromotionProvider.class).buildUpon().fragment("list").build();
		// start one asynchronous load of the promotion texts unless they are loading or loaded
		if (this.query == null && this.textSource == null) {
			this.query = new AsyncQuery<>(context, contentUri);
			this.query.query(result -> {
				// A null result leaves query set, so no later cell starts another load.
				if (result != null) {
					JSONBuilder builder = new JSONBuilder();
					builder.startArray("internal");
					// The reader is rewound so iteration always starts from the first row.
					result.reset();
					while (result.moveToNext()) {
						builder.startObjectInArray();
						builder.put("title", result.get("title"));
						builder.put("subheader", result.get("subheader"));
						builder.endObjectInArray();
					}
					builder.endArray();

					this.textSource = builder.accessor();
					// This narrows to the "internal" array so getItemAt indexes promotions
					// directly.
					this.textSource = this.textSource.getReader("internal");
					CursorUtilEx.closeQuietly(result.toCursor());
					// Cleared only after textSource is set, so later cells skip the load.
					this.query = null;

					// update the view now that the content has arrived
					indicatorView.rebuildChildViews();
				}
			});
		}

		// now that everything is set up, update the header if we can
		headerText.setText(getTextFor(context, viewType, "title"));
		// viewType serves as the item position, and both texts are empty until the data arrives.
		subheadingText.setText(getTextFor(context, viewType, "subheader"));

		// after adjusting the header text, we can return the cell
		return new SlidingGroupCell(view);
	}

	/**
	 * Gets the text of a property of the loaded item at a position. If not found, then it returns empty text, so a
	 * recycled cell does not keep showing old text.
	 *
	 * @param context  The context.
	 * @param position The position.
	 * @param property The property name.
	 */
	public Spannable getTextFor(Context context, int position, String property) {
		String text = null;
		if (textSource != null) {
			DataAccessor accessor = textSource.getItemAt(position);
			text = accessor != null ? accessor.getAsString(property) : null;
		}

		return new SpannableString(text == null ? "" : text);
	}

	@Override
	public void onBindChild(View childView, CutoutViewLayoutParams layoutParams, View view) {
		childView.setBackgroundResource(layoutParams.cellBackgroundId);
		// slide these in at the start
		layoutParams.gravity = Gravity.START;

		CutoutCell cell = layoutParams.getCutoutCell();

		ViewParent parent = childView.getParent();
		// The parent's size is recorded only for SlidingGroupCell, which uses it as its slide
		// distance.
		if (parent instanceof ViewGroup && cell instanceof SlidingGroupCell) {
			SlidingGroupCell slidingCell = (SlidingGroupCell) cell;
			slidingCell.setParentWidth(((ViewGroup) parent).getWidth());
			slidingCell.setParentHeight(((ViewGroup) parent).getHeight());
		}
	}

	/**
	 * This type of cell just slides the containing text out and fades it out at the same time.
	 */
	public static class SlidingGroupCell extends TypicalCutoutCell<ViewGroup> {
		/**
		 * Stays 0 until onBindChild records the parent's size.
		 */
		public int parentWidth;
		public int parentHeight;

		public SlidingGroupCell(ViewGroup cellToContain) {
			super(cellToContain);
		}

		/**
		 * Slides the content by an amplified fraction of the parent size and fades it out.
		 *
		 * @param offsetEvent The typical offset event.
		 */
		@Override
		public void offsetContentBy(IndicatorOffsetEvent offsetEvent) {
			// The fraction is negated and amplified: 0.5 moves the text 0.8 of the size in the
			// opposite direction.
			float fraction = -offsetEvent.fraction * 1.6f;

			if (offsetEvent.orientation == LinearLayout.HORIZONTAL) {
				// A size of 0, because it is unset or not laid out yet, falls back to the cell's
				// own size.
				int width = parentWidth > 0 ? parentWidth : itemView.getWidth();
				itemView.setTranslationX(fraction * width);
			} else {
				int height = parentHeight > 0 ? parentHeight : itemView.getHeight();
				itemView.setTranslationY(fraction * height);
			}

			// fade out too
			float alpha = 1 - Math.abs(offsetEvent.fraction);
			// A fraction of 0.5 gives alpha 0.5, and any |fraction| of 1 or more clamps alpha to
			// 0.
			itemView.setAlpha(Math.max(0f, alpha));
		}

		/**
		 * Assign the parent view's width, used instead of the cell's own width when positive.
		 *
		 * @param parentWidth The width of the indicator view.
		 */
		public void setParentWidth(int parentWidth) {
			this.parentWidth = parentWidth;
		}

		/**
		 * Assign the parent view's height
		 *
		 * @param parentHeight The height.
		 */
		public void setParentHeight(int parentHeight) {
			this.parentHeight = parentHeight;
		}
	}
}
