package com.ez.json.tools.converter;

import java.io.IOException;
import java.util.Properties;

import javax.json.JsonStructure;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.javaprop.JavaPropsMapper;

/**
 * Stand-in for the maker's JSON tools: the flattening is done by Jackson's JavaPropsMapper.
 */
public final class PropertiesConverter {
	private PropertiesConverter() {
	}

	/**
	 * Writes the JSON into properties, nested objects and arrays flattened into dotted keys.
	 */
	public static void writeToProperties(final JsonStructure json, final Properties properties)
			throws IOException {
		properties.putAll(new JavaPropsMapper()
				.writeValueAsProperties(new ObjectMapper().readTree(json.toString())));
	}
}
