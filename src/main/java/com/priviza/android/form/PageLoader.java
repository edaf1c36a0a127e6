/*
 * Loads a Page by parsing a resource id with a PageParser, caching it after the first parse and
 * delivering it on every start. A parse failure prints its stack trace and delivers the cached
 * page, null if none. In test mode testOnStartLoading does the same after a 5-second background
 * wait.
 */
package com.priviza.android.form;

import android.content.Context;

import androidx.loader.content.Loader;

import com.priviza.android.content.AsyncTaskFactory;
import com.priviza.android.model.Page;
import com.priviza.android.parse.PageParser;
import com.priviza.android.parse.ParserFactory;

public class PageLoader<T extends Page> extends Loader<T>
{
	public int pageResId;
	public PageParser<T> pageParser;
	public T page;
	public boolean test;

	public PageLoader(Context context, int resId)
	{
		this(context, resId, ParserFactory.newPageParser());
	}

	public PageLoader(Context context, int resId, PageParser<T> pageParser)
	{
		super(context);
		pageResId = resId;
		this.pageParser = pageParser;
	}

	/**
	 * Returns this so it can be chained after the constructor.
	 */
	public PageLoader enableTestMode()
	{
		this.test = true;
		return this;
	}

	@Override
	public void onStartLoading()
	{
		// Parsing happens only while nothing is cached; later starts redeliver the same page.
		if (page == null)
		{
			try
			{
				page = pageParser.parse(getContext(), pageResId);
			}
			catch (Throwable t)
			{
				t.printStackTrace();
			}
		}
		deliverResult(page);
	}

	public void testOnStartLoading()
	{
		// Does nothing unless enableTestMode was called.
		if (test)
		{
			// Delays loading in the background to simulate a slow parse
			AsyncTaskFactory.newTask(
				() ->
				{
					try
					{
						Thread.sleep(5000);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					return null;
				},
				result ->
				{
					if (page == null)
					{
						try
						{
							page = pageParser.parse(getContext(), pageResId);
						}
						catch (Throwable t)
						{
							t.printStackTrace();
						}
					}
					deliverResult(page);
				}
			).execute();
		}
	}
}
