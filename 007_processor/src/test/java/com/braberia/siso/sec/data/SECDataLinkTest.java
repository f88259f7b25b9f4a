/*
 * Checks that the data link writes each table's shared-memory file from the sample database, keeps
 * a replaced file as .bak, and answers error codes for an unknown table letter or a missing
 * folder.
 */
package com.braberia.siso.sec.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braberia.siso.sec.SECDefinition;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SECDataLinkTest {

	@Test
	void processFileWritesEachTableAndKeepsTheReplacedFile(@TempDir Path dir) throws Exception {
		SECDataLink link = SECDataTestDatabase.fresh().getLink(false);
		String path = dir.toString();

		// The five letters, one per file checked below; each write must answer 0.
		for (char table : "HZTIK".toCharArray()) {
			assertEquals(0, link.processFile(table, path, true), String.valueOf(table));
		}
		assertEquals(List.of("H|local|H1|localhost:1500"),
			Files.readAllLines(dir.resolve(SECDefinition.HSMFILE)));
		assertEquals(List.of("K|7|ZMK"), Files.readAllLines(dir.resolve(SECDefinition.KEYTYPEFILE)));
		List<String> zones = Files.readAllLines(dir.resolve(SECDefinition.ZONEFILE));
		assertEquals(2, zones.size());
		assertTrue(zones.get(0).startsWith("Z|local|0001|1|601|A601||K601|"), zones.get(0));
		assertTrue(zones.get(0).contains("|501|A0|B0B5|K501|"), zones.get(0));
		assertTrue(zones.get(0).endsWith("||||M0"), zones.get(0));
		// Zone 0002 points at template 999, which the fixture never inserts, so the fields after
		// its id come out empty.
		assertTrue(zones.get(1).startsWith("Z|local|0002|1|999||||"), zones.get(1));
		List<String> issuers = Files.readAllLines(dir.resolve(SECDefinition.ISSUERFILE));
		assertTrue(issuers.get(0).startsWith("I|local|4000|1|503|A3||K503|"), issuers.get(0));
		assertEquals("P|local|4000|1|3|504|A4||K504||||", issuers.get(1));
		assertTrue(Files.readString(dir.resolve(SECDefinition.TERMINALFILE))
			.startsWith("T|local|2|T001|1|||||502|A2|B2|K502|"));

		// Writing the zone file again must move this content to ZONEFILE.bak and write the same
		// lines as before.
		Files.writeString(dir.resolve(SECDefinition.ZONEFILE), "old");
		assertEquals(0, link.processFile('Z', path, true));
		assertEquals("old", Files.readString(dir.resolve(SECDefinition.ZONEFILE + ".bak")));
		assertEquals(zones, Files.readAllLines(dir.resolve(SECDefinition.ZONEFILE)));

		// 'X' names no table and answers -1; a folder that does not exist answers -2.
		assertEquals(-1, link.processFile('X', path, true));
		assertEquals(-2, link.processFile('Z', dir.resolve("missing").toString(), true));
		link.close();
	}
}
