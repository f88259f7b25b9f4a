/*
 * Drives SECSharedMemoryProcessor the way a host does: setup, control commands, the background
 * load and release. It runs against a database rebuilt before each test, with a config whose file
 * path points at a temporary folder. Requests go through process as ControlCommand bytes, and one
 * reused response object parses each answer. Results are checked through answer codes, the dumped
 * files, rows read back with plain SQL and the count of synchronized events raised.
 */
package com.braberia.siso.sec.sharedmemory.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braberia.siso.sec.SystemServices;
import com.braberia.siso.sec.data.SECDataLink;
import com.braberia.siso.sec.data.SECDataManager;
import com.braberia.siso.sec.data.SECDataTestDatabase;
import com.braberia.siso.sec.data.dto.SISOSEC_ZONEXKEYDTO;
import com.braberia.siso.sec.data.impl.SISOSEC_ZONEXKEYImpl;
import com.sft.app.service.objects.SynchronizedCommand;
import com.sft.core.command.ControlCommand;
import com.sft.root.ConfigurationRoot;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * SECSharedMemoryProcessor as a host drives it, on the sample installation's database rebuilt for
 * each test, with its shared-memory files in a temporary folder.
 */
@Timeout(60)
class SECSharedMemoryProcessorTest {

	@TempDir
	Path folder;

	String config;
	SECSharedMemoryProcessor processor;
	/**
	 * send parses into this object, so after a send getOptions gives that answer's options.
	 */
	ControlCommand response = new ControlCommand();

	@BeforeEach
	void host() throws Exception {
		SECDataTestDatabase.fresh();
		// The processor's static fields outlive a test, so each test starts here with a new data
		// manager and both flags false.
		SECSharedMemoryProcessor.dbmanager = new SECDataManager();
		SECSharedMemoryProcessor.loadCompleted = false;
		SECSharedMemoryProcessor.notify = false;
		config = Files.writeString(folder.resolve("SECSharedMemoryProcessor.config"),
			"processor.sharedmemory.filepath=" + folder + "\nprocessor.sharedmemory.backup.enable=true\n").toString();
	}

	int setup(String config) {
		processor = new SECSharedMemoryProcessor();
		return processor.setup(SystemServices.SERVICE_SHAREDMEMORY, "SECSharedMemoryProcessor", config);
	}

	/**
	 * Sends one control command; the response code, or -1 when there is no response.
	 */
	long send(String order, String options) {
		byte[] request = new ControlCommand().buildCommandRequirement(order, options);
		byte[] answer = processor.process(null, null, request, request.length);
		// A null answer, or bytes that are not a command response, count as -1.
		return answer != null && response.isCommandResponse(answer, answer.length) ? response.getResponseCode() : -1;
	}

	List<String> rows(String sql) throws Exception {
		List<String> rows = new ArrayList<>();
		SECDataLink link = SECSharedMemoryProcessor.dbmanager.getLink(true);
		try (Statement statement = link.getConnection().createStatement()) {
			// Through this search path the unqualified table names in the tests' queries resolve
			// in the configured schema.
			statement.execute("SET search_path TO " + link.getReference().getConfiguration().getString(SECDataManager.SCHEMA));
			ResultSet rs = statement.executeQuery(sql);
			while (rs.next()) {
				StringBuilder row = new StringBuilder();
				for (int column = 1; column <= rs.getMetaData().getColumnCount(); column++) {
					// StringBuilder appends a null String as "null", so "1,501,null,1" means the
					// next id is NULL.
					row.append(column > 1 ? "," : "").append(rs.getString(column));
				}
				rows.add(row.toString());
			}
		}
		link.close();
		return rows;
	}

	static long raised() {
		// Counts the events raised for the processor's synchronized object; tests compare the
		// count before and after a command.
		return new SynchronizedCommand(ConfigurationRoot.SYSTEMPRODUCT, ConfigurationRoot.SYSTEMINSTALLATION,
			SystemServices.SERVICE_SYNCHRONIZATION, null).countSynchronized(SECSharedMemoryProcessor.SYNCHRONIZEDOBJECT);
	}

