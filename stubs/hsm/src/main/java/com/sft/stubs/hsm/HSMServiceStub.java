/*
 * Stand-in for the HSM service that SECProxy talks to, a device whose server can't be had. It
 * listens on a loopback port, reads each framed JSON request (SocketClientFactory framing, the
 * JVM default charset) and answers JSON with SECCommandResult's names, echoing "command", with
 * "result" 0 and "responsecode" 0 or the SECDefinition code of the check that failed. Every value
 * is computed from the request with HMAC-SHA256 under a fixed stand-in LMK secret per lmkid; this
 * is no real HSM cryptography. Keys of terminals, zones and issuers are kept in memory once
 * generated, imported or saved, and derived from the LMK before that.
 *
 * Run from the repository root (port 9100):
 * mvn -B -q -pl stubs/hsm -am compile exec:java -Dexec.mainClass=com.sft.stubs.hsm.HSMServiceStub -Dhsm.port=9100
 */
package com.sft.stubs.hsm;

import static com.braberia.siso.sec.SECCommandDefinition.*;
import static com.braberia.siso.sec.SECDefinition.*;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sft.core.socket.SocketClientFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class HSMServiceStub
{
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
	private static final Type MAP = new TypeToken<Map<String, Object>>() {}.getType();
	private static final Charset CHARSET = Charset.defaultCharset();
	private static final SocketClientFactory FRAMING = SocketClientFactory.SOCKETCLIENTFACTORY_DEFAULT;
	private static final HexFormat HEX = HexFormat.of().withUpperCase();
	private static final byte[] LMK_SECRET = "HSM stand-in LMK".getBytes(StandardCharsets.US_ASCII);

	/** Ends a request with the response code of the check that failed. */
	private static class Failure extends RuntimeException
	{
		final int code;

		Failure(int code)
		{
			super(null, null, false, false);
			this.code = code;
		}
	}

	private interface Handler
	{
		void run(Map<String, Object> q, Map<String, Object> a);
	}

	private final Map<String, Handler> handlers = new HashMap<>();
	/** Keys by "lmkid/keytype/holder". */
	private final Map<String, byte[]> keys = new ConcurrentHashMap<>();
	private ServerSocket server;
	private Thread acceptor;

	public HSMServiceStub()
	{
		handlers.put(TEST_ID, (q, a) -> {});
		handlers.put(DIAGNOSIS_ID, (q, a) -> {});

		// A terminal's TMK and a zone's or issuer's key travel under the zone's ZMK; a TWK under
		// the terminal's key of type keytypeexport/keytypeimport; saving opens a key under the LMK.
		handlers.put(EXPORTTMK_ID, (q, a) -> export(q, a, term(q), zmk(q)));
		handlers.put(IMPORTTMK_ID, (q, a) -> keep(q, a, term(q), open(q, "tmkzmk", "tmkkcv", zmk(q))));
		handlers.put(SAVETMK_ID, (q, a) -> keep(q, a, term(q), open(q, "tmklmk", "tmkkcv", lmk(q))));
		handlers.put(GENERATETWK_ID, (q, a) -> keep(q, a, term(q), generate(q, term(q))));
		handlers.put(EXPORTTWK_ID, (q, a) -> export(q, a, term(q), key(q, i(q, "keytypeexport"), term(q))));
		handlers.put(IMPORTTWK_ID, (q, a) -> keep(q, a, term(q),
				open(q, "twktmk", "kcvtmk", key(q, i(q, "keytypeimport"), term(q)))));
		handlers.put(SAVETWK_ID, (q, a) -> keep(q, a, term(q), open(q, "twklmk", "twkkcv", lmk(q))));
		handlers.put(GENERATEZWK_ID, (q, a) -> keep(q, a, zone(q, "binzone"), generate(q, zone(q, "binzone"))));
		handlers.put(EXPORTZWK_ID, (q, a) -> export(q, a, zone(q, "binzone"), zmk(q)));
		handlers.put(IMPORTZWK_ID, (q, a) -> keep(q, a, zone(q, "binzone"), open(q, "zwkzmk", "zwkkcv", zmk(q))));
		handlers.put(SAVEZWK_ID, (q, a) -> keep(q, a, zone(q, "binzone"), open(q, "zwklmk", "zwkkcv", lmk(q))));
		handlers.put(GENERATEISK_ID, (q, a) -> keep(q, a, issuer(q), generate(q, issuer(q))));
		handlers.put(EXPORTISK_ID, (q, a) -> export(q, a, issuer(q), zmk(q)));
		handlers.put(IMPORTISK_ID, (q, a) -> keep(q, a, issuer(q), open(q, "iskzmk", "iskkcv", zmk(q))));
		handlers.put(SAVEISK_ID, (q, a) -> keep(q, a, issuer(q), open(q, "isklmk", "iskkcv", lmk(q))));

		// PINs: blocks under the LMK, a terminal's TPK or a zone's ZPK; PVV and IBM natural PIN
		// from the LMK.
		handlers.put(GENERATEPINRANDOM_ID, (q, a) -> a.put("pbf",
				pinBlock(lmk(q), s(q, "pan"), digits(derive(lmk(q), 4, "RANDOMPIN", s(q, "pan"))))));
		handlers.put(ENCRYPTPINVISA_ID, (q, a) -> {
			check(s(q, "pin").matches("\\d{4,12}"), SEC_RESPONSECODE_INVALIDPINLENGTH);
			a.put("pbf", pinBlock(lmk(q), s(q, "pan"), s(q, "pin")));
		});
		handlers.put(GENERATEPVV_ID, (q, a) -> a.put("pvv", pvv(q, pin(lmk(q), q, "pinlmk"))));
		handlers.put(GENERATEPINIBM_ID, (q, a) -> a.put("offset", offset(q, pin(lmk(q), q, "pinlmk"))));
		handlers.put(DERIVATEPINIBM_ID, (q, a) -> a.put("pbf", pinBlock(lmk(q), s(q, "pan"), ibmPin(q))));
		handlers.put(VERIFYPINTERMINALIBM_ID, (q, a) ->
				check(pin(tpk(q), q, "pbftpk").equals(ibmPin(q)), SEC_RESPONSECODE_VALIDATEPIN));
		handlers.put(VERIFYPINTERMINALVISA_ID, (q, a) ->
				check(pvv(q, pin(tpk(q), q, "pbftpk")).equals(s(q, "pvv")), SEC_RESPONSECODE_VALIDATEPVV));
		handlers.put(VERIFYPINZONEIBM_ID, (q, a) ->
				check(pin(zpk(q, "binzone"), q, "pbfzpk").equals(ibmPin(q)), SEC_RESPONSECODE_VALIDATEPIN));
		handlers.put(VERIFYPINZONEVISA_ID, (q, a) ->
				check(pvv(q, pin(zpk(q, "binzone"), q, "pbfzpk")).equals(s(q, "pvv")), SEC_RESPONSECODE_VALIDATEPVV));
		handlers.put(TRANSLATEPBF_TPKLMK_ID, (q, a) -> a.put("pbf", pinBlock(lmk(q), s(q, "pan"), pin(tpk(q), q, "pbftpk"))));
		handlers.put(TRANSLATEPBF_TPKZPK_ID, (q, a) ->
				a.put("pbf", pinBlock(zpk(q, "binzone"), s(q, "pan"), pin(tpk(q), q, "pbftpk"))));
		handlers.put(TRANSLATEPBF_LMKZPK_ID, (q, a) ->
				a.put("pbf", pinBlock(zpk(q, "binzone"), s(q, "pan"), pin(lmk(q), q, "pbfpek"))));
		handlers.put(TRANSLATEPBF_ZPKZPK_ID, (q, a) ->
				a.put("pbf", pinBlock(zpk(q, "binzonetarget"), s(q, "pan"), pin(zpk(q, "binzonesource"), q, "pbfzpksource"))));
		handlers.put(TRANSLATEPBF_ZPKLMK_ID, (q, a) ->
				a.put("pbf", pinBlock(lmk(q), s(q, "pan"), pin(zpk(q, "binzone"), q, "pbfzpk"))));

		// Card values: CVV2 is the CVV with service code 000, iCVV with 999.
		handlers.put(GENERATECVV_ID, (q, a) -> a.put("cvv", cvv(q, s(q, "servicecode"))));
		handlers.put(VERIFYCVV_ID, (q, a) -> check(cvv(q, s(q, "servicecode")).equals(s(q, "cvv")), SEC_RESPONSECODE_VALIDATECVV));
		handlers.put(GENERATECVV2_ID, (q, a) -> a.put("cvv2", cvv(q, "000")));
		handlers.put(VERIFYCVV2_ID, (q, a) -> check(cvv(q, "000").equals(s(q, "cvv2")), SEC_RESPONSECODE_VALIDATECVV));
		handlers.put(GENERATEICVV_ID, (q, a) -> a.put("icvv", cvv(q, "999")));
		handlers.put(VERIFYICVV_ID, (q, a) -> check(cvv(q, "999").equals(s(q, "icvv")), SEC_RESPONSECODE_VALIDATECVV));

		// MACs under the terminal's or zone's key of the request's keytype.
		handlers.put(GENERATEMACTERMINAL_ID, (q, a) -> a.put("mac", mac(q, term(q))));
		handlers.put(VERIFYMACTERMINAL_ID, (q, a) ->
				check(mac(q, term(q)).equalsIgnoreCase(s(q, "mac")), SEC_RESPONSECODE_VERIFYMAC));
		handlers.put(GENERATEMACZONE_ID, (q, a) -> a.put("mac", mac(q, zone(q, "binzone"))));
		handlers.put(VERIFYMACZONE_ID, (q, a) ->
				check(mac(q, zone(q, "binzone")).equalsIgnoreCase(s(q, "mac")), SEC_RESPONSECODE_VERIFYMAC));

		// Data: XOR with a stream keyed by the given key (under the LMK) and the IV, so encrypting
		// and decrypting are the same step.
		Handler crypt = (q, a) ->
				binary(a, "data", crypt(bin(q, "data", "datalength"), open(q, "zwklmk", "zwkkcv", lmk(q)), s(q, "iv")));
		handlers.put(ENCRYPTDATA_ID, crypt);
		handlers.put(DECRYPTDATA_ID, crypt);
		handlers.put(TRANSLATEDATA_ID, (q, a) -> binary(a, "data", crypt(
				crypt(bin(q, "data", "datalength"), open(q, "zwksource", "zwksourcekcv", lmk(q)), s(q, "ivsource")),
				open(q, "zwktarget", "zwktargetkcv", lmk(q)), s(q, "ivtarget"))));

		// Hash is SHA-256; a signature is an HMAC under the zone's key of the request's keytype,
		// and signing data signs its hash.
		handlers.put(HASHDATA_ID, (q, a) -> {
			byte[] hash = sha256(bin(q, "data", "datalength"));
			binary(a, "hash", hash);
			binary(a, "data", hash);
		});
		handlers.put(GENERATESIGNATURE_ID, (q, a) -> signature(a, sign(q, bin(q, "hash", "hashlength"))));
		handlers.put(VERIFYSIGNATURE_ID, (q, a) -> check(Arrays.equals(sign(q, bin(q, "hash", "hashlength")),
				bin(q, "signature", "signaturelength")), SEC_RESPONSECODE_VERIFYSIGNATURE));
		handlers.put(GENERATESIGNATUREDATA_ID, (q, a) -> signature(a, sign(q, sha256(bin(q, "data", "datalength")))));
		handlers.put(VERIFYSIGNATUREDATA_ID, (q, a) -> check(Arrays.equals(sign(q, sha256(bin(q, "data", "datalength"))),
				bin(q, "signature", "signaturelength")), SEC_RESPONSECODE_VERIFYSIGNATURE));

		// RSA stand-ins: a "private key" is key material, its public key derived from it; a public
		// key carries a MAC under the LMK; a ZWK travels under the zone's public key, kept apart
		// from the zone's working keys of the same type.
		handlers.put(GENERATEISKRSA_ID, (q, a) -> {
			byte[] key = keep(q, a, issuer(q), generate(q, issuer(q)));
			publicKey(q, a, HEX.formatHex(derive(key, key.length, "PUB")));
		});
		handlers.put(SAVEISKRSA_ID, (q, a) -> {
			check(pubMac(q, s(q, "iskrsapublic")).equalsIgnoreCase(s(q, "iskrsapublicmac")), SEC_RESPONSECODE_VERIFYMAC);
			keep(q, a, issuer(q), unwrap(s(q, "iskrsaprivatelmk"), lmk(q)));
		});
		handlers.put(EXPORTIRSAPUB_ID, (q, a) -> publicKey(q, a, s(q, "irsapub")));
		handlers.put(IMPORTZRSAPUB_ID, (q, a) -> {
			store(q, zoneRSA(q), HEX.parseHex(s(q, "zrsapub")));
			publicKey(q, a, s(q, "zrsapub"));
		});
		handlers.put(SAVEZRSAPUB_ID, (q, a) -> {
			check(pubMac(q, s(q, "zrsapub")).equalsIgnoreCase(s(q, "mac")), SEC_RESPONSECODE_VERIFYMAC);
			store(q, zoneRSA(q), HEX.parseHex(s(q, "zrsapub")));
		});
		handlers.put(EXPORTZWKRSA_ID, (q, a) -> {
			byte[] zwk = open(q, "zwklmk", "kcvlmk", lmk(q));
			answerKey(a, wrap(zwk, key(q, i(q, "keytypeexport"), zoneRSA(q))), zwk);
		});
		handlers.put(IMPORTZWKRSA_ID, (q, a) ->
				keep(q, a, zone(q, "binzone"), open(q, "zwkrsa", null, key(q, i(q, "keytypeimport"), zoneRSA(q)))));

		Handler arqc = this::arqc;
		handlers.put(VERIFYARQCGENERATEARPCV3_ID, arqc);
		handlers.put(VERIFYARQCGENERATEARPCV4_ID, arqc);

		// Signature info: generation appends ":" and the signature of the info, verification
		// checks and strips it.
		handlers.put(GETSIGNATUREGENERATIONINFO_ID, (q, a) -> {
			String info = s(q, "signatureinfo");
			info(a, info + ":" + HEX.formatHex(sign(q, info.getBytes(StandardCharsets.UTF_8))));
		});
		handlers.put(GETSIGNATUREVERIFICATIONINFO_ID, (q, a) -> {
			String info = s(q, "signatureinfo");
			int cut = info.lastIndexOf(':');
			check(cut >= 0, SEC_RESPONSECODE_SIGINFONOTFOUND);
			check(HEX.formatHex(sign(q, info.substring(0, cut).getBytes(StandardCharsets.UTF_8)))
					.equalsIgnoreCase(info.substring(cut + 1)), SEC_RESPONSECODE_VERIFYSIGNATURE);
			info(a, info.substring(0, cut));
		});
	}

	/** Binds a loopback port (0 = a free one), serves in the background and returns the port. */
	public synchronized int start(int port) throws IOException
	{
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		acceptor = new Thread(this::accept, "hsm-stand-in");
		acceptor.setDaemon(true);
		acceptor.start();
		return server.getLocalPort();
	}

	public int getPort()
	{
		return server.getLocalPort();
	}

	public void stop() throws IOException
	{
		server.close();
	}

	public static void main(String[] args) throws Exception
	{
		HSMServiceStub stub = new HSMServiceStub();
		System.out.println("HSM stand-in listening on " + InetAddress.getLoopbackAddress().getHostAddress() + ":"
				+ stub.start(Integer.parseInt(args[0])));
		stub.acceptor.join();
	}

	private void accept()
	{
		while (!server.isClosed())
		{
			try
			{
				Socket socket = server.accept();
				Thread connection = new Thread(() -> serve(socket));
				connection.setDaemon(true);
				connection.start();
			}
			catch (IOException ex)
			{
				// stop() closed the server socket
			}
		}
	}

	/** Answers each framed request until the client closes the connection. */
	private void serve(Socket socket)
	{
		try (socket; InputStream in = socket.getInputStream(); OutputStream out = socket.getOutputStream())
		{
			byte[] request;
			while ((request = FRAMING.readMessage(in)) != null)
			{
				byte[] answer = answer(new String(request, CHARSET)).getBytes(CHARSET);
				FRAMING.writeMessage(out, answer, answer.length);
			}
		}
		catch (IOException ex)
		{
			// the client went away
		}
	}

	private String answer(String json)
	{
		Map<String, Object> a = new LinkedHashMap<>();
		int code = SEC_RESPONSECODE_SUCCESS;
		try
		{
			Map<String, Object> q = GSON.fromJson(json, MAP);
			a.put("command", s(q, "command"));
			Handler handler = handlers.get(s(q, "command"));
			check(handler != null, SEC_RESPONSECODE_UNKNOWNCOMMAND);
			handler.run(q, a);
		}
		catch (Failure ex)
		{
			code = ex.code;
		}
		catch (RuntimeException ex)
		{
			code = SEC_RESPONSECODE_INVALID_REQUEST;
		}
		a.put("result", 0);
		a.put("responsecode", code);
		return GSON.toJson(a);
	}

	// ---- request fields and answers

	private static String s(Map<String, Object> q, String field)
	{
		Object value = q.get(field);
		if (value instanceof Number)
			return String.valueOf(((Number) value).longValue());
		return value == null ? "" : value.toString().trim();
	}

	private static int i(Map<String, Object> q, String field)
	{
		return Integer.parseInt(s(q, field));
	}

	/** A Base64 field, cut to its length field when that is shorter. */
	private static byte[] bin(Map<String, Object> q, String field, String lengthField)
	{
		byte[] value = Base64.decodeBase64(s(q, field));
		int length = i(q, lengthField);
		return length > 0 && length < value.length ? Arrays.copyOf(value, length) : value;
	}

	private static void binary(Map<String, Object> a, String field, byte[] value)
	{
		a.put(field, Base64.encodeBase64URLSafeString(value));
		a.put(field + "length", value.length);
	}

	private static void signature(Map<String, Object> a, byte[] signature)
	{
		binary(a, "signature", signature);
		binary(a, "data", signature);
	}

	private static void info(Map<String, Object> a, String info)
	{
		a.put("signatureinfo", info);
		a.put("signatureinfolength", info.length());
	}

	private static void check(boolean ok, int code)
	{
		if (!ok)
			throw new Failure(code);
	}

	// ---- keyed hash and keys

	/** n bytes of HMAC-SHA256 under key over the parts (byte arrays taken byte for byte). */
	private static byte[] derive(byte[] key, int n, Object... parts)
	{
		StringBuilder text = new StringBuilder();
		for (Object part : parts)
			text.append('|').append(part instanceof byte[] b ? new String(b, StandardCharsets.ISO_8859_1) : part);
		byte[] out = new byte[n];
		try
		{
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(key, "HmacSHA256"));
			for (int i = 0; i < n; i += 32)
				System.arraycopy(mac.doFinal((i + text.toString()).getBytes(StandardCharsets.UTF_8)), 0, out, i, Math.min(32, n - i));
		}
		catch (GeneralSecurityException ex)
		{
			throw new IllegalStateException(ex);
		}
		return out;
	}

	private static byte[] xor(byte[] data, byte[] stream)
	{
		byte[] out = new byte[data.length];
		for (int i = 0; i < out.length; i++)
			out[i] = (byte) (data[i] ^ stream[i]);
		return out;
	}

	private static byte[] sha256(byte[] data)
	{
		try
		{
			return MessageDigest.getInstance("SHA-256").digest(data);
		}
		catch (GeneralSecurityException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	/** Decimal digits, one per byte. */
	private static String digits(byte[] bytes)
	{
		StringBuilder out = new StringBuilder();
		for (byte b : bytes)
			out.append((b & 0xff) % 10);
		return out.toString();
	}

	private static byte[] lmk(Map<String, Object> q)
	{
		return derive(LMK_SECRET, 32, "LMK", s(q, "lmkid"));
	}

	private static String term(Map<String, Object> q)
	{
		return "T" + s(q, "terminaltype") + "/" + s(q, "terminalid");
	}

	private static String zone(Map<String, Object> q, String field)
	{
		return "Z" + s(q, field);
	}

	private static String issuer(Map<String, Object> q)
	{
		return "I" + s(q, "binissuer") + "/" + s(q, "pvki");
	}

	private static String id(Map<String, Object> q, int keyType, String holder)
	{
		return s(q, "lmkid") + "/" + keyType + "/" + holder;
	}

	/** The holder's key of that type, derived from the LMK until one is generated, imported or saved. */
	private byte[] key(Map<String, Object> q, int keyType, String holder)
	{
		return keys.computeIfAbsent(id(q, keyType, holder), id -> derive(lmk(q), 16, "KEY", id));
	}

	private static String zoneRSA(Map<String, Object> q)
	{
		return zone(q, "binzone") + "/RSA";
	}

	private byte[] zmk(Map<String, Object> q)
	{
		return key(q, KEYTYPE_ZMK, zone(q, "binzone"));
	}

	private byte[] tpk(Map<String, Object> q)
	{
		return key(q, KEYTYPE_TPK, term(q));
	}

	private byte[] zpk(Map<String, Object> q, String zoneField)
	{
		return key(q, KEYTYPE_ZPK, zone(q, zoneField));
	}

	private byte[] store(Map<String, Object> q, String holder, byte[] key)
	{
		keys.put(id(q, i(q, "keytype"), holder), key);
		return key;
	}

	/** Stores the key as the holder's key of the request's keytype and answers it under the LMK. */
	private byte[] keep(Map<String, Object> q, Map<String, Object> a, String holder, byte[] key)
	{
		answerKey(a, wrap(store(q, holder, key), lmk(q)), key);
		return key;
	}

	private void export(Map<String, Object> q, Map<String, Object> a, String holder, byte[] kek)
	{
		byte[] key = key(q, i(q, "keytype"), holder);
		answerKey(a, wrap(key, kek), key);
	}

	private static void answerKey(Map<String, Object> a, String wrapped, byte[] key)
	{
		a.put("key", wrapped);
		a.put("keylength", wrapped.length());
		a.put("kcv", kcv(key));
	}

	private static byte[] generate(Map<String, Object> q, String holder)
	{
		int bits = i(q, "keylengthbits");
		return derive(lmk(q), bits > 0 ? bits / 8 : 16, "GENERATE", s(q, "keytype"), holder, bits);
	}

	private static String wrap(byte[] key, byte[] kek)
	{
		return HEX.formatHex(xor(key, derive(kek, key.length, "WRAP")));
	}

	private static byte[] unwrap(String wrapped, byte[] kek)
	{
		byte[] value = HEX.parseHex(wrapped);
		return xor(value, derive(kek, value.length, "WRAP"));
	}

	/** The key in the field, opened under kek and checked against the KCV field (when named). */
	private static byte[] open(Map<String, Object> q, String keyField, String kcvField, byte[] kek)
	{
		byte[] key = unwrap(s(q, keyField), kek);
		check(kcvField == null || kcv(key).equalsIgnoreCase(s(q, kcvField)), SEC_RESPONSECODE_KCVVERIFICATION);
		return key;
	}

	private static String kcv(byte[] key)
	{
		return HEX.formatHex(derive(key, 8, "KCV"));
	}

	private static String pubMac(Map<String, Object> q, String publicKey)
	{
		return HEX.formatHex(derive(lmk(q), 8, "PUBMAC", publicKey.toUpperCase()));
	}

	private static void publicKey(Map<String, Object> q, Map<String, Object> a, String publicKey)
	{
		a.put("pubkey", publicKey);
		a.put("pubkeylength", publicKey.length());
		a.put("mac", pubMac(q, publicKey));
	}

	// ---- PIN, card and message values

	/** "0", the PIN length, the PIN, F padding; XORed with a stream keyed by key and PAN. */
	private static String pinBlock(byte[] key, String pan, String pin)
	{
		String field = ("0" + Integer.toHexString(pin.length()) + pin + "FFFFFFFFFFFFFF").substring(0, 16);
		return HEX.formatHex(xor(HEX.parseHex(field), derive(key, 8, "PIN", pan)));
	}

	/** The PIN in the block field, or INVALIDPINBLOCK when it does not open to a PIN field. */
	private static String pin(byte[] key, Map<String, Object> q, String blockField)
	{
		String field = HEX.formatHex(xor(HEX.parseHex(s(q, blockField)), derive(key, 8, "PIN", s(q, "pan"))));
		int length = Character.digit(field.charAt(1), 16);
		check(field.charAt(0) == '0' && length >= 4 && length <= 12
				&& field.substring(2).matches("\\d{" + length + "}F*"), SEC_RESPONSECODE_INVALIDPINBLOCK);
		return field.substring(2, 2 + length);
	}

	private static String pvv(Map<String, Object> q, String pin)
	{
		return digits(derive(lmk(q), 4, "PVV", s(q, "pvki"), s(q, "pan"), pin));
	}

	private static String natural(Map<String, Object> q, int length)
	{
		return digits(derive(lmk(q), length, "IBM", s(q, "pan"), s(q, "pinvalidationdata")));
	}

	/** IBM offset: PIN minus natural PIN digit by digit, F padded to 12. */
	private static String offset(Map<String, Object> q, String pin)
	{
		String natural = natural(q, pin.length());
		StringBuilder offset = new StringBuilder();
		for (int i = 0; i < pin.length(); i++)
			offset.append((pin.charAt(i) - natural.charAt(i) + 10) % 10);
		return (offset + "FFFFFFFFFFFF").substring(0, 12);
	}

	/** The PIN that the request's IBM offset gives: natural PIN plus offset digit by digit. */
	private static String ibmPin(Map<String, Object> q)
	{
		String offset = s(q, "offset").replaceAll("[^0-9].*", "");
		String natural = natural(q, offset.length());
		StringBuilder pin = new StringBuilder();
		for (int i = 0; i < offset.length(); i++)
			pin.append((natural.charAt(i) - '0' + offset.charAt(i) - '0') % 10);
		return pin.toString();
	}

	private static String cvv(Map<String, Object> q, String serviceCode)
	{
		return digits(derive(lmk(q), 3, "CVV", s(q, "pan"), s(q, "expirationdate"), serviceCode));
	}

	private String mac(Map<String, Object> q, String holder)
	{
		return HEX.formatHex(derive(key(q, i(q, "keytype"), holder), 8, "MAC", bin(q, "data", "datalength")));
	}

	private static byte[] crypt(byte[] data, byte[] key, String iv)
	{
		return xor(data, derive(key, data.length, "DATA", iv));
	}

	private byte[] sign(Map<String, Object> q, byte[] hash)
	{
		return derive(key(q, i(q, "keytype"), zone(q, "binzone")), 32, "SIGN", hash);
	}

	/**
	 * ARQC over the transaction fields under the issuer's IMKAC, ARPC over ARQC, ARC and (v4) CSU
	 * and proprietary data; the discretionary data MAC over that data. The expected ARQC and MAC
	 * are answered as diagnostics; mode 5 only generates them.
	 */
	private void arqc(Map<String, Object> q, Map<String, Object> a)
	{
		int mode = i(q, "mode");
		check(mode >= ARPCARQC_MODE_VERIFY_ARQC_ONLY && mode <= ARPCARQC_MODE_GENERATE_ARQC_ONLY,
				SEC_RESPONSECODE_EMVARQCARPC_INVALIDMODE);
		byte[] key = key(q, KEYTYPE_IMKAC, "I" + s(q, "binissuer"));
		String arqc = HEX.formatHex(derive(key, 8, "ARQC", s(q, "skd"), s(q, "pansequence"), s(q, "atc"), s(q, "un"),
				s(q, "datatxn")));
		String dataMac = HEX.formatHex(derive(key, 4, "DATAMAC", s(q, "discretionarydata")));
		a.put("diagarqctcaac", arqc);
		a.put("diagdiscretionarydatamac", dataMac);
		if (mode != ARPCARQC_MODE_GENERATE_ARPC_ONLY && mode != ARPCARQC_MODE_GENERATE_ARQC_ONLY)
			check(arqc.equalsIgnoreCase(s(q, "arqc_tc_aac")), SEC_RESPONSECODE_VERIFYARQC);
		if (mode == ARPCARQC_MODE_VERIFY_ARQC_DATAMAC_ONLY || mode == ARPCARQC_MODE_VERIFY_ARQC_DATAMAC_GENERATE_ARPC)
			check(dataMac.equalsIgnoreCase(s(q, "discretionarydatamac")), SEC_RESPONSECODE_VERIFYMAC);
		if (mode == ARPCARQC_MODE_VERIFY_ARQC_GENERATE_ARPC || mode == ARPCARQC_MODE_GENERATE_ARPC_ONLY
				|| mode == ARPCARQC_MODE_VERIFY_ARQC_DATAMAC_GENERATE_ARPC)
			a.put("arpc", HEX.formatHex(derive(key, 8, "ARPC", s(q, "arqc_tc_aac").toUpperCase(), s(q, "arc"), s(q, "csu"),
					s(q, "propietarydata"))));
	}
}
