/*
 * Builds a panel with a header label, a vertically scrolling list of configuration differences and
 * a footer with an OK button. Callers first register models with addModel and then call populate,
 * which rebuilds the list from every model added so far. Models whose getApplyAsap is true go into
 * a first group and the rest into a second, each shown as an expandable section holding a
 * ConfigurationDiff. Pressing OK sends an Apply ResultEvent to every registered listener.
 */
package com.ez.workspace.configuration.ui;

import com.ez.workspace.configuration.ui.internal.Messages;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

public class ConfigurationDiffList extends Composite
{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Contoso\n"
			+ "5737-B16\n" + "© Copyright Contoso Ltd. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n";

	/**
	 * One ConfigurationDiff per displayed model, in display order; fillContent clears and refills
	 * it, so populate only reaches the widgets that are currently shown.
	 */
	LinkedList<ConfigurationDiff> children;
	/**
	 * Every model passed to addModel, in insertion order; nothing here clears it, so each populate
	 * call rebuilds from the full list.
	 */
	LinkedList<ConfigurationModel> model;

	Result result;

	/**
	 * A set, so adding the same listener twice registers it once, and the order in which listeners
	 * are notified is not defined.
	 */
	Set<ConfigurationDiffListener> listeners = new HashSet<ConfigurationDiffListener>();

	/**
	 * The scroller wraps contentPanel for its whole life; populate replaces only the panel's
	 * children, never the panel itself.
	 */
	ScrolledComposite scroller;
	Composite contentPanel;

	public ConfigurationDiffList(Composite parent, int style)
	{
		super(parent, style);

		model = new LinkedList<ConfigurationModel>();
		children = new LinkedList<ConfigurationDiff>();

		this.setLayout(new GridLayout(1, false));

		Composite header = createHeader(this);
		GridData data = new GridData(GridData.FILL);
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		header.setLayoutData(data);

		// With only V_SCROLL there is no horizontal scroll bar, so the content width follows the
		// viewport.
		scroller = new ScrolledComposite(this, SWT.V_SCROLL);
		contentPanel = createContent(scroller);
		scroller.setBackground(this.getDisplay().getSystemColor(SWT.COLOR_DARK_GREEN));
		scroller.setContent(contentPanel);
		// With both expand flags set, the content fills the viewport, and scroll bars appear only
		// below the min size set in populate() and on each expand or collapse.
		scroller.setExpandHorizontal(true);
		scroller.setExpandVertical(true);
		
		// Only the scroller grabs excess vertical space, so the header and footer keep their
		// preferred heights and the list takes the remaining height.
		data = new GridData(GridData.FILL);
		data.grabExcessVerticalSpace = true;
		data.verticalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		scroller.setLayoutData(data);

		Composite footer = createFooter(this);
		data = new GridData(GridData.FILL);
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		footer.setLayoutData(data);

	}

	public void addResultListener(ConfigurationDiffListener listener)
	{
		listeners.add(listener);
	}

	public void removeResultListener(ConfigurationDiffListener listener)
	{
		listeners.remove(listener);
	}

	public void addModel(ConfigurationModel m)
	{
		model.add(m);
	}

