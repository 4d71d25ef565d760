package com.ez.keeper.base.model;

import java.util.Locale;

/**
 * Stand-in for the maker's model library: tells which property keys are special.
 */
public final class Field {
	private Field() {
	}

	/**
	 * @return whether the key is one of the model's own bookkeeping keys, those starting with _
	 */
	public static boolean isSpecialField(final String name) {
		return name.startsWith("_");
	}

	/**
	 * @return whether the last dot-separated part of the key contains "password", in any case
	 */
	public static boolean isPasswordField(final String name) {
		return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT)
				.contains("password");
	}
}
