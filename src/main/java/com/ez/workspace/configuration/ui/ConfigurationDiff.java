/*
 * A composite that shows the difference between two versions of one configuration: a header label
 * with the category short name, above a content area whose widgets come from a ContentImpl
 * strategy obtained through the ModelType. The constructor creates the strategy and then asks it
 * to build its widgets. setModel stores the model, which fillWidgets later reads through the cd
 * back-reference, and populate draws it. Three strategies are defined here: a three-column
 * property table, two read-only text panes, and an empty directory view. clearModel disposes the
 * strategy's widgets rather than emptying them.
 */
package com.ez.workspace.configuration.ui;

import com.ez.keeper.base.model.Field;
import com.ez.workspace.configuration.ui.internal.Messages;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * A configuration diff control.
 */
public class ConfigurationDiff extends Composite {
	/**
	 * Creates difference between two configurations having one of the
	 * visualization types as given by the {@link ModelType}.
	 * 
	 * @param parent
	 *            a widget which will be the parent of the new instance (cannot
	 *            be null)
	 * @param style
	 *            the style of widget to construct
	 * @param modelType
	 *            type of visualization
	 */
	public ConfigurationDiff(final Composite parent, final int style,
			final ModelType modelType) {
		super(parent, style);

		// Must come before createContent, because createDataComposite asks contentImpl to build
		// the widgets.
		contentImpl = modelType.create(this);

		// One column: the header row, then the content row, which takes all remaining width and
		// height.
		setLayout(new GridLayout(1, false));

		final Composite header = createHeader(this);
		GridData d = new GridData(SWT.FILL);
		d.grabExcessHorizontalSpace = true;
		d.horizontalAlignment = SWT.FILL;
		header.setLayoutData(d);

		final Composite content = createContent(this);
		d = new GridData(SWT.FILL);
		d.grabExcessVerticalSpace = true;
		d.verticalAlignment = SWT.FILL;
		d.grabExcessHorizontalSpace = true;
		d.horizontalAlignment = SWT.FILL;
		content.setLayoutData(d);
	}

	/**
	 * Clears model.
	 */
	public void clearModel() {
		contentImpl.clear();
	}

	/**
	 * Sets model.
	 * 
	 * @param model
	 *            configuration model
	 */
	public void setModel(final ConfigurationModel model) {
		// Only stores the model and updates the header; the widgets are not redrawn until populate
		// is called. A null model or a null short name leaves the header text unchanged.
		this.model = model;

		if (this.model != null) {
			final String cn = this.model.getCategoryShortName();

			if (cn != null) {
				header.setText(cn);
			}
		}
	}

	/**
	 * Updates.
	 */
	public void populate() {
		// For the table and text strategies, fillWidgets throws IllegalStateException once
		// clearModel has disposed their widgets.
		if (contentImpl != null) {
			contentImpl.fillWidgets();
		}
	}

	private Composite createHeader(final Composite parent) {
		final Composite panes = new Composite(parent, SWT.NONE);
		header = new Label(panes, SWT.NONE);
		panes.setLayout(new RowLayout(SWT.HORIZONTAL));
		return panes;
	}

	private Composite createContent(final Composite parent) {
		final Composite content = new Composite(parent, SWT.NONE);
		content.setLayout(new GridLayout(2, false));

		final Composite panes = createDataComposite(content);

		// The directory strategy builds no widgets and returns null, so there is nothing to lay
		// out.
		if (panes != null) {
			GridData d = new GridData(SWT.FILL);
			d.grabExcessVerticalSpace = true;
			d.verticalAlignment = SWT.FILL;
			d.grabExcessHorizontalSpace = true;
			d.horizontalAlignment = SWT.FILL;
			panes.setLayoutData(d);
		}

		return content;
	}

	private Composite createDataComposite(final Composite parent) {
		return contentImpl.createWidgets(parent);
	}

	ConfigurationModel model;

	ContentImpl contentImpl;

	Label header;

	/**
	 * Composite content implementation.
	 */
	static abstract class ContentImpl {
		/**
		 * Creates visual widgets.
		 * 
		 * @param parent
		 *            parent
		 * @return the parent for other widgets
		 */
		abstract Composite createWidgets(final Composite parent);

		/**
		 * Fills the widgets' content.
		 */
		abstract void fillWidgets();

		/**
		 * Clears the widgets' content.
		 */
		abstract void clear();
	}

	/**
	 * Properties type models visualization implementation.
	 */
	static class PropertiesContentImpl extends ContentImpl {
		PropertiesContentImpl(final ConfigurationDiff cd,
				boolean showSpecialContent) {
			this.cd = cd;
			this.showSpecialContent = showSpecialContent;
		}

