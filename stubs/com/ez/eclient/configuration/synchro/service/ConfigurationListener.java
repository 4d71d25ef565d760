package com.ez.eclient.configuration.synchro.service;

import java.util.List;

/**
 * Stand-in for the client's sync service API: receives batches of events.
 */
public interface ConfigurationListener {
	void notifyEvent(List<ConfigurationEvent> e);
}
