/*
 * Checks the "purchase" template loaded from XML. It covers field definitions, building a stream
 * from saved values, parsing a stream back, format validation, padding and copying by alias.
 * load() reads the template map once before all tests. Each test then takes a fresh template from
 * that shared map through purchase(), so load must run first.
 */
package com.braberia.siso.formatter;

import static org.junit.jupiter.api.Assertions.*;

import com.braberia.siso.tools.TemplateTool;

import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TemplateTest {

	/**
	 * The full stream has MTI 0200 and primary bitmap F000000000200000 (bits 1 to 4 and 43). The
	 * secondary bitmap 0400000000000000 sets bit 70. Then come the PAN with its two-digit length
	 * 16, the processing code and amount zero-padded to 6 and 12 digits, the merchant space-padded
	 * to 10, and the reference with its three-digit length 006.
	 */
	static final String FULL = "0200F0000000002000000400000000000000164111111111111111000000000000001500SHOP1     006REF-42";
	static Map<String, Map<String, Map<String, String>>> templates;

	@BeforeAll
	static void load() {
		templates = TemplateTool.setup("../examples/formatter-templates.xml");
	}

	/**
	 * Each pair is split only at its first "=", so a value may itself hold "=". Every save has to
	 * answer FORMATTER_OK or the calling test fails right here.
	 */
	static Template purchase(String... pairs) {
		Template template = TemplateTool.createTemplate(templates, "purchase");
		for (String pair : pairs) {
			String[] p = pair.split("=", 2);
			assertEquals(FormatterDefinition.FORMATTER_OK, template.saveValue(p[0], p[1]));
		}
		return template;
	}

	@Test
	void templatesLoadFromXml() {
		Template template = purchase();
		assertEquals(2, template.getBitmapField());
		assertEquals(8, template.getFieldList().size());
		Field pan = template.getFieldList().get(template.searchField("pan"));
		assertEquals(2, pan.getIsoBit());
		assertEquals('N', pan.getFormat());
		assertEquals(2, pan.getVarSize());
		assertEquals(FormatterDefinition.FIELD_VARIABLE_EXTERNAL_LENGTH, pan.getVarType());
		// A path that does not exist gives null, not an empty map.
		assertNull(TemplateTool.setup("missing.xml"));
	}

	@Test
	void generateStreamFollowsPrimaryAndSecondaryBitmap() {
		assertEquals(FULL, purchase("mti=200", "bitmap1=F000000000200000", "bitmap2=0400000000000000",
				"pan=4111111111111111", "processingCode=0", "amount=1500", "merchant=SHOP1", "reference=REF-42").generateStream());
		// Bit 1 clear: no secondary bitmap, so bitmap2, the merchant (43) and the reference (70) are left out.
		assertEquals("02007000000000000000164111111111111111000000000000001500",
				purchase("mti=200", "bitmap1=7000000000000000", "bitmap2=0400000000000000",
						"pan=4111111111111111", "processingCode=0", "amount=1500", "merchant=SHOP1", "reference=REF-42").generateStream());
	}

	@Test
	void streamParsesBackAndTruncatedStreamIsRefused() {
		Template parsed = purchase();
		// Parsing stores each field in its padded form, which is why amount and merchant come back
		// padded and the stream regenerates exactly.
		parsed.saveStream(FULL);
		assertEquals("0400000000000000", parsed.getValue("bitmap2"));
		assertEquals("4111111111111111", parsed.getValue("pan"));
		assertEquals("000000001500", parsed.getValue("amount"));
		assertEquals("SHOP1     ", parsed.getValue("merchant"));
		assertEquals("REF-42", parsed.getValue("reference"));
		assertEquals(FULL, parsed.generateStream());

		// Cutting three characters leaves "REF" where the length prefix 006 promises six, so the
		// buffer is refused.
		assertEquals(FormatterDefinition.FORMATTER_ERR, purchase().saveFromBuffer(FULL.substring(0, FULL.length() - 3)));
	}

	@Test
	void validateFormatCatchesNonNumericValue() {
		Template template = purchase("mti=200", "bitmap1=7000000000000000", "pan=4111111111111111", "processingCode=0", "amount=1500");
		assertTrue(template.validateFormat());
		template.saveValue("amount", "15.00");
		// The decimal point breaks the numeric format of amount, and validation leaves that
		// failing field as the current field.
		assertFalse(template.validateFormat());
		assertEquals("amount", template.getCurrentField().getAlias());
	}

	@Test
	void fixedAlphamixFieldIsPaddedWithSpaces() {
		Template template = new Template("mix");
		template.addField("code", 5, "A", "X", 0, 6);
		template.saveValue("code", "A-1");
		// Field length 6: "A-1" gets three trailing spaces.
		assertEquals("A-1   ", template.getValue("code"));
	}

	@Test
	void copyFillsFieldsByAlias() {
		Template source = purchase("pan=4111111111111111", "merchant=SHOP1");
		Template target = new Template("short");
		target.addField("merchant", 43, "A", "A", 0, 6);
		target.addField("pan", 2, "A", "N", 2, 19, FormatterDefinition.FIELD_VARIABLE_EXTERNAL_LENGTH);
		target.addField("other", 5, "A", "A", 0, 3);
		target.saveValue("other", "X");
		target.copy(source);
		// The target's merchant is 6 wide, so "SHOP1 " arrives. "other" has no alias in the source
		// and keeps its own padded value.
		assertEquals("SHOP1 ", target.getValue("merchant"));
		assertEquals("4111111111111111", target.getValue("pan"));
		assertEquals("X  ", target.getValue("other"));
	}
}
