/*
 * Checks that Messages takes texts from the bundle tied to the given class and fills in
 * placeholders. Here "net" is inserted into the asap update message.
 */
package com.ez.workspace.configuration.ui.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ez.workspace.configuration.PropertiesNotifyJob;

import org.junit.jupiter.api.Test;

class MessagesTest {
	@Test
	void aTextComesFromTheBundleOfItsClassWithItsArgumentsFilledIn() {
		assertEquals("Configuration update for net will be applied as soon as possible.",
				Messages.getString(PropertiesNotifyJob.class, "log.config.update.asap", "net"));
		assertEquals("Configuration changed",
				Messages.getString(PropertiesNotifyJob.class, "shell.config.changed"));
	}
}
