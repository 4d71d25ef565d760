/*
 * Builds one ConfigurationDiff per model type and checks its widgets. A properties model becomes a
 * three-column table, a text model two Text widgets, and a directory model only a header.
 */
package com.ez.workspace.configuration.ui;

import static com.ez.workspace.configuration.TestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConfigurationDiffTest {
	private final Shell shell = new Shell(Display.getDefault());

	@AfterEach
	void close() {
		shell.dispose();
	}

	/**
	 * The order is construct with the model type, setModel, then populate. populate builds the
	 * widgets from the model.
	 */
	private ConfigurationDiff diff(final ConfigurationModel m) {
		final ConfigurationDiff cd = new ConfigurationDiff(shell, SWT.NONE, m.getModelType());
		cd.setModel(m);
		cd.populate();
		return cd;
	}

	@Test
	void propertiesShowTheUnionOfKeysSortedWithSpecialFieldsHiddenAndPasswordsMasked() {
		// Trace: the local keys a, b and db.Password come first in sorted order, then c, which is
		// only on the server. _rev is hidden. Passwords show one star per character: abc gives
		// ***, wxyz gives ****. A key missing on one side leaves that cell empty.
		final Properties local = new Properties();
		local.setProperty("b", "2");
		local.setProperty("a", "1");
		local.setProperty("_rev", "7");
		local.setProperty("db.Password", "abc");
		final Properties server = new Properties();
		server.setProperty("c", "4");
		server.setProperty("b", "3");
		server.setProperty("_rev", "8");
		server.setProperty("db.Password", "wxyz");

		final ConfigurationDiff cd = diff(new PropertiesModel("Bridge", "Net->Bridge", false,
				local, server, true));

		assertEquals("Bridge", cd.header.getText());
		final Table table = find(cd, Table.class).get(0);
		final List<String> rows = new ArrayList<>();
		for (final TableColumn c : table.getColumns()) {
			rows.add(c.getText());
		}
		for (final TableItem i : table.getItems()) {
			rows.add(i.getText(0) + "|" + i.getText(1) + "|" + i.getText(2));
		}
		assertEquals(List.of("Property", "Local value", "Server value", "a|1|", "b|2|3",
				"db.Password|***|****", "c||4"), rows);

		// clearModel removes the table along with the model's widgets.
		cd.clearModel();
		assertTrue(find(cd, Table.class).isEmpty());
	}

	@Test
	void aTextModelShowsBothTexts() {
		final ConfigurationDiff cd = diff(new TextModel("Graph", "A->Graph", true, "old\ntext",
				"new"));

		final List<Text> texts = find(cd, Text.class);
		assertEquals("old\ntext", texts.get(0).getText());
		assertEquals("new", texts.get(1).getText());
	}

	@Test
	void aDirectoryModelShowsOnlyItsHeader() {
		final ConfigurationDiff cd = diff(new ConfigurationModel(ModelType.Directory, "conf",
				"Dirs->conf", false));

		assertEquals("conf", cd.header.getText());
		assertTrue(find(cd, Table.class).isEmpty() && find(cd, Text.class).isEmpty());
	}
}
