/*
 * One SECProxy serves every test; startService sets it up against an HSMServiceStub on a port the
 * stub picked. The service keeps what the tests store for the whole run, so a key saved or
 * imported under a name can be exported later under that name. Tests that store keys therefore use
 * names no other test uses. ok() and fails() both demand a zero transport result and differ only
 * in the response code they expect.
 */
package com.braberia.siso.sec.proxy;

import static com.braberia.siso.sec.SECDefinition.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braberia.siso.sec.SECCommandResult;
import com.sft.stubs.hsm.HSMServiceStub;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Each command family through SECProxy's positional forms, over a socket to the HSM service
 * stand-in: generated values come back in their fields, round trips give the value back, and a
 * verify of a wrong value answers the SECDefinition code of that check.
 */
class SECProxyCommandsTest {

	/**
	 * Passed as the first argument of every command.
	 */
	private static final int LMK = 1;
	/**
	 * The card number the PIN, CVV and ARQC commands work on; PVD is the validation data the IBM
	 * PIN commands take with it.
	 */
	private static final String PAN = "4000001234567899";
	private static final String PVD = "4000001234N5";
	/**
	 * Passed where a check value or MAC belongs; every call that uses it expects the matching
	 * verification failure.
	 */
	private static final String NOKCV = "0000000000000000";

	private static HSMServiceStub service;
	private static SECProxy proxy;

	@BeforeAll
	static void startService() throws Exception {
		service = new HSMServiceStub();
		int port = service.start(0);
		proxy = new SECProxy();
		// setup must answer 0 here, or no later request would have an address to reach.
		assertEquals(0, proxy.setup("localhost", String.valueOf(port), 5));
	}

	@AfterAll
	static void stopService() throws Exception {
		service.stop();
	}

	private static SECCommandResult ok(SECCommandResult result) {
		// The command code is the assertion message, so a failure names the command that failed.
		assertEquals(0, result.getResult(), result.getCommand());
		assertEquals(0, result.getResponseCode(), result.getCommand());
		return result;
	}

	/**
	 * A refused check still has a zero transport result; only the response code tells which check
	 * failed.
	 */
	private static void fails(int responseCode, SECCommandResult result) {
		assertEquals(0, result.getResult(), result.getCommand());
		assertEquals(responseCode, result.getResponseCode(), result.getCommand());
	}

	/** The same digits with the last one moved on. */
	private static String next(String digits) {
		// Only the last digit changes, wrapping 9 to 0: "1239" becomes "1230" and "0457" becomes
		// "0458". The value keeps its form but no longer equals the correct one.
		int last = digits.length() - 1;
		return digits.substring(0, last) + (char) ('0' + (digits.charAt(last) - '0' + 1) % 10);
	}

	@Test
	void diagnosisAndTestAnswerZero() {
		// Diagnosis answers under command code 0001, test under 0000.
		assertEquals("0001", ok(proxy.diagnosis(0)).getCommand());
		assertEquals("0000", ok(proxy.test(LMK)).getCommand());
	}

	@Test
	void tmkImportAndSaveKeepTheExportedKey() {
		// The KCV of TMK001's key, exported under zone ZONE01, comes back as 16 hex digits.
		SECCommandResult exported = ok(proxy.exportTmk(LMK, KEYTYPE_TMK, 1, "TMK001", "ZONE01", "F001"));
		assertTrue(exported.getKCV().matches("\\p{XDigit}{16}"));
		// Importing into TMK002 keeps the KCV, so the stored key checks against the same value.
		SECCommandResult imported = ok(proxy.importTmk(LMK, KEYTYPE_TMK, 1, "TMK002", "ZONE01", exported.getKey(),
				exported.getKCV(), null));
		assertEquals(exported.getKCV(), imported.getKCV());
		// Saving under TMK003 takes the imported key together with its KCV.
		ok(proxy.saveTmk(LMK, KEYTYPE_TMK, 1, "TMK003", imported.getKey(), imported.getKCV()));
		// Both terminals now hold TMK001's key, so it exports the same.
		for (String terminal : new String[] {"TMK002", "TMK003"})
			assertEquals(exported.getKey(), ok(proxy.exportTmk(LMK, KEYTYPE_TMK, 1, terminal, "ZONE01", null)).getKey());
		fails(SEC_RESPONSECODE_KCVVERIFICATION,
				proxy.importTmk(LMK, KEYTYPE_TMK, 1, "TMK004", "ZONE01", exported.getKey(), NOKCV, null));
		fails(SEC_RESPONSECODE_KCVVERIFICATION, proxy.saveTmk(LMK, KEYTYPE_TMK, 1, "TMK004", imported.getKey(), NOKCV));
	}

