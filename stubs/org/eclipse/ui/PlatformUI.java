package org.eclipse.ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Stand-in for the Eclipse workbench's entry point, which can't run outside an OSGi workbench:
 * its workbench has one window, a shell on the default display, opened when first asked for.
 */
public final class PlatformUI {
	private static Shell windowShell;

	private static final IWorkbench WORKBENCH = () -> () -> {
		if (windowShell == null || windowShell.isDisposed()) {
			windowShell = new Shell(Display.getDefault());
			windowShell.setText("Workbench");
			windowShell.setSize(900, 700);
			windowShell.open();
		}
		return windowShell;
	};

	private PlatformUI() {
	}

	/**
	 * Always gives a workbench here, unlike Eclipse, which throws IllegalStateException when no
	 * workbench is running.
	 */
	public static IWorkbench getWorkbench() {
		return WORKBENCH;
	}
}
