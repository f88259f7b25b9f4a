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

/*
 * Command methods that validate request maps for CVV2, ICVV and PBF translation commands,
 * stamp each request with command code, date, time and sequence number, and then hand it
 * to the shared communication path (processComm).
 *
 * SEQUENCE: a counter whose getAndIncrement() supplies the sequence value.
 */
public class SECProxy extends SECBaseProxy implements SECBaseCommand {

	public  SECCommandResult verifyCVV2(Map<String,Object> map) {

		// A null map and an empty map both return 131 before any key is read.
		if (map == null || map.isEmpty()) {
			return new SECCommandResult("0034", 131);
		}

		// Checks and stamping run on a copy, so the caller's map is left unchanged. Any COMMAND,
		// DATE, TIME or SEQUENCE value the caller supplied is overwritten below.
		HashMap<String,Object> localmap = new HashMap<String,Object>(map);

		// The value must be an Integer of zero or more. A Long or String under this key throws
		// ClassCastException instead of returning a result. Checks run in a fixed order, and the
		// first one that fails decides the returned code.
		if (!localmap.containsKey(SECCommandDefinition.VERIFYCVV2.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYCVV2.LMKID.asString()) || (Integer)localmap.get(SECCommandDefinition.VERIFYCVV2.LMKID.asString()) < 0) {
			return new SECCommandResult("0034", 39);
		}

		if (!localmap.containsKey(SECCommandDefinition.VERIFYCVV2.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYCVV2.KEYTYPE.asString()) || (Integer)localmap.get(SECCommandDefinition.VERIFYCVV2.KEYTYPE.asString()) < 0) {
			return new SECCommandResult("0034", 18);
		}

		// A non-String value under this key throws ClassCastException at this cast.
		String pan = (String)localmap.get(SECCommandDefinition.VERIFYCVV2.PAN.asString());

		if (Strings.isNullOrEmpty(pan)) {
			return new SECCommandResult("0034", 29);
		}

		// trim() applies only to this test: " 4111 " passes, but the untrimmed string stays in the
		// map and is what processComm receives. A value of only spaces is not empty, so it fails
		// here with 31 rather than with 29 above. \p{Digit} matches ASCII 0-9 only.
		if (!pan.trim().matches("\\p{Digit}+")) {
			return new SECCommandResult("0034", 31);
		}

		String expirationdate = (String)localmap.get(SECCommandDefinition.VERIFYCVV2.EXPIRATIONDATE.asString());

		if (Strings.isNullOrEmpty(expirationdate)) {
			return new SECCommandResult("0034", 99);
		}

		// Only the character set is checked, not the length, so "1" and "123456" both pass.
		if (!expirationdate.trim().matches("\\p{Digit}+")) {
			return new SECCommandResult("0034", 100);
		}

		String cvv2 = (String)localmap.get(SECCommandDefinition.VERIFYCVV2.CVV2.asString());

		if (Strings.isNullOrEmpty(cvv2)) {
			return new SECCommandResult("0034", 97);
		}

		if (!cvv2.trim().matches("\\p{Digit}+")) {
			return new SECCommandResult("0034", 98);
		}

		// One Date instance feeds both DATE and TIME, so the two fields describe the same moment
		// even across midnight.
		Date now = new Date();

		localmap.put(SECCommandDefinition.VERIFYCVV2.COMMAND.asString(),"0034");
		localmap.put(SECCommandDefinition.VERIFYCVV2.DATE.asString(), DateTime.getDate(now));
		localmap.put(SECCommandDefinition.VERIFYCVV2.TIME.asString(), DateTime.getTimeMS(now));
		// The sequence value is drawn only after every check has passed, so a rejected request
		// never uses up a number. All commands in this class draw from the same SEQUENCE, so their
		// numbers interleave.
		localmap.put(SECCommandDefinition.VERIFYCVV2.SEQUENCE.asString(),SEQUENCE.getAndIncrement());

		return processComm(localmap);
	}
	/**
	 * The ints are boxed to Integer, which the casts in verifyCVV2(Map) require. Negative values
	 * are still rejected there, and null strings come back as result codes rather than exceptions.
	 * The map always holds five keys, so the 131 result cannot arise through this overload.
	 */
	public  SECCommandResult verifyCVV2(int lmkid,int keyType,String pan,String expirationDate, String cvv2) {

		HashMap<String,Object> map = new HashMap<String,Object>();

		map.put(SECCommandDefinition.VERIFYCVV2.LMKID.asString(),lmkid);
		map.put(SECCommandDefinition.VERIFYCVV2.KEYTYPE.asString(),keyType);
		map.put(SECCommandDefinition.VERIFYCVV2.PAN.asString(),pan);
		map.put(SECCommandDefinition.VERIFYCVV2.EXPIRATIONDATE.asString(),expirationDate);
		map.put(SECCommandDefinition.VERIFYCVV2.CVV2.asString(),cvv2);

		return verifyCVV2(map);
	}

