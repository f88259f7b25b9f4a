package com.braberia.siso.sec.proxy;

import com.google.common.base.Strings;
import com.braberia.siso.sec.SECBaseCommand;
import com.braberia.siso.sec.SECCommandDefinition;
import com.braberia.siso.sec.SECCommandResult;
import com.sft.core.datetime.DateTime;
import com.sft.core.general.MapUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

// Wrapper methods that build a request map for a security command, validate its fields,
// stamp it with the date, time and sequence number, and hand it to processComm.
public class SECProxy extends SECBaseProxy implements SECBaseCommand {
	/**
	 * Builds the request map from the arguments and hands it to saveZwk(Map). Nothing is checked
	 * in this overload.
	 */
	public SECCommandResult saveZwk(int lmkid, int keyType, String binZone, String zwklmk, String zwkkcv) {
		HashMap<String, Object> map = new HashMap<>();
		map.put(SECCommandDefinition.SAVEZWK.LMKID.asString(), lmkid);
		map.put(SECCommandDefinition.SAVEZWK.KEYTYPE.asString(), keyType);
		map.put(SECCommandDefinition.SAVEZWK.BINZONE.asString(), binZone);
		map.put(SECCommandDefinition.SAVEZWK.ZWKLMK.asString(), zwklmk);
		map.put(SECCommandDefinition.SAVEZWK.ZWKKCV.asString(), zwkkcv);

		return saveZwk(map);
	}

	/**
	 * Checks fields in a fixed order and returns on the first failure, so the result code names
	 * only the first bad field. The order is: empty map 131, LMKID 39, KEYTYPE 18, KEYLENGTHBITS
	 * 132, BINISSUER 8 or 9, PVKI 14. Nothing is sent unless every check passes.
	 */
	public SECCommandResult generateIsk(Map<String, Object> map) {
		if (map != null && !map.isEmpty()) {
			// Copy so the four fields added below never reach the caller's map. The copy is
			// shallow, so the values themselves are shared.
			HashMap<String, Object> localmap = new HashMap<>(map);
			// Integer fields must be stored as Integer and be zero or more. Any other boxed type,
			// such as Long, makes the cast throw ClassCastException instead of returning an error
			// code.
			if (localmap.containsKey(SECCommandDefinition.GENERATEISK.LMKID.asString()) == true
					&& MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATEISK.LMKID.asString()) == false
					&& (Integer) localmap.get(SECCommandDefinition.GENERATEISK.LMKID.asString()) >= 0) {

				if (localmap.containsKey(SECCommandDefinition.GENERATEISK.KEYTYPE.asString()) == true
						&& MapUtil.isNullOrEmpty(localmap,
								SECCommandDefinition.GENERATEISK.KEYTYPE.asString()) == false
						&& (Integer) localmap.get(SECCommandDefinition.GENERATEISK.KEYTYPE.asString()) >= 0) {

					if (localmap.containsKey(SECCommandDefinition.GENERATEISK.KEYLENGTHBITS.asString()) == true
							&& MapUtil.isNullOrEmpty(localmap,
									SECCommandDefinition.GENERATEISK.KEYLENGTHBITS.asString()) == false
							&& (Integer) localmap.get(SECCommandDefinition.GENERATEISK.KEYLENGTHBITS.asString()) >= 0) {

						String binissuer = (String) localmap.get(SECCommandDefinition.GENERATEISK.BINISSUER.asString());
						if (Strings.isNullOrEmpty(binissuer)) {
							return new SECCommandResult("0018", 8);
						}
						// Only the local variable is trimmed. The map still carries the value
						// exactly as passed.
						binissuer = binissuer.trim();
						// matches() must cover the whole string, so an inner space fails. A value
						// of only spaces passes the empty check, trims to "", and gets 9 rather
						// than 8.
						if (binissuer.matches("\\p{Alnum}+") == false) {
							return new SECCommandResult("0018", 9);
						}

						if (localmap.containsKey(SECCommandDefinition.GENERATEISK.PVKI.asString()) == true
								&& MapUtil.isNullOrEmpty(localmap,
										SECCommandDefinition.GENERATEISK.PVKI.asString()) == false
								&& (Integer) localmap.get(SECCommandDefinition.GENERATEISK.PVKI.asString()) >= 0) {

							// create the required fields
							Date now = new Date();

							// One Date instance feeds both DATE and TIME, so they describe the
							// same instant. These puts run after the caller's entries were copied,
							// so they overwrite any COMMAND, DATE, TIME or SEQUENCE the caller
							// supplied.
							localmap.put(SECCommandDefinition.GENERATEISK.COMMAND.asString(), "0018");
							localmap.put(SECCommandDefinition.GENERATEISK.DATE.asString(), DateTime.getDate(now));
							localmap.put(SECCommandDefinition.GENERATEISK.TIME.asString(), DateTime.getTimeMS(now));
							// The sequence number is drawn only after every check has passed, so
							// rejected requests do not consume one.
							localmap.put(SECCommandDefinition.GENERATEISK.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

							return processComm(localmap);
						} else {
							return new SECCommandResult("0018", 14);
						}
					} else {
						return new SECCommandResult("0018", 132);
					}
				} else {
					return new SECCommandResult("0018", 18);
				}
			} else {
				return new SECCommandResult("0018", 39);
			}
		} else {
			return new SECCommandResult("0018", 131);
		}
	}

