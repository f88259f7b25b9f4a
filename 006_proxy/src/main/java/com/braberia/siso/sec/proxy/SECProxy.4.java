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
 * Each command has a map form and a typed form. The map form checks fields in a fixed order and
 * returns the first failure as a result holding the command code and a field error number. The
 * typed form only builds the map and delegates. The first failing check decides the number, so
 * reordering the checks changes what callers see.
 */
public class SECProxy extends SECBaseProxy implements SECBaseCommand {

	/**
	 * Only builds the map; all field checks are left to encryptPINVisa(Map).
	 */
	public SECCommandResult encryptPINVisa(int lmkid, int keyType,  String pan, String pin) {
		
		HashMap<String,Object> map = new HashMap<String, Object>();
		map.put(SECCommandDefinition.ENCRYPTPINVISA.LMKID.asString(), lmkid);
		map.put(SECCommandDefinition.ENCRYPTPINVISA.KEYTYPE.asString(), keyType);
		map.put(SECCommandDefinition.ENCRYPTPINVISA.PAN.asString(), pan);
		map.put(SECCommandDefinition.ENCRYPTPINVISA.PIN.asString(), pin);
		
		return encryptPINVisa(map);
	}
	
	public SECCommandResult generatePVV(Map<String, Object> map) {
		// A null map must be rejected before the copy below, since new HashMap(null) throws
		// NullPointerException. Every command here returns 131 for a null or empty map.
		if ( map==null || map.isEmpty() )
			return new SECCommandResult("0024", 131);
		
		// The checks and stamps below work on this copy, so the caller's map never gets COMMAND,
		// DATE, TIME or SEQUENCE added. The copy is shallow, so the values themselves are shared
		// with the caller.
		HashMap<String,Object> localmap =new HashMap<String, Object>(map);
		
		// Now check the Map
		if ( !localmap.containsKey(SECCommandDefinition.GENERATEPVV.LMKID.asString()) || 
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATEPVV.LMKID.asString() ) || 
				(int)localmap.get(SECCommandDefinition.GENERATEPVV.LMKID.asString())<0 )
		{
			// The (int) casts unbox an Integer. A value of any other type, such as a Long or a
			// String, throws ClassCastException instead of returning this result. The negative
			// test only runs when the key exists and MapUtil.isNullOrEmpty is false, because ||
			// stops at the first true operand.
			return new SECCommandResult("0024", 39);
		}
		
