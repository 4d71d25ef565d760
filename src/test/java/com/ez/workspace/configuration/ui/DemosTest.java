/*
 * Runs the demo mains Test and Test2 on the test thread, where they block in their own event
 * loops. The checks are posted to their display from a helper thread. Test's popup is closed by
 * the OK press, and Test2's shell is closed by the check itself, which ends each main.
 * Test2.revalidateLayout is also checked directly, with and without vertical expansion.
 */
package com.ez.workspace.configuration.ui;

import static com.ez.workspace.configuration.TestSupport.find;
import static com.ez.workspace.configuration.TestSupport.whenDialogOpen;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ExpandBar;
import org.eclipse.swt.widgets.ExpandItem;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Slider;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.junit.jupiter.api.Test;

/**
 * The demo windows, each run by its main on this thread, with the checks posted to its display.
 */
class DemosTest {
	/**
	 * Must be called before the demo's main, which blocks. A helper thread polls for the display
	 * owned by the test thread and then queues the action on it with asyncExec.
	 */
	private static void onDisplayOfThisThread(final Consumer<Display> action) {
		final Thread ui = Thread.currentThread();
		new Thread(() -> {
			while (true) {
				final Display d = Display.findDisplay(ui);
				try {
					if (d != null) {
						d.asyncExec(() -> action.accept(d));
						return;
					}
				} catch (final NullPointerException stillStarting) {
					// the display is found while its constructor still runs
				}
				Thread.onSpinWait();
			}
		}).start();
	}

	@Test
	void testShowsATextAndAPropertiesDiffAndOkClosesIt() {
		final List<String> seen = new ArrayList<>();
		// Records each diff's category name and asap flag. whenDialogOpen then presses OK, which
		// lets main return.
		onDisplayOfThisThread(d -> whenDialogOpen(d, s -> find(s, ConfigurationDiff.class)
				.forEach(cd -> seen.add(cd.model.getCategoryName() + " "
						+ cd.model.getApplyAsap()))));

		com.ez.workspace.configuration.ui.Test.main(new String[0]);

		assertEquals(List.of("Analysis->Some graph true", "General->Network->Bridge false"),
				seen);
	}

	@Test
	void test2ShowsTwoExpandableSections() {
		final List<String> seen = new ArrayList<>();
		// After 100 ms, counts the sections, icon labels, icon names and input widgets, then
		// closes the shell so Test2.main returns.
		onDisplayOfThisThread(d -> d.timerExec(100, () -> {
			final Shell s = d.getShells()[0];
			seen.add(find(s, ExpandableComposite.class).size() + " sections");
			find(s, Label.class).stream().filter(l -> l.getImage() != null)
					.forEach(l -> seen.add("icon"));
			find(s, Label.class).stream().filter(l -> l.getText().startsWith("SWT.ICON_"))
					.forEach(l -> seen.add(l.getText()));
			seen.add(find(s, Scale.class).size() + find(s, Spinner.class).size()
					+ find(s, Slider.class).size() + " inputs");
			s.close();
		}));

		Test2.main(new String[0]);

		// The image labels and icon names each come four times, and the three input kinds together
		// number three.
		assertEquals(List.of("2 sections", "icon", "icon", "icon", "icon", "SWT.ICON_ERROR",
				"SWT.ICON_INFORMATION", "SWT.ICON_WARNING", "SWT.ICON_QUESTION", "3 inputs"),
				seen);
	}

	@Test
	void revalidateLayoutSizesExpandItemsAndTheScrolledComposite() {
		// This test makes and disposes its own display, since it runs no demo main.
		final Display display = new Display();
		try {
			final Shell shell = new Shell(display);
			shell.setLayout(new FillLayout());
			// true checks that revalidateLayout sets the scroller's minimum height; false checks
			// that it resizes the content itself.
			for (final boolean expand : new boolean[] { true, false }) {
				final ScrolledComposite sc = new ScrolledComposite(shell, SWT.V_SCROLL);
				final Composite content = new Composite(sc, SWT.NONE);
				content.setLayout(new FillLayout());
				sc.setContent(content);
				sc.setExpandVertical(expand);
				final ExpandBar bar = new ExpandBar(content, SWT.NONE);
				final Composite control = new Composite(bar, SWT.NONE);
				control.setLayout(new FillLayout(SWT.VERTICAL));
				final ExpandItem item = new ExpandItem(bar, SWT.NONE);
				item.setControl(control);
				// Height 1 is clearly wrong, so a match below proves revalidateLayout recomputed
				// it.
				item.setHeight(1);
				Label last = null;
				for (int i = 0; i < 5; i++) {
					last = new Label(control, SWT.NONE);
					last.setText("line " + i);
				}

				// Given the deepest label, revalidateLayout must walk up through the expand item
				// to the scrolled composite.
				Test2.revalidateLayout(last);

				assertEquals(control.computeSize(bar.getSize().x, SWT.DEFAULT, true).y,
						item.getHeight());
				final int preferred = content.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).y;
				assertEquals(preferred, expand ? sc.getMinHeight() : content.getSize().y);
			}
		} finally {
			display.dispose();
		}
	}
}