	@Test
	void setupAnswersZeroOrItsCodeWhenTheDatabaseIsDown() throws Exception {
		assertEquals(0, setup(ConfigurationRoot.expandVariable("${SISOROOT}/sec/local/processor/SECSharedMemoryProcessor.config")));

		Path root = Files.createDirectories(folder.resolve("root/sec/local/data"));
		Files.writeString(root.resolve("SECData.config"), "data.url=jdbc:postgresql://localhost:1/siso\ndata.user=siso\n");
		String sisoroot = ConfigurationRoot.SYSTEMROOT;
		// SYSTEMROOT is static, so finally restores it even when an assertion fails. Under this
		// root the new manager finds a SECData.config that names port 1, where no database
		// answers, and setup returns -15.
		ConfigurationRoot.SYSTEMROOT = folder.resolve("root").toString();
		try {
			SECSharedMemoryProcessor.dbmanager = new SECDataManager();
			assertEquals(-15, setup(config));
		} finally {
			ConfigurationRoot.SYSTEMROOT = sisoroot;
		}
	}

	@Test
	void theBackgroundLoadEnablesTestAndRaisesTheEventOnce() throws Exception {
		assertEquals(0, setup(config));
		assertEquals(SECSharedMemoryProcessor.ERROR_TEST, send("TEST", null));
		long before = raised();

		// Runs the load in the test's own thread; afterwards TEST answers 0 and the four files
		// exist.
		processor.backgroundProcess(0, null);

		assertEquals(0, send("TEST", null));
		for (String file : new String[] {"SISOSEC_HSM", "SISOSEC_ZONE", "SISOSEC_TERMINAL", "SISOSEC_ISSUER"}) {
			assertTrue(Files.exists(folder.resolve(file)), file);
		}
		assertEquals(0, send("UPLOAD", "HZTI"));
		assertEquals(before + 1, raised());
	}

	@Test
	void dumpWritesEachTableKeepingTheOldFileAndUploadLoadsThem() throws Exception {
		assertEquals(0, setup(config));
		Files.writeString(folder.resolve("SISOSEC_ZONE"), "old\n");
		String empty = processor.getProcessorObjectWrapper().getSecureHashCode();
		// Before any dump the files are missing or hold "old", so the upload fails.
		assertEquals(SECSharedMemoryProcessor.ERROR_UPLOAD_PROCESS, send("UPLOAD", "HZTIK"));

		assertEquals(0, send("DUMP", "HZTIK"));

		assertEquals("old\n", Files.readString(folder.resolve("SISOSEC_ZONE.bak")));
		assertEquals(List.of("H|local|H1|localhost:1500"), Files.readAllLines(folder.resolve("SISOSEC_HSM")));
		assertEquals(List.of("K|7|ZMK"), Files.readAllLines(folder.resolve("SISOSEC_KEYTYPE")));
		assertEquals(2, Files.readAllLines(folder.resolve("SISOSEC_ZONE")).size());
		assertEquals(1, Files.readAllLines(folder.resolve("SISOSEC_TERMINAL")).size());
		// Two issuer lines: the ISSUERXKEY row and its PVKI row.
		assertEquals(2, Files.readAllLines(folder.resolve("SISOSEC_ISSUER")).size());

		assertEquals(0, send("UPLOAD", "HZTIK"));
		assertNotEquals(empty, processor.getProcessorObjectWrapper().getSecureHashCode());
	}

