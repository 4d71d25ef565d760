/*
 * Holds an event's type, description, current and other configurations with their ids, and a sync
 * service in final fields, each returned by a getter.
 */
package com.ez.eclient.configuration.synchro.service;

/**
 * Stand-in for the client's sync service API: the local (current) and the server (other) version
 * of one configuration, and the service that resolves them.
 */
public class ConfigurationEvent {
	private final EventType type;
	private final ConfigurationDescription description;
	private final Configuration current;
	private final Configuration other;
	private final String currentConfigId;
	private final String otherConfigId;
	private final ConfigurationSynchroService service;

	public ConfigurationEvent(final EventType type, final ConfigurationDescription description,
			final Configuration current, final Configuration other,
			final String currentConfigId, final String otherConfigId,
			final ConfigurationSynchroService service) {
		this.type = type;
		this.description = description;
		this.current = current;
		this.other = other;
		this.currentConfigId = currentConfigId;
		this.otherConfigId = otherConfigId;
		this.service = service;
	}

	public EventType getType() {
		return type;
	}

	public ConfigurationDescription getConfigurationDescription() {
		return description;
	}

	public Configuration getCurrent() {
		return current;
	}

	public Configuration getOther() {
		return other;
	}

	public String getCurrentConfigId() {
		return currentConfigId;
	}

	public String getOtherConfigId() {
		return otherConfigId;
	}

	public ConfigurationSynchroService getService() {
		return service;
	}
}
