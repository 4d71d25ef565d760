package com.ez.eclient.configuration.synchro.service;

import java.util.Properties;

/**
 * Stand-in for the client's sync service API: a properties configuration with its version.
 */
public class VersionableProperties extends Properties implements Configuration {
	private static final long serialVersionUID = 1L;

	private final long version;

	public VersionableProperties(final long version) {
		this.version = version;
	}

	@Override
	public long getVersion() {
		return version;
	}
}
