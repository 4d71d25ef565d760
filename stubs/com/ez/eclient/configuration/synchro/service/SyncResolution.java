package com.ez.eclient.configuration.synchro.service;

/**
 * Stand-in for the client's sync service API: what to do with a newer version.
 */
public enum SyncResolution {
	Apply, Postpone
}
