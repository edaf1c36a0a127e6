/*
 * Creates image cells for a cutout indicator and tags the first four positions with image
 * endpoints in their framing layout params. Each cell center-crops its image and loads it from a
 * host URL built from a string resource plus the endpoint. When there is no endpoint, it falls
 * back to the inherited drawable logic. Each cell also fades out as its indicator offset grows.
 */
package com.mellatra.android.about;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.priviza.android.common.bindings.ImageChoiceBinder;
import com.fuzz.indicator.CutoutImageCell;
import com.fuzz.indicator.CutoutViewIndicator;
import com.fuzz.indicator.CutoutViewLayoutParams;
import com.fuzz.indicator.ImageCellGenerator;
import com.fuzz.indicator.cell.CutoutCell;
import com.fuzz.indicator.proxy.IndicatorOffsetEvent;

public class UrlCellGenerator extends ImageCellGenerator {
    public final String[] endpoints = {
            "/about_social_hero.jpg", // Social
            "/about_our_story_hero.jpg", // Our Story
            "/about_sfsg_hero.jpg", // Shake For Someone Good
            "/about_shack_cam_hero.jpg", // Shack Cam
    };

    @Override
    public CutoutCell createCellFor(final ViewGroup parent, final int position) {
        CutoutCell cell = super.createCellFor(parent, position);
        ViewGroup.LayoutParams params = cell.getItemView().getLayoutParams();
        if (params instanceof FramingViewLayoutParams) {
            // Positions past the array, 4 and up, get no endpoint and so use the inherited
            // drawable.
            if (position < endpoints.length) {
                ((FramingViewLayoutParams) params).endpoint = endpoints[position];
            }
        }

        return cell;
    }

    @Override
    public CutoutCell createCellForExisting(ImageView view) {
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new SelfOccludingCutoutImageCell(view);
    }

    /**
     * Image cell which fades out as it is offset and loads its image
     * from the endpoint in its layout params.
     */
    public static class SelfOccludingCutoutImageCell extends CutoutImageCell {
        final public String baseUri;

        public SelfOccludingCutoutImageCell(ImageView imageView) {
            super(imageView);
            // Example: the endpoint /about_social_hero.jpg is loaded from this base with that path
            // appended.
            baseUri = imageView.getContext().getString(com.mellatra.android.R.string.host_images) + "/about_images";
        }

        @Override
        public void offsetContentBy(IndicatorOffsetEvent event) {
            CutoutViewIndicator vi = (CutoutViewIndicator) itemView.getParent();

            // Alpha is 1 minus the absolute offset fraction, floored at 0. A fraction of 0.25 or
            // -0.25 gives 0.75, and 1 or beyond gives 0.
            itemView.setAlpha(Math.max(0.0f, 1.0f - Math.abs(event.fraction)));
        }

        @Override
        public void updateDrawable(final CutoutViewLayoutParams lp) {
            if (lp instanceof FramingViewLayoutParams) {
                String endpoint = ((FramingViewLayoutParams) lp).endpoint;
                if (null != endpoint) {

                    ImageChoiceBinder.loadImageInto(itemView,
                            baseUri + endpoint);

                    // Returning here skips the superclass drawable, so the two image sources never
                    // both apply.
                    return;
                }
            }
            super.updateDrawable(lp);
        }
    }


}
