/*
 * Validates parameter maps for security-module commands and forwards each accepted request to
 * processComm, which SECProxy inherits from SECBaseProxy. Each command has two methods. A typed
 * overload packs its arguments into a new HashMap under the keys of the matching
 * SECCommandDefinition nested type and calls the map overload. The map overload copies the
 * caller's map and checks the required fields in a fixed order. It returns a SECCommandResult with
 * the command id and the first failing response code, or else stamps COMMAND, DATE, TIME and
 * SEQUENCE into the copy and sends it. Byte payloads are Base64-encoded before sending, and
 * several data commands decode the reply back into bytes.
 */
package com.braberia.siso.sec.proxy;

import static com.braberia.siso.sec.SECCommandDefinition.*;

import com.google.common.base.Strings;
import com.braberia.siso.sec.SECBaseCommand;
import com.braberia.siso.sec.SECCommandDefinition;
import com.braberia.siso.sec.SECCommandDefinition.DECRYPTDATA;
import com.braberia.siso.sec.SECCommandDefinition.GENERATESIGNATURE;
import com.braberia.siso.sec.SECCommandDefinition.HASHDATA;
import com.braberia.siso.sec.SECCommandDefinition.TRANSLATEDATA;
import com.braberia.siso.sec.SECCommandDefinition.VERIFYSIGNATURE;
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

import org.apache.commons.codec.binary.Base64;

/**
 * Command entry points for the SEC security commands.
 * Each validates its parameters and then hands the prepared request to the
 * shared command processor.
 */
public class SECProxy extends SECBaseProxy implements SECBaseCommand
{

	/*
	 * ********************************* Diagnosis COMMAND (0001)
	 * *********************************
	 */