	/**
	 * Same flow as verifyCVV2 under command 0035, with no CVV2 field. Each field keeps the same
	 * detail number it has in the other commands.
	 */
	public  SECCommandResult generateICVV(Map<String,Object> map) {

		if (map == null || map.isEmpty()) {
			return new SECCommandResult("0035", 131);
		}

		HashMap<String,Object> localmap = new HashMap<String,Object>(map);

		if (!localmap.containsKey(SECCommandDefinition.GENERATEICVV.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATEICVV.LMKID.asString()) || (Integer)localmap.get(SECCommandDefinition.GENERATEICVV.LMKID.asString()) < 0) {
			return new SECCommandResult("0035", 39);
		}

		if (!localmap.containsKey(SECCommandDefinition.GENERATEICVV.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATEICVV.KEYTYPE.asString()) || (Integer)localmap.get(SECCommandDefinition.GENERATEICVV.KEYTYPE.asString()) < 0) {
			return new SECCommandResult("0035", 18);
		}

		String pan = (String)localmap.get(SECCommandDefinition.GENERATEICVV.PAN.asString());

		if (Strings.isNullOrEmpty(pan)) {
			return new SECCommandResult("0035", 29);
		}

		if (!pan.trim().matches("\\p{Digit}+")) {
			return new SECCommandResult("0035", 31);
		}

		String expirationdate = (String)localmap.get(SECCommandDefinition.GENERATEICVV.EXPIRATIONDATE.asString());

		if (Strings.isNullOrEmpty(expirationdate)) {
			return new SECCommandResult("0035", 99);
		}

		if (!expirationdate.trim().matches("\\p{Digit}+")) {
			return new SECCommandResult("0035", 100);
		}

		Date now = new Date();

		localmap.put(SECCommandDefinition.GENERATEICVV.COMMAND.asString(),"0035");
		localmap.put(SECCommandDefinition.GENERATEICVV.DATE.asString(), DateTime.getDate(now));
		localmap.put(SECCommandDefinition.GENERATEICVV.TIME.asString(), DateTime.getTimeMS(now));
		localmap.put(SECCommandDefinition.GENERATEICVV.SEQUENCE.asString(),SEQUENCE.getAndIncrement());

		return processComm(localmap);
	}
	/**
	 * Builds the four-key map for generateICVV(Map). Null strings yield result codes there, not
	 * exceptions.
	 */
	public  SECCommandResult generateICVV(int lmkid,int keyType,String pan,String expirationDate) {

		HashMap<String,Object> map = new HashMap<String,Object>();

		map.put(SECCommandDefinition.GENERATEICVV.LMKID.asString(),lmkid);
		map.put(SECCommandDefinition.GENERATEICVV.KEYTYPE.asString(),keyType);
		map.put(SECCommandDefinition.GENERATEICVV.PAN.asString(),pan);
		map.put(SECCommandDefinition.GENERATEICVV.EXPIRATIONDATE.asString(),expirationDate);

		return generateICVV(map);
	}

