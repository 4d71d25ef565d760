package com.ez.eclient.configuration.synchro.service;

/**
 * Stand-in for the client's sync service API: a JSON configuration, as text, with its version.
 */
public class JsonConfiguration implements Configuration {
	private final String data;
	private final long version;

	public JsonConfiguration(final String data, final long version) {
		this.data = data;
		this.version = version;
	}

	public String getData() {
		return data;
	}

	@Override
	public long getVersion() {
		return version;
	}
}
