/*
 * Runs a standalone demo: it opens a modal, resizable shell holding a ConfigurationDialog with one
 * text model and one properties model. A listener disposes the shell on any result, which ends the
 * event loop and lets the display be disposed.
 */
package com.ez.workspace.configuration.ui;

import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class Test
{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Contoso\n"
			+ "5737-B16\n" + "© Copyright Contoso Ltd. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n";

	public static void main(String[] args)
	{
		Display display = new Display();
		final Shell shell = new Shell(display, SWT.APPLICATION_MODAL | SWT.TITLE | SWT.CLOSE | SWT.RESIZE);
		shell.setText("Configuration changed");

		ConfigurationDialog dialog = new ConfigurationDialog(shell, SWT.NONE);

		// This model is created with applyAsap true, and the properties model below with false.
		dialog.addModel(new TextModel("Some graph", "Analysis->Some graph",
				true, "This is the old version\nof the text.",
				"Brand new cersion\nof the text\nwith more lines."));

		// The two sets share host, differ in port, and each has a key the other lacks, so the
		// comparison has an unchanged key, a changed key, a key only on the left and a key only on
		// the right.
		Properties left = new Properties();
		Properties right = new Properties();
		left.setProperty("host", "localhost");
		left.setProperty("port", "1000");
		left.setProperty("enable", "false");

		right.setProperty("host", "localhost");
		right.setProperty("port", "1001");
		right.setProperty("disable", "true");

		dialog.addModel(new PropertiesModel("Bridge settings",
				"General->Network->Bridge", false, left, right, false));

		dialog.addResultListener(new ConfigurationDiffListener()
		{
			@Override
			public void onResult(ResultEvent event)
			{
				// Disposing the shell makes the loop below exit.
				shell.dispose();
			}
		});
		// Models are all added before populate, which builds the display from them.
		dialog.populate();
		shell.setLayout(new FillLayout());
		shell.open();
		// The standard SWT loop dispatches events until the shell is gone and sleeps when none are
		// pending.
		while (!shell.isDisposed())
		{
			if (!display.readAndDispatch())
			{
				display.sleep();
			}
		}
		display.dispose();
	}

}
