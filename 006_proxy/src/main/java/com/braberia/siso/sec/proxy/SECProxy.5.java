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
 * Methods that validate and build PIN and card verification requests (IBM and Visa PIN zones,
 * CVV, CVV2) and pass them on to processComm.
 */
public class SECProxy extends SECBaseProxy implements SECBaseCommand {
    
    /**
     * Checks an IBM PIN zone request and sends it as command "0029". Checks run in a fixed order,
     * and the first failure comes back as a result with "0029" and an error number. A null or
     * empty map gives 131. No field length is checked. PINVALIDATIONDATA is never checked and is
     * passed on as given.
     */
    public SECCommandResult verifyPINZoneIBM(Map<String, Object> map) {
        if (map==null || map.isEmpty()) return new SECCommandResult ("0029", 131);
        // All work is done on a copy, so the COMMAND, DATE, TIME and SEQUENCE entries added below
        // never reach the caller's map. The copy is shallow, so the values themselves are shared.
        Map<String, Object> localmap = new HashMap<String, Object>(map);
        // The cast is last in the || chain, so it runs only when the earlier checks pass. A value
        // there that is not an Integer throws ClassCastException instead of returning code 39.
        // Zero is accepted; only negative values are rejected.
        if (!localmap.containsKey(SECCommandDefinition.VERIFYPINZONEIBM.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYPINZONEIBM.LMKID.asString()) || (int)localmap.get(SECCommandDefinition.VERIFYPINZONEIBM.LMKID.asString()) < 0) return new SECCommandResult ("0029", 39);
        if (!localmap.containsKey(SECCommandDefinition.VERIFYPINZONEIBM.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYPINZONEIBM.KEYTYPE.asString()) || (int)localmap.get(SECCommandDefinition.VERIFYPINZONEIBM.KEYTYPE.asString()) < 0) return new SECCommandResult ("0029", 18);
        // A value under this key that is not a String throws ClassCastException. A missing key
        // gives null, which reports code 5.
        String temp = Strings.emptyToNull((String)localmap.get(SECCommandDefinition.VERIFYPINZONEIBM.BINZONE.asString()));
        if (Strings.isNullOrEmpty(temp)) return new SECCommandResult ("0029", 5);
        // Only the trimmed copy is tested. The value left in the map, which processComm receives,
        // keeps any surrounding spaces. A blank string such as "  " is not turned into null above,
        // so it fails here and reports 6 rather than 5.
        if (!temp.trim().matches("\\p{Alnum}+")) return new SECCommandResult ("0029", 6);
        temp = Strings.emptyToNull((String)localmap.get(SECCommandDefinition.VERIFYPINZONEIBM.PAN.asString()));
        if (Strings.isNullOrEmpty(temp)) return new SECCommandResult ("0029", 29);
        if (!temp.trim().matches("\\p{Digit}+")) return new SECCommandResult ("0029", 31); 
        temp = Strings.emptyToNull((String)localmap.get(SECCommandDefinition.VERIFYPINZONEIBM.OFFSET.asString()));
        if (Strings.isNullOrEmpty(temp)) return new SECCommandResult ("0029", 28);
        // \p{XDigit} accepts upper- and lower-case ASCII hex digits, and the case is passed on
        // unchanged.
        if (!temp.trim().matches("\\p{XDigit}+")) return new SECCommandResult ("0029", 106);
        temp = Strings.emptyToNull((String)localmap.get(SECCommandDefinition.VERIFYPINZONEIBM.PBFZPK.asString()));
        if (Strings.isNullOrEmpty(temp)) return new SECCommandResult ("0029", 32);
        if (!temp.trim().matches("\\p{XDigit}+")) return new SECCommandResult ("0029", 33);
        // DATE and TIME are both taken from this one Date, so they describe the same instant.
        Date now = new java.util.Date();
        // These puts replace any COMMAND, DATE, TIME or SEQUENCE the caller put in the map.
        localmap.put(SECCommandDefinition.VERIFYPINZONEIBM.COMMAND.asString(), "0029");
        localmap.put(SECCommandDefinition.VERIFYPINZONEIBM.DATE.asString(), DateTime.getDate(now));
        localmap.put(SECCommandDefinition.VERIFYPINZONEIBM.TIME.asString(), DateTime.getTimeMS(now));
        // The sequence number is taken only after every check has passed, so a rejected request
        // uses none.
        localmap.put(SECCommandDefinition.VERIFYPINZONEIBM.SEQUENCE.asString(), SEQUENCE.getAndIncrement()); 
        return processComm(localmap);
    } // verifyPINZoneIBM(Map)
    
