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
 * Command entry points for diagnosis, test, and the TMK and TWK flows.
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
			return new SECCommandResult("0001", 131);
		// Working on a copy keeps the caller's map unchanged when the command fields are added
		// below. The copy is shallow, so the values themselves are shared with the caller.
		HashMap<String, Object> localmap = new HashMap<String, Object>(map);

		// check if LMK ID is present
		if (!localmap.containsKey(SECCommandDefinition.DIAGNOSIS.LMKID.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.DIAGNOSIS.LMKID.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.DIAGNOSIS.LMKID.asString())) < 0)
			return new SECCommandResult("0001", 39);

		// populate default params
		Date now = new Date();
		// Reached only after every check has passed. Any COMMAND, DATE, TIME or SEQUENCE the
		// caller supplied is overwritten here.
		localmap.put(SECCommandDefinition.DIAGNOSIS.COMMAND.asString(), "0001");
		// Date and time both come from the single now instance, so they always describe the same
		// moment.
		localmap.put(SECCommandDefinition.DIAGNOSIS.DATE.asString(), DateTime.getDate(now));
		localmap.put(SECCommandDefinition.DIAGNOSIS.TIME.asString(), DateTime.getTimeMS(now));
		// The sequence is drawn last, so a request rejected by validation never consumes a number.
		localmap.put(SECCommandDefinition.DIAGNOSIS.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

		// execute Diagnosis Request/Response pair
		return processComm(localmap);
	}

	/** populate {@link HashMap Map<String, Object>} and run diagnosis */
	public SECCommandResult diagnosis(int lmkid)
	{
		// populate input parameters
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The int is autoboxed to Integer, which is the type diagnosis(Map) casts to. A negative
		// lmkid is reported as error 39 rather than thrown.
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
			return new SECCommandResult("0000", 131);
		// Same copy and checks as diagnosis. LMK ID 0 is accepted; a missing or negative ID
		// returns 39.
		HashMap<String, Object> localmap = new HashMap<String, Object>(map);

		// check if LMK ID is present
		if (!localmap.containsKey(SECCommandDefinition.TEST.LMKID.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.TEST.LMKID.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.TEST.LMKID.asString())) < 0)
			return new SECCommandResult("0000", 39);

		// populate default params
		Date now = new Date();
		localmap.put(SECCommandDefinition.TEST.COMMAND.asString(), "0000");
		localmap.put(SECCommandDefinition.TEST.DATE.asString(), DateTime.getDate(now));
		localmap.put(SECCommandDefinition.TEST.TIME.asString(), DateTime.getTimeMS(now));
		// Drawn only after validation, as in diagnosis, so a rejected test request does not
		// advance the sequence.
		localmap.put(SECCommandDefinition.TEST.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

		// execute Test Request/Response pair
		return processComm(localmap);
	}

	/** populate {@link HashMap Map<String, Object>} and run test */
	public SECCommandResult test(int lmkid)
	{
		// populate input parameters
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Autoboxed to Integer to match the cast in test(Map).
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
			return new SECCommandResult("0007", 131);
		// Checks run in a fixed order and the first failure is returned, so a request with several
		// bad fields reports only the earliest one. Integer fields accept 0 and reject only
		// negative values.
		HashMap<String, Object> localmap = new HashMap<String, Object>(map);

		// check if LMK ID is present
		if (!localmap.containsKey(SECCommandDefinition.EXPORTTMK.LMKID.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.EXPORTTMK.LMKID.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.EXPORTTMK.LMKID.asString())) < 0)
			return new SECCommandResult("0007", 39);

		// check if Key Type is present
		if (!localmap.containsKey(SECCommandDefinition.EXPORTTMK.KEYTYPE.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.EXPORTTMK.KEYTYPE.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.EXPORTTMK.KEYTYPE.asString())) < 0)
			return new SECCommandResult("0007", 18);

		// check if Terminal Type is present
		if (!localmap.containsKey(SECCommandDefinition.EXPORTTMK.TERMINALTYPE.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.EXPORTTMK.TERMINALTYPE.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.EXPORTTMK.TERMINALTYPE.asString())) < 0)
			return new SECCommandResult("0007", 93);

		// retrieve and check Terminal ID
		String terminalid = (String)localmap.get(SECCommandDefinition.EXPORTTMK.TERMINALID.asString());
		// Null or "" returns 2. A string of blanks is not empty here, so it passes this check and
		// is rejected by the pattern test below instead.
		if (Strings.isNullOrEmpty(terminalid))
			return new SECCommandResult("0007", 2);
		// Trimming applies only to this test; the map keeps the value exactly as supplied.
		// "\p{Alnum}" matches ASCII letters and digits only, so " T001 " passes, while "T 001",
		// "T-001" or "   " return 3.
		if (!terminalid.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult("0007", 3);

		// retrieve and check Bin Zone
		String binzone = (String)localmap.get(SECCommandDefinition.EXPORTTMK.BINZONE.asString());
		if (Strings.isNullOrEmpty(binzone))
			return new SECCommandResult("0007", 5);
		// Same rule as the terminal ID: trimmed, ASCII letters and digits only, with no length
		// limit checked here.
		if (!binzone.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult("0007", 6);

		// populate default params
		Date now = new Date();
		localmap.put(SECCommandDefinition.EXPORTTMK.COMMAND.asString(), "0007");
		localmap.put(SECCommandDefinition.EXPORTTMK.DATE.asString(), DateTime.getDate(now));
		localmap.put(SECCommandDefinition.EXPORTTMK.TIME.asString(), DateTime.getTimeMS(now));
		// Sequence is taken after all five checks, so a rejected export does not use a number.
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
		map.put(SECCommandDefinition.EXPORTTMK.LMKID.asString(), lmkid);
		map.put(SECCommandDefinition.EXPORTTMK.KEYTYPE.asString(), keyType);
		map.put(SECCommandDefinition.EXPORTTMK.TERMINALTYPE.asString(), terminalType);
		map.put(SECCommandDefinition.EXPORTTMK.TERMINALID.asString(), terminalId);
		map.put(SECCommandDefinition.EXPORTTMK.BINZONE.asString(), binZone);
		// FEATURE is not checked by exportTmk(Map), so null or any text is forwarded unchanged.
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
			return new SECCommandResult("0008", 131);
		// Validation order is LMK ID, key type, terminal type, terminal ID, bin zone, TMKZMK, then
		// TMKKCV; the first failing field decides the code.
		HashMap<String, Object> localmap = new HashMap<String, Object>(map);

		// check if LMK ID is present
		if (!localmap.containsKey(SECCommandDefinition.IMPORTTMK.LMKID.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.IMPORTTMK.LMKID.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.IMPORTTMK.LMKID.asString())) < 0)
			return new SECCommandResult("0008", 39);

		// check if Key Type is present
		if (!localmap.containsKey(SECCommandDefinition.IMPORTTMK.KEYTYPE.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.IMPORTTMK.KEYTYPE.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.IMPORTTMK.KEYTYPE.asString())) < 0)
			return new SECCommandResult("0008", 18);

		// check if Terminal Type is present
		if (!localmap.containsKey(SECCommandDefinition.IMPORTTMK.TERMINALTYPE.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.IMPORTTMK.TERMINALTYPE.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.IMPORTTMK.TERMINALTYPE.asString())) < 0)
			return new SECCommandResult("0008", 93);

		// retrieve and check Terminal ID
		String terminalid = (String)localmap.get(SECCommandDefinition.IMPORTTMK.TERMINALID.asString());
		if (Strings.isNullOrEmpty(terminalid))
			return new SECCommandResult("0008", 2);
		if (!terminalid.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult("0008", 3);

		// retrieve and check Bin Zone
		String binzone = (String)localmap.get(SECCommandDefinition.IMPORTTMK.BINZONE.asString());
		if (Strings.isNullOrEmpty(binzone))
			return new SECCommandResult("0008", 5);
		if (!binzone.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult("0008", 6);

		// retrieve and check TMKZMK
		String tmkzmk = (String)localmap.get(SECCommandDefinition.IMPORTTMK.TMKZMK.asString());
		if (Strings.isNullOrEmpty(tmkzmk))
			return new SECCommandResult("0008", 21);
		// Only ASCII letters and digits are allowed, with no length bound. Hex digits alone are
		// required only for the KCV below.
		if (!tmkzmk.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult("0008", 22);

		// retrieve and check TMKKCV
		String tmkkcv = (String)localmap.get(SECCommandDefinition.IMPORTTMK.TMKKCV.asString());
		if (Strings.isNullOrEmpty(tmkkcv))
			return new SECCommandResult("0008", 24);
		// The KCV must be hex digits once trimmed, and its length may not exceed TMKKCV.size().
		// The length is counted on the string as given, surrounding spaces included, so " 0A1B "
		// passes the pattern but counts as six characters.
		if (!tmkkcv.trim().matches("\\p{XDigit}+") || (tmkkcv.length() > SECCommandDefinition.IMPORTTMK.TMKKCV.size()))
			return new SECCommandResult("0008", 25);

		// populate default params
		Date now = new Date();
		localmap.put(SECCommandDefinition.IMPORTTMK.COMMAND.asString(), "0008");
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
		map.put(SECCommandDefinition.IMPORTTMK.LMKID.asString(), lmkid);
		map.put(SECCommandDefinition.IMPORTTMK.KEYTYPE.asString(), keyType);
		map.put(SECCommandDefinition.IMPORTTMK.TERMINALTYPE.asString(), terminalType);
		map.put(SECCommandDefinition.IMPORTTMK.TERMINALID.asString(), terminalId);
		map.put(SECCommandDefinition.IMPORTTMK.BINZONE.asString(), binZone);
		map.put(SECCommandDefinition.IMPORTTMK.TMKZMK.asString(), tmkzmk);
		map.put(SECCommandDefinition.IMPORTTMK.TMKKCV.asString(), tmkkcv);
		// FEATURE is not validated by importTmk(Map), so null is forwarded as is.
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
			return new SECCommandResult("0009", 131);
		// Unlike importTmk, there is no bin zone check here, and the key field is TMKLMK rather
		// than TMKZMK. The error codes 21 and 22 are shared with TMKZMK.
		HashMap<String, Object> localmap = new HashMap<String, Object>(map);

		// check if LMK ID is present
		if (!localmap.containsKey(SECCommandDefinition.SAVETMK.LMKID.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.SAVETMK.LMKID.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.SAVETMK.LMKID.asString())) < 0)
			return new SECCommandResult("0009", 39);

		// check if Key Type is present
		if (!localmap.containsKey(SECCommandDefinition.SAVETMK.KEYTYPE.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.SAVETMK.KEYTYPE.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.SAVETMK.KEYTYPE.asString())) < 0)
			return new SECCommandResult("0009", 18);

		// check if Terminal Type is present
		if (!localmap.containsKey(SECCommandDefinition.SAVETMK.TERMINALTYPE.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.SAVETMK.TERMINALTYPE.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.SAVETMK.TERMINALTYPE.asString())) < 0)
			return new SECCommandResult("0009", 93);

		// retrieve and check Terminal ID
		String terminalid = (String)localmap.get(SECCommandDefinition.SAVETMK.TERMINALID.asString());
		if (Strings.isNullOrEmpty(terminalid))
			return new SECCommandResult("0009", 2);
		if (!terminalid.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult("0009", 3);

		// retrieve and check TMKLMK
		String tmklmk = (String)localmap.get(SECCommandDefinition.SAVETMK.TMKLMK.asString());
		if (Strings.isNullOrEmpty(tmklmk))
			return new SECCommandResult("0009", 21);
		// Alphanumeric after trimming, with any length accepted.
		if (!tmklmk.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult("0009", 22);

		// retrieve and check TMKKCV
		String tmkkcv = (String)localmap.get(SECCommandDefinition.SAVETMK.TMKKCV.asString());
		if (Strings.isNullOrEmpty(tmkkcv))
			return new SECCommandResult("0009", 24);
		// Same KCV rule as importTmk: hex after trimming, with the untrimmed length at most
		// SAVETMK.TMKKCV.size().
		if (!tmkkcv.trim().matches("\\p{XDigit}+") || (tmkkcv.length() > SECCommandDefinition.SAVETMK.TMKKCV.size()))
			return new SECCommandResult("0009", 25);

		// populate default params
		Date now = new Date();
		localmap.put(SECCommandDefinition.SAVETMK.COMMAND.asString(), "0009");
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
			return new SECCommandResult("0010", 131);
		// Four integer fields are checked before the terminal ID. Key length bits only needs to be
		// a non-negative Integer, so 0 passes; no set of allowed sizes is enforced here.
		HashMap<String, Object> localmap = new HashMap<String, Object>(map);

		// check if LMK ID is present
		if (!localmap.containsKey(SECCommandDefinition.GENERATETWK.LMKID.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATETWK.LMKID.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.GENERATETWK.LMKID.asString())) < 0)
			return new SECCommandResult("0010", 39);

		// check if Key Type is present
		if (!localmap.containsKey(SECCommandDefinition.GENERATETWK.KEYTYPE.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATETWK.KEYTYPE.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.GENERATETWK.KEYTYPE.asString())) < 0)
			return new SECCommandResult("0010", 18);

		// check if Key Length Bits is present
		if (!localmap.containsKey(SECCommandDefinition.GENERATETWK.KEYLENGTHBITS.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATETWK.KEYLENGTHBITS.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.GENERATETWK.KEYLENGTHBITS.asString())) < 0)
			return new SECCommandResult("0010", 132);

		// check if Terminal Type is present
		if (!localmap.containsKey(SECCommandDefinition.GENERATETWK.TERMINALTYPE.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATETWK.TERMINALTYPE.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.GENERATETWK.TERMINALTYPE.asString())) < 0)
			return new SECCommandResult("0010", 93);

		// retrieve and check Terminal ID
		String terminalid = (String)localmap.get(SECCommandDefinition.GENERATETWK.TERMINALID.asString());
		if (Strings.isNullOrEmpty(terminalid))
			return new SECCommandResult("0010", 2);
		// This is the last check. Terminal type 0 and key length 0 have already been accepted
		// above.
		if (!terminalid.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult("0010", 3);

		// populate default params
		Date now = new Date();
		localmap.put(SECCommandDefinition.GENERATETWK.COMMAND.asString(), "0010");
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
		map.put(SECCommandDefinition.GENERATETWK.LMKID.asString(), lmkid);
		map.put(SECCommandDefinition.GENERATETWK.KEYTYPE.asString(), keyType);
		// Autoboxed to Integer like the other int parameters, to match the casts in
		// generateTwk(Map).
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
			return new SECCommandResult("0011", 131);
		// The terminal ID is checked before KEYTYPEEXPORT, so a request where both are bad reports
		// 2 or 3, not 18.
		HashMap<String, Object> localmap = new HashMap<String, Object>(map);

		// check if LMK ID is present
		if (!localmap.containsKey(SECCommandDefinition.EXPORTTWK.LMKID.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.EXPORTTWK.LMKID.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.EXPORTTWK.LMKID.asString())) < 0)
			return new SECCommandResult("0011", 39);

		// check if Key Type is present
		if (!localmap.containsKey(SECCommandDefinition.EXPORTTWK.KEYTYPE.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.EXPORTTWK.KEYTYPE.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.EXPORTTWK.KEYTYPE.asString())) < 0)
			return new SECCommandResult("0011", 18);

		// check if Terminal Type is present
		if (!localmap.containsKey(SECCommandDefinition.EXPORTTWK.TERMINALTYPE.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.EXPORTTWK.TERMINALTYPE.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.EXPORTTWK.TERMINALTYPE.asString())) < 0)
			return new SECCommandResult("0011", 93);

		// retrieve and check Terminal ID
		String terminalid = (String)localmap.get(SECCommandDefinition.EXPORTTWK.TERMINALID.asString());
		if (Strings.isNullOrEmpty(terminalid))
			return new SECCommandResult("0011", 2);
		// A terminal ID that passes here can still be rejected by the KEYTYPEEXPORT check that
		// follows.
		if (!terminalid.trim().matches("\\p{Alnum}+"))
			return new SECCommandResult("0011", 3);

		// check if Key Type Export is present
		if (!localmap.containsKey(SECCommandDefinition.EXPORTTWK.KEYTYPEEXPORT.asString()) ||
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.EXPORTTWK.KEYTYPEEXPORT.asString()) ||
					((Integer)localmap.get(SECCommandDefinition.EXPORTTWK.KEYTYPEEXPORT.asString())) < 0)
			return new SECCommandResult("0011", 18);

		// populate default params
		Date now = new Date();
		localmap.put(SECCommandDefinition.EXPORTTWK.COMMAND.asString(), "0011");
		localmap.put(SECCommandDefinition.EXPORTTWK.DATE.asString(), DateTime.getDate(now));
		localmap.put(SECCommandDefinition.EXPORTTWK.TIME.asString(), DateTime.getTimeMS(now));
		// Sequence is drawn only after every field has passed.
		localmap.put(SECCommandDefinition.EXPORTTWK.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

		// execute ExportTwk Request/Response pair
		return processComm(localmap);
	}

}
