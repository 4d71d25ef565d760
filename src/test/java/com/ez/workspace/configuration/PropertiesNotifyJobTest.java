/*
 * Drives PropertiesNotifyJob with real SWT widgets and a LocalConfigurationSynchroService. A batch
 * from the bootstrapper is shown in a modal popup, and the OK press made by whenDialogOpen
 * resolves each configuration. JSON content is flattened into sorted key rows, and a null format
 * fails. A configuration whose registered version moved is only logged while the rest still
 * resolve. The test thread owns the display and spins its event loop, so the job can reach the UI.
 */
package com.ez.workspace.configuration;

import static com.ez.workspace.configuration.TestSupport.event;
import static com.ez.workspace.configuration.TestSupport.find;
import static com.ez.workspace.configuration.TestSupport.logOf;
import static com.ez.workspace.configuration.TestSupport.whenDialogOpen;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.eclient.configuration.bootstrap.Bootstrapper;
import com.ez.eclient.configuration.synchro.service.ConfigurationEvent;
import com.ez.eclient.configuration.synchro.service.ConfigurationFormat;
import com.ez.eclient.configuration.synchro.service.EventType;
import com.ez.eclient.configuration.synchro.service.JsonConfiguration;
import com.ez.eclient.configuration.synchro.service.LocalConfigurationSynchroService;
import com.ez.eclient.configuration.synchro.service.SyncResolution;
import com.ez.eclient.configuration.synchro.service.VersionableProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.junit.jupiter.api.Test;

class PropertiesNotifyJobTest {
	/**
	 * Display.getDefault creates the display on the first thread that asks, which makes the test
	 * thread the UI thread.
	 */
	private final Display display = Display.getDefault();
	private final LocalConfigurationSynchroService service = new LocalConfigurationSynchroService();

	/**
	 * Local content is version 1 and server content version 2. A null string stands for an absent
	 * side.
	 */
	private ConfigurationEvent json(final String id, final String local, final String server) {
		return event(EventType.SyncAvailable, id, ConfigurationFormat.Json, false,
				new JsonConfiguration(local, 1), new JsonConfiguration(server, 2), service);
	}

	/**
	 * Each row reads "key|local|server"; an empty cell means the side lacks the key.
	 */
	private static List<String> rows(final Table t) {
		final List<String> rows = new ArrayList<>();
		for (final TableItem i : t.getItems()) {
			rows.add(i.getText(0) + "|" + i.getText(1) + "|" + i.getText(2));
		}
		return rows;
	}

	@Test
	void aBatchFromTheBootstrapperIsShownAndResolvedOnOk() {
		final Bootstrapper bs = new Bootstrapper();
		new ConfigurationEventConfigurator().postConfigure(bs);
		final VersionableProperties local = new VersionableProperties(1);
		local.setProperty("port", "1000");
		final VersionableProperties server = new VersionableProperties(2);
		server.setProperty("port", "1001");
		// Registered at version 1, the same as each event's local configuration. A mismatch would
		// make the job postpone the update with a warning, as the last test shows.
		service.register("net", 1);
		service.register("svc", 1);
		service.register("dir", 1);

		final List<Shell> popup = new ArrayList<>();
		final List<String> sections = new ArrayList<>();
		// Records the popup, its parent's shell and the section titles before OK is pressed.
		whenDialogOpen(display, s -> {
			popup.add(s);
			popup.add(s.getParent().getShell());
			find(s, ExpandableComposite.class).forEach(e -> sections.add(e.getText()));
		});
		final AtomicBoolean done = new AtomicBoolean();
		// Any finished job ends the loop below; wake makes a sleeping display return.
		Job.getJobManager().addJobChangeListener(new JobChangeAdapter() {
			@Override
			public void done(final IJobChangeEvent event) {
				done.set(true);
				display.wake();
			}
		});
		// Guards against a job that never finishes: after 60 seconds the loop stops anyway.
		display.timerExec(60000, () -> done.set(true));
		final String log = logOf(() -> {
			bs.notifyListeners(List.of(
					event(EventType.SyncAvailable, "net", ConfigurationFormat.Properties, true,
							local, server, service),
					json("svc", "{}", "{\"a\":1}"),
					event(EventType.SyncAvailable, "dir", ConfigurationFormat.Directory, false,
							() -> 1, () -> 2, service)));
			// The popup is opened through this display, so without dispatching here it would never
			// show and OK would never be pressed.
			while (!done.get()) {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			}
		});

		// Expected after OK: the popup is disposed, its parent is the workbench modal shell, and
		// sections follow event order. net (hot-swappable) is applied and holds server version 2.
		// svc is postponed. dir's version 2 becomes pending for the next startup.
		assertTrue(popup.get(0).isDisposed());
		assertSame(PlatformUI.getWorkbench().getModalDialogShellProvider().getShell(),
				popup.get(1));
		assertEquals(List.of("Category->net", "Category->svc", "Category->dir"), sections);
		assertEquals(SyncResolution.Apply, service.getResolution("net"));
		assertEquals(2, service.getHeldVersion("net"));
		assertEquals(SyncResolution.Postpone, service.getResolution("svc"));
		assertEquals(2, service.getPendingVersion("dir"));
		assertTrue(log.contains("net will be applied as soon as possible"), log);
		assertTrue(log.contains("dir will be applied at the next startup"), log);
	}

