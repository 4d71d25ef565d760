package com.ez.mu.utils;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Stand-in for the maker's message helper library: texts come from the bundle named after the
 * class that uses them.
 */
public class ExternalizeMessages {
	/**
	 * Loads the bundle of a given path.
	 */
	public interface ResourceBundleBuilder {
		ResourceBundle getBundle(String bundlePath);
	}

	/**
	 * Looks a text up in the bundle named by the class's full name.
	 * 
	 * @return the text, formatted with {@link MessageFormat} when arguments are given
	 */
	public static String getString(final Class<?> resourceClass, final String key,
			final Object[] messageArguments, final ResourceBundleBuilder builder) {
		final String text = builder.getBundle(resourceClass.getName()).getString(key);
		return messageArguments == null ? text : MessageFormat.format(text, messageArguments);
	}
}
