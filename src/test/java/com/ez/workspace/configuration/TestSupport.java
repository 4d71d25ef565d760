package com.ez.workspace.configuration;

import com.ez.eclient.configuration.synchro.service.Configuration;
import com.ez.eclient.configuration.synchro.service.ConfigurationDescription;
import com.ez.eclient.configuration.synchro.service.ConfigurationEvent;
import com.ez.eclient.configuration.synchro.service.ConfigurationFormat;
import com.ez.eclient.configuration.synchro.service.ConfigurationSynchroService;
import com.ez.eclient.configuration.synchro.service.EventType;
import com.ez.workspace.configuration.ui.ConfigurationDiffList;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

/**
 * What the tests share: events, widget look-ups, the OK press and the log.
 */
public final class TestSupport {
	private TestSupport() {
	}

	public static ConfigurationEvent event(final EventType type, final String id,
			final ConfigurationFormat format, final boolean hotSwappable,
			final Configuration current, final Configuration other,
			final ConfigurationSynchroService service) {
		// The id is also the short name; the category is "Category->" plus the id, and the paths
		// are id@local and id@server.
		return new ConfigurationEvent(type, new ConfigurationDescription(id, format, id,
				"Category->" + id, hotSwappable), current, other, id + "@local",
				id + "@server", service);
	}

	/**
	 * @return the controls of a type below root, depth first
	 */
	public static <T> List<T> find(final Control root, final Class<T> type) {
		final List<T> found = new ArrayList<>();
		// The root itself is included when it matches.
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof Composite) {
			for (final Control c : ((Composite) root).getChildren()) {
				found.addAll(find(c, type));
			}
		}
		return found;
	}

	/**
	 * Once a visible shell holds a diff list, hands it to the action, then presses its OK.
	 */
	public static void whenDialogOpen(final Display display, final Consumer<Shell> action) {
		// Polls every 50 ms until a visible shell holds a diff list; the timer fires only while
		// the display dispatches.
		display.timerExec(50, new Runnable() {
			@Override
			public void run() {
				for (final Shell s : display.getShells()) {
					if (s.isVisible() && !find(s, ConfigurationDiffList.class).isEmpty()) {
						try {
							action.accept(s);
						} finally {
							for (final Button b : find(s, Button.class)) {
								// The button is found by its label, so renaming OK breaks every
								// test that uses this.
								if ("OK".equals(b.getText())) {
									b.notifyListeners(SWT.Selection, new Event());
								}
							}
						}
						// Only the first matching shell is handled, and the timer is not set
						// again.
						return;
					}
				}
				display.timerExec(50, this);
			}
		});
	}

	/**
	 * Runs the action with the plug-in's log (slf4j-simple writes to System.err) caught.
	 * 
	 * @return what was logged
	 */
	public static String logOf(final Runnable action) {
		final PrintStream err = System.err;
		final ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log, true));
		try {
			action.run();
		} finally {
			// Restored even if the action throws, so later output is not swallowed.
			System.setErr(err);
		}
		return log.toString();
	}
}
