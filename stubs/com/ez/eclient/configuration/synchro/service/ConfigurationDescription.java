package com.ez.eclient.configuration.synchro.service;

/**
 * Stand-in for the client's sync service API: what a configuration is and how it is applied.
 */
public class ConfigurationDescription {
	private final String uniqueId;
	private final ConfigurationFormat format;
	private final String categoryShortName;
	private final String categoryName;
	private final boolean hotSwappable;

	public ConfigurationDescription(final String uniqueId, final ConfigurationFormat format,
			final String categoryShortName, final String categoryName,
			final boolean hotSwappable) {
		this.uniqueId = uniqueId;
		this.format = format;
		this.categoryShortName = categoryShortName;
		this.categoryName = categoryName;
		this.hotSwappable = hotSwappable;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public ConfigurationFormat getFormat() {
		return format;
	}

	public String getCategoryShortName() {
		return categoryShortName;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public boolean isHotSwappable() {
		return hotSwappable;
	}
}