	public SECCommandResult diagnosis(Map<String, Object> map)
	{
		// check input params
		if ((map == null) || map.isEmpty())
			return new SECCommandResult(DIAGNOSIS_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		// Working on a new HashMap means the put calls further down add COMMAND, DATE, TIME and
		// SEQUENCE to this copy only, and the caller's map stays as it was. The copy is shallow:
		// mutable entries such as byte arrays are the same objects the caller holds. A null or
		// empty map has already been turned away above with
		// SEC_RESPONSECODE_INVALIDINPUTPARAMETER, so the copy holds at least one entry.
		HashMap<String, Object> localmap = new HashMap<String, Object>(map);

		// check if LMK ID is present
		if (!localmap.containsKey(SECCommandDefinition.DIAGNOSIS.LMKID.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.DIAGNOSIS.LMKID.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.DIAGNOSIS.LMKID.asString())) < 0)
			return new SECCommandResult(DIAGNOSIS_ID, SEC_RESPONSECODE_INVALIDLMKID);

		// populate default params
		Date now = new Date();
		// These stamps run only after every check has passed, so a rejected request returns before
		// processComm and never gets a COMMAND or SEQUENCE entry. Because put replaces existing
		// entries, any COMMAND, DATE, TIME or SEQUENCE value the caller placed in the map is
		// overwritten with the proxy's own.
		localmap.put(SECCommandDefinition.DIAGNOSIS.COMMAND.asString(), DIAGNOSIS_ID);
		localmap.put(SECCommandDefinition.DIAGNOSIS.DATE.asString(), DateTime.getDate(now));
		// DATE and TIME both come from the one Date object taken above, so the two fields describe
		// the same instant. Two separate new Date() calls could put them a tick apart, or on
		// different days if the calls fell either side of midnight.
		localmap.put(SECCommandDefinition.DIAGNOSIS.TIME.asString(), DateTime.getTimeMS(now));
		// getAndIncrement returns the current SEQUENCE value and then advances it, so each request
		// that gets this far carries its own number. SEQUENCE comes from the base proxy and is
		// shared by every command in this class. A request rejected by a check never draws a
		// number.
		localmap.put(SECCommandDefinition.DIAGNOSIS.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

		// execute Diagnosis Request/Response pair
		return processComm(localmap);
	}

	/** populate {@link HashMap Map<String, Object>} and run diagnosis */
	public SECCommandResult diagnosis(int lmkid)
	{
		// populate input parameters
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The int is boxed to Integer, which is the type the map overload casts LMKID back to. No
		// range check happens here: a negative lmkid is stored as is and rejected by the map
		// overload with SEC_RESPONSECODE_INVALIDLMKID, so both entry points give the same result
		// for the same input.
		map.put(SECCommandDefinition.DIAGNOSIS.LMKID.asString(), lmkid);

		// execute Diagnosis Request/Response pair
		return diagnosis(map);
	}


	/*
	 * ********************************* Test COMMAND (0000)
	 * *********************************
	 */

	public SECCommandResult test(Map<String, Object> map)
	{
		// check input params
		if ((map == null) || map.isEmpty())
			return new SECCommandResult(TEST_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		// test mirrors diagnosis step for step; only the TEST keys and TEST_ID differ, so a failed
		// check returns a result naming the test command. A map holding keys other than LMKID
		// passes the empty check but then fails the LMKID check.
		HashMap<String, Object> localmap = new HashMap<String, Object>(map);

		// check if LMK ID is present
		if (!localmap.containsKey(SECCommandDefinition.TEST.LMKID.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.TEST.LMKID.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.TEST.LMKID.asString())) < 0)
			return new SECCommandResult(TEST_ID, SEC_RESPONSECODE_INVALIDLMKID);

		// populate default params
		Date now = new Date();
		// COMMAND is always set to TEST_ID here rather than taken from the caller, so the request
		// names this command whatever the input map held under that key.
		localmap.put(SECCommandDefinition.TEST.COMMAND.asString(), TEST_ID);
		localmap.put(SECCommandDefinition.TEST.DATE.asString(), DateTime.getDate(now));
		localmap.put(SECCommandDefinition.TEST.TIME.asString(), DateTime.getTimeMS(now));
		// The sequence number is drawn only at this point, past every check, so a test rejected
		// for a bad LMKID leaves the shared counter where it was.
		localmap.put(SECCommandDefinition.TEST.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

		// execute Test Request/Response pair
		return processComm(localmap);
	}

	/** populate {@link HashMap Map<String, Object>} and run test */
	public SECCommandResult test(int lmkid)
	{
		// populate input parameters
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The test command needs only LMKID, so this overload puts a single entry. That entry
		// keeps the map non-empty, so the null-or-empty guard in the map overload never triggers
		// on this path.
		map.put(SECCommandDefinition.TEST.LMKID.asString(), lmkid);

		// execute Test Request/Response pair
		return test(map);
	}


	/*
	 * ********************************* ExportTmk COMMAND (0007)
	 * *********************************
	 */

	public SECCommandResult exportTmk(Map<String, Object> map)
	{
		// check input params
		if ((map == null) || map.isEmpty())
			return new SECCommandResult(EXPORTTMK_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		// exportTmk checks LMKID, KEYTYPE, TERMINALTYPE, TERMINALID and BINZONE in that order and
		// returns at the first failure. A request with both a bad key type and a bad terminal id
		// therefore reports only SEC_RESPONSECODE_INVALIDKEYTYPE. FEATURE is carried along in the
		// copy but never examined.
		HashMap<String, Object> localmap = new HashMap<String, Object>(map);

		// check if LMK ID is present
		if (!localmap.containsKey(SECCommandDefinition.EXPORTTMK.LMKID.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.EXPORTTMK.LMKID.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.EXPORTTMK.LMKID.asString())) < 0)
			return new SECCommandResult(EXPORTTMK_ID, SEC_RESPONSECODE_INVALIDLMKID);

		// check if Key Type is present
		if (!localmap.containsKey(SECCommandDefinition.EXPORTTMK.KEYTYPE.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.EXPORTTMK.KEYTYPE.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.EXPORTTMK.KEYTYPE.asString())) < 0)
			return new SECCommandResult(EXPORTTMK_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);

		// check if Terminal Type is present
		if (!localmap.containsKey(SECCommandDefinition.EXPORTTMK.TERMINALTYPE.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.EXPORTTMK.TERMINALTYPE.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.EXPORTTMK.TERMINALTYPE.asString())) < 0)
			return new SECCommandResult(EXPORTTMK_ID, SEC_RESPONSECODE_INVALIDTERMINALTYPE);

		// retrieve and check Terminal ID
		String terminalid = (String)localmap.get(SECCommandDefinition.EXPORTTMK.TERMINALID.asString());
		// Strings.isNullOrEmpty treats an absent key and an empty string the same way, and both
		// give SEC_RESPONSECODE_INVALIDTERMINAL. A value of only spaces is not empty, so it passes
		// here and is caught by the format test that follows, where it trims to nothing.
		if (Strings.isNullOrEmpty(terminalid))
			return new SECCommandResult(EXPORTTMK_ID, SEC_RESPONSECODE_INVALIDTERMINAL);
		// \p{Alnum} is the ASCII class [A-Za-z0-9], and matches requires the whole trimmed string
		// to fit, with + demanding at least one character. So "T0012" and " T0012 " pass, while
		// "T-12" fails with TERMINALFORMAT. Only the trimmed form is tested; the map still carries
		// the value as given, spaces included.
		if (!terminalid.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult(EXPORTTMK_ID, SEC_RESPONSECODE_TERMINALFORMAT);

		// retrieve and check Bin Zone
		String binzone = (String)localmap.get(SECCommandDefinition.EXPORTTMK.BINZONE.asString());
		// The bin zone has its own pair of codes: INVALIDBINZONE when it is absent or empty, and
		// BINZONEFORMAT for anything that is not plain letters and digits. Callers can therefore
		// tell which field failed, even though the test is the same one applied to the terminal
		// id.
		if (Strings.isNullOrEmpty(binzone))
			return new SECCommandResult(EXPORTTMK_ID, SEC_RESPONSECODE_INVALIDBINZONE);
		if (!binzone.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult(EXPORTTMK_ID, SEC_RESPONSECODE_BINZONEFORMAT);

		// populate default params
		Date now = new Date();
		// Everything from here on runs only for a fully valid request. COMMAND, DATE, TIME and
		// SEQUENCE are written by the proxy, not the caller, and put overwrites any entry of the
		// same name copied from the input.
		localmap.put(SECCommandDefinition.EXPORTTMK.COMMAND.asString(), EXPORTTMK_ID);
		localmap.put(SECCommandDefinition.EXPORTTMK.DATE.asString(), DateTime.getDate(now));
		localmap.put(SECCommandDefinition.EXPORTTMK.TIME.asString(), DateTime.getTimeMS(now));
		localmap.put(SECCommandDefinition.EXPORTTMK.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

		// execute ExportTmk Request/Response pair
		return processComm(localmap);
	}

	/** populate {@link HashMap Map<String, Object>} and run export TMK */
	public SECCommandResult exportTmk(int lmkid, int keyType, int terminalType, String terminalId, String binZone,
			String feature)
	{
		// populate input parameters
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Each argument goes in under the EXPORTTMK key of the same name, which is the key the map
		// overload reads back. The ints become Integer objects, matching the Integer casts used
		// there.
		map.put(SECCommandDefinition.EXPORTTMK.LMKID.asString(), lmkid);
		map.put(SECCommandDefinition.EXPORTTMK.KEYTYPE.asString(), keyType);
		map.put(SECCommandDefinition.EXPORTTMK.TERMINALTYPE.asString(), terminalType);
		map.put(SECCommandDefinition.EXPORTTMK.TERMINALID.asString(), terminalId);
		map.put(SECCommandDefinition.EXPORTTMK.BINZONE.asString(), binZone);
		// feature is stored even when null, since HashMap accepts null values. The map overload
		// never reads FEATURE, so whatever is placed here reaches processComm unchanged.
		map.put(SECCommandDefinition.EXPORTTMK.FEATURE.asString(), feature);

		// execute ExportTmk Request/Response pair
		return exportTmk(map);
	}


	/*
	 * ********************************* ImportTmk COMMAND (0008)
	 * *********************************
	 */

	public SECCommandResult importTmk(Map<String, Object> map)
	{
		// check input params
		if ((map == null) || map.isEmpty())
			return new SECCommandResult(IMPORTTMK_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		// importTmk repeats the exportTmk checks and then adds two key fields. TMKZMK must be
		// letters and digits, and TMKKCV must be hexadecimal and no longer than its declared size.
		// Checks run top to bottom and stop at the first failure.
		HashMap<String, Object> localmap = new HashMap<String, Object>(map);

		// check if LMK ID is present
		if (!localmap.containsKey(SECCommandDefinition.IMPORTTMK.LMKID.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.IMPORTTMK.LMKID.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.IMPORTTMK.LMKID.asString())) < 0)
			return new SECCommandResult(IMPORTTMK_ID, SEC_RESPONSECODE_INVALIDLMKID);

		// check if Key Type is present
		if (!localmap.containsKey(SECCommandDefinition.IMPORTTMK.KEYTYPE.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.IMPORTTMK.KEYTYPE.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.IMPORTTMK.KEYTYPE.asString())) < 0)
			return new SECCommandResult(IMPORTTMK_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);

		// check if Terminal Type is present
		if (!localmap.containsKey(SECCommandDefinition.IMPORTTMK.TERMINALTYPE.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.IMPORTTMK.TERMINALTYPE.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.IMPORTTMK.TERMINALTYPE.asString())) < 0)
			return new SECCommandResult(IMPORTTMK_ID, SEC_RESPONSECODE_INVALIDTERMINALTYPE);

		// retrieve and check Terminal ID
		String terminalid = (String)localmap.get(SECCommandDefinition.IMPORTTMK.TERMINALID.asString());
		if (Strings.isNullOrEmpty(terminalid))
			return new SECCommandResult(IMPORTTMK_ID, SEC_RESPONSECODE_INVALIDTERMINAL);
		if (!terminalid.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult(IMPORTTMK_ID, SEC_RESPONSECODE_TERMINALFORMAT);

		// retrieve and check Bin Zone
		String binzone = (String)localmap.get(SECCommandDefinition.IMPORTTMK.BINZONE.asString());
		if (Strings.isNullOrEmpty(binzone))
			return new SECCommandResult(IMPORTTMK_ID, SEC_RESPONSECODE_INVALIDBINZONE);
		if (!binzone.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult(IMPORTTMK_ID, SEC_RESPONSECODE_BINZONEFORMAT);

		// retrieve and check TMKZMK
		String tmkzmk = (String)localmap.get(SECCommandDefinition.IMPORTTMK.TMKZMK.asString());
		// An absent or empty key value yields SEC_RESPONSECODE_INVALIDKEY. The other import and
		// save commands use the same code for their own key fields, so only the command id in the
		// result shows which command's key was rejected.
		if (Strings.isNullOrEmpty(tmkzmk))
			return new SECCommandResult(IMPORTTMK_ID, SEC_RESPONSECODE_INVALIDKEY);
		// The key only has to be alphanumeric. Its length is not checked in this method, so any
		// non-empty run of [A-Za-z0-9] left after trimming is accepted.
		if (!tmkzmk.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult(IMPORTTMK_ID, SEC_RESPONSECODE_KEYFORMAT);

		// retrieve and check TMKKCV
		String tmkkcv = (String)localmap.get(SECCommandDefinition.IMPORTTMK.TMKKCV.asString());
		if (Strings.isNullOrEmpty(tmkkcv))
			return new SECCommandResult(IMPORTTMK_ID, SEC_RESPONSECODE_INVALIDKCV);
		// A KCV must be hexadecimal, \p{XDigit} being [0-9A-Fa-f], and no longer than the declared
		// size of the TMKKCV field. The hex test uses the trimmed value but the length test uses
		// the original one, so surrounding spaces count toward the limit. Both kinds of failure
		// return SEC_RESPONSECODE_KCVFORMAT.
		if (!tmkkcv.trim().matches("\\p{XDigit}+") || (tmkkcv.length() > SECCommandDefinition.IMPORTTMK.TMKKCV.size()))
			return new SECCommandResult(IMPORTTMK_ID, SEC_RESPONSECODE_KCVFORMAT);

		// populate default params
		Date now = new Date();
		// The stamped entries join the validated inputs in one map, and processComm receives that
		// map as the whole request. The trimmed strings used in the checks are never written back,
		// so the fields go out as the caller gave them.
		localmap.put(SECCommandDefinition.IMPORTTMK.COMMAND.asString(), IMPORTTMK_ID);
		localmap.put(SECCommandDefinition.IMPORTTMK.DATE.asString(), DateTime.getDate(now));
		localmap.put(SECCommandDefinition.IMPORTTMK.TIME.asString(), DateTime.getTimeMS(now));
		localmap.put(SECCommandDefinition.IMPORTTMK.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

		// execute ImportTmk Request/Response pair
		return processComm(localmap);
	}

	/** populate {@link HashMap Map<String, Object>} and run import TMK */
	public SECCommandResult importTmk(int lmkid, int keyType, int terminalType, String terminalId, String binZone,
			String tmkzmk, String tmkkcv, String feature)
	{
		// populate input parameters
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Arguments are copied one for one into the IMPORTTMK keys. Nothing is trimmed or checked
		// here, so all validation stays in the map overload and both entry points behave the same
		// way.
		map.put(SECCommandDefinition.IMPORTTMK.LMKID.asString(), lmkid);
		map.put(SECCommandDefinition.IMPORTTMK.KEYTYPE.asString(), keyType);
		map.put(SECCommandDefinition.IMPORTTMK.TERMINALTYPE.asString(), terminalType);
		map.put(SECCommandDefinition.IMPORTTMK.TERMINALID.asString(), terminalId);
		map.put(SECCommandDefinition.IMPORTTMK.BINZONE.asString(), binZone);
		map.put(SECCommandDefinition.IMPORTTMK.TMKZMK.asString(), tmkzmk);
		map.put(SECCommandDefinition.IMPORTTMK.TMKKCV.asString(), tmkkcv);
		map.put(SECCommandDefinition.IMPORTTMK.FEATURE.asString(), feature);

		// execute ImportTmk Request/Response pair
		return importTmk(map);
	}


	/*
	 * ********************************* SaveTmk COMMAND (0009)
	 * *********************************
	 */

	public SECCommandResult saveTmk(Map<String, Object> map)
	{
		// check input params
		if ((map == null) || map.isEmpty())
			return new SECCommandResult(SAVETMK_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		// saveTmk needs no bin zone. After LMKID, KEYTYPE, TERMINALTYPE and TERMINALID it checks
		// TMKLMK as an alphanumeric key and TMKKCV as a hex value of bounded length. The first
		// failing field decides the returned code.
		HashMap<String, Object> localmap = new HashMap<String, Object>(map);

		// check if LMK ID is present
		if (!localmap.containsKey(SECCommandDefinition.SAVETMK.LMKID.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.SAVETMK.LMKID.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.SAVETMK.LMKID.asString())) < 0)
			return new SECCommandResult(SAVETMK_ID, SEC_RESPONSECODE_INVALIDLMKID);

		// check if Key Type is present
		if (!localmap.containsKey(SECCommandDefinition.SAVETMK.KEYTYPE.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.SAVETMK.KEYTYPE.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.SAVETMK.KEYTYPE.asString())) < 0)
			return new SECCommandResult(SAVETMK_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);

		// check if Terminal Type is present
		if (!localmap.containsKey(SECCommandDefinition.SAVETMK.TERMINALTYPE.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.SAVETMK.TERMINALTYPE.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.SAVETMK.TERMINALTYPE.asString())) < 0)
			return new SECCommandResult(SAVETMK_ID, SEC_RESPONSECODE_INVALIDTERMINALTYPE);

		// retrieve and check Terminal ID
		String terminalid = (String)localmap.get(SECCommandDefinition.SAVETMK.TERMINALID.asString());
		if (Strings.isNullOrEmpty(terminalid))
			return new SECCommandResult(SAVETMK_ID, SEC_RESPONSECODE_INVALIDTERMINAL);
		if (!terminalid.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult(SAVETMK_ID, SEC_RESPONSECODE_TERMINALFORMAT);

		// retrieve and check TMKLMK
		String tmklmk = (String)localmap.get(SECCommandDefinition.SAVETMK.TMKLMK.asString());
		// TMKLMK is the stored key value. If it is absent or empty the method returns
		// SEC_RESPONSECODE_INVALIDKEY, the same code importTmk uses for TMKZMK.
		if (Strings.isNullOrEmpty(tmklmk))
			return new SECCommandResult(SAVETMK_ID, SEC_RESPONSECODE_INVALIDKEY);
		if (!tmklmk.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult(SAVETMK_ID, SEC_RESPONSECODE_KEYFORMAT);

		// retrieve and check TMKKCV
		String tmkkcv = (String)localmap.get(SECCommandDefinition.SAVETMK.TMKKCV.asString());
		if (Strings.isNullOrEmpty(tmkkcv))
			return new SECCommandResult(SAVETMK_ID, SEC_RESPONSECODE_INVALIDKCV);
		// As in importTmk, the length limit is measured on the untrimmed string. A KCV with one
		// leading space is one character longer here than the value that passed the hex test.
		if (!tmkkcv.trim().matches("\\p{XDigit}+") || (tmkkcv.length() > SECCommandDefinition.SAVETMK.TMKKCV.size()))
			return new SECCommandResult(SAVETMK_ID, SEC_RESPONSECODE_KCVFORMAT);

		// populate default params
		Date now = new Date();
		// The stamp block is the same one used by the other commands in this class; only the
		// SAVETMK key names and SAVETMK_ID differ.
		localmap.put(SECCommandDefinition.SAVETMK.COMMAND.asString(), SAVETMK_ID);
		localmap.put(SECCommandDefinition.SAVETMK.DATE.asString(), DateTime.getDate(now));
		localmap.put(SECCommandDefinition.SAVETMK.TIME.asString(), DateTime.getTimeMS(now));
		localmap.put(SECCommandDefinition.SAVETMK.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

		// execute SaveTmk Request/Response pair
		return processComm(localmap);
	}

	/** populate {@link HashMap Map<String, Object>} and run save TMK */
	public SECCommandResult saveTmk(int lmkid, int keyType, int terminalType, String terminalId, String tmklmk,
			String tmkkcv)
	{
		// populate input parameters
		HashMap<String, Object> map = new HashMap<String, Object>();
		// This overload takes no feature argument, and the map overload has no FEATURE check
		// either, so the save request carries exactly the six fields validated there.
		map.put(SECCommandDefinition.SAVETMK.LMKID.asString(), lmkid);
		map.put(SECCommandDefinition.SAVETMK.KEYTYPE.asString(), keyType);
		map.put(SECCommandDefinition.SAVETMK.TERMINALTYPE.asString(), terminalType);
		map.put(SECCommandDefinition.SAVETMK.TERMINALID.asString(), terminalId);
		map.put(SECCommandDefinition.SAVETMK.TMKLMK.asString(), tmklmk);
		map.put(SECCommandDefinition.SAVETMK.TMKKCV.asString(), tmkkcv);

		// execute SaveTmk Request/Response pair
		return saveTmk(map);
	}


	/*
	 * ********************************* GenerateTwk COMMAND (0010)
	 * *********************************
	 */

	public SECCommandResult generateTwk(Map<String, Object> map)
	{
		// check input params
		if ((map == null) || map.isEmpty())
			return new SECCommandResult(GENERATETWK_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		// generateTwk adds a KEYLENGTHBITS check between the key type and terminal type checks.
		// Like the other integer fields, it only has to be present and non-negative, so 0 passes.
		// No upper bound or list of allowed lengths is applied in this method.
		HashMap<String, Object> localmap = new HashMap<String, Object>(map);

		// check if LMK ID is present
		if (!localmap.containsKey(SECCommandDefinition.GENERATETWK.LMKID.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATETWK.LMKID.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.GENERATETWK.LMKID.asString())) < 0)
			return new SECCommandResult(GENERATETWK_ID, SEC_RESPONSECODE_INVALIDLMKID);

		// check if Key Type is present
		if (!localmap.containsKey(SECCommandDefinition.GENERATETWK.KEYTYPE.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATETWK.KEYTYPE.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.GENERATETWK.KEYTYPE.asString())) < 0)
			return new SECCommandResult(GENERATETWK_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);

		// check if Key Length Bits is present
		if (!localmap.containsKey(SECCommandDefinition.GENERATETWK.KEYLENGTHBITS.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATETWK.KEYLENGTHBITS.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.GENERATETWK.KEYLENGTHBITS.asString())) < 0)
			return new SECCommandResult(GENERATETWK_ID, SEC_RESPONSECODE_INVALIDKEYLENGTHBITS);

		// check if Terminal Type is present
		if (!localmap.containsKey(SECCommandDefinition.GENERATETWK.TERMINALTYPE.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATETWK.TERMINALTYPE.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.GENERATETWK.TERMINALTYPE.asString())) < 0)
			return new SECCommandResult(GENERATETWK_ID, SEC_RESPONSECODE_INVALIDTERMINALTYPE);

		// retrieve and check Terminal ID
		String terminalid = (String)localmap.get(SECCommandDefinition.GENERATETWK.TERMINALID.asString());
		if (Strings.isNullOrEmpty(terminalid))
			return new SECCommandResult(GENERATETWK_ID, SEC_RESPONSECODE_INVALIDTERMINAL);
		// The terminal id is the last field checked, after the four integers, so its format code
		// is returned only when all of those were valid.
		if (!terminalid.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult(GENERATETWK_ID, SEC_RESPONSECODE_TERMINALFORMAT);

		// populate default params
		Date now = new Date();
		// The result from processComm is returned as is. There is no Base64 decoding step, unlike
		// the data commands further down, which unpack their replies into bytes.
		localmap.put(SECCommandDefinition.GENERATETWK.COMMAND.asString(), GENERATETWK_ID);
		localmap.put(SECCommandDefinition.GENERATETWK.DATE.asString(), DateTime.getDate(now));
		localmap.put(SECCommandDefinition.GENERATETWK.TIME.asString(), DateTime.getTimeMS(now));
		localmap.put(SECCommandDefinition.GENERATETWK.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

		// execute GenerateTwk Request/Response pair
		return processComm(localmap);
	}

	/** populate {@link HashMap Map<String, Object>} and run generate TWK */
	public SECCommandResult generateTwk(int lmkid, int keyType, int keyLengthBits, int terminalType, String terminalId)
	{
		// populate input parameters
		HashMap<String, Object> map = new HashMap<String, Object>();
		// keyLengthBits is boxed and stored under KEYLENGTHBITS. Its place in the parameter list
		// does not matter, because the map overload looks each value up by key.
		map.put(SECCommandDefinition.GENERATETWK.LMKID.asString(), lmkid);
		map.put(SECCommandDefinition.GENERATETWK.KEYTYPE.asString(), keyType);
		map.put(SECCommandDefinition.GENERATETWK.KEYLENGTHBITS.asString(), keyLengthBits);
		map.put(SECCommandDefinition.GENERATETWK.TERMINALTYPE.asString(), terminalType);
		map.put(SECCommandDefinition.GENERATETWK.TERMINALID.asString(), terminalId);

		// execute GenerateTwk Request/Response pair
		return generateTwk(map);
	}


	/*
	 * ********************************* ExportTwk COMMAND (0011)
	 * *********************************
	 */

	public SECCommandResult exportTwk(Map<String, Object> map)
	{
		// check input params
		if ((map == null) || map.isEmpty())
			return new SECCommandResult(EXPORTTWK_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		// exportTwk validates LMKID, KEYTYPE, TERMINALTYPE, TERMINALID and then KEYTYPEEXPORT;
		// FEATURE is copied but not checked. A bad KEYTYPEEXPORT returns the same
		// SEC_RESPONSECODE_INVALIDKEYTYPE as a bad KEYTYPE, so the result code alone cannot tell
		// the two apart.
		HashMap<String, Object> localmap = new HashMap<String, Object>(map);

		// check if LMK ID is present
		if (!localmap.containsKey(SECCommandDefinition.EXPORTTWK.LMKID.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.EXPORTTWK.LMKID.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.EXPORTTWK.LMKID.asString())) < 0)
			return new SECCommandResult(EXPORTTWK_ID, SEC_RESPONSECODE_INVALIDLMKID);

		// check if Key Type is present
		if (!localmap.containsKey(SECCommandDefinition.EXPORTTWK.KEYTYPE.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.EXPORTTWK.KEYTYPE.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.EXPORTTWK.KEYTYPE.asString())) < 0)
			return new SECCommandResult(EXPORTTWK_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);

		// check if Terminal Type is present
		if (!localmap.containsKey(SECCommandDefinition.EXPORTTWK.TERMINALTYPE.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.EXPORTTWK.TERMINALTYPE.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.EXPORTTWK.TERMINALTYPE.asString())) < 0)
			return new SECCommandResult(EXPORTTWK_ID, SEC_RESPONSECODE_INVALIDTERMINALTYPE);

		// retrieve and check Terminal ID
		String terminalid = (String)localmap.get(SECCommandDefinition.EXPORTTWK.TERMINALID.asString());
		if (Strings.isNullOrEmpty(terminalid))
			return new SECCommandResult(EXPORTTWK_ID, SEC_RESPONSECODE_INVALIDTERMINAL);
		if (!terminalid.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult(EXPORTTWK_ID, SEC_RESPONSECODE_TERMINALFORMAT);

		// check if Key Type Export is present
		if (!localmap.containsKey(SECCommandDefinition.EXPORTTWK.KEYTYPEEXPORT.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.EXPORTTWK.KEYTYPEEXPORT.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.EXPORTTWK.KEYTYPEEXPORT.asString())) < 0)
			return new SECCommandResult(EXPORTTWK_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);

		// populate default params
		Date now = new Date();
		// By this point the four integer fields are known to be non-negative Integers and the
		// terminal id is known to be alphanumeric; only those facts are guaranteed to processComm.
		localmap.put(SECCommandDefinition.EXPORTTWK.COMMAND.asString(), EXPORTTWK_ID);
		localmap.put(SECCommandDefinition.EXPORTTWK.DATE.asString(), DateTime.getDate(now));
		localmap.put(SECCommandDefinition.EXPORTTWK.TIME.asString(), DateTime.getTimeMS(now));
		localmap.put(SECCommandDefinition.EXPORTTWK.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

		// execute ExportTwk Request/Response pair
		return processComm(localmap);
	}

    /**
     * Builds the EXPORTTWK map from the arguments. keyTypeExport is an int, so it always arrives
     * as a non-null Integer and can fail the map overload's check only by being negative.
     */
    public SECCommandResult exportTwk(int lmkid, int keyType, int terminalType, String terminalId, int keyTypeExport, String feature) {

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(SECCommandDefinition.EXPORTTWK.LMKID.asString(), lmkid);
        map.put(SECCommandDefinition.EXPORTTWK.KEYTYPE.asString(), keyType);
        map.put(SECCommandDefinition.EXPORTTWK.TERMINALTYPE.asString(), terminalType);
        map.put(SECCommandDefinition.EXPORTTWK.TERMINALID.asString(), terminalId);
        map.put(SECCommandDefinition.EXPORTTWK.KEYTYPEEXPORT.asString(), keyTypeExport);
        map.put(SECCommandDefinition.EXPORTTWK.FEATURE.asString(), feature);

        return exportTwk(map);
    }


    /**
     * importTwk checks LMKID, KEYTYPE, TERMINALTYPE, TERMINALID, KEYTYPEIMPORT, TWKTMK and KCVTMK
     * in that order. Both key-type fields share SEC_RESPONSECODE_INVALIDKEYTYPE, and FEATURE is
     * passed through unchecked.
     */
    public SECCommandResult importTwk(Map<String, Object> map) {

        if (null == map || map.isEmpty()) {
            // Returning a result that carries the command id means the caller always gets an
            // object naming IMPORTTWK_ID, never null, even when nothing was supplied.
            return new SECCommandResult(IMPORTTWK_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
        }

        // copy over the params
        HashMap<String, Object> localmap = new HashMap<String, Object>(map);

        // validations

        // validate LMKID
        if (!localmap.containsKey(SECCommandDefinition.IMPORTTWK.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.IMPORTTWK.LMKID.asString())
                || (Integer) localmap.get(SECCommandDefinition.IMPORTTWK.LMKID.asString()) < 0) {
            return new SECCommandResult(IMPORTTWK_ID, SEC_RESPONSECODE_INVALIDLMKID);
        }

        // validate KEYTYPE
        if (!localmap.containsKey(SECCommandDefinition.IMPORTTWK.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.IMPORTTWK.KEYTYPE.asString())
                || (Integer) localmap.get(SECCommandDefinition.IMPORTTWK.KEYTYPE.asString()) < 0) {
            return new SECCommandResult(IMPORTTWK_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
        }

        // validate TERMINALTYPE
        if (!localmap.containsKey(SECCommandDefinition.IMPORTTWK.TERMINALTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.IMPORTTWK.TERMINALTYPE.asString())
                || (Integer) localmap.get(SECCommandDefinition.IMPORTTWK.TERMINALTYPE.asString()) < 0) {
            return new SECCommandResult(IMPORTTWK_ID, SEC_RESPONSECODE_INVALIDTERMINALTYPE);
        }

        // validate TERMINALID
        String terminalid = (String) localmap.get(SECCommandDefinition.IMPORTTWK.TERMINALID.asString());
        if (Strings.isNullOrEmpty(terminalid)) {
            return new SECCommandResult(IMPORTTWK_ID, SEC_RESPONSECODE_INVALIDTERMINAL);
        }
        if (!terminalid.trim().matches("\\p{Alnum}+")) {
            return new SECCommandResult(IMPORTTWK_ID, SEC_RESPONSECODE_TERMINALFORMAT);
        }

        // validate KEYTYPEIMPORT
        if (!localmap.containsKey(SECCommandDefinition.IMPORTTWK.KEYTYPEIMPORT.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.IMPORTTWK.KEYTYPEIMPORT.asString())
                || (Integer) localmap.get(SECCommandDefinition.IMPORTTWK.KEYTYPEIMPORT.asString()) < 0) {
            // KEYTYPEIMPORT is checked after the terminal fields. A request with both a bad
            // terminal id and a bad import key type therefore reports the terminal error.
            return new SECCommandResult(IMPORTTWK_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
        }

        // validate TWKTMK
        String twktmk = (String) localmap.get(SECCommandDefinition.IMPORTTWK.TWKTMK.asString());
        if (Strings.isNullOrEmpty(twktmk)) {
            return new SECCommandResult(IMPORTTWK_ID, SEC_RESPONSECODE_INVALIDKEY);
        }
        // The TWK under the TMK only has to be letters and digits after trimming. As with the
        // other keys, no length is enforced here.
        if (!twktmk.trim().matches("\\p{Alnum}+")) {
            return new SECCommandResult(IMPORTTWK_ID, SEC_RESPONSECODE_KEYFORMAT);
        }

        // validate KCVTMK
        String kcvtmk = (String) localmap.get(SECCommandDefinition.IMPORTTWK.KCVTMK.asString());
        if (Strings.isNullOrEmpty(kcvtmk)) {
            return new SECCommandResult(IMPORTTWK_ID, SEC_RESPONSECODE_INVALIDKCV);
        }
        // KCVTMK follows the same rule as the other KCVs: it must be hex after trimming and no
        // longer than the field's declared size, with the untrimmed characters counted.
        if (!kcvtmk.trim().matches("\\p{XDigit}+") || (kcvtmk.length() > SECCommandDefinition.IMPORTTWK.KCVTMK.size())) {
            return new SECCommandResult(IMPORTTWK_ID, SEC_RESPONSECODE_KCVFORMAT);
        }

        Date now = new Date();

        // set additional params
        localmap.put(SECCommandDefinition.IMPORTTWK.COMMAND.asString(), IMPORTTWK_ID);
        localmap.put(SECCommandDefinition.IMPORTTWK.DATE.asString(), DateTime.getDate(now));
        localmap.put(SECCommandDefinition.IMPORTTWK.TIME.asString(), DateTime.getTimeMS(now));
        localmap.put(SECCommandDefinition.IMPORTTWK.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

        return processComm(localmap);
    }

    /**
     * Eight arguments map onto eight IMPORTTWK keys. Strings the caller leaves null become null
     * entries, and the map overload reports those through Strings.isNullOrEmpty with the matching
     * INVALID code.
     */
    public SECCommandResult importTwk(int lmkid, int keyType, int terminalType, String terminalId, int keyTypeImport, String twktmk, String kcvtmk, String feature) {

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(SECCommandDefinition.IMPORTTWK.LMKID.asString(), lmkid);
        map.put(SECCommandDefinition.IMPORTTWK.KEYTYPE.asString(), keyType);
        map.put(SECCommandDefinition.IMPORTTWK.TERMINALTYPE.asString(), terminalType);
        map.put(SECCommandDefinition.IMPORTTWK.TERMINALID.asString(), terminalId);
        map.put(SECCommandDefinition.IMPORTTWK.KEYTYPEIMPORT.asString(), keyTypeImport);
        map.put(SECCommandDefinition.IMPORTTWK.TWKTMK.asString(), twktmk);
        map.put(SECCommandDefinition.IMPORTTWK.KCVTMK.asString(), kcvtmk);
        map.put(SECCommandDefinition.IMPORTTWK.FEATURE.asString(), feature);

        return importTwk(map);
    }


    /**
     * saveTwk is the TWK counterpart of saveTmk. It checks LMKID, KEYTYPE, TERMINALTYPE and
     * TERMINALID, then the stored key TWKLMK and its check value TWKKCV. There is no import key
     * type and no feature.
     */
    public SECCommandResult saveTwk(Map<String, Object> map) {

        if (null == map || map.isEmpty()) {
            return new SECCommandResult(SAVETWK_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
        }

        // copy over the params
        HashMap<String, Object> localmap = new HashMap<String, Object>(map);

        // validations

        // validate LMKID
        if (!localmap.containsKey(SECCommandDefinition.SAVETWK.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.SAVETWK.LMKID.asString())
                || (Integer) localmap.get(SECCommandDefinition.SAVETWK.LMKID.asString()) < 0) {
            return new SECCommandResult(SAVETWK_ID, SEC_RESPONSECODE_INVALIDLMKID);
        }

        // validate KEYTYPE
        if (!localmap.containsKey(SECCommandDefinition.SAVETWK.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.SAVETWK.KEYTYPE.asString())
                || (Integer) localmap.get(SECCommandDefinition.SAVETWK.KEYTYPE.asString()) < 0) {
            return new SECCommandResult(SAVETWK_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
        }

        // validate TERMINALTYPE
        if (!localmap.containsKey(SECCommandDefinition.SAVETWK.TERMINALTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.SAVETWK.TERMINALTYPE.asString())
                || (Integer) localmap.get(SECCommandDefinition.SAVETWK.TERMINALTYPE.asString()) < 0) {
            return new SECCommandResult(SAVETWK_ID, SEC_RESPONSECODE_INVALIDTERMINALTYPE);
        }

        // validate TERMINALID
        String terminalid = (String) localmap.get(SECCommandDefinition.SAVETWK.TERMINALID.asString());
        if (Strings.isNullOrEmpty(terminalid)) {
            return new SECCommandResult(SAVETWK_ID, SEC_RESPONSECODE_INVALIDTERMINAL);
        }
        if (!terminalid.trim().matches("\\p{Alnum}+")) {
            return new SECCommandResult(SAVETWK_ID, SEC_RESPONSECODE_TERMINALFORMAT);
        }

        // validate TWKLMK
        String twklmk = (String) localmap.get(SECCommandDefinition.SAVETWK.TWKLMK.asString());
        if (Strings.isNullOrEmpty(twklmk)) {
            return new SECCommandResult(SAVETWK_ID, SEC_RESPONSECODE_INVALIDKEY);
        }
        if (!twklmk.trim().matches("\\p{Alnum}+")) {
            return new SECCommandResult(SAVETWK_ID, SEC_RESPONSECODE_KEYFORMAT);
        }

        // validate TWKKCV
        String twkkcv = (String) localmap.get(SECCommandDefinition.SAVETWK.TWKKCV.asString());
        if (Strings.isNullOrEmpty(twkkcv)) {
            return new SECCommandResult(SAVETWK_ID, SEC_RESPONSECODE_INVALIDKCV);
        }
        // The hex test uses the trimmed KCV, but the length test uses the raw one. For example, "
        // 1A2B" passes the hex test as "1A2B" but is measured as five characters.
        if (!twkkcv.trim().matches("\\p{XDigit}+") || (twkkcv.length() > SECCommandDefinition.SAVETWK.TWKKCV.size())) {
            return new SECCommandResult(SAVETWK_ID, SEC_RESPONSECODE_KCVFORMAT);
        }

        Date now = new Date();

        // set additional params
        localmap.put(SECCommandDefinition.SAVETWK.COMMAND.asString(), SAVETWK_ID);
        localmap.put(SECCommandDefinition.SAVETWK.DATE.asString(), DateTime.getDate(now));
        localmap.put(SECCommandDefinition.SAVETWK.TIME.asString(), DateTime.getTimeMS(now));
        localmap.put(SECCommandDefinition.SAVETWK.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

        return processComm(localmap);
    }

    /**
     * All six arguments are placed without checks, so a null twklmk reaches the map overload and
     * comes back as SEC_RESPONSECODE_INVALIDKEY.
     */
    public SECCommandResult saveTwk(int lmkid, int keyType, int terminalType, String terminalId, String twklmk, String twkkcv) {

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(SECCommandDefinition.SAVETWK.LMKID.asString(), lmkid);
        map.put(SECCommandDefinition.SAVETWK.KEYTYPE.asString(), keyType);
        map.put(SECCommandDefinition.SAVETWK.TERMINALTYPE.asString(), terminalType);
        map.put(SECCommandDefinition.SAVETWK.TERMINALID.asString(), terminalId);
        map.put(SECCommandDefinition.SAVETWK.TWKLMK.asString(), twklmk);
        map.put(SECCommandDefinition.SAVETWK.TWKKCV.asString(), twkkcv);

        return saveTwk(map);
    }


    /**
     * Zone key generation identifies the zone by BINZONE instead of by terminal type and id. The
     * checks are LMKID, KEYTYPE, KEYLENGTHBITS and BINZONE, each returning its own code at the
     * first failure.
     */
    public SECCommandResult generateZwk(Map<String, Object> map) {

        if (null == map || map.isEmpty()) {
            return new SECCommandResult(GENERATEZWK_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
        }

        // copy over the params
        HashMap<String, Object> localmap = new HashMap<String, Object>(map);

        // validations

        // validate LMKID
        if (!localmap.containsKey(SECCommandDefinition.GENERATEZWK.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATEZWK.LMKID.asString())
                || (Integer) localmap.get(SECCommandDefinition.GENERATEZWK.LMKID.asString()) < 0) {
            return new SECCommandResult(GENERATEZWK_ID, SEC_RESPONSECODE_INVALIDLMKID);
        }

        // validate KEYTYPE
        if (!localmap.containsKey(SECCommandDefinition.GENERATEZWK.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATEZWK.KEYTYPE.asString())
                || (Integer) localmap.get(SECCommandDefinition.GENERATEZWK.KEYTYPE.asString()) < 0) {
            return new SECCommandResult(GENERATEZWK_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
        }

        // validate KEYLENGTHBITS
        if (!localmap.containsKey(SECCommandDefinition.GENERATEZWK.KEYLENGTHBITS.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATEZWK.KEYLENGTHBITS.asString())
                || (Integer) localmap.get(SECCommandDefinition.GENERATEZWK.KEYLENGTHBITS.asString()) < 0) {
            // KEYLENGTHBITS has its own response code, INVALIDKEYLENGTHBITS, and fails only when
            // it is absent, empty or negative.
            return new SECCommandResult(GENERATEZWK_ID, SEC_RESPONSECODE_INVALIDKEYLENGTHBITS);
        }

        // validate BINZONE
        String binzone = (String) localmap.get(SECCommandDefinition.GENERATEZWK.BINZONE.asString());
        if (Strings.isNullOrEmpty(binzone)) {
            return new SECCommandResult(GENERATEZWK_ID, SEC_RESPONSECODE_INVALIDBINZONE);
        }
        // The bin zone is checked like a terminal id: it must be non-empty, then letters and
        // digits only after trimming. INVALIDBINZONE and BINZONEFORMAT are the two failure codes.
        if (!binzone.trim().matches("\\p{Alnum}+")) {
            return new SECCommandResult(GENERATEZWK_ID, SEC_RESPONSECODE_BINZONEFORMAT);
        }

        Date now = new Date();

        // set additional params
        localmap.put(SECCommandDefinition.GENERATEZWK.COMMAND.asString(), GENERATEZWK_ID);
        localmap.put(SECCommandDefinition.GENERATEZWK.DATE.asString(), DateTime.getDate(now));
        localmap.put(SECCommandDefinition.GENERATEZWK.TIME.asString(), DateTime.getTimeMS(now));
        localmap.put(SECCommandDefinition.GENERATEZWK.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

        return processComm(localmap);
    }

    /**
     * The four arguments match the four fields the map overload validates, so this path carries
     * nothing that goes unchecked.
     */
    public SECCommandResult generateZwk(int lmkid, int keyType, int keyLengthBits, String binZone) {

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(SECCommandDefinition.GENERATEZWK.LMKID.asString(), lmkid);
        map.put(SECCommandDefinition.GENERATEZWK.KEYTYPE.asString(), keyType);
        map.put(SECCommandDefinition.GENERATEZWK.KEYLENGTHBITS.asString(), keyLengthBits);
        map.put(SECCommandDefinition.GENERATEZWK.BINZONE.asString(), binZone);

        return generateZwk(map);
    }


    /**
     * exportZwk needs only LMKID, KEYTYPE and BINZONE to be valid; FEATURE goes along unexamined.
     * Unlike exportTwk, it has no separate export key type.
     */
    public SECCommandResult exportZwk(Map<String, Object> map) {

        if (null == map || map.isEmpty()) {
            return new SECCommandResult(EXPORTZWK_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
        }

        // copy over the params
        HashMap<String, Object> localmap = new HashMap<String, Object>(map);

        // validations

        // validate LMKID
        if (!localmap.containsKey(SECCommandDefinition.EXPORTZWK.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.EXPORTZWK.LMKID.asString())
                || (Integer) localmap.get(SECCommandDefinition.EXPORTZWK.LMKID.asString()) < 0) {
            return new SECCommandResult(EXPORTZWK_ID, SEC_RESPONSECODE_INVALIDLMKID);
        }

        // validate KEYTYPE
        if (!localmap.containsKey(SECCommandDefinition.EXPORTZWK.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.EXPORTZWK.KEYTYPE.asString())
                || (Integer) localmap.get(SECCommandDefinition.EXPORTZWK.KEYTYPE.asString()) < 0) {
            return new SECCommandResult(EXPORTZWK_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
        }

        // validate BINZONE
        String binzone = (String) localmap.get(SECCommandDefinition.EXPORTZWK.BINZONE.asString());
        if (Strings.isNullOrEmpty(binzone)) {
            return new SECCommandResult(EXPORTZWK_ID, SEC_RESPONSECODE_INVALIDBINZONE);
        }
        if (!binzone.trim().matches("\\p{Alnum}+")) {
            return new SECCommandResult(EXPORTZWK_ID, SEC_RESPONSECODE_BINZONEFORMAT);
        }

        Date now = new Date();

        // set additional params
        localmap.put(SECCommandDefinition.EXPORTZWK.COMMAND.asString(), EXPORTZWK_ID);
        localmap.put(SECCommandDefinition.EXPORTZWK.DATE.asString(), DateTime.getDate(now));
        localmap.put(SECCommandDefinition.EXPORTZWK.TIME.asString(), DateTime.getTimeMS(now));
        localmap.put(SECCommandDefinition.EXPORTZWK.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

        return processComm(localmap);
    }

    /**
     * feature is stored as given, null included, and reaches processComm without any check.
     */
    public SECCommandResult exportZwk(int lmkid, int keyType, String binZone, String feature) {

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(SECCommandDefinition.EXPORTZWK.LMKID.asString(), lmkid);
        map.put(SECCommandDefinition.EXPORTZWK.KEYTYPE.asString(), keyType);
        map.put(SECCommandDefinition.EXPORTZWK.BINZONE.asString(), binZone);
        map.put(SECCommandDefinition.EXPORTZWK.FEATURE.asString(), feature);

        return exportZwk(map);
    }


    /**
     * importZwk checks LMKID, KEYTYPE and BINZONE, then the key ZWKZMK and its check value ZWKKCV,
     * stopping at the first failure.
     */
    public SECCommandResult importZwk(Map<String, Object> map) {

        if (null == map || map.isEmpty()) {
            return new SECCommandResult(IMPORTZWK_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
        }

        // copy over the params
        HashMap<String, Object> localmap = new HashMap<String, Object>(map);

        // validations

        // validate LMKID
        if (!localmap.containsKey(SECCommandDefinition.IMPORTZWK.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.IMPORTZWK.LMKID.asString())
                || (Integer) localmap.get(SECCommandDefinition.IMPORTZWK.LMKID.asString()) < 0) {
            return new SECCommandResult(IMPORTZWK_ID, SEC_RESPONSECODE_INVALIDLMKID);
        }

        // validate KEYTYPE
        if (!localmap.containsKey(SECCommandDefinition.IMPORTZWK.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.IMPORTZWK.KEYTYPE.asString())
                || (Integer) localmap.get(SECCommandDefinition.IMPORTZWK.KEYTYPE.asString()) < 0) {
            return new SECCommandResult(IMPORTZWK_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
        }

        // validate BINZONE
        String binzone = (String) localmap.get(SECCommandDefinition.IMPORTZWK.BINZONE.asString());
        if (Strings.isNullOrEmpty(binzone)) {
            return new SECCommandResult(IMPORTZWK_ID, SEC_RESPONSECODE_INVALIDBINZONE);
        }
        if (!binzone.trim().matches("\\p{Alnum}+")) {
            return new SECCommandResult(IMPORTZWK_ID, SEC_RESPONSECODE_BINZONEFORMAT);
        }

        // validate ZWKZMK
        String zwkzmk = (String) localmap.get(SECCommandDefinition.IMPORTZWK.ZWKZMK.asString());
        if (Strings.isNullOrEmpty(zwkzmk)) {
            return new SECCommandResult(IMPORTZWK_ID, SEC_RESPONSECODE_INVALIDKEY);
        }
        if (!zwkzmk.trim().matches("\\p{Alnum}+")) {
            return new SECCommandResult(IMPORTZWK_ID, SEC_RESPONSECODE_KEYFORMAT);
        }

        // validate ZWKKCV
        String zwkkcv = (String) localmap.get(SECCommandDefinition.IMPORTZWK.ZWKKCV.asString());
        if (Strings.isNullOrEmpty(zwkkcv)) {
            return new SECCommandResult(IMPORTZWK_ID, SEC_RESPONSECODE_INVALIDKCV);
        }
        // ZWKKCV must be hex once trimmed and within IMPORTZWK.ZWKKCV's declared size counted on
        // the raw string; either failure gives KCVFORMAT.
        if (!zwkkcv.trim().matches("\\p{XDigit}+") || (zwkkcv.length() > SECCommandDefinition.IMPORTZWK.ZWKKCV.size())) {
            return new SECCommandResult(IMPORTZWK_ID, SEC_RESPONSECODE_KCVFORMAT);
        }

        Date now = new Date();

        // set additional params
        localmap.put(SECCommandDefinition.IMPORTZWK.COMMAND.asString(), IMPORTZWK_ID);
        localmap.put(SECCommandDefinition.IMPORTZWK.DATE.asString(), DateTime.getDate(now));
        localmap.put(SECCommandDefinition.IMPORTZWK.TIME.asString(), DateTime.getTimeMS(now));
        localmap.put(SECCommandDefinition.IMPORTZWK.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

        return processComm(localmap);
    }

    /**
     * The map gets six entries; the five checked ones and FEATURE, which the map overload forwards
     * without inspection.
     */
    public SECCommandResult importZwk(int lmkid, int keyType, String binZone, String zwkzmk, String zwkkcv, String feature) {

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(SECCommandDefinition.IMPORTZWK.LMKID.asString(), lmkid);
        map.put(SECCommandDefinition.IMPORTZWK.KEYTYPE.asString(), keyType);
        map.put(SECCommandDefinition.IMPORTZWK.BINZONE.asString(), binZone);
        map.put(SECCommandDefinition.IMPORTZWK.ZWKZMK.asString(), zwkzmk);
        map.put(SECCommandDefinition.IMPORTZWK.ZWKKCV.asString(), zwkkcv);
        map.put(SECCommandDefinition.IMPORTZWK.FEATURE.asString(), feature);

        return importZwk(map);
    }


    /**
     * saveZwk mirrors importZwk, with ZWKLMK in place of ZWKZMK and no FEATURE entry. The order is
     * LMKID, KEYTYPE, BINZONE, ZWKLMK, ZWKKCV.
     */
    public SECCommandResult saveZwk(Map<String, Object> map) {

        if (null == map || map.isEmpty()) {
            return new SECCommandResult(SAVEZWK_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
        }

        // copy over the params
        HashMap<String, Object> localmap = new HashMap<String, Object>(map);

        // validations

        // validate LMKID
        if (!localmap.containsKey(SECCommandDefinition.SAVEZWK.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.SAVEZWK.LMKID.asString())
                || (Integer) localmap.get(SECCommandDefinition.SAVEZWK.LMKID.asString()) < 0) {
            return new SECCommandResult(SAVEZWK_ID, SEC_RESPONSECODE_INVALIDLMKID);
        }

        // validate KEYTYPE
        if (!localmap.containsKey(SECCommandDefinition.SAVEZWK.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.SAVEZWK.KEYTYPE.asString())
                || (Integer) localmap.get(SECCommandDefinition.SAVEZWK.KEYTYPE.asString()) < 0) {
            return new SECCommandResult(SAVEZWK_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
        }

        // validate BINZONE
        String binzone = (String) localmap.get(SECCommandDefinition.SAVEZWK.BINZONE.asString());
        if (Strings.isNullOrEmpty(binzone)) {
            return new SECCommandResult(SAVEZWK_ID, SEC_RESPONSECODE_INVALIDBINZONE);
        }
        if (!binzone.trim().matches("\\p{Alnum}+")) {
            return new SECCommandResult(SAVEZWK_ID, SEC_RESPONSECODE_BINZONEFORMAT);
        }

        // validate ZWKLMK
        String zwklmk = (String) localmap.get(SECCommandDefinition.SAVEZWK.ZWKLMK.asString());
        if (Strings.isNullOrEmpty(zwklmk)) {
            return new SECCommandResult(SAVEZWK_ID, SEC_RESPONSECODE_INVALIDKEY);
        }
        if (!zwklmk.trim().matches("\\p{Alnum}+")) {
            return new SECCommandResult(SAVEZWK_ID, SEC_RESPONSECODE_KEYFORMAT);
        }

        // validate ZWKKCV
        String zwkkcv = (String) localmap.get(SECCommandDefinition.SAVEZWK.ZWKKCV.asString());
        if (Strings.isNullOrEmpty(zwkkcv)) {
            return new SECCommandResult(SAVEZWK_ID, SEC_RESPONSECODE_INVALIDKCV);
        }
        if (!zwkkcv.trim().matches("\\p{XDigit}+") || (zwkkcv.length() > SECCommandDefinition.SAVEZWK.ZWKKCV.size())) {
            return new SECCommandResult(SAVEZWK_ID, SEC_RESPONSECODE_KCVFORMAT);
        }

        Date now = new Date();

        // set additional params
        localmap.put(SECCommandDefinition.SAVEZWK.COMMAND.asString(), SAVEZWK_ID);
        localmap.put(SECCommandDefinition.SAVEZWK.DATE.asString(), DateTime.getDate(now));
        localmap.put(SECCommandDefinition.SAVEZWK.TIME.asString(), DateTime.getTimeMS(now));
        localmap.put(SECCommandDefinition.SAVEZWK.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

        return processComm(localmap);
    }

	/**
	 * This overload uses the diamond form new HashMap<>(). Its entries are the same five the map
	 * overload checks, so this path carries no keys the map overload ignores.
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
	 * generateIsk nests its checks instead of returning early. Each if guards the next, and the
	 * else branches at the bottom unwind in reverse: the innermost reports PVKI, then
	 * KEYLENGTHBITS, KEYTYPE, LMKID and finally the null or empty map. The fields are tested in
	 * the order LMKID, KEYTYPE, KEYLENGTHBITS, BINISSUER, PVKI.
	 */
	public SECCommandResult generateIsk(Map<String, Object> map) {
		if (map != null && !map.isEmpty()) {
			HashMap<String, Object> localmap = new HashMap<>(map);
			// The three-part condition is true only when the key exists, the MapUtil check reports
			// a value, and the Integer is at least 0. && stops at the first false part, so the
			// cast is never reached for an absent key.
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

						// BINISSUER is tested with early returns inside the nesting, so its two
						// codes, INVALIDBINISSUER and BINISSUERFORMAT, come back before PVKI is
						// examined.
						String binissuer = (String) localmap.get(SECCommandDefinition.GENERATEISK.BINISSUER.asString());
						if (Strings.isNullOrEmpty(binissuer)) {
							return new SECCommandResult(GENERATEISK_ID, SEC_RESPONSECODE_INVALIDBINISSUER);
						}
						// Trimming reassigns only the local variable. The map still holds the
						// caller's string, spaces included, when it is sent.
						binissuer = binissuer.trim();
						if (binissuer.matches("\\p{Alnum}+") == false) {
							return new SECCommandResult(GENERATEISK_ID, SEC_RESPONSECODE_BINISSUERFORMAT);
						}

						// PVKI is the last field checked. It must be a non-negative Integer,
						// otherwise the matching else branch returns SEC_RESPONSECODE_INVALIDPVKI.
						if (localmap.containsKey(SECCommandDefinition.GENERATEISK.PVKI.asString()) == true
								&& MapUtil.isNullOrEmpty(localmap,
										SECCommandDefinition.GENERATEISK.PVKI.asString()) == false
								&& (Integer) localmap.get(SECCommandDefinition.GENERATEISK.PVKI.asString()) >= 0) {

							// create the required fields
							Date now = new Date();

							localmap.put(SECCommandDefinition.GENERATEISK.COMMAND.asString(), GENERATEISK_ID);
							localmap.put(SECCommandDefinition.GENERATEISK.DATE.asString(), DateTime.getDate(now));
							localmap.put(SECCommandDefinition.GENERATEISK.TIME.asString(), DateTime.getTimeMS(now));
							localmap.put(SECCommandDefinition.GENERATEISK.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

							return processComm(localmap);
						} else {
							return new SECCommandResult(GENERATEISK_ID, SEC_RESPONSECODE_INVALIDPVKI);
						}
					} else {
						return new SECCommandResult(GENERATEISK_ID, SEC_RESPONSECODE_INVALIDKEYLENGTHBITS);
					}
				} else {
					return new SECCommandResult(GENERATEISK_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
				}
			} else {
				return new SECCommandResult(GENERATEISK_ID, SEC_RESPONSECODE_INVALIDLMKID);
			}
		} else {
			return new SECCommandResult(GENERATEISK_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		}
	}

	/**
	 * pvki is an int, so on this path it can fail the map overload only by being negative;
	 * binIssuer is the only argument that can arrive null.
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
	 * exportIsk uses the same nested layout as generateIsk over LMKID, KEYTYPE, BINISSUER, PVKI
	 * and BINZONE. BINISSUER and BINZONE use early returns, and the integer fields fail through
	 * the nested else branches.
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
						return new SECCommandResult(EXPORTISK_ID, SEC_RESPONSECODE_INVALIDBINISSUER);
					}
					binissuer = binissuer.trim();
					if (binissuer.matches("\\p{Alnum}+") == false) {
						return new SECCommandResult(EXPORTISK_ID, SEC_RESPONSECODE_BINISSUERFORMAT);
					}

					if (localmap.containsKey(SECCommandDefinition.EXPORTISK.PVKI.asString()) == true
							&& MapUtil.isNullOrEmpty(localmap,
									SECCommandDefinition.EXPORTISK.PVKI.asString()) == false
							&& (Integer) localmap.get(SECCommandDefinition.EXPORTISK.PVKI.asString()) >= 0) {

						// The bin zone is checked only after PVKI has passed, so a request with
						// both a bad PVKI and a bad bin zone reports INVALIDPVKI.
						String binzone = (String) localmap.get(SECCommandDefinition.EXPORTISK.BINZONE.asString());
						if (Strings.isNullOrEmpty(binzone)) {
							return new SECCommandResult(EXPORTISK_ID, SEC_RESPONSECODE_INVALIDBINZONE);
						}
						// As with the issuer BIN, only the local copy is trimmed; the map keeps
						// the original text for processComm.
						binzone = binzone.trim();
						if (binzone.matches("\\p{Alnum}+") == false) {
							return new SECCommandResult(EXPORTISK_ID, SEC_RESPONSECODE_BINZONEFORMAT);
						}

						// create the required fields
						Date now = new Date();

						localmap.put(SECCommandDefinition.EXPORTISK.COMMAND.asString(), EXPORTISK_ID);
						localmap.put(SECCommandDefinition.EXPORTISK.DATE.asString(), DateTime.getDate(now));
						localmap.put(SECCommandDefinition.EXPORTISK.TIME.asString(), DateTime.getTimeMS(now));
						localmap.put(SECCommandDefinition.EXPORTISK.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

						return processComm(localmap);
					} else {
						return new SECCommandResult(EXPORTISK_ID, SEC_RESPONSECODE_INVALIDPVKI);
					}
				} else {
					return new SECCommandResult(EXPORTISK_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
				}
			} else {
				return new SECCommandResult(EXPORTISK_ID, SEC_RESPONSECODE_INVALIDLMKID);
			}
		} else {
			return new SECCommandResult(EXPORTISK_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		}

	}

	/**
	 * feature is included in the map but none of the nested checks read it.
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
	 * importIsk checks LMKID, KEYTYPE, BINISSUER, PVKI, BINZONE, ISKZMK and ISKKCV. The integer
	 * checks fail through the bottom else branches, and the string checks return early inside the
	 * innermost block.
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
						return new SECCommandResult(IMPORTISK_ID, SEC_RESPONSECODE_INVALIDBINISSUER);
					}
					binissuer = binissuer.trim();
					if (binissuer.matches("\\p{Alnum}+") == false) {
						return new SECCommandResult(IMPORTISK_ID, SEC_RESPONSECODE_BINISSUERFORMAT);
					}

					if (localmap.containsKey(SECCommandDefinition.IMPORTISK.PVKI.asString()) == true
							&& MapUtil.isNullOrEmpty(localmap,
									SECCommandDefinition.IMPORTISK.PVKI.asString()) == false
							&& (Integer) localmap.get(SECCommandDefinition.IMPORTISK.PVKI.asString()) >= 0) {

						String binzone = (String) localmap.get(SECCommandDefinition.IMPORTISK.BINZONE.asString());
						if (Strings.isNullOrEmpty(binzone)) {
							return new SECCommandResult(IMPORTISK_ID, SEC_RESPONSECODE_INVALIDBINZONE);
						}
						binzone = binzone.trim();
						if (binzone.matches("\\p{Alnum}+") == false) {
							return new SECCommandResult(IMPORTISK_ID, SEC_RESPONSECODE_BINZONEFORMAT);
						}

						String iskzmk = (String) localmap.get(SECCommandDefinition.IMPORTISK.ISKZMK.asString());
						if (Strings.isNullOrEmpty(iskzmk)) {
							return new SECCommandResult(IMPORTISK_ID, SEC_RESPONSECODE_INVALIDKEY);
						}
						// Trimming here affects only the tested copy, so the ISKZMK entry in the
						// map keeps any spaces the caller sent.
						iskzmk = iskzmk.trim();
						if (iskzmk.matches("\\p{Alnum}+") == false) {
							return new SECCommandResult(IMPORTISK_ID, SEC_RESPONSECODE_KEYFORMAT);
						}

						String iskkcv = (String) localmap.get(SECCommandDefinition.IMPORTISK.ISKKCV.asString());
						if (Strings.isNullOrEmpty(iskkcv)) {
							return new SECCommandResult(IMPORTISK_ID, SEC_RESPONSECODE_INVALIDKCV);
						}
						// The KCV test is split into two levels. A hex value is then measured
						// against ISKKCV's declared size, while a non-hex value goes straight to
						// the else branch; both paths give SEC_RESPONSECODE_KCVFORMAT. The length
						// is taken from iskkcv as given, since only the matches call saw the
						// trimmed form.
						if (iskkcv.trim().matches("\\p{XDigit}+")) {
							if (iskkcv.length() > SECCommandDefinition.IMPORTISK.ISKKCV.size()) {
								return new SECCommandResult(IMPORTISK_ID, SEC_RESPONSECODE_KCVFORMAT);
							}
						} else {
							return new SECCommandResult(IMPORTISK_ID, SEC_RESPONSECODE_KCVFORMAT);
						}

						// create the required fields
						Date now = new Date();

						localmap.put(SECCommandDefinition.IMPORTISK.COMMAND.asString(), IMPORTISK_ID);
						localmap.put(SECCommandDefinition.IMPORTISK.DATE.asString(), DateTime.getDate(now));
						localmap.put(SECCommandDefinition.IMPORTISK.TIME.asString(), DateTime.getTimeMS(now));
						localmap.put(SECCommandDefinition.IMPORTISK.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

						return processComm(localmap);
					} else {
						return new SECCommandResult(IMPORTISK_ID, SEC_RESPONSECODE_INVALIDPVKI);
					}
				} else {
					return new SECCommandResult(IMPORTISK_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
				}
			} else {
				return new SECCommandResult(IMPORTISK_ID, SEC_RESPONSECODE_INVALIDLMKID);
			}
		} else {
			return new SECCommandResult(IMPORTISK_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		}

	}

	/**
	 * Eight arguments become eight IMPORTISK entries; FEATURE is the only one the map overload
	 * leaves unchecked.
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
	 * saveIsk checks LMKID, KEYTYPE, BINISSUER, PVKI, ISKLMK and ISKKCV, with no bin zone. Its
	 * layout matches importIsk: nested integer checks and early-return string checks.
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
						return new SECCommandResult(SAVEISK_ID, SEC_RESPONSECODE_INVALIDBINISSUER);
					}
					binissuer = binissuer.trim();
					if (binissuer.matches("\\p{Alnum}+") == false) {
						return new SECCommandResult(SAVEISK_ID, SEC_RESPONSECODE_BINISSUERFORMAT);
					}

					if (localmap.containsKey(SECCommandDefinition.SAVEISK.PVKI.asString()) == true
							&& MapUtil.isNullOrEmpty(localmap,
									SECCommandDefinition.SAVEISK.PVKI.asString()) == false
							&& (Integer) localmap.get(SECCommandDefinition.SAVEISK.PVKI.asString()) >= 0) {

						String isklmk = (String) localmap.get(SECCommandDefinition.SAVEISK.ISKLMK.asString());
						if (Strings.isNullOrEmpty(isklmk)) {
							return new SECCommandResult(SAVEISK_ID, SEC_RESPONSECODE_INVALIDKEY);
						}
						isklmk = isklmk.trim();
						if (isklmk.matches("\\p{Alnum}+") == false) {
							return new SECCommandResult(SAVEISK_ID, SEC_RESPONSECODE_KEYFORMAT);
						}

						String iskkcv = (String) localmap.get(SECCommandDefinition.SAVEISK.ISKKCV.asString());
						if (Strings.isNullOrEmpty(iskkcv)) {
							return new SECCommandResult(SAVEISK_ID, SEC_RESPONSECODE_INVALIDKCV);
						}
						// As in importIsk, a hex KCV is then compared in raw length with
						// SAVEISK.ISKKCV's size, and any failure returns KCVFORMAT.
						if (iskkcv.trim().matches("\\p{XDigit}+")) {
							if (iskkcv.length() > SECCommandDefinition.SAVEISK.ISKKCV.size()) {
								return new SECCommandResult(SAVEISK_ID, SEC_RESPONSECODE_KCVFORMAT);
							}
						} else {
							return new SECCommandResult(SAVEISK_ID, SEC_RESPONSECODE_KCVFORMAT);
						}
						// create the required fields
						Date now = new Date();

						localmap.put(SECCommandDefinition.SAVEISK.COMMAND.asString(), SAVEISK_ID);
						localmap.put(SECCommandDefinition.SAVEISK.DATE.asString(), DateTime.getDate(now));
						localmap.put(SECCommandDefinition.SAVEISK.TIME.asString(), DateTime.getTimeMS(now));
						localmap.put(SECCommandDefinition.SAVEISK.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

						return processComm(localmap);
					} else {
						return new SECCommandResult(SAVEISK_ID, SEC_RESPONSECODE_INVALIDPVKI);
					}

				} else {
					return new SECCommandResult(SAVEISK_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
				}
			} else {
				return new SECCommandResult(SAVEISK_ID, SEC_RESPONSECODE_INVALIDLMKID);
			}
		} else {
			return new SECCommandResult(SAVEISK_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		}

	}

	/**
	 * The six arguments fill exactly the six SAVEISK fields the map overload validates.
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
	 * generatePINRandom needs only LMKID, KEYTYPE and PAN, so its nesting is two levels deep, with
	 * the PAN checked inside the innermost block.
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
						return new SECCommandResult(GENERATEPINRANDOM_ID, SEC_RESPONSECODE_INVALIDPAN);
					}
					pan = pan.trim();
					// \p{Digit} is [0-9], so the PAN must be all digits once trimmed.
					// "4111111111111111" passes and "4111-1111" fails with PANFORMAT. No length
					// limit is applied.
					if (pan.matches("\\p{Digit}+") == false) {
						return new SECCommandResult(GENERATEPINRANDOM_ID, SEC_RESPONSECODE_PANFORMAT);
					}

					// create the required fields
					Date now = new Date();

					// COMMAND is set to GENERATEPINRANDOM_ID only after the PAN passed, so invalid
					// requests never carry a command id to processComm.
					localmap.put(SECCommandDefinition.GENERATEPINRANDOM.COMMAND.asString(),
							GENERATEPINRANDOM_ID);
					localmap.put(SECCommandDefinition.GENERATEPINRANDOM.DATE.asString(), DateTime.getDate(now));
					localmap.put(SECCommandDefinition.GENERATEPINRANDOM.TIME.asString(), DateTime.getTimeMS(now));
					localmap.put(SECCommandDefinition.GENERATEPINRANDOM.SEQUENCE.asString(),
							SEQUENCE.getAndIncrement());

					return processComm(localmap);
				} else {
					return new SECCommandResult(GENERATEPINRANDOM_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
				}
			} else {
				return new SECCommandResult(GENERATEPINRANDOM_ID, SEC_RESPONSECODE_INVALIDLMKID);
			}
		} else {
			return new SECCommandResult(GENERATEPINRANDOM_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		}
	}

	/**
	 * Three arguments, three entries; lmkid and keyType can only fail by being negative, pan by
	 * being null, empty or non-numeric.
	 */
	public SECCommandResult generatePINRandom(int lmkid, int keyType, String pan) {
		HashMap<String, Object> map = new HashMap<>();
		map.put(SECCommandDefinition.GENERATEPINRANDOM.LMKID.asString(), lmkid);
		map.put(SECCommandDefinition.GENERATEPINRANDOM.KEYTYPE.asString(), keyType);
		map.put(SECCommandDefinition.GENERATEPINRANDOM.PAN.asString(), pan);

		return generatePINRandom(map);
	}

	/**
	 * encryptPINVisa checks LMKID and KEYTYPE in the nesting, then PAN and PIN with early returns.
	 * The nested else branches report the key type and LMK id failures.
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
						return new SECCommandResult(ENCRYPTPINVISA_ID, SEC_RESPONSECODE_INVALIDPAN);
					}
					pan = pan.trim();
					if (pan.matches("\\p{Digit}+") == false) {
						return new SECCommandResult(ENCRYPTPINVISA_ID, SEC_RESPONSECODE_PANFORMAT);
					}

					// The clear PIN is checked like the PAN, digits only, but its failures are
					// reported with the PIN block codes INVALIDPINBLOCK and PINBLOCKFORMAT. This
					// method has no separate PIN code.
					String pin = (String) localmap.get(SECCommandDefinition.ENCRYPTPINVISA.PIN.asString());
					if (Strings.isNullOrEmpty(pin)) {
						return new SECCommandResult(ENCRYPTPINVISA_ID, SEC_RESPONSECODE_INVALIDPINBLOCK);
					}
					pin = pin.trim();
					if (pin.matches("\\p{Digit}+") == false) {
						return new SECCommandResult(ENCRYPTPINVISA_ID, SEC_RESPONSECODE_PINBLOCKFORMAT);
					}

					// create the required fields
					Date now = new Date();

					localmap.put(SECCommandDefinition.ENCRYPTPINVISA.COMMAND.asString(), ENCRYPTPINVISA_ID);
					localmap.put(SECCommandDefinition.ENCRYPTPINVISA.DATE.asString(), DateTime.getDate(now));
					localmap.put(SECCommandDefinition.ENCRYPTPINVISA.TIME.asString(), DateTime.getTimeMS(now));
					localmap.put(SECCommandDefinition.ENCRYPTPINVISA.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

					return processComm(localmap);
				} else {
					return new SECCommandResult(ENCRYPTPINVISA_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
				}
			} else {
				return new SECCommandResult(ENCRYPTPINVISA_ID, SEC_RESPONSECODE_INVALIDLMKID);
			}
		} else {
			return new SECCommandResult(ENCRYPTPINVISA_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		}

	}

	/**
	 * pan and pin are stored untrimmed; the map overload trims only for its checks.
	 */
	public SECCommandResult encryptPINVisa(int lmkid, int keyType,  String pan, String pin) {
		
		HashMap<String,Object> map = new HashMap<String, Object>();
		map.put(SECCommandDefinition.ENCRYPTPINVISA.LMKID.asString(), lmkid);
		map.put(SECCommandDefinition.ENCRYPTPINVISA.KEYTYPE.asString(), keyType);
		map.put(SECCommandDefinition.ENCRYPTPINVISA.PAN.asString(), pan);
		map.put(SECCommandDefinition.ENCRYPTPINVISA.PIN.asString(), pin);
		
		return encryptPINVisa(map);
	}
	
	/**
	 * generatePVV returns early at each failure, checking LMKID, KEYTYPE, PVKI, then PAN and
	 * PINLMK. The (int) casts on the Object values unbox through Integer, so the stored values
	 * must be Integer objects, as the typed overload provides.
	 */
	public SECCommandResult generatePVV(Map<String, Object> map) {
		if ( map==null || map.isEmpty() )
			return new SECCommandResult(GENERATEPVV_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		
		HashMap<String,Object> localmap =new HashMap<String, Object>(map);
		
		// Now check the Map
		if ( !localmap.containsKey(SECCommandDefinition.GENERATEPVV.LMKID.asString()) || 
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATEPVV.LMKID.asString() ) || 
				(int)localmap.get(SECCommandDefinition.GENERATEPVV.LMKID.asString())<0 )
		{
			return new SECCommandResult(GENERATEPVV_ID, SEC_RESPONSECODE_INVALIDLMKID);
		}
		
		if ( !localmap.containsKey(SECCommandDefinition.GENERATEPVV.KEYTYPE.asString()) || 
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATEPVV.KEYTYPE.asString()) ||
				(int)localmap.get(SECCommandDefinition.GENERATEPVV.KEYTYPE.asString())<0 )
		{
			return new SECCommandResult(GENERATEPVV_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
		}
		
		if ( !localmap.containsKey(SECCommandDefinition.GENERATEPVV.PVKI.asString()) || 
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATEPVV.PVKI.asString()) ||
				(int)localmap.get(SECCommandDefinition.GENERATEPVV.PVKI.asString())<0   )
		{
			return new SECCommandResult(GENERATEPVV_ID, SEC_RESPONSECODE_INVALIDPVKI);
		}
		
		// important fields for PIN communication
		// PAN
		String panval = (String)localmap.get(SECCommandDefinition.GENERATEPVV.PAN.asString());
		if ( Strings.isNullOrEmpty(panval) )
		{
			return new SECCommandResult(GENERATEPVV_ID, SEC_RESPONSECODE_INVALIDPAN);
		}
		// PAN must only be numeric otherwise an error result is returned
		if ( !panval.trim().matches("\\p{Digit}+") )
			return  new SECCommandResult(GENERATEPVV_ID, SEC_RESPONSECODE_PANFORMAT);
		
		// PINLMK
		String pinlmk = (String)localmap.get(SECCommandDefinition.GENERATEPVV.PINLMK.asString());
		if ( Strings.isNullOrEmpty(pinlmk) )
		{
			// PINLMK must be hexadecimal after trimming, and the PIN block codes are used for it.
			// INVALIDPINBLOCK is returned when it is absent and PINBLOCKFORMAT when it has
			// characters outside [0-9A-Fa-f].
			return new SECCommandResult(GENERATEPVV_ID, SEC_RESPONSECODE_INVALIDPINBLOCK);
		}
		// PINLMK must only be hex otherwise an error result is returned
		if ( !pinlmk.trim().matches("\\p{XDigit}+") )
			return  new SECCommandResult(GENERATEPVV_ID, SEC_RESPONSECODE_PINBLOCKFORMAT);
		
		//-- all fields are OK, send the request
		Date nowUtc = new Date() ;
		// The TIME entry uses getTimeMS on the same Date as DATE, so both stamps refer to one
		// moment.
		localmap.put( SECCommandDefinition.GENERATEPVV.COMMAND.asString(), GENERATEPVV_ID);
		localmap.put( SECCommandDefinition.GENERATEPVV.DATE.asString(),  DateTime.getDate(nowUtc));
		localmap.put( SECCommandDefinition.GENERATEPVV.TIME.asString(),  DateTime.getTimeMS(nowUtc));	// insert time with MS
		localmap.put(SECCommandDefinition.GENERATEPVV.SEQUENCE.asString(), SEQUENCE.getAndIncrement() );
		
		return processComm(localmap);
		
	}


	/**
	 * Five arguments map to the five GENERATEPVV fields, all of which the map overload checks.
	 */
	public SECCommandResult generatePVV(int lmkid, int keyType, int pvki, String pan, String pinlmk) {
		HashMap<String,Object> map = new HashMap<String,Object>() ;
		map.put(SECCommandDefinition.GENERATEPVV.LMKID.asString(), lmkid);
		map.put(SECCommandDefinition.GENERATEPVV.KEYTYPE.asString(), keyType);
		map.put(SECCommandDefinition.GENERATEPVV.PVKI.asString(), pvki);
		map.put(SECCommandDefinition.GENERATEPVV.PAN.asString(), pan);
		map.put(SECCommandDefinition.GENERATEPVV.PINLMK.asString(), pinlmk);
		return generatePVV(map);
	}
	
	/**
	 * generatePINIBM checks LMKID, KEYTYPE, PAN and PINLMK. PINVALIDATIONDATA, which the typed
	 * overload supplies, is not examined and reaches processComm as given, null included.
	 */
	@Override
	public SECCommandResult generatePINIBM(
			Map<String, Object> map) {

		if ( map==null || map.isEmpty() )
			return new SECCommandResult(GENERATEPINIBM_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		
		HashMap<String,Object> localmap =new HashMap<String, Object>(map);
		
		// Now check the Map
		if ( !localmap.containsKey(SECCommandDefinition.GENERATEPINIBM.LMKID.asString()) || 
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATEPINIBM.LMKID.asString() ) || 
				(int)localmap.get(SECCommandDefinition.GENERATEPINIBM.LMKID.asString())<0 )
		{
			return new SECCommandResult(GENERATEPINIBM_ID, SEC_RESPONSECODE_INVALIDLMKID);
		}
		
		if ( !localmap.containsKey(SECCommandDefinition.GENERATEPINIBM.KEYTYPE.asString()) || 
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATEPINIBM.KEYTYPE.asString()) ||
				(int)localmap.get(SECCommandDefinition.GENERATEPINIBM.KEYTYPE.asString())<0 )
		{
			return new SECCommandResult(GENERATEPINIBM_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
		}
		
		// important fields for PIN communication
		// PAN
		String panval = (String)localmap.get(SECCommandDefinition.GENERATEPINIBM.PAN.asString());
		// An absent or empty PAN returns INVALIDPAN before PINLMK is looked at, so only one of the
		// two string errors is ever reported.
		if ( Strings.isNullOrEmpty(panval) )
		{
			return new SECCommandResult(GENERATEPINIBM_ID, SEC_RESPONSECODE_INVALIDPAN);
		}
		// PAN must only be numeric otherwise an error result is returned
		if ( !panval.trim().matches("\\p{Digit}+") )
			return  new SECCommandResult(GENERATEPINIBM_ID, SEC_RESPONSECODE_PANFORMAT);
		
		// PINLMK
		String pinlmk = (String)localmap.get(SECCommandDefinition.GENERATEPINIBM.PINLMK.asString());
		if ( Strings.isNullOrEmpty(pinlmk) )
		{
			return new SECCommandResult(GENERATEPINIBM_ID, SEC_RESPONSECODE_INVALIDPINBLOCK);
		}
		// PINLMK must only be hex otherwise an error result is returned
		if ( !pinlmk.trim().matches("\\p{XDigit}+") )
			return  new SECCommandResult(GENERATEPINIBM_ID, SEC_RESPONSECODE_PINBLOCKFORMAT);
		
		//-- all fields are OK, send the request
		Date nowUtc = new Date() ;
		localmap.put( SECCommandDefinition.GENERATEPINIBM.COMMAND.asString(), GENERATEPINIBM_ID);
		localmap.put( SECCommandDefinition.GENERATEPINIBM.DATE.asString(), DateTime.getDate(nowUtc));
		localmap.put( SECCommandDefinition.GENERATEPINIBM.TIME.asString(),  DateTime.getTimeMS(nowUtc));	// insert time with MS
		localmap.put(SECCommandDefinition.GENERATEPINIBM.SEQUENCE.asString(), SEQUENCE.getAndIncrement() );
		
		return processComm(localmap);
		
	}

	/**
	 * The order of the parameters is pan, pinValidationData, pinlmk. The keys, not the positions,
	 * decide where each value lands in the map.
	 */
	@Override
	public SECCommandResult generatePINIBM(int lmkid, int keyType, String pan, String pinValidationData, String pinlmk) {

		HashMap<String,Object> map = new HashMap<String,Object>() ;
		map.put(SECCommandDefinition.GENERATEPINIBM.LMKID.asString(), lmkid);
		map.put(SECCommandDefinition.GENERATEPINIBM.KEYTYPE.asString(), keyType);
		map.put(SECCommandDefinition.GENERATEPINIBM.PAN.asString(), pan);
		map.put(SECCommandDefinition.GENERATEPINIBM.PINVALIDATIONDATA.asString(), pinValidationData);
		map.put(SECCommandDefinition.GENERATEPINIBM.PINLMK.asString(),pinlmk);
		return generatePINIBM(map);
	}


	/**
	 * derivatePINIBM checks LMKID, KEYTYPE, PAN and OFFSET, and passes PINVALIDATIONDATA through
	 * unchecked. OFFSET is hex-checked rather than digit-checked, so "12AB" is accepted while
	 * "12G4" gives SEC_RESPONSECODE_OFFSETFORMAT.
	 */
	@Override
	public SECCommandResult derivatePINIBM(Map<String, Object> map) {
		
		if ( map==null || map.isEmpty() )
			return new SECCommandResult(DERIVATEPINIBM_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		
		HashMap<String,Object> localmap =new HashMap<String, Object>(map);
		
		// Now check the Map
		if ( !localmap.containsKey(SECCommandDefinition.DERIVATEPINIBM.LMKID.asString()) || 
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.DERIVATEPINIBM.LMKID.asString() ) || 
				(int)localmap.get(SECCommandDefinition.DERIVATEPINIBM.LMKID.asString())<0 )
		{
			return new SECCommandResult(DERIVATEPINIBM_ID, SEC_RESPONSECODE_INVALIDLMKID);
		}
		
		if ( !localmap.containsKey(SECCommandDefinition.DERIVATEPINIBM.KEYTYPE.asString()) || 
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.DERIVATEPINIBM.KEYTYPE.asString()) ||
				(int)localmap.get(SECCommandDefinition.DERIVATEPINIBM.KEYTYPE.asString())<0 )
		{
			return new SECCommandResult(DERIVATEPINIBM_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
		}
		
		// important fields for PIN communication
		// PAN
		String panval = (String)localmap.get(SECCommandDefinition.DERIVATEPINIBM.PAN.asString());
		if ( Strings.isNullOrEmpty(panval) )
		{
			return new SECCommandResult(DERIVATEPINIBM_ID, SEC_RESPONSECODE_INVALIDPAN);
		}
		// PAN must only be numeric otherwise an error result is returned
		if ( !panval.trim().matches("\\p{Digit}+") )
			return  new SECCommandResult(DERIVATEPINIBM_ID, SEC_RESPONSECODE_PANFORMAT);
		
		// OFFSET
		String offset = (String)localmap.get(SECCommandDefinition.DERIVATEPINIBM.OFFSET.asString());
		if ( Strings.isNullOrEmpty(offset) )
		{
			return new SECCommandResult(DERIVATEPINIBM_ID, SEC_RESPONSECODE_INVALIDOFFSET);
		}
		// offset must only be hex otherwise an error result is returned
		if ( !offset.trim().matches("\\p{XDigit}+") )
			return  new SECCommandResult(DERIVATEPINIBM_ID, SEC_RESPONSECODE_OFFSETFORMAT);
		
		//-- all fields are OK, send the request
		
		Date nowUtc = new Date() ;
		// The stamps are added to the copy only; the caller's map has no COMMAND after this call
		// returns.
		localmap.put( SECCommandDefinition.DERIVATEPINIBM.COMMAND.asString(), DERIVATEPINIBM_ID);
		localmap.put( SECCommandDefinition.DERIVATEPINIBM.DATE.asString(), DateTime.getDate(nowUtc));
		localmap.put( SECCommandDefinition.DERIVATEPINIBM.TIME.asString(),  DateTime.getTimeMS(nowUtc));	// insert time with MS
		localmap.put(SECCommandDefinition.DERIVATEPINIBM.SEQUENCE.asString(), SEQUENCE.getAndIncrement() );
		
		return processComm(localmap);
		
	}

	/**
	 * Here the order of the parameters is pan, offset, pinValidationData. generatePINIBM takes
	 * pan, pinValidationData, pinlmk instead, so callers must match each overload's own order.
	 */
	@Override
	public SECCommandResult derivatePINIBM(int lmkid, int keyType, String pan, String offset, String pinValidationData) {
		HashMap<String,Object> map = new HashMap<String,Object>() ;
		map.put(SECCommandDefinition.DERIVATEPINIBM.LMKID.asString(), lmkid);
		map.put(SECCommandDefinition.DERIVATEPINIBM.KEYTYPE.asString(), keyType);
		map.put(SECCommandDefinition.DERIVATEPINIBM.PAN.asString(), pan);
		map.put(SECCommandDefinition.DERIVATEPINIBM.OFFSET.asString(), offset);
		map.put(SECCommandDefinition.DERIVATEPINIBM.PINVALIDATIONDATA.asString(), pinValidationData);
		return derivatePINIBM(map);
	}


	/**
	 * verifyPINTerminalIBM checks LMKID, KEYTYPE, TERMINALTYPE, TERMINALID, PAN, OFFSET and PBFTPK
	 * in that order. PINVALIDATIONDATA is forwarded without a check.
	 */
	@Override
	public SECCommandResult verifyPINTerminalIBM(Map<String, Object> map) {
		
		if ( map==null || map.isEmpty() )
			return new SECCommandResult(VERIFYPINTERMINALIBM_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		
		HashMap<String,Object> localmap =new HashMap<String, Object>(map);
		
		// Now check the Map
		if ( !localmap.containsKey(SECCommandDefinition.VERIFYPINTERMINALIBM.LMKID.asString()) || 
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYPINTERMINALIBM.LMKID.asString() ) || 
				(int)localmap.get(SECCommandDefinition.VERIFYPINTERMINALIBM.LMKID.asString())<0 )
		{
			return new SECCommandResult(VERIFYPINTERMINALIBM_ID, SEC_RESPONSECODE_INVALIDLMKID);
		}
		
		if ( !localmap.containsKey(SECCommandDefinition.VERIFYPINTERMINALIBM.KEYTYPE.asString()) || 
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYPINTERMINALIBM.KEYTYPE.asString()) ||
				(int)localmap.get(SECCommandDefinition.VERIFYPINTERMINALIBM.KEYTYPE.asString())<0 )
		{
			return new SECCommandResult(VERIFYPINTERMINALIBM_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
		}

		// TERMINALTYPE fails with INVALIDTERMINALTYPE when absent or negative; it is read through
		// an (int) cast, so it must be stored as an Integer.
		if ( !localmap.containsKey(SECCommandDefinition.VERIFYPINTERMINALIBM.TERMINALTYPE.asString()) || 
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYPINTERMINALIBM.TERMINALTYPE.asString()) ||
				(int)localmap.get(SECCommandDefinition.VERIFYPINTERMINALIBM.TERMINALTYPE.asString())<0 )
		{
			return new SECCommandResult(VERIFYPINTERMINALIBM_ID, SEC_RESPONSECODE_INVALIDTERMINALTYPE);
		}
		
		String terminalid = (String)localmap.get(SECCommandDefinition.VERIFYPINTERMINALIBM.TERMINALID.asString());
		if ( Strings.isNullOrEmpty(terminalid) )
		{
			return new SECCommandResult(VERIFYPINTERMINALIBM_ID, SEC_RESPONSECODE_INVALIDTERMINAL);
		}
		// terminal id must only be alphanumeric otherwise an error result is returned
		if ( !terminalid.trim().matches("\\p{Alnum}+") )
			return  new SECCommandResult(VERIFYPINTERMINALIBM_ID, SEC_RESPONSECODE_TERMINALFORMAT);
		

		// important fields for PIN communication
		// PAN
		String panval = (String)localmap.get(SECCommandDefinition.VERIFYPINTERMINALIBM.PAN.asString());
		if ( Strings.isNullOrEmpty(panval) )
		{
			return new SECCommandResult(VERIFYPINTERMINALIBM_ID, SEC_RESPONSECODE_INVALIDPAN);
		}
		// PAN must only be numeric otherwise an error result is returned
		if ( !panval.trim().matches("\\p{Digit}+") )
			return  new SECCommandResult(VERIFYPINTERMINALIBM_ID, SEC_RESPONSECODE_PANFORMAT);
		
		// OFFSET
		String offset = (String)localmap.get(SECCommandDefinition.VERIFYPINTERMINALIBM.OFFSET.asString());
		if ( Strings.isNullOrEmpty(offset) )
		{
			return new SECCommandResult(VERIFYPINTERMINALIBM_ID, SEC_RESPONSECODE_INVALIDOFFSET);
		}
		// offset must only be hex otherwise an error result is returned
		if ( !offset.trim().matches("\\p{XDigit}+") )
			return  new SECCommandResult(VERIFYPINTERMINALIBM_ID, SEC_RESPONSECODE_OFFSETFORMAT);
		
		// PBFTPK
		String pbftpk = (String)localmap.get(SECCommandDefinition.VERIFYPINTERMINALIBM.PBFTPK.asString());
		// The PIN block under the terminal key must be hex after trimming. An absent one gives
		// INVALIDPINBLOCK, and a malformed one gives PINBLOCKFORMAT.
		if ( Strings.isNullOrEmpty(pbftpk) )
		{
			return new SECCommandResult(VERIFYPINTERMINALIBM_ID, SEC_RESPONSECODE_INVALIDPINBLOCK);
		}
		// PBFTPK must only be hex otherwise an error result is returned
		if ( !pbftpk.trim().matches("\\p{XDigit}+") )
			return  new SECCommandResult(VERIFYPINTERMINALIBM_ID, SEC_RESPONSECODE_PINBLOCKFORMAT);
		
		//-- all fields are OK, send the request
		
		Date nowUtc = new Date() ;
		localmap.put( SECCommandDefinition.VERIFYPINTERMINALIBM.COMMAND.asString(), VERIFYPINTERMINALIBM_ID);
		localmap.put( SECCommandDefinition.VERIFYPINTERMINALIBM.DATE.asString(), DateTime.getDate(nowUtc));
		localmap.put( SECCommandDefinition.VERIFYPINTERMINALIBM.TIME.asString(),  DateTime.getTimeMS(nowUtc));	// insert time with MS
		localmap.put(SECCommandDefinition.VERIFYPINTERMINALIBM.SEQUENCE.asString(), SEQUENCE.getAndIncrement() );
		
		return processComm(localmap);
		
	}

	/**
	 * All eight arguments are stored, including pinValidationData, which the map overload never
	 * reads.
	 */
	@Override
	public SECCommandResult verifyPINTerminalIBM(int lmkid, int keyType, int terminalType, String terminalId, String pan,
			String offset, String pinValidationData, String pbftpk) {
		HashMap<String,Object> map = new HashMap<String,Object>() ;
		map.put(SECCommandDefinition.VERIFYPINTERMINALIBM.LMKID.asString(), lmkid);
		map.put(SECCommandDefinition.VERIFYPINTERMINALIBM.KEYTYPE.asString(), keyType);
		map.put(SECCommandDefinition.VERIFYPINTERMINALIBM.TERMINALTYPE.asString(), terminalType);
		map.put(SECCommandDefinition.VERIFYPINTERMINALIBM.TERMINALID.asString(), terminalId);
		map.put(SECCommandDefinition.VERIFYPINTERMINALIBM.PAN.asString(), pan);
		map.put(SECCommandDefinition.VERIFYPINTERMINALIBM.OFFSET.asString(), offset);
		map.put(SECCommandDefinition.VERIFYPINTERMINALIBM.PINVALIDATIONDATA.asString(), pinValidationData);
		map.put(SECCommandDefinition.VERIFYPINTERMINALIBM.PBFTPK.asString(), pbftpk);
		return verifyPINTerminalIBM(map);
	}


	/**
	 * verifyPINTerminalVisa checks LMKID, KEYTYPE, TERMINALTYPE, TERMINALID, PVKI, PAN, PBFTPK and
	 * PVV. It returns at the first failure.
	 */
	@Override
	public SECCommandResult verifyPINTerminalVisa(Map<String, Object> map) {
		
		if ( map==null || map.isEmpty() )
			return new SECCommandResult(VERIFYPINTERMINALVISA_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		
		HashMap<String,Object> localmap =new HashMap<String, Object>(map);
		
		// Now check the Map
		if ( !localmap.containsKey(SECCommandDefinition.VERIFYPINTERMINALVISA.LMKID.asString()) || 
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYPINTERMINALVISA.LMKID.asString() ) || 
				(int)localmap.get(SECCommandDefinition.VERIFYPINTERMINALVISA.LMKID.asString())<0 )
		{
			return new SECCommandResult(VERIFYPINTERMINALVISA_ID, SEC_RESPONSECODE_INVALIDLMKID);
		}
		
		if ( !localmap.containsKey(SECCommandDefinition.VERIFYPINTERMINALVISA.KEYTYPE.asString()) || 
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYPINTERMINALVISA.KEYTYPE.asString()) ||
				(int)localmap.get(SECCommandDefinition.VERIFYPINTERMINALVISA.KEYTYPE.asString())<0 )
		{
			return new SECCommandResult(VERIFYPINTERMINALVISA_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
		}

		if ( !localmap.containsKey(SECCommandDefinition.VERIFYPINTERMINALVISA.TERMINALTYPE.asString()) || 
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYPINTERMINALVISA.TERMINALTYPE.asString()) ||
				(int)localmap.get(SECCommandDefinition.VERIFYPINTERMINALVISA.TERMINALTYPE.asString())<0 )
		{
			return new SECCommandResult(VERIFYPINTERMINALVISA_ID, SEC_RESPONSECODE_INVALIDTERMINALTYPE);
		}
		
		String terminalid = (String)localmap.get(SECCommandDefinition.VERIFYPINTERMINALVISA.TERMINALID.asString());
		if ( Strings.isNullOrEmpty(terminalid) )
		{
			return new SECCommandResult(VERIFYPINTERMINALVISA_ID, SEC_RESPONSECODE_INVALIDTERMINAL);
		}
		// terminal id must only be alphanumeric otherwise an error result is returned
		if ( !terminalid.trim().matches("\\p{Alnum}+") )
			return  new SECCommandResult(VERIFYPINTERMINALVISA_ID, SEC_RESPONSECODE_TERMINALFORMAT);
		
		// PVKI
		if ( !localmap.containsKey(SECCommandDefinition.VERIFYPINTERMINALVISA.PVKI.asString()) || 
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYPINTERMINALVISA.PVKI.asString()) ||
				(int)localmap.get(SECCommandDefinition.VERIFYPINTERMINALVISA.PVKI.asString())<0   )
		{
			// PVKI is checked between the terminal id and the PAN, so a bad PVKI masks any PAN
			// error.
			return new SECCommandResult(VERIFYPINTERMINALVISA_ID, SEC_RESPONSECODE_INVALIDPVKI);
		}
		
		// important fields for PIN communication
		// PAN
		String panval = (String)localmap.get(SECCommandDefinition.VERIFYPINTERMINALVISA.PAN.asString());
		if ( Strings.isNullOrEmpty(panval) )
		{
			return new SECCommandResult(VERIFYPINTERMINALVISA_ID, SEC_RESPONSECODE_INVALIDPAN);
		}
		// PAN must only be numeric otherwise an error result is returned
		if ( !panval.trim().matches("\\p{Digit}+") )
			return  new SECCommandResult(VERIFYPINTERMINALVISA_ID, SEC_RESPONSECODE_PANFORMAT);
		
		// PBFTPK
		String pbftpk = (String)localmap.get(SECCommandDefinition.VERIFYPINTERMINALVISA.PBFTPK.asString());
		if ( Strings.isNullOrEmpty(pbftpk) )
		{
			return new SECCommandResult(VERIFYPINTERMINALVISA_ID, SEC_RESPONSECODE_INVALIDPINBLOCK);
		}
		// PBFTPK must only be hex otherwise an error result is returned
		if ( !pbftpk.trim().matches("\\p{XDigit}+") )
			return  new SECCommandResult(VERIFYPINTERMINALVISA_ID, SEC_RESPONSECODE_PINBLOCKFORMAT);
		
		// PVV
		String pvv = (String)localmap.get(SECCommandDefinition.VERIFYPINTERMINALVISA.PVV.asString());
		// The PVV must be digits only. An absent PVV gives INVALIDPVV and a non-digit one gives
		// PVVFORMAT; these are the last codes the method can return before the request is sent.
		if ( Strings.isNullOrEmpty(pvv) )
		{
			return new SECCommandResult(VERIFYPINTERMINALVISA_ID, SEC_RESPONSECODE_INVALIDPVV);
		}
		// PVV must only be numeric otherwise an error result is returned
		if ( !pvv.trim().matches("\\p{Digit}+") )
			return  new SECCommandResult(VERIFYPINTERMINALVISA_ID, SEC_RESPONSECODE_PVVFORMAT);
		
		//-- all fields are OK, send the request
		
		Date nowUtc = new Date() ;
		localmap.put( SECCommandDefinition.VERIFYPINTERMINALVISA.COMMAND.asString(), VERIFYPINTERMINALVISA_ID);
		localmap.put( SECCommandDefinition.VERIFYPINTERMINALVISA.DATE.asString(), DateTime.getDate(nowUtc));
		localmap.put( SECCommandDefinition.VERIFYPINTERMINALVISA.TIME.asString(),  DateTime.getTimeMS(nowUtc));	// insert time with MS
		localmap.put(SECCommandDefinition.VERIFYPINTERMINALVISA.SEQUENCE.asString(), SEQUENCE.getAndIncrement() );
		
		return processComm(localmap);
		
	}	
	

	/**
	 * pvki sits between terminalId and pan in the parameter list and ends up under the PVKI key
	 * regardless of order.
	 */
	@Override
	public SECCommandResult verifyPINTerminalVisa(int lmkid, int keyType, int terminalType, String terminalId, int pvki, String pan,
			String pbftpk, String pvv) {
		HashMap<String,Object> map = new HashMap<String,Object>() ;
		map.put(SECCommandDefinition.VERIFYPINTERMINALVISA.LMKID.asString(), lmkid);
		map.put(SECCommandDefinition.VERIFYPINTERMINALVISA.KEYTYPE.asString(), keyType);
		map.put(SECCommandDefinition.VERIFYPINTERMINALVISA.TERMINALTYPE.asString(), terminalType);
		map.put(SECCommandDefinition.VERIFYPINTERMINALVISA.TERMINALID.asString(), terminalId);
		map.put(SECCommandDefinition.VERIFYPINTERMINALVISA.PVKI.asString(), pvki);
		map.put(SECCommandDefinition.VERIFYPINTERMINALVISA.PAN.asString(), pan);
		map.put(SECCommandDefinition.VERIFYPINTERMINALVISA.PBFTPK.asString(), pbftpk);
		map.put(SECCommandDefinition.VERIFYPINTERMINALVISA.PVV.asString(), pvv);
		return verifyPINTerminalVisa(map);
	}

    /**
     * Each guard is written on one line, but the order and codes follow verifyPINTerminalIBM, with
     * BINZONE in place of the terminal fields and PBFZPK in place of PBFTPK. The order is LMKID,
     * KEYTYPE, BINZONE, PAN, OFFSET, PBFZPK.
     */
    public SECCommandResult verifyPINZoneIBM(Map<String, Object> map) {
        if (map==null || map.isEmpty()) return new SECCommandResult (VERIFYPINZONEIBM_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
        // localmap is declared as Map rather than HashMap. The object is still a new HashMap copy,
        // so the stamping below does not reach the caller's map.
        Map<String, Object> localmap = new HashMap<String, Object>(map);
        if (!localmap.containsKey(SECCommandDefinition.VERIFYPINZONEIBM.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYPINZONEIBM.LMKID.asString()) || (int)localmap.get(SECCommandDefinition.VERIFYPINZONEIBM.LMKID.asString()) < 0) return new SECCommandResult (VERIFYPINZONEIBM_ID, SEC_RESPONSECODE_INVALIDLMKID);
        if (!localmap.containsKey(SECCommandDefinition.VERIFYPINZONEIBM.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYPINZONEIBM.KEYTYPE.asString()) || (int)localmap.get(SECCommandDefinition.VERIFYPINZONEIBM.KEYTYPE.asString()) < 0) return new SECCommandResult (VERIFYPINZONEIBM_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
        // emptyToNull turns "" into null before the isNullOrEmpty test. The combined effect
        // matches the other methods: an absent key and an empty string both give the INVALID code.
        // The single temp variable is reused for each string field in turn.
        String temp = Strings.emptyToNull((String)localmap.get(SECCommandDefinition.VERIFYPINZONEIBM.BINZONE.asString()));
        if (Strings.isNullOrEmpty(temp)) return new SECCommandResult (VERIFYPINZONEIBM_ID, SEC_RESPONSECODE_INVALIDBINZONE);
        if (!temp.trim().matches("\\p{Alnum}+")) return new SECCommandResult (VERIFYPINZONEIBM_ID, SEC_RESPONSECODE_BINZONEFORMAT);
        temp = Strings.emptyToNull((String)localmap.get(SECCommandDefinition.VERIFYPINZONEIBM.PAN.asString()));
        if (Strings.isNullOrEmpty(temp)) return new SECCommandResult (VERIFYPINZONEIBM_ID, SEC_RESPONSECODE_INVALIDPAN);
        if (!temp.trim().matches("\\p{Digit}+")) return new SECCommandResult (VERIFYPINZONEIBM_ID, SEC_RESPONSECODE_PANFORMAT); 
        temp = Strings.emptyToNull((String)localmap.get(SECCommandDefinition.VERIFYPINZONEIBM.OFFSET.asString()));
        if (Strings.isNullOrEmpty(temp)) return new SECCommandResult (VERIFYPINZONEIBM_ID, SEC_RESPONSECODE_INVALIDOFFSET);
        if (!temp.trim().matches("\\p{XDigit}+")) return new SECCommandResult (VERIFYPINZONEIBM_ID, SEC_RESPONSECODE_OFFSETFORMAT);
        temp = Strings.emptyToNull((String)localmap.get(SECCommandDefinition.VERIFYPINZONEIBM.PBFZPK.asString()));
        if (Strings.isNullOrEmpty(temp)) return new SECCommandResult (VERIFYPINZONEIBM_ID, SEC_RESPONSECODE_INVALIDPINBLOCK);
        if (!temp.trim().matches("\\p{XDigit}+")) return new SECCommandResult (VERIFYPINZONEIBM_ID, SEC_RESPONSECODE_PINBLOCKFORMAT);
        Date now = new java.util.Date();
        localmap.put(SECCommandDefinition.VERIFYPINZONEIBM.COMMAND.asString(), VERIFYPINZONEIBM_ID);
        localmap.put(SECCommandDefinition.VERIFYPINZONEIBM.DATE.asString(), DateTime.getDate(now));
        localmap.put(SECCommandDefinition.VERIFYPINZONEIBM.TIME.asString(), DateTime.getTimeMS(now));
        localmap.put(SECCommandDefinition.VERIFYPINZONEIBM.SEQUENCE.asString(), SEQUENCE.getAndIncrement()); 
        return processComm(localmap);
    } // verifyPINZoneIBM(Map)
    
    /**
     * pinValidationData is stored under PINVALIDATIONDATA, a key the map overload never reads.
     */
    public SECCommandResult verifyPINZoneIBM(int lmkid, int keyType, String binZone, String pan, String offset, String pinValidationData, String pbfzpk) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(SECCommandDefinition.VERIFYPINZONEIBM.LMKID.asString(), lmkid);
        map.put(SECCommandDefinition.VERIFYPINZONEIBM.KEYTYPE.asString(), keyType);
        map.put(SECCommandDefinition.VERIFYPINZONEIBM.BINZONE.asString(), binZone);
        map.put(SECCommandDefinition.VERIFYPINZONEIBM.PAN.asString(), pan);
        map.put(SECCommandDefinition.VERIFYPINZONEIBM.OFFSET.asString(), offset);
        map.put(SECCommandDefinition.VERIFYPINZONEIBM.PINVALIDATIONDATA.asString(), pinValidationData);
        map.put(SECCommandDefinition.VERIFYPINZONEIBM.PBFZPK.asString(), pbfzpk);
        return verifyPINZoneIBM(map);
    }    

    /**
     * Zone Visa verification checks LMKID, KEYTYPE, BINZONE, PVKI, PAN, PVV and then PBFZPK. The
     * PVV is checked before the PIN block here, whereas verifyPINTerminalVisa checks the PIN block
     * first.
     */
    public SECCommandResult verifyPINZoneVisa(Map<String, Object> map) {
        if (map==null || map.isEmpty()) return new SECCommandResult (VERIFYPINZONEVISA_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
        Map<String, Object> localmap = new HashMap<String, Object>(map);
        if (!localmap.containsKey(SECCommandDefinition.VERIFYPINZONEVISA.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYPINZONEVISA.LMKID.asString()) || (int)localmap.get(SECCommandDefinition.VERIFYPINZONEVISA.LMKID.asString()) < 0) return new SECCommandResult (VERIFYPINZONEVISA_ID, SEC_RESPONSECODE_INVALIDLMKID);
        if (!localmap.containsKey(SECCommandDefinition.VERIFYPINZONEVISA.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYPINZONEVISA.KEYTYPE.asString()) || (int)localmap.get(SECCommandDefinition.VERIFYPINZONEVISA.KEYTYPE.asString()) < 0) return new SECCommandResult (VERIFYPINZONEVISA_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
        String temp = Strings.emptyToNull((String)localmap.get(SECCommandDefinition.VERIFYPINZONEVISA.BINZONE.asString()));
        if (Strings.isNullOrEmpty(temp)) return new SECCommandResult (VERIFYPINZONEVISA_ID, SEC_RESPONSECODE_INVALIDBINZONE);
        if (!temp.trim().matches("\\p{Alnum}+")) return new SECCommandResult (VERIFYPINZONEVISA_ID, SEC_RESPONSECODE_BINZONEFORMAT);
        // PVKI is checked between the string fields, after the bin zone and before the PAN. The
        // (int) cast requires an Integer value.
        if (!localmap.containsKey(SECCommandDefinition.VERIFYPINZONEVISA.PVKI.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYPINZONEVISA.PVKI.asString()) || (int)localmap.get(SECCommandDefinition.VERIFYPINZONEVISA.PVKI.asString()) < 0) return new SECCommandResult (VERIFYPINZONEVISA_ID, SEC_RESPONSECODE_INVALIDPVKI);
        temp = Strings.emptyToNull((String)localmap.get(SECCommandDefinition.VERIFYPINZONEVISA.PAN.asString()));
        if (Strings.isNullOrEmpty(temp)) return new SECCommandResult (VERIFYPINZONEVISA_ID, SEC_RESPONSECODE_INVALIDPAN);
        if (!temp.trim().matches("\\p{Digit}+")) return new SECCommandResult (VERIFYPINZONEVISA_ID, SEC_RESPONSECODE_PANFORMAT); 
        temp = Strings.emptyToNull((String)localmap.get(SECCommandDefinition.VERIFYPINZONEVISA.PVV.asString()));
        if (Strings.isNullOrEmpty(temp)) return new SECCommandResult (VERIFYPINZONEVISA_ID, SEC_RESPONSECODE_INVALIDPVV);
        if (!temp.trim().matches("\\p{Digit}+")) return new SECCommandResult (VERIFYPINZONEVISA_ID, SEC_RESPONSECODE_PVVFORMAT); 
        temp = Strings.emptyToNull((String)localmap.get(SECCommandDefinition.VERIFYPINZONEVISA.PBFZPK.asString()));
        if (Strings.isNullOrEmpty(temp)) return new SECCommandResult (VERIFYPINZONEVISA_ID, SEC_RESPONSECODE_INVALIDPINBLOCK);
        if (!temp.trim().matches("\\p{XDigit}+")) return new SECCommandResult (VERIFYPINZONEVISA_ID, SEC_RESPONSECODE_PINBLOCKFORMAT);
        Date now = new java.util.Date();
        localmap.put(SECCommandDefinition.VERIFYPINZONEVISA.COMMAND.asString(), VERIFYPINZONEVISA_ID);
        localmap.put(SECCommandDefinition.VERIFYPINZONEVISA.DATE.asString(), DateTime.getDate(now));
        localmap.put(SECCommandDefinition.VERIFYPINZONEVISA.TIME.asString(), DateTime.getTimeMS(now));
        localmap.put(SECCommandDefinition.VERIFYPINZONEVISA.SEQUENCE.asString(), SEQUENCE.getAndIncrement()); 
        return processComm(localmap);
    } // verifyPINZoneVisa(Map)
    
    /**
     * The arguments mirror the seven fields the map overload checks, so nothing from this path
     * goes unchecked.
     */
    public SECCommandResult verifyPINZoneVisa(int lmkid, int keyType, String binZone, int pvki, String pan, String pvv, String pbfzpk) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(SECCommandDefinition.VERIFYPINZONEVISA.LMKID.asString(), lmkid);
        map.put(SECCommandDefinition.VERIFYPINZONEVISA.KEYTYPE.asString(), keyType);
        map.put(SECCommandDefinition.VERIFYPINZONEVISA.BINZONE.asString(), binZone);
        map.put(SECCommandDefinition.VERIFYPINZONEVISA.PVKI.asString(), pvki);
        map.put(SECCommandDefinition.VERIFYPINZONEVISA.PAN.asString(), pan);
        map.put(SECCommandDefinition.VERIFYPINZONEVISA.PVV.asString(), pvv);
        map.put(SECCommandDefinition.VERIFYPINZONEVISA.PBFZPK.asString(), pbfzpk);
        return verifyPINZoneVisa(map);
    }   

    /**
     * generateCVV checks LMKID, KEYTYPE, PAN, EXPIRATIONDATE and SERVICECODE, returning at the
     * first failure.
     */
    public SECCommandResult generateCVV(Map<String, Object> map) {
        if (map==null || map.isEmpty()) return new SECCommandResult (GENERATECVV_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
        Map<String, Object> localmap = new HashMap<String, Object>(map);
        if (!localmap.containsKey(SECCommandDefinition.GENERATECVV.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATECVV.LMKID.asString()) || (int)localmap.get(SECCommandDefinition.GENERATECVV.LMKID.asString()) < 0) return new SECCommandResult (GENERATECVV_ID, SEC_RESPONSECODE_INVALIDLMKID);
        if (!localmap.containsKey(SECCommandDefinition.GENERATECVV.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATECVV.KEYTYPE.asString()) || (int)localmap.get(SECCommandDefinition.GENERATECVV.KEYTYPE.asString()) < 0) return new SECCommandResult (GENERATECVV_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
        String temp = Strings.emptyToNull((String)localmap.get(SECCommandDefinition.GENERATECVV.PAN.asString()));
        if (Strings.isNullOrEmpty(temp)) return new SECCommandResult (GENERATECVV_ID, SEC_RESPONSECODE_INVALIDPAN);
        if (!temp.trim().matches("\\p{Digit}+")) return new SECCommandResult (GENERATECVV_ID, SEC_RESPONSECODE_PANFORMAT); 
        // The expiration date only has to be digits. Its length and whether it forms a real month
        // are not checked, so "2913" and "1" both pass.
        temp = Strings.emptyToNull((String)localmap.get(SECCommandDefinition.GENERATECVV.EXPIRATIONDATE.asString()));
        if (Strings.isNullOrEmpty(temp)) return new SECCommandResult (GENERATECVV_ID, SEC_RESPONSECODE_INVALIDEXPDATE);
        if (!temp.trim().matches("\\p{Digit}+")) return new SECCommandResult (GENERATECVV_ID, SEC_RESPONSECODE_EXPDATEFORMAT); 
        temp = Strings.emptyToNull((String)localmap.get(SECCommandDefinition.GENERATECVV.SERVICECODE.asString()));
        // An absent service code returns SEC_RESPONSECODE_SERVICECODEFORMAT, the same code as a
        // non-digit one; this method has no separate invalid-service-code value.
        if (Strings.isNullOrEmpty(temp)) return new SECCommandResult (GENERATECVV_ID, SEC_RESPONSECODE_SERVICECODEFORMAT);
        if (!temp.trim().matches("\\p{Digit}+")) return new SECCommandResult (GENERATECVV_ID, SEC_RESPONSECODE_SERVICECODEFORMAT); 
        Date now = new java.util.Date();
        localmap.put(SECCommandDefinition.GENERATECVV.COMMAND.asString(), GENERATECVV_ID);
        localmap.put(SECCommandDefinition.GENERATECVV.DATE.asString(), DateTime.getDate(now));
        localmap.put(SECCommandDefinition.GENERATECVV.TIME.asString(), DateTime.getTimeMS(now));
        localmap.put(SECCommandDefinition.GENERATECVV.SEQUENCE.asString(), SEQUENCE.getAndIncrement()); 
        return processComm(localmap);
    } // generateCVV(Map)
    
    /**
     * expirationDate and serviceCode are passed as strings, so leading zeros such as "0125" or
     * "101" are kept as typed.
     */
    public SECCommandResult generateCVV(int lmkid, int keyType, String pan, String expirationDate, String serviceCode) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(SECCommandDefinition.GENERATECVV.LMKID.asString(), lmkid);
        map.put(SECCommandDefinition.GENERATECVV.KEYTYPE.asString(), keyType);
        map.put(SECCommandDefinition.GENERATECVV.PAN.asString(), pan);
        map.put(SECCommandDefinition.GENERATECVV.EXPIRATIONDATE.asString(), expirationDate);
        map.put(SECCommandDefinition.GENERATECVV.SERVICECODE.asString(), serviceCode);
        return generateCVV(map);        
    }    

    /**
     * verifyCVV runs the generateCVV checks and then adds CVV, which must be digits. Its codes are
     * INVALIDCVV and CVVFORMAT.
     */
    public SECCommandResult verifyCVV(Map<String, Object> map) {
        if (map==null || map.isEmpty()) return new SECCommandResult (VERIFYCVV_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
        Map<String, Object> localmap = new HashMap<String, Object>(map);
        if (!localmap.containsKey(SECCommandDefinition.VERIFYCVV.LMKID.asString()) 
         || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYCVV.LMKID.asString()) 
         || (int)localmap.get(SECCommandDefinition.VERIFYCVV.LMKID.asString()) < 0) return new SECCommandResult (VERIFYCVV_ID, SEC_RESPONSECODE_INVALIDLMKID);

        if (!localmap.containsKey(SECCommandDefinition.VERIFYCVV.KEYTYPE.asString()) 
         || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYCVV.KEYTYPE.asString()) 
         || (int)localmap.get(SECCommandDefinition.VERIFYCVV.KEYTYPE.asString()) < 0) return new SECCommandResult (VERIFYCVV_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);

        String temp = Strings.emptyToNull((String)localmap.get(SECCommandDefinition.VERIFYCVV.PAN.asString()));
        if (Strings.isNullOrEmpty(temp)) return new SECCommandResult (VERIFYCVV_ID, SEC_RESPONSECODE_INVALIDPAN);
        if (!temp.trim().matches("\\p{Digit}+")) return new SECCommandResult (VERIFYCVV_ID, SEC_RESPONSECODE_PANFORMAT); 

        temp = Strings.emptyToNull((String)localmap.get(SECCommandDefinition.VERIFYCVV.EXPIRATIONDATE.asString()));
        if (Strings.isNullOrEmpty(temp)) return new SECCommandResult (VERIFYCVV_ID, SEC_RESPONSECODE_INVALIDEXPDATE);
        if (!temp.trim().matches("\\p{Digit}+")) return new SECCommandResult (VERIFYCVV_ID, SEC_RESPONSECODE_EXPDATEFORMAT); 

        temp = Strings.emptyToNull((String)localmap.get(SECCommandDefinition.VERIFYCVV.SERVICECODE.asString()));
        if (Strings.isNullOrEmpty(temp)) return new SECCommandResult (VERIFYCVV_ID, SEC_RESPONSECODE_SERVICECODEFORMAT);
        if (!temp.trim().matches("\\p{Digit}+")) return new SECCommandResult (VERIFYCVV_ID, SEC_RESPONSECODE_SERVICECODEFORMAT); 

        // The CVV is the last field, so a request with a bad service code and a bad CVV reports
        // the service code.
        temp = Strings.emptyToNull((String)localmap.get(SECCommandDefinition.VERIFYCVV.CVV.asString()));
        if (Strings.isNullOrEmpty(temp)) return new SECCommandResult (VERIFYCVV_ID, SEC_RESPONSECODE_INVALIDCVV);
        if (!temp.trim().matches("\\p{Digit}+")) return new SECCommandResult (VERIFYCVV_ID, SEC_RESPONSECODE_CVVFORMAT); 

        Date now = new java.util.Date();
        localmap.put(SECCommandDefinition.VERIFYCVV.COMMAND.asString(), VERIFYCVV_ID);
        localmap.put(SECCommandDefinition.VERIFYCVV.DATE.asString(), DateTime.getDate(now));
        localmap.put(SECCommandDefinition.VERIFYCVV.TIME.asString(), DateTime.getTimeMS(now));
        localmap.put(SECCommandDefinition.VERIFYCVV.SEQUENCE.asString(), SEQUENCE.getAndIncrement()); 
        return processComm(localmap);
    } // verifyCVV(Map)
    
    /**
     * Six arguments map onto the six VERIFYCVV fields the map overload checks.
     */
    public SECCommandResult verifyCVV(int lmkid, int keyType, String pan, String expirationDate, String serviceCode, String cvv) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(SECCommandDefinition.VERIFYCVV.LMKID.asString(), lmkid);
        map.put(SECCommandDefinition.VERIFYCVV.KEYTYPE.asString(), keyType);
        map.put(SECCommandDefinition.VERIFYCVV.PAN.asString(), pan);
        map.put(SECCommandDefinition.VERIFYCVV.EXPIRATIONDATE.asString(), expirationDate);
        map.put(SECCommandDefinition.VERIFYCVV.SERVICECODE.asString(), serviceCode);
        map.put(SECCommandDefinition.VERIFYCVV.CVV.asString(), cvv);
        return verifyCVV(map);        
    }    

    /**
     * CVV2 generation drops the service code: LMKID, KEYTYPE, PAN and EXPIRATIONDATE are the only
     * fields checked.
     */
    public SECCommandResult generateCVV2(Map<String, Object> map) {
        if (map==null || map.isEmpty()) return new SECCommandResult (GENERATECVV2_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
        Map<String, Object> localmap = new HashMap<String, Object>(map);
        if (!localmap.containsKey(SECCommandDefinition.GENERATECVV2.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATECVV2.LMKID.asString()) || (int)localmap.get(SECCommandDefinition.GENERATECVV2.LMKID.asString()) < 0) return new SECCommandResult (GENERATECVV2_ID, SEC_RESPONSECODE_INVALIDLMKID);
        if (!localmap.containsKey(SECCommandDefinition.GENERATECVV2.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATECVV2.KEYTYPE.asString()) || (int)localmap.get(SECCommandDefinition.GENERATECVV2.KEYTYPE.asString()) < 0) return new SECCommandResult (GENERATECVV2_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
        String temp = Strings.emptyToNull((String)localmap.get(SECCommandDefinition.GENERATECVV2.PAN.asString()));
        if (Strings.isNullOrEmpty(temp)) return new SECCommandResult (GENERATECVV2_ID, SEC_RESPONSECODE_INVALIDPAN);
        if (!temp.trim().matches("\\p{Digit}+")) return new SECCommandResult (GENERATECVV2_ID, SEC_RESPONSECODE_PANFORMAT); 
        temp = Strings.emptyToNull((String)localmap.get(SECCommandDefinition.GENERATECVV2.EXPIRATIONDATE.asString()));
        if (Strings.isNullOrEmpty(temp)) return new SECCommandResult (GENERATECVV2_ID, SEC_RESPONSECODE_INVALIDEXPDATE);
        if (!temp.trim().matches("\\p{Digit}+")) return new SECCommandResult (GENERATECVV2_ID, SEC_RESPONSECODE_EXPDATEFORMAT); 
        Date now = new java.util.Date();
        localmap.put(SECCommandDefinition.GENERATECVV2.COMMAND.asString(), GENERATECVV2_ID);
        localmap.put(SECCommandDefinition.GENERATECVV2.DATE.asString(), DateTime.getDate(now));
        localmap.put(SECCommandDefinition.GENERATECVV2.TIME.asString(), DateTime.getTimeMS(now));
        localmap.put(SECCommandDefinition.GENERATECVV2.SEQUENCE.asString(), SEQUENCE.getAndIncrement()); 
        return processComm(localmap);
    } // generateCVV2(Map)
    
    /**
     * The four arguments fill exactly the four fields generateCVV2 validates.
     */
    public SECCommandResult generateCVV2(int lmkid, int keyType, String pan, String expirationDate) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(SECCommandDefinition.GENERATECVV2.LMKID.asString(), lmkid);
        map.put(SECCommandDefinition.GENERATECVV2.KEYTYPE.asString(), keyType);
        map.put(SECCommandDefinition.GENERATECVV2.PAN.asString(), pan);
        map.put(SECCommandDefinition.GENERATECVV2.EXPIRATIONDATE.asString(), expirationDate);
        return generateCVV2(map);        
    }

	/**
	 * verifyCVV2 checks LMKID, KEYTYPE, PAN, EXPIRATIONDATE and CVV2. The CVV2 value reuses the
	 * generic CVV codes.
	 */
	public  SECCommandResult verifyCVV2(Map<String,Object> map) {

		if (map == null || map.isEmpty()) {
			return new SECCommandResult(VERIFYCVV2_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		}

		HashMap<String,Object> localmap = new HashMap<String,Object>(map);

		if (!localmap.containsKey(SECCommandDefinition.VERIFYCVV2.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYCVV2.LMKID.asString()) || (Integer)localmap.get(SECCommandDefinition.VERIFYCVV2.LMKID.asString()) < 0) {
			return new SECCommandResult(VERIFYCVV2_ID, SEC_RESPONSECODE_INVALIDLMKID);
		}

		if (!localmap.containsKey(SECCommandDefinition.VERIFYCVV2.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYCVV2.KEYTYPE.asString()) || (Integer)localmap.get(SECCommandDefinition.VERIFYCVV2.KEYTYPE.asString()) < 0) {
			return new SECCommandResult(VERIFYCVV2_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
		}

		String pan = (String)localmap.get(SECCommandDefinition.VERIFYCVV2.PAN.asString());

		if (Strings.isNullOrEmpty(pan)) {
			return new SECCommandResult(VERIFYCVV2_ID, SEC_RESPONSECODE_INVALIDPAN);
		}

		if (!pan.trim().matches("\\p{Digit}+")) {
			return new SECCommandResult(VERIFYCVV2_ID, SEC_RESPONSECODE_PANFORMAT);
		}

		String expirationdate = (String)localmap.get(SECCommandDefinition.VERIFYCVV2.EXPIRATIONDATE.asString());

		if (Strings.isNullOrEmpty(expirationdate)) {
			return new SECCommandResult(VERIFYCVV2_ID, SEC_RESPONSECODE_INVALIDEXPDATE);
		}

		if (!expirationdate.trim().matches("\\p{Digit}+")) {
			return new SECCommandResult(VERIFYCVV2_ID, SEC_RESPONSECODE_EXPDATEFORMAT);
		}

		// CVV2 is read as a String. Digits only after trimming is the whole rule; no length is
		// enforced.
		String cvv2 = (String)localmap.get(SECCommandDefinition.VERIFYCVV2.CVV2.asString());

		if (Strings.isNullOrEmpty(cvv2)) {
			return new SECCommandResult(VERIFYCVV2_ID, SEC_RESPONSECODE_INVALIDCVV);
		}

		if (!cvv2.trim().matches("\\p{Digit}+")) {
			return new SECCommandResult(VERIFYCVV2_ID, SEC_RESPONSECODE_CVVFORMAT);
		}

		Date now = new Date();

		localmap.put(SECCommandDefinition.VERIFYCVV2.COMMAND.asString(),VERIFYCVV2_ID);
		localmap.put(SECCommandDefinition.VERIFYCVV2.DATE.asString(), DateTime.getDate(now));
		localmap.put(SECCommandDefinition.VERIFYCVV2.TIME.asString(), DateTime.getTimeMS(now));
		localmap.put(SECCommandDefinition.VERIFYCVV2.SEQUENCE.asString(),SEQUENCE.getAndIncrement());

		return processComm(localmap);
	}
	/**
	 * cvv2 is stored untrimmed; only the map overload's test sees the trimmed form.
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
	 * generateICVV checks the same four fields as generateCVV2: LMKID, KEYTYPE, PAN and
	 * EXPIRATIONDATE.
	 */
	public  SECCommandResult generateICVV(Map<String,Object> map) {

		if (map == null || map.isEmpty()) {
			return new SECCommandResult(GENERATEICVV_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		}

		HashMap<String,Object> localmap = new HashMap<String,Object>(map);

		if (!localmap.containsKey(SECCommandDefinition.GENERATEICVV.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATEICVV.LMKID.asString()) || (Integer)localmap.get(SECCommandDefinition.GENERATEICVV.LMKID.asString()) < 0) {
			return new SECCommandResult(GENERATEICVV_ID, SEC_RESPONSECODE_INVALIDLMKID);
		}

		if (!localmap.containsKey(SECCommandDefinition.GENERATEICVV.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATEICVV.KEYTYPE.asString()) || (Integer)localmap.get(SECCommandDefinition.GENERATEICVV.KEYTYPE.asString()) < 0) {
			return new SECCommandResult(GENERATEICVV_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
		}

		String pan = (String)localmap.get(SECCommandDefinition.GENERATEICVV.PAN.asString());

		if (Strings.isNullOrEmpty(pan)) {
			return new SECCommandResult(GENERATEICVV_ID, SEC_RESPONSECODE_INVALIDPAN);
		}

		if (!pan.trim().matches("\\p{Digit}+")) {
			return new SECCommandResult(GENERATEICVV_ID, SEC_RESPONSECODE_PANFORMAT);
		}

		String expirationdate = (String)localmap.get(SECCommandDefinition.GENERATEICVV.EXPIRATIONDATE.asString());

		if (Strings.isNullOrEmpty(expirationdate)) {
			return new SECCommandResult(GENERATEICVV_ID, SEC_RESPONSECODE_INVALIDEXPDATE);
		}

		if (!expirationdate.trim().matches("\\p{Digit}+")) {
			return new SECCommandResult(GENERATEICVV_ID, SEC_RESPONSECODE_EXPDATEFORMAT);
		}

		Date now = new Date();

		localmap.put(SECCommandDefinition.GENERATEICVV.COMMAND.asString(),GENERATEICVV_ID);
		localmap.put(SECCommandDefinition.GENERATEICVV.DATE.asString(), DateTime.getDate(now));
		localmap.put(SECCommandDefinition.GENERATEICVV.TIME.asString(), DateTime.getTimeMS(now));
		localmap.put(SECCommandDefinition.GENERATEICVV.SEQUENCE.asString(),SEQUENCE.getAndIncrement());

		return processComm(localmap);
	}
	/**
	 * Builds the GENERATEICVV map; the int fields can only fail by being negative.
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
	 * verifyICVV checks LMKID, KEYTYPE, PAN, EXPIRATIONDATE and ICVV. ICVV failures use INVALIDCVV
	 * and CVVFORMAT.
	 */
	public  SECCommandResult verifyICVV(Map<String,Object> map) {

		if (map == null || map.isEmpty()) {
			return new SECCommandResult(VERIFYICVV_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		}

		HashMap<String,Object> localmap = new HashMap<String,Object>(map);

		if (!localmap.containsKey(SECCommandDefinition.VERIFYICVV.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYICVV.LMKID.asString()) || (Integer)localmap.get(SECCommandDefinition.VERIFYICVV.LMKID.asString()) < 0) {
			return new SECCommandResult(VERIFYICVV_ID, SEC_RESPONSECODE_INVALIDLMKID);
		}

		if (!localmap.containsKey(SECCommandDefinition.VERIFYICVV.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYICVV.KEYTYPE.asString()) || (Integer)localmap.get(SECCommandDefinition.VERIFYICVV.KEYTYPE.asString()) < 0) {
			return new SECCommandResult(VERIFYICVV_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
		}

		String pan = (String)localmap.get(SECCommandDefinition.VERIFYICVV.PAN.asString());

		if (Strings.isNullOrEmpty(pan)) {
			return new SECCommandResult(VERIFYICVV_ID, SEC_RESPONSECODE_INVALIDPAN);
		}

		if (!pan.trim().matches("\\p{Digit}+")) {
			return new SECCommandResult(VERIFYICVV_ID, SEC_RESPONSECODE_PANFORMAT);
		}

		String expirationdate = (String)localmap.get(SECCommandDefinition.VERIFYICVV.EXPIRATIONDATE.asString());

		if (Strings.isNullOrEmpty(expirationdate)) {
			return new SECCommandResult(VERIFYICVV_ID, SEC_RESPONSECODE_INVALIDEXPDATE);
		}

		if (!expirationdate.trim().matches("\\p{Digit}+")) {
			return new SECCommandResult(VERIFYICVV_ID, SEC_RESPONSECODE_EXPDATEFORMAT);
		}

		String icvv = (String)localmap.get(SECCommandDefinition.VERIFYICVV.ICVV.asString());

		if (Strings.isNullOrEmpty(icvv)) {
			return new SECCommandResult(VERIFYICVV_ID, SEC_RESPONSECODE_INVALIDCVV);
		}

		if (!icvv.trim().matches("\\p{Digit}+")) {
			return new SECCommandResult(VERIFYICVV_ID, SEC_RESPONSECODE_CVVFORMAT);
		}

		Date now = new Date();

		localmap.put(SECCommandDefinition.VERIFYICVV.COMMAND.asString(),VERIFYICVV_ID);
		localmap.put(SECCommandDefinition.VERIFYICVV.DATE.asString(), DateTime.getDate(now));
		localmap.put(SECCommandDefinition.VERIFYICVV.TIME.asString(), DateTime.getTimeMS(now));
		localmap.put(SECCommandDefinition.VERIFYICVV.SEQUENCE.asString(),SEQUENCE.getAndIncrement());

		return processComm(localmap);
	}
	/**
	 * icvv goes in under the ICVV key, which is the field the map overload checks last.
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
	 * translatePBF_TPKLMK checks LMKID, KEYTYPE, TERMINALTYPE, TERMINALID, PAN and PBFTPK,
	 * returning at the first failure.
	 */
	public  SECCommandResult translatePBF_TPKLMK(Map<String,Object> map) {

		if (map == null || map.isEmpty()) {
			return new SECCommandResult(TRANSLATEPBF_TPKLMK_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		}

		HashMap<String,Object> localmap = new HashMap<String,Object>(map);

		if (!localmap.containsKey(SECCommandDefinition.TRANSLATEPBF_TPKLMK.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.TRANSLATEPBF_TPKLMK.LMKID.asString()) || (Integer)localmap.get(SECCommandDefinition.TRANSLATEPBF_TPKLMK.LMKID.asString()) < 0) {
			return new SECCommandResult(TRANSLATEPBF_TPKLMK_ID, SEC_RESPONSECODE_INVALIDLMKID);
		}

		if (!localmap.containsKey(SECCommandDefinition.TRANSLATEPBF_TPKLMK.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.TRANSLATEPBF_TPKLMK.KEYTYPE.asString()) || (Integer)localmap.get(SECCommandDefinition.TRANSLATEPBF_TPKLMK.KEYTYPE.asString()) < 0) {
			return new SECCommandResult(TRANSLATEPBF_TPKLMK_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
		}

		if (!localmap.containsKey(SECCommandDefinition.TRANSLATEPBF_TPKLMK.TERMINALTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.TRANSLATEPBF_TPKLMK.TERMINALTYPE.asString()) || (Integer)localmap.get(SECCommandDefinition.TRANSLATEPBF_TPKLMK.TERMINALTYPE.asString()) < 0) {
			return new SECCommandResult(TRANSLATEPBF_TPKLMK_ID, SEC_RESPONSECODE_INVALIDTERMINALTYPE);
		}

		String terminalid = (String)localmap.get(SECCommandDefinition.TRANSLATEPBF_TPKLMK.TERMINALID.asString());

		if (Strings.isNullOrEmpty(terminalid)) {
			return new SECCommandResult(TRANSLATEPBF_TPKLMK_ID, SEC_RESPONSECODE_INVALIDTERMINAL);
		}

		if (!terminalid.trim().matches("\\p{Alnum}+")) {
			return new SECCommandResult(TRANSLATEPBF_TPKLMK_ID, SEC_RESPONSECODE_TERMINALFORMAT);
		}

		String pan = (String)localmap.get(SECCommandDefinition.TRANSLATEPBF_TPKLMK.PAN.asString());

		if (Strings.isNullOrEmpty(pan)) {
			return new SECCommandResult(TRANSLATEPBF_TPKLMK_ID, SEC_RESPONSECODE_INVALIDPAN);
		}

		if (!pan.trim().matches("\\p{Digit}+")) {
			return new SECCommandResult(TRANSLATEPBF_TPKLMK_ID, SEC_RESPONSECODE_PANFORMAT);
		}

		// The PIN block under the terminal key must be present and hex after trimming; its length
		// is not checked here.
		String pbftpk = (String)localmap.get(SECCommandDefinition.TRANSLATEPBF_TPKLMK.PBFTPK.asString());

		if (Strings.isNullOrEmpty(pbftpk)) {
			return new SECCommandResult(TRANSLATEPBF_TPKLMK_ID, SEC_RESPONSECODE_INVALIDPINBLOCK);
		}

		if (!pbftpk.trim().matches("\\p{XDigit}+")) {
			return new SECCommandResult(TRANSLATEPBF_TPKLMK_ID, SEC_RESPONSECODE_PINBLOCKFORMAT);
		}

		Date now = new Date();

		localmap.put(SECCommandDefinition.TRANSLATEPBF_TPKLMK.COMMAND.asString(),TRANSLATEPBF_TPKLMK_ID);
		localmap.put(SECCommandDefinition.TRANSLATEPBF_TPKLMK.DATE.asString(), DateTime.getDate(now));
		localmap.put(SECCommandDefinition.TRANSLATEPBF_TPKLMK.TIME.asString(), DateTime.getTimeMS(now));
		localmap.put(SECCommandDefinition.TRANSLATEPBF_TPKLMK.SEQUENCE.asString(),SEQUENCE.getAndIncrement());

		return processComm(localmap);
	}
	/**
	 * Six arguments, six TRANSLATEPBF_TPKLMK entries, matching the fields the map overload checks.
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
	 * translatePBF_TPKZPK adds BINZONE after the terminal id: LMKID, KEYTYPE, TERMINALTYPE,
	 * TERMINALID, BINZONE, PAN, PBFTPK.
	 */
	public  SECCommandResult translatePBF_TPKZPK(Map<String,Object> map) {

		if (map == null || map.isEmpty()) {
			return new SECCommandResult(TRANSLATEPBF_TPKZPK_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		}

		HashMap<String,Object> localmap = new HashMap<String,Object>(map);

		if (!localmap.containsKey(SECCommandDefinition.TRANSLATEPBF_TPKZPK.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.TRANSLATEPBF_TPKZPK.LMKID.asString()) || (Integer)localmap.get(SECCommandDefinition.TRANSLATEPBF_TPKZPK.LMKID.asString()) < 0) {
			return new SECCommandResult(TRANSLATEPBF_TPKZPK_ID, SEC_RESPONSECODE_INVALIDLMKID);
		}

		if (!localmap.containsKey(SECCommandDefinition.TRANSLATEPBF_TPKZPK.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.TRANSLATEPBF_TPKZPK.KEYTYPE.asString()) || (Integer)localmap.get(SECCommandDefinition.TRANSLATEPBF_TPKZPK.KEYTYPE.asString()) < 0) {
			return new SECCommandResult(TRANSLATEPBF_TPKZPK_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
		}

		if (!localmap.containsKey(SECCommandDefinition.TRANSLATEPBF_TPKZPK.TERMINALTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.TRANSLATEPBF_TPKZPK.TERMINALTYPE.asString()) || (Integer)localmap.get(SECCommandDefinition.TRANSLATEPBF_TPKZPK.TERMINALTYPE.asString()) < 0) {
			return new SECCommandResult(TRANSLATEPBF_TPKZPK_ID, SEC_RESPONSECODE_INVALIDTERMINALTYPE);
		}

		String terminalid = (String)localmap.get(SECCommandDefinition.TRANSLATEPBF_TPKZPK.TERMINALID.asString());

		if (Strings.isNullOrEmpty(terminalid)) {
			return new SECCommandResult(TRANSLATEPBF_TPKZPK_ID, SEC_RESPONSECODE_INVALIDTERMINAL);
		}

		if (!terminalid.trim().matches("\\p{Alnum}+")) {
			return new SECCommandResult(TRANSLATEPBF_TPKZPK_ID, SEC_RESPONSECODE_TERMINALFORMAT);
		}

		// The bin zone names the target zone side. It is checked only after the terminal id
		// passed, with INVALIDBINZONE or BINZONEFORMAT.
		String binzone = (String)localmap.get(SECCommandDefinition.TRANSLATEPBF_TPKZPK.BINZONE.asString());

		if (Strings.isNullOrEmpty(binzone)) {
			return new SECCommandResult(TRANSLATEPBF_TPKZPK_ID, SEC_RESPONSECODE_INVALIDBINZONE);
		}

		if (!binzone.trim().matches("\\p{Alnum}+")) {
			return new SECCommandResult(TRANSLATEPBF_TPKZPK_ID, SEC_RESPONSECODE_BINZONEFORMAT);
		}

		String pan = (String)localmap.get(SECCommandDefinition.TRANSLATEPBF_TPKZPK.PAN.asString());

		if (Strings.isNullOrEmpty(pan)) {
			return new SECCommandResult(TRANSLATEPBF_TPKZPK_ID, SEC_RESPONSECODE_INVALIDPAN);
		}

		if (!pan.trim().matches("\\p{Digit}+")) {
			return new SECCommandResult(TRANSLATEPBF_TPKZPK_ID, SEC_RESPONSECODE_PANFORMAT);
		}

		String pbftpk = (String)localmap.get(SECCommandDefinition.TRANSLATEPBF_TPKZPK.PBFTPK.asString());

		if (Strings.isNullOrEmpty(pbftpk)) {
			return new SECCommandResult(TRANSLATEPBF_TPKZPK_ID, SEC_RESPONSECODE_INVALIDPINBLOCK);
		}

		if (!pbftpk.trim().matches("\\p{XDigit}+")) {
			return new SECCommandResult(TRANSLATEPBF_TPKZPK_ID, SEC_RESPONSECODE_PINBLOCKFORMAT);
		}

		Date now = new Date();

		localmap.put(SECCommandDefinition.TRANSLATEPBF_TPKZPK.COMMAND.asString(),TRANSLATEPBF_TPKZPK_ID);
		localmap.put(SECCommandDefinition.TRANSLATEPBF_TPKZPK.DATE.asString(), DateTime.getDate(now));
		localmap.put(SECCommandDefinition.TRANSLATEPBF_TPKZPK.TIME.asString(), DateTime.getTimeMS(now));
		localmap.put(SECCommandDefinition.TRANSLATEPBF_TPKZPK.SEQUENCE.asString(),SEQUENCE.getAndIncrement());

		return processComm(localmap);
	}
	/**
	 * binZone sits between terminalId and pan, the same place the map overload checks it.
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

	/**
	 * translatePBF_LMKZPK needs no terminal fields. It checks LMKID, KEYTYPE, BINZONE, PAN and
	 * PBFPEK.
	 */
	public SECCommandResult translatePBF_LMKZPK(final Map<String, Object> map) {
		if (map == null || map.isEmpty()) {
			return new SECCommandResult(TRANSLATEPBF_LMKZPK_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		}

		// Work on a copy so the stamped fields never change the caller's map.
		final HashMap<String, Object> localmap = new HashMap<String, Object>(map);
		
		//
		// Validate LMKID
		//
		if (!localmap.containsKey(SECCommandDefinition.TRANSLATEPBF_LMKZPK.LMKID.asString())
				|| MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.TRANSLATEPBF_LMKZPK.LMKID.asString())
				|| (Integer)localmap.get(SECCommandDefinition.TRANSLATEPBF_LMKZPK.LMKID.asString()) < 0) {
			return new SECCommandResult(TRANSLATEPBF_LMKZPK_ID, SEC_RESPONSECODE_INVALIDLMKID);
		}
		
		//
		// Validate Key Type
		//
		if (!localmap.containsKey(SECCommandDefinition.TRANSLATEPBF_LMKZPK.KEYTYPE.asString())
				|| MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.TRANSLATEPBF_LMKZPK.KEYTYPE.asString())
				|| (Integer)localmap.get(SECCommandDefinition.TRANSLATEPBF_LMKZPK.KEYTYPE.asString()) < 0) {
			return new SECCommandResult(TRANSLATEPBF_LMKZPK_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
		}
		
		//
		// Validate BinZone
		//
		String binzone = (String)localmap.get(SECCommandDefinition.TRANSLATEPBF_LMKZPK.BINZONE.asString());
		if (Strings.isNullOrEmpty(binzone)) {
			return new SECCommandResult(TRANSLATEPBF_LMKZPK_ID, SEC_RESPONSECODE_INVALIDBINZONE);
		}
		if (!binzone.trim().matches("\\p{Alnum}+")) {
			return new SECCommandResult(TRANSLATEPBF_LMKZPK_ID, SEC_RESPONSECODE_BINZONEFORMAT);
		}
		
		//
		// Validate PAN
		//
		String pan = (String)localmap.get(SECCommandDefinition.TRANSLATEPBF_LMKZPK.PAN.asString());
		if (Strings.isNullOrEmpty(pan)) {
			return new SECCommandResult(TRANSLATEPBF_LMKZPK_ID, SEC_RESPONSECODE_INVALIDPAN);
		}
		if (!pan.trim().matches("\\p{Digit}+")) {
			return new SECCommandResult(TRANSLATEPBF_LMKZPK_ID, SEC_RESPONSECODE_PANFORMAT);
		}
		
		//
		// Validate PBFPEK
		//
		String pbfpek = (String)localmap.get(SECCommandDefinition.TRANSLATEPBF_LMKZPK.PBFPEK.asString());
		// PBFPEK failures reuse the PIN block codes: INVALIDPINBLOCK when absent, and
		// PINBLOCKFORMAT when not hex after trimming.
		if (Strings.isNullOrEmpty(pbfpek)) {
			return new SECCommandResult(TRANSLATEPBF_LMKZPK_ID, SEC_RESPONSECODE_INVALIDPINBLOCK);
		}
		if (!pbfpek.trim().matches("\\p{XDigit}+")) {
			return new SECCommandResult(TRANSLATEPBF_LMKZPK_ID, SEC_RESPONSECODE_PINBLOCKFORMAT);
		}
		
		//
		// Set other parameters
		//
		final Date datetime = new Date();
		// The final Date keeps DATE and TIME tied to one instant, and these puts go into the copy
		// described above.
		localmap.put(SECCommandDefinition.TRANSLATEPBF_LMKZPK.COMMAND.asString(), TRANSLATEPBF_LMKZPK_ID);
		localmap.put(SECCommandDefinition.TRANSLATEPBF_LMKZPK.DATE.asString(), DateTime.getDate(datetime));
		localmap.put(SECCommandDefinition.TRANSLATEPBF_LMKZPK.TIME.asString(), DateTime.getTimeMS(datetime));
		localmap.put(SECCommandDefinition.TRANSLATEPBF_LMKZPK.SEQUENCE.asString(), SEQUENCE.getAndIncrement());
		
		return processComm(localmap);
	}
	
	/**
	 * All arguments are final and stored untouched, so any trimming happens only inside the map
	 * overload's checks.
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

	/**
	 * translatePBF_ZPKZPK checks LMKID, KEYTYPE, a source and a target bin zone, the PAN and the
	 * source PIN block.
	 */
	public SECCommandResult translatePBF_ZPKZPK(final Map<String, Object> map) {
		if (map == null || map.isEmpty()) {
			return new SECCommandResult(TRANSLATEPBF_ZPKZPK_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		}

		final HashMap<String, Object> localmap = new HashMap<String, Object>(map);
		
		//
		// Validate LMKID
		//
		if (!localmap.containsKey(SECCommandDefinition.TRANSLATEPBF_ZPKZPK.LMKID.asString())
				|| MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.TRANSLATEPBF_ZPKZPK.LMKID.asString())
				|| (Integer)localmap.get(SECCommandDefinition.TRANSLATEPBF_ZPKZPK.LMKID.asString()) < 0) {
			return new SECCommandResult(TRANSLATEPBF_ZPKZPK_ID, SEC_RESPONSECODE_INVALIDLMKID);
		}
		
		//
		// Validate Key Type
		//
		if (!localmap.containsKey(SECCommandDefinition.TRANSLATEPBF_ZPKZPK.KEYTYPE.asString())
				|| MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.TRANSLATEPBF_ZPKZPK.KEYTYPE.asString())
				|| (Integer)localmap.get(SECCommandDefinition.TRANSLATEPBF_ZPKZPK.KEYTYPE.asString()) < 0) {
			return new SECCommandResult(TRANSLATEPBF_ZPKZPK_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
		}
		
		//
		// Validate BinZone
		//
		String binzonesource = (String)localmap.get(SECCommandDefinition.TRANSLATEPBF_ZPKZPK.BINZONESOURCE.asString());
		if (Strings.isNullOrEmpty(binzonesource)) {
			return new SECCommandResult(TRANSLATEPBF_ZPKZPK_ID, SEC_RESPONSECODE_INVALIDBINZONE);
		}
		if (!binzonesource.trim().matches("\\p{Alnum}+")) {
			return new SECCommandResult(TRANSLATEPBF_ZPKZPK_ID, SEC_RESPONSECODE_BINZONEFORMAT);
		}
		
		// The target bin zone uses the same two codes as the source one, so a BINZONE error from
		// this method does not say which of the two zones failed.
		String binzonetarget = (String)localmap.get(SECCommandDefinition.TRANSLATEPBF_ZPKZPK.BINZONETARGET.asString());
		if (Strings.isNullOrEmpty(binzonetarget)) {
			return new SECCommandResult(TRANSLATEPBF_ZPKZPK_ID, SEC_RESPONSECODE_INVALIDBINZONE);
		}
		if (!binzonetarget.trim().matches("\\p{Alnum}+")) {
			return new SECCommandResult(TRANSLATEPBF_ZPKZPK_ID, SEC_RESPONSECODE_BINZONEFORMAT);
		}
		
		//
		// Validate PAN
		//
		String pan = (String)localmap.get(SECCommandDefinition.TRANSLATEPBF_ZPKZPK.PAN.asString());
		if (Strings.isNullOrEmpty(pan)) {
			return new SECCommandResult(TRANSLATEPBF_ZPKZPK_ID, SEC_RESPONSECODE_INVALIDPAN);
		}
		if (!pan.trim().matches("\\p{Digit}+")) {
			return new SECCommandResult(TRANSLATEPBF_ZPKZPK_ID, SEC_RESPONSECODE_PANFORMAT);
		}
		
		//
		// Validate PBFZPKSOURCE
		//
		String pbfzpksource = (String)localmap.get(SECCommandDefinition.TRANSLATEPBF_ZPKZPK.PBFZPKSOURCE.asString());
		// Only the source PIN block is supplied and checked; it must be hex after trimming.
		if (Strings.isNullOrEmpty(pbfzpksource)) {
			return new SECCommandResult(TRANSLATEPBF_ZPKZPK_ID, SEC_RESPONSECODE_INVALIDPINBLOCK);
		}
		if (!pbfzpksource.trim().matches("\\p{XDigit}+")) {
			return new SECCommandResult(TRANSLATEPBF_ZPKZPK_ID, SEC_RESPONSECODE_PINBLOCKFORMAT);
		}
		
		//
		// Set other parameters
		//
		final Date datetime = new Date();
		localmap.put(SECCommandDefinition.TRANSLATEPBF_ZPKZPK.COMMAND.asString(), TRANSLATEPBF_ZPKZPK_ID);
		localmap.put(SECCommandDefinition.TRANSLATEPBF_ZPKZPK.DATE.asString(), DateTime.getDate(datetime));
		localmap.put(SECCommandDefinition.TRANSLATEPBF_ZPKZPK.TIME.asString(), DateTime.getTimeMS(datetime));
		localmap.put(SECCommandDefinition.TRANSLATEPBF_ZPKZPK.SEQUENCE.asString(), SEQUENCE.getAndIncrement());
		
		return processComm(localmap);
	}

	/**
	 * binZoneSource and binZoneTarget go under different keys, so swapping the two arguments swaps
	 * the zones in the request.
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

	/**
	 * translatePBF_ZPKLMK checks LMKID, KEYTYPE, BINZONE, PAN and PBFZPK, the reverse direction of
	 * translatePBF_LMKZPK.
	 */
	public SECCommandResult translatePBF_ZPKLMK(final Map<String, Object> map) {
		if (map == null || map.isEmpty()) {
			return new SECCommandResult(TRANSLATEPBF_ZPKLMK_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		}

		final HashMap<String, Object> localmap = new HashMap<String, Object>(map);
		
		//
		// Validate LMKID
		//
		if (!localmap.containsKey(SECCommandDefinition.TRANSLATEPBF_ZPKLMK.LMKID.asString())
				|| MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.TRANSLATEPBF_ZPKLMK.LMKID.asString())
				|| (Integer)localmap.get(SECCommandDefinition.TRANSLATEPBF_ZPKLMK.LMKID.asString()) < 0) {
			return new SECCommandResult(TRANSLATEPBF_ZPKLMK_ID, SEC_RESPONSECODE_INVALIDLMKID);
		}
		
		//
		// Validate Key Type
		//
		if (!localmap.containsKey(SECCommandDefinition.TRANSLATEPBF_ZPKLMK.KEYTYPE.asString())
				|| MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.TRANSLATEPBF_ZPKLMK.KEYTYPE.asString())
				|| (Integer)localmap.get(SECCommandDefinition.TRANSLATEPBF_ZPKLMK.KEYTYPE.asString()) < 0) {
			return new SECCommandResult(TRANSLATEPBF_ZPKLMK_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
		}
		
		//
		// Validate BinZone
		//
		String binzone = (String)localmap.get(SECCommandDefinition.TRANSLATEPBF_ZPKLMK.BINZONE.asString());
		if (Strings.isNullOrEmpty(binzone)) {
			return new SECCommandResult(TRANSLATEPBF_ZPKLMK_ID, SEC_RESPONSECODE_INVALIDBINZONE);
		}
		if (!binzone.trim().matches("\\p{Alnum}+")) {
			return new SECCommandResult(TRANSLATEPBF_ZPKLMK_ID, SEC_RESPONSECODE_BINZONEFORMAT);
		}
		
		//
		// Validate PAN
		//
		String pan = (String)localmap.get(SECCommandDefinition.TRANSLATEPBF_ZPKLMK.PAN.asString());
		if (Strings.isNullOrEmpty(pan)) {
			return new SECCommandResult(TRANSLATEPBF_ZPKLMK_ID, SEC_RESPONSECODE_INVALIDPAN);
		}
		if (!pan.trim().matches("\\p{Digit}+")) {
			return new SECCommandResult(TRANSLATEPBF_ZPKLMK_ID, SEC_RESPONSECODE_PANFORMAT);
		}
		
		//
		// Validate PBFZPK
		//
		String pbfzpk = (String)localmap.get(SECCommandDefinition.TRANSLATEPBF_ZPKLMK.PBFZPK.asString());
		if (Strings.isNullOrEmpty(pbfzpk)) {
			return new SECCommandResult(TRANSLATEPBF_ZPKLMK_ID, SEC_RESPONSECODE_INVALIDPINBLOCK);
		}
		if (!pbfzpk.trim().matches("\\p{XDigit}+")) {
			return new SECCommandResult(TRANSLATEPBF_ZPKLMK_ID, SEC_RESPONSECODE_PINBLOCKFORMAT);
		}
		
		//
		// Set other parameters
		//
		final Date datetime = new Date();
		localmap.put(SECCommandDefinition.TRANSLATEPBF_ZPKLMK.COMMAND.asString(), TRANSLATEPBF_ZPKLMK_ID);
		localmap.put(SECCommandDefinition.TRANSLATEPBF_ZPKLMK.DATE.asString(), DateTime.getDate(datetime));
		localmap.put(SECCommandDefinition.TRANSLATEPBF_ZPKLMK.TIME.asString(), DateTime.getTimeMS(datetime));
		localmap.put(SECCommandDefinition.TRANSLATEPBF_ZPKLMK.SEQUENCE.asString(), SEQUENCE.getAndIncrement());
		
		return processComm(localmap);
	}
	
	/**
	 * Five arguments fill the five TRANSLATEPBF_ZPKLMK fields that the map overload validates.
	 */
	public SECCommandResult translatePBF_ZPKLMK(final int lmkid, final int keyType, final String binZone, final String pan, final String pbfzpk) {
		final HashMap<String, Object> map = new HashMap<String, Object>();
		
		map.put(SECCommandDefinition.TRANSLATEPBF_ZPKLMK.LMKID.asString(), lmkid);
		map.put(SECCommandDefinition.TRANSLATEPBF_ZPKLMK.KEYTYPE.asString(), keyType);
		map.put(SECCommandDefinition.TRANSLATEPBF_ZPKLMK.BINZONE.asString(), binZone);
		map.put(SECCommandDefinition.TRANSLATEPBF_ZPKLMK.PAN.asString(), pan);
		map.put(SECCommandDefinition.TRANSLATEPBF_ZPKLMK.PBFZPK.asString(), pbfzpk);
		
		return translatePBF_ZPKLMK(map);
	}

	/**
	 * generateMACTerminal checks LMKID, KEYTYPE, TERMINALTYPE, TERMINALID, then DATALENGTH and
	 * DATA. It Base64-encodes the data before sending.
	 */
	public SECCommandResult generateMACTerminal(final Map<String, Object> map) {
		if (map == null || map.isEmpty()) {
			return new SECCommandResult(GENERATEMACTERMINAL_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		}

		final HashMap<String, Object> localmap = new HashMap<String, Object>(map);
		
		//
		// Validate LMKID
		//
		if (!localmap.containsKey(SECCommandDefinition.GENERATEMACTERMINAL.LMKID.asString())
				|| MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATEMACTERMINAL.LMKID.asString())
				|| (Integer)localmap.get(SECCommandDefinition.GENERATEMACTERMINAL.LMKID.asString()) < 0) {
			return new SECCommandResult(GENERATEMACTERMINAL_ID, SEC_RESPONSECODE_INVALIDLMKID);
		}
		
		//
		// Validate Key Type
		//
		if (!localmap.containsKey(SECCommandDefinition.GENERATEMACTERMINAL.KEYTYPE.asString())
				|| MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATEMACTERMINAL.KEYTYPE.asString())
				|| (Integer)localmap.get(SECCommandDefinition.GENERATEMACTERMINAL.KEYTYPE.asString()) < 0) {
			return new SECCommandResult(GENERATEMACTERMINAL_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
		}
		
		//
		// Validate Terminal Type
		//
		if (!localmap.containsKey(SECCommandDefinition.GENERATEMACTERMINAL.TERMINALTYPE.asString())
				|| MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATEMACTERMINAL.TERMINALTYPE.asString())
				|| (Integer)localmap.get(SECCommandDefinition.GENERATEMACTERMINAL.TERMINALTYPE.asString()) < 0) {
			return new SECCommandResult(GENERATEMACTERMINAL_ID, SEC_RESPONSECODE_INVALIDTERMINALTYPE);
		}

		//
		// Validate Terminal ID
		//
		String terminalid = (String)localmap.get(SECCommandDefinition.GENERATEMACTERMINAL.TERMINALID.asString());
		if (Strings.isNullOrEmpty(terminalid)) {
			return new SECCommandResult(GENERATEMACTERMINAL_ID, SEC_RESPONSECODE_INVALIDTERMINAL);
		}
		if (!terminalid.trim().matches("\\p{Alnum}+")) {
			return new SECCommandResult(GENERATEMACTERMINAL_ID, SEC_RESPONSECODE_TERMINALFORMAT);
		}
		
		//
		// Validate Data Length
		//
		Object datalength = localmap.get(SECCommandDefinition.GENERATEMACTERMINAL.DATALENGTH.asString());
		// DATALENGTH is checked with instanceof rather than a cast, so a String or Long value is
		// reported as SEC_RESPONSECODE_INVALIDDATALENGTH.
		if (null == datalength || !(datalength instanceof Integer)) {
			return new SECCommandResult(GENERATEMACTERMINAL_ID, SEC_RESPONSECODE_INVALIDDATALENGTH);
		}
		// The length must lie between 0 and the declared size of the DATA field, both ends
		// allowed. 0 is accepted here, but the data array must still hold at least one byte.
		if ((Integer)datalength <0 || (Integer)datalength > SECCommandDefinition.GENERATEMACTERMINAL.DATA.size()) {
			return new SECCommandResult(GENERATEMACTERMINAL_ID, SEC_RESPONSECODE_INVALIDDATALENGTH);
		}
		
		//
		// validate data and encode to base64
		//
		Object data = localmap.get(SECCommandDefinition.GENERATEMACTERMINAL.DATA.asString());
		// DATA must be a non-empty byte array at least DATALENGTH long. With DATALENGTH 4, a
		// 3-byte array fails with INVALIDDATA, while a 4- or 10-byte array passes; longer arrays
		// are not cut down.
		if (null == data || !(data instanceof byte[]) || ((byte[])data).length == 0 || ((byte[])data).length < (Integer)datalength) {
			return new SECCommandResult(GENERATEMACTERMINAL_ID, SEC_RESPONSECODE_INVALIDDATA);
		}
	
		//
		// Set other parameters
		//
		final Date datetime = new Date();
		localmap.put(SECCommandDefinition.GENERATEMACTERMINAL.COMMAND.asString(), GENERATEMACTERMINAL_ID);
		localmap.put(SECCommandDefinition.GENERATEMACTERMINAL.DATE.asString(), DateTime.getDate(datetime));
		localmap.put(SECCommandDefinition.GENERATEMACTERMINAL.TIME.asString(), DateTime.getTimeMS(datetime));
		localmap.put(SECCommandDefinition.GENERATEMACTERMINAL.SEQUENCE.asString(), SEQUENCE.getAndIncrement());
		// The byte array is replaced in the copy by its URL-safe Base64 text, so processComm
		// receives a String. encodeBase64URLSafeString uses - and _ in place of + and / and omits
		// = padding. The whole array is encoded, not just the first DATALENGTH bytes, and the
		// caller's map keeps the raw bytes.
		localmap.put(SECCommandDefinition.GENERATEMACTERMINAL.DATA.asString(), Base64.encodeBase64URLSafeString(((byte[])localmap.get(SECCommandDefinition.GENERATEMACTERMINAL.DATA.asString()))));
		
		// The result is returned as processComm gives it, without the Base64 decoding that
		// encryptData and decryptData apply.
		return processComm(localmap);
	}
	
	/**
	 * datalength and data are stored separately; the map overload only requires data to be at
	 * least datalength bytes long.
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

	/**
	 * verifyMACTerminal adds a MAC check after the terminal id. The full order is LMKID, KEYTYPE,
	 * TERMINALTYPE, TERMINALID, MAC, DATALENGTH, DATA.
	 */
	public SECCommandResult verifyMACTerminal(final Map<String, Object> map) {
		if (map == null || map.isEmpty()) {
			return new SECCommandResult(VERIFYMACTERMINAL_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		}

		final HashMap<String, Object> localmap = new HashMap<String, Object>(map);
		
		//
		// Validate LMKID
		//
		if (!localmap.containsKey(SECCommandDefinition.VERIFYMACTERMINAL.LMKID.asString())
				|| MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYMACTERMINAL.LMKID.asString())
				|| (Integer)localmap.get(SECCommandDefinition.VERIFYMACTERMINAL.LMKID.asString()) < 0) {
			return new SECCommandResult(VERIFYMACTERMINAL_ID, SEC_RESPONSECODE_INVALIDLMKID);
		}
		
		//
		// Validate Key Type
		//
		if (!localmap.containsKey(SECCommandDefinition.VERIFYMACTERMINAL.KEYTYPE.asString())
				|| MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYMACTERMINAL.KEYTYPE.asString())
				|| (Integer)localmap.get(SECCommandDefinition.VERIFYMACTERMINAL.KEYTYPE.asString()) < 0) {
			return new SECCommandResult(VERIFYMACTERMINAL_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
		}
		
		//
		// Validate Terminal Type
		//
		if (!localmap.containsKey(SECCommandDefinition.VERIFYMACTERMINAL.TERMINALTYPE.asString())
				|| MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYMACTERMINAL.TERMINALTYPE.asString())
				|| (Integer)localmap.get(SECCommandDefinition.VERIFYMACTERMINAL.TERMINALTYPE.asString()) < 0) {
			return new SECCommandResult(VERIFYMACTERMINAL_ID, SEC_RESPONSECODE_INVALIDTERMINALTYPE);
		}

		//
		// Validate Terminal ID
		//
		String terminalid = (String)localmap.get(SECCommandDefinition.VERIFYMACTERMINAL.TERMINALID.asString());
		if (Strings.isNullOrEmpty(terminalid)) {
			return new SECCommandResult(VERIFYMACTERMINAL_ID, SEC_RESPONSECODE_INVALIDTERMINAL);
		}
		if (!terminalid.trim().matches("\\p{Alnum}+")) {
			return new SECCommandResult(VERIFYMACTERMINAL_ID, SEC_RESPONSECODE_TERMINALFORMAT);
		}
		
		//
		// Validate MAC
		//
		String mac = (String)localmap.get(SECCommandDefinition.VERIFYMACTERMINAL.MAC.asString());
		if (Strings.isNullOrEmpty(mac)) {
			return new SECCommandResult(VERIFYMACTERMINAL_ID, SEC_RESPONSECODE_INVALIDMAC);
		}
		// The MAC must be hex after trimming; its length is not compared with anything here. An
		// absent MAC gives INVALIDMAC.
		if (!mac.trim().matches("\\p{XDigit}+")) {
			return new SECCommandResult(VERIFYMACTERMINAL_ID, SEC_RESPONSECODE_MACFORMAT);
		}
		
		//
		// Validate Data Length
		//
		Object datalength = localmap.get(SECCommandDefinition.VERIFYMACTERMINAL.DATALENGTH.asString());
		if (null == datalength || !(datalength instanceof Integer)) {
			return new SECCommandResult(VERIFYMACTERMINAL_ID, SEC_RESPONSECODE_INVALIDDATALENGTH);
		}
		if ((Integer)datalength <0 || (Integer)datalength > SECCommandDefinition.VERIFYMACTERMINAL.DATA.size()) {
			return new SECCommandResult(VERIFYMACTERMINAL_ID, SEC_RESPONSECODE_INVALIDDATALENGTH);
		}
		
		//
		// validate data and encode to base64
		//
		Object data = localmap.get(SECCommandDefinition.VERIFYMACTERMINAL.DATA.asString());
		if (null == data || !(data instanceof byte[]) || ((byte[])data).length == 0 || ((byte[])data).length < (Integer)datalength) {
			return new SECCommandResult(VERIFYMACTERMINAL_ID, SEC_RESPONSECODE_INVALIDDATA);
		}
	
		//
		// Set other parameters
		//
		final Date datetime = new Date();
		localmap.put(SECCommandDefinition.VERIFYMACTERMINAL.COMMAND.asString(), VERIFYMACTERMINAL_ID);
		localmap.put(SECCommandDefinition.VERIFYMACTERMINAL.DATE.asString(), DateTime.getDate(datetime));
		localmap.put(SECCommandDefinition.VERIFYMACTERMINAL.TIME.asString(), DateTime.getTimeMS(datetime));
		localmap.put(SECCommandDefinition.VERIFYMACTERMINAL.SEQUENCE.asString(), SEQUENCE.getAndIncrement());
		// Only DATA is encoded; the MAC stays as the hex string the caller supplied.
		localmap.put(SECCommandDefinition.VERIFYMACTERMINAL.DATA.asString(), Base64.encodeBase64URLSafeString(((byte[])localmap.get(SECCommandDefinition.VERIFYMACTERMINAL.DATA.asString()))));
		
		return processComm(localmap);
	}

	/**
	 * This overload uses the statically imported VERIFYMACTERMINAL keys directly. They are the
	 * same constants the map overload reaches through the SECCommandDefinition prefix.
	 */
	public SECCommandResult verifyMACTerminal(int lmkid, int keytype,
			int terminalType, String terminalId, String mac, int datalength, byte[] data) {
		HashMap<String, Object> hm = new HashMap<>();
		hm.put(VERIFYMACTERMINAL.LMKID.asString(), lmkid);
		hm.put(VERIFYMACTERMINAL.KEYTYPE.asString(), keytype);
		hm.put(VERIFYMACTERMINAL.TERMINALTYPE.asString(), terminalType);
		hm.put(VERIFYMACTERMINAL.TERMINALID.asString(), terminalId);
		hm.put(VERIFYMACTERMINAL.MAC.asString(), mac);
		hm.put(VERIFYMACTERMINAL.DATALENGTH.asString(), datalength);
		hm.put(VERIFYMACTERMINAL.DATA.asString(), data);
		return verifyMACTerminal(hm);
	}

	/**
	 * Zone MAC generation checks LMKID and KEYTYPE in an if/else-if chain whose final else checks
	 * BINZONE. Execution continues past the chain only when BINZONE passed, since every failing
	 * branch returns. DATALENGTH and DATA are then checked as in generateMACTerminal.
	 */
	public SECCommandResult generateMACZone(Map<String, Object> map) {
		if (map != null && !map.isEmpty()) {
			HashMap<String, Object> hm = new HashMap<>(map);
			if (!hm.containsKey(GENERATEMACZONE.LMKID.asString())
					|| MapUtil.isNullOrEmpty(hm,GENERATEMACZONE.LMKID.asString())
					|| ((int) hm.get(GENERATEMACZONE.LMKID.asString()) < 0)) {
				return new SECCommandResult(GENERATEMACZONE_ID, SEC_RESPONSECODE_INVALIDLMKID);
			} else if (!hm.containsKey(GENERATEMACZONE.KEYTYPE.asString())
					|| MapUtil.isNullOrEmpty(hm,GENERATEMACZONE.KEYTYPE.asString())
					|| ((int) hm.get(GENERATEMACZONE.KEYTYPE.asString()) < 0)) {
				return new SECCommandResult(GENERATEMACZONE_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
			} else {
				Object fieldo = hm.get(GENERATEMACZONE.BINZONE.asString());
				String field="";
				// The assignment inside the condition stores the cast value in field, so the
				// trimmed form can be tested next. A null fieldo short-circuits before the cast.
				if (fieldo==null || Strings.isNullOrEmpty((field=(String)fieldo))) {
					return new SECCommandResult(GENERATEMACZONE_ID, SEC_RESPONSECODE_INVALIDBINZONE);
				}
				field = field.trim();
				if (!field.matches("\\p{Alnum}+")) {
					return new SECCommandResult(GENERATEMACZONE_ID, SEC_RESPONSECODE_BINZONEFORMAT);
				}
			}
			// This fieldo is a new variable: the one inside the else block has gone out of scope,
			// so the name can be declared again.
			Object fieldo = hm.get(GENERATEMACZONE.DATALENGTH.asString());
			if (fieldo == null || !(fieldo instanceof Integer)) {
				return new SECCommandResult(GENERATEMACZONE_ID, SEC_RESPONSECODE_INVALIDDATALENGTH);
			}
			// The instanceof test above guarantees an Integer, so this unboxing cast cannot fail.
			int datalength = (int)fieldo;
			if (datalength < 0 || datalength > GENERATEMACZONE.DATA.size()) {
				return new SECCommandResult(GENERATEMACZONE_ID, SEC_RESPONSECODE_INVALIDDATALENGTH);
			}

			fieldo = hm.get(GENERATEMACZONE.DATA.asString());
			if (fieldo == null || !(fieldo instanceof byte[])) {
				return new SECCommandResult(GENERATEMACZONE_ID, SEC_RESPONSECODE_INVALIDDATA);
			}
			byte[] data= (byte[])fieldo;
			// Example: datalength 8 with a 6-byte array fails here, while datalength 0 with a
			// 1-byte array passes.
			if (data.length==0 || data.length<datalength) {
				return new SECCommandResult(GENERATEMACZONE_ID, SEC_RESPONSECODE_INVALIDDATA);
			}			

			Date d = new Date();
			hm.put(GENERATEMACZONE.COMMAND.asString(), GENERATEMACZONE_ID);
			hm.put(GENERATEMACZONE.DATE.asString(), DateTime.getDate(d));
			hm.put(GENERATEMACZONE.TIME.asString(), DateTime.getTimeMS(d));
			hm.put(GENERATEMACZONE.SEQUENCE.asString(), SEQUENCE.getAndIncrement());
			// The encoding replaces the DATA entry in the copy. The caller's map still holds the
			// byte array that was passed in.
			hm.put(GENERATEMACZONE.DATA.asString(),
					Base64.encodeBase64URLSafeString((byte[]) hm.get(GENERATEMACZONE.DATA.asString())));
			return processComm(hm);
		} else {
			return new SECCommandResult(GENERATEMACZONE_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		}
	}

	/**
	 * zone is stored under BINZONE; the parameter name differs from the key but the entry is the
	 * same one the map overload checks.
	 */
	public SECCommandResult generateMACZone(int lmkid, int keytype,
			String zone, int datalength, byte[] data) {
		HashMap<String, Object> hm = new HashMap<>();
		hm.put(GENERATEMACZONE.LMKID.asString(), lmkid);
		hm.put(GENERATEMACZONE.KEYTYPE.asString(), keytype);
		hm.put(GENERATEMACZONE.BINZONE.asString(), zone);
		hm.put(GENERATEMACZONE.DATALENGTH.asString(), datalength);
		hm.put(GENERATEMACZONE.DATA.asString(), data);
		return generateMACZone(hm);
	}

	/**
	 * verifyMACZone checks LMKID, KEYTYPE and BINZONE in the if/else chain, then MAC, DATALENGTH
	 * and DATA with early returns.
	 */
	public SECCommandResult verifyMACZone(Map<String, Object> map) {
		if (map != null && !map.isEmpty()) {
			HashMap<String, Object> hm = new HashMap<>(map);
			if (!hm.containsKey(VERIFYMACZONE.LMKID.asString())
					|| MapUtil.isNullOrEmpty(hm,VERIFYMACZONE.LMKID.asString())
					|| ((int) hm.get(VERIFYMACZONE.LMKID.asString()) < 0)) {
				return new SECCommandResult(VERIFYMACZONE_ID, SEC_RESPONSECODE_INVALIDLMKID);
			} else if (!hm.containsKey(VERIFYMACZONE.KEYTYPE.asString())
					|| MapUtil.isNullOrEmpty(hm,VERIFYMACZONE.KEYTYPE.asString())
					|| ((int) hm.get(VERIFYMACZONE.KEYTYPE.asString()) < 0)) {
				return new SECCommandResult(VERIFYMACZONE_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
			} else {
				Object fieldo = hm.get(VERIFYMACZONE.BINZONE.asString());
				String field="";
				if (fieldo==null || Strings.isNullOrEmpty((field=(String)fieldo))) {
					return new SECCommandResult(VERIFYMACZONE_ID, SEC_RESPONSECODE_INVALIDBINZONE);
				}
				field = field.trim();
				if (!field.matches("\\p{Alnum}+")) {
					return new SECCommandResult(VERIFYMACZONE_ID, SEC_RESPONSECODE_BINZONEFORMAT);
				}
			}
			// MAC is read into a fresh field variable declared after the chain; an absent value
			// gives INVALIDMAC and non-hex gives MACFORMAT.
			Object fieldo = hm.get(VERIFYMACZONE.MAC.asString());
			String field="";
			if (fieldo==null || Strings.isNullOrEmpty((field=(String)fieldo))) {
				return new SECCommandResult(VERIFYMACZONE_ID, SEC_RESPONSECODE_INVALIDMAC);
			}
			field = field.trim();
			if (!field.matches("\\p{XDigit}+")) {
				return new SECCommandResult(VERIFYMACZONE_ID, SEC_RESPONSECODE_MACFORMAT);
			}
			fieldo = hm.get(VERIFYMACZONE.DATALENGTH.asString());
			if (fieldo == null || !(fieldo instanceof Integer)) {
				return new SECCommandResult(VERIFYMACZONE_ID, SEC_RESPONSECODE_INVALIDDATALENGTH);
			}
			int datalength = (int)fieldo;
			if (datalength < 0 || datalength > VERIFYMACZONE.DATA.size()) {
				return new SECCommandResult(VERIFYMACZONE_ID, SEC_RESPONSECODE_INVALIDDATALENGTH);
			}

			fieldo = hm.get(VERIFYMACZONE.DATA.asString());
			if (fieldo == null || !(fieldo instanceof byte[])) {
				return new SECCommandResult(VERIFYMACZONE_ID, SEC_RESPONSECODE_INVALIDDATA);
			}
			byte[] data= (byte[])fieldo;
			if (data.length==0 || data.length<datalength) {
				return new SECCommandResult(VERIFYMACZONE_ID, SEC_RESPONSECODE_INVALIDDATA);
			}			

			Date d = new Date();
			hm.put(VERIFYMACZONE.COMMAND.asString(), VERIFYMACZONE_ID);
			hm.put(VERIFYMACZONE.DATE.asString(), DateTime.getDate(d));
			hm.put(VERIFYMACZONE.TIME.asString(), DateTime.getTimeMS(d));
			hm.put(VERIFYMACZONE.SEQUENCE.asString(), SEQUENCE.getAndIncrement());
			// The data is Base64-encoded as URL-safe text; the MAC string is sent unchanged.
			hm.put(VERIFYMACZONE.DATA.asString(),
					Base64.encodeBase64URLSafeString((byte[]) hm.get(VERIFYMACZONE.DATA.asString())));
			return processComm(hm);
		} else {
			return new SECCommandResult(VERIFYMACZONE_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		}
	}

	/**
	 * Six arguments go into six VERIFYMACZONE entries, the MAC between zone and data length.
	 */
	public SECCommandResult verifyMACZone(int lmkid, int keytype,
			String zone, String mac, int datalength, byte[] data) {
		HashMap<String, Object> hm = new HashMap<>();
		hm.put(VERIFYMACZONE.LMKID.asString(), lmkid);
		hm.put(VERIFYMACZONE.KEYTYPE.asString(), keytype);
		hm.put(VERIFYMACZONE.BINZONE.asString(), zone);
		hm.put(VERIFYMACZONE.MAC.asString(), mac);
		hm.put(VERIFYMACZONE.DATALENGTH.asString(), datalength);
		hm.put(VERIFYMACZONE.DATA.asString(), data);
		return verifyMACZone(hm);
	}

	/**
	 * encryptData checks LMKID, KEYTYPE and BINZONE in the chain, then ZWKLMK, ZWKKCV, an optional
	 * IV, DATALENGTH and DATA. It encodes the data, sends it, and decodes the reply data into
	 * bytes.
	 */
	public SECCommandResult encryptData(Map<String, Object> map) {
		if (map != null && !map.isEmpty()) {
			HashMap<String, Object> hm = new HashMap<>(map);
			if (!hm.containsKey(ENCRYPTDATA.LMKID.asString())
					|| MapUtil.isNullOrEmpty(hm,ENCRYPTDATA.LMKID.asString())
					|| ((int) hm.get(ENCRYPTDATA.LMKID.asString()) < 0)) {
				return new SECCommandResult(ENCRYPTDATA_ID, SEC_RESPONSECODE_INVALIDLMKID);
			} else if (!hm.containsKey(ENCRYPTDATA.KEYTYPE.asString())
					|| MapUtil.isNullOrEmpty(hm,ENCRYPTDATA.KEYTYPE.asString())
					|| ((int) hm.get(ENCRYPTDATA.KEYTYPE.asString()) < 0)) {
				return new SECCommandResult(ENCRYPTDATA_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
			} else {
				Object fieldo = hm.get(ENCRYPTDATA.BINZONE.asString());
				String field="";
				if (fieldo==null || Strings.isNullOrEmpty((field=(String)fieldo))) {
					return new SECCommandResult(ENCRYPTDATA_ID, SEC_RESPONSECODE_INVALIDBINZONE);
				}
				field = field.trim();
				if (!field.matches("\\p{Alnum}+")) {
					return new SECCommandResult(ENCRYPTDATA_ID, SEC_RESPONSECODE_BINZONEFORMAT);
				}
			}
			// The key under the LMK must be present and alphanumeric after trimming; an absent key
			// gives INVALIDKEY.
			Object fieldo = hm.get(ENCRYPTDATA.ZWKLMK.asString());
			String field="";
			if (fieldo==null || Strings.isNullOrEmpty((field=(String)fieldo))) {
				return new SECCommandResult(ENCRYPTDATA_ID, SEC_RESPONSECODE_INVALIDKEY);
			}
			field = field.trim();
			if (!field.matches("\\p{Alnum}+")) {
				return new SECCommandResult(ENCRYPTDATA_ID, SEC_RESPONSECODE_KEYFORMAT);
			}

			// field is reused here. When ZWKKCV is present, its raw value is assigned in the
			// condition, and that raw value is what the length test below measures.
			fieldo = hm.get(ENCRYPTDATA.ZWKKCV.asString());
			if (fieldo==null || Strings.isNullOrEmpty((field=(String)fieldo))) {
				return new SECCommandResult(ENCRYPTDATA_ID, SEC_RESPONSECODE_INVALIDKCV);
			}
			// the length limit applies to the value as given, not trimmed
			if (!field.trim().matches("\\p{XDigit}+") || field.length()>ENCRYPTDATA.ZWKKCV.size()) {
				return new SECCommandResult(ENCRYPTDATA_ID, SEC_RESPONSECODE_KCVFORMAT);
			}

			fieldo = hm.get(ENCRYPTDATA.IV.asString());
			// The IV is optional: a missing or empty value skips the test, and only a present
			// value must be hex after trimming. A value of spaces alone counts as present, trims
			// to "" and fails with INITVECTORFORMAT.
			if (!(fieldo==null || Strings.isNullOrEmpty((field=(String)fieldo)))) {
				field = field.trim();
				if (!field.matches("\\p{XDigit}+")) {
					return new SECCommandResult(ENCRYPTDATA_ID, SEC_RESPONSECODE_INITVECTORFORMAT);
				}
			}
			fieldo = hm.get(ENCRYPTDATA.DATALENGTH.asString());
			if (fieldo == null || !(fieldo instanceof Integer)) {
				return new SECCommandResult(ENCRYPTDATA_ID, SEC_RESPONSECODE_INVALIDDATALENGTH);
			}
			int datalength = (int)fieldo;
			if (datalength < 0 || datalength > ENCRYPTDATA.DATA.size()) {
				return new SECCommandResult(ENCRYPTDATA_ID, SEC_RESPONSECODE_INVALIDDATALENGTH);
			}

			fieldo = hm.get(ENCRYPTDATA.DATA.asString());
			if (fieldo == null || !(fieldo instanceof byte[])) {
				return new SECCommandResult(ENCRYPTDATA_ID, SEC_RESPONSECODE_INVALIDDATA);
			}
			byte[] data= (byte[])fieldo;
			if (data.length==0 || data.length<datalength) {
				return new SECCommandResult(ENCRYPTDATA_ID, SEC_RESPONSECODE_INVALIDDATA);
			}			

			Date d = new Date();
			hm.put(ENCRYPTDATA.COMMAND.asString(), ENCRYPTDATA_ID);
			hm.put(ENCRYPTDATA.DATE.asString(), DateTime.getDate(d));
			hm.put(ENCRYPTDATA.TIME.asString(), DateTime.getTimeMS(d));
			hm.put(ENCRYPTDATA.SEQUENCE.asString(), SEQUENCE.getAndIncrement());
			hm.put(ENCRYPTDATA.DATA.asString(),
					Base64.encodeBase64URLSafeString((byte[]) hm.get(ENCRYPTDATA.DATA.asString())));
			// The reply's data string is decoded from Base64 into bytes and attached with
			// setBinaryData, and that result is what the caller gets. decodeBase64 accepts both
			// the URL-safe and the standard alphabet. No response code is checked before decoding,
			// so this step runs for every reply.
			SECCommandResult scr = processComm(hm);
			return scr.setBinaryData(Base64.decodeBase64(scr.getData()));
		} else {
			return new SECCommandResult(ENCRYPTDATA_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		}
	}

	/**
	 * iv may be null; the map overload treats a null or empty IV as absent rather than as an
	 * error.
	 */
	public SECCommandResult encryptData(int lmkid, int keytype,
			String zone, String zwklmk, String zwkkcv, String iv,
			int datalength, byte[] data) {
		HashMap<String, Object> hm = new HashMap<>();
		hm.put(ENCRYPTDATA.LMKID.asString(), lmkid);
		hm.put(ENCRYPTDATA.KEYTYPE.asString(), keytype);
		hm.put(ENCRYPTDATA.BINZONE.asString(), zone);
		hm.put(ENCRYPTDATA.ZWKLMK.asString(), zwklmk);
		hm.put(ENCRYPTDATA.ZWKKCV.asString(), zwkkcv);
		hm.put(ENCRYPTDATA.IV.asString(), iv);
		hm.put(ENCRYPTDATA.DATALENGTH.asString(), datalength);
		hm.put(ENCRYPTDATA.DATA.asString(), data);
		return encryptData(hm);
	}

	public SECCommandResult translateData(Map<String, Object> map) {
		if (map != null && !map.isEmpty()) {
			HashMap<String, Object> hm = new HashMap<>(map);
			if (!hm.containsKey(TRANSLATEDATA.LMKID.asString())
					|| MapUtil.isNullOrEmpty(hm,TRANSLATEDATA.LMKID.asString())
					|| ((int) hm.get(TRANSLATEDATA.LMKID.asString()) < 0)) {
				return new SECCommandResult(TRANSLATEDATA_ID, SEC_RESPONSECODE_INVALIDLMKID);
			} else if (!hm.containsKey(TRANSLATEDATA.KEYTYPE.asString())
					|| MapUtil.isNullOrEmpty(hm,TRANSLATEDATA.KEYTYPE.asString())
					|| ((int) hm.get(TRANSLATEDATA.KEYTYPE.asString()) < 0)) {
				return new SECCommandResult(TRANSLATEDATA_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
			} else {
				Object fieldo = hm.get(TRANSLATEDATA.BINZONE.asString());
				String field="";
				if (fieldo==null || Strings.isNullOrEmpty((field=(String)fieldo))) {
					return new SECCommandResult(TRANSLATEDATA_ID, SEC_RESPONSECODE_INVALIDBINZONE);
				}
				field = field.trim();
				if (!field.matches("\\p{Alnum}+")) {
					return new SECCommandResult(TRANSLATEDATA_ID, SEC_RESPONSECODE_BINZONEFORMAT);
				}
			}
			Object fieldo = hm.get(TRANSLATEDATA.ZWKSOURCE.asString());
			String field="";
			if (fieldo==null || Strings.isNullOrEmpty((field=(String)fieldo))) {
				return new SECCommandResult(TRANSLATEDATA_ID, SEC_RESPONSECODE_INVALIDKEY);
			}
			field = field.trim();
			if (!field.matches("\\p{Alnum}+")) {
				return new SECCommandResult(TRANSLATEDATA_ID, SEC_RESPONSECODE_KEYFORMAT);
			}

			fieldo = hm.get(TRANSLATEDATA.ZWKSOURCEKCV.asString());
			if (fieldo==null || Strings.isNullOrEmpty((field=(String)fieldo))) {
				return new SECCommandResult(TRANSLATEDATA_ID, SEC_RESPONSECODE_INVALIDKCV);
			}
			// The source KCV must be hex after trimming and no longer than ZWKSOURCEKCV's size
			// counting raw characters; it is checked before the target key is looked at.
			if (!field.trim().matches("\\p{XDigit}+") || field.length()>TRANSLATEDATA.ZWKSOURCEKCV.size()) {
				return new SECCommandResult(TRANSLATEDATA_ID, SEC_RESPONSECODE_KCVFORMAT);
			}

			fieldo = hm.get(TRANSLATEDATA.ZWKTARGET.asString());
			if (fieldo==null || Strings.isNullOrEmpty((field=(String)fieldo))) {
				return new SECCommandResult(TRANSLATEDATA_ID, SEC_RESPONSECODE_INVALIDKEY);
			}
			field = field.trim();
			if (!field.matches("\\p{Alnum}+")) {
				return new SECCommandResult(TRANSLATEDATA_ID, SEC_RESPONSECODE_KEYFORMAT);
			}

			fieldo = hm.get(TRANSLATEDATA.ZWKTARGETKCV.asString());
			if (fieldo==null || Strings.isNullOrEmpty((field=(String)fieldo))) {
				return new SECCommandResult(TRANSLATEDATA_ID, SEC_RESPONSECODE_INVALIDKCV);
			}
			// The target KCV follows the same rule against ZWKTARGETKCV's size. Both KCVs share
			// KCVFORMAT, so the code does not say which one failed.
			if (!field.trim().matches("\\p{XDigit}+") || field.length()>TRANSLATEDATA.ZWKTARGETKCV.size()) {
				return new SECCommandResult(TRANSLATEDATA_ID, SEC_RESPONSECODE_KCVFORMAT);
			}

			// IVSOURCE is optional. Only a non-empty value is tested, and it must be hex after
			// trimming.
			fieldo = hm.get(TRANSLATEDATA.IVSOURCE.asString());
			if (!(fieldo==null || Strings.isNullOrEmpty((field=(String)fieldo)))) {
				field = field.trim();
				if (!field.matches("\\p{XDigit}+")) {
					return new SECCommandResult(TRANSLATEDATA_ID, SEC_RESPONSECODE_INITVECTORFORMAT);
				}
			}

			// IVTARGET is optional too. Both IVs report the same INITVECTORFORMAT code.
			fieldo = hm.get(TRANSLATEDATA.IVTARGET.asString());
			if (!(fieldo==null || Strings.isNullOrEmpty((field=(String)fieldo)))) {
				field = field.trim();
				if (!field.matches("\\p{XDigit}+")) {
					return new SECCommandResult(TRANSLATEDATA_ID, SEC_RESPONSECODE_INITVECTORFORMAT);
				}
			}

			fieldo = hm.get(TRANSLATEDATA.DATALENGTH.asString());
			if (fieldo == null || !(fieldo instanceof Integer)) {
				return new SECCommandResult(TRANSLATEDATA_ID, SEC_RESPONSECODE_INVALIDDATALENGTH);
			}
			int datalength = (int)fieldo;
			if (datalength < 0 || datalength > TRANSLATEDATA.DATA.size()) {
				return new SECCommandResult(TRANSLATEDATA_ID, SEC_RESPONSECODE_INVALIDDATALENGTH);
			}

			fieldo = hm.get(TRANSLATEDATA.DATA.asString());
			if (fieldo == null || !(fieldo instanceof byte[])) {
				return new SECCommandResult(TRANSLATEDATA_ID, SEC_RESPONSECODE_INVALIDDATA);
			}
			byte[] data= (byte[])fieldo;
			if (data.length==0 || data.length<datalength) {
				return new SECCommandResult(TRANSLATEDATA_ID, SEC_RESPONSECODE_INVALIDDATA);
			}			

			Date d = new Date();
			hm.put(TRANSLATEDATA.COMMAND.asString(), TRANSLATEDATA_ID);
			hm.put(TRANSLATEDATA.DATE.asString(), DateTime.getDate(d));
			hm.put(TRANSLATEDATA.TIME.asString(), DateTime.getTimeMS(d));
			hm.put(TRANSLATEDATA.SEQUENCE.asString(), SEQUENCE.getAndIncrement());
			hm.put(TRANSLATEDATA.DATA.asString(),
					Base64.encodeBase64URLSafeString((byte[]) hm.get(TRANSLATEDATA.DATA.asString())));
			// The translated data comes back in the reply's data string, which is decoded from
			// Base64 into the binary data the caller reads.
			SECCommandResult scr = processComm(hm);
			return scr.setBinaryData(Base64.decodeBase64(scr.getData()));
		} else {
			return new SECCommandResult(TRANSLATEDATA_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		}
	}

		/**
		 * IVSource and IVTarget may be null; every other string is required by the map overload.
		 */
		public SECCommandResult translateData(int lmkid, int keyType, String binZone, String zwksource,
				String zwksourcekcv, String zwktarget, String zwktargetkcv, String IVSource, String IVTarget,
				int dataLength, byte[] data) 
		{
			HashMap <String, Object> map = new HashMap<String, Object>();
			map.put(TRANSLATEDATA.LMKID.asString(), lmkid);
			map.put(TRANSLATEDATA.KEYTYPE.asString(), keyType);
			map.put(TRANSLATEDATA.BINZONE.asString(), binZone);
			map.put(TRANSLATEDATA.ZWKSOURCE.asString(), zwksource);
			map.put(TRANSLATEDATA.ZWKSOURCEKCV.asString(), zwksourcekcv);
			map.put(TRANSLATEDATA.ZWKTARGET.asString(), zwktarget);
			map.put(TRANSLATEDATA.ZWKTARGETKCV.asString(), zwktargetkcv);
			map.put(TRANSLATEDATA.IVSOURCE.asString(), IVSource);
			map.put(TRANSLATEDATA.IVTARGET.asString(), IVTarget);
			map.put(TRANSLATEDATA.DATALENGTH.asString(), dataLength);
			map.put(TRANSLATEDATA.DATA.asString(), data);
			
			return translateData(map);
		}

		/**
		 * The typed overload sits ahead of the map overload here. It fills the DECRYPTDATA keys
		 * and delegates, so both routes share one set of checks.
		 */
		@Override
		public SECCommandResult decryptData(int lmkid, int keyType, String binZone, String zwklmk,
				String zwkkcv, String IV, int dataLength, byte [] data) 
		{
			HashMap <String, Object> map = new HashMap<String, Object>();
			map.put(DECRYPTDATA.LMKID.asString(), lmkid);
			map.put(DECRYPTDATA.KEYTYPE.asString(), keyType);
			map.put(DECRYPTDATA.BINZONE.asString(), binZone);
			map.put(DECRYPTDATA.ZWKLMK.asString(), zwklmk);
			map.put(DECRYPTDATA.ZWKKCV.asString(), zwkkcv);
			map.put(DECRYPTDATA.IV.asString(), IV);
			map.put(DECRYPTDATA.DATALENGTH.asString(), dataLength);
			map.put(DECRYPTDATA.DATA.asString(), data);
			
			return decryptData(map);
		}

		/**
		 * decryptData checks LMKID, KEYTYPE, BINZONE, ZWKLMK, ZWKKCV, an optional IV, DATALENGTH
		 * and DATA, returning at the first failure.
		 */
		public SECCommandResult decryptData(Map <String, Object> map) 
		{
			if (map == null || map.isEmpty()) 
			{
				return new SECCommandResult(DECRYPTDATA_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
			}
			
			HashMap <String, Object> localmap = new HashMap<String, Object>(map);
			if (!localmap.containsKey(DECRYPTDATA.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, DECRYPTDATA.LMKID.asString()) ||
					(int)localmap.get(DECRYPTDATA.LMKID.asString()) < 0) 
			{
				return new SECCommandResult(DECRYPTDATA_ID, SEC_RESPONSECODE_INVALIDLMKID);
			}

			if (!localmap.containsKey(DECRYPTDATA.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, DECRYPTDATA.KEYTYPE.asString()) ||
					(int)localmap.get(DECRYPTDATA.KEYTYPE.asString()) < 0) 
			{
				return new SECCommandResult(DECRYPTDATA_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
			}

			String binzone = (String)localmap.get(DECRYPTDATA.BINZONE.asString());
			if (Strings.isNullOrEmpty(binzone)) 
			{
				return new SECCommandResult(DECRYPTDATA_ID, SEC_RESPONSECODE_INVALIDBINZONE);
			}
			if (!binzone.trim().matches("\\p{Alnum}+")) 
			{
				return new SECCommandResult(DECRYPTDATA_ID, SEC_RESPONSECODE_BINZONEFORMAT);
			}	
			
			String zwklmk = (String)localmap.get(DECRYPTDATA.ZWKLMK.asString());
			if (Strings.isNullOrEmpty(zwklmk)) 
			{
				return new SECCommandResult(DECRYPTDATA_ID, SEC_RESPONSECODE_INVALIDKEY);
			}
			if (!zwklmk.trim().matches("\\p{Alnum}+")) 
			{
				return new SECCommandResult(DECRYPTDATA_ID, SEC_RESPONSECODE_KEYFORMAT);
			}

			String zwkkcv = (String)localmap.get(DECRYPTDATA.ZWKKCV.asString());
			if (Strings.isNullOrEmpty(zwkkcv)) 
			{
				return new SECCommandResult(DECRYPTDATA_ID, SEC_RESPONSECODE_INVALIDKCV);
			}
			// This check is written as the negation of the passing case: the KCV passes only if
			// the trimmed value is hex and the raw value is no longer than ZWKKCV's declared size.
			if (!(zwkkcv.trim().matches("\\p{XDigit}+") && 
			      zwkkcv.length() <= DECRYPTDATA.ZWKKCV.size())) 
			{
				return new SECCommandResult(DECRYPTDATA_ID, SEC_RESPONSECODE_KCVFORMAT);
			}

			String iv = (String)localmap.get(DECRYPTDATA.IV.asString());
			// A null or empty IV is skipped; a present one must be hex once trimmed, otherwise
			// INITVECTORFORMAT.
			if (!Strings.isNullOrEmpty(iv) && !iv.trim().matches("\\p{XDigit}+")) 
			{
				return new SECCommandResult(DECRYPTDATA_ID, SEC_RESPONSECODE_INITVECTORFORMAT);
			}

			Object datalength = localmap.get(DECRYPTDATA.DATALENGTH.asString());
			if (datalength == null || !(datalength instanceof Integer)) 
			{
				return new SECCommandResult(DECRYPTDATA_ID, SEC_RESPONSECODE_INVALIDDATALENGTH);
			}
			if (((int)datalength < 0) || ((int)datalength > DECRYPTDATA.DATA.size())) 
			{
				return new SECCommandResult(DECRYPTDATA_ID, SEC_RESPONSECODE_INVALIDDATALENGTH);
			}

			Object data = localmap.get(DECRYPTDATA.DATA.asString());
			// The data passes only as a non-empty byte array at least as long as DATALENGTH. Every
			// other case, including a String value, gives INVALIDDATA.
			if (!(data != null && data instanceof byte[] && ((byte[])data).length != 0 && ((byte[])data).length >= (int)datalength))
			{
				return new SECCommandResult(DECRYPTDATA_ID, SEC_RESPONSECODE_INVALIDDATA);
			}		      

			// validated data
			// now do the process

			// setting remaining mandatory data
			Date now = new Date();

			localmap.put(DECRYPTDATA.COMMAND.asString(),									DECRYPTDATA_ID);
			localmap.put(DECRYPTDATA.DATE.asString(),										DateTime.getDate(now));
			localmap.put(DECRYPTDATA.TIME.asString(),										DateTime.getTimeMS(now));
			localmap.put(DECRYPTDATA.SEQUENCE.asString(),									SEQUENCE.getAndIncrement());
			// The raw bytes are turned into URL-safe Base64 text in the copy before sending; the
			// caller's byte array is left as it was.
			localmap.put(DECRYPTDATA.DATA.asString(),										Base64.encodeBase64URLSafeString((byte[])localmap.get(DECRYPTDATA.DATA.asString())));

			SECCommandResult scr = processComm(localmap);
			
			// The reply's data string is decoded from Base64 and set as the result's binary data,
			// the same unpacking encryptData and translateData use.
			return scr.setBinaryData(Base64.decodeBase64(scr.getData()));
		}
		
		
			/**
			 * hashData's typed overload takes no key type, matching the map overload, which never
			 * checks KEYTYPE.
			 */
			@Override
			public SECCommandResult hashData(int lmkid, String binZone, int dataLength, byte[] data) 
			{
				HashMap <String, Object> map = new HashMap<String, Object>();
				map.put(HASHDATA.LMKID.asString(), lmkid);
				map.put(HASHDATA.BINZONE.asString(), binZone);
				map.put(HASHDATA.DATALENGTH.asString(), dataLength);
				map.put(HASHDATA.DATA.asString(), data);
				
				return hashData(map);
			}

			/**
			 * hashData checks only LMKID, BINZONE, DATALENGTH and DATA, then sends the data
			 * Base64-encoded.
			 */
			public SECCommandResult hashData(Map <String, Object> map) 
			{
				if (map == null || map.isEmpty()) 
				{
					return new SECCommandResult(HASHDATA_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
				}
				
				HashMap <String, Object> localmap = new HashMap<String, Object>(map);
				if (!localmap.containsKey(HASHDATA.LMKID.asString()) || 
						MapUtil.isNullOrEmpty(localmap, HASHDATA.LMKID.asString()) ||
						(int)localmap.get(HASHDATA.LMKID.asString()) < 0) 
				{
					return new SECCommandResult(HASHDATA_ID, SEC_RESPONSECODE_INVALIDLMKID);
				}
				
				String binzone = (String)localmap.get(HASHDATA.BINZONE.asString());
				if (Strings.isNullOrEmpty(binzone)) 
				{
					return new SECCommandResult(HASHDATA_ID, SEC_RESPONSECODE_INVALIDBINZONE);
				}
				if (!binzone.trim().matches("\\p{Alnum}+")) 
				{
					return new SECCommandResult(HASHDATA_ID, SEC_RESPONSECODE_BINZONEFORMAT);
				}	

				Object datalength = localmap.get(HASHDATA.DATALENGTH.asString());
				if (datalength == null || !(datalength instanceof Integer)) 
				{
					return new SECCommandResult(HASHDATA_ID, SEC_RESPONSECODE_INVALIDDATALENGTH);
				}
				if (((int)datalength < 0) || ((int)datalength > HASHDATA.DATA.size()))
				{
					return new SECCommandResult(HASHDATA_ID, SEC_RESPONSECODE_INVALIDDATALENGTH);
				}
				Object data = localmap.get(HASHDATA.DATA.asString());
				if (!(data != null && data instanceof byte[] && ((byte[])data).length != 0 && ((byte[])data).length >= (int)datalength))
				{
					return new SECCommandResult(HASHDATA_ID, SEC_RESPONSECODE_INVALIDDATA);
				}		      
				
				// validated data
				// now do the process

				// setting remaining mandatory data
				Date now = new Date();

				localmap.put(HASHDATA.COMMAND.asString(),									  HASHDATA_ID);
				localmap.put(HASHDATA.DATE.asString(),										  DateTime.getDate(now));
				localmap.put(HASHDATA.TIME.asString(),										  DateTime.getTimeMS(now));
				localmap.put(HASHDATA.SEQUENCE.asString(),								      SEQUENCE.getAndIncrement());
				// Only DATA needs encoding; the other entries are already strings or Integers.
				localmap.put(HASHDATA.DATA.asString(),										  Base64.encodeBase64URLSafeString((byte[])localmap.get(HASHDATA.DATA.asString())));
				
				SECCommandResult scr = processComm(localmap);
				
				// The hash comes back Base64-encoded in the data string and is decoded into bytes
				// for the caller.
				return scr.setBinaryData(Base64.decodeBase64(scr.getData()));
			}	
			
			
				/**
				 * hashLength and hash are kept as a length and a byte array, so the map overload
				 * can compare the two.
				 */
				@Override
				public SECCommandResult generateSignature(int lmkid, int keyType, String binZone,
						String binIssuer, int hashLength, byte[] hash) 
				{
					HashMap <String, Object> map = new HashMap<String, Object>();
					map.put(GENERATESIGNATURE.LMKID.asString(), lmkid);
					map.put(GENERATESIGNATURE.KEYTYPE.asString(), keyType);
					map.put(GENERATESIGNATURE.BINZONE.asString(), binZone);
					map.put(GENERATESIGNATURE.BINISSUER.asString(), binIssuer);
					map.put(GENERATESIGNATURE.HASHLENGTH.asString(), hashLength);
					map.put(GENERATESIGNATURE.HASH.asString(), hash);
					
					return generateSignature(map);
				}

				/**
				 * generateSignature checks LMKID, KEYTYPE, BINZONE, BINISSUER, HASHLENGTH and
				 * HASH, returning at the first failure.
				 */
				public SECCommandResult generateSignature(Map <String, Object> map) 
				{
					if (map == null || map.isEmpty()) 
					{
						return new SECCommandResult(GENERATESIGNATURE_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
					}
					
					HashMap <String, Object> localmap = new HashMap<String, Object>(map);
					if (!localmap.containsKey(GENERATESIGNATURE.LMKID.asString()) || 
							MapUtil.isNullOrEmpty(localmap, GENERATESIGNATURE.LMKID.asString()) ||
					        (int)localmap.get(GENERATESIGNATURE.LMKID.asString()) < 0) 
					{
						return new SECCommandResult(GENERATESIGNATURE_ID, SEC_RESPONSECODE_INVALIDLMKID);
					}
					
					if (!localmap.containsKey(GENERATESIGNATURE.KEYTYPE.asString()) || 
							MapUtil.isNullOrEmpty(localmap, GENERATESIGNATURE.KEYTYPE.asString()) ||
							(int)localmap.get(GENERATESIGNATURE.KEYTYPE.asString()) < 0) 
					{
						return new SECCommandResult(GENERATESIGNATURE_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
					}

					String binzone = (String)localmap.get(GENERATESIGNATURE.BINZONE.asString());
					if (Strings.isNullOrEmpty(binzone)) 
					{
						return new SECCommandResult(GENERATESIGNATURE_ID, SEC_RESPONSECODE_INVALIDBINZONE);
					}
					if (!binzone.trim().matches("\\p{Alnum}+")) 
					{
						return new SECCommandResult(GENERATESIGNATURE_ID, SEC_RESPONSECODE_BINZONEFORMAT);
					}	

					String binissuer = (String)localmap.get(GENERATESIGNATURE.BINISSUER.asString());
					if (Strings.isNullOrEmpty(binissuer)) 
					{
						return new SECCommandResult(GENERATESIGNATURE_ID, SEC_RESPONSECODE_INVALIDBINISSUER);
					}
					if (!binissuer.trim().matches("\\p{Alnum}+")) 
					{
						return new SECCommandResult(GENERATESIGNATURE_ID, SEC_RESPONSECODE_BINISSUERFORMAT);
					}	

					// Hash length errors have their own code, INVALIDHASHLENGTH, used both for a
					// non-Integer value and for one outside 0 to HASH's declared size.
					Object hashlength = localmap.get(GENERATESIGNATURE.HASHLENGTH.asString());
					if (hashlength == null || !(hashlength instanceof Integer)) 
					{
						return new SECCommandResult(GENERATESIGNATURE_ID, SEC_RESPONSECODE_INVALIDHASHLENGTH);
					}
					if (((int)hashlength < 0) || ((int)hashlength > GENERATESIGNATURE.HASH.size()))
					{
						return new SECCommandResult(GENERATESIGNATURE_ID, SEC_RESPONSECODE_INVALIDHASHLENGTH);
					}

					Object hash = localmap.get(GENERATESIGNATURE.HASH.asString());
					// The hash must be a non-empty byte array at least HASHLENGTH long, otherwise
					// INVALIDHASH.
					if (!(hash != null && hash instanceof byte[] && ((byte[])hash).length != 0 && ((byte[])hash).length >= (int)hashlength))
					{
						return new SECCommandResult(GENERATESIGNATURE_ID, SEC_RESPONSECODE_INVALIDHASH);
					}		      

					// validated data
					// now do the process

					// setting remaining mandatory data
					Date now = new Date();

					localmap.put(GENERATESIGNATURE.COMMAND.asString(),										GENERATESIGNATURE_ID);
					localmap.put(GENERATESIGNATURE.DATE.asString(),											DateTime.getDate(now));
					localmap.put(GENERATESIGNATURE.TIME.asString(),											DateTime.getTimeMS(now));
					localmap.put(GENERATESIGNATURE.SEQUENCE.asString(),										SEQUENCE.getAndIncrement());
					// The hash bytes are replaced in the copy by URL-safe Base64 text before
					// processComm sees them.
					localmap.put(GENERATESIGNATURE.HASH.asString(),											Base64.encodeBase64URLSafeString((byte[])localmap.get(GENERATESIGNATURE.HASH.asString())));
					
					SECCommandResult scr = processComm(localmap);
					
					// The signature in the reply's data string is decoded from Base64 into bytes.
					return scr.setBinaryData(Base64.decodeBase64(scr.getData()));
				}
				
					/**
					 * This overload carries both the hash and the signature with their lengths,
					 * and has no issuer BIN.
					 */
					@Override
					public SECCommandResult verifySignature(int lmkid, int keyType, String binZone,
							int hashLength, byte[] hash, int signatureLength, byte[] signature) 
					{
						HashMap <String, Object> map = new HashMap<String, Object>();
						map.put(VERIFYSIGNATURE.LMKID.asString(), lmkid);
						map.put(VERIFYSIGNATURE.KEYTYPE.asString(), keyType);
						map.put(VERIFYSIGNATURE.BINZONE.asString(), binZone);
						map.put(VERIFYSIGNATURE.HASHLENGTH.asString(), hashLength);
						map.put(VERIFYSIGNATURE.HASH.asString(), hash);
						map.put(VERIFYSIGNATURE.SIGNATURELENGTH.asString(), signatureLength);
						map.put(VERIFYSIGNATURE.SIGNATURE.asString(), signature);
						
						return verifySignature(map);
					}

					/**
					 * verifySignature checks LMKID, KEYTYPE, BINZONE, HASHLENGTH, HASH,
					 * SIGNATURELENGTH and SIGNATURE.
					 */
					public SECCommandResult verifySignature(Map <String, Object> map) 
					{
						if (map == null || map.isEmpty()) 
						{
							return new SECCommandResult(VERIFYSIGNATURE_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
						}
						
						HashMap <String, Object> localmap = new HashMap<String, Object>(map);
						if (!localmap.containsKey(VERIFYSIGNATURE.LMKID.asString()) || 
								MapUtil.isNullOrEmpty(localmap, VERIFYSIGNATURE.LMKID.asString()) ||
								(int)localmap.get(VERIFYSIGNATURE.LMKID.asString()) < 0) 
						{
							return new SECCommandResult(VERIFYSIGNATURE_ID, SEC_RESPONSECODE_INVALIDLMKID);
						}
						
						if (!localmap.containsKey(VERIFYSIGNATURE.KEYTYPE.asString()) || 
								MapUtil.isNullOrEmpty(localmap, VERIFYSIGNATURE.KEYTYPE.asString()) ||
								(int)localmap.get(VERIFYSIGNATURE.KEYTYPE.asString()) < 0) 
						{
							return new SECCommandResult(VERIFYSIGNATURE_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
						}

						String binzone = (String)localmap.get(VERIFYSIGNATURE.BINZONE.asString());
						if (Strings.isNullOrEmpty(binzone)) 
						{
							return new SECCommandResult(VERIFYSIGNATURE_ID, SEC_RESPONSECODE_INVALIDBINZONE);
						}
						if (!binzone.trim().matches("\\p{Alnum}+")) 
						{
							return new SECCommandResult(VERIFYSIGNATURE_ID, SEC_RESPONSECODE_BINZONEFORMAT);
						}	
						
						Object hashlength = localmap.get(VERIFYSIGNATURE.HASHLENGTH.asString());
						if (hashlength == null || !(hashlength instanceof Integer)) 
						{
							return new SECCommandResult(VERIFYSIGNATURE_ID, SEC_RESPONSECODE_INVALIDHASHLENGTH);
						}
						if (((int)hashlength < 0) || ((int)hashlength > VERIFYSIGNATURE.HASH.size()))
						{
							return new SECCommandResult(VERIFYSIGNATURE_ID, SEC_RESPONSECODE_INVALIDHASHLENGTH);
						}
						Object hash = localmap.get(VERIFYSIGNATURE.HASH.asString());
						if (!(hash != null && hash instanceof byte[] && ((byte[])hash).length != 0 && ((byte[])hash).length >= (int)hashlength))
						{
							return new SECCommandResult(VERIFYSIGNATURE_ID, SEC_RESPONSECODE_INVALIDHASH);
						}		      
						
						// The signature length reuses INVALIDDATALENGTH, and a bad signature array
						// reuses INVALIDDATA; there are no signature-specific codes in this
						// method.
						Object signaturelength = localmap.get(VERIFYSIGNATURE.SIGNATURELENGTH.asString());
						if (signaturelength == null || !(signaturelength instanceof Integer)) 
						{
							return new SECCommandResult(VERIFYSIGNATURE_ID, SEC_RESPONSECODE_INVALIDDATALENGTH);
						}
						if (((int)signaturelength < 0) || ((int)signaturelength > VERIFYSIGNATURE.SIGNATURE.size()))
						{
							return new SECCommandResult(VERIFYSIGNATURE_ID, SEC_RESPONSECODE_INVALIDDATALENGTH);
						}
						Object signature = localmap.get(VERIFYSIGNATURE.SIGNATURE.asString());
						if (!(signature != null && signature instanceof byte[] && ((byte[])signature).length != 0 && ((byte[])signature).length >= (int)signaturelength))
						{
							return new SECCommandResult(VERIFYSIGNATURE_ID, SEC_RESPONSECODE_INVALIDDATA);
						}		      

						// validated data
						// now do the process

						// setting remaining mandatory data
						Date now = new Date();

						localmap.put(VERIFYSIGNATURE.COMMAND.asString(),										VERIFYSIGNATURE_ID);
						localmap.put(VERIFYSIGNATURE.DATE.asString(),											DateTime.getDate(now));
						localmap.put(VERIFYSIGNATURE.TIME.asString(),											DateTime.getTimeMS(now));
						localmap.put(VERIFYSIGNATURE.SEQUENCE.asString(),										SEQUENCE.getAndIncrement());
						// Both byte arrays, the hash and the signature, are encoded as URL-safe
						// Base64 before sending.
						localmap.put(VERIFYSIGNATURE.HASH.asString(),											Base64.encodeBase64URLSafeString((byte[])localmap.get(VERIFYSIGNATURE.HASH.asString())));
						localmap.put(VERIFYSIGNATURE.SIGNATURE.asString(),										Base64.encodeBase64URLSafeString((byte[])localmap.get(VERIFYSIGNATURE.SIGNATURE.asString())));
						
						// There is no decoding step here: the verification result is returned as
						// processComm gives it, unlike generateSignature, which unpacks its reply
						// into binary data.
						return processComm(localmap);
					}

	/**
	 * generateSignatureData is like generateSignature but signs raw DATA instead of a hash. It
	 * checks LMKID, KEYTYPE, BINZONE, BINISSUER, DATALENGTH and DATA.
	 */
	public SECCommandResult generateSignatureData(Map<String, Object> map) {
		if(map!=null && !map.isEmpty()){
			HashMap<String, Object> localmap = new HashMap<String, Object>(map);

			//LMK ID
			if(!localmap.containsKey(SECCommandDefinition.GENERATESIGNATUREDATA.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATESIGNATUREDATA.LMKID.asString()) || ((int)localmap.get(SECCommandDefinition.GENERATESIGNATUREDATA.LMKID.asString()))<0){
				return new SECCommandResult(GENERATESIGNATUREDATA_ID, SEC_RESPONSECODE_INVALIDLMKID);
			}

			//Key Type
			if(!localmap.containsKey(SECCommandDefinition.GENERATESIGNATUREDATA.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATESIGNATUREDATA.KEYTYPE.asString()) || ((int)localmap.get(SECCommandDefinition.GENERATESIGNATUREDATA.KEYTYPE.asString()))<0){
				return new SECCommandResult(GENERATESIGNATUREDATA_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
			}

			//BIN Zone
			String binzone = (String)localmap.get(SECCommandDefinition.GENERATESIGNATUREDATA.BINZONE.asString());
			if(Strings.isNullOrEmpty(binzone)){
				return new SECCommandResult(GENERATESIGNATUREDATA_ID, SEC_RESPONSECODE_INVALIDBINZONE);
			}
			if(!binzone.trim().matches("\\p{Alnum}+")){
				return new SECCommandResult(GENERATESIGNATUREDATA_ID, SEC_RESPONSECODE_BINZONEFORMAT);
			}

			//BIN Issuer
			String binissuer = (String)localmap.get(SECCommandDefinition.GENERATESIGNATUREDATA.BINISSUER.asString());
			if(Strings.isNullOrEmpty(binissuer)){
				return new SECCommandResult(GENERATESIGNATUREDATA_ID, SEC_RESPONSECODE_INVALIDBINISSUER);
			}
			if(!binissuer.trim().matches("\\p{Alnum}+")){
				return new SECCommandResult(GENERATESIGNATUREDATA_ID, SEC_RESPONSECODE_BINISSUERFORMAT);
			}

			//Data Length in bytes
			Object datalength = localmap.get(SECCommandDefinition.GENERATESIGNATUREDATA.DATALENGTH.asString());
			if(datalength==null || !(datalength instanceof Integer)){
				return new SECCommandResult(GENERATESIGNATUREDATA_ID, SEC_RESPONSECODE_INVALIDDATALENGTH);
			}
			if(((int)datalength)<0 || ((int)datalength)>SECCommandDefinition.GENERATESIGNATUREDATA.DATA.size()){
				return new SECCommandResult(GENERATESIGNATUREDATA_ID, SEC_RESPONSECODE_INVALIDDATALENGTH);
			}

			//Data
			Object data = localmap.get(SECCommandDefinition.GENERATESIGNATUREDATA.DATA.asString());
			if(data==null || !(data instanceof byte[]) || ((byte[])data).length==0 || ((byte[])data).length<(int)datalength){
				return new SECCommandResult(GENERATESIGNATUREDATA_ID, SEC_RESPONSECODE_INVALIDDATA);
			}

			//Date and Time
			Date now = new Date();
			
			//set actual values into localmap using the attributes above
			localmap.put(SECCommandDefinition.GENERATESIGNATUREDATA.COMMAND.asString(), GENERATESIGNATUREDATA_ID);
			localmap.put(SECCommandDefinition.GENERATESIGNATUREDATA.DATE.asString(), DateTime.getDate(now));
			localmap.put(SECCommandDefinition.GENERATESIGNATUREDATA.TIME.asString(), DateTime.getTimeMS(now));
			localmap.put(SECCommandDefinition.GENERATESIGNATUREDATA.SEQUENCE.asString(), SEQUENCE.getAndIncrement());
			// The data bytes are encoded as URL-safe Base64 in the copy; the DATALENGTH entry
			// stays an Integer.
			localmap.put(SECCommandDefinition.GENERATESIGNATUREDATA.DATA.asString(), Base64.encodeBase64URLSafeString((byte[])localmap.get(SECCommandDefinition.GENERATESIGNATUREDATA.DATA.asString())));

			
			SECCommandResult scr = processComm(localmap);
			// The signature returned in the data string is decoded from Base64 into bytes.
			return scr.setBinaryData(Base64.decodeBase64(scr.getData()));
		}
		// This return is reached only when the map was null or empty, since every path inside the
		// if returns.
		return new SECCommandResult(GENERATESIGNATUREDATA_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
	}

	/**
	 * Six arguments fill the six fields generateSignatureData validates.
	 */
	public SECCommandResult generateSignatureData(int lmkid, int keyType, String binZone, String binIssuer, int dataLength, byte[] data) {
		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put(SECCommandDefinition.GENERATESIGNATUREDATA.LMKID.asString(), lmkid);
		map.put(SECCommandDefinition.GENERATESIGNATUREDATA.KEYTYPE.asString(), keyType);
		map.put(SECCommandDefinition.GENERATESIGNATUREDATA.BINZONE.asString(), binZone);
		map.put(SECCommandDefinition.GENERATESIGNATUREDATA.BINISSUER.asString(), binIssuer);
		map.put(SECCommandDefinition.GENERATESIGNATUREDATA.DATALENGTH.asString(), dataLength);
		map.put(SECCommandDefinition.GENERATESIGNATUREDATA.DATA.asString(), data);

		return generateSignatureData(map);
	}

	/**
	 * verifySignatureData checks LMKID, KEYTYPE, BINZONE, DATALENGTH, DATA, SIGNATURELENGTH and
	 * SIGNATURE. Length errors use INVALIDDATALENGTH and array errors use INVALIDDATA for both
	 * pairs.
	 */
	public SECCommandResult verifySignatureData(Map<String, Object> map) {
		if(map!=null && !map.isEmpty()){
			HashMap<String, Object> localmap = new HashMap<String, Object>(map);

			//LMK ID
			if(!localmap.containsKey(SECCommandDefinition.VERIFYSIGNATUREDATA.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYSIGNATUREDATA.LMKID.asString()) || ((int)localmap.get(SECCommandDefinition.VERIFYSIGNATUREDATA.LMKID.asString()))<0){
				return new SECCommandResult(VERIFYSIGNATUREDATA_ID, SEC_RESPONSECODE_INVALIDLMKID);
			}

			//Key Type
			if(!localmap.containsKey(SECCommandDefinition.VERIFYSIGNATUREDATA.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYSIGNATUREDATA.KEYTYPE.asString()) || ((int)localmap.get(SECCommandDefinition.VERIFYSIGNATUREDATA.KEYTYPE.asString()))<0){
				return new SECCommandResult(VERIFYSIGNATUREDATA_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
			}

			//BIN Zone
			String binzone = (String)localmap.get(SECCommandDefinition.VERIFYSIGNATUREDATA.BINZONE.asString());
			if(Strings.isNullOrEmpty(binzone)){
				return new SECCommandResult(VERIFYSIGNATUREDATA_ID, SEC_RESPONSECODE_INVALIDBINZONE);
			}
			if(!binzone.trim().matches("\\p{Alnum}+")){
				return new SECCommandResult(VERIFYSIGNATUREDATA_ID, SEC_RESPONSECODE_BINZONEFORMAT);
			}

			//Data Length in bytes
			Object datalength = localmap.get(SECCommandDefinition.VERIFYSIGNATUREDATA.DATALENGTH.asString());
			if(datalength==null || !(datalength instanceof Integer)){
				return new SECCommandResult(VERIFYSIGNATUREDATA_ID, SEC_RESPONSECODE_INVALIDDATALENGTH);
			}
			if(((int)datalength)<0 || ((int)datalength)>SECCommandDefinition.VERIFYSIGNATUREDATA.DATA.size()){
				return new SECCommandResult(VERIFYSIGNATUREDATA_ID, SEC_RESPONSECODE_INVALIDDATALENGTH);
			}

			//Data
			Object data = localmap.get(SECCommandDefinition.VERIFYSIGNATUREDATA.DATA.asString());
			if(data==null || !(data instanceof byte[]) || ((byte[])data).length==0 || ((byte[])data).length<(int)datalength){
				return new SECCommandResult(VERIFYSIGNATUREDATA_ID, SEC_RESPONSECODE_INVALIDDATA);
			}

			//Signature Length in bytes
			Object signaturelength = localmap.get(SECCommandDefinition.VERIFYSIGNATUREDATA.SIGNATURELENGTH.asString());
			if(signaturelength==null || !(signaturelength instanceof Integer)){
				return new SECCommandResult(VERIFYSIGNATUREDATA_ID, SEC_RESPONSECODE_INVALIDDATALENGTH);
			}
			if(((int)signaturelength)<0 || ((int)signaturelength)>SECCommandDefinition.VERIFYSIGNATUREDATA.SIGNATURE.size()){
				return new SECCommandResult(VERIFYSIGNATUREDATA_ID, SEC_RESPONSECODE_INVALIDDATALENGTH);
			}

			//Signature
			Object signature = localmap.get(SECCommandDefinition.VERIFYSIGNATUREDATA.SIGNATURE.asString());
			if(signature==null || !(signature instanceof byte[]) || ((byte[])signature).length==0 || ((byte[])signature).length<(int)signaturelength){
				return new SECCommandResult(VERIFYSIGNATUREDATA_ID, SEC_RESPONSECODE_INVALIDDATA);
			}

			//Date and Time
			Date now = new Date();
			
			//set actual values into localmap using the attributes above
			localmap.put(SECCommandDefinition.VERIFYSIGNATUREDATA.COMMAND.asString(), VERIFYSIGNATUREDATA_ID);
			localmap.put(SECCommandDefinition.VERIFYSIGNATUREDATA.DATE.asString(), DateTime.getDate(now));
			localmap.put(SECCommandDefinition.VERIFYSIGNATUREDATA.TIME.asString(), DateTime.getTimeMS(now));
			localmap.put(SECCommandDefinition.VERIFYSIGNATUREDATA.SEQUENCE.asString(), SEQUENCE.getAndIncrement());
			// Data and signature are both encoded as URL-safe Base64 before sending, and the
			// result comes back without decoding.
			localmap.put(SECCommandDefinition.VERIFYSIGNATUREDATA.DATA.asString(), Base64.encodeBase64URLSafeString((byte[])localmap.get(SECCommandDefinition.VERIFYSIGNATUREDATA.DATA.asString())));
			localmap.put(SECCommandDefinition.VERIFYSIGNATUREDATA.SIGNATURE.asString(), Base64.encodeBase64URLSafeString((byte[])localmap.get(SECCommandDefinition.VERIFYSIGNATUREDATA.SIGNATURE.asString())));

			return processComm(localmap);
		}

		return new SECCommandResult(VERIFYSIGNATUREDATA_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
	}

	/**
	 * Data and signature are passed with their own lengths; the map overload checks each length
	 * against its field's declared size.
	 */
	public SECCommandResult verifySignatureData(int lmkid, int keyType, String binZone, int dataLength, byte[] data, int signatureLength, byte[] signature) {
		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put(SECCommandDefinition.VERIFYSIGNATUREDATA.LMKID.asString(), lmkid);
		map.put(SECCommandDefinition.VERIFYSIGNATUREDATA.KEYTYPE.asString(), keyType);
		map.put(SECCommandDefinition.VERIFYSIGNATUREDATA.BINZONE.asString(), binZone);
		map.put(SECCommandDefinition.VERIFYSIGNATUREDATA.DATALENGTH.asString(), dataLength);
		map.put(SECCommandDefinition.VERIFYSIGNATUREDATA.DATA.asString(), data);
		map.put(SECCommandDefinition.VERIFYSIGNATUREDATA.SIGNATURELENGTH.asString(), signatureLength);
		map.put(SECCommandDefinition.VERIFYSIGNATUREDATA.SIGNATURE.asString(), signature);

		return verifySignatureData(map);
	}
	
	/**
	 * generateISKRSA checks LMKID, KEYTYPE, KEYLENGTHBITS and BINISSUER, returning at the first
	 * failure; a null or empty map falls through to the final return.
	 */
	public SECCommandResult generateISKRSA(Map<String, Object> map) {
		if(map!=null && !map.isEmpty()){
			HashMap<String, Object> localmap = new HashMap<String, Object>(map);

			//LMK ID
			if(!localmap.containsKey(SECCommandDefinition.GENERATEISKRSA.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATEISKRSA.LMKID.asString()) || ((int)localmap.get(SECCommandDefinition.GENERATEISKRSA.LMKID.asString()))<0){
				return new SECCommandResult(GENERATEISKRSA_ID, SEC_RESPONSECODE_INVALIDLMKID);
			}

			//Key Type
			if(!localmap.containsKey(SECCommandDefinition.GENERATEISKRSA.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATEISKRSA.KEYTYPE.asString()) || ((int)localmap.get(SECCommandDefinition.GENERATEISKRSA.KEYTYPE.asString()))<0){
				return new SECCommandResult(GENERATEISKRSA_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
			}

			//Key Length in bits
			if(!localmap.containsKey(SECCommandDefinition.GENERATEISKRSA.KEYLENGTHBITS.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATEISKRSA.KEYLENGTHBITS.asString()) || ((int)localmap.get(SECCommandDefinition.GENERATEISKRSA.KEYLENGTHBITS.asString()))<0){
				return new SECCommandResult(GENERATEISKRSA_ID, SEC_RESPONSECODE_INVALIDKEYLENGTHBITS);
			}

			//BIN Issuer
			String binissuer = (String)localmap.get(SECCommandDefinition.GENERATEISKRSA.BINISSUER.asString());
			if(Strings.isNullOrEmpty(binissuer)){
				return new SECCommandResult(GENERATEISKRSA_ID, SEC_RESPONSECODE_INVALIDBINISSUER);
			}
			if(!binissuer.trim().matches("\\p{Alnum}+")){
				return new SECCommandResult(GENERATEISKRSA_ID, SEC_RESPONSECODE_BINISSUERFORMAT);
			}

			//Date and Time
			Date now = new Date();
			
			//set actual values into localmap using the attributes above
			localmap.put(SECCommandDefinition.GENERATEISKRSA.COMMAND.asString(), GENERATEISKRSA_ID);
			localmap.put(SECCommandDefinition.GENERATEISKRSA.DATE.asString(), DateTime.getDate(now));
			localmap.put(SECCommandDefinition.GENERATEISKRSA.TIME.asString(), DateTime.getTimeMS(now));
			localmap.put(SECCommandDefinition.GENERATEISKRSA.SEQUENCE.asString(), SEQUENCE.getAndIncrement());
			
			return processComm(localmap);
		}

		return new SECCommandResult(GENERATEISKRSA_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
	}

	/**
	 * keyLengthBits is an int, so only a negative value fails the KEYLENGTHBITS check.
	 */
	public SECCommandResult generateISKRSA(int lmkid, int keyType, int keyLengthBits, String binIssuer) {
		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put(SECCommandDefinition.GENERATEISKRSA.LMKID.asString(), lmkid);
		map.put(SECCommandDefinition.GENERATEISKRSA.KEYTYPE.asString(), keyType);
		map.put(SECCommandDefinition.GENERATEISKRSA.KEYLENGTHBITS.asString(), keyLengthBits);
		map.put(SECCommandDefinition.GENERATEISKRSA.BINISSUER.asString(), binIssuer);

		return generateISKRSA(map);
	}
	
	/**
	 * saveISKRSA checks LMKID, KEYTYPE, BINISSUER, the private key length and value, the public
	 * key MAC, and the public key length and value, in that order.
	 */
	public SECCommandResult saveISKRSA(Map<String, Object> map) {
		if(map!=null && !map.isEmpty()){
			HashMap<String, Object> localmap = new HashMap<String, Object>(map);

			//LMK ID
			if(!localmap.containsKey(SECCommandDefinition.SAVEISKRSA.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.SAVEISKRSA.LMKID.asString()) || ((int)localmap.get(SECCommandDefinition.SAVEISKRSA.LMKID.asString()))<0){
				return new SECCommandResult(SAVEISKRSA_ID, SEC_RESPONSECODE_INVALIDLMKID);
			}

			//Key Type
			if(!localmap.containsKey(SECCommandDefinition.SAVEISKRSA.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.SAVEISKRSA.KEYTYPE.asString()) || ((int)localmap.get(SECCommandDefinition.SAVEISKRSA.KEYTYPE.asString()))<0){
				return new SECCommandResult(SAVEISKRSA_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
			}

			//BIN Issuer
			String binissuer = (String)localmap.get(SECCommandDefinition.SAVEISKRSA.BINISSUER.asString());
			if(Strings.isNullOrEmpty(binissuer)){
				return new SECCommandResult(SAVEISKRSA_ID, SEC_RESPONSECODE_INVALIDBINISSUER);
			}
			if(!binissuer.trim().matches("\\p{Alnum}+")){
				return new SECCommandResult(SAVEISKRSA_ID, SEC_RESPONSECODE_BINISSUERFORMAT);
			}
			
			//ISK RSA Private Key/LMK Length
			if(!localmap.containsKey(SECCommandDefinition.SAVEISKRSA.ISKRSAPRIVATELMKLENGTH.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.SAVEISKRSA.ISKRSAPRIVATELMKLENGTH.asString()) || ((int)localmap.get(SECCommandDefinition.SAVEISKRSA.ISKRSAPRIVATELMKLENGTH.asString()))<0){
				// The private key length only has to be present and non-negative. It is not
				// compared with the length of ISKRSAPRIVATELMK below.
				return new SECCommandResult(SAVEISKRSA_ID, SEC_RESPONSECODE_INVALIDKEYLENGTH);
			}
			
			//ISK RSA Private Key/LMK
			String iskrsaprivatelmk = (String)localmap.get(SECCommandDefinition.SAVEISKRSA.ISKRSAPRIVATELMK.asString());
			if(Strings.isNullOrEmpty(iskrsaprivatelmk)){
				return new SECCommandResult(SAVEISKRSA_ID, SEC_RESPONSECODE_INVALIDKEY);
			}
			if(!iskrsaprivatelmk.trim().matches("\\p{Alnum}+")){
				return new SECCommandResult(SAVEISKRSA_ID, SEC_RESPONSECODE_KEYFORMAT);
			}

			//ISK RSA Public Key MAC
			String iskrsapublicmac = (String)localmap.get(SECCommandDefinition.SAVEISKRSA.ISKRSAPUBLICMAC.asString());
			if(Strings.isNullOrEmpty(iskrsapublicmac)){
				return new SECCommandResult(SAVEISKRSA_ID, SEC_RESPONSECODE_INVALIDMAC);
			}
			// The public key MAC must be hex after trimming. An absent value gives INVALIDMAC and
			// a malformed one gives MACFORMAT.
			if(!iskrsapublicmac.trim().matches("\\p{XDigit}+")){
				return new SECCommandResult(SAVEISKRSA_ID, SEC_RESPONSECODE_MACFORMAT);
			}

			//ISK RSA Public Key Length
			if(!localmap.containsKey(SECCommandDefinition.SAVEISKRSA.ISKRSAPUBLICLENGTH.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.SAVEISKRSA.ISKRSAPUBLICLENGTH.asString()) || ((int)localmap.get(SECCommandDefinition.SAVEISKRSA.ISKRSAPUBLICLENGTH.asString()))<0){
				// Both length fields use INVALIDKEYLENGTH, and both key strings use INVALIDKEY or
				// KEYFORMAT, so the code does not say whether the private or the public side
				// failed.
				return new SECCommandResult(SAVEISKRSA_ID, SEC_RESPONSECODE_INVALIDKEYLENGTH);
			}
			
			//ISK RSA Public Key
			String iskrsapublic = (String)localmap.get(SECCommandDefinition.SAVEISKRSA.ISKRSAPUBLIC.asString());
			if(Strings.isNullOrEmpty(iskrsapublic)){
				return new SECCommandResult(SAVEISKRSA_ID, SEC_RESPONSECODE_INVALIDKEY);
			}
			if(!iskrsapublic.trim().matches("\\p{Alnum}+")){
				return new SECCommandResult(SAVEISKRSA_ID, SEC_RESPONSECODE_KEYFORMAT);
			}

			//Date and Time
			Date now = new Date();
			
			//set actual values into localmap using the attributes above
			localmap.put(SECCommandDefinition.SAVEISKRSA.COMMAND.asString(), SAVEISKRSA_ID);
			localmap.put(SECCommandDefinition.SAVEISKRSA.DATE.asString(), DateTime.getDate(now));
			localmap.put(SECCommandDefinition.SAVEISKRSA.TIME.asString(), DateTime.getTimeMS(now));
			localmap.put(SECCommandDefinition.SAVEISKRSA.SEQUENCE.asString(), SEQUENCE.getAndIncrement());
			
			return processComm(localmap);
		}

		return new SECCommandResult(SAVEISKRSA_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
	}

	/**
	 * The eight arguments match the eight SAVEISKRSA fields the map overload reads.
	 */
	public SECCommandResult saveISKRSA(int lmkid, int keyType, String binIssuer, int iskRSAPrivateLmkLength, String iskRSAPrivateLmk, String iskRSAPublicMAC, int iskRSAPublicLength, String iskRSAPublic) {
		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put(SECCommandDefinition.SAVEISKRSA.LMKID.asString(), lmkid);
		map.put(SECCommandDefinition.SAVEISKRSA.KEYTYPE.asString(), keyType);
		map.put(SECCommandDefinition.SAVEISKRSA.BINISSUER.asString(), binIssuer);
		map.put(SECCommandDefinition.SAVEISKRSA.ISKRSAPRIVATELMKLENGTH.asString(), iskRSAPrivateLmkLength);
		map.put(SECCommandDefinition.SAVEISKRSA.ISKRSAPRIVATELMK.asString(), iskRSAPrivateLmk);
		map.put(SECCommandDefinition.SAVEISKRSA.ISKRSAPUBLICMAC.asString(), iskRSAPublicMAC);
		map.put(SECCommandDefinition.SAVEISKRSA.ISKRSAPUBLICLENGTH.asString(), iskRSAPublicLength);
		map.put(SECCommandDefinition.SAVEISKRSA.ISKRSAPUBLIC.asString(), iskRSAPublic);

		return saveISKRSA(map);
	}

	/**
	 * --------------------------------------------------------------------- Command 1119
	 */

	public SECCommandResult exportIRSAPUB(final Map<String, Object> map) {
		// exportIRSAPUB checks LMKID, KEYTYPE, BINISSUER and the public key IRSAPUB, returning at
		// the first failure.
		if ((map == null) || (map.isEmpty()))
			return new SECCommandResult(EXPORTIRSAPUB_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);

		final HashMap<String, Object> localmap = new HashMap<String, Object>(map);

		// intValue() unboxes explicitly, so the LMKID entry must be an Integer, as the typed
		// overload stores it.
		if (!localmap.containsKey(EXPORTIRSAPUB.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, EXPORTIRSAPUB.LMKID.asString())
				|| ((Integer) localmap.get(EXPORTIRSAPUB.LMKID.asString())).intValue() < 0)
			return new SECCommandResult(EXPORTIRSAPUB_ID, SEC_RESPONSECODE_INVALIDLMKID);

		if (!localmap.containsKey(EXPORTIRSAPUB.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, EXPORTIRSAPUB.KEYTYPE.asString())
				|| ((Integer) localmap.get(EXPORTIRSAPUB.KEYTYPE.asString())).intValue() < 0)
			return new SECCommandResult(EXPORTIRSAPUB_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);

		String binissuer = (String) localmap.get(EXPORTIRSAPUB.BINISSUER.asString());
		if (Strings.isNullOrEmpty(binissuer))
			return new SECCommandResult(EXPORTIRSAPUB_ID, SEC_RESPONSECODE_INVALIDBINISSUER);
		if (!binissuer.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult(EXPORTIRSAPUB_ID, SEC_RESPONSECODE_BINISSUERFORMAT);

		// The public key only has to be letters and digits after trimming, with no length check.
		String irsapub = (String) localmap.get(EXPORTIRSAPUB.IRSAPUB.asString());
		if (Strings.isNullOrEmpty(irsapub))
			return new SECCommandResult(EXPORTIRSAPUB_ID, SEC_RESPONSECODE_INVALIDKEY);
		if (!irsapub.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult(EXPORTIRSAPUB_ID, SEC_RESPONSECODE_KEYFORMAT);

		final Date now = new Date();
		localmap.put(EXPORTIRSAPUB.COMMAND.asString(), EXPORTIRSAPUB_ID);
		localmap.put(EXPORTIRSAPUB.DATE.asString(), DateTime.getDate(now));
		localmap.put(EXPORTIRSAPUB.TIME.asString(), DateTime.getTimeMS(now));
		localmap.put(EXPORTIRSAPUB.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

		return processComm(localmap);
	}

	/**
	 * Four arguments, four EXPORTIRSAPUB entries, all of them checked by the map overload.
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
		// saveZRSAPUB checks LMKID, KEYTYPE, BINZONE, ZRSAPUB and MAC. The MAC is checked last and
		// must be hex.
		if ((map == null) || (map.isEmpty()))
			return new SECCommandResult(SAVEZRSAPUB_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);

		final HashMap<String, Object> localmap = new HashMap<String, Object>(map);

		if (!localmap.containsKey(SAVEZRSAPUB.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SAVEZRSAPUB.LMKID.asString())
				|| ((Integer) localmap.get(SAVEZRSAPUB.LMKID.asString())).intValue() < 0)
			return new SECCommandResult(SAVEZRSAPUB_ID, SEC_RESPONSECODE_INVALIDLMKID);

		if (!localmap.containsKey(SAVEZRSAPUB.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SAVEZRSAPUB.KEYTYPE.asString())
				|| ((Integer) localmap.get(SAVEZRSAPUB.KEYTYPE.asString())).intValue() < 0)
			return new SECCommandResult(SAVEZRSAPUB_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);

		String binzone = (String) localmap.get(SAVEZRSAPUB.BINZONE.asString());
		if (Strings.isNullOrEmpty(binzone))
			return new SECCommandResult(SAVEZRSAPUB_ID, SEC_RESPONSECODE_INVALIDBINZONE);
		if (!binzone.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult(SAVEZRSAPUB_ID, SEC_RESPONSECODE_BINZONEFORMAT);

		String zrsapub = (String) localmap.get(SAVEZRSAPUB.ZRSAPUB.asString());
		if (Strings.isNullOrEmpty(zrsapub))
			return new SECCommandResult(SAVEZRSAPUB_ID, SEC_RESPONSECODE_INVALIDKEY);
		if (!zrsapub.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult(SAVEZRSAPUB_ID, SEC_RESPONSECODE_KEYFORMAT);

		// An absent MAC gives INVALIDMAC and a non-hex one gives MACFORMAT.
		String mac = (String) localmap.get(SAVEZRSAPUB.MAC.asString());
		if (Strings.isNullOrEmpty(mac))
			return new SECCommandResult(SAVEZRSAPUB_ID, SEC_RESPONSECODE_INVALIDMAC);
		if (!mac.trim().matches("\\p{XDigit}+"))
			return new SECCommandResult(SAVEZRSAPUB_ID, SEC_RESPONSECODE_MACFORMAT);

		final Date now = new Date();
		localmap.put(SAVEZRSAPUB.COMMAND.asString(), SAVEZRSAPUB_ID);
		localmap.put(SAVEZRSAPUB.DATE.asString(), DateTime.getDate(now));
		localmap.put(SAVEZRSAPUB.TIME.asString(), DateTime.getTimeMS(now));
		localmap.put(SAVEZRSAPUB.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

		return processComm(localmap);
	}

	/**
	 * The arguments fill all five fields the map overload validates.
	 */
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
		// importZRSAPUB checks LMKID, KEYTYPE, BINZONE and ZRSAPUB; unlike saveZRSAPUB, it has no
		// MAC.
		if ((map == null) || (map.isEmpty()))
			return new SECCommandResult(IMPORTZRSAPUB_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);

		final HashMap<String, Object> localmap = new HashMap<String, Object>(map);

		if (!localmap.containsKey(IMPORTZRSAPUB.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, IMPORTZRSAPUB.LMKID.asString())
				|| ((Integer) localmap.get(IMPORTZRSAPUB.LMKID.asString())).intValue() < 0)
			return new SECCommandResult(IMPORTZRSAPUB_ID, SEC_RESPONSECODE_INVALIDLMKID);

		if (!localmap.containsKey(IMPORTZRSAPUB.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, IMPORTZRSAPUB.KEYTYPE.asString())
				|| ((Integer) localmap.get(IMPORTZRSAPUB.KEYTYPE.asString())).intValue() < 0)
			return new SECCommandResult(IMPORTZRSAPUB_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);

		String binzone = (String) localmap.get(IMPORTZRSAPUB.BINZONE.asString());
		if (Strings.isNullOrEmpty(binzone))
			return new SECCommandResult(IMPORTZRSAPUB_ID, SEC_RESPONSECODE_INVALIDBINZONE);
		if (!binzone.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult(IMPORTZRSAPUB_ID, SEC_RESPONSECODE_BINZONEFORMAT);

		String zrsapub = (String) localmap.get(IMPORTZRSAPUB.ZRSAPUB.asString());
		if (Strings.isNullOrEmpty(zrsapub))
			return new SECCommandResult(IMPORTZRSAPUB_ID, SEC_RESPONSECODE_INVALIDKEY);
		if (!zrsapub.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult(IMPORTZRSAPUB_ID, SEC_RESPONSECODE_KEYFORMAT);

		final Date now = new Date();
		localmap.put(IMPORTZRSAPUB.COMMAND.asString(), IMPORTZRSAPUB_ID);
		localmap.put(IMPORTZRSAPUB.DATE.asString(), DateTime.getDate(now));
		localmap.put(IMPORTZRSAPUB.TIME.asString(), DateTime.getTimeMS(now));
		localmap.put(IMPORTZRSAPUB.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

		return processComm(localmap);
	}

	/**
	 * zRSAPub is stored under ZRSAPUB without trimming.
	 */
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
		// exportZWKRSA checks LMKID, KEYTYPE, KEYTYPEEXPORT, BINZONE, ZWKLMK and KCVLMK.
		if ((map == null) || (map.isEmpty()))
			return new SECCommandResult(EXPORTZWKRSA_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);

		final HashMap<String, Object> localmap = new HashMap<String, Object>(map);

		if (!localmap.containsKey(EXPORTZWKRSA.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, EXPORTZWKRSA.LMKID.asString())
				|| ((Integer) localmap.get(EXPORTZWKRSA.LMKID.asString())).intValue() < 0)
			return new SECCommandResult(EXPORTZWKRSA_ID, SEC_RESPONSECODE_INVALIDLMKID);

		if (!localmap.containsKey(EXPORTZWKRSA.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, EXPORTZWKRSA.KEYTYPE.asString())
				|| ((Integer) localmap.get(EXPORTZWKRSA.KEYTYPE.asString())).intValue() < 0)
			return new SECCommandResult(EXPORTZWKRSA_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);

		// KEYTYPEEXPORT comes right after KEYTYPE and shares its INVALIDKEYTYPE code.
		if (!localmap.containsKey(EXPORTZWKRSA.KEYTYPEEXPORT.asString())
				|| MapUtil.isNullOrEmpty(localmap, EXPORTZWKRSA.KEYTYPEEXPORT.asString())
				|| ((Integer) localmap.get(EXPORTZWKRSA.KEYTYPEEXPORT.asString())).intValue() < 0)
			return new SECCommandResult(EXPORTZWKRSA_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);

		String binzone = (String) localmap.get(EXPORTZWKRSA.BINZONE.asString());
		if (Strings.isNullOrEmpty(binzone))
			return new SECCommandResult(EXPORTZWKRSA_ID, SEC_RESPONSECODE_INVALIDBINZONE);
		if (!binzone.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult(EXPORTZWKRSA_ID, SEC_RESPONSECODE_BINZONEFORMAT);

		String zwklmk = (String) localmap.get(EXPORTZWKRSA.ZWKLMK.asString());
		if (Strings.isNullOrEmpty(zwklmk))
			return new SECCommandResult(EXPORTZWKRSA_ID, SEC_RESPONSECODE_INVALIDKEY);
		if (!zwklmk.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult(EXPORTZWKRSA_ID, SEC_RESPONSECODE_KEYFORMAT);

		String kcvlmk = (String) localmap.get(EXPORTZWKRSA.KCVLMK.asString());
		if (Strings.isNullOrEmpty(kcvlmk))
			return new SECCommandResult(EXPORTZWKRSA_ID, SEC_RESPONSECODE_INVALIDKCV);
		// KCVLMK must be hex after trimming, and its raw length must not exceed KCVLMK's declared
		// size; both failures give KCVFORMAT.
		if (!kcvlmk.trim().matches("\\p{XDigit}+") || (kcvlmk.length() > EXPORTZWKRSA.KCVLMK.size()))
			return new SECCommandResult(EXPORTZWKRSA_ID, SEC_RESPONSECODE_KCVFORMAT);

		final Date now = new Date();
		localmap.put(EXPORTZWKRSA.COMMAND.asString(), EXPORTZWKRSA_ID);
		localmap.put(EXPORTZWKRSA.DATE.asString(), DateTime.getDate(now));
		localmap.put(EXPORTZWKRSA.TIME.asString(), DateTime.getTimeMS(now));
		localmap.put(EXPORTZWKRSA.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

		return processComm(localmap);
	}

	/**
	 * keyTypeExport is placed third, matching the order in which the map overload checks it.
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
		// importZWKRSA checks LMKID, KEYTYPE, KEYTYPEIMPORT, BINZONE, BINISSUER and ZWKRSA.
		if ((map == null) || (map.isEmpty()))
			return new SECCommandResult(IMPORTZWKRSA_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		
		final HashMap<String, Object> localmap = new HashMap<String, Object>(map);
		
		if (!localmap.containsKey(IMPORTZWKRSA.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, IMPORTZWKRSA.LMKID.asString())
				|| ((Integer) localmap.get(IMPORTZWKRSA.LMKID.asString())).intValue() < 0)
			return new SECCommandResult(IMPORTZWKRSA_ID, SEC_RESPONSECODE_INVALIDLMKID);

		if (!localmap.containsKey(IMPORTZWKRSA.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, IMPORTZWKRSA.KEYTYPE.asString())
				|| ((Integer) localmap.get(IMPORTZWKRSA.KEYTYPE.asString())).intValue() < 0)
			return new SECCommandResult(IMPORTZWKRSA_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
		
		// KEYTYPEIMPORT shares INVALIDKEYTYPE with KEYTYPE, so the code does not tell the two
		// apart.
		if (!localmap.containsKey(IMPORTZWKRSA.KEYTYPEIMPORT.asString())
				|| MapUtil.isNullOrEmpty(localmap, IMPORTZWKRSA.KEYTYPEIMPORT.asString())
				|| ((Integer) localmap.get(IMPORTZWKRSA.KEYTYPEIMPORT.asString())).intValue() < 0)
			return new SECCommandResult(IMPORTZWKRSA_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
		
		String binzone = (String) localmap.get(IMPORTZWKRSA.BINZONE.asString());
		if (Strings.isNullOrEmpty(binzone))
			return new SECCommandResult(IMPORTZWKRSA_ID, SEC_RESPONSECODE_INVALIDBINZONE);
		if (!binzone.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult(IMPORTZWKRSA_ID, SEC_RESPONSECODE_BINZONEFORMAT);
		
		// The issuer BIN is checked after the zone BIN. It has its own codes, INVALIDBINISSUER and
		// BINISSUERFORMAT.
		String binissuer = (String) localmap.get(IMPORTZWKRSA.BINISSUER.asString());
		if (Strings.isNullOrEmpty(binissuer))
			return new SECCommandResult(IMPORTZWKRSA_ID, SEC_RESPONSECODE_INVALIDBINISSUER);
		if (!binissuer.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult(IMPORTZWKRSA_ID, SEC_RESPONSECODE_BINISSUERFORMAT);
		
		String zwkrsa = (String) localmap.get(IMPORTZWKRSA.ZWKRSA.asString());
		if (Strings.isNullOrEmpty(zwkrsa))
			return new SECCommandResult(IMPORTZWKRSA_ID, SEC_RESPONSECODE_INVALIDKEY);
		if (!zwkrsa.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult(IMPORTZWKRSA_ID, SEC_RESPONSECODE_KEYFORMAT);

		final Date now = new Date();
		localmap.put(IMPORTZWKRSA.COMMAND.asString(), IMPORTZWKRSA_ID);
		localmap.put(IMPORTZWKRSA.DATE.asString(), DateTime.getDate(now));
		localmap.put(IMPORTZWKRSA.TIME.asString(), DateTime.getTimeMS(now));
		localmap.put(IMPORTZWKRSA.SEQUENCE.asString(), SEQUENCE.getAndIncrement());
		
		return processComm(localmap);
	}

	/**
	 * The six arguments fill the six IMPORTZWKRSA fields, all of them checked.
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

	public SECCommandResult verifyARQCGenerateARPCV3(
			final Map<String, Object> map) {

		// verifyARQCGenerateARPCV3 checks LMKID, BINISSUER, MODE, PANSEQUENCE, DATATXNLENGTH and
		// ARQC_TC_AAC. There is no key type. The other fields the typed overload fills are
		// forwarded without checks.
		if (map != null && !map.isEmpty()) {
			final HashMap<String, Object> localmap = new HashMap<String, Object>(
					map);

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
				return new SECCommandResult(VERIFYARQCGENERATEARPCV3_ID, SEC_RESPONSECODE_INVALIDLMKID);
			}

			// The issuer BIN is checked second, straight after LMKID, since this command has no
			// key type between them.
			final String binissuer = (String) localmap
					.get(SECCommandDefinition.VERIFYARQCGENERATEARPCV3.BINISSUER
							.asString());
			if (Strings.isNullOrEmpty(binissuer)) {
				return new SECCommandResult(VERIFYARQCGENERATEARPCV3_ID, SEC_RESPONSECODE_INVALIDBINISSUER);
			} else if (!binissuer.trim().matches("\\p{Alnum}+")) {
				return new SECCommandResult(VERIFYARQCGENERATEARPCV3_ID, SEC_RESPONSECODE_BINISSUERFORMAT);
			}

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
				return new SECCommandResult(VERIFYARQCGENERATEARPCV3_ID, SEC_RESPONSECODE_EMVARQCARPC_INVALIDMODE);
			}

			// PANSEQUENCE is checked as digits only and reports with the PAN codes, INVALIDPAN and
			// PANFORMAT.
			final String pansequence = (String) localmap
					.get(SECCommandDefinition.VERIFYARQCGENERATEARPCV3.PANSEQUENCE
							.asString());
			if (Strings.isNullOrEmpty(pansequence)) {
				return new SECCommandResult(VERIFYARQCGENERATEARPCV3_ID, SEC_RESPONSECODE_INVALIDPAN);
			} else if (!pansequence.trim().matches("\\p{Digit}+")) {
				return new SECCommandResult(VERIFYARQCGENERATEARPCV3_ID, SEC_RESPONSECODE_PANFORMAT);
			}

			final Object datatxnlength = localmap
					.get(SECCommandDefinition.VERIFYARQCGENERATEARPCV3.DATATXNLENGTH
							.asString());
			// DATATXNLENGTH must be a non-negative Integer no greater than DATATXN's declared
			// size. The DATATXN string itself is not compared with it or checked at all.
			if (datatxnlength == null || !(datatxnlength instanceof Integer)
					|| (Integer) datatxnlength < 0
					|| (Integer) datatxnlength > SECCommandDefinition.VERIFYARQCGENERATEARPCV3.DATATXN
							.size()) {
				return new SECCommandResult(VERIFYARQCGENERATEARPCV3_ID, SEC_RESPONSECODE_INVALIDDATALENGTH);
			}

			final String arqc_tc_aac = (String) localmap
					.get(SECCommandDefinition.VERIFYARQCGENERATEARPCV3.ARQC_TC_AAC
							.asString());
			// Both an absent and a malformed cryptogram give EMVARQCARPC_INVALIDARQC. A malformed
			// one is not hex after trimming, or has a raw length over ARQC_TC_AAC's size.
			if (Strings.isNullOrEmpty(arqc_tc_aac)) {
				return new SECCommandResult(VERIFYARQCGENERATEARPCV3_ID, SEC_RESPONSECODE_EMVARQCARPC_INVALIDARQC);
			} else if (!arqc_tc_aac.trim().matches("\\p{XDigit}+")
					|| arqc_tc_aac.length() > SECCommandDefinition.VERIFYARQCGENERATEARPCV3.ARQC_TC_AAC
							.size()) {
				return new SECCommandResult(VERIFYARQCGENERATEARPCV3_ID, SEC_RESPONSECODE_EMVARQCARPC_INVALIDARQC);
			}

			final Date now = new Date();

			localmap.put(
					SECCommandDefinition.VERIFYARQCGENERATEARPCV3.COMMAND
							.asString(), VERIFYARQCGENERATEARPCV3_ID);
			localmap.put(
					SECCommandDefinition.VERIFYARQCGENERATEARPCV3.DATE
							.asString(), DateTime.getDate(now));
			localmap.put(
					SECCommandDefinition.VERIFYARQCGENERATEARPCV3.TIME
							.asString(), DateTime.getTimeMS(now));
			localmap.put(
					SECCommandDefinition.VERIFYARQCGENERATEARPCV3.SEQUENCE
							.asString(), SEQUENCE.getAndIncrement());

			return processComm(localmap);
		} else {
			return new SECCommandResult(VERIFYARQCGENERATEARPCV3_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		}
	}

	/**
	 * ATC, UN, DATATXN, ARC and the three discretionary fields are stored here but not examined by
	 * the map overload, so they reach processComm as given.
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

	public SECCommandResult verifyARQCGenerateARPCV4(
			final Map<String, Object> map) {

		// The V4 map overload applies the same six checks as V3 with the V4 keys. The V4-only
		// fields are forwarded unchecked.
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
				return new SECCommandResult(VERIFYARQCGENERATEARPCV4_ID, SEC_RESPONSECODE_INVALIDLMKID);
			}

			final String binissuer = (String) localmap
					.get(SECCommandDefinition.VERIFYARQCGENERATEARPCV4.BINISSUER
							.asString());
			if (Strings.isNullOrEmpty(binissuer)) {
				return new SECCommandResult(VERIFYARQCGENERATEARPCV4_ID, SEC_RESPONSECODE_INVALIDBINISSUER);
			} else if (!binissuer.trim().matches("\\p{Alnum}+")) {
				return new SECCommandResult(VERIFYARQCGENERATEARPCV4_ID, SEC_RESPONSECODE_BINISSUERFORMAT);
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
				return new SECCommandResult(VERIFYARQCGENERATEARPCV4_ID, SEC_RESPONSECODE_EMVARQCARPC_INVALIDMODE);
			}

			final String pansequence = (String) localmap
					.get(SECCommandDefinition.VERIFYARQCGENERATEARPCV4.PANSEQUENCE
							.asString());
			if (Strings.isNullOrEmpty(pansequence)) {
				return new SECCommandResult(VERIFYARQCGENERATEARPCV4_ID, SEC_RESPONSECODE_INVALIDPAN);
			} else if (!pansequence.trim().matches("\\p{Digit}+")) {
				return new SECCommandResult(VERIFYARQCGENERATEARPCV4_ID, SEC_RESPONSECODE_PANFORMAT);
			}

			final Object datatxnlength = localmap
					.get(SECCommandDefinition.VERIFYARQCGENERATEARPCV4.DATATXNLENGTH
							.asString());
			// The transaction data length is bounded by V4's DATATXN size; the data itself is not
			// checked.
			if (datatxnlength == null || !(datatxnlength instanceof Integer)
					|| (Integer) datatxnlength < 0
					|| (Integer) datatxnlength > SECCommandDefinition.VERIFYARQCGENERATEARPCV4.DATATXN
							.size()) {
				return new SECCommandResult(VERIFYARQCGENERATEARPCV4_ID, SEC_RESPONSECODE_INVALIDDATALENGTH);
			}

			final String arqc_tc_aac = (String) localmap
					.get(SECCommandDefinition.VERIFYARQCGENERATEARPCV4.ARQC_TC_AAC
							.asString());
			// The cryptogram rule matches V3: it must be hex after trimming and within the
			// declared size measured on the raw string.
			if (Strings.isNullOrEmpty(arqc_tc_aac)) {
				return new SECCommandResult(VERIFYARQCGENERATEARPCV4_ID, SEC_RESPONSECODE_EMVARQCARPC_INVALIDARQC);
			} else if (!arqc_tc_aac.trim().matches("\\p{XDigit}+")
					|| arqc_tc_aac.length() > SECCommandDefinition.VERIFYARQCGENERATEARPCV4.ARQC_TC_AAC
							.size()) {
				return new SECCommandResult(VERIFYARQCGENERATEARPCV4_ID, SEC_RESPONSECODE_EMVARQCARPC_INVALIDARQC);
			}

			final Date now = new Date();

			localmap.put(
					SECCommandDefinition.VERIFYARQCGENERATEARPCV4.COMMAND
							.asString(), VERIFYARQCGENERATEARPCV4_ID);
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
			return new SECCommandResult(VERIFYARQCGENERATEARPCV4_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		}
	}

	/**
	 * skd, CSU and the proprietary data and its length are added to the map but are not read by
	 * the map overload.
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

	public SECCommandResult getSignatureGenerationInfo(
			final Map<String, Object> map) {

		// getSignatureGenerationInfo checks LMKID, KEYTYPE, BINZONE, BINISSUER,
		// SIGNATUREINFOLENGTH and SIGNATUREINFO. The info is a String and is sent without Base64
		// encoding.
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
				return new SECCommandResult(GETSIGNATUREGENERATIONINFO_ID, SEC_RESPONSECODE_INVALIDLMKID);
			}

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
				return new SECCommandResult(GETSIGNATUREGENERATIONINFO_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
			}

			final String binzone = (String) localmap
					.get(SECCommandDefinition.GETSIGNATUREGENERATIONINFO.BINZONE
							.asString());
			if (Strings.isNullOrEmpty(binzone)) {
				return new SECCommandResult(GETSIGNATUREGENERATIONINFO_ID, SEC_RESPONSECODE_INVALIDBINZONE);
			} else if (!binzone.trim().matches("\\p{Alnum}+")) {
				return new SECCommandResult(GETSIGNATUREGENERATIONINFO_ID, SEC_RESPONSECODE_BINZONEFORMAT);
			}

			final String binissuer = (String) localmap
					.get(SECCommandDefinition.GETSIGNATUREGENERATIONINFO.BINISSUER
							.asString());
			if (Strings.isNullOrEmpty(binissuer)) {
				return new SECCommandResult(GETSIGNATUREGENERATIONINFO_ID, SEC_RESPONSECODE_INVALIDBINISSUER);
			} else if (!binissuer.trim().matches("\\p{Alnum}+")) {
				return new SECCommandResult(GETSIGNATUREGENERATIONINFO_ID, SEC_RESPONSECODE_BINISSUERFORMAT);
			}

			final Object signatureinfolength = localmap
					.get(SECCommandDefinition.GETSIGNATUREGENERATIONINFO.SIGNATUREINFOLENGTH
							.asString());
			// The length must be an Integer between 0 and SIGNATUREINFO's declared size.
			if (signatureinfolength == null
					|| !(signatureinfolength instanceof Integer)
					|| (Integer) signatureinfolength < 0
					|| (Integer) signatureinfolength > SECCommandDefinition.GETSIGNATUREGENERATIONINFO.SIGNATUREINFO
							.size()) {
				return new SECCommandResult(GETSIGNATUREGENERATIONINFO_ID, SEC_RESPONSECODE_INVALIDDATALENGTH);
			}

			final Object signatureinfo = localmap
					.get(SECCommandDefinition.GETSIGNATUREGENERATIONINFO.SIGNATUREINFO
							.asString());
			// The length is compared with getBytes(), which uses the platform default charset. For
			// example, "AB" gives 2 bytes, so a declared length of 3 fails with INVALIDDATA; under
			// UTF-8, a non-ASCII character counts as two or more bytes.
			if (signatureinfo == null || !(signatureinfo instanceof String)
					|| ((String) signatureinfo).getBytes().length == 0
					|| ((String) signatureinfo).getBytes().length < (Integer) signatureinfolength) {
				return new SECCommandResult(GETSIGNATUREGENERATIONINFO_ID, SEC_RESPONSECODE_INVALIDDATA);
			}

			final Date now = new Date();

			localmap.put(
					SECCommandDefinition.GETSIGNATUREGENERATIONINFO.COMMAND
							.asString(), GETSIGNATUREGENERATIONINFO_ID);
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
			return new SECCommandResult(GETSIGNATUREGENERATIONINFO_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		}
	}

	/**
	 * signatureInfo is passed as a String, matching the String check in the map overload.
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

	public SECCommandResult getSignatureVerificationInfo(
			final Map<String, Object> map) {

		// getSignatureVerificationInfo checks LMKID, KEYTYPE, BINZONE, SIGNATUREINFOLENGTH and
		// SIGNATUREINFO; it has no issuer BIN.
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
				return new SECCommandResult(GETSIGNATUREVERIFICATIONINFO_ID, SEC_RESPONSECODE_INVALIDLMKID);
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
				return new SECCommandResult(GETSIGNATUREVERIFICATIONINFO_ID, SEC_RESPONSECODE_INVALIDKEYTYPE);
			}

			final String binzone = (String) localmap
					.get(SECCommandDefinition.GETSIGNATUREVERIFICATIONINFO.BINZONE
							.asString());
			if (Strings.isNullOrEmpty(binzone)) {
				return new SECCommandResult(GETSIGNATUREVERIFICATIONINFO_ID, SEC_RESPONSECODE_INVALIDBINZONE);
			} else if (!binzone.trim().matches("\\p{Alnum}+")) {
				return new SECCommandResult(GETSIGNATUREVERIFICATIONINFO_ID, SEC_RESPONSECODE_BINZONEFORMAT);
			}

			final Object signatureinfolength = localmap
					.get(SECCommandDefinition.GETSIGNATUREVERIFICATIONINFO.SIGNATUREINFOLENGTH
							.asString());
			if (signatureinfolength == null
					|| !(signatureinfolength instanceof Integer)
					|| (Integer) signatureinfolength < 0
					|| (Integer) signatureinfolength > SECCommandDefinition.GETSIGNATUREVERIFICATIONINFO.SIGNATUREINFO
							.size()) {
				return new SECCommandResult(GETSIGNATUREVERIFICATIONINFO_ID, SEC_RESPONSECODE_INVALIDDATALENGTH);
			}

			final Object signatureinfo = localmap
					.get(SECCommandDefinition.GETSIGNATUREVERIFICATIONINFO.SIGNATUREINFO
							.asString());
			// As in getSignatureGenerationInfo, the String's default-charset byte count must be
			// non-zero and at least SIGNATUREINFOLENGTH.
			if (signatureinfo == null || !(signatureinfo instanceof String)
					|| ((String) signatureinfo).getBytes().length == 0
					|| ((String) signatureinfo).getBytes().length < (Integer) signatureinfolength) {
				return new SECCommandResult(GETSIGNATUREVERIFICATIONINFO_ID, SEC_RESPONSECODE_INVALIDDATA);
			}

			final Date now = new Date();

			localmap.put(
					SECCommandDefinition.GETSIGNATUREVERIFICATIONINFO.COMMAND
							.asString(), GETSIGNATUREVERIFICATIONINFO_ID);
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
			return new SECCommandResult(GETSIGNATUREVERIFICATIONINFO_ID, SEC_RESPONSECODE_INVALIDINPUTPARAMETER);
		}
	}

	/**
	 * The five arguments fill the five fields the map overload validates.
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