	@Test
	void twkGenerateExportImportSave() {
		// A 128-bit key comes back as 32 hex digits.
		SECCommandResult generated = ok(proxy.generateTwk(LMK, KEYTYPE_TPK, 128, 1, "TWK001"));
		assertEquals(32, generated.getKeyLength());
		// A second generate for the same terminal returns the key already held, not a new one.
		assertEquals(generated.getKey(), ok(proxy.generateTwk(LMK, KEYTYPE_TPK, 128, 1, "TWK001")).getKey());
		// The export under the terminal's TMK still carries the generated key's KCV.
		SECCommandResult exported = ok(proxy.exportTwk(LMK, KEYTYPE_TPK, 1, "TWK001", KEYTYPE_TMK, null));
		assertEquals(generated.getKCV(), exported.getKCV());
		SECCommandResult imported = ok(proxy.importTwk(LMK, KEYTYPE_TPK, 1, "TWK001", KEYTYPE_TMK, exported.getKey(),
				exported.getKCV(), null));
		// Import reverses the export exactly, giving the generated key back.
		assertEquals(generated.getKey(), imported.getKey());
		ok(proxy.saveTwk(LMK, KEYTYPE_TPK, 1, "TWK002", generated.getKey(), generated.getKCV()));
		fails(SEC_RESPONSECODE_KCVVERIFICATION,
				proxy.importTwk(LMK, KEYTYPE_TPK, 1, "TWK001", KEYTYPE_TMK, exported.getKey(), NOKCV, null));
		fails(SEC_RESPONSECODE_KCVVERIFICATION, proxy.saveTwk(LMK, KEYTYPE_TPK, 1, "TWK002", generated.getKey(), NOKCV));
	}

	@Test
	void zwkGenerateExportImportSave() {
		SECCommandResult generated = ok(proxy.generateZwk(LMK, KEYTYPE_ZPK, 256, "ZWK01"));
		// 256 bits come back as 64 hex digits.
		assertEquals(64, generated.getKeyLength());
		SECCommandResult exported = ok(proxy.exportZwk(LMK, KEYTYPE_ZPK, "ZWK01", null));
		assertEquals(generated.getKCV(), exported.getKCV());
		assertEquals(generated.getKey(),
				ok(proxy.importZwk(LMK, KEYTYPE_ZPK, "ZWK01", exported.getKey(), exported.getKCV(), null)).getKey());
		ok(proxy.saveZwk(LMK, KEYTYPE_ZPK, "ZWK02", generated.getKey(), generated.getKCV()));
		fails(SEC_RESPONSECODE_KCVVERIFICATION, proxy.importZwk(LMK, KEYTYPE_ZPK, "ZWK01", exported.getKey(), NOKCV, null));
		fails(SEC_RESPONSECODE_KCVVERIFICATION, proxy.saveZwk(LMK, KEYTYPE_ZPK, "ZWK02", generated.getKey(), NOKCV));
	}

