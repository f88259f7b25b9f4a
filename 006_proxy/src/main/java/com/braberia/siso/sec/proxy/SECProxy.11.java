package com.braberia.siso.sec.proxy;

import com.google.common.base.Strings;
import com.braberia.siso.sec.SECBaseCommand;
import com.braberia.siso.sec.SECCommandDefinition.EXPORTIRSAPUB;
import com.braberia.siso.sec.SECCommandDefinition.EXPORTZWKRSA;
import com.braberia.siso.sec.SECCommandDefinition.IMPORTZRSAPUB;
import com.braberia.siso.sec.SECCommandDefinition.IMPORTZWKRSA;
import com.braberia.siso.sec.SECCommandDefinition.SAVEZRSAPUB;
import com.braberia.siso.sec.SECCommandResult;
import com.sft.core.datetime.DateTime;
import com.sft.core.general.MapUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/*
 * Methods that export, save or import RSA public keys and ZWK/RSA key material,
 * each with a map-based overload that validates its inputs and a typed overload
 * that builds the map and delegates to it.
 */
public class SECProxy extends SECBaseProxy implements SECBaseCommand {

	/**
	 * --------------------------------------------------------------------- Command 1119
	 */

	public SECCommandResult exportIRSAPUB(final Map<String, Object> map) {
		// Null and empty maps both give code 131 before any field is read.
		if ((map == null) || (map.isEmpty()))
			return new SECCommandResult("1119", 131);

		// Work on a copy so the command, date, time and sequence entries added below never reach
		// the caller's map. The copy is shallow, so the values themselves are shared with the
		// caller.
		final HashMap<String, Object> localmap = new HashMap<String, Object>(map);

		// Checks run in a fixed order and the first failure decides the returned code, so
		// reordering them changes which error a caller sees. The value must be an Integer: a Long
		// or String fails the cast with ClassCastException instead of producing code 39. Zero
		// passes, and only negatives are rejected.
		if (!localmap.containsKey(EXPORTIRSAPUB.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, EXPORTIRSAPUB.LMKID.asString())
				|| ((Integer) localmap.get(EXPORTIRSAPUB.LMKID.asString())).intValue() < 0)
			return new SECCommandResult("1119", 39);

		if (!localmap.containsKey(EXPORTIRSAPUB.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, EXPORTIRSAPUB.KEYTYPE.asString())
				|| ((Integer) localmap.get(EXPORTIRSAPUB.KEYTYPE.asString())).intValue() < 0)
			return new SECCommandResult("1119", 18);

		String binissuer = (String) localmap.get(EXPORTIRSAPUB.BINISSUER.asString());
		if (Strings.isNullOrEmpty(binissuer))
			return new SECCommandResult("1119", 8);
		// The pattern is tested on the trimmed text, but the untrimmed string stays in the map and
		// is what gets sent, so " 4512 " passes here with its spaces intact. Java's \p{Alnum}
		// matches only ASCII letters and digits.
		if (!binissuer.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult("1119", 9);

		String irsapub = (String) localmap.get(EXPORTIRSAPUB.IRSAPUB.asString());
		if (Strings.isNullOrEmpty(irsapub))
			return new SECCommandResult("1119", 21);
		if (!irsapub.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult("1119", 22);

		// One Date feeds both DATE and TIME so the two always describe the same instant, even
		// across midnight.
		final Date now = new Date();
		// These puts come only after every check has passed, so a rejected request consumes no
		// sequence number. They also overwrite any COMMAND, DATE, TIME or SEQUENCE entry the
		// caller supplied.
		localmap.put(EXPORTIRSAPUB.COMMAND.asString(), "1119");
		localmap.put(EXPORTIRSAPUB.DATE.asString(), DateTime.getDate(now));
		localmap.put(EXPORTIRSAPUB.TIME.asString(), DateTime.getTimeMS(now));
		localmap.put(EXPORTIRSAPUB.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

		return processComm(localmap);
	}

	/**
	 * The int parameters are autoboxed to Integer, so the casts in the map overload always
	 * succeed, though negative values are still rejected there. The map built here is never empty,
	 * so code 131 cannot come back from this overload.
	 */
	public SECCommandResult exportIRSAPUB(final int lmkid, final int keyType, final String binIssuer, final String irsaPub) {
		final HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(EXPORTIRSAPUB.LMKID.asString(), lmkid);
		map.put(EXPORTIRSAPUB.KEYTYPE.asString(), keyType);
		map.put(EXPORTIRSAPUB.BINISSUER.asString(), binIssuer);
		map.put(EXPORTIRSAPUB.IRSAPUB.asString(), irsaPub);

		return exportIRSAPUB(map);
	}


	/**
	 * --------------------------------------------------------------------- Command 1117
	 */

	public SECCommandResult saveZRSAPUB(final Map<String, Object> map) {
		if ((map == null) || (map.isEmpty()))
			return new SECCommandResult("1117", 131);

		final HashMap<String, Object> localmap = new HashMap<String, Object>(map);

		// Same ordered checks and codes as exportIRSAPUB for LMKID and KEYTYPE.
		if (!localmap.containsKey(SAVEZRSAPUB.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SAVEZRSAPUB.LMKID.asString())
				|| ((Integer) localmap.get(SAVEZRSAPUB.LMKID.asString())).intValue() < 0)
			return new SECCommandResult("1117", 39);

		if (!localmap.containsKey(SAVEZRSAPUB.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SAVEZRSAPUB.KEYTYPE.asString())
				|| ((Integer) localmap.get(SAVEZRSAPUB.KEYTYPE.asString())).intValue() < 0)
			return new SECCommandResult("1117", 18);

		// Zone BIN failures use codes 5 and 6, distinct from the issuer BIN's 8 and 9.
		String binzone = (String) localmap.get(SAVEZRSAPUB.BINZONE.asString());
		if (Strings.isNullOrEmpty(binzone))
			return new SECCommandResult("1117", 5);
		if (!binzone.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult("1117", 6);

		String zrsapub = (String) localmap.get(SAVEZRSAPUB.ZRSAPUB.asString());
		if (Strings.isNullOrEmpty(zrsapub))
			return new SECCommandResult("1117", 21);
		if (!zrsapub.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult("1117", 22);

		String mac = (String) localmap.get(SAVEZRSAPUB.MAC.asString());
		if (Strings.isNullOrEmpty(mac))
			return new SECCommandResult("1117", 26);
		// Unlike the key fields, the MAC must be hexadecimal: 0-9 and A-F in either case.
		if (!mac.trim().matches("\\p{XDigit}+"))
			return new SECCommandResult("1117", 27);

		final Date now = new Date();
		localmap.put(SAVEZRSAPUB.COMMAND.asString(), "1117");
		localmap.put(SAVEZRSAPUB.DATE.asString(), DateTime.getDate(now));
		localmap.put(SAVEZRSAPUB.TIME.asString(), DateTime.getTimeMS(now));
		localmap.put(SAVEZRSAPUB.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

		return processComm(localmap);
	}

	public SECCommandResult saveZRSAPUB(final int lmkid, final int keyType, final String binZone, final String zRSAPub, final String mac) {
		final HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(SAVEZRSAPUB.LMKID.asString(), lmkid);
		map.put(SAVEZRSAPUB.KEYTYPE.asString(), keyType);
		map.put(SAVEZRSAPUB.BINZONE.asString(), binZone);
		map.put(SAVEZRSAPUB.ZRSAPUB.asString(), zRSAPub);
		map.put(SAVEZRSAPUB.MAC.asString(), mac);

		return saveZRSAPUB(map);
	}

	/**
	 * --------------------------------------------------------------------- Command 1116
	 */

	public SECCommandResult importZRSAPUB(final Map<String, Object> map) {
		if ((map == null) || (map.isEmpty()))
			return new SECCommandResult("1116", 131);

		final HashMap<String, Object> localmap = new HashMap<String, Object>(map);

		// Same ordered checks and codes as the other commands for LMKID and KEYTYPE.
		if (!localmap.containsKey(IMPORTZRSAPUB.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, IMPORTZRSAPUB.LMKID.asString())
				|| ((Integer) localmap.get(IMPORTZRSAPUB.LMKID.asString())).intValue() < 0)
			return new SECCommandResult("1116", 39);

		if (!localmap.containsKey(IMPORTZRSAPUB.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, IMPORTZRSAPUB.KEYTYPE.asString())
				|| ((Integer) localmap.get(IMPORTZRSAPUB.KEYTYPE.asString())).intValue() < 0)
			return new SECCommandResult("1116", 18);

		String binzone = (String) localmap.get(IMPORTZRSAPUB.BINZONE.asString());
		if (Strings.isNullOrEmpty(binzone))
			return new SECCommandResult("1116", 5);
		if (!binzone.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult("1116", 6);

		String zrsapub = (String) localmap.get(IMPORTZRSAPUB.ZRSAPUB.asString());
		if (Strings.isNullOrEmpty(zrsapub))
			return new SECCommandResult("1116", 21);
		if (!zrsapub.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult("1116", 22);

		final Date now = new Date();
		localmap.put(IMPORTZRSAPUB.COMMAND.asString(), "1116");
		localmap.put(IMPORTZRSAPUB.DATE.asString(), DateTime.getDate(now));
		localmap.put(IMPORTZRSAPUB.TIME.asString(), DateTime.getTimeMS(now));
		localmap.put(IMPORTZRSAPUB.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

		return processComm(localmap);
	}

	public SECCommandResult importZRSAPUB(final int lmkid, final int keyType, final String binZone, final String zRSAPub) {
		final HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(IMPORTZRSAPUB.LMKID.asString(), lmkid);
		map.put(IMPORTZRSAPUB.KEYTYPE.asString(), keyType);
		map.put(IMPORTZRSAPUB.BINZONE.asString(), binZone);
		map.put(IMPORTZRSAPUB.ZRSAPUB.asString(), zRSAPub);

		return importZRSAPUB(map);
	}


	/**
	 * --------------------------------------------------------------------- Command 1015
	 */

	public SECCommandResult exportZWKRSA(final Map<String, Object> map) {
		if ((map == null) || (map.isEmpty()))
			return new SECCommandResult("1015", 131);

		final HashMap<String, Object> localmap = new HashMap<String, Object>(map);

		if (!localmap.containsKey(EXPORTZWKRSA.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, EXPORTZWKRSA.LMKID.asString())
				|| ((Integer) localmap.get(EXPORTZWKRSA.LMKID.asString())).intValue() < 0)
			return new SECCommandResult("1015", 39);

		if (!localmap.containsKey(EXPORTZWKRSA.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, EXPORTZWKRSA.KEYTYPE.asString())
				|| ((Integer) localmap.get(EXPORTZWKRSA.KEYTYPE.asString())).intValue() < 0)
			return new SECCommandResult("1015", 18);

		// A bad export key type returns the same code 18 as a bad KEYTYPE, so the code alone does
		// not tell which of the two failed.
		if (!localmap.containsKey(EXPORTZWKRSA.KEYTYPEEXPORT.asString())
				|| MapUtil.isNullOrEmpty(localmap, EXPORTZWKRSA.KEYTYPEEXPORT.asString())
				|| ((Integer) localmap.get(EXPORTZWKRSA.KEYTYPEEXPORT.asString())).intValue() < 0)
			return new SECCommandResult("1015", 18);

		String binzone = (String) localmap.get(EXPORTZWKRSA.BINZONE.asString());
		if (Strings.isNullOrEmpty(binzone))
			return new SECCommandResult("1015", 5);
		if (!binzone.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult("1015", 6);

		String zwklmk = (String) localmap.get(EXPORTZWKRSA.ZWKLMK.asString());
		if (Strings.isNullOrEmpty(zwklmk))
			return new SECCommandResult("1015", 21);
		if (!zwklmk.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult("1015", 22);

		String kcvlmk = (String) localmap.get(EXPORTZWKRSA.KCVLMK.asString());
		if (Strings.isNullOrEmpty(kcvlmk))
			return new SECCommandResult("1015", 24);
		// The length limit uses the untrimmed string, so surrounding spaces count against size()
		// even though the hex test ignores them. For example, a six-character KCV with one
		// trailing space is seven characters long.
		if (!kcvlmk.trim().matches("\\p{XDigit}+") || (kcvlmk.length() > EXPORTZWKRSA.KCVLMK.size()))
			return new SECCommandResult("1015", 25);

		final Date now = new Date();
		localmap.put(EXPORTZWKRSA.COMMAND.asString(), "1015");
		localmap.put(EXPORTZWKRSA.DATE.asString(), DateTime.getDate(now));
		localmap.put(EXPORTZWKRSA.TIME.asString(), DateTime.getTimeMS(now));
		localmap.put(EXPORTZWKRSA.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

		return processComm(localmap);
	}

	/**
	 * Argument order here is lmkid, keyType, keyTypeExport, then the three strings; swapping the
	 * two int key types compiles silently.
	 */
	public SECCommandResult exportZWKRSA(final int lmkid, final int keyType, final int keyTypeExport, final String binZone,
			final String zwkLMK, final String kcvLMK) {
		final HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(EXPORTZWKRSA.LMKID.asString(), lmkid);
		map.put(EXPORTZWKRSA.KEYTYPE.asString(), keyType);
		map.put(EXPORTZWKRSA.KEYTYPEEXPORT.asString(), keyTypeExport);
		map.put(EXPORTZWKRSA.BINZONE.asString(), binZone);
		map.put(EXPORTZWKRSA.ZWKLMK.asString(), zwkLMK);
		map.put(EXPORTZWKRSA.KCVLMK.asString(), kcvLMK);

		return exportZWKRSA(map);
	}
	
	/**
	 * --------------------------------------------------------------------- Command 1016
	 */

	public SECCommandResult importZWKRSA(final Map<String, Object> map) {
		if ((map == null) || (map.isEmpty()))
			return new SECCommandResult("1016", 131);
		
		final HashMap<String, Object> localmap = new HashMap<String, Object>(map);
		
		if (!localmap.containsKey(IMPORTZWKRSA.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, IMPORTZWKRSA.LMKID.asString())
				|| ((Integer) localmap.get(IMPORTZWKRSA.LMKID.asString())).intValue() < 0)
			return new SECCommandResult("1016", 39);

		if (!localmap.containsKey(IMPORTZWKRSA.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, IMPORTZWKRSA.KEYTYPE.asString())
				|| ((Integer) localmap.get(IMPORTZWKRSA.KEYTYPE.asString())).intValue() < 0)
			return new SECCommandResult("1016", 18);
		
		// A bad import key type shares code 18 with KEYTYPE, just as in exportZWKRSA.
		if (!localmap.containsKey(IMPORTZWKRSA.KEYTYPEIMPORT.asString())
				|| MapUtil.isNullOrEmpty(localmap, IMPORTZWKRSA.KEYTYPEIMPORT.asString())
				|| ((Integer) localmap.get(IMPORTZWKRSA.KEYTYPEIMPORT.asString())).intValue() < 0)
			return new SECCommandResult("1016", 18);
		
		String binzone = (String) localmap.get(IMPORTZWKRSA.BINZONE.asString());
		if (Strings.isNullOrEmpty(binzone))
			return new SECCommandResult("1016", 5);
		if (!binzone.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult("1016", 6);
		
		// This command needs both a zone BIN and an issuer BIN, each checked with its own pair of
		// codes, and the zone is checked first.
		String binissuer = (String) localmap.get(IMPORTZWKRSA.BINISSUER.asString());
		if (Strings.isNullOrEmpty(binissuer))
			return new SECCommandResult("1016", 8);
		if (!binissuer.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult("1016", 9);
		
		String zwkrsa = (String) localmap.get(IMPORTZWKRSA.ZWKRSA.asString());
		if (Strings.isNullOrEmpty(zwkrsa))
			return new SECCommandResult("1016", 21);
		if (!zwkrsa.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult("1016", 22);

		final Date now = new Date();
		localmap.put(IMPORTZWKRSA.COMMAND.asString(), "1016");
		localmap.put(IMPORTZWKRSA.DATE.asString(), DateTime.getDate(now));
		localmap.put(IMPORTZWKRSA.TIME.asString(), DateTime.getTimeMS(now));
		localmap.put(IMPORTZWKRSA.SEQUENCE.asString(), SEQUENCE.getAndIncrement());
		
		return processComm(localmap);
	}

	/**
	 * Argument order here is lmkid, keyType, keyTypeImport, binZone, binIssuer, zwkRSA; swapping
	 * the two BIN strings compiles silently and still passes validation.
	 */
	public SECCommandResult importZWKRSA(final int lmkid, final int keyType, final int keyTypeImport, final String binZone,
			final String binIssuer, final String zwkRSA) {
		final HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(IMPORTZWKRSA.LMKID.asString(), lmkid);
		map.put(IMPORTZWKRSA.KEYTYPE.asString(), keyType);
		map.put(IMPORTZWKRSA.KEYTYPEIMPORT.asString(), keyTypeImport);
		map.put(IMPORTZWKRSA.BINZONE.asString(), binZone);
		map.put(IMPORTZWKRSA.BINISSUER.asString(), binIssuer);
		map.put(IMPORTZWKRSA.ZWKRSA.asString(), zwkRSA);

		return importZWKRSA(map);
	}

}
