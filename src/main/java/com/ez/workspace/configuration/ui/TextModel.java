/*
 * Holds two strings, left and right, to compare as text, and is always typed ModelType.Text. Both
 * are final and stored exactly as passed to the constructor.
 */
package com.ez.workspace.configuration.ui;

public class TextModel extends ConfigurationModel
{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Contoso\n"
			+ "5737-B16\n" + "© Copyright Contoso Ltd. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n";

	final String left;
	final String right;

	public String getLeft()
	{
		return left;
	}

	public String getRight()
	{
		return right;
	}

	public TextModel(String categoryShortName, String categoryName,
			boolean applyAsap, String left, String right)
	{
		super(ModelType.Text, categoryShortName, categoryName, applyAsap);
		this.left = left;
		this.right = right;
	}

}
