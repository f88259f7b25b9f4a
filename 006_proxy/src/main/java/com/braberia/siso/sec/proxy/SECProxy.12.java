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

/**
 * Checks the request maps for the SEC commands and passes them to processComm. Each command has a
 * map overload that does the checks and a positional overload that fills a map and delegates to
 * it.
 */
public class SECProxy extends SECBaseProxy implements SECBaseCommand {

	/**
	 * Command 0060. Each failed check returns a result carrying the command code and an error
	 * number, and the first failing field decides which error is returned. A null or empty map
	 * gives error 131.
	 */
	public SECCommandResult verifyARQCGenerateARPCV3(
			final Map<String, Object> map) {

		if (map != null && !map.isEmpty()) {
			// Working on a copy leaves the caller's map unchanged when COMMAND, DATE, TIME and
			// SEQUENCE are added below.
			final HashMap<String, Object> localmap = new HashMap<String, Object>(
					map);

			// LMKID must be present, non-empty and not negative. The value is cast to Integer, so
			// callers of this map overload must store it as an Integer.
			if (!localmap
					.containsKey(SECCommandDefinition.VERIFYARQCGENERATEARPCV3.LMKID
							.asString())
					|| MapUtil
							.isNullOrEmpty(
									localmap,
									SECCommandDefinition.VERIFYARQCGENERATEARPCV3.LMKID
											.asString())
					|| (Integer) localmap
							.get(SECCommandDefinition.VERIFYARQCGENERATEARPCV3.LMKID
									.asString()) < 0) {
				return new SECCommandResult("0060", 39);
			}

			// BINISSUER must be a String, and it must be alphanumeric once surrounding blanks are
			// trimmed. Empty gives error 8 and bad content gives error 9.
			final String binissuer = (String) localmap
					.get(SECCommandDefinition.VERIFYARQCGENERATEARPCV3.BINISSUER
							.asString());
			if (Strings.isNullOrEmpty(binissuer)) {
				return new SECCommandResult("0060", 8);
			} else if (!binissuer.trim().matches("\\p{Alnum}+")) {
				return new SECCommandResult("0060", 9);
			}

			// MODE follows the same rule as LMKID, with error 108 instead of 39.
			if (!localmap
					.containsKey(SECCommandDefinition.VERIFYARQCGENERATEARPCV3.MODE
							.asString())
					|| MapUtil
							.isNullOrEmpty(
									localmap,
									SECCommandDefinition.VERIFYARQCGENERATEARPCV3.MODE
											.asString())
					|| (Integer) localmap
							.get(SECCommandDefinition.VERIFYARQCGENERATEARPCV3.MODE
									.asString()) < 0) {
				return new SECCommandResult("0060", 108);
			}

			final String pansequence = (String) localmap
					.get(SECCommandDefinition.VERIFYARQCGENERATEARPCV3.PANSEQUENCE
							.asString());
			// The digit test runs on the trimmed text, but the map keeps the value as given. For
			// example, " 01" passes and is sent with its leading blank.
			if (Strings.isNullOrEmpty(pansequence)) {
				return new SECCommandResult("0060", 29);
			} else if (!pansequence.trim().matches("\\p{Digit}+")) {
				return new SECCommandResult("0060", 31);
			}

			final Object datatxnlength = localmap
					.get(SECCommandDefinition.VERIFYARQCGENERATEARPCV3.DATATXNLENGTH
							.asString());
			// The length must be an Integer from 0 to DATATXN.size(), inclusive. Because of the
			// instanceof test, a value of another type returns error 36 instead of failing on the
			// cast.
			if (datatxnlength == null || !(datatxnlength instanceof Integer)
					|| (Integer) datatxnlength < 0
					|| (Integer) datatxnlength > SECCommandDefinition.VERIFYARQCGENERATEARPCV3.DATATXN
							.size()) {
				return new SECCommandResult("0060", 36);
			}

			final String arqc_tc_aac = (String) localmap
					.get(SECCommandDefinition.VERIFYARQCGENERATEARPCV3.ARQC_TC_AAC
							.asString());
			// An empty value and a bad value both give error 111. The value must be hex digits
			// after trimming and at most ARQC_TC_AAC.size() characters long.
			if (Strings.isNullOrEmpty(arqc_tc_aac)) {
				return new SECCommandResult("0060", 111);
			} else if (!arqc_tc_aac.trim().matches("\\p{XDigit}+")
					|| arqc_tc_aac.length() > SECCommandDefinition.VERIFYARQCGENERATEARPCV3.ARQC_TC_AAC
							.size()) {
				return new SECCommandResult("0060", 111);
			}

			// One Date feeds both DATE and TIME, so the two fields describe the same instant.
			final Date now = new Date();

			localmap.put(
					SECCommandDefinition.VERIFYARQCGENERATEARPCV3.COMMAND
							.asString(), "0060");
			localmap.put(
					SECCommandDefinition.VERIFYARQCGENERATEARPCV3.DATE
							.asString(), DateTime.getDate(now));
			localmap.put(
					SECCommandDefinition.VERIFYARQCGENERATEARPCV3.TIME
							.asString(), DateTime.getTimeMS(now));
			// The sequence number is taken only after every check above has passed, so a rejected
			// request never uses one up. Keep these puts after the validation.
			localmap.put(
					SECCommandDefinition.VERIFYARQCGENERATEARPCV3.SEQUENCE
							.asString(), SEQUENCE.getAndIncrement());

			return processComm(localmap);
		} else {
			return new SECCommandResult("0060", 131);
		}
	}

