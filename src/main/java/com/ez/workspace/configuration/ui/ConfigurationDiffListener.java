package com.ez.workspace.configuration.ui;

/**
 * Receives the result of a ConfigurationDiffList, such as the Apply sent by its OK button.
 */
public interface ConfigurationDiffListener
{
	/**
	 * Called once for each OK press; the event's source is the diff list.
	 */
	void onResult(ResultEvent event);
}
