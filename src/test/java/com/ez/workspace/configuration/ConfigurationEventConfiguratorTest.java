/*
 * Checks how a ConfigurationEventConfigurator joined to a Bootstrapper turns batches of sync
 * events into jobs. The SyncAvailable events of one batch go to a single PropertiesNotifyJob,
 * SyncApplied events are only logged, and a batch with no SyncAvailable event schedules nothing.
 * Each test suspends the job manager so recorded jobs wait and no popup opens. A job-change
 * listener collects every scheduled job, and afterwards the jobs are cancelled before the manager
 * resumes.
 */
package com.ez.workspace.configuration;

import static com.ez.workspace.configuration.TestSupport.event;
import static com.ez.workspace.configuration.TestSupport.logOf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.eclient.configuration.bootstrap.Bootstrapper;
import com.ez.eclient.configuration.synchro.service.ConfigurationEvent;
import com.ez.eclient.configuration.synchro.service.ConfigurationFormat;
import com.ez.eclient.configuration.synchro.service.EventType;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConfigurationEventConfiguratorTest {
	/**
	 * Filled by recorder in the order jobs are scheduled; dropJobs cancels each entry.
	 */
	private final List<Job> scheduled = new CopyOnWriteArrayList<>();
	private final IJobChangeListener recorder = new JobChangeAdapter() {
		@Override
		public void scheduled(final IJobChangeEvent e) {
			scheduled.add(e.getJob());
		}
	};
	/**
	 * JUnit's default per-method lifecycle gives each test a fresh bootstrapper, so one test's
	 * listeners never see another's events.
	 */
	private final Bootstrapper bs = new Bootstrapper();

	@BeforeEach
	void joinTheBootstrap() {
		// Suspended, the manager keeps scheduled jobs waiting: no popup opens.
		Job.getJobManager().suspend();
		Job.getJobManager().addJobChangeListener(recorder);
		final ConfigurationEventConfigurator configurator = new ConfigurationEventConfigurator();
		// preConfigure comes first, then postConfigure hooks the configurator to bs, so that
		// bs.notifyListeners reaches it.
		configurator.preConfigure(new Properties());
		configurator.postConfigure(bs);
	}

	@AfterEach
	void dropJobs() {
		Job.getJobManager().removeJobChangeListener(recorder);
		// Cancelling while still suspended removes the waiting jobs, so resume does not start
		// them.
		scheduled.forEach(Job::cancel);
		Job.getJobManager().resume();
	}

	/**
	 * A Properties, non-hot-swappable event with no configurations or service; the configurator
	 * only sorts and logs such events, so that is enough.
	 */
	private static ConfigurationEvent of(final EventType type, final String id) {
		return event(type, id, ConfigurationFormat.Properties, false, null, null, null);
	}

	@Test
	void syncAvailableEventsOfABatchGoToOneJobUnderTheSharedRule() {
		final ConfigurationEvent a = of(EventType.SyncAvailable, "a");
		final ConfigurationEvent c = of(EventType.SyncAvailable, "c");
		// Trace: the batch [a SyncAvailable, b SyncApplied, c SyncAvailable] gives one job holding
		// [a, c] in order and a log line for b. The batch [d] gives a second job, so two are
		// scheduled.
		final String log = logOf(() -> {
			bs.notifyListeners(List.of(a, of(EventType.SyncApplied, "b"), c));
			bs.notifyListeners(List.of(of(EventType.SyncAvailable, "d")));
		});

		assertTrue(log.contains("Configuration update for b applied."), log);
		assertEquals(2, scheduled.size());
		final PropertiesNotifyJob first = (PropertiesNotifyJob) scheduled.get(0);
		assertEquals(List.of(a, c), first.events);

		// Both jobs share one rule instance, so they run one after the other and never together.
		final ISchedulingRule rule = first.getRule();
		assertSame(rule, scheduled.get(1).getRule());
		assertTrue(rule.isConflicting(rule) && rule.contains(rule));
		// This rule answers true to everything, yet the shared rule still reports no conflict. The
		// shared rule decides on its own, matching only itself.
		final ISchedulingRule other = new ISchedulingRule() {
			@Override
			public boolean isConflicting(final ISchedulingRule r) {
				return true;
			}

			@Override
			public boolean contains(final ISchedulingRule r) {
				return true;
			}
		};
		assertFalse(rule.isConflicting(other) || rule.contains(other));
	}

	@Test
	void aBatchWithoutSyncAvailableSchedulesNoJob() {
		// Neither a SyncApplied-only batch nor an empty batch schedules a job.
		bs.notifyListeners(List.of(of(EventType.SyncApplied, "a")));
		bs.notifyListeners(List.of());

		assertTrue(scheduled.isEmpty());
	}
}
