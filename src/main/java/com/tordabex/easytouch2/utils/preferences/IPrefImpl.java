/*
 * Declares a keyed preference store with a getter and setter for each of String, boolean, float,
 * long and int, every getter taking a default, plus removal and key lookup. Being package-private,
 * only this package can name it.
 */
package com.tordabex.easytouch2.utils.preferences;

interface IPrefImpl {
	public String getPrefString(String theKey, String defaultValue);

	public void setPrefString(String theKey, String theValue);

	public boolean getPrefBoolean(String theKey, boolean defaultValue);

	public void setPrefBoolean(String theKey, boolean theValue);

	public float getPrefFloat(String theKey, float defaultValue);

	public void setPrefFloat(String theKey, float theValue);

	public long getPrefLong(String theKey, long defaultValue);

	public void setPrefLong(String theKey, long theValue);

	public int getPrefInt(String theKey, int defaultValue);

	public void setPrefInt(String theKey, int theValue);

	public void removePreference(String theKey);
	
	public boolean hasKey(String theKey);
}