    /**
     * This overload boxes the ints to Integer, so the int casts in the map version always succeed,
     * but negative values are still rejected. A null string reports the same missing-field code as
     * in the map version.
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
     * This works like verifyPINZoneIBM under command "0030", with PVKI and PVV in place of OFFSET
     * and PINVALIDATIONDATA.
     */
    public SECCommandResult verifyPINZoneVisa(Map<String, Object> map) {
        if (map==null || map.isEmpty()) return new SECCommandResult ("0030", 131);
        Map<String, Object> localmap = new HashMap<String, Object>(map);
        if (!localmap.containsKey(SECCommandDefinition.VERIFYPINZONEVISA.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYPINZONEVISA.LMKID.asString()) || (int)localmap.get(SECCommandDefinition.VERIFYPINZONEVISA.LMKID.asString()) < 0) return new SECCommandResult ("0030", 39);
        if (!localmap.containsKey(SECCommandDefinition.VERIFYPINZONEVISA.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYPINZONEVISA.KEYTYPE.asString()) || (int)localmap.get(SECCommandDefinition.VERIFYPINZONEVISA.KEYTYPE.asString()) < 0) return new SECCommandResult ("0030", 18);
        String temp = Strings.emptyToNull((String)localmap.get(SECCommandDefinition.VERIFYPINZONEVISA.BINZONE.asString()));
        if (Strings.isNullOrEmpty(temp)) return new SECCommandResult ("0030", 5);
        if (!temp.trim().matches("\\p{Alnum}+")) return new SECCommandResult ("0030", 6);
        // PVKI is checked after BINZONE, so a request bad in both fields reports the BINZONE code.
        if (!localmap.containsKey(SECCommandDefinition.VERIFYPINZONEVISA.PVKI.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYPINZONEVISA.PVKI.asString()) || (int)localmap.get(SECCommandDefinition.VERIFYPINZONEVISA.PVKI.asString()) < 0) return new SECCommandResult ("0030", 14);
        temp = Strings.emptyToNull((String)localmap.get(SECCommandDefinition.VERIFYPINZONEVISA.PAN.asString()));
        if (Strings.isNullOrEmpty(temp)) return new SECCommandResult ("0030", 29);
        if (!temp.trim().matches("\\p{Digit}+")) return new SECCommandResult ("0030", 31); 
        temp = Strings.emptyToNull((String)localmap.get(SECCommandDefinition.VERIFYPINZONEVISA.PVV.asString()));
        if (Strings.isNullOrEmpty(temp)) return new SECCommandResult ("0030", 95);
        // The PVV must be ASCII digits only. No length is enforced.
        if (!temp.trim().matches("\\p{Digit}+")) return new SECCommandResult ("0030", 96); 
        temp = Strings.emptyToNull((String)localmap.get(SECCommandDefinition.VERIFYPINZONEVISA.PBFZPK.asString()));
        if (Strings.isNullOrEmpty(temp)) return new SECCommandResult ("0030", 32);
        if (!temp.trim().matches("\\p{XDigit}+")) return new SECCommandResult ("0030", 33);
        Date now = new java.util.Date();
        localmap.put(SECCommandDefinition.VERIFYPINZONEVISA.COMMAND.asString(), "0030");
        localmap.put(SECCommandDefinition.VERIFYPINZONEVISA.DATE.asString(), DateTime.getDate(now));
        localmap.put(SECCommandDefinition.VERIFYPINZONEVISA.TIME.asString(), DateTime.getTimeMS(now));
        localmap.put(SECCommandDefinition.VERIFYPINZONEVISA.SEQUENCE.asString(), SEQUENCE.getAndIncrement()); 
        return processComm(localmap);
    } // verifyPINZoneVisa(Map)
    
