package com.ez.workspace.configuration.ui;

import java.util.EventObject;

/**
 * A result sent to ConfigurationDiffListeners, with the control that sent it as its source.
 */
public class ResultEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	final Result result;

	public ResultEvent(Object source, Result result)
	{
		// EventObject throws IllegalArgumentException on a null source, so a sender must pass
		// itself.
		super(source);
		this.result = result;
	}

	public Result getResult()
	{
		return result;
	}
}