	/**
	 * Same flow as verifyCVV2 under command 0036, with ICVV in place of CVV2 and the same 97/98
	 * codes.
	 */
	public  SECCommandResult verifyICVV(Map<String,Object> map) {

		if (map == null || map.isEmpty()) {
			return new SECCommandResult("0036", 131);
		}

		HashMap<String,Object> localmap = new HashMap<String,Object>(map);

		if (!localmap.containsKey(SECCommandDefinition.VERIFYICVV.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYICVV.LMKID.asString()) || (Integer)localmap.get(SECCommandDefinition.VERIFYICVV.LMKID.asString()) < 0) {
			return new SECCommandResult("0036", 39);
		}

		if (!localmap.containsKey(SECCommandDefinition.VERIFYICVV.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYICVV.KEYTYPE.asString()) || (Integer)localmap.get(SECCommandDefinition.VERIFYICVV.KEYTYPE.asString()) < 0) {
			return new SECCommandResult("0036", 18);
		}

		String pan = (String)localmap.get(SECCommandDefinition.VERIFYICVV.PAN.asString());

		if (Strings.isNullOrEmpty(pan)) {
			return new SECCommandResult("0036", 29);
		}

		if (!pan.trim().matches("\\p{Digit}+")) {
			return new SECCommandResult("0036", 31);
		}

		String expirationdate = (String)localmap.get(SECCommandDefinition.VERIFYICVV.EXPIRATIONDATE.asString());

		if (Strings.isNullOrEmpty(expirationdate)) {
			return new SECCommandResult("0036", 99);
		}

		if (!expirationdate.trim().matches("\\p{Digit}+")) {
			return new SECCommandResult("0036", 100);
		}

		String icvv = (String)localmap.get(SECCommandDefinition.VERIFYICVV.ICVV.asString());

		if (Strings.isNullOrEmpty(icvv)) {
			return new SECCommandResult("0036", 97);
		}

		if (!icvv.trim().matches("\\p{Digit}+")) {
			return new SECCommandResult("0036", 98);
		}

		Date now = new Date();

		localmap.put(SECCommandDefinition.VERIFYICVV.COMMAND.asString(),"0036");
		localmap.put(SECCommandDefinition.VERIFYICVV.DATE.asString(), DateTime.getDate(now));
		localmap.put(SECCommandDefinition.VERIFYICVV.TIME.asString(), DateTime.getTimeMS(now));
		localmap.put(SECCommandDefinition.VERIFYICVV.SEQUENCE.asString(),SEQUENCE.getAndIncrement());

		return processComm(localmap);
	}
	/**
	 * Builds the five-key map for verifyICVV(Map). Validation happens only there.
	 */
	public  SECCommandResult verifyICVV(int lmkid,int keyType,String pan,String expirationDate,String icvv) {

		HashMap<String,Object> map = new HashMap<String,Object>();

		map.put(SECCommandDefinition.VERIFYICVV.LMKID.asString(),lmkid);
		map.put(SECCommandDefinition.VERIFYICVV.KEYTYPE.asString(),keyType);
		map.put(SECCommandDefinition.VERIFYICVV.PAN.asString(),pan);
		map.put(SECCommandDefinition.VERIFYICVV.EXPIRATIONDATE.asString(),expirationDate);
		map.put(SECCommandDefinition.VERIFYICVV.ICVV.asString(),icvv);

		return verifyICVV(map);
	}

