/*
 * Shows the user a modal window, on the UI thread, comparing the local and server versions of
 * configurations that have a newer version available. It then resolves each one with its
 * synchronization service once the window closes. run hands showPopup to the display thread and
 * waits. showPopup builds one model per event according to its format, then blocks in its own
 * event loop until the shell is disposed. Closing the shell, whether through the dialog's result
 * listener or the window's close button, calls popupClosed, which applies hot-swappable
 * configurations and postpones the rest.
 */
package com.ez.workspace.configuration;

import com.ez.eclient.configuration.synchro.service.Configuration;
import com.ez.eclient.configuration.synchro.service.ConfigurationDescription;
import com.ez.eclient.configuration.synchro.service.ConfigurationEvent;
import com.ez.eclient.configuration.synchro.service.ConfigurationFormat;
import com.ez.eclient.configuration.synchro.service.ConfigurationSynchroService;
import com.ez.eclient.configuration.synchro.service.ConfigurationVersionChanged;
import com.ez.eclient.configuration.synchro.service.JsonConfiguration;
import com.ez.eclient.configuration.synchro.service.SyncResolution;
import com.ez.eclient.configuration.synchro.service.VersionableProperties;
import com.ez.json.tools.converter.PropertiesConverter;
import com.ez.workspace.configuration.ui.ConfigurationDialog;
import com.ez.workspace.configuration.ui.ConfigurationDiffListener;
import com.ez.workspace.configuration.ui.ConfigurationModel;
import com.ez.workspace.configuration.ui.ModelType;
import com.ez.workspace.configuration.ui.PropertiesModel;
import com.ez.workspace.configuration.ui.ResultEvent;
import com.ez.workspace.configuration.ui.internal.Messages;

import java.io.StringReader;
import java.util.List;
import java.util.Properties;

import javax.json.Json;
import javax.json.JsonReader;
import javax.json.JsonStructure;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Interactive job for notifications and conflict resolution.
 */
public class PropertiesNotifyJob extends Job {
	/**
	 * Conflicting configurations.
	 */
	final List<ConfigurationEvent> events;

	/**
	 * Creates from conflicting configurations.
	 * 
	 * @param events
	 *            configurations
	 */
	public PropertiesNotifyJob(final List<ConfigurationEvent> events) {
		super(Messages.getString(PropertiesNotifyJob.class, "confirm.job"));
		this.events = events;
	}

	/**
	 * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public IStatus run(final IProgressMonitor monitor) {
		// syncExec blocks the job thread until showPopup returns, which happens only after the
		// popup is disposed, so the job keeps running, and keeps holding its scheduling rule,
		// while the user looks at the dialog.
		if (events.size() > 0) {
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					showPopup();
				}
			});
		}

		return Status.OK_STATUS;
	}

	/**
	 * Shows popup.
	 */
	void showPopup() {
		final Shell parentShell = PlatformUI.getWorkbench()
				.getModalDialogShellProvider().getShell();

		// A modal child of the workbench's dialog shell; the dialog is built on it, and its
		// disposal is what ends the event loop below.
		final Shell shell = new Shell(parentShell, SWT.CLOSE
				| SWT.RESIZE | SWT.APPLICATION_MODAL | SWT.TITLE);

		final ConfigurationDialog dialog = new ConfigurationDialog(shell,
				SWT.NONE);

		final Display display = parentShell.getDisplay();

		int i = 0;

		for (final ConfigurationEvent e : events) {
			ConfigurationModel cm = null;

			final Configuration current = e.getCurrent();
			final Configuration other = e.getOther();

			final ConfigurationDescription cd = e.getConfigurationDescription();
			final ConfigurationFormat f = cd.getFormat();

			// Properties formats pass their versions straight through as VersionableProperties;
			// JSON data is first flattened into Properties so it uses the same table view;
			// Directory configurations get a model without contents.
			if ((f == ConfigurationFormat.Properties)
					|| (f == ConfigurationFormat.EnhancedProperties)) {
				cm = new PropertiesModel(cd.getCategoryShortName(),
						cd.getCategoryName(), cd.isHotSwappable(),
						(VersionableProperties) current,
						(VersionableProperties) other, false);
			} else if (f == ConfigurationFormat.Json) {
				final String ldata = ((JsonConfiguration) current).getData();
				final String rdata = ((JsonConfiguration) other).getData();
				cm = new PropertiesModel(cd.getCategoryShortName(),
						cd.getCategoryName(), cd.isHotSwappable(),
						jsonToProperties(ldata), jsonToProperties(rdata), true);
			} else if (f == ConfigurationFormat.Directory) {
				cm = new ConfigurationModel(ModelType.Directory,
						cd.getCategoryShortName(), cd.getCategoryName(),
						cd.isHotSwappable());
			} else {
				// Any other format throws here, before the shell is opened, so the dialog is not
				// shown for this batch.
				throw new RuntimeException("Type not implemented: " + f);
			}

			if (cm != null) {
				i++;
				dialog.addModel(cm);
			}
		}

		// The window is built and opened only when at least one model was added.
		if (i > 0) {
			dialog.populate();

			// Any result from the dialog closes the shell, which fires shellClosed below, so both
			// ways of closing end in popupClosed.
			dialog.addResultListener(new ConfigurationDiffListener() {
				@Override
				public void onResult(final ResultEvent event) {
					shell.close();
				}
			});

			shell.addShellListener(new ShellAdapter() {
				@Override
				public void shellClosed(final ShellEvent e) {
					popupClosed();
				}
			});

			shell.setText(Messages.getString(PropertiesNotifyJob.class,
					"shell.config.changed"));
			shell.setLayout(new FillLayout());

			shell.open();

			// Nested event loop: keeps dispatching UI events until the shell is disposed, so
			// showPopup returns only after the user closes the window.
			while (!shell.isDisposed()) {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			}
		}
	}

