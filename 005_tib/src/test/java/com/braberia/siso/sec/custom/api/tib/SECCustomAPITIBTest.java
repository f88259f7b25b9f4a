/*
 * Runs the flows of SECCustomAPITIB and its BBVA variant against an HSMServiceStub started once on
 * a free port, sharing one worker. Each encrypting or signing flow feeds its result fields
 * straight into the matching decrypting or verifying flow, and each test uses its own zone code.
 * The last test shows where failures surface. A connection failure lands in resultado, a rejected
 * argument in resultado, and a service refusal in codigoRespuesta with no output filled.
 */
package com.braberia.siso.sec.custom.api.tib;

import static com.braberia.siso.sec.SECDefinition.SEC_RESPONSECODE_INVALID_REQUEST;
import static com.braberia.siso.sec.SECDefinition.SEC_RESPONSECODE_VERIFYSIGNATURE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.braberia.siso.sec.proxy.SECProxyResult;
import com.sft.stubs.hsm.HSMServiceStub;

import java.net.ServerSocket;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Each flow pair of SECCustomAPITIB on a worker against the HSM service stand-in: what one flow
 * makes, the other takes back.
 */
class SECCustomAPITIBTest {

	private static final int LMK = 1;
	private static final String ISSUER = "400000";

	private static HSMServiceStub service;
	private static String port;
	private static SECCustomAPITIBWorker worker;

	@BeforeAll
	static void startService() throws Exception {
		service = new HSMServiceStub();
		// Port 0 lets the stub take any free port. start returns the one it bound, which the
		// workers need as a string.
		port = String.valueOf(service.start(0));
		worker = SECCustomAPITIB.createWorker("localhost", port, 5);
	}

	@AfterAll
	static void stopService() throws Exception {
		service.stop();
	}

	/**
	 * A flow succeeded only if both the call itself (resultado) and the service's answer
	 * (codigoRespuesta) are zero.
	 */
	private static SECCustomAPITIBResult ok(SECCustomAPITIBResult result) {
		assertEquals(0, result.getResultado());
		assertEquals(0, result.getCodigoRespuesta());
		return result;
	}

	/**
	 * Passes back the encrypted data and the wrapped key that the encrypting flow returned, with
	 * the same LMK and issuer, so callers pick only the worker and zone.
	 */
	private static SECCustomAPITIBResult descifrar(SECCustomAPITIBWorker worker, String zone, SECCustomAPITIBResult r) {
		return SECCustomAPITIB.descifrarDataAplicativa(worker, LMK, zone, ISSUER, r.getLongitudDataCifrada(),
				r.getDataCifrada(), r.getLongitudClaveKSIMKpubER(), r.getClaveKSIMKpubER());
	}

	@Test
	void cifrarThenDescifrarGivesThePlainTextBack() {
		SECCustomAPITIBResult sent = ok(SECCustomAPITIB.cifrarDataAplicativa(worker, LMK, "11", 10, "hola mundo"));
		// For this call the encrypted length equals the 10 plain characters.
		assertEquals(10, sent.getLongitudDataCifrada());
		SECCustomAPITIBResult back = ok(descifrar(worker, "11", sent));
		assertEquals("hola mundo", back.getData());
		assertEquals(10, back.getLongitudData());
	}

	@Test
	void exportarThenImportarSignOnGivesTheKeyBackUnderKLoc() {
		// A working key for zone KLOC is generated and the sign-on key encrypted under it, giving
		// the KLoc-encrypted value the export flow starts from.
		SECProxyResult kloc = worker.generateZWK(LMK, 15, "KLOC");
		SECProxyResult signOn = worker.encryptData(LMK, 15, "KLOC", kloc.getKey(), kloc.getKCV(), 16, "sign-on key 0001");
		SECCustomAPITIBResult sent = ok(SECCustomAPITIB.exportarSignOnDataAplicativa(worker, LMK, "12",
				kloc.getKey(), kloc.getKCV(), signOn.getEncDataLength(), signOn.getEncData()));
		// Export re-encrypts the sign-on key, so what leaves differs from the KLoc form.
		assertNotEquals(signOn.getEncData(), sent.getClaveSignOnKSIM());
		SECCustomAPITIBResult back = ok(SECCustomAPITIB.importarSignOnDataAplicativa(worker, LMK, "12", ISSUER,
				kloc.getKey(), kloc.getKCV(), sent.getLongitudClaveSignOnKSIM(), sent.getClaveSignOnKSIM(),
				sent.getLongitudClaveKSIMKpubER(), sent.getClaveKSIMKpubER()));
		// Import gives back the exact KLoc-encrypted sign-on key and its length 16.
		assertEquals(signOn.getEncData(), back.getClaveSignOnKLoc());
		assertEquals(16, back.getLongitudClaveSignOnKLoc());
	}