		if ( !localmap.containsKey(SECCommandDefinition.GENERATEPVV.KEYTYPE.asString()) || 
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATEPVV.KEYTYPE.asString()) ||
				(int)localmap.get(SECCommandDefinition.GENERATEPVV.KEYTYPE.asString())<0 )
		{
			return new SECCommandResult("0024", 18);
		}
		
		if ( !localmap.containsKey(SECCommandDefinition.GENERATEPVV.PVKI.asString()) || 
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATEPVV.PVKI.asString()) ||
				(int)localmap.get(SECCommandDefinition.GENERATEPVV.PVKI.asString())<0   )
		{
			return new SECCommandResult("0024", 14);
		}
		
		// important fields for PIN communication
		// PAN
		String panval = (String)localmap.get(SECCommandDefinition.GENERATEPVV.PAN.asString());
		// A blank PAN such as "  " is not empty, so it passes here and then fails the digit
		// pattern, giving 31 rather than 29. The trim only feeds the match, so the value sent
		// keeps its spaces. \p{Digit} matches ASCII 0-9 only.
		if ( Strings.isNullOrEmpty(panval) )
		{
			return new SECCommandResult("0024", 29);
		}
		// PAN must only be numeric otherwise an error result is returned
		if ( !panval.trim().matches("\\p{Digit}+") )
			return  new SECCommandResult("0024", 31);
		
		// PINLMK
		String pinlmk = (String)localmap.get(SECCommandDefinition.GENERATEPVV.PINLMK.asString());
		if ( Strings.isNullOrEmpty(pinlmk) )
		{
			return new SECCommandResult("0024", 32);
		}
		// PINLMK must only be hex otherwise an error result is returned
		if ( !pinlmk.trim().matches("\\p{XDigit}+") )
			return  new SECCommandResult("0024", 33);
		
		//-- all fields are OK, send the request
		Date nowUtc = new Date() ;
		// These puts come after validation and overwrite any COMMAND, DATE, TIME or SEQUENCE the
		// caller had put in the map.
		localmap.put( SECCommandDefinition.GENERATEPVV.COMMAND.asString(), "0024");
		// DATE and TIME both come from the single Date read above, so they describe the same
		// instant even across midnight.
		localmap.put( SECCommandDefinition.GENERATEPVV.DATE.asString(),  DateTime.getDate(nowUtc));
		localmap.put( SECCommandDefinition.GENERATEPVV.TIME.asString(),  DateTime.getTimeMS(nowUtc));	// insert time with MS
		// The sequence number is taken only after every check has passed, so a rejected request
		// uses no number. Each accepted request gets the value from before the increment.
		localmap.put(SECCommandDefinition.GENERATEPVV.SEQUENCE.asString(), SEQUENCE.getAndIncrement() );
		
		// processComm receives the stamped copy, and its result is returned unchanged.
		return processComm(localmap);
		
	}


	/**
	 * The int arguments are autoboxed to Integer, which is the type the casts in generatePVV(Map)
	 * expect. Negative values are still rejected there, and so are bad PAN and PINLMK strings.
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
	
	@Override
	public SECCommandResult generatePINIBM(
			Map<String, Object> map) {

		// Unlike generatePVV, no PVKI is checked here, and PINVALIDATIONDATA is sent exactly as
		// the caller gave it, null included.
		if ( map==null || map.isEmpty() )
			return new SECCommandResult("0025", 131);
		
		HashMap<String,Object> localmap =new HashMap<String, Object>(map);
		
		// Now check the Map
		if ( !localmap.containsKey(SECCommandDefinition.GENERATEPINIBM.LMKID.asString()) || 
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATEPINIBM.LMKID.asString() ) || 
				(int)localmap.get(SECCommandDefinition.GENERATEPINIBM.LMKID.asString())<0 )
		{
			return new SECCommandResult("0025", 39);
		}
		
		if ( !localmap.containsKey(SECCommandDefinition.GENERATEPINIBM.KEYTYPE.asString()) || 
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATEPINIBM.KEYTYPE.asString()) ||
				(int)localmap.get(SECCommandDefinition.GENERATEPINIBM.KEYTYPE.asString())<0 )
		{
			return new SECCommandResult("0025", 18);
		}
		
		// important fields for PIN communication
		// PAN
		String panval = (String)localmap.get(SECCommandDefinition.GENERATEPINIBM.PAN.asString());
		if ( Strings.isNullOrEmpty(panval) )
		{
			return new SECCommandResult("0025", 29);
		}
		// PAN must only be numeric otherwise an error result is returned
		if ( !panval.trim().matches("\\p{Digit}+") )
			return  new SECCommandResult("0025", 31);
		
		// PINLMK
		String pinlmk = (String)localmap.get(SECCommandDefinition.GENERATEPINIBM.PINLMK.asString());
		if ( Strings.isNullOrEmpty(pinlmk) )
		{
			return new SECCommandResult("0025", 32);
		}
		// PINLMK must only be hex otherwise an error result is returned
		if ( !pinlmk.trim().matches("\\p{XDigit}+") )
			return  new SECCommandResult("0025", 33);
		
		//-- all fields are OK, send the request
		Date nowUtc = new Date() ;
		localmap.put( SECCommandDefinition.GENERATEPINIBM.COMMAND.asString(), "0025");
		localmap.put( SECCommandDefinition.GENERATEPINIBM.DATE.asString(), DateTime.getDate(nowUtc));
		localmap.put( SECCommandDefinition.GENERATEPINIBM.TIME.asString(),  DateTime.getTimeMS(nowUtc));	// insert time with MS
		localmap.put(SECCommandDefinition.GENERATEPINIBM.SEQUENCE.asString(), SEQUENCE.getAndIncrement() );
		
		return processComm(localmap);
		
	}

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


	@Override
	public SECCommandResult derivatePINIBM(Map<String, Object> map) {
		
		// This command checks OFFSET where generatePVV and generatePINIBM check PINLMK.
		// PINVALIDATIONDATA is sent without any check.
		if ( map==null || map.isEmpty() )
			return new SECCommandResult("0026", 131);
		
		HashMap<String,Object> localmap =new HashMap<String, Object>(map);
		
		// Now check the Map
		if ( !localmap.containsKey(SECCommandDefinition.DERIVATEPINIBM.LMKID.asString()) || 
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.DERIVATEPINIBM.LMKID.asString() ) || 
				(int)localmap.get(SECCommandDefinition.DERIVATEPINIBM.LMKID.asString())<0 )
		{
			return new SECCommandResult("0026", 39);
		}
		
		if ( !localmap.containsKey(SECCommandDefinition.DERIVATEPINIBM.KEYTYPE.asString()) || 
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.DERIVATEPINIBM.KEYTYPE.asString()) ||
				(int)localmap.get(SECCommandDefinition.DERIVATEPINIBM.KEYTYPE.asString())<0 )
		{
			return new SECCommandResult("0026", 18);
		}
		
		// important fields for PIN communication
		// PAN
		String panval = (String)localmap.get(SECCommandDefinition.DERIVATEPINIBM.PAN.asString());
		if ( Strings.isNullOrEmpty(panval) )
		{
			return new SECCommandResult("0026", 29);
		}
		// PAN must only be numeric otherwise an error result is returned
		if ( !panval.trim().matches("\\p{Digit}+") )
			return  new SECCommandResult("0026", 31);
		
		// OFFSET
		String offset = (String)localmap.get(SECCommandDefinition.DERIVATEPINIBM.OFFSET.asString());
		// An offset must be hex, while a PVV in verifyPINTerminalVisa must be decimal. A blank
		// offset such as "  " fails the hex pattern with 106 rather than 28.
		if ( Strings.isNullOrEmpty(offset) )
		{
			return new SECCommandResult("0026", 28);
		}
		// offset must only be hex otherwise an error result is returned
		if ( !offset.trim().matches("\\p{XDigit}+") )
			return  new SECCommandResult("0026", 106);
		
		//-- all fields are OK, send the request
		
		Date nowUtc = new Date() ;
		localmap.put( SECCommandDefinition.DERIVATEPINIBM.COMMAND.asString(), "0026");
		localmap.put( SECCommandDefinition.DERIVATEPINIBM.DATE.asString(), DateTime.getDate(nowUtc));
		localmap.put( SECCommandDefinition.DERIVATEPINIBM.TIME.asString(),  DateTime.getTimeMS(nowUtc));	// insert time with MS
		localmap.put(SECCommandDefinition.DERIVATEPINIBM.SEQUENCE.asString(), SEQUENCE.getAndIncrement() );
		
		return processComm(localmap);
		
	}

	/**
	 * The argument order is pan, offset, pinValidationData, which differs from generatePINIBM,
	 * where pinValidationData comes before pinlmk.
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


	@Override
	public SECCommandResult verifyPINTerminalIBM(Map<String, Object> map) {
		
		if ( map==null || map.isEmpty() )
			return new SECCommandResult("0027", 131);
		
		HashMap<String,Object> localmap =new HashMap<String, Object>(map);
		
		// Now check the Map
		if ( !localmap.containsKey(SECCommandDefinition.VERIFYPINTERMINALIBM.LMKID.asString()) || 
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYPINTERMINALIBM.LMKID.asString() ) || 
				(int)localmap.get(SECCommandDefinition.VERIFYPINTERMINALIBM.LMKID.asString())<0 )
		{
			return new SECCommandResult("0027", 39);
		}
		
		if ( !localmap.containsKey(SECCommandDefinition.VERIFYPINTERMINALIBM.KEYTYPE.asString()) || 
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYPINTERMINALIBM.KEYTYPE.asString()) ||
				(int)localmap.get(SECCommandDefinition.VERIFYPINTERMINALIBM.KEYTYPE.asString())<0 )
		{
			return new SECCommandResult("0027", 18);
		}

		// TERMINALTYPE must be a non-negative Integer, like LMKID and KEYTYPE. A missing, null or
		// negative value gives 93.
		if ( !localmap.containsKey(SECCommandDefinition.VERIFYPINTERMINALIBM.TERMINALTYPE.asString()) || 
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYPINTERMINALIBM.TERMINALTYPE.asString()) ||
				(int)localmap.get(SECCommandDefinition.VERIFYPINTERMINALIBM.TERMINALTYPE.asString())<0 )
		{
			return new SECCommandResult("0027", 93);
		}
		
		String terminalid = (String)localmap.get(SECCommandDefinition.VERIFYPINTERMINALIBM.TERMINALID.asString());
		// \p{Alnum} covers ASCII letters and digits only, so an ID containing a dash, a space
		// inside it or an accented letter gives 3.
		if ( Strings.isNullOrEmpty(terminalid) )
		{
			return new SECCommandResult("0027", 2);
		}
		// terminal id must only be alphanumeric otherwise an error result is returned
		if ( !terminalid.trim().matches("\\p{Alnum}+") )
			return  new SECCommandResult("0027", 3);
		

		// important fields for PIN communication
		// PAN
		String panval = (String)localmap.get(SECCommandDefinition.VERIFYPINTERMINALIBM.PAN.asString());
		if ( Strings.isNullOrEmpty(panval) )
		{
			return new SECCommandResult("0027", 29);
		}
		// PAN must only be numeric otherwise an error result is returned
		if ( !panval.trim().matches("\\p{Digit}+") )
			return  new SECCommandResult("0027", 31);
		
		// OFFSET
		String offset = (String)localmap.get(SECCommandDefinition.VERIFYPINTERMINALIBM.OFFSET.asString());
		if ( Strings.isNullOrEmpty(offset) )
		{
			return new SECCommandResult("0027", 28);
		}
		// offset must only be hex otherwise an error result is returned
		if ( !offset.trim().matches("\\p{XDigit}+") )
			return  new SECCommandResult("0027", 106);
		
		// PBFTPK
		String pbftpk = (String)localmap.get(SECCommandDefinition.VERIFYPINTERMINALIBM.PBFTPK.asString());
		// PBFTPK reports errors with 32 and 33, the same numbers PINLMK uses in the generate
		// commands.
		if ( Strings.isNullOrEmpty(pbftpk) )
		{
			return new SECCommandResult("0027", 32);
		}
		// PBFTPK must only be hex otherwise an error result is returned
		if ( !pbftpk.trim().matches("\\p{XDigit}+") )
			return  new SECCommandResult("0027", 33);
		
		//-- all fields are OK, send the request
		
		Date nowUtc = new Date() ;
		localmap.put( SECCommandDefinition.VERIFYPINTERMINALIBM.COMMAND.asString(), "0027");
		localmap.put( SECCommandDefinition.VERIFYPINTERMINALIBM.DATE.asString(), DateTime.getDate(nowUtc));
		localmap.put( SECCommandDefinition.VERIFYPINTERMINALIBM.TIME.asString(),  DateTime.getTimeMS(nowUtc));	// insert time with MS
		localmap.put(SECCommandDefinition.VERIFYPINTERMINALIBM.SEQUENCE.asString(), SEQUENCE.getAndIncrement() );
		
		return processComm(localmap);
		
	}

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


	@Override
	public SECCommandResult verifyPINTerminalVisa(Map<String, Object> map) {
		
		if ( map==null || map.isEmpty() )
			return new SECCommandResult("0028", 131);
		
		HashMap<String,Object> localmap =new HashMap<String, Object>(map);
		
		// Now check the Map
		if ( !localmap.containsKey(SECCommandDefinition.VERIFYPINTERMINALVISA.LMKID.asString()) || 
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYPINTERMINALVISA.LMKID.asString() ) || 
				(int)localmap.get(SECCommandDefinition.VERIFYPINTERMINALVISA.LMKID.asString())<0 )
		{
			return new SECCommandResult("0028", 39);
		}
		
		if ( !localmap.containsKey(SECCommandDefinition.VERIFYPINTERMINALVISA.KEYTYPE.asString()) || 
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYPINTERMINALVISA.KEYTYPE.asString()) ||
				(int)localmap.get(SECCommandDefinition.VERIFYPINTERMINALVISA.KEYTYPE.asString())<0 )
		{
			return new SECCommandResult("0028", 18);
		}

		if ( !localmap.containsKey(SECCommandDefinition.VERIFYPINTERMINALVISA.TERMINALTYPE.asString()) || 
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYPINTERMINALVISA.TERMINALTYPE.asString()) ||
				(int)localmap.get(SECCommandDefinition.VERIFYPINTERMINALVISA.TERMINALTYPE.asString())<0 )
		{
			return new SECCommandResult("0028", 93);
		}
		
		String terminalid = (String)localmap.get(SECCommandDefinition.VERIFYPINTERMINALVISA.TERMINALID.asString());
		if ( Strings.isNullOrEmpty(terminalid) )
		{
			return new SECCommandResult("0028", 2);
		}
		// terminal id must only be alphanumeric otherwise an error result is returned
		if ( !terminalid.trim().matches("\\p{Alnum}+") )
			return  new SECCommandResult("0028", 3);
		
		// PVKI
		if ( !localmap.containsKey(SECCommandDefinition.VERIFYPINTERMINALVISA.PVKI.asString()) || 
				MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYPINTERMINALVISA.PVKI.asString()) ||
				(int)localmap.get(SECCommandDefinition.VERIFYPINTERMINALVISA.PVKI.asString())<0   )
		{
			// In this command PVKI is checked after the terminal fields, so a request with both a
			// bad terminal ID and a bad PVKI gets 3, not 14.
			return new SECCommandResult("0028", 14);
		}
		
		// important fields for PIN communication
		// PAN
		String panval = (String)localmap.get(SECCommandDefinition.VERIFYPINTERMINALVISA.PAN.asString());
		if ( Strings.isNullOrEmpty(panval) )
		{
			return new SECCommandResult("0028", 29);
		}
		// PAN must only be numeric otherwise an error result is returned
		if ( !panval.trim().matches("\\p{Digit}+") )
			return  new SECCommandResult("0028", 31);
		
		// PBFTPK
		String pbftpk = (String)localmap.get(SECCommandDefinition.VERIFYPINTERMINALVISA.PBFTPK.asString());
		if ( Strings.isNullOrEmpty(pbftpk) )
		{
			return new SECCommandResult("0028", 32);
		}
		// PBFTPK must only be hex otherwise an error result is returned
		if ( !pbftpk.trim().matches("\\p{XDigit}+") )
			return  new SECCommandResult("0028", 33);
		
		// PVV
		String pvv = (String)localmap.get(SECCommandDefinition.VERIFYPINTERMINALVISA.PVV.asString());
		// A PVV must be decimal digits. A null or empty PVV gives 95, and a blank one gives 96.
		if ( Strings.isNullOrEmpty(pvv) )
		{
			return new SECCommandResult("0028", 95);
		}
		// PVV must only be numeric otherwise an error result is returned
		if ( !pvv.trim().matches("\\p{Digit}+") )
			return  new SECCommandResult("0028", 96);
		
		//-- all fields are OK, send the request
		
		Date nowUtc = new Date() ;
		localmap.put( SECCommandDefinition.VERIFYPINTERMINALVISA.COMMAND.asString(), "0028");
		localmap.put( SECCommandDefinition.VERIFYPINTERMINALVISA.DATE.asString(), DateTime.getDate(nowUtc));
		localmap.put( SECCommandDefinition.VERIFYPINTERMINALVISA.TIME.asString(),  DateTime.getTimeMS(nowUtc));	// insert time with MS
		localmap.put(SECCommandDefinition.VERIFYPINTERMINALVISA.SEQUENCE.asString(), SEQUENCE.getAndIncrement() );
		
		return processComm(localmap);
		
	}	
	

	/**
	 * Here pvki comes after terminalId in the argument list, and the map form checks it after the
	 * terminal fields.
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

}
