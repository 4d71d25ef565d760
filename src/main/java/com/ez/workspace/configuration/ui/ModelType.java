/*
 * Acts as a factory with three shared instances, each creating the ConfigurationDiff content
 * implementation for one kind of model. ConfigurationDiffList hands a model's type to
 * ConfigurationDiff, which can call create to get its content. Because create is abstract and
 * package-private, concrete subclasses can only be written in this package.
 */
package com.ez.workspace.configuration.ui;

public abstract class ModelType
{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Contoso\n"
			+ "5737-B16\n" + "© Copyright Contoso Ltd. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n";

	public final static ModelType Properties = new ModelType()
	{
		@Override
		public ConfigurationDiff.ContentImpl create(ConfigurationDiff cd)
		{
			return new ConfigurationDiff.PropertiesContentImpl(cd, false);
		}
	};

	public final static ModelType Text = new ModelType()
	{
		@Override
		public ConfigurationDiff.ContentImpl create(ConfigurationDiff cd)
		{
			return new ConfigurationDiff.TextContentImpl(cd, false);
		}
	};

	public final static ModelType Directory = new ModelType()
	{
		@Override
		public ConfigurationDiff.ContentImpl create(ConfigurationDiff cd)
		{
			return new ConfigurationDiff.DirectoryContentImpl(cd);
		}
	};

	abstract ConfigurationDiff.ContentImpl create(ConfigurationDiff cd);
}