	/**
	 * Adds three fields to the common checks: TERMINALTYPE follows the same Integer rule,
	 * TERMINALID must be ASCII letters or digits, and PBFTPK must be hex digits.
	 */
	public  SECCommandResult translatePBF_TPKLMK(Map<String,Object> map) {

		if (map == null || map.isEmpty()) {
			return new SECCommandResult("0037", 131);
		}

		HashMap<String,Object> localmap = new HashMap<String,Object>(map);

		if (!localmap.containsKey(SECCommandDefinition.TRANSLATEPBF_TPKLMK.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.TRANSLATEPBF_TPKLMK.LMKID.asString()) || (Integer)localmap.get(SECCommandDefinition.TRANSLATEPBF_TPKLMK.LMKID.asString()) < 0) {
			return new SECCommandResult("0037", 39);
		}

		if (!localmap.containsKey(SECCommandDefinition.TRANSLATEPBF_TPKLMK.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.TRANSLATEPBF_TPKLMK.KEYTYPE.asString()) || (Integer)localmap.get(SECCommandDefinition.TRANSLATEPBF_TPKLMK.KEYTYPE.asString()) < 0) {
			return new SECCommandResult("0037", 18);
		}

		if (!localmap.containsKey(SECCommandDefinition.TRANSLATEPBF_TPKLMK.TERMINALTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.TRANSLATEPBF_TPKLMK.TERMINALTYPE.asString()) || (Integer)localmap.get(SECCommandDefinition.TRANSLATEPBF_TPKLMK.TERMINALTYPE.asString()) < 0) {
			return new SECCommandResult("0037", 93);
		}

		String terminalid = (String)localmap.get(SECCommandDefinition.TRANSLATEPBF_TPKLMK.TERMINALID.asString());

		if (Strings.isNullOrEmpty(terminalid)) {
			return new SECCommandResult("0037", 2);
		}

		// \p{Alnum} is ASCII letters and digits only. Spaces inside the value fail, while spaces
		// at the ends are ignored by trim().
		if (!terminalid.trim().matches("\\p{Alnum}+")) {
			return new SECCommandResult("0037", 3);
		}

		String pan = (String)localmap.get(SECCommandDefinition.TRANSLATEPBF_TPKLMK.PAN.asString());

		if (Strings.isNullOrEmpty(pan)) {
			return new SECCommandResult("0037", 29);
		}

		if (!pan.trim().matches("\\p{Digit}+")) {
			return new SECCommandResult("0037", 31);
		}

		String pbftpk = (String)localmap.get(SECCommandDefinition.TRANSLATEPBF_TPKLMK.PBFTPK.asString());

		if (Strings.isNullOrEmpty(pbftpk)) {
			return new SECCommandResult("0037", 32);
		}

		// \p{XDigit} accepts upper- and lower-case hex, and the length is not checked, so an
		// odd-length value passes.
		if (!pbftpk.trim().matches("\\p{XDigit}+")) {
			return new SECCommandResult("0037", 33);
		}

		Date now = new Date();

		localmap.put(SECCommandDefinition.TRANSLATEPBF_TPKLMK.COMMAND.asString(),"0037");
		localmap.put(SECCommandDefinition.TRANSLATEPBF_TPKLMK.DATE.asString(), DateTime.getDate(now));
		localmap.put(SECCommandDefinition.TRANSLATEPBF_TPKLMK.TIME.asString(), DateTime.getTimeMS(now));
		localmap.put(SECCommandDefinition.TRANSLATEPBF_TPKLMK.SEQUENCE.asString(),SEQUENCE.getAndIncrement());

		return processComm(localmap);
	}
	/**
	 * Builds the six-key map for translatePBF_TPKLMK(Map). terminalType is boxed to Integer as the
	 * cast there expects.
	 */
	public  SECCommandResult translatePBF_TPKLMK(int lmkid,int keyType,int terminalType,String terminalId,String pan,String pbftpk) {

		HashMap<String,Object> map = new HashMap<String,Object>();

		map.put(SECCommandDefinition.TRANSLATEPBF_TPKLMK.LMKID.asString(),lmkid);
		map.put(SECCommandDefinition.TRANSLATEPBF_TPKLMK.KEYTYPE.asString(),keyType);
		map.put(SECCommandDefinition.TRANSLATEPBF_TPKLMK.TERMINALTYPE.asString(),terminalType);
		map.put(SECCommandDefinition.TRANSLATEPBF_TPKLMK.TERMINALID.asString(),terminalId);
		map.put(SECCommandDefinition.TRANSLATEPBF_TPKLMK.PAN.asString(),pan);
		map.put(SECCommandDefinition.TRANSLATEPBF_TPKLMK.PBFTPK.asString(),pbftpk);

		return translatePBF_TPKLMK(map);
	}