	@Test
	void iskGenerateExportImportSave() {
		// The key is held per issuer and index: generated at index 1, saved again under index 2.
		SECCommandResult generated = ok(proxy.generateIsk(LMK, KEYTYPE_PVK, 128, "450001", 1));
		SECCommandResult exported = ok(proxy.exportIsk(LMK, KEYTYPE_PVK, "450001", 1, "ZONE01", null));
		assertEquals(generated.getKCV(), exported.getKCV());
		assertEquals(generated.getKey(), ok(proxy.importIsk(LMK, KEYTYPE_PVK, "450001", 1, "ZONE01", exported.getKey(),
				exported.getKCV(), null)).getKey());
		ok(proxy.saveIsk(LMK, KEYTYPE_PVK, "450001", 2, generated.getKey(), generated.getKCV()));
		fails(SEC_RESPONSECODE_KCVVERIFICATION,
				proxy.importIsk(LMK, KEYTYPE_PVK, "450001", 1, "ZONE01", exported.getKey(), NOKCV, null));
		fails(SEC_RESPONSECODE_KCVVERIFICATION, proxy.saveIsk(LMK, KEYTYPE_PVK, "450001", 2, generated.getKey(), NOKCV));
	}

	@Test
	void pinGenerationDerivesPvvAndIbmOffset() {
		// The random PIN comes back in the PBF field as 16 hex digits, the form generatePVV takes.
		String random = ok(proxy.generatePINRandom(LMK, KEYTYPE_PVK, PAN)).getPBF();
		assertTrue(random.matches("\\p{XDigit}{16}"));
		assertTrue(ok(proxy.generatePVV(LMK, KEYTYPE_PVK, 1, PAN, random)).getPVV().matches("\\d{4}"));
		// PIN 1234 encrypted under the LMK for PAN, which must differ from the random block.
		String pinlmk = ok(proxy.encryptPINVisa(LMK, KEYTYPE_PVK, PAN, "1234")).getPBF();
		assertNotEquals(random, pinlmk);
		String offset = ok(proxy.generatePINIBM(LMK, KEYTYPE_PVK, PAN, PVD, pinlmk)).getOffset();
		// The IBM offset is four digits padded with eight F.
		assertTrue(offset.matches("\\d{4}F{8}"));
		// derivatePINIBM goes from offset and PVD back to the same LMK-encrypted PIN.
		assertEquals(pinlmk, ok(proxy.derivatePINIBM(LMK, KEYTYPE_PVK, PAN, offset, PVD)).getPBF());
		// The block was made for PAN: under another PAN it opens to no PIN.
		fails(SEC_RESPONSECODE_INVALIDPINBLOCK, proxy.generatePVV(LMK, KEYTYPE_PVK, 1, "4000001234567800", pinlmk));
	}

	@Test
	void pinVerificationAtTerminalAndZone() {
		SECCommandResult zpk = ok(proxy.generateZwk(LMK, KEYTYPE_ZPK, 128, "PINZONE"));
		// The terminal's TPK is the zone's ZPK, so one block under that key serves both.
		ok(proxy.saveTwk(LMK, KEYTYPE_TPK, 1, "PINTERM", zpk.getKey(), zpk.getKCV()));
		String pinlmk = ok(proxy.encryptPINVisa(LMK, KEYTYPE_PVK, PAN, "4321")).getPBF();
		String pvv = ok(proxy.generatePVV(LMK, KEYTYPE_PVK, 1, PAN, pinlmk)).getPVV();
		String offset = ok(proxy.generatePINIBM(LMK, KEYTYPE_PVK, PAN, PVD, pinlmk)).getOffset();
		// The zone block is the one all four verifies below take, since PINTERM holds the same
		// key.
		String block = ok(proxy.translatePBF_LMKZPK(LMK, KEYTYPE_ZPK, "PINZONE", PAN, pinlmk)).getPBF();
		ok(proxy.verifyPINTerminalIBM(LMK, KEYTYPE_TPK, 1, "PINTERM", PAN, offset, PVD, block));
		// The terminal Visa verify takes the block before the PVV; the zone Visa verify below
		// takes the PVV first.
		ok(proxy.verifyPINTerminalVisa(LMK, KEYTYPE_TPK, 1, "PINTERM", 1, PAN, block, pvv));
		ok(proxy.verifyPINZoneIBM(LMK, KEYTYPE_ZPK, "PINZONE", PAN, offset, PVD, block));
		ok(proxy.verifyPINZoneVisa(LMK, KEYTYPE_ZPK, "PINZONE", 1, PAN, pvv, block));
		// next() moves the last of the four offset digits, passed without the F padding, so the
		// offset no longer matches the PIN.
		fails(SEC_RESPONSECODE_VALIDATEPIN,
				proxy.verifyPINTerminalIBM(LMK, KEYTYPE_TPK, 1, "PINTERM", PAN, next(offset.substring(0, 4)), PVD, block));
		fails(SEC_RESPONSECODE_VALIDATEPVV,
				proxy.verifyPINTerminalVisa(LMK, KEYTYPE_TPK, 1, "PINTERM", 1, PAN, block, next(pvv)));
		// A different PVD leads to another PIN, answered as a failed PIN check.
		fails(SEC_RESPONSECODE_VALIDATEPIN,
				proxy.verifyPINZoneIBM(LMK, KEYTYPE_ZPK, "PINZONE", PAN, offset, "OTHERPVD", block));
		// PVK index 2 instead of 1 makes the PVV check fail.
		fails(SEC_RESPONSECODE_VALIDATEPVV, proxy.verifyPINZoneVisa(LMK, KEYTYPE_ZPK, "PINZONE", 2, PAN, pvv, block));
	}