	@Test
	void generarFirmaHashThenValidarFirmaHash() {
		SECCustomAPITIBResult signed = ok(SECCustomAPITIB.generarFirmaHash(worker, LMK, "13", ISSUER, 5, "datos"));
		ok(SECCustomAPITIB.validarFirmaHash(worker, LMK, "13", 5, "datos", signed.getLongitudFirma(), signed.getFirma()));
		// "dato5" differs from the signed "datos" in one character, enough for the verify to
		// answer the signature code.
		assertEquals(SEC_RESPONSECODE_VERIFYSIGNATURE, SECCustomAPITIB.validarFirmaHash(worker, LMK, "13", 5, "dato5",
				signed.getLongitudFirma(), signed.getFirma()).getCodigoRespuesta());
	}

	@Test
	void generarFirmaThenValidarFirma() {
		SECCustomAPITIBResult signed = ok(SECCustomAPITIB.generarFirma(worker, LMK, "14", ISSUER, 5, "datos"));
		ok(SECCustomAPITIB.validarFirma(worker, LMK, "14", 5, "datos", signed.getLongitudFirma(), signed.getFirma()));
		assertEquals(SEC_RESPONSECODE_VERIFYSIGNATURE, SECCustomAPITIB.validarFirma(worker, LMK, "14", 5, "dato5",
				signed.getLongitudFirma(), signed.getFirma()).getCodigoRespuesta());
	}

	@Test
	void bbvaWorkerSendsTheTextAsHexAndGivesItBack() {
		SECCustomAPITIBWorker bbva = SECCustomAPITIBBBVA.createWorker("localhost", port, 5);
		// "añ…" is 6 UTF-8 bytes, 12 hex digits
		SECCustomAPITIBResult sent = ok(SECCustomAPITIBBBVA.cifrarDataAplicativa(bbva, LMK, "15", 3, "añ…"));
		assertEquals(12, sent.getLongitudDataCifrada());
		SECCustomAPITIBResult back = ok(descifrar(bbva, "15", sent));
		assertEquals("añ…", back.getData());
		// The plain length counts the three characters, not the six bytes.
		assertEquals(3, back.getLongitudData());
	}

	@Test
	void aFailingFirstStepIsWhatTheFlowAnswers() throws Exception {
		// Binding port 0 and closing the socket at once leaves a port with nothing listening.
		String down;
		try (ServerSocket free = new ServerSocket(0)) {
			down = String.valueOf(free.getLocalPort());
		}
		SECCustomAPITIBResult r = SECCustomAPITIB.cifrarDataAplicativa(SECCustomAPITIB.createWorker("localhost", down, 5),
				LMK, "16", 4, "hola");
		// The connection failure is resultado 938; no service answered, so codigoRespuesta stays 0
		// and no output is filled.
		assertEquals(938, r.getResultado());
		assertEquals(0, r.getCodigoRespuesta());
		assertNull(r.getDataCifrada());
		// importZWKRSA's checks: no issuer BIN is 8
		r = SECCustomAPITIB.descifrarDataAplicativa(worker, LMK, "16", "", 4, "AAAAAA", 4, "AB");
		assertEquals(8, r.getResultado());
		// the service cannot open a key that is no hex: the import's response code, nothing decrypted
		r = SECCustomAPITIB.descifrarDataAplicativa(worker, LMK, "16", ISSUER, 4, "AAAAAA", 3, "XYZ");
		assertEquals(0, r.getResultado());
		assertEquals(SEC_RESPONSECODE_INVALID_REQUEST, r.getCodigoRespuesta());
		assertNull(r.getData());
	}
}
