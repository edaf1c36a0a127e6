package com.priviza.android.coreux;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.action.StartActivityAction;
import com.priviza.android.util.Alias;

import java.util.List;

public class PageAction extends StartActivityAction {

	@Override
	public void doInitialize(@NonNull final Context context, final String data, final List<Alias> aliases) {
		super.doInitialize(context, "activity://" + PageActivity.class.getName(), aliases);
		final Uri uri = Uri.parse(data);
		final String authority = uri.getAuthority();
		// With no fragment in the data the page name extra is null, so PageActivity loads by spec
		// resource id.
		final String fragment = uri.getFragment();
		final int resId = ViewGroupUtilsApi14.resolveResource(context, "@xml/" + authority);
		intent.putExtra("com.priviza.spec_res_id", resId);
		intent.putExtra("com.priviza.page_name", fragment);
	}

	@Override
	public void onCreate(@NonNull final Bundle args) {
		super.onCreate(args);
		intent.putExtra("circuitry.request.executor", args.getString("circuitry.request.executor"));
	}

}