	@Test
	void cvvCvv2AndIcvv() {
		// PAN and "2812" feed all three values; "101" is taken only by the CVV.
		String cvv = ok(proxy.generateCVV(LMK, KEYTYPE_CVK, PAN, "2812", "101")).getCVV();
		String cvv2 = ok(proxy.generateCVV2(LMK, KEYTYPE_CVK, PAN, "2812")).getCVV2();
		String icvv = ok(proxy.generateICVV(LMK, KEYTYPE_CVK, PAN, "2812")).getICVV();
		// Together the three values make nine digits.
		assertTrue((cvv + cvv2 + icvv).matches("\\d{9}"));
		ok(proxy.verifyCVV(LMK, KEYTYPE_CVK, PAN, "2812", "101", cvv));
		ok(proxy.verifyCVV2(LMK, KEYTYPE_CVK, PAN, "2812", cvv2));
		ok(proxy.verifyICVV(LMK, KEYTYPE_CVK, PAN, "2812", icvv));
		fails(SEC_RESPONSECODE_VALIDATECVV, proxy.verifyCVV(LMK, KEYTYPE_CVK, PAN, "2812", "101", next(cvv)));
		// Changing "2812" to "2901" gives another CVV2 than the one generated.
		fails(SEC_RESPONSECODE_VALIDATECVV, proxy.verifyCVV2(LMK, KEYTYPE_CVK, PAN, "2901", cvv2));
		fails(SEC_RESPONSECODE_VALIDATECVV, proxy.verifyICVV(LMK, KEYTYPE_CVK, PAN, "2812", next(icvv)));
	}

	@Test
	void pinBlockTranslations() {
		SECCommandResult zpk = ok(proxy.generateZwk(LMK, KEYTYPE_ZPK, 128, "TRZONE1"));
		ok(proxy.saveTwk(LMK, KEYTYPE_TPK, 1, "TRTERM", zpk.getKey(), zpk.getKCV()));
		String pinlmk = ok(proxy.encryptPINVisa(LMK, KEYTYPE_PVK, PAN, "246801")).getPBF();
		// The chain runs LMK to TRZONE1, TRZONE1 to TRZONE2, and TRZONE2 back to LMK, which must
		// give the original block.
		String zone1 = ok(proxy.translatePBF_LMKZPK(LMK, KEYTYPE_ZPK, "TRZONE1", PAN, pinlmk)).getPBF();
		String zone2 = ok(proxy.translatePBF_ZPKZPK(LMK, KEYTYPE_ZPK, "TRZONE1", "TRZONE2", PAN, zone1)).getPBF();
		assertNotEquals(zone1, zone2);
		assertEquals(pinlmk, ok(proxy.translatePBF_ZPKLMK(LMK, KEYTYPE_ZPK, "TRZONE2", PAN, zone2)).getPBF());
		// TRTERM holds TRZONE1's key, so the TRZONE1 block also opens as a terminal block.
		assertEquals(pinlmk, ok(proxy.translatePBF_TPKLMK(LMK, KEYTYPE_TPK, 1, "TRTERM", PAN, zone1)).getPBF());
		// Terminal-to-zone translation lands on the same block as the zone-to-zone one.
		assertEquals(zone2, ok(proxy.translatePBF_TPKZPK(LMK, KEYTYPE_TPK, 1, "TRTERM", "TRZONE2", PAN, zone1)).getPBF());
		// A block under the other zone's key opens to no PIN.
		fails(SEC_RESPONSECODE_INVALIDPINBLOCK, proxy.translatePBF_ZPKLMK(LMK, KEYTYPE_ZPK, "TRZONE1", PAN, zone2));
	}

