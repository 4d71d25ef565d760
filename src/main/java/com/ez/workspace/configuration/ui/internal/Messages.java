package com.ez.workspace.configuration.ui.internal;

import com.ez.mu.utils.ExternalizeMessages;

import java.util.ResourceBundle;

public class Messages extends ExternalizeMessages {
	
	public static final String COPYRIGHT =
	    "\n\nLicensed Materials - Property of Acme Software\n5737-B16\n" + //$NON-NLS-1$
	        "\u00A9 Copyright Acme Software 2003, 2016.\nUS Government Users Restricted Rights - " + //$NON-NLS-1$
	        "Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with " + //$NON-NLS-1$
	        "Acme Software\n\n"; //$NON-NLS-1$
		
	/**
	 * Shared by every lookup in this class; both getString overloads pass this builder to the
	 * ExternalizeMessages lookup.
	 */
	static ExternalizeMessages.ResourceBundleBuilder builder = new ExternalizeMessages.ResourceBundleBuilder() {

		@Override
		public ResourceBundle getBundle(String bundlePath) {
			// Uses the default ResourceBundle lookup, so the bundle is resolved for the default
			// locale and a missing bundle throws MissingResourceException.
			return ResourceBundle.getBundle(bundlePath);
		}

	};
	private Messages() {
	}

	/** 
	 * Get a message from a resource bundle
	 * @param resourceClass - the class that uses the message. Its name will be used to identify the resource bundle
	 * @param key - the key of the message
	 * @return the message string
	 */
	public static String getString(Class resourceClass, String key) {
		return getString(resourceClass, key, null, builder);
	}

	/**
	 * Same as the two-argument form, but messageArguments are handed on for the message; the
	 * two-argument form passes null.
	 */
	public static String getString(Class resourceClass, String key,
			Object... messageArguments) {
		return getString(resourceClass, key, messageArguments, builder);
	}

}
