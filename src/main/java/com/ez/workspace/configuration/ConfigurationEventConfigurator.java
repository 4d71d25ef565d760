/*
 * Hooks into bootstrap so that, once configuration is done, a listener receives batches of
 * configuration events. Events of type SyncAvailable are gathered into one list and handed to a
 * PropertiesNotifyJob for the user to review. All other events are only logged as applied updates.
 * Every such job is scheduled under one shared scheduling rule, so these jobs run one at a time.
 */
package com.ez.workspace.configuration;

import com.ez.eclient.configuration.bootstrap.BootstrapParticipant;
import com.ez.eclient.configuration.bootstrap.Bootstrapper;
import com.ez.eclient.configuration.synchro.service.ConfigurationEvent;
import com.ez.eclient.configuration.synchro.service.ConfigurationListener;
import com.ez.eclient.configuration.synchro.service.EventType;

import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.ISchedulingRule;

public class ConfigurationEventConfigurator implements BootstrapParticipant {
	public ConfigurationEventConfigurator() {
		super();
	}

	@Override
	public void preConfigure(Properties properties) {
		// nop
	}

	@Override
	public void postConfigure(Bootstrapper bs) {
		bs.registerListener(new ConfigurationListener() {
			/**
			 * @see com.ez.eclient.configuration.synchro.service.ConfigurationListener#notifyEvent(java.util.List)
			 */
			@Override
			public void notifyEvent(List<ConfigurationEvent> e) {
				onEvent(e);
			}
		});
	}

	private void onEvent(List<ConfigurationEvent> el) {
		final List<ConfigurationEvent> newVersionList = new LinkedList<>();

		for (final ConfigurationEvent e : el) {
			if (e.getType() == EventType.SyncAvailable) {
				newVersionList.add(e);
			} else {
				LogUtil.log(IStatus.INFO, String.format(
						"Configuration update for %s applied.",
						e.getConfigurationDescription().getUniqueId()));
			}
		}

		// A job is scheduled only when the batch holds at least one SyncAvailable event; a batch
		// of, say, two applied updates only produces two log lines.
		if (!newVersionList.isEmpty()) {
			final PropertiesNotifyJob job = new PropertiesNotifyJob(
					newVersionList);
			job.setRule(SingletonRule.INST);
			job.schedule();
		}
	}

	/**
	 * Conflicts only with itself, so the Eclipse job manager never runs two jobs holding INST at
	 * once; a later notify job waits until the current popup job finishes.
	 */
	private static class SingletonRule implements ISchedulingRule {
		public static final SingletonRule INST = new SingletonRule();

		@Override
		public boolean isConflicting(final ISchedulingRule rule) {
			if (rule == this) {
				return true;
			}
			return false;
		}

		@Override
		public boolean contains(final ISchedulingRule rule) {
			if (rule == this) {
				return true;
			}
			return false;
		}
	}

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n"
			+ "5737-B16\n" + "\u00a9 Copyright Examplesoft Inc. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Examplesoft Inc.\n\n";
}
