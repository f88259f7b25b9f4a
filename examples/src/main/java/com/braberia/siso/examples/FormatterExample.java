package com.braberia.siso.examples;

import com.braberia.siso.formatter.Field;
import com.braberia.siso.formatter.Template;
import com.braberia.siso.tools.TemplateTool;

import java.util.Map;

/**
 * Loads the templates of an XML file, fills one from alias=value arguments, prints the stream it
 * generates, then parses that stream into a fresh template and prints each field.
 * Arguments: templates.xml templateAlias alias=value...
 */
public class FormatterExample {

	public static void main(String[] args) {
		Map<String, Map<String, Map<String, String>>> templates = TemplateTool.setup(args[0]);
		Template template = TemplateTool.createTemplate(templates, args[1]);
		for (int i = 2; i < args.length; i++) {
			String[] pair = args[i].split("=", 2);
			template.saveValue(pair[0], pair[1]);
		}
		String stream = template.generateStream();
		System.out.println("stream: [" + stream + "]");

		Template parsed = TemplateTool.createTemplate(templates, args[1]);
		System.out.println("saveFromBuffer: " + parsed.saveFromBuffer(stream));
		for (Field field : parsed.getFieldList()) {
			System.out.println(field.getAlias() + " = [" + field.getValue() + "]" + (parsed.isBitEnabled(field) ? "" : " (absent)"));
		}
	}
}
