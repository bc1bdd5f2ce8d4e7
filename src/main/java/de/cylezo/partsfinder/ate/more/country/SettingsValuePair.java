/*
 * Holds one row's shown name, stored value and letter-header flag.
 */
package de.cylezo.partsfinder.ate.more.country;

public class SettingsValuePair
{
	public String name;
	public String value;
	public boolean showHeader = false;
	public SettingsValuePair()
	{
		
	}
};
