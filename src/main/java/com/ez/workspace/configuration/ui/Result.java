package com.ez.workspace.configuration.ui;

/**
 * Outcome carried by a ResultEvent; the list's OK button sends Apply.
 */
public enum Result
{
	Cancel, Apply
}