    /**
     * This overload boxes pvki with the other ints, so only a negative value can fail its check.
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
     * This builds command "0031". PAN, expiration date and service code must each be non-blank
     * ASCII digit strings, of any length.
     */
    public SECCommandResult generateCVV(Map<String, Object> map) {
        if (map==null || map.isEmpty()) return new SECCommandResult ("0031", 131);
        Map<String, Object> localmap = new HashMap<String, Object>(map);
        if (!localmap.containsKey(SECCommandDefinition.GENERATECVV.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATECVV.LMKID.asString()) || (int)localmap.get(SECCommandDefinition.GENERATECVV.LMKID.asString()) < 0) return new SECCommandResult ("0031", 39);
        if (!localmap.containsKey(SECCommandDefinition.GENERATECVV.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATECVV.KEYTYPE.asString()) || (int)localmap.get(SECCommandDefinition.GENERATECVV.KEYTYPE.asString()) < 0) return new SECCommandResult ("0031", 18);
        String temp = Strings.emptyToNull((String)localmap.get(SECCommandDefinition.GENERATECVV.PAN.asString()));
        if (Strings.isNullOrEmpty(temp)) return new SECCommandResult ("0031", 29);
        if (!temp.trim().matches("\\p{Digit}+")) return new SECCommandResult ("0031", 31); 
        temp = Strings.emptyToNull((String)localmap.get(SECCommandDefinition.GENERATECVV.EXPIRATIONDATE.asString()));
        if (Strings.isNullOrEmpty(temp)) return new SECCommandResult ("0031", 99);
        if (!temp.trim().matches("\\p{Digit}+")) return new SECCommandResult ("0031", 100); 
        temp = Strings.emptyToNull((String)localmap.get(SECCommandDefinition.GENERATECVV.SERVICECODE.asString()));
        if (Strings.isNullOrEmpty(temp)) return new SECCommandResult ("0031", 101);
        if (!temp.trim().matches("\\p{Digit}+")) return new SECCommandResult ("0031", 101); 
        Date now = new java.util.Date();
        localmap.put(SECCommandDefinition.GENERATECVV.COMMAND.asString(), "0031");
        localmap.put(SECCommandDefinition.GENERATECVV.DATE.asString(), DateTime.getDate(now));
        localmap.put(SECCommandDefinition.GENERATECVV.TIME.asString(), DateTime.getTimeMS(now));
        localmap.put(SECCommandDefinition.GENERATECVV.SEQUENCE.asString(), SEQUENCE.getAndIncrement()); 
        return processComm(localmap);
    } // generateCVV(Map)
    
    /**
     * This overload puts the ints and strings into a new map and defers all checks to
     * generateCVV(Map).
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
     * This builds command "0032". It runs the same checks as generateCVV and then checks the CVV
     * to verify (97 if missing, 98 if not digits).
     */
    public SECCommandResult verifyCVV(Map<String, Object> map) {
        if (map==null || map.isEmpty()) return new SECCommandResult ("0032", 131);
        Map<String, Object> localmap = new HashMap<String, Object>(map);
        if (!localmap.containsKey(SECCommandDefinition.VERIFYCVV.LMKID.asString()) 
         || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYCVV.LMKID.asString()) 
         || (int)localmap.get(SECCommandDefinition.VERIFYCVV.LMKID.asString()) < 0) return new SECCommandResult ("0032", 39);