	/**
	 * The ints are autoboxed to Integer, which matches the casts in generateIsk(Map). Negative
	 * values still come back as error codes rather than exceptions.
	 */
	public SECCommandResult generateIsk(int lmkid, int keyType, int keyLengthBits, String binIssuer, int pvki) {
		HashMap<String, Object> map = new HashMap<>();
		map.put(SECCommandDefinition.GENERATEISK.LMKID.asString(), lmkid);
		map.put(SECCommandDefinition.GENERATEISK.KEYTYPE.asString(), keyType);
		map.put(SECCommandDefinition.GENERATEISK.KEYLENGTHBITS.asString(), keyLengthBits);
		map.put(SECCommandDefinition.GENERATEISK.BINISSUER.asString(), binIssuer);
		map.put(SECCommandDefinition.GENERATEISK.PVKI.asString(), pvki);

		return generateIsk(map);
	}

	/**
	 * Same order as generateIsk without KEYLENGTHBITS, with BINZONE checked after PVKI: 131, 39,
	 * 18, 8/9, 14, then 5/6. FEATURE is passed through with no check.
	 */
	public SECCommandResult exportIsk(Map<String, Object> map) {
		if (map != null && !map.isEmpty()) {
			HashMap<String, Object> localmap = new HashMap<>(map);
			if (localmap.containsKey(SECCommandDefinition.EXPORTISK.LMKID.asString()) == true
					&& MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.EXPORTISK.LMKID.asString()) == false
					&& (Integer) localmap.get(SECCommandDefinition.EXPORTISK.LMKID.asString()) >= 0) {

				if (localmap.containsKey(SECCommandDefinition.EXPORTISK.KEYTYPE.asString()) == true
						&& MapUtil.isNullOrEmpty(localmap,
								SECCommandDefinition.EXPORTISK.KEYTYPE.asString()) == false
						&& (Integer) localmap.get(SECCommandDefinition.EXPORTISK.KEYTYPE.asString()) >= 0) {

					String binissuer = (String) localmap.get(SECCommandDefinition.EXPORTISK.BINISSUER.asString());
					if (Strings.isNullOrEmpty(binissuer)) {
						return new SECCommandResult("0019", 8);
					}
					binissuer = binissuer.trim();
					if (binissuer.matches("\\p{Alnum}+") == false) {
						return new SECCommandResult("0019", 9);
					}

					if (localmap.containsKey(SECCommandDefinition.EXPORTISK.PVKI.asString()) == true
							&& MapUtil.isNullOrEmpty(localmap,
									SECCommandDefinition.EXPORTISK.PVKI.asString()) == false
							&& (Integer) localmap.get(SECCommandDefinition.EXPORTISK.PVKI.asString()) >= 0) {

						String binzone = (String) localmap.get(SECCommandDefinition.EXPORTISK.BINZONE.asString());
						if (Strings.isNullOrEmpty(binzone)) {
							return new SECCommandResult("0019", 5);
						}
						// As with BINISSUER, only the local copy is trimmed. Whitespace-only input
						// gets 6, not 5.
						binzone = binzone.trim();
						if (binzone.matches("\\p{Alnum}+") == false) {
							return new SECCommandResult("0019", 6);
						}

						// create the required fields
						Date now = new Date();

						// Overwrites any COMMAND already in the copied map, so this always matches
						// the code used in the error results.
						localmap.put(SECCommandDefinition.EXPORTISK.COMMAND.asString(), "0019");
						localmap.put(SECCommandDefinition.EXPORTISK.DATE.asString(), DateTime.getDate(now));
						localmap.put(SECCommandDefinition.EXPORTISK.TIME.asString(), DateTime.getTimeMS(now));
						localmap.put(SECCommandDefinition.EXPORTISK.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

						return processComm(localmap);
					} else {
						return new SECCommandResult("0019", 14);
					}
				} else {
					return new SECCommandResult("0019", 18);
				}
			} else {
				return new SECCommandResult("0019", 39);
			}
		} else {
			return new SECCommandResult("0019", 131);
		}

	}

