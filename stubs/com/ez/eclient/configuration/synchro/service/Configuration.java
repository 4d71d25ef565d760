package com.ez.eclient.configuration.synchro.service;

/**
 * Stand-in for the client's sync service API: one version of a configuration.
 */
public interface Configuration {
	long getVersion();
}
