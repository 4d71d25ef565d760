package com.ez.eclient.configuration.synchro.service;

/**
 * Stand-in for the client's sync service API: the local version is no longer the one resolved.
 */
public class ConfigurationVersionChanged extends Exception {
	private static final long serialVersionUID = 1L;

	public ConfigurationVersionChanged(final String message) {
		super(message);
	}
}