	/**
	 * feature goes into the map as given, and exportIsk(Map) never checks it.
	 */
	public SECCommandResult exportIsk(int lmkid, int keyType, String binIssuer, int pvki, String binZone,
			String feature) {
		HashMap<String, Object> map = new HashMap<>();
		map.put(SECCommandDefinition.EXPORTISK.LMKID.asString(), lmkid);
		map.put(SECCommandDefinition.EXPORTISK.KEYTYPE.asString(), keyType);
		map.put(SECCommandDefinition.EXPORTISK.BINISSUER.asString(), binIssuer);
		map.put(SECCommandDefinition.EXPORTISK.PVKI.asString(), pvki);
		map.put(SECCommandDefinition.EXPORTISK.BINZONE.asString(), binZone);
		map.put(SECCommandDefinition.EXPORTISK.FEATURE.asString(), feature);

		return exportIsk(map);
	}

	/**
	 * Order: 131, LMKID 39, KEYTYPE 18, BINISSUER 8/9, PVKI 14, BINZONE 5/6, ISKZMK 21/22, ISKKCV
	 * 24/25. FEATURE is not checked.
	 */
	public SECCommandResult importIsk(Map<String, Object> map) {
		if (map != null && !map.isEmpty()) {
			HashMap<String, Object> localmap = new HashMap<String, Object>(map);

			if (localmap.containsKey(SECCommandDefinition.IMPORTISK.LMKID.asString()) == true
					&& MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.IMPORTISK.LMKID.asString()) == false
					&& (Integer) localmap.get(SECCommandDefinition.IMPORTISK.LMKID.asString()) >= 0) {

				if (localmap.containsKey(SECCommandDefinition.IMPORTISK.KEYTYPE.asString()) == true
						&& MapUtil.isNullOrEmpty(localmap,
								SECCommandDefinition.IMPORTISK.KEYTYPE.asString()) == false
						&& (Integer) localmap.get(SECCommandDefinition.IMPORTISK.KEYTYPE.asString()) >= 0) {

					String binissuer = (String) localmap.get(SECCommandDefinition.IMPORTISK.BINISSUER.asString());
					if (Strings.isNullOrEmpty(binissuer)) {
						return new SECCommandResult("0020", 8);
					}
					binissuer = binissuer.trim();
					if (binissuer.matches("\\p{Alnum}+") == false) {
						return new SECCommandResult("0020", 9);
					}

					if (localmap.containsKey(SECCommandDefinition.IMPORTISK.PVKI.asString()) == true
							&& MapUtil.isNullOrEmpty(localmap,
									SECCommandDefinition.IMPORTISK.PVKI.asString()) == false
							&& (Integer) localmap.get(SECCommandDefinition.IMPORTISK.PVKI.asString()) >= 0) {

						String binzone = (String) localmap.get(SECCommandDefinition.IMPORTISK.BINZONE.asString());
						if (Strings.isNullOrEmpty(binzone)) {
							return new SECCommandResult("0020", 5);
						}
						binzone = binzone.trim();
						if (binzone.matches("\\p{Alnum}+") == false) {
							return new SECCommandResult("0020", 6);
						}

						String iskzmk = (String) localmap.get(SECCommandDefinition.IMPORTISK.ISKZMK.asString());
						if (Strings.isNullOrEmpty(iskzmk)) {
							return new SECCommandResult("0020", 21);
						}
						// The alphanumeric test runs on the trimmed value, but the map keeps the
						// original.
						iskzmk = iskzmk.trim();
						if (iskzmk.matches("\\p{Alnum}+") == false) {
							return new SECCommandResult("0020", 22);
						}

						String iskkcv = (String) localmap.get(SECCommandDefinition.IMPORTISK.ISKKCV.asString());
						if (Strings.isNullOrEmpty(iskkcv)) {
							return new SECCommandResult("0020", 24);
						}
						// The hex test uses the trimmed text, but the length test uses the
						// untrimmed string, so surrounding spaces count against ISKKCV.size().
						// Non-hex and too-long both give 25. Anything up to size() characters
						// passes.
						if (iskkcv.trim().matches("\\p{XDigit}+")) {
							if (iskkcv.length() > SECCommandDefinition.IMPORTISK.ISKKCV.size()) {
								return new SECCommandResult("0020", 25);
							}
						} else {
							return new SECCommandResult("0020", 25);
						}

						// create the required fields
						Date now = new Date();

						// Written last, after every check passes, so a rejected request is never
						// stamped.
						localmap.put(SECCommandDefinition.IMPORTISK.COMMAND.asString(), "0020");
						localmap.put(SECCommandDefinition.IMPORTISK.DATE.asString(), DateTime.getDate(now));
						localmap.put(SECCommandDefinition.IMPORTISK.TIME.asString(), DateTime.getTimeMS(now));
						localmap.put(SECCommandDefinition.IMPORTISK.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

						return processComm(localmap);
					} else {
						return new SECCommandResult("0020", 14);
					}
				} else {
					return new SECCommandResult("0020", 18);
				}
			} else {
				return new SECCommandResult("0020", 39);
			}
		} else {
			return new SECCommandResult("0020", 131);
		}

	}

