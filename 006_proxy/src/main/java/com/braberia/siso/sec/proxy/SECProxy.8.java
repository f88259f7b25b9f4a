package com.braberia.siso.sec.proxy;

import static com.braberia.siso.sec.SECCommandDefinition.*;

import com.google.common.base.Strings;
import com.braberia.siso.sec.SECBaseCommand;
import com.braberia.siso.sec.SECCommandResult;
import com.sft.core.datetime.DateTime;
import com.sft.core.general.MapUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

/**
 * Builds request maps for the "0044" to "0047" commands, checks each field in a fixed order,
 * stamps the accepted requests and sends them through processComm. Each rejected check returns the
 * command code with a number specific to that check, and nothing is sent.
 */
public class SECProxy extends SECBaseProxy implements SECBaseCommand {
	public SECCommandResult verifyMACTerminal(int lmkid, int keytype,
			int terminalType, String terminalId, String mac, int datalength, byte[] data) {
		// The int arguments are autoboxed to Integer, so the instanceof Integer checks in the
		// map-based methods accept them.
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
	 * A null or empty map returns 131 before any field is read. Fields are checked in order, and
	 * the first failure decides the returned number.
	 */
	public SECCommandResult generateMACZone(Map<String, Object> map) {
		if (map != null && !map.isEmpty()) {
			// Copying the map keeps the caller's map unchanged when the command, date, time,
			// sequence and encoded data are put in below.
			HashMap<String, Object> hm = new HashMap<>(map);
			if (!hm.containsKey(GENERATEMACZONE.LMKID.asString())
					|| MapUtil.isNullOrEmpty(hm,GENERATEMACZONE.LMKID.asString())
					|| ((int) hm.get(GENERATEMACZONE.LMKID.asString()) < 0)) {
				return new SECCommandResult("0044", 39);
			} else if (!hm.containsKey(GENERATEMACZONE.KEYTYPE.asString())
					|| MapUtil.isNullOrEmpty(hm,GENERATEMACZONE.KEYTYPE.asString())
					|| ((int) hm.get(GENERATEMACZONE.KEYTYPE.asString()) < 0)) {
				return new SECCommandResult("0044", 18);
			} else {
				Object fieldo = hm.get(GENERATEMACZONE.BINZONE.asString());
				String field="";
				// A whitespace-only zone passes this check, trims to "", and then fails the
				// pattern with 6. The trimmed value is used only for the check, so the map still
				// holds the untrimmed zone.
				if (fieldo==null || Strings.isNullOrEmpty((field=(String)fieldo))) {
					return new SECCommandResult("0044", 5);
				}
				field = field.trim();
				if (!field.matches("\\p{Alnum}+")) {
					return new SECCommandResult("0044", 6);
				}
			}
			Object fieldo = hm.get(GENERATEMACZONE.DATALENGTH.asString());
			if (fieldo == null || !(fieldo instanceof Integer)) {
				return new SECCommandResult("0044", 36);
			}
			int intfield = (int)fieldo;
			// A length of 0 is accepted here, but the data check below still requires at least one
			// byte.
			if (intfield < 0 || intfield > GENERATEMACZONE.DATA.size()) {
				return new SECCommandResult("0044", 36);
			}

			fieldo = hm.get(GENERATEMACZONE.DATA.asString());
			if (fieldo == null || !(fieldo instanceof byte[])) {
				return new SECCommandResult("0044", 30);
			}
			byte[] bytefield= (byte[])fieldo;
			// The array may be longer than the declared length, but not shorter. For example, a
			// length of 10 with 8 bytes returns 30.
			if (bytefield.length==0 || bytefield.length<intfield) {
				return new SECCommandResult("0044", 30);
			}			

			// One Date instance gives DATE and TIME the same instant.
			Date d = new Date();
			hm.put(GENERATEMACZONE.COMMAND.asString(), "0044");
			hm.put(GENERATEMACZONE.DATE.asString(), DateTime.getDate(d));
			hm.put(GENERATEMACZONE.TIME.asString(), DateTime.getTimeMS(d));
			// The counter advances only for requests that passed every check, so rejected requests
			// use no sequence number.
			hm.put(GENERATEMACZONE.SEQUENCE.asString(), SEQUENCE.getAndIncrement());
			// This must run after the byte[] checks, because it replaces the array with URL-safe
			// Base64 text that has no padding. For example, 3 bytes become 4 characters and 4
			// bytes become 6.
			hm.put(GENERATEMACZONE.DATA.asString(),
					Base64.encodeBase64URLSafeString((byte[]) hm.get(GENERATEMACZONE.DATA.asString())));
			return processComm(hm);
		} else {
			return new SECCommandResult("0044", 131);
		}
	}

	/**
	 * The zone is passed as given, so a null zone returns 5 instead of throwing.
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

	public SECCommandResult verifyMACZone(Map<String, Object> map) {
		if (map != null && !map.isEmpty()) {
			HashMap<String, Object> hm = new HashMap<>(map);
			if (!hm.containsKey(VERIFYMACZONE.LMKID.asString())
					|| MapUtil.isNullOrEmpty(hm,VERIFYMACZONE.LMKID.asString())
					|| ((int) hm.get(VERIFYMACZONE.LMKID.asString()) < 0)) {
				return new SECCommandResult("0045", 39);
			} else if (!hm.containsKey(VERIFYMACZONE.KEYTYPE.asString())
					|| MapUtil.isNullOrEmpty(hm,VERIFYMACZONE.KEYTYPE.asString())
					|| ((int) hm.get(VERIFYMACZONE.KEYTYPE.asString()) < 0)) {
				return new SECCommandResult("0045", 18);
			} else {
				Object fieldo = hm.get(VERIFYMACZONE.BINZONE.asString());
				String field="";
				if (fieldo==null || Strings.isNullOrEmpty((field=(String)fieldo))) {
					return new SECCommandResult("0045", 5);
				}
				field = field.trim();
				if (!field.matches("\\p{Alnum}+")) {
					return new SECCommandResult("0045", 6);
				}
			}
			Object fieldo = hm.get(VERIFYMACZONE.MAC.asString());
			String field="";
			// A whitespace-only MAC passes the empty check and then fails the hex pattern with 27.
			if (fieldo==null || Strings.isNullOrEmpty((field=(String)fieldo))) {
				return new SECCommandResult("0045", 26);
			}
			field = field.trim();
			if (!field.matches("\\p{XDigit}+")) {
				return new SECCommandResult("0045", 27);
			}
			fieldo = hm.get(VERIFYMACZONE.DATALENGTH.asString());
			if (fieldo == null || !(fieldo instanceof Integer)) {
				return new SECCommandResult("0045", 36);
			}
			int intfield = (int)fieldo;
			if (intfield < 0 || intfield > VERIFYMACZONE.DATA.size()) {
				return new SECCommandResult("0045", 36);
			}

			fieldo = hm.get(VERIFYMACZONE.DATA.asString());
			if (fieldo == null || !(fieldo instanceof byte[])) {
				return new SECCommandResult("0045", 30);
			}
			byte[] bytefield= (byte[])fieldo;
			if (bytefield.length==0 || bytefield.length<intfield) {
				return new SECCommandResult("0045", 30);
			}			

			Date d = new Date();
			hm.put(VERIFYMACZONE.COMMAND.asString(), "0045");
			hm.put(VERIFYMACZONE.DATE.asString(), DateTime.getDate(d));
			hm.put(VERIFYMACZONE.TIME.asString(), DateTime.getTimeMS(d));
			hm.put(VERIFYMACZONE.SEQUENCE.asString(), SEQUENCE.getAndIncrement());
			hm.put(VERIFYMACZONE.DATA.asString(),
					Base64.encodeBase64URLSafeString((byte[]) hm.get(VERIFYMACZONE.DATA.asString())));
			return processComm(hm);
		} else {
			return new SECCommandResult("0045", 131);
		}
	}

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

	public SECCommandResult encryptData(Map<String, Object> map) {
		if (map != null && !map.isEmpty()) {
			HashMap<String, Object> hm = new HashMap<>(map);
			if (!hm.containsKey(ENCRYPTDATA.LMKID.asString())
					|| MapUtil.isNullOrEmpty(hm,ENCRYPTDATA.LMKID.asString())
					|| ((int) hm.get(ENCRYPTDATA.LMKID.asString()) < 0)) {
				return new SECCommandResult("0046", 39);
			} else if (!hm.containsKey(ENCRYPTDATA.KEYTYPE.asString())
					|| MapUtil.isNullOrEmpty(hm,ENCRYPTDATA.KEYTYPE.asString())
					|| ((int) hm.get(ENCRYPTDATA.KEYTYPE.asString()) < 0)) {
				return new SECCommandResult("0046", 18);
			} else {
				Object fieldo = hm.get(ENCRYPTDATA.BINZONE.asString());
				String field="";
				if (fieldo==null || Strings.isNullOrEmpty((field=(String)fieldo))) {
					return new SECCommandResult("0046", 5);
				}
				field = field.trim();
				if (!field.matches("\\p{Alnum}+")) {
					return new SECCommandResult("0046", 6);
				}
			}
			Object fieldo = hm.get(ENCRYPTDATA.ZWKLMK.asString());
			String field="";
			if (fieldo==null || Strings.isNullOrEmpty((field=(String)fieldo))) {
				return new SECCommandResult("0046", 21);
			}
			field = field.trim();
			if (!field.matches("\\p{Alnum}+")) {
				return new SECCommandResult("0046", 22);
			}

			fieldo = hm.get(ENCRYPTDATA.ZWKKCV.asString());
			// The KCV is stored untrimmed in the map, so surrounding spaces count toward the size
			// limit.
			if (fieldo==null || Strings.isNullOrEmpty((field=(String)fieldo))) {
				return new SECCommandResult("0046", 24);
			}
			// the length limit applies to the value as given, not trimmed
			if (!field.trim().matches("\\p{XDigit}+") || field.length()>ENCRYPTDATA.ZWKKCV.size()) {
				return new SECCommandResult("0046", 25);
			}

			fieldo = hm.get(ENCRYPTDATA.IV.asString());
			// The IV is optional. Null or "" skips the check, but a whitespace-only IV trims to ""
			// and returns 128.
			if (!(fieldo==null || Strings.isNullOrEmpty((field=(String)fieldo)))) {
				field = field.trim();
				if (!field.matches("\\p{XDigit}+")) {
					return new SECCommandResult("0046", 128);
				}
			}
			fieldo = hm.get(ENCRYPTDATA.DATALENGTH.asString());
			if (fieldo == null || !(fieldo instanceof Integer)) {
				return new SECCommandResult("0046", 36);
			}
			int intfield = (int)fieldo;
			if (intfield < 0 || intfield > ENCRYPTDATA.DATA.size()) {
				return new SECCommandResult("0046", 36);
			}

			fieldo = hm.get(ENCRYPTDATA.DATA.asString());
			if (fieldo == null || !(fieldo instanceof byte[])) {
				return new SECCommandResult("0046", 30);
			}
			byte[] bytefield= (byte[])fieldo;
			if (bytefield.length==0 || bytefield.length<intfield) {
				return new SECCommandResult("0046", 30);
			}			

			Date d = new Date();
			hm.put(ENCRYPTDATA.COMMAND.asString(), "0046");
			hm.put(ENCRYPTDATA.DATE.asString(), DateTime.getDate(d));
			hm.put(ENCRYPTDATA.TIME.asString(), DateTime.getTimeMS(d));
			hm.put(ENCRYPTDATA.SEQUENCE.asString(), SEQUENCE.getAndIncrement());
			hm.put(ENCRYPTDATA.DATA.asString(),
					Base64.encodeBase64URLSafeString((byte[]) hm.get(ENCRYPTDATA.DATA.asString())));
			SECCommandResult scr = processComm(hm);
			// The reply data is decoded back to bytes. The commons-codec decoder accepts both the
			// standard and the URL-safe Base64 alphabets.
			return scr.setBinaryData(Base64.decodeBase64(scr.getData()));
		} else {
			return new SECCommandResult("0046", 131);
		}
	}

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
				return new SECCommandResult("0047", 39);
			} else if (!hm.containsKey(TRANSLATEDATA.KEYTYPE.asString())
					|| MapUtil.isNullOrEmpty(hm,TRANSLATEDATA.KEYTYPE.asString())
					|| ((int) hm.get(TRANSLATEDATA.KEYTYPE.asString()) < 0)) {
				return new SECCommandResult("0047", 18);
			} else {
				Object fieldo = hm.get(TRANSLATEDATA.BINZONE.asString());
				String field="";
				if (fieldo==null || Strings.isNullOrEmpty((field=(String)fieldo))) {
					return new SECCommandResult("0047", 5);
				}
				field = field.trim();
				if (!field.matches("\\p{Alnum}+")) {
					return new SECCommandResult("0047", 6);
				}
			}
			// The source and target keys return the same numbers (21, 22, 24, 25), so the result
			// alone does not show which key failed.
			Object fieldo = hm.get(TRANSLATEDATA.ZWKSOURCE.asString());
			String field="";
			if (fieldo==null || Strings.isNullOrEmpty((field=(String)fieldo))) {
				return new SECCommandResult("0047", 21);
			}
			field = field.trim();
			if (!field.matches("\\p{Alnum}+")) {
				return new SECCommandResult("0047", 22);
			}

			fieldo = hm.get(TRANSLATEDATA.ZWKSOURCEKCV.asString());
			if (fieldo==null || Strings.isNullOrEmpty((field=(String)fieldo))) {
				return new SECCommandResult("0047", 24);
			}
			// As in encryptData, the size limit is measured on the untrimmed KCV.
			if (!field.trim().matches("\\p{XDigit}+") || field.length()>TRANSLATEDATA.ZWKSOURCEKCV.size()) {
				return new SECCommandResult("0047", 25);
			}

			fieldo = hm.get(TRANSLATEDATA.ZWKTARGET.asString());
			if (fieldo==null || Strings.isNullOrEmpty((field=(String)fieldo))) {
				return new SECCommandResult("0047", 21);
			}
			field = field.trim();
			if (!field.matches("\\p{Alnum}+")) {
				return new SECCommandResult("0047", 22);
			}

			fieldo = hm.get(TRANSLATEDATA.ZWKTARGETKCV.asString());
			if (fieldo==null || Strings.isNullOrEmpty((field=(String)fieldo))) {
				return new SECCommandResult("0047", 24);
			}
			if (!field.trim().matches("\\p{XDigit}+") || field.length()>TRANSLATEDATA.ZWKTARGETKCV.size()) {
				return new SECCommandResult("0047", 25);
			}

			fieldo = hm.get(TRANSLATEDATA.IVSOURCE.asString());
			// Both IVs are optional on their own, and a failure on either returns the same 128.
			if (!(fieldo==null || Strings.isNullOrEmpty((field=(String)fieldo)))) {
				field = field.trim();
				if (!field.matches("\\p{XDigit}+")) {
					return new SECCommandResult("0047", 128);
				}
			}

			fieldo = hm.get(TRANSLATEDATA.IVTARGET.asString());
			if (!(fieldo==null || Strings.isNullOrEmpty((field=(String)fieldo)))) {
				field = field.trim();
				if (!field.matches("\\p{XDigit}+")) {
					return new SECCommandResult("0047", 128);
				}
			}

			fieldo = hm.get(TRANSLATEDATA.DATALENGTH.asString());
			if (fieldo == null || !(fieldo instanceof Integer)) {
				return new SECCommandResult("0047", 36);
			}
			int intfield = (int)fieldo;
			if (intfield < 0 || intfield > TRANSLATEDATA.DATA.size()) {
				return new SECCommandResult("0047", 36);
			}

			fieldo = hm.get(TRANSLATEDATA.DATA.asString());
			if (fieldo == null || !(fieldo instanceof byte[])) {
				return new SECCommandResult("0047", 30);
			}
			byte[] bytefield= (byte[])fieldo;
			if (bytefield.length==0 || bytefield.length<intfield) {
				return new SECCommandResult("0047", 30);
			}			

			Date d = new Date();
			hm.put(TRANSLATEDATA.COMMAND.asString(), "0047");
			hm.put(TRANSLATEDATA.DATE.asString(), DateTime.getDate(d));
			hm.put(TRANSLATEDATA.TIME.asString(), DateTime.getTimeMS(d));
			hm.put(TRANSLATEDATA.SEQUENCE.asString(), SEQUENCE.getAndIncrement());
			hm.put(TRANSLATEDATA.DATA.asString(),
					Base64.encodeBase64URLSafeString((byte[]) hm.get(TRANSLATEDATA.DATA.asString())));
			SECCommandResult scr = processComm(hm);
			// The reply is decoded the same way as in encryptData.
			return scr.setBinaryData(Base64.decodeBase64(scr.getData()));
		} else {
			return new SECCommandResult("0047", 131);
		}
	}


}
