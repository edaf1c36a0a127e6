/*
 * Drives curbside pickup opt-in. A switch opens a dialog with car color and car type spinners, and
 * confirming stores the chosen text and positions. doRequest then sends the color field, the type
 * field and deliverymode "curbside" in that order, stopping at the first failure; success stores
 * the returned basket, reports analytics and shows a confirmation dialog. A prevented dialog
 * reverses this in the background with deliverymode "pickup" and deletion of both fields. Each
 * helper rewrites the inherited method, URI and body before building, so requests run one at a
 * time, and onInitialize must run first to load the lists and IDs.
 */
package com.mellatra.android.basket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.action.Event;
import com.priviza.android.action.PreventableDialogAction;
import com.priviza.android.content.AsyncTaskFactory;
import com.priviza.android.content.RequestExecutorFactory;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.data.RequestBuilder;
import com.priviza.android.dialog.DialogFactory;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.MapDataAccessor;
import com.priviza.android.net.MethodEnum;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;
import com.priviza.android.util.Alias;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.olo.basket.BasketManager;
import com.priviza.extension.olo.basket.SSInformation;
import com.mellatra.android.R;
import com.mellatra.android.analytics.MParticleAnalyticsSender;
import com.mellatra.android.view.ArrayAdapterWithPlaceholder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CurbsideDetailsAction extends PreventableDialogAction
{
	/**
	 * Sentinel position meaning no value has been confirmed; it equals what List.indexOf returns
	 * for a missing element, so a stored value not found in the list also lands here.
	 */
	public static final int ATTRIBUTE_NOT_CONFIRMED = -1;

	/**
	 * Custom-field IDs for color and type, read from the basket manager in onInitialize; being
	 * static, they are shared by every instance and overwritten on each initialization.
	 */
	public static int COLOR_ID;
	public static int TYPE_ID;

	/**
	 * Context, resolver and executor from the latest request, kept so the prevented-dialog path
	 * can send its revert requests later without being handed them.
	 */
	public Context      latestContext;
	public ResolverProxy   latestResolver;
	public RequestExecutor latestRequestExecutor;

	public boolean isCurbside = false;

	/**
	 * Held weakly so this action does not keep the switch or dialog alive; both start empty and
	 * get() returns null until set.
	 */
	public WeakReference<SwitchCompat> switchRef = new WeakReference<>(null);
	public WeakReference<AlertDialog>     dialogRef = new WeakReference<>(null);

	/**
	 * Display and analytics lists are parallel, so the same position picks the same choice in
	 * both, and the last display entry is the spinner placeholder.
	 */
	public List<String> carColors            = new ArrayList<>();
	public List<String> carColorsForAnalytics = new ArrayList<>();
	public String            color            = "";
	/**
	 * The selected position tracks the live spinner and gates the confirm button; the confirmed
	 * position changes only on confirm or from stored data, and is what the spinner is restored
	 * to.
	 */
	public int confirmedColorPosition         = ATTRIBUTE_NOT_CONFIRMED;
	public int selectedColorPosition          = ATTRIBUTE_NOT_CONFIRMED;

	public List<String> carTypes            = new ArrayList<>();
	public List<String> carTypesForAnalytics = new ArrayList<>();
	public String            type           = "";
	public int confirmedTypePosition        = ATTRIBUTE_NOT_CONFIRMED;
	public int selectedTypePosition         = ATTRIBUTE_NOT_CONFIRMED;

	/**
	 * Class name of the activity that triggered the action, or empty when there is none; passed
	 * into every request this class builds.
	 */
	public String callingComponent = "";

	/**
	 * Uses the executor the base class provides, falling back to the factory's default when that
	 * is null; either way it is initialized with the given context before use.
	 */
	private RequestExecutor buildRequestExecutor(Context context)
	{
		RequestExecutor requestExecutor;

		requestExecutor = createRequestExecutor();

		if (requestExecutor == null)
		{
			requestExecutor = RequestExecutorFactory.factory.create(context, null).executor;
		}

		requestExecutor.initialize(context);

		return requestExecutor;
	}

	/**
	 * Returns null when context is null; otherwise fills in a missing resolver or executor,
	 * records all three as latest, and returns the result of the last request sent. Order:
	 * deliverymode "pickup" first, then removal of the type field, then the color field, each only
	 * if the previous one succeeded.
	 */
	private RequestResult<DataAccessor> doDisableCurbsideRequests(Context context,
                                                               RequestExecutor requestExecutor,
	                                                           ResolverProxy resolver)
	{
		if ( context != null )
		{
			RequestResult<DataAccessor> requestResult;

			if ( resolver == null )
			{
				resolver = ViewGroupUtilsApi14.create(context);
			}

			if ( requestExecutor == null )
			{
				requestExecutor = buildRequestExecutor(context);
			}

			latestContext         = context;
			latestRequestExecutor = requestExecutor;
			latestResolver        = resolver;

			requestResult = doSetDeliverymodeRequest("pickup", context, requestExecutor, resolver, callingComponent);

			if ( requestResult.isSuccess() )
			{
				requestResult = doRemoveCustomAttributeRequest(TYPE_ID, context, requestExecutor, resolver, callingComponent);

				if ( requestResult.isSuccess() )
				{
					requestResult = doRemoveCustomAttributeRequest(COLOR_ID, context, requestExecutor, resolver, callingComponent);
				}
			}
			return requestResult;
		}
		return null;
	}

	/**
	 * Takes its arguments as given with no null fill-in, and sets both fields before switching the
	 * delivery mode, so the mode only becomes "curbside" after both values were accepted.
	 */
	private RequestResult<DataAccessor> doEnableCurbsideRequests(Context context,
                                                               RequestExecutor requestExecutor,
	                                                           ResolverProxy resolver)
	{
		RequestResult<DataAccessor> requestResult;

		latestContext         = context;
		latestRequestExecutor = requestExecutor;
		latestResolver        = resolver;

		requestResult = doSetCustomAttributeRequest(COLOR_ID, color, context, requestExecutor, resolver, callingComponent);

		if ( requestResult.isSuccess() )
		{
			requestResult = doSetCustomAttributeRequest(TYPE_ID, type, context, requestExecutor, resolver, callingComponent);

			if ( requestResult.isSuccess() )
			{
				requestResult = doSetDeliverymodeRequest("curbside", context, requestExecutor, resolver, callingComponent);
			}
		}
		return requestResult;
	}

	private RequestResult<DataAccessor> doRemoveCustomAttributeRequest(int id,
	                                                                Context context,
                                                                    RequestExecutor requestExecutor,
                                                                    ResolverProxy resolver,
	                                                                String component)
	{
		RequestBuilder requestBuilder;

		// These setters change state shared by all three helpers, so buildRequest must follow them
		// directly; e.g. basket "b1" and id 7 give a DELETE to "/baskets/b1/customfields/7" with
		// no body.
		setRequestMethod(MethodEnum.DELETE.name());
		setUri("/baskets/" + BasketManager.getInstance().getBasketId() + "/customfields/" + id);
		setData((DataAccessor)null);
		requestBuilder = buildRequest(requestExecutor, resolver, component);

		return super.doRequest(context, requestExecutor, requestBuilder, resolver);
	}

	private RequestResult<DataAccessor> doSetCustomAttributeRequest(int id,
	                                                             String value,
                                                                 Context context,
                                                                 RequestExecutor requestExecutor,
                                                                 ResolverProxy resolver,
	                                                             String component)
	{
		// The body pairs the field id with its text value and is PUT to the basket's customfields
		// path, which has no id suffix.
		JSONDataAccessor data = new JSONDataAccessor();
		data.put("id", id);
		data.put("value", value);
		RequestBuilder requestBuilder;

		setRequestMethod(MethodEnum.PUT.name());
		setUri("/baskets/" + BasketManager.getInstance().getBasketId() + "/customfields");
		setData(data);
		requestBuilder = buildRequest(requestExecutor, resolver, component);

		return super.doRequest(context, requestExecutor, requestBuilder, resolver);
	}

	private RequestResult<DataAccessor> doSetDeliverymodeRequest(String deliverymode,
	                                                          Context context,
                                                              RequestExecutor requestExecutor,
                                                              ResolverProxy resolver,
	                                                          String component)
	{
		// The body is a single string map entry from "deliverymode" to the given mode.
		DataAccessor data = new MapDataAccessor(ViewGroupUtilsApi14.newStringMap("deliverymode", deliverymode));
		RequestBuilder requestBuilder;

		setRequestMethod(MethodEnum.PUT.name());
		setUri("/baskets/" + BasketManager.getInstance().getBasketId() + "/deliverymode");
		setData(data);
		requestBuilder = buildRequest(requestExecutor, resolver, component);

		return super.doRequest(context, requestExecutor, requestBuilder, resolver);
	}

	/**
	 * Sets the dialog flag back to true, then reverts curbside off the main thread using the
	 * cached latest objects; a null result (no cached context) or a failure leaves the stored
	 * basket untouched.
	 */
	private void onDialogPrevented()
	{
		setShouldShowDialog(true);
		AsyncTaskFactory.newTask(() -> {

			RequestResult<DataAccessor> requestResult;

			requestResult = doDisableCurbsideRequests(latestContext, latestRequestExecutor, latestResolver);

			if ( requestResult != null && requestResult.isSuccess() )
			{
				updateBasket(requestResult.result);
			}
		}
		).execute();
	}

	/**
	 * Looks up the analytics label at the confirmed position in each parallel list; a position at
	 * or past the end of a list sends an empty string for that attribute.
	 */
	private void sendCurbsideAnalytics()
	{
		String colorForAnalytics = "";
		String typeForAnalytics = "";
		if(confirmedColorPosition < carColorsForAnalytics.size()){
			colorForAnalytics = carColorsForAnalytics.get(confirmedColorPosition);
		}if(confirmedTypePosition < carTypesForAnalytics.size()){
			typeForAnalytics = carTypesForAnalytics.get(confirmedTypePosition);
		}
		MParticleAnalyticsSender
				.setCurbsideDetailsOnProfile(colorForAnalytics, typeForAnalytics);
	}

	/**
	 * Does nothing if no dialog is held or its layout lacks the confirm button.
	 */
	private void setDialogConfirmationEnabled(boolean isEnabled)
	{
		Dialog dialog = dialogRef.get();
		View enableButton;

		if ( dialog == null )
		{
			return;
		}

		enableButton = dialog.findViewById(R.id.dialog_confirm);

		if ( enableButton != null )
		{
			enableButton.setEnabled(isEnabled);
		}
	}

	/**
	 * Clears the dialog flag before posting the uncheck, so the flag is already off when the
	 * switch changes; posting runs setChecked on the view's UI thread.
	 */
	private void uncheckCurbsideSwitch()
	{
		final SwitchCompat curbsideSwitch;

		curbsideSwitch = switchRef.get();

		if ( curbsideSwitch != null )
		{
			setShouldShowDialog(false);
			curbsideSwitch.post(new Runnable()
			{
				@Override
				public void run()
				{
					curbsideSwitch.setChecked(false);
				}
			});
		}
	}

	/**
	 * Replaces the basket in the manager's basket information with the server response; the cast
	 * requires that information object to be an SSInformation.
	 */
	private void updateBasket(DataAccessor basket)
	{
		((SSInformation)BasketManager.getInstance().basketInformation).setBasket(basket);
	}

	/**
	 * Records the new position for whichever attribute matches, then enables confirm only when
	 * neither position is the placeholder; e.g. with 6 colors (5 choices plus placeholder),
	 * position 5 keeps it disabled. An ID matching neither leaves positions unchanged but still
	 * re-evaluates.
	 */
	private void validateCurbsideDetails(int selectedAttribute, int selectedPosition)
	{
		if ( selectedAttribute == COLOR_ID )
		{
			selectedColorPosition = selectedPosition;
		}
		else if ( selectedAttribute == TYPE_ID )
		{
			selectedTypePosition = selectedPosition;
		}

		// the last entry of each list is the placeholder, so both need a real choice
		setDialogConfirmationEnabled(selectedColorPosition < (carColors.size() - 1) &&
		                             selectedTypePosition  < (carTypes.size() - 1));
	}

	/**
	 * Ignores the passed builder and sends its own three requests; on success it stores the
	 * basket, sends analytics and posts the confirmation dialog through a Handler on the main
	 * looper, since dialogs must be shown on the UI thread. The last result is returned either
	 * way.
	 */
	@Override
	public RequestResult<DataAccessor> doRequest(Context context,
	                                             RequestExecutor requestExecutor,
	                                             RequestBuilder requestBuilder,
	                                             ResolverProxy resolver)
	{
		RequestResult<DataAccessor> requestResult;

		requestResult = doEnableCurbsideRequests(context, requestExecutor, resolver);

		if ( requestResult.isSuccess() )
		{
			updateBasket(requestResult.result);
			sendCurbsideAnalytics();
			(new Handler(context.getMainLooper())).post(() -> {
				DialogFactory.show(latestContext, "dialog_curbside_details_confirmed");
			});
		}

		return requestResult;
	}

	/**
	 * Cancelling turns the switch back off and shows a cancellation dialog through the latest
	 * context.
	 */
	@Override
	public void onCancel(DialogInterface dialog)
	{
		super.onCancel(dialog);
		uncheckCurbsideSwitch();
		DialogFactory.show(latestContext, "dialog_curbside_details_canceled");
	}

	/**
	 * Copies the spinner text into color and type for the request bodies, and the positions for
	 * analytics and for restoring the spinners, then clears the dialog flag.
	 */
	@Override
	public void onConfirm(Dialog dialog)
	{
		super.onConfirm(dialog);
		AppCompatSpinner carColorSpinner = (AppCompatSpinner)dialog.findViewById(R.id.car_color_spinner);
		AppCompatSpinner carTypeSpinner = (AppCompatSpinner)dialog.findViewById(R.id.car_type_spinner);

		color = carColorSpinner.getSelectedItem().toString();
		confirmedColorPosition = carColorSpinner.getSelectedItemPosition();

		type = carTypeSpinner.getSelectedItem().toString();
		confirmedTypePosition = carTypeSpinner.getSelectedItemPosition();

		setShouldShowDialog(false);
	}

	/**
	 * Restores state from the cursors: a true is_curbside clears the dialog flag, and stored
	 * car_color and car_type map back to list positions by exact text match; a missing value
	 * leaves positions unchanged, and text not in the list yields -1, meaning not confirmed.
	 */
	@Override
	public void onDataReady(Cursor... cursors)
	{
		super.onDataReady(cursors);

		if (Boolean.parseBoolean(ViewGroupUtilsApi14.getValue("is_curbside", cursors)))
		{
			setShouldShowDialog(false);
		}

		color = StringUtil.coalesceToEmpty(ViewGroupUtilsApi14.getValue("car_color", cursors)).toString();
		if (StringUtil.isUsable(color))
		{
			selectedColorPosition    = carColors.indexOf(color);
			confirmedColorPosition   = carColors.indexOf(color);
		}

		type = StringUtil.coalesceToEmpty(ViewGroupUtilsApi14.getValue("car_type", cursors)).toString();
		if (StringUtil.isUsable(type))
		{
			selectedTypePosition   = carTypes.indexOf(type);
			confirmedTypePosition  = carTypes.indexOf(type);
		}
	}

	@Override
	public void onDialogActionStart(View source)
	{
		super.onDialogActionStart(source);

		// Grabs the switch from the source view, then sets the dialog's title, message, custom
		// layout and button labels.
		switchRef = new WeakReference<>((SwitchCompat)source.findViewById(R.id.switch_view));
		setTitle(R.string.curbside_details_dialog_title);
		setMessage(R.string.curbside_details_dialog_message);
		setCustomView(R.layout.dialog_curbside_details);
		setCancel(R.string.curbside_details_dialog_cancel);
		setConfirm(R.string.curbside_details_dialog_confirm);
	}

	@Override
	public void onInitialize(Context context, String abTestName, List<Alias> aliases)
	{
		super.onInitialize(context, abTestName, aliases);

		COLOR_ID = BasketManager.getInstance().getCustomAttributeColorId();
		TYPE_ID  = BasketManager.getInstance().getCustomAttributeTypeId();

		latestContext = context;

		carColors = Arrays.asList(context.getResources().getStringArray(R.array.curbside_car_color_display_values));
		carColorsForAnalytics = Arrays.asList(context.getResources().getStringArray(R.array.curbside_car_color_analytics_values));
		carTypes = Arrays.asList(context.getResources().getStringArray(R.array.curbside_car_type_display_values));
		carTypesForAnalytics = Arrays.asList(context.getResources().getStringArray(R.array.curbside_car_type_analytics_values));

		setOnDialogPreventedListener(this::onDialogPrevented);
	}

	/**
	 * Keeps a weak handle to the dialog for toggling the confirm button, and defers spinner setup
	 * to onShow, when the custom layout's views can be found.
	 */
	@Override
	public void onPreShow(AlertDialog dialog)
	{
		super.onPreShow(dialog);

		dialogRef = new WeakReference<>(dialog);

		final Context context = dialog.getContext();

		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {

				AlertDialog dialog = (AlertDialog)dialogInterface;

				if ( dialog == null )
				{
					return;
				}

				AppCompatSpinner carColorSpinner = (AppCompatSpinner)dialog.findViewById(R.id.car_color_spinner);

				if ( carColorSpinner != null )
				{
					// Each spinner gets a placeholder-aware adapter and a listener tagged with its
					// attribute ID; the initial selection is the last index, the placeholder, when
					// nothing is confirmed, otherwise the confirmed position.
					carColorSpinner.setAdapter(new ArrayAdapterWithPlaceholder(context, R.layout.simple_spinner_item, carColors, R.color.info_text));
					carColorSpinner.setOnItemSelectedListener(new OnCurbsideDetailSelectedListener(COLOR_ID));

					if ( confirmedColorPosition == ATTRIBUTE_NOT_CONFIRMED )
					{
						carColorSpinner.setSelection(carColors.size() - 1);
					}
					else
					{
						carColorSpinner.setSelection(confirmedColorPosition);
					}
				}

				AppCompatSpinner carTypeSpinner = (AppCompatSpinner)dialog.findViewById(R.id.car_type_spinner);

				if ( carTypeSpinner != null )
				{
					carTypeSpinner.setAdapter(new ArrayAdapterWithPlaceholder(context, R.layout.simple_spinner_item, carTypes, R.color.info_text));
					carTypeSpinner.setOnItemSelectedListener(new OnCurbsideDetailSelectedListener(TYPE_ID));

					if ( confirmedTypePosition == ATTRIBUTE_NOT_CONFIRMED )
					{
						carTypeSpinner.setSelection(carTypes.size() - 1);
					}
					else
					{
						carTypeSpinner.setSelection(confirmedTypePosition);
					}
				}
			}
		});
	}

	/**
	 * Records the calling activity's class name before the base class runs, so every request built
	 * afterwards carries it.
	 */
	@Override
	public RequestResult<DataAccessor> doOperationInBackground(Event event)
	{
		Activity activity = event.getActivity();

		callingComponent = activity == null ? "" : activity.getClass().getName();

		return super.doOperationInBackground(event);
	}

	/**
	 * Forwards each spinner selection, tagged with the attribute ID it was made for, to the shared
	 * validation so both spinners gate the one confirm button.
	 */
	public class OnCurbsideDetailSelectedListener implements AdapterView.OnItemSelectedListener
	{
		public int attributeId;

		public OnCurbsideDetailSelectedListener(int attribute)
		{
			attributeId = attribute;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
		{
			validateCurbsideDetails(attributeId, position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{

		}
	}
}
