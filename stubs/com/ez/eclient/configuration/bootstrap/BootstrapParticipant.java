package com.ez.eclient.configuration.bootstrap;

import java.util.Properties;

/**
 * Stand-in for the client's bootstrap API: a part that the bootstrapper calls at start.
 */
public interface BootstrapParticipant {
	void preConfigure(Properties properties);

	void postConfigure(Bootstrapper bs);
}