	/**
	 * Converts JSON data to a Properties object.
	 * 
	 * @param data
	 *            the JSON data to be converted
	 * @return the converted JSON data
	 */
	private Properties jsonToProperties(final String data) {
		// Never returns null: null data or unparsable JSON gives an empty Properties, so that side
		// of the diff table just has no rows.
		Properties p = null;

		if (data != null) {
			final JsonStructure s = parseJson(data);

			if (s != null) {
				p = jsonToProps(s);
			}
		}

		if (p == null) {
			p = new Properties();
		}

		return p;
	}

	/**
	 * Parses JSON data.
	 * 
	 * @param data
	 *            to be parsed.
	 * @return parsed JSON
	 */
	private JsonStructure parseJson(final String data) {
		JsonStructure s = null;

		// try-with-resources closes the reader after reading; a read failure is logged and leaves
		// s null instead of propagating.
		try (final JsonReader r = Json.createReader(new StringReader(data))) {
			try {
				s = r.read();
			} catch (final Exception ex) {
				L.error("Can't parse JSON.", ex);
			}
		}

		return s;
	}

	/**
	 * Converts JSON to properties object.
	 * 
	 * @param o
	 *            the JSON data
	 * @return a {@link Properties} object
	 */
	private Properties jsonToProps(final JsonStructure o) {
		final Properties p = new Properties();

		// A conversion failure is logged and p is returned as it stands, so the caller still gets
		// a non-null object.
		try {
			PropertiesConverter.writeToProperties(o, p);
		} catch (final Exception ex) {
			L.error("Can't convert to properties.", ex);
		}
		return p;
	}

	/**
	 * Handles resolution of conflicts.
	 */
	void popupClosed() {
		// Runs on the UI thread from shellClosed; each event is resolved with the current and
		// other config ids and versions it carries.
		try {
			for (final ConfigurationEvent e : events) {
				final ConfigurationDescription cd = e
						.getConfigurationDescription();
				final ConfigurationSynchroService service = e.getService();

				// Hot-swappable configurations are resolved with Apply and logged under
				// log.config.update.asap; the others are resolved with Postpone and logged under
				// log.config.update.nxt.startup.
				if (cd.isHotSwappable()) {
					try {
						service.resolveSync(cd.getUniqueId(),
								SyncResolution.Apply,
								e.getCurrentConfigId(),
								e.getCurrent().getVersion(),
								e.getOtherConfigId(),
								e.getOther().getVersion());

						LogUtil.log(
								IStatus.INFO,
								Messages.getString(PropertiesNotifyJob.class,
										"log.config.update.asap",
										cd.getUniqueId()));
					} catch (final ConfigurationVersionChanged ex) {
						// Caught per event, so the remaining events are still resolved; it is
						// logged as an error and as a postponed warning.
						L.error("Version changed.", ex);

						LogUtil.log(
								IStatus.WARNING,
								Messages.getString(PropertiesNotifyJob.class,
										"log.config.warning.postponed",
										cd.getUniqueId()));
					}

				} else {
					try {
						service.resolveSync(cd.getUniqueId(),
								SyncResolution.Postpone,
								e.getCurrentConfigId(),
								e.getCurrent().getVersion(),
								e.getOtherConfigId(),
								e.getOther().getVersion());

						LogUtil.log(
								IStatus.INFO,
								Messages.getString(PropertiesNotifyJob.class,
										"log.config.update.nxt.startup",
										cd.getUniqueId()));
					} catch (final ConfigurationVersionChanged ex) {
						L.error("Version changed.", ex);

						LogUtil.log(
								IStatus.WARNING,
								Messages.getString(PropertiesNotifyJob.class,
										"log.config.warning.postponed",
										cd.getUniqueId()));
					}
				}
			}
		} catch (final Exception ex) {
			// Any other exception leaves the loop, so events after the failing one are not
			// resolved in this call; it is only logged.
			L.error("Unexpected error.", ex);
		}
	}

	private final Logger L = LoggerFactory.getLogger(getClass());

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n"
			+ "5737-B16\n" + "\u00a9 Copyright Examplesoft Inc. 2003, 2018.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Examplesoft Inc.\n\n";
}
