/*
 * Adapts a staged basket product for analytics reporting. It exposes the product id, metadata
 * looked up in the loaded full product, and a comma-joined list of selected option names. Those
 * names are gathered from the all-options and preliminary-options accessors through one shared
 * ConcatenatingFilter. Option names come back empty until a resolver is set, so
 * setResolverSynchronously must run first; it also loads the full product on the caller's thread
 * when none is held.
 */
package com.mellatra.android.analytics;

import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.ResolverProxy;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.olo.basket.StagedProduct;
import com.mellatra.android.util.CollatingFilter;

public class AnalyticsProduct extends StagedProduct
{
////////////// STATIC CLASSES ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    public static class ConcatenatingFilter extends CollatingFilter
    {
        public final StringBuilder output;

        public ConcatenatingFilter( String propertyName, StringBuilder output )
        {
            super( propertyName );
            this.output = output;
        }

        ///////////// IMPLEMENTS CollatingFilter /////////////////////////////

        @Override public void append( String value )
        {
            if( StringUtil.isUsable( value ) )
            {
                // The separator depends on the builder's length, so for Cheese then Bacon the
                // first goes in bare and the second gets a comma, giving Cheese,Bacon; a builder
                // passed in already non-empty gives the first value a leading comma.
                if( output.length() > 0 )
                    output.append( ',' );

                output.append( value );
            }
        }
    }

////////////// CONSTRUCTION ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    public AnalyticsProduct( String productId )
    {
        super( productId );
    }

////////////// EXTENDS StagedProduct ///////////////////////////////////////////////////////////////////////////////////////////////////

    public String getMetadata( String propertyName )
    {
        return ViewGroupUtilsApi14.getValue( propertyName, fullProduct );
    }

    public String getProductId()
    {
        return productId;
    }

    public String getSelectedSize()
    {
        return null;
    }

    public String getSelectedOptionNames()
    {
        StringBuilder output = new StringBuilder();

        if( resolver != null )
        {
            ConcatenatingFilter filter = new ConcatenatingFilter( "name", output );

            // Both accessors feed the same filter and builder, so names from all options come
            // first, then preliminary ones, in one string.
            DataAccessor allOptions = this.allOptions;
            if( allOptions != null )
                allOptions.collect( createSelectedItemFilter() ).forEachItem( filter );

            DataAccessor preliminaryOptions = this.preliminaryOptions;
            if( preliminaryOptions != null )
                preliminaryOptions.collect( createSelectedItemFilter() ).forEachItem( filter );
        }

        return output.toString();
    }

    public boolean hasSelections()
    {
        return !selectedOptionIds.isEmpty();
    }

    /**
     * Sets the resolver and, if the full product isn't loaded yet, loads it on the calling thread.
     * @param objectResolver The given resolver.
     */
    public void setResolverSynchronously( ResolverProxy objectResolver )
    {
        resolver = objectResolver;

        if( fullProduct == null )
        {
            // The task is never executed; getFullProduct is called directly, so this blocks the
            // caller until the cursor is returned.
            ProductRetrievalTask task = new ProductRetrievalTask( this );
            Cursor product = task.product.getFullProduct();
            task.product.setFullProduct( product );
        }
    }

} /////////////////////////////// END CLASS ////////////////////////////////////////////////////////////////////////
