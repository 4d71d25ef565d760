package com.ez.eclient.configuration.bootstrap;

import com.ez.eclient.configuration.synchro.service.ConfigurationEvent;
import com.ez.eclient.configuration.synchro.service.ConfigurationListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the client's bootstrapper: keeps the listeners and hands them the sync events.
 */
public class Bootstrapper {
	private final List<ConfigurationListener> listeners = new CopyOnWriteArrayList<>();

	public void registerListener(final ConfigurationListener l) {
		listeners.add(l);
	}

	/**
	 * Hands a batch of events to every registered listener.
	 */
	public void notifyListeners(final List<ConfigurationEvent> events) {
		for (final ConfigurationListener l : listeners) {
			l.notifyEvent(events);
		}
	}
}
