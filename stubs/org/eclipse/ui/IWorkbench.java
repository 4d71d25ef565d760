package org.eclipse.ui;

import org.eclipse.jface.window.IShellProvider;

/**
 * Stand-in for the Eclipse workbench that hosts the plug-in: only what the plug-in calls.
 */
public interface IWorkbench {
	/**
	 * @return the provider of the shell that modal dialogs open over
	 */
	IShellProvider getModalDialogShellProvider();
}