	@Test
	void macAtTerminalAndZone() {
		byte[] data = "0200 4000001234567899 000000010000".getBytes(StandardCharsets.US_ASCII);
		// A MAC of 16 hex digits over the first data.length bytes.
		String mac = ok(proxy.generateMACTerminal(LMK, KEYTYPE_TAK, 1, "MACTERM", data.length, data)).getMAC();
		assertTrue(mac.matches("\\p{XDigit}{16}"));
		ok(proxy.verifyMACTerminal(LMK, KEYTYPE_TAK, 1, "MACTERM", mac, data.length, data));
		// Under terminal MACTERM2 the same MAC does not verify.
		fails(SEC_RESPONSECODE_VERIFYMAC, proxy.verifyMACTerminal(LMK, KEYTYPE_TAK, 1, "MACTERM2", mac, data.length, data));
		String zoneMac = ok(proxy.generateMACZone(LMK, KEYTYPE_ZAK, "MACZONE", data.length, data)).getMAC();
		ok(proxy.verifyMACZone(LMK, KEYTYPE_ZAK, "MACZONE", zoneMac, data.length, data));
		// datalength covers a shorter message.
		fails(SEC_RESPONSECODE_VERIFYMAC, proxy.verifyMACZone(LMK, KEYTYPE_ZAK, "MACZONE", zoneMac, data.length - 1, data));
	}

	@Test
	void dataEncryptTranslateDecrypt() {
		// One ZEK per zone: DATAZONE1 encrypts, DATAZONE2 receives the translation.
		SECCommandResult source = ok(proxy.generateZwk(LMK, KEYTYPE_ZEK, 128, "DATAZONE1"));
		SECCommandResult target = ok(proxy.generateZwk(LMK, KEYTYPE_ZEK, 128, "DATAZONE2"));
		byte[] data = "card holder data +/= 1234".getBytes(StandardCharsets.UTF_8);
		byte[] encrypted = ok(proxy.encryptData(LMK, KEYTYPE_ZEK, "DATAZONE1", source.getKey(), source.getKCV(),
				"0011223344556677", data.length, data)).getBinaryData();
		// Encryption keeps the length of the data and changes its bytes.
		assertEquals(data.length, encrypted.length);
		assertFalse(Arrays.equals(data, encrypted));
		assertArrayEquals(data, ok(proxy.decryptData(LMK, KEYTYPE_ZEK, "DATAZONE1", source.getKey(), source.getKCV(),
				"0011223344556677", encrypted.length, encrypted)).getBinaryData());
		// translateData takes the "0011223344556677" value for the source side and null for the
		// target. The later decrypt under DATAZONE2 takes null as well.
		byte[] translated = ok(proxy.translateData(LMK, KEYTYPE_ZEK, "DATAZONE1", source.getKey(), source.getKCV(),
				target.getKey(), target.getKCV(), "0011223344556677", null, encrypted.length, encrypted)).getBinaryData();
		assertArrayEquals(data, ok(proxy.decryptData(LMK, KEYTYPE_ZEK, "DATAZONE2", target.getKey(), target.getKCV(), null,
				translated.length, translated)).getBinaryData());
		// The target key with the source's KCV fails the check value before anything is decrypted.
		fails(SEC_RESPONSECODE_KCVVERIFICATION, proxy.decryptData(LMK, KEYTYPE_ZEK, "DATAZONE2", target.getKey(),
				source.getKCV(), null, translated.length, translated));
	}