	@Test
	void workReplacesAZoneKeyKeepingTwoVersions() throws Exception {
		assertEquals(0, setup(config));
		String work = "{\"table\":\"ZONE\",\"command\":\"WORK\",\"lmkid\":1,\"entity\":\"0001\",\"keytype\":15,"
			+ "\"keya\":\"%s\",\"keyb\":\"%sB\",\"kcv\":\"%sKCV\"}";

		assertEquals(0, send("WORK", String.format(work, "NEW1", "NEW1", "NEW1")));

		// The options carry the new template id. The sequence starts at 0, so the first id is 1.
		assertEquals("1", response.getOptions());
		// The new template 1 is active with 501 as before; 501 now names 1 as next and drops to
		// status 0.
		assertEquals(List.of("1,501,null,1,NEW1,NEW1B,NEW1KCV", "501,null,1,0,A0,B0,K501"),
			rows("SELECT templateid, beforetemplateid, nexttemplateid, status, key00, key03, kcv"
				+ " FROM SISOSEC_KEYTEMPLATE WHERE templateid IN (1, 501) ORDER BY templateid"));
		SECDataLink link = SECSharedMemoryProcessor.dbmanager.getLink(true);
		SISOSEC_ZONEXKEYImpl zones = new SISOSEC_ZONEXKEYImpl(link.getConnection());
		zones.setConfiguration(link.getReference().getConfiguration());
		SISOSEC_ZONEXKEYDTO zone = new SISOSEC_ZONEXKEYDTO();
		zone.setCursorId(3);
		zone.setInstallation("local");
		zone.setBin("0001");
		zone.setLmkid(1L);
		// An empty clause reads without a trailing clause, and the cursor id 3 set above is the
		// one SISOSEC_ZONEXKEYImpl accepts.
		zone = zones.read(zone, "").get(0);
		link.close();
		assertEquals("1", String.valueOf(zone.getZrsapubtemplateid()));
		assertEquals(SECSharedMemoryProcessor.createMAC(zone.buildMACData()), zone.getMac());
		assertEquals(SECSharedMemoryProcessor.USERID, zone.getUseridu());

		assertEquals(0, send("WORK", String.format(work, "NEW2", "NEW2", "NEW2")));

		assertEquals("2", response.getOptions());
		// After the second key 501 is gone and two versions remain: 1 at status 0 with next 2 and
		// no before, and 2 active with before 1.
		assertEquals(List.of("1,null,2,0,NEW1", "2,1,null,1,NEW2"),
			rows("SELECT templateid, beforetemplateid, nexttemplateid, status, key00 FROM SISOSEC_KEYTEMPLATE"
				+ " WHERE templateid IN (1, 2, 501) ORDER BY templateid"));
		// No template may name a before or next id that no longer exists.
		assertEquals(List.of(), rows("SELECT t.templateid FROM SISOSEC_KEYTEMPLATE t"
			+ " WHERE t.beforetemplateid NOT IN (SELECT templateid FROM SISOSEC_KEYTEMPLATE)"
			+ " OR t.nexttemplateid NOT IN (SELECT templateid FROM SISOSEC_KEYTEMPLATE)"));
	}

	@Test
	void failuresAnswerTheirCodes() throws Exception {
		assertEquals(0, setup(config));

		// Zone 0009 does not exist, so WORK fails, and the sequence still reads 0 afterwards.
		assertEquals(SECSharedMemoryProcessor.ERROR_WORK, send("WORK",
			"{\"table\":\"ZONE\",\"lmkid\":1,\"entity\":\"0009\",\"keytype\":7,\"keya\":\"K\",\"kcv\":\"C\"}"));
		assertEquals(List.of("0"), rows("SELECT lastnumber FROM SISOSEC_SEQUENCE"));

		SECDataLink link = SECSharedMemoryProcessor.dbmanager.getLink(true);
		// The check rejects any non-null dateu, so writing the zone row, which stamps dateu, fails
		// inside WORK.
		SECDataTestDatabase.execute(link.getConnection(), "ALTER TABLE "
			+ link.getReference().getConfiguration().getString(SECDataManager.SCHEMA) + ".SISOSEC_ZONEXKEY ADD CHECK (dateu IS NULL)");
		link.close();
		assertEquals(SECSharedMemoryProcessor.ERROR_DATAMANAGEMENT, send("WORK",
			"{\"table\":\"ZONE\",\"lmkid\":1,\"entity\":\"0001\",\"keytype\":15,\"keya\":\"K\",\"keyb\":\"KB\",\"kcv\":\"C\"}"));
		// Only 501 comes back, unchanged: no template 1 is left, and 501 keeps status 1 with no
		// next.
		assertEquals(List.of("501,null,1"),
			rows("SELECT templateid, nexttemplateid, status FROM SISOSEC_KEYTEMPLATE WHERE templateid IN (1, 501)"));

		byte[] request = "HELLO".getBytes(StandardCharsets.UTF_8);
		byte[] answer = processor.process(null, null, request, request.length);
		assertTrue(response.isCommandResponse(answer, answer.length));
		assertEquals(SECSharedMemoryProcessor.ERROR_INVALID_COMMAND, response.getResponseCode());

		// After release, process answers nothing and getResult reports ERROR_RELEASED.
		processor.release(null);
		assertEquals(-1, send("TEST", null));
		assertEquals(SECSharedMemoryProcessor.ERROR_RELEASED, processor.getResult());
	}
}