	/**
	 * Same as translatePBF_TPKLMK under command 0038, plus BINZONE. BINZONE is checked after
	 * TERMINALID and before PAN, which decides the code when both BINZONE and PAN are bad.
	 */
	public  SECCommandResult translatePBF_TPKZPK(Map<String,Object> map) {

		if (map == null || map.isEmpty()) {
			return new SECCommandResult("0038", 131);
		}

		HashMap<String,Object> localmap = new HashMap<String,Object>(map);

		if (!localmap.containsKey(SECCommandDefinition.TRANSLATEPBF_TPKZPK.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.TRANSLATEPBF_TPKZPK.LMKID.asString()) || (Integer)localmap.get(SECCommandDefinition.TRANSLATEPBF_TPKZPK.LMKID.asString()) < 0) {
			return new SECCommandResult("0038", 39);
		}

		if (!localmap.containsKey(SECCommandDefinition.TRANSLATEPBF_TPKZPK.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.TRANSLATEPBF_TPKZPK.KEYTYPE.asString()) || (Integer)localmap.get(SECCommandDefinition.TRANSLATEPBF_TPKZPK.KEYTYPE.asString()) < 0) {
			return new SECCommandResult("0038", 18);
		}

		if (!localmap.containsKey(SECCommandDefinition.TRANSLATEPBF_TPKZPK.TERMINALTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.TRANSLATEPBF_TPKZPK.TERMINALTYPE.asString()) || (Integer)localmap.get(SECCommandDefinition.TRANSLATEPBF_TPKZPK.TERMINALTYPE.asString()) < 0) {
			return new SECCommandResult("0038", 93);
		}

		String terminalid = (String)localmap.get(SECCommandDefinition.TRANSLATEPBF_TPKZPK.TERMINALID.asString());

		if (Strings.isNullOrEmpty(terminalid)) {
			return new SECCommandResult("0038", 2);
		}

		if (!terminalid.trim().matches("\\p{Alnum}+")) {
			return new SECCommandResult("0038", 3);
		}

		String binzone = (String)localmap.get(SECCommandDefinition.TRANSLATEPBF_TPKZPK.BINZONE.asString());

		if (Strings.isNullOrEmpty(binzone)) {
			return new SECCommandResult("0038", 5);
		}

		if (!binzone.trim().matches("\\p{Alnum}+")) {
			return new SECCommandResult("0038", 6);
		}

		String pan = (String)localmap.get(SECCommandDefinition.TRANSLATEPBF_TPKZPK.PAN.asString());

		if (Strings.isNullOrEmpty(pan)) {
			return new SECCommandResult("0038", 29);
		}

		if (!pan.trim().matches("\\p{Digit}+")) {
			return new SECCommandResult("0038", 31);
		}

		String pbftpk = (String)localmap.get(SECCommandDefinition.TRANSLATEPBF_TPKZPK.PBFTPK.asString());

		if (Strings.isNullOrEmpty(pbftpk)) {
			return new SECCommandResult("0038", 32);
		}

		if (!pbftpk.trim().matches("\\p{XDigit}+")) {
			return new SECCommandResult("0038", 33);
		}

		Date now = new Date();

		localmap.put(SECCommandDefinition.TRANSLATEPBF_TPKZPK.COMMAND.asString(),"0038");
		localmap.put(SECCommandDefinition.TRANSLATEPBF_TPKZPK.DATE.asString(), DateTime.getDate(now));
		localmap.put(SECCommandDefinition.TRANSLATEPBF_TPKZPK.TIME.asString(), DateTime.getTimeMS(now));
		localmap.put(SECCommandDefinition.TRANSLATEPBF_TPKZPK.SEQUENCE.asString(),SEQUENCE.getAndIncrement());

		return processComm(localmap);
	}
	/**
	 * Builds the seven-key map for translatePBF_TPKZPK(Map). Validation happens only there.
	 */
	public  SECCommandResult translatePBF_TPKZPK(int lmkid,int keyType,int terminalType,String terminalId,String binZone,String pan,String pbftpk) {

		HashMap<String,Object> map = new HashMap<String,Object>();

		map.put(SECCommandDefinition.TRANSLATEPBF_TPKZPK.LMKID.asString(),lmkid);
		map.put(SECCommandDefinition.TRANSLATEPBF_TPKZPK.KEYTYPE.asString(),keyType);
		map.put(SECCommandDefinition.TRANSLATEPBF_TPKZPK.TERMINALTYPE.asString(),terminalType);
		map.put(SECCommandDefinition.TRANSLATEPBF_TPKZPK.TERMINALID.asString(),terminalId);
		map.put(SECCommandDefinition.TRANSLATEPBF_TPKZPK.BINZONE.asString(),binZone);
		map.put(SECCommandDefinition.TRANSLATEPBF_TPKZPK.PAN.asString(),pan);
		map.put(SECCommandDefinition.TRANSLATEPBF_TPKZPK.PBFTPK.asString(),pbftpk);

		return translatePBF_TPKZPK(map);
	}
}