	/**
	 * Positional form of command 0060. Only the fields checked by the map overload are validated;
	 * ATC, UN, DATATXN, ARC and the discretionary fields are passed as given. The int parameters
	 * are boxed to Integer, which is the type the map overload's casts expect.
	 */
	public SECCommandResult verifyARQCGenerateARPCV3(final int lmkid,
			final String binIssuer, final int mode, final String panSequence,
			final String ATC, final String UN, final int dataTxnLength,
			final String dataTxn, final String ARQC_TC_AAC, final String ARC,
			final String discretionaryDataMac,
			final int discretionaryDataLength, final String discretionaryData) {
		final HashMap<String, Object> map = new HashMap<String, Object>();

		map.put(SECCommandDefinition.VERIFYARQCGENERATEARPCV3.LMKID.asString(),
				lmkid);
		map.put(SECCommandDefinition.VERIFYARQCGENERATEARPCV3.BINISSUER
				.asString(), binIssuer);
		map.put(SECCommandDefinition.VERIFYARQCGENERATEARPCV3.MODE.asString(),
				mode);
		map.put(SECCommandDefinition.VERIFYARQCGENERATEARPCV3.PANSEQUENCE
				.asString(), panSequence);
		map.put(SECCommandDefinition.VERIFYARQCGENERATEARPCV3.ATC.asString(),
				ATC);
		map.put(SECCommandDefinition.VERIFYARQCGENERATEARPCV3.UN.asString(), UN);
		map.put(SECCommandDefinition.VERIFYARQCGENERATEARPCV3.DATATXNLENGTH
				.asString(), dataTxnLength);
		map.put(SECCommandDefinition.VERIFYARQCGENERATEARPCV3.DATATXN
				.asString(), dataTxn);
		map.put(SECCommandDefinition.VERIFYARQCGENERATEARPCV3.ARQC_TC_AAC
				.asString(), ARQC_TC_AAC);
		map.put(SECCommandDefinition.VERIFYARQCGENERATEARPCV3.ARC.asString(),
				ARC);
		map.put(SECCommandDefinition.VERIFYARQCGENERATEARPCV3.DISCRETIONARYDATAMAC
				.asString(), discretionaryDataMac);
		map.put(SECCommandDefinition.VERIFYARQCGENERATEARPCV3.DISCRETIONARYDATALENGTH
				.asString(), discretionaryDataLength);
		map.put(SECCommandDefinition.VERIFYARQCGENERATEARPCV3.DISCRETIONARYDATA
				.asString(), discretionaryData);

		return verifyARQCGenerateARPCV3(map);
	}

