/*
 * Describes one configuration category to show as a difference: the ModelType that picks its view,
 * a short name, a display name and whether the change applies at once. ConfigurationDiffList sorts
 * models into groups by getApplyAsap and titles each section with getCategoryName. The fields are
 * set only in the constructor and have no setters.
 */
package com.ez.workspace.configuration.ui;

public class ConfigurationModel
{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Contoso\n"
			+ "5737-B16\n" + "© Copyright Contoso Ltd. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n";

	protected ModelType modelType;
	protected boolean applyAsap;
	protected String categoryShortName;
	protected String categoryName;

	public ConfigurationModel(ModelType modelType, String categoryShortName,
			String categoryName, boolean applyAsap)
	{
		this.modelType = modelType;
		this.categoryShortName = categoryShortName;
		this.categoryName = categoryName;
		this.applyAsap = applyAsap;
	}

	public ModelType getModelType()
	{
		return modelType;
	}

	public String getCategoryName()
	{
		return categoryName;
	}

	public String getCategoryShortName()
	{
		return categoryShortName;
	}

	public boolean getApplyAsap()
	{
		return applyAsap;
	}

}
