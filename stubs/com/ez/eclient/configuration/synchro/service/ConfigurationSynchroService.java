package com.ez.eclient.configuration.synchro.service;

/**
 * Stand-in for the client's configuration sync service.
 */
public interface ConfigurationSynchroService {
	/**
	 * Resolves a newer server version of a configuration.
	 * 
	 * @throws ConfigurationVersionChanged
	 *             when the local version is no longer currentVersion
	 */
	void resolveSync(String uniqueId, SyncResolution resolution, String currentConfigId,
			long currentVersion, String otherConfigId, long otherVersion)
			throws ConfigurationVersionChanged;
}
