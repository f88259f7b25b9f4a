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

import org.apache.commons.codec.binary.Base64;

/**
 * Each command has a map form that checks the fields in a fixed order, stamps command code, date,
 * time and sequence, then hands the copy to processComm, and a positional overload that only
 * builds that map.
 */
public class SECProxy extends SECBaseProxy implements SECBaseCommand {

	public SECCommandResult translatePBF_LMKZPK(final Map<String, Object> map) {
		// A null or empty map is rejected with 131 before any field is looked at.
		if (map == null || map.isEmpty()) {
			return new SECCommandResult("0039", 131);
		}

		// Work on a copy so the stamped fields and the Base64 replacement of DATA never change the
		// caller's map.
		final HashMap<String, Object> localmap = new HashMap<String, Object>(map);
		
		//
		// Validate LMKID
		//
		if (!localmap.containsKey(SECCommandDefinition.TRANSLATEPBF_LMKZPK.LMKID.asString())
				|| MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.TRANSLATEPBF_LMKZPK.LMKID.asString())
				|| (Integer)localmap.get(SECCommandDefinition.TRANSLATEPBF_LMKZPK.LMKID.asString()) < 0) {
			return new SECCommandResult("0039", 39);
		}
		
		//
		// Validate Key Type
		//
		if (!localmap.containsKey(SECCommandDefinition.TRANSLATEPBF_LMKZPK.KEYTYPE.asString())
				|| MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.TRANSLATEPBF_LMKZPK.KEYTYPE.asString())
				|| (Integer)localmap.get(SECCommandDefinition.TRANSLATEPBF_LMKZPK.KEYTYPE.asString()) < 0) {
			return new SECCommandResult("0039", 18);
		}
		
		//
		// Validate BinZone
		//
		String binzone = (String)localmap.get(SECCommandDefinition.TRANSLATEPBF_LMKZPK.BINZONE.asString());
		if (Strings.isNullOrEmpty(binzone)) {
			return new SECCommandResult("0039", 5);
		}
		// Only the trimmed value is tested, but the untrimmed string stays in the map and is what
		// gets sent, so " AB12 " passes with its spaces.
		if (!binzone.trim().matches("\\p{Alnum}+")) {
			return new SECCommandResult("0039", 6);
		}
		
		//
		// Validate PAN
		//
		String pan = (String)localmap.get(SECCommandDefinition.TRANSLATEPBF_LMKZPK.PAN.asString());
		if (Strings.isNullOrEmpty(pan)) {
			return new SECCommandResult("0039", 29);
		}
		// Any non-empty run of ASCII digits passes; no length is enforced here.
		if (!pan.trim().matches("\\p{Digit}+")) {
			return new SECCommandResult("0039", 31);
		}
		
		//
		// Validate PBFPEK
		//
		String pbfpek = (String)localmap.get(SECCommandDefinition.TRANSLATEPBF_LMKZPK.PBFPEK.asString());
		if (Strings.isNullOrEmpty(pbfpek)) {
			return new SECCommandResult("0039", 32);
		}
		// Hex digits of either case are accepted, with no length check.
		if (!pbfpek.trim().matches("\\p{XDigit}+")) {
			return new SECCommandResult("0039", 33);
		}
		
		//
		// Set other parameters
		//
		final Date datetime = new Date();
		// These puts run after validation and replace any COMMAND, DATE, TIME or SEQUENCE value
		// the caller supplied.
		localmap.put(SECCommandDefinition.TRANSLATEPBF_LMKZPK.COMMAND.asString(), "0039");
		localmap.put(SECCommandDefinition.TRANSLATEPBF_LMKZPK.DATE.asString(), DateTime.getDate(datetime));
		localmap.put(SECCommandDefinition.TRANSLATEPBF_LMKZPK.TIME.asString(), DateTime.getTimeMS(datetime));
		// getAndIncrement stores the value before the increment, so each request takes the current
		// number and moves the counter on.
		localmap.put(SECCommandDefinition.TRANSLATEPBF_LMKZPK.SEQUENCE.asString(), SEQUENCE.getAndIncrement());
		
		return processComm(localmap);
	}
	
	/**
	 * The int parameters are autoboxed to Integer, which the casts in the map form require. Null
	 * strings are not checked here; they reach the map form and return its empty-field codes.
	 */
	public SECCommandResult translatePBF_LMKZPK(final int lmkid, final int keyType, final String binZone, final String pan, final String pbfpek) {
		final HashMap<String, Object> map = new HashMap<String, Object>();
		
		map.put(SECCommandDefinition.TRANSLATEPBF_LMKZPK.LMKID.asString(), lmkid);
		map.put(SECCommandDefinition.TRANSLATEPBF_LMKZPK.KEYTYPE.asString(), keyType);
		map.put(SECCommandDefinition.TRANSLATEPBF_LMKZPK.BINZONE.asString(), binZone);
		map.put(SECCommandDefinition.TRANSLATEPBF_LMKZPK.PAN.asString(), pan);
		map.put(SECCommandDefinition.TRANSLATEPBF_LMKZPK.PBFPEK.asString(), pbfpek);
		
		return translatePBF_LMKZPK(map);
	}

	public SECCommandResult translatePBF_ZPKZPK(final Map<String, Object> map) {
		if (map == null || map.isEmpty()) {
			return new SECCommandResult("0040", 131);
		}

		final HashMap<String, Object> localmap = new HashMap<String, Object>(map);
		
		//
		// Validate LMKID
		//
		if (!localmap.containsKey(SECCommandDefinition.TRANSLATEPBF_ZPKZPK.LMKID.asString())
				|| MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.TRANSLATEPBF_ZPKZPK.LMKID.asString())
				|| (Integer)localmap.get(SECCommandDefinition.TRANSLATEPBF_ZPKZPK.LMKID.asString()) < 0) {
			return new SECCommandResult("0040", 39);
		}
		
		//
		// Validate Key Type
		//
		if (!localmap.containsKey(SECCommandDefinition.TRANSLATEPBF_ZPKZPK.KEYTYPE.asString())
				|| MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.TRANSLATEPBF_ZPKZPK.KEYTYPE.asString())
				|| (Integer)localmap.get(SECCommandDefinition.TRANSLATEPBF_ZPKZPK.KEYTYPE.asString()) < 0) {
			return new SECCommandResult("0040", 18);
		}
		
		//
		// Validate BinZone
		//
		String binzonesource = (String)localmap.get(SECCommandDefinition.TRANSLATEPBF_ZPKZPK.BINZONESOURCE.asString());
		if (Strings.isNullOrEmpty(binzonesource)) {
			return new SECCommandResult("0040", 5);
		}
		if (!binzonesource.trim().matches("\\p{Alnum}+")) {
			return new SECCommandResult("0040", 6);
		}
		
		// Source and target share error codes 5 and 6, so the result does not say which of the two
		// bin zones failed.
		String binzonetarget = (String)localmap.get(SECCommandDefinition.TRANSLATEPBF_ZPKZPK.BINZONETARGET.asString());
		if (Strings.isNullOrEmpty(binzonetarget)) {
			return new SECCommandResult("0040", 5);
		}
		if (!binzonetarget.trim().matches("\\p{Alnum}+")) {
			return new SECCommandResult("0040", 6);
		}
		
		//
		// Validate PAN
		//
		String pan = (String)localmap.get(SECCommandDefinition.TRANSLATEPBF_ZPKZPK.PAN.asString());
		if (Strings.isNullOrEmpty(pan)) {
			return new SECCommandResult("0040", 29);
		}
		if (!pan.trim().matches("\\p{Digit}+")) {
			return new SECCommandResult("0040", 31);
		}
		
		//
		// Validate PBFZPKSOURCE
		//
		String pbfzpksource = (String)localmap.get(SECCommandDefinition.TRANSLATEPBF_ZPKZPK.PBFZPKSOURCE.asString());
		if (Strings.isNullOrEmpty(pbfzpksource)) {
			return new SECCommandResult("0040", 32);
		}
		if (!pbfzpksource.trim().matches("\\p{XDigit}+")) {
			return new SECCommandResult("0040", 33);
		}
		
		//
		// Set other parameters
		//
		final Date datetime = new Date();
		localmap.put(SECCommandDefinition.TRANSLATEPBF_ZPKZPK.COMMAND.asString(), "0040");
		localmap.put(SECCommandDefinition.TRANSLATEPBF_ZPKZPK.DATE.asString(), DateTime.getDate(datetime));
		localmap.put(SECCommandDefinition.TRANSLATEPBF_ZPKZPK.TIME.asString(), DateTime.getTimeMS(datetime));
		localmap.put(SECCommandDefinition.TRANSLATEPBF_ZPKZPK.SEQUENCE.asString(), SEQUENCE.getAndIncrement());
		
		return processComm(localmap);
	}

	/**
	 * Fills both bin zone keys; passing the same value twice is allowed, since the map form does
	 * not compare them.
	 */
	public SECCommandResult translatePBF_ZPKZPK(final int lmkid, final int keyType, final String binZoneSource, final String binZoneTarget, final String pan, final String pbfzpkSource) {
		final HashMap<String, Object> map = new HashMap<String, Object>();
		
		map.put(SECCommandDefinition.TRANSLATEPBF_ZPKZPK.LMKID.asString(), lmkid);
		map.put(SECCommandDefinition.TRANSLATEPBF_ZPKZPK.KEYTYPE.asString(), keyType);
		map.put(SECCommandDefinition.TRANSLATEPBF_ZPKZPK.BINZONESOURCE.asString(), binZoneSource);
		map.put(SECCommandDefinition.TRANSLATEPBF_ZPKZPK.BINZONETARGET.asString(), binZoneTarget);
		map.put(SECCommandDefinition.TRANSLATEPBF_ZPKZPK.PAN.asString(), pan);
		map.put(SECCommandDefinition.TRANSLATEPBF_ZPKZPK.PBFZPKSOURCE.asString(), pbfzpkSource);
		
		return translatePBF_ZPKZPK(map);
	}

	public SECCommandResult translatePBF_ZPKLMK(final Map<String, Object> map) {
		if (map == null || map.isEmpty()) {
			return new SECCommandResult("0041", 131);
		}

		final HashMap<String, Object> localmap = new HashMap<String, Object>(map);
		
		//
		// Validate LMKID
		//
		if (!localmap.containsKey(SECCommandDefinition.TRANSLATEPBF_ZPKLMK.LMKID.asString())
				|| MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.TRANSLATEPBF_ZPKLMK.LMKID.asString())
				|| (Integer)localmap.get(SECCommandDefinition.TRANSLATEPBF_ZPKLMK.LMKID.asString()) < 0) {
			return new SECCommandResult("0041", 39);
		}
		
		//
		// Validate Key Type
		//
		if (!localmap.containsKey(SECCommandDefinition.TRANSLATEPBF_ZPKLMK.KEYTYPE.asString())
				|| MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.TRANSLATEPBF_ZPKLMK.KEYTYPE.asString())
				|| (Integer)localmap.get(SECCommandDefinition.TRANSLATEPBF_ZPKLMK.KEYTYPE.asString()) < 0) {
			return new SECCommandResult("0041", 18);
		}
		
		//
		// Validate BinZone
		//
		String binzone = (String)localmap.get(SECCommandDefinition.TRANSLATEPBF_ZPKLMK.BINZONE.asString());
		if (Strings.isNullOrEmpty(binzone)) {
			return new SECCommandResult("0041", 5);
		}
		if (!binzone.trim().matches("\\p{Alnum}+")) {
			return new SECCommandResult("0041", 6);
		}
		
		//
		// Validate PAN
		//
		String pan = (String)localmap.get(SECCommandDefinition.TRANSLATEPBF_ZPKLMK.PAN.asString());
		if (Strings.isNullOrEmpty(pan)) {
			return new SECCommandResult("0041", 29);
		}
		if (!pan.trim().matches("\\p{Digit}+")) {
			return new SECCommandResult("0041", 31);
		}
		
		//
		// Validate PBFZPK
		//
		String pbfzpk = (String)localmap.get(SECCommandDefinition.TRANSLATEPBF_ZPKLMK.PBFZPK.asString());
		if (Strings.isNullOrEmpty(pbfzpk)) {
			return new SECCommandResult("0041", 32);
		}
		if (!pbfzpk.trim().matches("\\p{XDigit}+")) {
			return new SECCommandResult("0041", 33);
		}
		
		//
		// Set other parameters
		//
		final Date datetime = new Date();
		localmap.put(SECCommandDefinition.TRANSLATEPBF_ZPKLMK.COMMAND.asString(), "0041");
		localmap.put(SECCommandDefinition.TRANSLATEPBF_ZPKLMK.DATE.asString(), DateTime.getDate(datetime));
		localmap.put(SECCommandDefinition.TRANSLATEPBF_ZPKLMK.TIME.asString(), DateTime.getTimeMS(datetime));
		localmap.put(SECCommandDefinition.TRANSLATEPBF_ZPKLMK.SEQUENCE.asString(), SEQUENCE.getAndIncrement());
		
		return processComm(localmap);
	}
	
	public SECCommandResult translatePBF_ZPKLMK(final int lmkid, final int keyType, final String binZone, final String pan, final String pbfzpk) {
		final HashMap<String, Object> map = new HashMap<String, Object>();
		
		map.put(SECCommandDefinition.TRANSLATEPBF_ZPKLMK.LMKID.asString(), lmkid);
		map.put(SECCommandDefinition.TRANSLATEPBF_ZPKLMK.KEYTYPE.asString(), keyType);
		map.put(SECCommandDefinition.TRANSLATEPBF_ZPKLMK.BINZONE.asString(), binZone);
		map.put(SECCommandDefinition.TRANSLATEPBF_ZPKLMK.PAN.asString(), pan);
		map.put(SECCommandDefinition.TRANSLATEPBF_ZPKLMK.PBFZPK.asString(), pbfzpk);
		
		return translatePBF_ZPKLMK(map);
	}

	public SECCommandResult generateMACTerminal(final Map<String, Object> map) {
		if (map == null || map.isEmpty()) {
			return new SECCommandResult("0042", 131);
		}

		final HashMap<String, Object> localmap = new HashMap<String, Object>(map);
		
		//
		// Validate LMKID
		//
		if (!localmap.containsKey(SECCommandDefinition.GENERATEMACTERMINAL.LMKID.asString())
				|| MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATEMACTERMINAL.LMKID.asString())
				|| (Integer)localmap.get(SECCommandDefinition.GENERATEMACTERMINAL.LMKID.asString()) < 0) {
			return new SECCommandResult("0042", 39);
		}
		
		//
		// Validate Key Type
		//
		if (!localmap.containsKey(SECCommandDefinition.GENERATEMACTERMINAL.KEYTYPE.asString())
				|| MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATEMACTERMINAL.KEYTYPE.asString())
				|| (Integer)localmap.get(SECCommandDefinition.GENERATEMACTERMINAL.KEYTYPE.asString()) < 0) {
			return new SECCommandResult("0042", 18);
		}
		
		//
		// Validate Terminal Type
		//
		if (!localmap.containsKey(SECCommandDefinition.GENERATEMACTERMINAL.TERMINALTYPE.asString())
				|| MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATEMACTERMINAL.TERMINALTYPE.asString())
				|| (Integer)localmap.get(SECCommandDefinition.GENERATEMACTERMINAL.TERMINALTYPE.asString()) < 0) {
			return new SECCommandResult("0042", 93);
		}

		//
		// Validate Terminal ID
		//
		String terminalid = (String)localmap.get(SECCommandDefinition.GENERATEMACTERMINAL.TERMINALID.asString());
		if (Strings.isNullOrEmpty(terminalid)) {
			return new SECCommandResult("0042", 2);
		}
		if (!terminalid.trim().matches("\\p{Alnum}+")) {
			return new SECCommandResult("0042", 3);
		}
		
		//
		// Validate Data Length
		//
		Object datalength = localmap.get(SECCommandDefinition.GENERATEMACTERMINAL.DATALENGTH.asString());
		// instanceof is false for null, and it also refuses Long or Short values, which would
		// otherwise break the Integer casts below.
		if (null == datalength || !(datalength instanceof Integer)) {
			return new SECCommandResult("0042", 36);
		}
		// The range is 0 to DATA.size() inclusive; zero passes here, but the data check below
		// still requires at least one byte.
		if ((Integer)datalength <0 || (Integer)datalength > SECCommandDefinition.GENERATEMACTERMINAL.DATA.size()) {
			return new SECCommandResult("0042", 36);
		}
		
		//
		// validate data and encode to base64
		//
		Object data = localmap.get(SECCommandDefinition.GENERATEMACTERMINAL.DATA.asString());
		// The array may be longer than datalength: a length of 4 with a 10-byte array passes, and
		// all 10 bytes are encoded below, not just the first 4.
		if (null == data || !(data instanceof byte[]) || ((byte[])data).length == 0 || ((byte[])data).length < (Integer)datalength) {
			return new SECCommandResult("0042", 30);
		}
	
		//
		// Set other parameters
		//
		final Date datetime = new Date();
		localmap.put(SECCommandDefinition.GENERATEMACTERMINAL.COMMAND.asString(), "0042");
		localmap.put(SECCommandDefinition.GENERATEMACTERMINAL.DATE.asString(), DateTime.getDate(datetime));
		localmap.put(SECCommandDefinition.GENERATEMACTERMINAL.TIME.asString(), DateTime.getTimeMS(datetime));
		localmap.put(SECCommandDefinition.GENERATEMACTERMINAL.SEQUENCE.asString(), SEQUENCE.getAndIncrement());
		// Must come after the byte[] checks because it replaces the array with a String. The
		// URL-safe alphabet uses '-' and '_' and drops padding, so 3 bytes become 4 characters and
		// 1 byte becomes 2 with no "==".
		localmap.put(SECCommandDefinition.GENERATEMACTERMINAL.DATA.asString(), Base64.encodeBase64URLSafeString(((byte[])localmap.get(SECCommandDefinition.GENERATEMACTERMINAL.DATA.asString()))));
		
		return processComm(localmap);
	}
	
	/**
	 * datalength and data are stored separately; the map form checks that the array holds at least
	 * datalength bytes.
	 */
	public SECCommandResult generateMACTerminal(final int lmkid, final int keyType, final int terminalType, final String terminalId,
			final int datalength, final byte[] data) {
		final HashMap<String, Object> map = new HashMap<String, Object>();
		
		map.put(SECCommandDefinition.GENERATEMACTERMINAL.LMKID.asString(), lmkid);
		map.put(SECCommandDefinition.GENERATEMACTERMINAL.KEYTYPE.asString(), keyType);
		map.put(SECCommandDefinition.GENERATEMACTERMINAL.TERMINALTYPE.asString(), terminalType);
		map.put(SECCommandDefinition.GENERATEMACTERMINAL.TERMINALID.asString(), terminalId);
		map.put(SECCommandDefinition.GENERATEMACTERMINAL.DATALENGTH.asString(), datalength);
		map.put(SECCommandDefinition.GENERATEMACTERMINAL.DATA.asString(), data);
		
		return generateMACTerminal(map);
	}

	public SECCommandResult verifyMACTerminal(final Map<String, Object> map) {
		if (map == null || map.isEmpty()) {
			return new SECCommandResult("0043", 131);
		}

		final HashMap<String, Object> localmap = new HashMap<String, Object>(map);
		
		//
		// Validate LMKID
		//
		if (!localmap.containsKey(SECCommandDefinition.VERIFYMACTERMINAL.LMKID.asString())
				|| MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYMACTERMINAL.LMKID.asString())
				|| (Integer)localmap.get(SECCommandDefinition.VERIFYMACTERMINAL.LMKID.asString()) < 0) {
			return new SECCommandResult("0043", 39);
		}
		
		//
		// Validate Key Type
		//
		if (!localmap.containsKey(SECCommandDefinition.VERIFYMACTERMINAL.KEYTYPE.asString())
				|| MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYMACTERMINAL.KEYTYPE.asString())
				|| (Integer)localmap.get(SECCommandDefinition.VERIFYMACTERMINAL.KEYTYPE.asString()) < 0) {
			return new SECCommandResult("0043", 18);
		}
		
		//
		// Validate Terminal Type
		//
		if (!localmap.containsKey(SECCommandDefinition.VERIFYMACTERMINAL.TERMINALTYPE.asString())
				|| MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYMACTERMINAL.TERMINALTYPE.asString())
				|| (Integer)localmap.get(SECCommandDefinition.VERIFYMACTERMINAL.TERMINALTYPE.asString()) < 0) {
			return new SECCommandResult("0043", 93);
		}

		//
		// Validate Terminal ID
		//
		String terminalid = (String)localmap.get(SECCommandDefinition.VERIFYMACTERMINAL.TERMINALID.asString());
		if (Strings.isNullOrEmpty(terminalid)) {
			return new SECCommandResult("0043", 2);
		}
		if (!terminalid.trim().matches("\\p{Alnum}+")) {
			return new SECCommandResult("0043", 3);
		}
		
		//
		// Validate MAC
		//
		String mac = (String)localmap.get(SECCommandDefinition.VERIFYMACTERMINAL.MAC.asString());
		if (Strings.isNullOrEmpty(mac)) {
			return new SECCommandResult("0043", 26);
		}
		// The MAC must be non-empty hex after trimming, but the stored value keeps any surrounding
		// spaces.
		if (!mac.trim().matches("\\p{XDigit}+")) {
			return new SECCommandResult("0043", 27);
		}
		
		//
		// Validate Data Length
		//
		Object datalength = localmap.get(SECCommandDefinition.VERIFYMACTERMINAL.DATALENGTH.asString());
		if (null == datalength || !(datalength instanceof Integer)) {
			return new SECCommandResult("0043", 36);
		}
		// Same bound as generating a MAC, taken from VERIFYMACTERMINAL.DATA.size().
		if ((Integer)datalength <0 || (Integer)datalength > SECCommandDefinition.VERIFYMACTERMINAL.DATA.size()) {
			return new SECCommandResult("0043", 36);
		}
		
		//
		// validate data and encode to base64
		//
		Object data = localmap.get(SECCommandDefinition.VERIFYMACTERMINAL.DATA.asString());
		if (null == data || !(data instanceof byte[]) || ((byte[])data).length == 0 || ((byte[])data).length < (Integer)datalength) {
			return new SECCommandResult("0043", 30);
		}
	
		//
		// Set other parameters
		//
		final Date datetime = new Date();
		localmap.put(SECCommandDefinition.VERIFYMACTERMINAL.COMMAND.asString(), "0043");
		localmap.put(SECCommandDefinition.VERIFYMACTERMINAL.DATE.asString(), DateTime.getDate(datetime));
		localmap.put(SECCommandDefinition.VERIFYMACTERMINAL.TIME.asString(), DateTime.getTimeMS(datetime));
		localmap.put(SECCommandDefinition.VERIFYMACTERMINAL.SEQUENCE.asString(), SEQUENCE.getAndIncrement());
		// Same encoding as generateMACTerminal, so the same bytes give the same Base64 string on
		// both paths.
		localmap.put(SECCommandDefinition.VERIFYMACTERMINAL.DATA.asString(), Base64.encodeBase64URLSafeString(((byte[])localmap.get(SECCommandDefinition.VERIFYMACTERMINAL.DATA.asString()))));
		
		return processComm(localmap);
	}
}
