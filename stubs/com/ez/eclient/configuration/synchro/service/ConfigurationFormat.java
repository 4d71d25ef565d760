package com.ez.eclient.configuration.synchro.service;

/**
 * Stand-in for the client's sync service API: how a configuration is stored.
 */
public enum ConfigurationFormat {
	Properties, EnhancedProperties, Json, Directory
}
