/*
 * Holds a value and display-string pair; setData casts the value to String, so any other type
 * throws ClassCastException.
 */
package com.priviza.android.form;

public class StringAdapter implements DataAdapter
{
	public String value;
	public String display;

	@Override
	public void setData(Object value, String display)
	{
		this.value = (String) value;
		this.display = display;
	}

	@Override
	public Object getTransportString()
	{
		return value;
	}

	@Override
	public String getDisplayString()
	{
		return display;
	}
}
