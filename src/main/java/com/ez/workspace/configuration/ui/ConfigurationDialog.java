package com.ez.workspace.configuration.ui;

import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Shell;

/**
 * A configuration diff dialog.
 */
public class ConfigurationDialog extends Dialog {
	/**
	 * Creates from parent.
	 * 
	 * @param parent
	 *            a Shell which will be the parent of the new instance
	 * @param style
	 *            the style of dialog to construct
	 */
	public ConfigurationDialog(final Shell parent, final int style) {
		super(parent, style);

		// The diff list is created under the parent shell, not inside this Dialog, so the shell
		// that is passed in holds the content.
		diffListCtrl = new ConfigurationDiffList(parent, style);
	}

	/**
	 * Adds result listener.
	 * 
	 * @param l
	 *            the result listener.
	 */
	public void addResultListener(final ConfigurationDiffListener l) {
		// Listeners and models are forwarded directly to the diff list; the dialog keeps no state
		// of its own.
		diffListCtrl.addResultListener(l);
	}

	/**
	 * Removes result listener.
	 * 
	 * @param l
	 *            the result listener
	 */
	public void removeResultListener(final ConfigurationDiffListener l) {
		diffListCtrl.removeResultListener(l);
	}

	/**
	 * Adds configuration model.
	 * 
	 * @param m
	 *            configuration model
	 */
	public void addModel(final ConfigurationModel m) {
		diffListCtrl.addModel(m);
	}

	/**
	 * Updates.
	 */
	public void populate() {
		// Call only after every model is added; PropertiesNotifyJob populates once, after its
		// loop.
		diffListCtrl.populate();
	}

	ConfigurationDiffList diffListCtrl;

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n"
			+ "5737-B16\n" + "\u00a9 Copyright Examplesoft Inc. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Examplesoft Inc.\n\n";
}
