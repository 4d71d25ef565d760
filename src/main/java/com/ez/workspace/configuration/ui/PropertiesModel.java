/*
 * Holds two Properties sets, left and right, to compare, plus a displaySorted flag, and is always
 * typed ModelType.Properties. The references are stored as passed, so later changes the caller
 * makes to either set show through this model.
 */
package com.ez.workspace.configuration.ui;

import java.util.Properties;

public class PropertiesModel extends ConfigurationModel
{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Contoso\n"
			+ "5737-B16\n" + "© Copyright Contoso Ltd. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n";

	final Properties left;
	final Properties right;
	final boolean displaySorted;

	public PropertiesModel(String categoryShortName, String categoryName,
			boolean applyAsap, Properties left, Properties right,
			boolean displaySorted)
	{
		super(ModelType.Properties, categoryShortName, categoryName, applyAsap);
		this.left = left;
		this.right = right;
		this.displaySorted = displaySorted;
	}

	public Properties getLeft()
	{
		return left;
	}

	public Properties getRight()
	{
		return right;
	}

	public boolean isDisplaySorted()
	{
		return displaySorted;
	}
}