	/**
	 * Command 0061 uses the same checks and error numbers as 0060, but reads the
	 * VERIFYARQCGENERATEARPCV4 field definitions.
	 */
	public SECCommandResult verifyARQCGenerateARPCV4(
			final Map<String, Object> map) {

		if (map != null && !map.isEmpty()) {
			final HashMap<String, Object> localmap = new HashMap<String, Object>(
					map);

			if (!localmap
					.containsKey(SECCommandDefinition.VERIFYARQCGENERATEARPCV4.LMKID
							.asString())
					|| MapUtil
							.isNullOrEmpty(
									localmap,
									SECCommandDefinition.VERIFYARQCGENERATEARPCV4.LMKID
											.asString())
					|| (Integer) localmap
							.get(SECCommandDefinition.VERIFYARQCGENERATEARPCV4.LMKID
									.asString()) < 0) {
				return new SECCommandResult("0061", 39);
			}

			final String binissuer = (String) localmap
					.get(SECCommandDefinition.VERIFYARQCGENERATEARPCV4.BINISSUER
							.asString());
			if (Strings.isNullOrEmpty(binissuer)) {
				return new SECCommandResult("0061", 8);
			} else if (!binissuer.trim().matches("\\p{Alnum}+")) {
				return new SECCommandResult("0061", 9);
			}

			if (!localmap
					.containsKey(SECCommandDefinition.VERIFYARQCGENERATEARPCV4.MODE
							.asString())
					|| MapUtil
							.isNullOrEmpty(
									localmap,
									SECCommandDefinition.VERIFYARQCGENERATEARPCV4.MODE
											.asString())
					|| (Integer) localmap
							.get(SECCommandDefinition.VERIFYARQCGENERATEARPCV4.MODE
									.asString()) < 0) {
				return new SECCommandResult("0061", 108);
			}

			final String pansequence = (String) localmap
					.get(SECCommandDefinition.VERIFYARQCGENERATEARPCV4.PANSEQUENCE
							.asString());
			if (Strings.isNullOrEmpty(pansequence)) {
				return new SECCommandResult("0061", 29);
			} else if (!pansequence.trim().matches("\\p{Digit}+")) {
				return new SECCommandResult("0061", 31);
			}

			final Object datatxnlength = localmap
					.get(SECCommandDefinition.VERIFYARQCGENERATEARPCV4.DATATXNLENGTH
							.asString());
			if (datatxnlength == null || !(datatxnlength instanceof Integer)
					|| (Integer) datatxnlength < 0
					|| (Integer) datatxnlength > SECCommandDefinition.VERIFYARQCGENERATEARPCV4.DATATXN
							.size()) {
				return new SECCommandResult("0061", 36);
			}

			final String arqc_tc_aac = (String) localmap
					.get(SECCommandDefinition.VERIFYARQCGENERATEARPCV4.ARQC_TC_AAC
							.asString());
			if (Strings.isNullOrEmpty(arqc_tc_aac)) {
				return new SECCommandResult("0061", 111);
			} else if (!arqc_tc_aac.trim().matches("\\p{XDigit}+")
					|| arqc_tc_aac.length() > SECCommandDefinition.VERIFYARQCGENERATEARPCV4.ARQC_TC_AAC
							.size()) {
				return new SECCommandResult("0061", 111);
			}

			final Date now = new Date();

			localmap.put(
					SECCommandDefinition.VERIFYARQCGENERATEARPCV4.COMMAND
							.asString(), "0061");
			localmap.put(
					SECCommandDefinition.VERIFYARQCGENERATEARPCV4.DATE
							.asString(), DateTime.getDate(now));
			localmap.put(
					SECCommandDefinition.VERIFYARQCGENERATEARPCV4.TIME
							.asString(), DateTime.getTimeMS(now));
			localmap.put(
					SECCommandDefinition.VERIFYARQCGENERATEARPCV4.SEQUENCE
							.asString(), SEQUENCE.getAndIncrement());

			return processComm(localmap);
		} else {
			return new SECCommandResult("0061", 131);
		}
	}

