/*
 * Runs the plug-in outside the client. It joins a ConfigurationEventConfigurator to a Bootstrapper
 * and turns each LOCAL SERVER argument pair into a SyncAvailable event. It then spins the SWT loop
 * until a job finishes and prints each id's resolution and versions.
 */
package com.ez.eclient.configuration.bootstrap;

import com.ez.eclient.configuration.synchro.service.Configuration;
import com.ez.eclient.configuration.synchro.service.ConfigurationDescription;
import com.ez.eclient.configuration.synchro.service.ConfigurationEvent;
import com.ez.eclient.configuration.synchro.service.ConfigurationFormat;
import com.ez.eclient.configuration.synchro.service.EventType;
import com.ez.eclient.configuration.synchro.service.JsonConfiguration;
import com.ez.eclient.configuration.synchro.service.LocalConfigurationSynchroService;
import com.ez.eclient.configuration.synchro.service.VersionableProperties;
import com.ez.workspace.configuration.ConfigurationEventConfigurator;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.swt.widgets.Display;

/**
 * Host example, standing in for the client that loads the plug-in: starts it as the client's
 * bootstrapper does and hands it one SyncAvailable event a pair of files.
 * <p>
 * Usage: BootstrapHost [--asap] LOCAL SERVER ... (--asap makes the next pair hot-swappable)
 */
public final class BootstrapHost {
	private BootstrapHost() {
	}

	public static void main(final String[] args) throws IOException {
		// The UI thread first, so that the job's syncExec finds it dispatching.
		final Display display = new Display();
		final LocalConfigurationSynchroService service = new LocalConfigurationSynchroService();
		final Bootstrapper bs = new Bootstrapper();

		final ConfigurationEventConfigurator configurator = new ConfigurationEventConfigurator();
		configurator.preConfigure(System.getProperties());
		configurator.postConfigure(bs);

		final List<ConfigurationEvent> events = new ArrayList<>();
		boolean asap = false;
		for (int i = 0; i < args.length; i++) {
			if ("--asap".equals(args[i])) {
				asap = true;
			} else if (i + 1 < args.length) {
				events.add(event(new File(args[i]), new File(args[++i]), asap, service));
				asap = false;
			}
		}
		if (events.isEmpty()) {
			System.err.println("Usage: BootstrapHost [--asap] LOCAL SERVER ...");
			System.exit(2);
		}

		final AtomicBoolean ended = new AtomicBoolean();
		Job.getJobManager().addJobChangeListener(new JobChangeAdapter() {
			@Override
			public void done(final IJobChangeEvent event) {
				ended.set(true);
				display.wake();
			}
		});
		bs.notifyListeners(events);

		while (!ended.get()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}

		for (final ConfigurationEvent e : events) {
			final String id = e.getConfigurationDescription().getUniqueId();
			System.out.println(id + ": " + service.getResolution(id) + ", held version "
					+ service.getHeldVersion(id) + ", pending version "
					+ service.getPendingVersion(id));
		}
		display.dispose();
		System.exit(0);
	}

	private static ConfigurationEvent event(final File local, final File server,
			final boolean asap, final LocalConfigurationSynchroService service)
			throws IOException {
		final String name = local.getName();
		// A directory, a .json file or else Properties decides the format. Each side's version is
		// its file's last-modified time, and the local one is also registered.
		final ConfigurationFormat format = local.isDirectory() ? ConfigurationFormat.Directory
				: name.endsWith(".json") ? ConfigurationFormat.Json
						: ConfigurationFormat.Properties;
		final String shortName = name.contains(".") ? name.substring(0, name.lastIndexOf('.'))
				: name;

		service.register(name, local.lastModified());
		return new ConfigurationEvent(EventType.SyncAvailable,
				new ConfigurationDescription(name, format, shortName, "Configuration->" + name,
						asap),
				configuration(local, format), configuration(server, format), local.getPath(),
				server.getPath(), service);
	}

	private static Configuration configuration(final File f, final ConfigurationFormat format)
			throws IOException {
		final long version = f.lastModified();

		if (format == ConfigurationFormat.Directory) {
			return () -> version;
		} else if (format == ConfigurationFormat.Json) {
			return new JsonConfiguration(Files.readString(f.toPath()), version);
		}
		final VersionableProperties p = new VersionableProperties(version);
		try (Reader r = Files.newBufferedReader(f.toPath())) {
			p.load(r);
		}
		return p;
	}
}