	/**
	 * iskkcv is passed untrimmed, so padding counts against the length limit in importIsk(Map).
	 */
	public SECCommandResult importIsk(int lmkid, int keyType, String binIssuer, int pvki, String binZone, String iskzmk,
			String iskkcv, String feature) {
		HashMap<String, Object> map = new HashMap<>();
		map.put(SECCommandDefinition.IMPORTISK.LMKID.asString(), lmkid);
		map.put(SECCommandDefinition.IMPORTISK.KEYTYPE.asString(), keyType);
		map.put(SECCommandDefinition.IMPORTISK.BINISSUER.asString(), binIssuer);
		map.put(SECCommandDefinition.IMPORTISK.PVKI.asString(), pvki);
		map.put(SECCommandDefinition.IMPORTISK.BINZONE.asString(), binZone);
		map.put(SECCommandDefinition.IMPORTISK.ISKZMK.asString(), iskzmk);
		map.put(SECCommandDefinition.IMPORTISK.ISKKCV.asString(), iskkcv);
		map.put(SECCommandDefinition.IMPORTISK.FEATURE.asString(), feature);

		return importIsk(map);
	}

	/**
	 * Order: 131, LMKID 39, KEYTYPE 18, BINISSUER 8/9, PVKI 14, ISKLMK 21/22, ISKKCV 24/25. Unlike
	 * importIsk there is no BINZONE check.
	 */
	public SECCommandResult saveIsk(Map<String, Object> map) {
		if (map != null && !map.isEmpty()) {
			HashMap<String, Object> localmap = new HashMap<>(map);
			if (localmap.containsKey(SECCommandDefinition.SAVEISK.LMKID.asString()) == true
					&& MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.SAVEISK.LMKID.asString()) == false
					&& (Integer) localmap.get(SECCommandDefinition.SAVEISK.LMKID.asString()) >= 0) {

				if (localmap.containsKey(SECCommandDefinition.SAVEISK.KEYTYPE.asString()) == true
						&& MapUtil.isNullOrEmpty(localmap,
								SECCommandDefinition.SAVEISK.KEYTYPE.asString()) == false
						&& (Integer) localmap.get(SECCommandDefinition.SAVEISK.KEYTYPE.asString()) >= 0) {

					String binissuer = (String) localmap.get(SECCommandDefinition.SAVEISK.BINISSUER.asString());
					if (Strings.isNullOrEmpty(binissuer)) {
						return new SECCommandResult("0021", 8);
					}
					binissuer = binissuer.trim();
					if (binissuer.matches("\\p{Alnum}+") == false) {
						return new SECCommandResult("0021", 9);
					}

					if (localmap.containsKey(SECCommandDefinition.SAVEISK.PVKI.asString()) == true
							&& MapUtil.isNullOrEmpty(localmap,
									SECCommandDefinition.SAVEISK.PVKI.asString()) == false
							&& (Integer) localmap.get(SECCommandDefinition.SAVEISK.PVKI.asString()) >= 0) {

						String isklmk = (String) localmap.get(SECCommandDefinition.SAVEISK.ISKLMK.asString());
						if (Strings.isNullOrEmpty(isklmk)) {
							return new SECCommandResult("0021", 21);
						}
						isklmk = isklmk.trim();
						if (isklmk.matches("\\p{Alnum}+") == false) {
							return new SECCommandResult("0021", 22);
						}

						String iskkcv = (String) localmap.get(SECCommandDefinition.SAVEISK.ISKKCV.asString());
						if (Strings.isNullOrEmpty(iskkcv)) {
							return new SECCommandResult("0021", 24);
						}
						// As in importIsk, the hex test trims but the length test counts the raw
						// string. Both failures give 25.
						if (iskkcv.trim().matches("\\p{XDigit}+")) {
							if (iskkcv.length() > SECCommandDefinition.SAVEISK.ISKKCV.size()) {
								return new SECCommandResult("0021", 25);
							}
						} else {
							return new SECCommandResult("0021", 25);
						}
						// create the required fields
						Date now = new Date();

						localmap.put(SECCommandDefinition.SAVEISK.COMMAND.asString(), "0021");
						localmap.put(SECCommandDefinition.SAVEISK.DATE.asString(), DateTime.getDate(now));
						localmap.put(SECCommandDefinition.SAVEISK.TIME.asString(), DateTime.getTimeMS(now));
						localmap.put(SECCommandDefinition.SAVEISK.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

						return processComm(localmap);
					} else {
						return new SECCommandResult("0021", 14);
					}

				} else {
					return new SECCommandResult("0021", 18);
				}
			} else {
				return new SECCommandResult("0021", 39);
			}
		} else {
			return new SECCommandResult("0021", 131);
		}

	}