	/**
	 * Positional form of command 0061. skd, CSU and the proprietary fields are added to the map
	 * but are not checked before sending.
	 */
	public SECCommandResult verifyARQCGenerateARPCV4(final int lmkid,
			final String binIssuer, final int mode, final int skd,
			final String panSequence, final String ATC, final String UN,
			final int dataTxnLength, final String dataTxn,
			final String ARQC_TC_AAC, final String ARC, final String CSU,
			final int propietaryDataLength, final String propietaryData) {
		final HashMap<String, Object> map = new HashMap<String, Object>();

		map.put(SECCommandDefinition.VERIFYARQCGENERATEARPCV4.LMKID.asString(),
				lmkid);
		map.put(SECCommandDefinition.VERIFYARQCGENERATEARPCV4.BINISSUER
				.asString(), binIssuer);
		map.put(SECCommandDefinition.VERIFYARQCGENERATEARPCV4.MODE.asString(),
				mode);
		map.put(SECCommandDefinition.VERIFYARQCGENERATEARPCV4.SKD.asString(),
				skd);
		map.put(SECCommandDefinition.VERIFYARQCGENERATEARPCV4.PANSEQUENCE
				.asString(), panSequence);
		map.put(SECCommandDefinition.VERIFYARQCGENERATEARPCV4.ATC.asString(),
				ATC);
		map.put(SECCommandDefinition.VERIFYARQCGENERATEARPCV4.UN.asString(), UN);
		map.put(SECCommandDefinition.VERIFYARQCGENERATEARPCV4.DATATXNLENGTH
				.asString(), dataTxnLength);
		map.put(SECCommandDefinition.VERIFYARQCGENERATEARPCV4.DATATXN
				.asString(), dataTxn);
		map.put(SECCommandDefinition.VERIFYARQCGENERATEARPCV4.ARQC_TC_AAC
				.asString(), ARQC_TC_AAC);
		map.put(SECCommandDefinition.VERIFYARQCGENERATEARPCV4.ARC.asString(),
				ARC);
		map.put(SECCommandDefinition.VERIFYARQCGENERATEARPCV4.CSU.asString(),
				CSU);
		map.put(SECCommandDefinition.VERIFYARQCGENERATEARPCV4.PROPIETARYDATALENGTH
				.asString(), propietaryDataLength);
		map.put(SECCommandDefinition.VERIFYARQCGENERATEARPCV4.PROPIETARYDATA
				.asString(), propietaryData);

		return verifyARQCGenerateARPCV4(map);
	}

