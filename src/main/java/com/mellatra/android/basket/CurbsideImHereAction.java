/*
 * Marks a curbside order as arrived: the background step targets the SSMA host and PATCHes
 * "/orders/{orderId}" with status "here", adding an Authorization header built from stored token
 * values. On foreground success, unless opened from the expandable view, it hides the end button,
 * records an im_here flag and shows a dialog; from the expandable view the button is hidden only
 * if that flag is already set. Either way the proceed button is disabled and relabeled.
 */
package com.mellatra.android.basket;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.action.AsyncAction;
import com.priviza.android.action.Event;
import com.priviza.android.auth.AuthenticationAwareStorage;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.data.RequestBuilder;
import com.priviza.android.dialog.DialogFactory;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.MapDataAccessor;
import com.priviza.android.net.MethodEnum;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;
import com.priviza.extension.olo.basket.BasketManager;
import com.mellatra.android.R;

public class CurbsideImHereAction extends AsyncAction
{
	/**
	 * Read from the saved bundle in onCreate; picks which foreground branch runs.
	 */
	public boolean fromExpandable;
	public static final String FROM_EXPANDABLE = "from_expandable";

	public CurbsideImHereAction()
	{
		super();
		setRequestMethod(MethodEnum.PATCH.name());
	}


	/**
	 * Get the im here key indicator to see if we need to delete the im here button
	 */
	private long getImHereKey(Event event){
		// Queries the authentication store for the combined key basket_im_here and returns its
		// value as a long, or 0 when no row is found.
		long imHereValue = 0;
		ResolverProxy resolver = ViewGroupUtilsApi14.create(event.getContext());

		String key1 = "basket";
		String key2 = "im_here";
		String key = key1 + "_" + key2;
		String value = null;
		Cursor cursor = resolver.query(resolver.makeUri("authentication/store").buildUpon()
				.appendQueryParameter("key", key)
				.build());
		if(cursor.moveToFirst()){
			value = cursor.getString(cursor.getColumnIndex("value"));
		}

		cursor.close();

		if(value != null) {
			imHereValue = Long.parseLong(value);
		}

		return imHereValue;
	}

	private void setImHereKey(Event event){
		// Writes 1 under im_here in the basket-scoped storage, the two names that getImHereKey
		// joins when reading.
		new AuthenticationAwareStorage(event.getContext(), "basket").putLong("im_here", 1);
	}

	@Override
	public RequestResult<DataAccessor> doRequest(Context context,
	                                             RequestExecutor requestExecutor,
	                                             RequestBuilder requestBuilder,
	                                             ResolverProxy resolver)
	{
		// The header value comes from the authentication/ssma rows and is added just before the
		// base class sends the request.
		requestBuilder.addHeader("Authorization", getSSMAToken(resolver));

		return super.doRequest(context, requestExecutor, requestBuilder, resolver);
	}

	/**
	 * Walks key/value rows (key in column 0, value in column 1), keeping the last access_token and
	 * token_type seen; e.g. "Bearer" and "abc" give "Bearer abc", and with neither present the
	 * result is a single space.
	 */
	private String getSSMAToken(ResolverProxy resolver)
	{
		String accessToken = "";
		String tokenType   = "";

		String accessTokenKey = "access_token";
		String tokenTypeKey   = "token_type";

		Cursor cursor = resolver.query("authentication/ssma");
		cursor.moveToPosition(-1);

		while ( cursor.moveToNext() )
		{
			String key = cursor.getString(0);

			if ( accessTokenKey.equals(key) )
			{
				accessToken = cursor.getString(1);
			}
			else if ( tokenTypeKey.equals(key) )
			{
				tokenType = cursor.getString(1);
			}
		}

		cursor.close();

		return tokenType + " " + accessToken;
	}

	@Override
	public void onCreate(Bundle savedInstandceState){
		super.onCreate(savedInstandceState);
		fromExpandable = savedInstandceState.getBoolean(FROM_EXPANDABLE);
	}

	@Override
	public void onForegroundSuccess(Event event, Cursor cursor)
	{
		if 	(!fromExpandable) {
			if (event.getActivity().findViewById(R.id.end_button) != null) {
				event.getActivity().findViewById(R.id.end_button).setVisibility(View.GONE);
			}
			// Sets the flag only when it reads 0, so later arrivals leave it at 1.
			if (getImHereKey(event) == 0) {
				setImHereKey(event);
			}
			DialogFactory.show(event.getContext(), CurbsideImHereAction.class.getName());
		} else {
			if(getImHereKey(event) > 0) {
				if (event.getActivity().findViewById(R.id.end_button) != null) {
					event.getActivity().findViewById(R.id.end_button).setVisibility(View.GONE);
				}
			}
		}

		//disable the proceed button as well
		if(event.getActivity().findViewById(R.id.proceed) != null){
			TextView button = event.getActivity().findViewById(R.id.proceed);
			button.setEnabled(false);
			button.setText("Confirmed");
			button.setBackgroundColor(ContextCompat.getColor(event.getContext(), R.color.search_grey_text_color));
		}

		super.onForegroundSuccess(event, cursor);
	}

	@Override
	public RequestResult<DataAccessor> doOperationInBackground(Event event)
	{
		// Host, order URI and status body are set on each run, right before the base class builds
		// and sends the PATCH chosen in the constructor.
		setHost(event.getContext().getString(R.string.host_ssma), null);
		setUri("/orders/" + BasketManager.getInstance().getOrderId());
		setData(new MapDataAccessor(ViewGroupUtilsApi14.newStringMap("status", "here")));

		return super.doOperationInBackground(event);
	}
}
