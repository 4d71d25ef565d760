package com.ez.eclient.configuration.synchro.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the client's configuration sync service, kept in memory: it holds one version a
 * configuration and records how each newer version was resolved.
 */
public class LocalConfigurationSynchroService implements ConfigurationSynchroService {
	private final Map<String, Long> held = new ConcurrentHashMap<>();
	private final Map<String, Long> pending = new ConcurrentHashMap<>();
	private final Map<String, SyncResolution> resolutions = new ConcurrentHashMap<>();

	/**
	 * Sets the version held locally for a configuration.
	 */
	public void register(final String uniqueId, final long version) {
		held.put(uniqueId, version);
	}

	@Override
	public void resolveSync(final String uniqueId, final SyncResolution resolution,
			final String currentConfigId, final long currentVersion, final String otherConfigId,
			final long otherVersion) throws ConfigurationVersionChanged {
		final Long version = held.get(uniqueId);

		if (version == null || version != currentVersion) {
			throw new ConfigurationVersionChanged(uniqueId + " is at version " + version
					+ ", not " + currentVersion);
		}

		if (resolution == SyncResolution.Apply) {
			held.put(uniqueId, otherVersion);
		} else {
			pending.put(uniqueId, otherVersion);
		}
		resolutions.put(uniqueId, resolution);
	}

	/**
	 * @return the resolution recorded for a configuration, or null
	 */
	public SyncResolution getResolution(final String uniqueId) {
		return resolutions.get(uniqueId);
	}

	/**
	 * @return the version held now
	 */
	public Long getHeldVersion(final String uniqueId) {
		return held.get(uniqueId);
	}

	/**
	 * @return the version postponed to the next start, or null
	 */
	public Long getPendingVersion(final String uniqueId) {
		return pending.get(uniqueId);
	}
}