	/**
	 * Command 0250 checks LMKID, KEYTYPE, BINZONE, BINISSUER, the declared signature info length
	 * and the signature info itself, in that order.
	 */
	public SECCommandResult getSignatureGenerationInfo(
			final Map<String, Object> map) {

		if (map != null && !map.isEmpty()) {
			final HashMap<String, Object> localmap = new HashMap<String, Object>(
					map);

			if (!localmap
					.containsKey(SECCommandDefinition.GETSIGNATUREGENERATIONINFO.LMKID
							.asString())
					|| MapUtil
							.isNullOrEmpty(
									localmap,
									SECCommandDefinition.GETSIGNATUREGENERATIONINFO.LMKID
											.asString())
					|| (Integer) localmap
							.get(SECCommandDefinition.GETSIGNATUREGENERATIONINFO.LMKID
									.asString()) < 0) {
				return new SECCommandResult("0250", 39);
			}

			// KEYTYPE follows the same rule as LMKID, with error 18.
			if (!localmap
					.containsKey(SECCommandDefinition.GETSIGNATUREGENERATIONINFO.KEYTYPE
							.asString())
					|| MapUtil
							.isNullOrEmpty(
									localmap,
									SECCommandDefinition.GETSIGNATUREGENERATIONINFO.KEYTYPE
											.asString())
					|| (Integer) localmap
							.get(SECCommandDefinition.GETSIGNATUREGENERATIONINFO.KEYTYPE
									.asString()) < 0) {
				return new SECCommandResult("0250", 18);
			}

			// BINZONE uses the same alphanumeric rule as BINISSUER, with errors 5 and 6.
			final String binzone = (String) localmap
					.get(SECCommandDefinition.GETSIGNATUREGENERATIONINFO.BINZONE
							.asString());
			if (Strings.isNullOrEmpty(binzone)) {
				return new SECCommandResult("0250", 5);
			} else if (!binzone.trim().matches("\\p{Alnum}+")) {
				return new SECCommandResult("0250", 6);
			}

			final String binissuer = (String) localmap
					.get(SECCommandDefinition.GETSIGNATUREGENERATIONINFO.BINISSUER
							.asString());
			if (Strings.isNullOrEmpty(binissuer)) {
				return new SECCommandResult("0250", 8);
			} else if (!binissuer.trim().matches("\\p{Alnum}+")) {
				return new SECCommandResult("0250", 9);
			}

			final Object signatureinfolength = localmap
					.get(SECCommandDefinition.GETSIGNATUREGENERATIONINFO.SIGNATUREINFOLENGTH
							.asString());
			if (signatureinfolength == null
					|| !(signatureinfolength instanceof Integer)
					|| (Integer) signatureinfolength < 0
					|| (Integer) signatureinfolength > SECCommandDefinition.GETSIGNATUREGENERATIONINFO.SIGNATUREINFO
							.size()) {
				return new SECCommandResult("0250", 36);
			}

			final Object signatureinfo = localmap
					.get(SECCommandDefinition.GETSIGNATUREGENERATIONINFO.SIGNATUREINFO
							.asString());
			// The cast of signatureinfolength here is safe only because the check above already
			// proved it is a non-negative Integer, so keep the two checks in this order. The byte
			// count uses the platform default charset, and the text may be longer than the
			// declared length: with length 4, "ABCDEF" passes and "AB" gives error 30.
			if (signatureinfo == null || !(signatureinfo instanceof String)
					|| ((String) signatureinfo).getBytes().length == 0
					|| ((String) signatureinfo).getBytes().length < (Integer) signatureinfolength) {
				return new SECCommandResult("0250", 30);
			}

			final Date now = new Date();

			localmap.put(
					SECCommandDefinition.GETSIGNATUREGENERATIONINFO.COMMAND
							.asString(), "0250");
			localmap.put(
					SECCommandDefinition.GETSIGNATUREGENERATIONINFO.DATE
							.asString(), DateTime.getDate(now));
			localmap.put(
					SECCommandDefinition.GETSIGNATUREGENERATIONINFO.TIME
							.asString(), DateTime.getTimeMS(now));
			localmap.put(
					SECCommandDefinition.GETSIGNATUREGENERATIONINFO.SEQUENCE
							.asString(), SEQUENCE.getAndIncrement());

			return processComm(localmap);
		} else {
			return new SECCommandResult("0250", 131);
		}
	}

	/**
	 * Positional form of command 0250. The ints are boxed to Integer for the map overload.
	 */
	public SECCommandResult getSignatureGenerationInfo(final int lmkid,
			final int keyType, final String binZone, final String binIssuer,
			final int signatureInfoLength, final String signatureInfo) {
		final HashMap<String, Object> map = new HashMap<String, Object>();

		map.put(SECCommandDefinition.GETSIGNATUREGENERATIONINFO.LMKID
				.asString(), lmkid);
		map.put(SECCommandDefinition.GETSIGNATUREGENERATIONINFO.KEYTYPE
				.asString(), keyType);
		map.put(SECCommandDefinition.GETSIGNATUREGENERATIONINFO.BINZONE
				.asString(), binZone);
		map.put(SECCommandDefinition.GETSIGNATUREGENERATIONINFO.BINISSUER
				.asString(), binIssuer);
		map.put(SECCommandDefinition.GETSIGNATUREGENERATIONINFO.SIGNATUREINFOLENGTH
				.asString(), signatureInfoLength);
		map.put(SECCommandDefinition.GETSIGNATUREGENERATIONINFO.SIGNATUREINFO
				.asString(), signatureInfo);

		return getSignatureGenerationInfo(map);
	}