		/**
		 * @param parent
		 * @return the parent for other widgets
		 * @see com.ez.workspace.configuration.ui.ConfigurationDiff.ContentImpl#createWidgets(org.eclipse.swt.widgets.Composite)
		 */
		@Override
		Composite createWidgets(final Composite parent) {
			Composite panes;
			TableColumn column;

			panes = new Composite(parent, SWT.NONE);
			panes.setLayout(new FillLayout());

			table = new Table(panes, SWT.NONE);
			column = new TableColumn(table, SWT.NONE);
			column.setText(Messages.getString(ConfigurationDiff.class,
					"property"));

			column = new TableColumn(table, SWT.NONE);
			column.setText(Messages.getString(ConfigurationDiff.class,
					"local.value"));

			column = new TableColumn(table, SWT.NONE);
			column.setText(Messages.getString(ConfigurationDiff.class,
					"server.value"));

			table.setHeaderVisible(true);

			// Columns are packed while the table is still empty, so their widths fit only the
			// header texts.
			for (final TableColumn c : table.getColumns()) {
				c.pack();
			}

			table.setLinesVisible(true);
			table.layout(true);

			return panes;
		}

		/**
		 * @see com.ez.workspace.configuration.ui.ConfigurationDiff.ContentImpl#fillWidgets()
		 */
		@Override
		void fillWidgets() {
			TableItem ti;

			if (table == null) {
				throw new IllegalStateException("Widgets not created.");
			}

			table.clearAll();

			// The model must be a PropertiesModel when this strategy is used, or the cast fails;
			// with no model, or a null side, that side stays an empty map.
			final PropertiesModel m = (PropertiesModel) cd.model;

			final Properties left = m != null ? m.getLeft() : null;
			final Properties right = m != null ? m.getRight() : null;

			Map<Object, Object> lmap = Collections.emptyMap();
			Map<Object, Object> rmap = Collections.emptyMap();

			if (left != null) {
				// A TreeMap orders the rows by key when the model asks for sorted display; a
				// HashMap gives no defined order.
				lmap = m.isDisplaySorted() ? new TreeMap<>() : new HashMap<>();
				lmap.putAll(left);
			}

			if (right != null) {
				rmap = m.isDisplaySorted() ? new TreeMap<>() : new HashMap<>();
				rmap.putAll(right);
			}

			String k, lv, rv;

			// First pass: one row per left key, holding the right value or an empty string.
			// Example: left {a=1, b=2} and right {b=3, c=4} give rows a|1|(empty) and b|2|3 here,
			// then c|(empty)|4 in the second pass.
			for (final Map.Entry<Object, Object> e : lmap.entrySet()) {
				// Keys and values are cast to String, so both Properties must hold only strings.
				k = (String) e.getKey();

				// Special fields are hidden in both passes.
				if (Field.isSpecialField(k)) {
					continue;
				}

				lv = (String) e.getValue();

				if (rmap.containsKey(k)) {
					rv = (String) rmap.get(k);
				} else {
					rv = "";
				}

				ti = new TableItem(table, SWT.NONE);
				ti.setText(new String[] { k, filterField(k, lv),
						filterField(k, rv) });
			}

			// Second pass adds only the keys missing from the left, so a key present on both sides
			// gets exactly one row.
			for (final Map.Entry<Object, Object> e : rmap.entrySet()) {
				k = (String) e.getKey();

				if (Field.isSpecialField(k)) {
					continue;
				}

				rv = (String) e.getValue();

				if (left == null || !left.containsKey(k)) {
					ti = new TableItem(table, SWT.NONE);
					ti.setText(new String[] { k, "", filterField(k, rv) });
				}
			}

		}

		static String filterField(final String field, final String value) {
			return Field.isPasswordField(field) ? maskPassword(value) : value;
		}

		/**
		 * The regex . matches any character except line terminators, so "secret" becomes "******":
		 * the length is kept but the content is hidden.
		 */
		static String maskPassword(final String fieldValue) {
			return fieldValue.replaceAll(".", "*");
		}

		/**
		 * @see com.ez.workspace.configuration.ui.ConfigurationDiff.ContentImpl#clear()
		 */
		@Override
		void clear() {

			// Disposes the table itself, not just its rows, and re-lays out its parent; afterwards
			// table is null and fillWidgets throws until createWidgets runs again.
			if (table != null) {
				for (final TableItem item : table.getItems()) {
					item.dispose();
				}

				final Composite parent = table.getParent();
				table.dispose();
				table = null;
				parent.layout(true);
			}

		}

