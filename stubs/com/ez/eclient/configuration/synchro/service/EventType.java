package com.ez.eclient.configuration.synchro.service;

/**
 * Stand-in for the client's sync service API: what an event tells.
 */
public enum EventType {
	SyncAvailable, SyncApplied
}