	/**
	 * Command 0251 runs the same checks as 0250, except that it never reads BINISSUER.
	 */
	public SECCommandResult getSignatureVerificationInfo(
			final Map<String, Object> map) {

		if (map != null && !map.isEmpty()) {
			final HashMap<String, Object> localmap = new HashMap<String, Object>(
					map);

			if (!localmap
					.containsKey(SECCommandDefinition.GETSIGNATUREVERIFICATIONINFO.LMKID
							.asString())
					|| MapUtil
							.isNullOrEmpty(
									localmap,
									SECCommandDefinition.GETSIGNATUREVERIFICATIONINFO.LMKID
											.asString())
					|| (Integer) localmap
							.get(SECCommandDefinition.GETSIGNATUREVERIFICATIONINFO.LMKID
									.asString()) < 0) {
				return new SECCommandResult("0251", 39);
			}

			if (!localmap
					.containsKey(SECCommandDefinition.GETSIGNATUREVERIFICATIONINFO.KEYTYPE
							.asString())
					|| MapUtil
							.isNullOrEmpty(
									localmap,
									SECCommandDefinition.GETSIGNATUREVERIFICATIONINFO.KEYTYPE
											.asString())
					|| (Integer) localmap
							.get(SECCommandDefinition.GETSIGNATUREVERIFICATIONINFO.KEYTYPE
									.asString()) < 0) {
				return new SECCommandResult("0251", 18);
			}

			final String binzone = (String) localmap
					.get(SECCommandDefinition.GETSIGNATUREVERIFICATIONINFO.BINZONE
							.asString());
			if (Strings.isNullOrEmpty(binzone)) {
				return new SECCommandResult("0251", 5);
			} else if (!binzone.trim().matches("\\p{Alnum}+")) {
				return new SECCommandResult("0251", 6);
			}

			final Object signatureinfolength = localmap
					.get(SECCommandDefinition.GETSIGNATUREVERIFICATIONINFO.SIGNATUREINFOLENGTH
							.asString());
			if (signatureinfolength == null
					|| !(signatureinfolength instanceof Integer)
					|| (Integer) signatureinfolength < 0
					|| (Integer) signatureinfolength > SECCommandDefinition.GETSIGNATUREVERIFICATIONINFO.SIGNATUREINFO
							.size()) {
				return new SECCommandResult("0251", 36);
			}

			final Object signatureinfo = localmap
					.get(SECCommandDefinition.GETSIGNATUREVERIFICATIONINFO.SIGNATUREINFO
							.asString());
			// Same rule as command 0250: the text must be non-empty with at least
			// signatureinfolength bytes in the default charset. This depends on the length check
			// above having run first.
			if (signatureinfo == null || !(signatureinfo instanceof String)
					|| ((String) signatureinfo).getBytes().length == 0
					|| ((String) signatureinfo).getBytes().length < (Integer) signatureinfolength) {
				return new SECCommandResult("0251", 30);
			}

			final Date now = new Date();

			localmap.put(
					SECCommandDefinition.GETSIGNATUREVERIFICATIONINFO.COMMAND
							.asString(), "0251");
			localmap.put(
					SECCommandDefinition.GETSIGNATUREVERIFICATIONINFO.DATE
							.asString(), DateTime.getDate(now));
			localmap.put(
					SECCommandDefinition.GETSIGNATUREVERIFICATIONINFO.TIME
							.asString(), DateTime.getTimeMS(now));
			localmap.put(
					SECCommandDefinition.GETSIGNATUREVERIFICATIONINFO.SEQUENCE
							.asString(), SEQUENCE.getAndIncrement());

			return processComm(localmap);
		} else {
			return new SECCommandResult("0251", 131);
		}
	}

	/**
	 * Positional form of command 0251. No BINISSUER is placed in the map.
	 */
	public SECCommandResult getSignatureVerificationInfo(final int lmkid,
			final int keyType, final String binZone,
			final int signatureInfoLength, final String signatureInfo) {
		final HashMap<String, Object> map = new HashMap<String, Object>();

		map.put(SECCommandDefinition.GETSIGNATUREVERIFICATIONINFO.LMKID
				.asString(), lmkid);
		map.put(SECCommandDefinition.GETSIGNATUREVERIFICATIONINFO.KEYTYPE
				.asString(), keyType);
		map.put(SECCommandDefinition.GETSIGNATUREVERIFICATIONINFO.BINZONE
				.asString(), binZone);
		map.put(SECCommandDefinition.GETSIGNATUREVERIFICATIONINFO.SIGNATUREINFOLENGTH
				.asString(), signatureInfoLength);
		map.put(SECCommandDefinition.GETSIGNATUREVERIFICATIONINFO.SIGNATUREINFO
				.asString(), signatureInfo);

		return getSignatureVerificationInfo(map);
	}

}