	/**
	 * Splitting keeps insertion order within each group, e.g. models A (asap), B (later), C (asap)
	 * give an asap group [A, C] shown above a later group [B].
	 */
	public void populate()
	{
		LinkedList<ConfigurationModel> asapModel = new LinkedList<ConfigurationModel>();
		LinkedList<ConfigurationModel> laterModel = new LinkedList<ConfigurationModel>();

		for (ConfigurationModel m : model)
		{
			if (m.getApplyAsap())
			{
				asapModel.add(m);
			}
			else
			{
				laterModel.add(m);
			}
		}

		fillContent(contentPanel, asapModel, laterModel);

		// This runs after fillContent, because that is where each ConfigurationDiff is created and
		// given its model.
		for (ConfigurationDiff c : children)
		{
			c.populate();
		}

		// Must come after filling, since the min size is measured from the new content.
		scroller.setMinSize(contentPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}

	private Composite createContent(Composite parent)
	{
		return new Composite(parent, SWT.NONE);
	}

	/**
	 * Old children are disposed first so that a repeated populate does not stack new groups under
	 * the old ones; a group whose list is empty is skipped, so with only later models just the
	 * later heading appears.
	 */
	private void fillContent(Composite content,
			LinkedList<ConfigurationModel> asapModel,
			LinkedList<ConfigurationModel> laterModel)
	{
		for (Control child : content.getChildren())
		{
			child.dispose();
		}

		children.clear();

		// A new layout is set on every fill; the content panel itself is kept between calls.
		content.setLayout(new GridLayout(1, true));

		if (asapModel.size() > 0)
		{
			GridData data = new GridData();
			Composite group1 = createGroup(
					content,
					asapModel,
					Messages.getString(ConfigurationDiffList.class, "asap.group"));
			data.grabExcessHorizontalSpace = true;
			data.horizontalAlignment = GridData.FILL;
			group1.setLayoutData(data);
		}

		if (laterModel.size() > 0)
		{
			GridData data = new GridData();
			Composite group2 = createGroup(
					content,
					laterModel,
					Messages.getString(ConfigurationDiffList.class, "later.group"));
			data.grabExcessHorizontalSpace = true;
			data.horizontalAlignment = GridData.FILL;
			group2.setLayoutData(data);
		}

		// Lays out the freshly created groups so that the size computed by populate reflects them.
		content.layout();
	}

	/**
	 * Builds a title label and a full-width separator, then one ExpandableComposite per model
	 * whose client is a ConfigurationDiff built for that model's ModelType and titled with its
	 * category name.
	 */
	private Composite createGroup(Composite parent,
			LinkedList<ConfigurationModel> model, String label)
	{
		Composite content = new Composite(parent, SWT.NONE);
		content.setLayout(new GridLayout(1, true));

		Label titleLabel = new Label(content, SWT.NONE);
		titleLabel.setText(label);

		{
			Label sep = new Label(content, SWT.HORIZONTAL | SWT.SEPARATOR);
			GridData data = new GridData();
			data.grabExcessHorizontalSpace = true;
			data.horizontalAlignment = GridData.FILL;
			sep.setLayoutData(data);
		}

		for (ConfigurationModel m : model)
		{
			final ExpandableComposite expand = new ExpandableComposite(
					content, SWT.NONE);
			final ConfigurationDiff cd = new ConfigurationDiff(expand,
					SWT.NONE, m.getModelType());
			GridData data = new GridData();
			data.grabExcessHorizontalSpace = true;
			data.horizontalAlignment = GridData.FILL;
			expand.setLayoutData(data);
			expand.setLayout(new FillLayout());
			expand.setText(m.getCategoryName());
			expand.setClient(cd);

			// Opening or closing a section changes the content's preferred height, so the
			// scroller's min size is recomputed before the whole shell is laid out again; without
			// this step the scroller would keep the old size and clip the content or leave blank
			// space.
			expand.addExpansionListener(new ExpansionAdapter()
			{
				@Override
				public void expansionStateChanged(ExpansionEvent e)
				{
					scroller.setMinSize(contentPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT));
					cd.getShell().layout(true, true);
				}
			});

			cd.setModel(m);
			// Recorded so that populate can call populate on each diff after the groups are built.
			children.add(cd);
		}

		return content;
	}

	/**
	 * The header is one column: the label on top and a separator below it that fills the width.
	 */
	private Composite createHeader(Composite parent)
	{
		Composite header = new Composite(parent, SWT.NONE);
		Label label = new Label(header, SWT.NONE);
		Label sep = new Label(header, SWT.HORIZONTAL | SWT.SEPARATOR);
		header.setLayout(new GridLayout(1, false));

		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		sep.setLayoutData(data);

		label.setText(Messages.getString(ConfigurationDiffList.class,
				"header.label"));
		return header;
	}

	private Composite createFooter(Composite parent)
	{
		Composite footer = new Composite(parent, SWT.NONE);
		GridData data;
		// The separator spans both columns, and the spacer takes the spare width, which pushes OK
		// to the right edge.
		footer.setLayout(new GridLayout(2, false));

		{
			Label hsep = new Label(footer, SWT.HORIZONTAL | SWT.SEPARATOR);
			data = new GridData();
			data.grabExcessHorizontalSpace = true;
			data.horizontalAlignment = GridData.FILL;
			data.horizontalSpan = 2;
			hsep.setLayoutData(data);
		}

		// This invisible label fills the first column so that the button lands in the second.
		Label spacer = new Label(footer, SWT.NONE);
		spacer.setVisible(false);
		data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		spacer.setLayoutData(data);

		// ok button

		Button ok = new Button(footer, SWT.NONE);
		ok.setText(Messages.getString(ConfigurationDiffList.class, "ok.button"));
		data = new GridData();
		// A 10 pixel indent keeps the button clear of the separator above it.
		data.verticalIndent = 10;
		ok.setLayoutData(data);
		ok.addListener(SWT.Selection, new Listener()
		{
			@Override
			public void handleEvent(Event event)
			{
				onOk();
			}
		});

		return footer;
	}

	/**
	 * Each press builds a new event carrying Apply; no path in this class sends Cancel.
	 */
	private void onOk()
	{
		ResultEvent e = new ResultEvent(this, Result.Apply);
		for (ConfigurationDiffListener l : listeners)
		{
			l.onResult(e);
		}
	}
}