	/**
	 * iskkcv is passed untrimmed, so padding counts against the length limit in saveIsk(Map).
	 */
	public SECCommandResult saveIsk(int lmkid, int keyType, String binIssuer, int pvki, String isklmk, String iskkcv) {
		HashMap<String, Object> map = new HashMap<>();
		map.put(SECCommandDefinition.SAVEISK.LMKID.asString(), lmkid);
		map.put(SECCommandDefinition.SAVEISK.KEYTYPE.asString(), keyType);
		map.put(SECCommandDefinition.SAVEISK.BINISSUER.asString(), binIssuer);
		map.put(SECCommandDefinition.SAVEISK.PVKI.asString(), pvki);
		map.put(SECCommandDefinition.SAVEISK.ISKLMK.asString(), isklmk);
		map.put(SECCommandDefinition.SAVEISK.ISKKCV.asString(), iskkcv);

		return saveIsk(map);
	}

	/**
	 * Checks only LMKID 39, KEYTYPE 18 and PAN 29/31 after the empty-map test 131. Any other
	 * entries go through unchecked.
	 */
	public SECCommandResult generatePINRandom(Map<String, Object> map) {
		if (map != null && !map.isEmpty()) {
			HashMap<String, Object> localmap = new HashMap<>(map);
			if (localmap.containsKey(SECCommandDefinition.GENERATEPINRANDOM.LMKID.asString()) == true
					&& MapUtil.isNullOrEmpty(localmap,
							SECCommandDefinition.GENERATEPINRANDOM.LMKID.asString()) == false
					&& (Integer) localmap.get(SECCommandDefinition.GENERATEPINRANDOM.LMKID.asString()) >= 0) {

				if (localmap.containsKey(SECCommandDefinition.GENERATEPINRANDOM.KEYTYPE.asString()) == true
						&& MapUtil.isNullOrEmpty(localmap,
								SECCommandDefinition.GENERATEPINRANDOM.KEYTYPE.asString()) == false
						&& (Integer) localmap.get(SECCommandDefinition.GENERATEPINRANDOM.KEYTYPE.asString()) >= 0) {

					String pan = (String) localmap.get(SECCommandDefinition.GENERATEPINRANDOM.PAN.asString());
					if (Strings.isNullOrEmpty(pan)) {
						return new SECCommandResult("0022", 29);
					}
					pan = pan.trim();
					// Only ASCII digits are accepted, with no length limit here. A PAN of only
					// spaces trims to "" and gets 31, not 29.
					if (pan.matches("\\p{Digit}+") == false) {
						return new SECCommandResult("0022", 31);
					}

					// create the required fields
					Date now = new Date();

					localmap.put(SECCommandDefinition.GENERATEPINRANDOM.COMMAND.asString(),
							"0022");
					localmap.put(SECCommandDefinition.GENERATEPINRANDOM.DATE.asString(), DateTime.getDate(now));
					localmap.put(SECCommandDefinition.GENERATEPINRANDOM.TIME.asString(), DateTime.getTimeMS(now));
					localmap.put(SECCommandDefinition.GENERATEPINRANDOM.SEQUENCE.asString(),
							SEQUENCE.getAndIncrement());

					return processComm(localmap);
				} else {
					return new SECCommandResult("0022", 18);
				}
			} else {
				return new SECCommandResult("0022", 39);
			}
		} else {
			return new SECCommandResult("0022", 131);
		}
	}

