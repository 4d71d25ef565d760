package com.ez.workspace.configuration;

import org.eclipse.core.runtime.IStatus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes the plug-in's log entries, given with an {@link IStatus} severity.
 */
public final class LogUtil {
	/**
	 * The logger is named after LogUtil, so every entry shows this class as its source, whoever
	 * called log.
	 */
	private static final Logger L = LoggerFactory.getLogger(LogUtil.class);

	private LogUtil() {
	}

	/**
	 * Logs a message at the slf4j level matching the severity.
	 * 
	 * @param severity
	 *            {@link IStatus#INFO}, {@link IStatus#WARNING} or {@link IStatus#ERROR}
	 * @param message
	 *            the message
	 */
	public static void log(final int severity, final String message) {
		// Any other severity, such as IStatus.OK or IStatus.CANCEL, falls through to info.
		if (severity == IStatus.ERROR) {
			L.error(message);
		} else if (severity == IStatus.WARNING) {
			L.warn(message);
		} else {
			L.info(message);
		}
	}
}