	@Test
	void jsonIsFlattenedIntoSortedKeysAndBadJsonGivesAnEmptyTable() {
		// Trace: {"b":{"y":1,"x":"v"},"a":[true]} gives the sorted rows a.1, b.x, b.y, with nested
		// keys joined by dots. The null server side leaves the third column empty. Broken JSON on
		// both sides yields an empty table rather than an exception.
		final PropertiesNotifyJob job = new PropertiesNotifyJob(List.of(
				json("svc", "{\"b\":{\"y\":1,\"x\":\"v\"},\"a\":[true]}", null),
				json("bad", "{\"a\": ", "[1,")));
		final List<List<String>> tables = new ArrayList<>();
		final List<String> title = new ArrayList<>();
		whenDialogOpen(display, s -> {
			title.add(s.getText());
			find(s, Table.class).forEach(t -> tables.add(rows(t)));
			assertTrue((s.getStyle() & SWT.APPLICATION_MODAL) != 0);
		});

		// Called directly on this thread with no progress monitor. The popup opens and is closed
		// by the OK press before run returns.
		job.run(null);

		assertEquals(List.of("Configuration changed"), title);
		assertEquals(List.of(List.of("a.1|true|", "b.x|v|", "b.y|1|"), List.of()), tables);
	}

	@Test
	void aNullFormatIsNotImplemented() {
		final PropertiesNotifyJob job = new PropertiesNotifyJob(List.of(event(
				EventType.SyncAvailable, "x", null, false, () -> 1, () -> 2, service)));

		// The format is checked when the popup is built, so showPopup alone throws.
		final RuntimeException e = assertThrows(RuntimeException.class, job::showPopup);
		assertTrue(e.getMessage().startsWith("Type not implemented"));
	}

	@Test
	void aChangedVersionIsLoggedAndTheOtherEventsStillResolved() {
		// Trace: "moved" is registered at 5 but its local version is 1, so it is only warned about
		// and left unresolved. "kept" matches at 1 and, not being hot-swappable, gets Postpone.
		service.register("moved", 5);
		service.register("kept", 1);
		final PropertiesNotifyJob job = new PropertiesNotifyJob(List.of(
				event(EventType.SyncAvailable, "moved", ConfigurationFormat.Directory, true,
						() -> 1, () -> 2, service),
				event(EventType.SyncAvailable, "kept", ConfigurationFormat.Directory, false,
						() -> 1, () -> 2, service)));

		// Runs the close handling directly, as if OK had been pressed, with no UI.
		final String log = logOf(job::popupClosed);

		// slf4j-simple prints "LEVEL logger - message", and the logger is LogUtil's since the job
		// logs through it.
		assertTrue(log.contains("WARN com.ez.workspace.configuration.LogUtil - "
				+ "Configuration moved changed in the meantime: its update is postponed."), log);
		assertNull(service.getResolution("moved"));
		assertEquals(SyncResolution.Postpone, service.getResolution("kept"));
	}
}
