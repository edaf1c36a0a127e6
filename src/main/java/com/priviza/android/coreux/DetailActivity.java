/*
 * Shows one item's detail screen, identified by a content Uri, a spec name and an id passed as
 * intent extras by the createIntent builders. onCreate takes one of two paths. When the requested
 * fragment class is DetailFragment and a "defaults" bundle is present, it inflates and binds the
 * spec's detail layout directly and drives loading through a DetailDelegate. Otherwise it hosts
 * the requested DetailFragment subclass in R.id.fragment_container. Back presses, activity results
 * and reloads are routed to whichever path is active, and setTheme swaps in a theme named by the
 * requested style.
 */
package com.priviza.android.coreux;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.R;
import com.priviza.android.app.DetailFragment;
import com.priviza.android.bind.BindPassResult;
import com.priviza.android.bind.Layout;
import com.priviza.android.content.DetailDelegate;
import com.priviza.android.content.Reloadable;
import com.priviza.android.parse.Specs;
import com.priviza.android.util.PublishFieldUtil;

import java.util.List;

public class DetailActivity
	extends AppCompatActivity
	implements Reloadable
{
	/**
	 * Extra key carrying the fragment Class, stored as a Serializable.
	 */
	public static final String ARG_CLS = "@cls";

	/**
	 * Derives the spec name from the Uri authority and always requests the base DetailFragment.
	 */
	public static Intent createIntent(@NonNull Context context,
		@NonNull Uri uri,
		@NonNull String id)
	{
		Intent intent = new Intent(context, DetailActivity.class);

		// The spec name is the last segment of a dotted authority
		String specName = uri.getAuthority();
		// For example, authority "a.b.orders" gives "orders"; an authority with no dot, or whose
		// first dot is at index 0, gives a null spec name.
		if (specName != null && specName.indexOf('.') > 0) {
			String[] parts = specName.split("\\.");

			specName = parts[parts.length - 1];
		} else {
			specName = null;
		}

		intent.putExtra("com.priviza.id", id);
		intent.putExtra("com.priviza.uri", uri);
		intent.putExtra("com.priviza.spec_name", specName);
		intent.putExtra(ARG_CLS, DetailFragment.class);

		return intent;
	}
	public static Intent createIntent(@NonNull Context context,
		@NonNull Uri uri,
		@NonNull Class<? extends DetailFragment> cls,
		@NonNull String specName,
		@NonNull String id)
	{
		Intent intent = new Intent(context, DetailActivity.class);

		intent.putExtra("com.priviza.id", id);
		intent.putExtra("com.priviza.uri", uri);
		intent.putExtra("com.priviza.spec_name", specName);
		intent.putExtra(ARG_CLS, cls);

		return intent;
	}

	@Nullable
	public DetailDelegate delegate;

	@Override
	public void onActivityResult(int requestCode,
		int resultCode,
		Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Any result, whatever its codes, reloads the delegate and the fragments.
		this.reload();
	}

	@Override
	public void onBackPressed() {
		// Back handling falls through three stages: the hosted DetailFragment, then the delegate's
		// replacement back action with the fragment's published fields as arguments, then the
		// default behaviour.
		FragmentManager fm = this.getSupportFragmentManager();
		Fragment fragment = fm.findFragmentById(R.id.fragment_container);
		boolean handled = false;

		if (fragment instanceof DetailFragment) {
			DetailFragment detail = (DetailFragment) fragment;

			if (detail.onBackPressed(this)) {
				handled = true;
			}
		}
		// The delegate exists only on the inline-layout path of onCreate.
		if (!handled && this.delegate != null) {
			Bundle args = PublishFieldUtil.getBundle(this, fragment);

			if (!handled) {
				handled = ViewGroupUtilsApi14.invokeReplacementBackAction(this,
					fragment,
					this.delegate,
					args);
			}
		}

		if (!handled) {
			super.onBackPressed();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_detail);

		String id = this.getIntent().getStringExtra("com.priviza.id");
		Uri uri = this.getIntent().getParcelableExtra("com.priviza.uri");
		String specName = this.getIntent().getStringExtra("com.priviza.spec_name");
		// The class extra may name any DetailFragment subclass; only the base class, together with
		// a defaults bundle, takes the inline path.
		Class cls = (Class) this.getIntent().getSerializableExtra(ARG_CLS);

		Bundle defaults = this.getIntent().getBundleExtra("defaults");
		boolean isDefaultCls = DetailFragment.class.equals(cls);

		if (isDefaultCls && defaults != null) {
			ViewGroup container = this.findViewById(R.id.fragment_container);
			// A missing spec res id extra reads as 0.
			Layout layout = Specs.loadIfNecessary(this,
				specName,
				this.getIntent().getIntExtra("com.priviza.spec_res_id", 0)).getDetailPage().getLayout();
			LayoutInflater inflater = this.getLayoutInflater();

			inflater.inflate(layout.getId(), container);

			BindPassResult pass = layout.bind(container, this.getIntent().getExtras(), this);

			layout.setTransitionNames(container, defaults);
			layout.sendScreenView(this);

			// The delegate is given its layout, container and arguments before loadContent starts
			// loading.
			this.delegate = new DetailDelegate(uri);
			this.delegate.initialize(this, this.getSupportLoaderManager());
			this.delegate.setLayout(layout, container, this);
			this.delegate.setArguments(this.getIntent().getExtras());
			this.delegate.loadContent();
			ViewGroupUtilsApi14.bindActivityTriggers(this.delegate, pass, this.getIntent().getExtras());

			Toolbar toolbar = this.findViewById(R.id.toolbar);

			if (toolbar != null) {
				this.setSupportActionBar(toolbar);
			}
		} else {
			FragmentManager fm = this.getSupportFragmentManager();
			DetailFragment fragment = (DetailFragment) fm.findFragmentById(R.id.fragment_container);
			// On recreation the fragment manager restores the existing fragment, so a new one is
			// added only when none is found; commitNow adds it synchronously.
			if (fragment == null) {
				fragment = DetailFragment.newInstance(cls, uri, specName, id);
				// All intent extras are merged into the fragment's arguments on top of those
				// newInstance set.
				fragment.getArguments().putAll(this.getIntent().getExtras());
				FragmentTransaction ft = fm.beginTransaction();

				ft.add(R.id.fragment_container, fragment, "detail");
				ft.commitNow();
			}
		}
	}

	@Override
	public void reload() {
		if (this.delegate != null) {
			this.delegate.reload();
		}

		FragmentManager fm = this.getSupportFragmentManager();
		List<Fragment> fragments = fm.getFragments();

		if (fragments != null) {
			for (Fragment f : fragments) {
				if (f instanceof Reloadable && f.isAdded()) {
					((Reloadable) f).reload();
				}
			}
		}
	}

	@Override
	public void setTheme(@StyleRes int resid) {
		Resources.Theme theme = this.getTheme();
		TypedArray ta = theme.obtainStyledAttributes(resid, R.styleable.Activity);

		int themeResId = ta.getResourceId(R.styleable.Activity_detailActivityTheme, resid);
		ta.recycle();

		super.setTheme(themeResId);
	}
}
