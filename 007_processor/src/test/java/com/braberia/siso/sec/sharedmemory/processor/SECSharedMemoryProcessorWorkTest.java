/*
 * Tests how a parsed WORK command turns a new key into key template changes, using a fresh test
 * database for each test. The json helper builds the command, and work() parses and processes it
 * on the shared link, requiring result 0. The tests then read the three template DTOs (insert,
 * update, delete) and the entity DTO that process fills, and check them against the rows the
 * database starts with. One test also writes those DTOs back and reads them again to check the
 * final state.
 */
package com.braberia.siso.sec.sharedmemory.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braberia.siso.sec.data.SECDataLink;
import com.braberia.siso.sec.data.SECDataManager;
import com.braberia.siso.sec.data.SECDataTestDatabase;
import com.braberia.siso.sec.data.dto.SISOSEC_KEYTEMPLATEDTO;
import com.braberia.siso.sec.data.impl.SISOSEC_KEYTEMPLATEImpl;
import com.braberia.siso.sec.data.impl.SISOSEC_ZONEXKEYImpl;
import com.google.common.base.Strings;

import java.math.BigInteger;
import java.sql.SQLException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SECSharedMemoryProcessorWorkTest {

	SECDataManager manager;
	SECDataLink link;

	@BeforeEach
	void database() throws Exception {
		// Each test gets a new database, so template ids from the sequence start again at 1 and
		// the seeded rows behind the asserted values (501, B5, M0) are unchanged.
		manager = SECDataTestDatabase.fresh();
		link = manager.getLink(false);
	}

	@AfterEach
	void close() throws Exception {
		link.close();
	}

	/**
	 * Fixes lmkid 1, entitytype 2 and kcv KCVNEW; when keyb is null the keyb member is left out of
	 * the JSON entirely.
	 */
	static String json(String table, int keytype, String entity, int entityitem, String keya, String keyb) {
		return "{\"table\":\"" + table + "\",\"command\":\"WORK\",\"lmkid\":1,\"entitytype\":2,\"entity\":\""
			+ entity + "\",\"entityitem\":" + entityitem + ",\"keytype\":" + keytype + ",\"keya\":\"" + keya
			+ "\"" + (keyb == null ? "" : ",\"keyb\":\"" + keyb + "\"") + ",\"kcv\":\"KCVNEW\"}";
	}

	/**
	 * Only for requests expected to succeed, since process must return 0; failure cases call parse
	 * and process themselves.
	 */
	SECSharedMemoryProcessorWork work(String json) throws Throwable {
		SECSharedMemoryProcessorWork work = new SECSharedMemoryProcessorWork();
		work.parse(json);
		assertEquals(0, work.process(link));
		return work;
	}

	static void assertId(long expected, BigInteger actual) {
		assertEquals(BigInteger.valueOf(expected), actual);
	}

	@Test
	void zoneReplacementSplitsKeysAAndBIntoTheNewTemplate() throws Throwable {
		// keya has 9500 characters and keyb 4100, so they fill the 4000-character key columns as
		// 4000+4000+1500 and then 4000+100.
		String keya = Strings.repeat("0123456789ABCDEF", 600).substring(0, 9500);
		String keyb = Strings.repeat("F", 4100);

		SECSharedMemoryProcessorWork work = work(json("ZONE", 15, "0001", 0, keya, keyb));

		assertId(1, work.getNewtemplateid());
		SISOSEC_KEYTEMPLATEDTO insert = work.getInsertKeyTemplateDTO();
		assertId(1, insert.getTemplateid());
		// The new template points back to the replaced row 501, and update turns 501 inactive
		// ("0") with its next id set to 1.
		assertId(501, insert.getBeforetemplateid());
		assertNull(insert.getNexttemplateid());
		assertEquals("1", insert.getStatus());
		assertEquals(keya.substring(0, 4000), insert.getKey00());
		assertEquals(keya.substring(4000, 8000), insert.getKey01());
		assertEquals(keya.substring(8000), insert.getKey02());
		assertEquals(keyb.substring(0, 4000), insert.getKey03());
		assertEquals(keyb.substring(4000), insert.getKey04());
		// key05 is not used by the split, so the B5 it holds is kept.
		assertEquals("B5", insert.getKey05());
		assertEquals("KCVNEW", insert.getKcv());
		assertNull(insert.getHsmid());
		assertEquals("sisosec", insert.getUseridi());

		SISOSEC_KEYTEMPLATEDTO update = work.getUpdateKeyTemplateDTO();
		assertId(501, update.getTemplateid());
		assertNull(update.getBeforetemplateid());
		assertId(1, update.getNexttemplateid());
		assertEquals("0", update.getStatus());
		assertEquals("A0", update.getKey00());
		assertNull(work.getDeleteKeyTemplateDTO());

		SECSharedMemoryProcessorEntity entity = work.getUpdateEntity();
		assertEquals('Z', entity.getEntityType());
		// Key type 15 changes only the zone's zrsapub reference; its zmk reference stays 601.
		assertId(1, entity.zoneDTO.getZrsapubtemplateid());
		assertId(601, entity.zoneDTO.getZmktemplateid());
		assertEquals("M0", entity.zoneDTO.getMac());
	}

	@Test
	void terminalIssuerAndPvkiReplacementsRedirectTheirRow() throws Throwable {
		SECSharedMemoryProcessorWork work = work(json("TERMINAL", 2, "T001", 0, "1111", "IGNORED"));
		assertId(1, work.getUpdateEntity().terminalDTO.getTpktemplateid());
		assertEquals("1111", work.getInsertKeyTemplateDTO().getKey00());
		// The IGNORED keyb does not reach key03, which still holds B2.
		assertEquals("B2", work.getInsertKeyTemplateDTO().getKey03());
		assertId(502, work.getUpdateKeyTemplateDTO().getTemplateid());

		// Process is run again on the same link, so the sequence now gives template 2, and then 3
		// for the next request.
		work = work(json("ISSUER", 24, "4000", 0, "2222", null));
		assertId(2, work.getUpdateEntity().issuerDTO.getCvktemplateid());
		assertNull(work.getUpdateEntity().issuerPVKIDTO);
		assertId(503, work.getInsertKeyTemplateDTO().getBeforetemplateid());

		// Key type 40 works on the issuer PVKI row, with entityitem 3 as its pvki, and leaves
		// issuerDTO null; key type 24 does the opposite.
		work = work(json("ISSUER", 40, "4000", 3, "3333", null));
		assertId(3, work.getUpdateEntity().issuerPVKIDTO.getPvktemplateid());
		assertEquals(3L, work.getUpdateEntity().issuerPVKIDTO.getPvki());
		assertNull(work.getUpdateEntity().issuerDTO);
		assertId(504, work.getUpdateKeyTemplateDTO().getTemplateid());
	}

	@Test
	void missingRowsAndUnknownKeyTypesFail() throws Throwable {
		// Each request names a zone, issuer pvki or terminal that the process cannot find, and
		// gets -2.
		String[] missing = {json("ZONE", 7, "0009", 0, "K", null), json("ZONE", 7, "0002", 0, "K", null),
			json("ISSUER", 40, "4000", 7, "K", null), json("TERMINAL", 1, "T009", 0, "K", null)};
		for (String json : missing) {
			SECSharedMemoryProcessorWork work = new SECSharedMemoryProcessorWork();
			work.parse(json);
			assertEquals(-2, work.process(link), json);
		}

		// Key types that are not valid for the entity (1 on a zone, 5 on an issuer) give -1.
		String[] invalid = {json("ZONE", 1, "0001", 0, "K", null), json("ISSUER", 5, "4000", 0, "K", null)};
		for (String json : invalid) {
			SECSharedMemoryProcessorWork work = new SECSharedMemoryProcessorWork();
			work.parse(json);
			assertEquals(-1, work.process(link), json);
		}

		// Without the KEYTEMPLATE sequence row, the request in the last test, which otherwise
		// succeeds, returns -1.
		SECDataTestDatabase.execute(link.getConnection(), "DELETE FROM "
			+ manager.getConfiguration().getString(SECDataManager.SCHEMA) + ".SISOSEC_SEQUENCE WHERE name = ?",
			"KEYTEMPLATE");
		SECSharedMemoryProcessorWork work = new SECSharedMemoryProcessorWork();
		work.parse(json("ZONE", 7, "0001", 0, "K", null));
		assertEquals(-1, work.process(link));
	}

	@Test
	void replacingAVersionWithAnOlderOneDeletesTheOlderOne() throws Throwable {
		// Replacing 601, which points back to 600, marks 600 for deletion so that only one older
		// version stays.
		SECSharedMemoryProcessorWork work = work(json("ZONE", 7, "0001", 0, "5555", null));

		SISOSEC_KEYTEMPLATEDTO delete = work.getDeleteKeyTemplateDTO();
		assertId(600, delete.getTemplateid());
		assertId(601, work.getUpdateKeyTemplateDTO().getTemplateid());
		assertId(601, work.getInsertKeyTemplateDTO().getBeforetemplateid());

		SISOSEC_KEYTEMPLATEImpl templates = new SISOSEC_KEYTEMPLATEImpl(link.getConnection());
		templates.setConfiguration(manager.getConfiguration());
		SISOSEC_ZONEXKEYImpl zones = new SISOSEC_ZONEXKEYImpl(link.getConnection());
		zones.setConfiguration(manager.getConfiguration());
		// Writes the DTOs in the order update, create, zone update, delete. Once 600 is deleted, a
		// later update of it throws SQLException.
		templates.update(work.getUpdateKeyTemplateDTO());
		templates.create(work.getInsertKeyTemplateDTO());
		zones.update(work.getUpdateEntity().zoneDTO);
		assertEquals(1, templates.delete(delete));
		assertThrows(SQLException.class, () -> templates.update(delete));
		// The changes are committed before they are read back through the same templates object.
		link.commit();

		SISOSEC_KEYTEMPLATEDTO key = new SISOSEC_KEYTEMPLATEDTO();
		key.setCursorId(3);
		key.setInstallation("local");
		key.setTemplateid(BigInteger.valueOf(600));
		// Reads by template id; 600 is gone, 601 is inactive with no previous id, and template 1
		// is active with key 5555.
		assertTrue(templates.read(key, "").isEmpty());
		key.setTemplateid(BigInteger.valueOf(601));
		SISOSEC_KEYTEMPLATEDTO old = templates.read(key, "").get(0);
		assertEquals("0", old.getStatus());
		assertNull(old.getBeforetemplateid());
		assertId(1, old.getNexttemplateid());
		key.setTemplateid(BigInteger.ONE);
		SISOSEC_KEYTEMPLATEDTO active = templates.read(key, "").get(0);
		assertEquals("1", active.getStatus());
		assertEquals("5555", active.getKey00());
		assertId(601, active.getBeforetemplateid());
	}
}