	/**
	 * The PAN is passed as given. The map overload trims it only for its own check.
	 */
	public SECCommandResult generatePINRandom(int lmkid, int keyType, String pan) {
		HashMap<String, Object> map = new HashMap<>();
		map.put(SECCommandDefinition.GENERATEPINRANDOM.LMKID.asString(), lmkid);
		map.put(SECCommandDefinition.GENERATEPINRANDOM.KEYTYPE.asString(), keyType);
		map.put(SECCommandDefinition.GENERATEPINRANDOM.PAN.asString(), pan);

		return generatePINRandom(map);
	}

	/**
	 * Order: 131, LMKID 39, KEYTYPE 18, PAN 29/31, PIN 32/33. The map keeps PAN and PIN untrimmed.
	 */
	public SECCommandResult encryptPINVisa(Map<String, Object> map) {
		if (map != null && !map.isEmpty()) {
			HashMap<String, Object> localmap = new HashMap<>(map);
			if (localmap.containsKey(SECCommandDefinition.ENCRYPTPINVISA.LMKID.asString()) == true
					&& MapUtil.isNullOrEmpty(localmap,
							SECCommandDefinition.ENCRYPTPINVISA.LMKID.asString()) == false
					&& (Integer) localmap.get(SECCommandDefinition.ENCRYPTPINVISA.LMKID.asString()) >= 0) {

				if (localmap.containsKey(SECCommandDefinition.ENCRYPTPINVISA.KEYTYPE.asString()) == true
						&& MapUtil.isNullOrEmpty(localmap,
								SECCommandDefinition.ENCRYPTPINVISA.KEYTYPE.asString()) == false
						&& (Integer) localmap.get(SECCommandDefinition.ENCRYPTPINVISA.KEYTYPE.asString()) >= 0) {

					String pan = (String) localmap.get(SECCommandDefinition.ENCRYPTPINVISA.PAN.asString());
					if (Strings.isNullOrEmpty(pan)) {
						return new SECCommandResult("0023", 29);
					}
					pan = pan.trim();
					if (pan.matches("\\p{Digit}+") == false) {
						return new SECCommandResult("0023", 31);
					}

					String pin = (String) localmap.get(SECCommandDefinition.ENCRYPTPINVISA.PIN.asString());
					if (Strings.isNullOrEmpty(pin)) {
						return new SECCommandResult("0023", 32);
					}
					pin = pin.trim();
					// The PIN must be ASCII digits only. No length limit is applied here.
					if (pin.matches("\\p{Digit}+") == false) {
						return new SECCommandResult("0023", 33);
					}

					// create the required fields
					Date now = new Date();

					localmap.put(SECCommandDefinition.ENCRYPTPINVISA.COMMAND.asString(), "0023");
					localmap.put(SECCommandDefinition.ENCRYPTPINVISA.DATE.asString(), DateTime.getDate(now));
					localmap.put(SECCommandDefinition.ENCRYPTPINVISA.TIME.asString(), DateTime.getTimeMS(now));
					localmap.put(SECCommandDefinition.ENCRYPTPINVISA.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

					return processComm(localmap);
				} else {
					return new SECCommandResult("0023", 18);
				}
			} else {
				return new SECCommandResult("0023", 39);
			}
		} else {
			return new SECCommandResult("0023", 131);
		}

	}


}