	@Test
	void hashAndSignaturesOfHashAndData() throws Exception {
		byte[] data = "document to sign".getBytes(StandardCharsets.US_ASCII);
		SECCommandResult hashed = ok(proxy.hashData(LMK, "SIGZONE", data.length, data));
		byte[] hash = hashed.getBinaryData();
		// hashData returns the SHA-256 digest of the data in the binary field, 32 bytes long.
		assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(data), hash);
		assertEquals(32, hashed.getHashLength());
		// Signs the hash under SIGZONE's signing key.
		byte[] signature = ok(proxy.generateSignature(LMK, KEYTYPE_ZSIGNK, "SIGZONE", "450000", hash.length, hash))
				.getBinaryData();
		ok(proxy.verifySignature(LMK, KEYTYPE_ZSIGNK, "SIGZONE", hash.length, hash, signature.length, signature));
		// Signing the data signs its hash.
		assertArrayEquals(signature, ok(proxy.generateSignatureData(LMK, KEYTYPE_ZSIGNK, "SIGZONE", "450000", data.length,
				data)).getBinaryData());
		ok(proxy.verifySignatureData(LMK, KEYTYPE_ZSIGNK, "SIGZONE", data.length, data, signature.length, signature));
		// The same signature checked under OTHERZONE fails.
		fails(SEC_RESPONSECODE_VERIFYSIGNATURE,
				proxy.verifySignature(LMK, KEYTYPE_ZSIGNK, "OTHERZONE", hash.length, hash, signature.length, signature));
		// Dropping the last byte changes the hash, so the data signature no longer verifies.
		fails(SEC_RESPONSECODE_VERIFYSIGNATURE,
				proxy.verifySignatureData(LMK, KEYTYPE_ZSIGNK, "SIGZONE", data.length - 1, data, signature.length, signature));
	}

	@Test
	void rsaKeysCarryAZoneWorkingKey() {
		// A 1024-bit RSA pair for issuer 450002; the public key comes back 256 long.
		SECCommandResult pair = ok(proxy.generateISKRSA(LMK, KEYTYPE_IRSAPRIPUB, 1024, "450002"));
		assertEquals(256, pair.getPubKeyLength());
		// Saving takes the private key, the MAC from generation and the public key. With NOKCV in
		// the MAC's place, the save fails on MAC verification.
		ok(proxy.saveISKRSA(LMK, KEYTYPE_IRSAPRIPUB, "450002", pair.getKeyLength(), pair.getKey(), pair.getMAC(),
				pair.getPubKeyLength(), pair.getPubKey()));
		fails(SEC_RESPONSECODE_VERIFYMAC, proxy.saveISKRSA(LMK, KEYTYPE_IRSAPRIPUB, "450002", pair.getKeyLength(),
				pair.getKey(), NOKCV, pair.getPubKeyLength(), pair.getPubKey()));
		// Exporting the issuer public key gives back the MAC from generation.
		assertEquals(pair.getMAC(), ok(proxy.exportIRSAPUB(LMK, KEYTYPE_IRSAPRIPUB, "450002", pair.getPubKey())).getMAC());
		// The zone's public key, imported and then saved with the MAC the import gave.
		SECCommandResult zonePub = ok(proxy.importZRSAPUB(LMK, KEYTYPE_ZRSAPUB, "RSAZONE", pair.getPubKey()));
		ok(proxy.saveZRSAPUB(LMK, KEYTYPE_ZRSAPUB, "RSAZONE", zonePub.getPubKey(), zonePub.getMAC()));
		fails(SEC_RESPONSECODE_VERIFYMAC, proxy.saveZRSAPUB(LMK, KEYTYPE_ZRSAPUB, "RSAZONE", zonePub.getPubKey(), NOKCV));
		// RSAZONE's saved public key is issuer 450002's own, so the issuer's private key can open
		// what is wrapped under it.
		SECCommandResult zwk = ok(proxy.generateZwk(LMK, KEYTYPE_ZEK, 128, "RSAZONE"));
		SECCommandResult exported = ok(proxy.exportZWKRSA(LMK, KEYTYPE_ZEK, KEYTYPE_ZRSAPUB, "RSAZONE", zwk.getKey(),
				zwk.getKCV()));
		// Import with issuer 450002 recovers the exported ZEK and its KCV.
		SECCommandResult imported = ok(proxy.importZWKRSA(LMK, KEYTYPE_ZEK, KEYTYPE_ZRSAPUB, "RSAZONE", "450002",
				exported.getKey()));
		assertEquals(zwk.getKey(), imported.getKey());
		assertEquals(zwk.getKCV(), imported.getKCV());
		// Export checks the ZEK's KCV before wrapping it.
		fails(SEC_RESPONSECODE_KCVVERIFICATION,
				proxy.exportZWKRSA(LMK, KEYTYPE_ZEK, KEYTYPE_ZRSAPUB, "RSAZONE", zwk.getKey(), NOKCV));
	}

	@Test
	void arqcVerifiedAndArpcGeneratedV3AndV4() {
		// Mode 5 generates the ARQC; mode 1 verifies it and generates the ARPC.
		String arqc = ok(proxy.verifyARQCGenerateARPCV3(LMK, "450003", 5, PAN, "0001", "1A2B3C4D", 10, "0000010000",
				NOKCV, "00", "00000000", 0, "")).getDiagARQCTCAAC();
		String arpc = ok(proxy.verifyARQCGenerateARPCV3(LMK, "450003", 1, PAN, "0001", "1A2B3C4D", 10, "0000010000",
				arqc, "00", "00000000", 0, "")).getARPC();
		assertTrue(arpc.matches("\\p{XDigit}{16}"));
		// Changing "0001" to "0002" makes the same ARQC fail verification.
		fails(SEC_RESPONSECODE_VERIFYARQC, proxy.verifyARQCGenerateARPCV3(LMK, "450003", 1, PAN, "0002", "1A2B3C4D", 10,
				"0000010000", arqc, "00", "00000000", 0, ""));
		// V4 takes an extra 1 and the PAN with "0001" appended, and its ARQC differs from V3's for
		// the same data.
		String arqc4 = ok(proxy.verifyARQCGenerateARPCV4(LMK, "450003", 5, 1, PAN + "0001", "0001", "1A2B3C4D", 10,
				"0000010000", NOKCV, "0000", "00000000", 0, "")).getDiagARQCTCAAC();
		assertNotEquals(arqc, arqc4);
		assertTrue(ok(proxy.verifyARQCGenerateARPCV4(LMK, "450003", 1, 1, PAN + "0001", "0001", "1A2B3C4D", 10,
				"0000010000", arqc4, "0000", "00000000", 0, "")).getARPC().matches("\\p{XDigit}{16}"));
		// A V3 ARQC does not verify under V4.
		fails(SEC_RESPONSECODE_VERIFYARQC, proxy.verifyARQCGenerateARPCV4(LMK, "450003", 1, 1, PAN + "0001", "0001",
				"1A2B3C4D", 10, "0000010000", arqc, "0000", "00000000", 0, ""));
	}

	@Test
	void signatureGenerationAndVerificationInfo() {
		String info = "signer=450000;zone=INFOZONE";
		SECCommandResult signed = ok(proxy.getSignatureGenerationInfo(LMK, KEYTYPE_ZSIGNK, "INFOZONE", "450000",
				info.length(), info));
		// The signed info begins with the original text.
		assertTrue(signed.getSignatureInfo().startsWith(info));
		// Verification hands back the original text alone.
		assertEquals(info, ok(proxy.getSignatureVerificationInfo(LMK, KEYTYPE_ZSIGNK, "INFOZONE",
				signed.getSignatureInfoLength(), signed.getSignatureInfo())).getSignatureInfo());
		// The same signed info checked under OTHERZONE fails.
		fails(SEC_RESPONSECODE_VERIFYSIGNATURE, proxy.getSignatureVerificationInfo(LMK, KEYTYPE_ZSIGNK, "OTHERZONE",
				signed.getSignatureInfoLength(), signed.getSignatureInfo()));
	}
}