		Table table;

		ConfigurationDiff cd;
		private boolean showSpecialContent = false;
	}

	/**
	 * Text type models visualization implementation.
	 */
	static class TextContentImpl extends ContentImpl {
		TextContentImpl(final ConfigurationDiff cd,
				boolean showSpecialContent) {
			this.cd = cd;
			this.showSpecialContent = showSpecialContent;
		}

		/**
		 * @param parent
		 * @return the parent for other widgets
		 * @see com.ez.workspace.configuration.ui.ConfigurationDiff.ContentImpl#createWidgets(org.eclipse.swt.widgets.Composite)
		 */
		@Override
		Composite createWidgets(final Composite parent) {
			Composite panes;

			panes = new Composite(parent, SWT.NONE);
			// Two columns: the local and server labels form the first row, and the two read-only
			// text areas form the second.
			panes.setLayout(new GridLayout(2, false));

			final Label ll = new Label(panes, SWT.NONE);
			ll.setText(Messages.getString(ConfigurationDiff.class,
					"local.label"));
			ll.setVisible(true);

			final Label rl = new Label(panes, SWT.NONE);
			rl.setText(Messages.getString(ConfigurationDiff.class,
					"server.label"));
			rl.setVisible(true);

			leftText = new Text(panes, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL
					| SWT.WRAP);
			leftText.setEditable(false);
			GridData d = new GridData();
			d.verticalAlignment = SWT.FILL;
			// The left pane keeps its 500-pixel width hint, while the right pane takes any extra
			// width.
			d.horizontalAlignment = SWT.LEFT;
			d.widthHint = 500;
			d.grabExcessVerticalSpace = true;
			// room for five lines of text
			d.heightHint = 5 * leftText.getLineHeight();
			leftText.setLayoutData(d);

			rightText = new Text(panes, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL
					| SWT.WRAP);
			rightText.setEditable(false);
			d = new GridData();
			d.verticalAlignment = SWT.FILL;
			d.horizontalAlignment = SWT.FILL;
			d.grabExcessHorizontalSpace = true;
			d.grabExcessVerticalSpace = true;
			d.widthHint = 500;
			d.heightHint = 5 * rightText.getLineHeight();
			rightText.setLayoutData(d);

			return panes;
		}

		/**
		 * @see com.ez.workspace.configuration.ui.ConfigurationDiff.ContentImpl#fillWidgets()
		 */
		@Override
		void fillWidgets() {
			if (leftText == null) {
				throw new IllegalStateException("Widgets not created.");
			}

			final TextModel m = (TextModel) cd.model;
			final String left = m != null ? m.getLeft() : null;
			final String right = m != null ? m.getRight() : null;

			// A null side leaves whatever text that pane already shows.
			if (left != null) {
				leftText.setText(left);
			}

			if (right != null) {
				rightText.setText(right);
			}
		}

		/**
		 * @see com.ez.workspace.configuration.ui.ConfigurationDiff.ContentImpl#clear()
		 */
		@Override
		void clear() {
			// createWidgets creates both panes together, so leftText alone decides whether to
			// dispose them; afterwards fillWidgets throws until createWidgets runs again.
			if (leftText != null) {
				final Composite parent = leftText.getParent();
				leftText.dispose();
				leftText = null;

				rightText.dispose();
				rightText = null;
				parent.layout(true);
			}
		}

		Text leftText;

		Text rightText;

		ConfigurationDiff cd;
		boolean showSpecialContent;
	}

	/**
	 * Directory content implementation.
	 */
	static class DirectoryContentImpl extends ContentImpl {
		DirectoryContentImpl(final ConfigurationDiff cd) {
			this.cd = cd;
		}

		/**
		 * @see com.ez.workspace.configuration.ui.ConfigurationDiff.ContentImpl#createWidgets(org.eclipse.swt.widgets.Composite)
		 */
		@Override
		Composite createWidgets(final Composite parent) {
			// No widgets: the directory view shows only the header, and fillWidgets and clear have
			// nothing to do.
			return null;
		}

		/**
		 * @see com.ez.workspace.configuration.ui.ConfigurationDiff.ContentImpl#fillWidgets()
		 */
		@Override
		void fillWidgets() {
			// nop
		}

		/**
		 * @see com.ez.workspace.configuration.ui.ConfigurationDiff.ContentImpl#clear()
		 */
		@Override
		void clear() {
			// nop
		}

		ConfigurationDiff cd;
	}

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n"
			+ "5737-B16\n" + "\u00a9 Copyright Examplesoft Inc. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Examplesoft Inc.\n\n";
}