        if (!localmap.containsKey(SECCommandDefinition.VERIFYCVV.KEYTYPE.asString()) 
         || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYCVV.KEYTYPE.asString()) 
         || (int)localmap.get(SECCommandDefinition.VERIFYCVV.KEYTYPE.asString()) < 0) return new SECCommandResult ("0032", 18);

        String temp = Strings.emptyToNull((String)localmap.get(SECCommandDefinition.VERIFYCVV.PAN.asString()));
        if (Strings.isNullOrEmpty(temp)) return new SECCommandResult ("0032", 29);
        if (!temp.trim().matches("\\p{Digit}+")) return new SECCommandResult ("0032", 31); 

        temp = Strings.emptyToNull((String)localmap.get(SECCommandDefinition.VERIFYCVV.EXPIRATIONDATE.asString()));
        if (Strings.isNullOrEmpty(temp)) return new SECCommandResult ("0032", 99);
        if (!temp.trim().matches("\\p{Digit}+")) return new SECCommandResult ("0032", 100); 

        temp = Strings.emptyToNull((String)localmap.get(SECCommandDefinition.VERIFYCVV.SERVICECODE.asString()));
        if (Strings.isNullOrEmpty(temp)) return new SECCommandResult ("0032", 101);
        if (!temp.trim().matches("\\p{Digit}+")) return new SECCommandResult ("0032", 101); 

        // The CVV is checked last, so an error in any card field is reported before a CVV error.
        temp = Strings.emptyToNull((String)localmap.get(SECCommandDefinition.VERIFYCVV.CVV.asString()));
        if (Strings.isNullOrEmpty(temp)) return new SECCommandResult ("0032", 97);
        if (!temp.trim().matches("\\p{Digit}+")) return new SECCommandResult ("0032", 98); 

        Date now = new java.util.Date();
        localmap.put(SECCommandDefinition.VERIFYCVV.COMMAND.asString(), "0032");
        localmap.put(SECCommandDefinition.VERIFYCVV.DATE.asString(), DateTime.getDate(now));
        localmap.put(SECCommandDefinition.VERIFYCVV.TIME.asString(), DateTime.getTimeMS(now));
        localmap.put(SECCommandDefinition.VERIFYCVV.SEQUENCE.asString(), SEQUENCE.getAndIncrement()); 
        return processComm(localmap);
    } // verifyCVV(Map)
    
    /**
     * This overload defers every check to verifyCVV(Map). A null cvv reports 97.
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
     * This builds command "0033". It works like generateCVV, but no service code is read or
     * checked.
     */
    public SECCommandResult generateCVV2(Map<String, Object> map) {
        if (map==null || map.isEmpty()) return new SECCommandResult ("0033", 131);
        Map<String, Object> localmap = new HashMap<String, Object>(map);
        if (!localmap.containsKey(SECCommandDefinition.GENERATECVV2.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATECVV2.LMKID.asString()) || (int)localmap.get(SECCommandDefinition.GENERATECVV2.LMKID.asString()) < 0) return new SECCommandResult ("0033", 39);
        if (!localmap.containsKey(SECCommandDefinition.GENERATECVV2.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATECVV2.KEYTYPE.asString()) || (int)localmap.get(SECCommandDefinition.GENERATECVV2.KEYTYPE.asString()) < 0) return new SECCommandResult ("0033", 18);
        String temp = Strings.emptyToNull((String)localmap.get(SECCommandDefinition.GENERATECVV2.PAN.asString()));
        if (Strings.isNullOrEmpty(temp)) return new SECCommandResult ("0033", 29);
        if (!temp.trim().matches("\\p{Digit}+")) return new SECCommandResult ("0033", 31); 
        temp = Strings.emptyToNull((String)localmap.get(SECCommandDefinition.GENERATECVV2.EXPIRATIONDATE.asString()));
        if (Strings.isNullOrEmpty(temp)) return new SECCommandResult ("0033", 99);
        if (!temp.trim().matches("\\p{Digit}+")) return new SECCommandResult ("0033", 100); 
        Date now = new java.util.Date();
        localmap.put(SECCommandDefinition.GENERATECVV2.COMMAND.asString(), "0033");
        localmap.put(SECCommandDefinition.GENERATECVV2.DATE.asString(), DateTime.getDate(now));
        localmap.put(SECCommandDefinition.GENERATECVV2.TIME.asString(), DateTime.getTimeMS(now));
        localmap.put(SECCommandDefinition.GENERATECVV2.SEQUENCE.asString(), SEQUENCE.getAndIncrement()); 
        return processComm(localmap);
    } // generateCVV2(Map)
    
    /**
     * This overload defers every check to generateCVV2(Map).
     */
    public SECCommandResult generateCVV2(int lmkid, int keyType, String pan, String expirationDate) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(SECCommandDefinition.GENERATECVV2.LMKID.asString(), lmkid);
        map.put(SECCommandDefinition.GENERATECVV2.KEYTYPE.asString(), keyType);
        map.put(SECCommandDefinition.GENERATECVV2.PAN.asString(), pan);
        map.put(SECCommandDefinition.GENERATECVV2.EXPIRATIONDATE.asString(), expirationDate);
        return generateCVV2(map);        
    }    
    
} // SECProxy
