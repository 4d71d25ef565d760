/*
 * Builds a ConfigurationDialog on a fresh shell per test and inspects its diff list's widgets.
 * Models split into an "as soon as possible" group and a "next startup" group, and an empty group
 * is left out. Expanding a section raises the scroller's minimum height to fit, and OK sends Apply
 * to each listener still registered.
 */
package com.ez.workspace.configuration.ui;

import static com.ez.workspace.configuration.TestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.ToggleHyperlink;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConfigurationDiffListTest {
	private final Shell shell = new Shell(Display.getDefault());

	@AfterEach
	void close() {
		shell.dispose();
	}

	/**
	 * Each child of contentPanel is a group composite whose first child is its title label.
	 */
	private List<String> groupTitles(final ConfigurationDialog dialog) {
		return Arrays.stream(dialog.diffListCtrl.contentPanel.getChildren())
				.map(g -> ((Label) ((Composite) g).getChildren()[0]).getText())
				.collect(Collectors.toList());
	}

	/**
	 * Section titles in depth-first order, so groups and the models within them keep their display
	 * order.
	 */
	private List<String> sections(final ConfigurationDialog dialog) {
		return find(dialog.diffListCtrl.contentPanel, ExpandableComposite.class).stream()
				.map(ExpandableComposite::getText).collect(Collectors.toList());
	}

	@Test
	void modelsAreGroupedByWhenTheyApplyAndAnEmptyGroupIsLeftOut() {
		final ConfigurationDialog dialog = new ConfigurationDialog(shell, SWT.NONE);
		dialog.addModel(new ConfigurationModel(ModelType.Directory, "d", "Later->d", false));
		// Trace: one non-asap directory model gives only the "next startup" group. Adding an asap
		// text model and repopulating puts the asap group first. Two titles, not three, show that
		// populate rebuilds rather than appends.
		dialog.populate();

		assertEquals(List.of("Applied at the next startup"), groupTitles(dialog));

		dialog.addModel(new TextModel("t", "Asap->t", true, "a", "b"));
		dialog.populate();

		assertEquals(List.of("Applied as soon as possible", "Applied at the next startup"),
				groupTitles(dialog));
		assertEquals(List.of("Asap->t", "Later->d"), sections(dialog));
	}

	@Test
	void expandingASectionGrowsTheScrollerToItsContent() {
		final ConfigurationDialog dialog = new ConfigurationDialog(shell, SWT.NONE);
		final Properties left = new Properties();
		left.setProperty("host", "localhost");
		dialog.addModel(new PropertiesModel("p", "P", false, left, new Properties(), false));
		dialog.populate();
		final Event enter = new Event();
		// A carriage return on KeyDown makes the toggle expand its section, as pressing Enter
		// would.
		enter.character = '\r';

		find(shell, ToggleHyperlink.class).get(0).notifyListeners(SWT.KeyDown, enter);

		final Composite content = dialog.diffListCtrl.contentPanel;
		// After expanding, the scroller's minimum height equals the content's preferred height, so
		// all of it can be scrolled into view.
		assertEquals(content.computeSize(SWT.DEFAULT, SWT.DEFAULT).y,
				dialog.diffListCtrl.scroller.getMinHeight());
	}

	@Test
	void okSendsApplyToEveryListenerStillAdded() {
		final ConfigurationDialog dialog = new ConfigurationDialog(shell, SWT.NONE);
		dialog.addModel(new PropertiesModel("p", "P", false, new Properties(),
				new Properties(), false));
		dialog.populate();
		final List<ResultEvent> kept = new ArrayList<>();
		final List<ResultEvent> removed = new ArrayList<>();
		// Removed before OK is pressed, so it must receive nothing.
		final ConfigurationDiffListener gone = removed::add;
		dialog.addResultListener(kept::add);
		dialog.addResultListener(gone);
		dialog.removeResultListener(gone);

		// The first button found depth-first is taken as OK. Two presses give two events to the
		// listener still registered.
		final Button ok = find(shell, Button.class).get(0);
		ok.notifyListeners(SWT.Selection, new Event());
		ok.notifyListeners(SWT.Selection, new Event());

		assertEquals(2, kept.size());
		assertEquals(Result.Apply, kept.get(0).getResult());
		// The event's source is the diff list control, not the dialog.
		assertSame(dialog.diffListCtrl, kept.get(0).getSource());
		assertTrue(removed.isEmpty());
	}
}
