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
 * Builds and validates the TWK and ZWK key commands from parameter maps and their typed overloads.
 */
public class SECProxy extends SECBaseProxy  implements SECBaseCommand  {



    /**
     * Typed overload. It builds the parameter map and hands it to the map-based exportTwk, so both
     * entry points take one path.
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
     * Map-based entry for command "0012". It works on a copy so the entries added below never show
     * up in the caller's map. Checks run in a fixed order and the first failure returns, so at
     * most one error is reported. FEATURE is never checked and goes through as given, null
     * included.
     */
    public SECCommandResult importTwk(Map<String, Object> map) {

        if (null == map || map.isEmpty()) {
            // Null and empty maps share code 131. Every result carries the request's command code
            // first, here "0012", whether it passed or failed.
            return new SECCommandResult("0012", 131);
        }

        // copy over the params
        HashMap<String, Object> localmap = new HashMap<String, Object>(map);

        // validations

        // validate LMKID
        if (!localmap.containsKey(SECCommandDefinition.IMPORTTWK.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.IMPORTTWK.LMKID.asString())
                || (Integer) localmap.get(SECCommandDefinition.IMPORTTWK.LMKID.asString()) < 0) {
            // The short-circuit keeps the Integer cast from running when the key is absent. A
            // value of another type, such as Long or String, makes the cast throw
            // ClassCastException instead of returning 39. Zero passes; only negatives are
            // rejected.
            return new SECCommandResult("0012", 39);
        }

        // validate KEYTYPE
        if (!localmap.containsKey(SECCommandDefinition.IMPORTTWK.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.IMPORTTWK.KEYTYPE.asString())
                || (Integer) localmap.get(SECCommandDefinition.IMPORTTWK.KEYTYPE.asString()) < 0) {
            return new SECCommandResult("0012", 18);
        }

        // validate TERMINALTYPE
        if (!localmap.containsKey(SECCommandDefinition.IMPORTTWK.TERMINALTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.IMPORTTWK.TERMINALTYPE.asString())
                || (Integer) localmap.get(SECCommandDefinition.IMPORTTWK.TERMINALTYPE.asString()) < 0) {
            return new SECCommandResult("0012", 93);
        }

        // validate TERMINALID
        String terminalid = (String) localmap.get(SECCommandDefinition.IMPORTTWK.TERMINALID.asString());
        if (Strings.isNullOrEmpty(terminalid)) {
            return new SECCommandResult("0012", 2);
        }
        // Trimming applies only to this match. The untrimmed string stays in the map and is what
        // processComm receives. A value of only spaces is not empty, so it gets past the check
        // above and fails here with 3 rather than 2.
        if (!terminalid.trim().matches("\\p{Alnum}+")) {
            return new SECCommandResult("0012", 3);
        }

        // validate KEYTYPEIMPORT
        if (!localmap.containsKey(SECCommandDefinition.IMPORTTWK.KEYTYPEIMPORT.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.IMPORTTWK.KEYTYPEIMPORT.asString())
                || (Integer) localmap.get(SECCommandDefinition.IMPORTTWK.KEYTYPEIMPORT.asString()) < 0) {
            // A KEYTYPEIMPORT failure reuses detail code 18, the same as KEYTYPE, so the result
            // alone does not tell the two fields apart.
            return new SECCommandResult("0012", 18);
        }

        // validate TWKTMK
        String twktmk = (String) localmap.get(SECCommandDefinition.IMPORTTWK.TWKTMK.asString());
        if (Strings.isNullOrEmpty(twktmk)) {
            return new SECCommandResult("0012", 21);
        }
        if (!twktmk.trim().matches("\\p{Alnum}+")) {
            return new SECCommandResult("0012", 22);
        }

        // validate KCVTMK
        String kcvtmk = (String) localmap.get(SECCommandDefinition.IMPORTTWK.KCVTMK.asString());
        if (Strings.isNullOrEmpty(kcvtmk)) {
            return new SECCommandResult("0012", 24);
        }
        // The length limit is measured on the untrimmed value while the hex match uses the trimmed
        // one, so surrounding spaces count toward size(). If size() were 6, "A1B2C3 " passes the
        // hex match but fails on its length of 7. A value of only spaces gets past the empty check
        // above and fails here with 25, not 24.
        if (!kcvtmk.trim().matches("\\p{XDigit}+") || (kcvtmk.length() > SECCommandDefinition.IMPORTTWK.KCVTMK.size())) {
            return new SECCommandResult("0012", 25);
        }

        // One instant feeds both DATE and TIME so the two agree. Separate calls could straddle
        // midnight and pair one day's date with the next day's time.
        Date now = new Date();

        // set additional params
        localmap.put(SECCommandDefinition.IMPORTTWK.COMMAND.asString(), "0012");
        // These puts, like the COMMAND put above, replace any COMMAND, DATE, TIME or SEQUENCE the
        // caller supplied, so those keys have no effect in the input.
        localmap.put(SECCommandDefinition.IMPORTTWK.DATE.asString(), DateTime.getDate(now));
        localmap.put(SECCommandDefinition.IMPORTTWK.TIME.asString(), DateTime.getTimeMS(now));
        // The sequence is drawn only after every check has passed, so a rejected request uses no
        // number. The value stored is the one before the increment.
        localmap.put(SECCommandDefinition.IMPORTTWK.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

        // The copy, including the added entries, goes to processComm, and its result is returned
        // directly.
        return processComm(localmap);
    }

    /**
     * Typed overload for "0012". The ints box to Integer, which matches the casts in
     * importTwk(map). A negative int or a null or blank string is rejected there, not here.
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
     * Same flow as importTwk under command "0013". TWKLMK and TWKKCV take the place of TWKTMK and
     * KCVTMK, and there is no KEYTYPEIMPORT check. It also works on a copy, so the caller's map is
     * untouched.
     */
    public SECCommandResult saveTwk(Map<String, Object> map) {

        if (null == map || map.isEmpty()) {
            return new SECCommandResult("0013", 131);
        }

        // copy over the params
        HashMap<String, Object> localmap = new HashMap<String, Object>(map);

        // validations

        // validate LMKID
        if (!localmap.containsKey(SECCommandDefinition.SAVETWK.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.SAVETWK.LMKID.asString())
                || (Integer) localmap.get(SECCommandDefinition.SAVETWK.LMKID.asString()) < 0) {
            return new SECCommandResult("0013", 39);
        }

        // validate KEYTYPE
        if (!localmap.containsKey(SECCommandDefinition.SAVETWK.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.SAVETWK.KEYTYPE.asString())
                || (Integer) localmap.get(SECCommandDefinition.SAVETWK.KEYTYPE.asString()) < 0) {
            return new SECCommandResult("0013", 18);
        }

        // validate TERMINALTYPE
        if (!localmap.containsKey(SECCommandDefinition.SAVETWK.TERMINALTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.SAVETWK.TERMINALTYPE.asString())
                || (Integer) localmap.get(SECCommandDefinition.SAVETWK.TERMINALTYPE.asString()) < 0) {
            return new SECCommandResult("0013", 93);
        }

        // validate TERMINALID
        String terminalid = (String) localmap.get(SECCommandDefinition.SAVETWK.TERMINALID.asString());
        if (Strings.isNullOrEmpty(terminalid)) {
            return new SECCommandResult("0013", 2);
        }
        if (!terminalid.trim().matches("\\p{Alnum}+")) {
            return new SECCommandResult("0013", 3);
        }

        // validate TWKLMK
        String twklmk = (String) localmap.get(SECCommandDefinition.SAVETWK.TWKLMK.asString());
        if (Strings.isNullOrEmpty(twklmk)) {
            return new SECCommandResult("0013", 21);
        }
        if (!twklmk.trim().matches("\\p{Alnum}+")) {
            return new SECCommandResult("0013", 22);
        }

        // validate TWKKCV
        String twkkcv = (String) localmap.get(SECCommandDefinition.SAVETWK.TWKKCV.asString());
        if (Strings.isNullOrEmpty(twkkcv)) {
            return new SECCommandResult("0013", 24);
        }
        // Same rule as the KCV check in importTwk: the length is counted before trimming.
        if (!twkkcv.trim().matches("\\p{XDigit}+") || (twkkcv.length() > SECCommandDefinition.SAVETWK.TWKKCV.size())) {
            return new SECCommandResult("0013", 25);
        }

        Date now = new Date();

        // set additional params
        localmap.put(SECCommandDefinition.SAVETWK.COMMAND.asString(), "0013");
        localmap.put(SECCommandDefinition.SAVETWK.DATE.asString(), DateTime.getDate(now));
        localmap.put(SECCommandDefinition.SAVETWK.TIME.asString(), DateTime.getTimeMS(now));
        localmap.put(SECCommandDefinition.SAVETWK.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

        return processComm(localmap);
    }

    /**
     * Typed overload for "0013". It puts no FEATURE entry.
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
     * Map-based entry for "0014". It checks only LMKID, KEYTYPE, KEYLENGTHBITS and BINZONE, in
     * that order, on a copy of the input.
     */
    public SECCommandResult generateZwk(Map<String, Object> map) {

        if (null == map || map.isEmpty()) {
            return new SECCommandResult("0014", 131);
        }

        // copy over the params
        HashMap<String, Object> localmap = new HashMap<String, Object>(map);

        // validations

        // validate LMKID
        if (!localmap.containsKey(SECCommandDefinition.GENERATEZWK.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATEZWK.LMKID.asString())
                || (Integer) localmap.get(SECCommandDefinition.GENERATEZWK.LMKID.asString()) < 0) {
            return new SECCommandResult("0014", 39);
        }

        // validate KEYTYPE
        if (!localmap.containsKey(SECCommandDefinition.GENERATEZWK.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATEZWK.KEYTYPE.asString())
                || (Integer) localmap.get(SECCommandDefinition.GENERATEZWK.KEYTYPE.asString()) < 0) {
            return new SECCommandResult("0014", 18);
        }

        // validate KEYLENGTHBITS
        if (!localmap.containsKey(SECCommandDefinition.GENERATEZWK.KEYLENGTHBITS.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATEZWK.KEYLENGTHBITS.asString())
                || (Integer) localmap.get(SECCommandDefinition.GENERATEZWK.KEYLENGTHBITS.asString()) < 0) {
            // KEYLENGTHBITS only has to be a non-negative Integer, so any value from 0 up passes
            // here.
            return new SECCommandResult("0014", 132);
        }

        // validate BINZONE
        String binzone = (String) localmap.get(SECCommandDefinition.GENERATEZWK.BINZONE.asString());
        if (Strings.isNullOrEmpty(binzone)) {
            return new SECCommandResult("0014", 5);
        }
        // A BINZONE of only spaces passes the empty check and is rejected here with 6 rather than
        // 5. The value sent keeps any surrounding spaces.
        if (!binzone.trim().matches("\\p{Alnum}+")) {
            return new SECCommandResult("0014", 6);
        }

        Date now = new Date();

        // set additional params
        localmap.put(SECCommandDefinition.GENERATEZWK.COMMAND.asString(), "0014");
        localmap.put(SECCommandDefinition.GENERATEZWK.DATE.asString(), DateTime.getDate(now));
        localmap.put(SECCommandDefinition.GENERATEZWK.TIME.asString(), DateTime.getTimeMS(now));
        localmap.put(SECCommandDefinition.GENERATEZWK.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

        return processComm(localmap);
    }

    /**
     * Typed overload for "0014". keyLengthBits boxes to Integer, which the cast in
     * generateZwk(map) requires.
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
     * Map-based entry for "0015". FEATURE, when present, is copied through unchecked.
     */
    public SECCommandResult exportZwk(Map<String, Object> map) {

        if (null == map || map.isEmpty()) {
            return new SECCommandResult("0015", 131);
        }

        // copy over the params
        HashMap<String, Object> localmap = new HashMap<String, Object>(map);

        // validations

        // validate LMKID
        if (!localmap.containsKey(SECCommandDefinition.EXPORTZWK.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.EXPORTZWK.LMKID.asString())
                || (Integer) localmap.get(SECCommandDefinition.EXPORTZWK.LMKID.asString()) < 0) {
            return new SECCommandResult("0015", 39);
        }

        // validate KEYTYPE
        if (!localmap.containsKey(SECCommandDefinition.EXPORTZWK.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.EXPORTZWK.KEYTYPE.asString())
                || (Integer) localmap.get(SECCommandDefinition.EXPORTZWK.KEYTYPE.asString()) < 0) {
            return new SECCommandResult("0015", 18);
        }

        // validate BINZONE
        String binzone = (String) localmap.get(SECCommandDefinition.EXPORTZWK.BINZONE.asString());
        if (Strings.isNullOrEmpty(binzone)) {
            return new SECCommandResult("0015", 5);
        }
        if (!binzone.trim().matches("\\p{Alnum}+")) {
            return new SECCommandResult("0015", 6);
        }

        Date now = new Date();

        // set additional params
        localmap.put(SECCommandDefinition.EXPORTZWK.COMMAND.asString(), "0015");
        localmap.put(SECCommandDefinition.EXPORTZWK.DATE.asString(), DateTime.getDate(now));
        localmap.put(SECCommandDefinition.EXPORTZWK.TIME.asString(), DateTime.getTimeMS(now));
        localmap.put(SECCommandDefinition.EXPORTZWK.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

        return processComm(localmap);
    }

    /**
     * Typed overload for "0015". A null feature is put into the map as a null value.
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
     * Map-based entry for "0016". It follows importTwk, with BINZONE in place of the terminal
     * fields and ZWKZMK and ZWKKCV as the key and check value.
     */
    public SECCommandResult importZwk(Map<String, Object> map) {

        if (null == map || map.isEmpty()) {
            return new SECCommandResult("0016", 131);
        }

        // copy over the params
        HashMap<String, Object> localmap = new HashMap<String, Object>(map);

        // validations

        // validate LMKID
        if (!localmap.containsKey(SECCommandDefinition.IMPORTZWK.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.IMPORTZWK.LMKID.asString())
                || (Integer) localmap.get(SECCommandDefinition.IMPORTZWK.LMKID.asString()) < 0) {
            return new SECCommandResult("0016", 39);
        }

        // validate KEYTYPE
        if (!localmap.containsKey(SECCommandDefinition.IMPORTZWK.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.IMPORTZWK.KEYTYPE.asString())
                || (Integer) localmap.get(SECCommandDefinition.IMPORTZWK.KEYTYPE.asString()) < 0) {
            return new SECCommandResult("0016", 18);
        }

        // validate BINZONE
        String binzone = (String) localmap.get(SECCommandDefinition.IMPORTZWK.BINZONE.asString());
        if (Strings.isNullOrEmpty(binzone)) {
            return new SECCommandResult("0016", 5);
        }
        if (!binzone.trim().matches("\\p{Alnum}+")) {
            return new SECCommandResult("0016", 6);
        }

        // validate ZWKZMK
        String zwkzmk = (String) localmap.get(SECCommandDefinition.IMPORTZWK.ZWKZMK.asString());
        if (Strings.isNullOrEmpty(zwkzmk)) {
            return new SECCommandResult("0016", 21);
        }
        if (!zwkzmk.trim().matches("\\p{Alnum}+")) {
            return new SECCommandResult("0016", 22);
        }

        // validate ZWKKCV
        String zwkkcv = (String) localmap.get(SECCommandDefinition.IMPORTZWK.ZWKKCV.asString());
        if (Strings.isNullOrEmpty(zwkkcv)) {
            return new SECCommandResult("0016", 24);
        }
        // As in importTwk, the length is counted on the untrimmed value, so padding counts toward
        // ZWKKCV.size().
        if (!zwkkcv.trim().matches("\\p{XDigit}+") || (zwkkcv.length() > SECCommandDefinition.IMPORTZWK.ZWKKCV.size())) {
            return new SECCommandResult("0016", 25);
        }

        Date now = new Date();

        // set additional params
        localmap.put(SECCommandDefinition.IMPORTZWK.COMMAND.asString(), "0016");
        localmap.put(SECCommandDefinition.IMPORTZWK.DATE.asString(), DateTime.getDate(now));
        localmap.put(SECCommandDefinition.IMPORTZWK.TIME.asString(), DateTime.getTimeMS(now));
        localmap.put(SECCommandDefinition.IMPORTZWK.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

        return processComm(localmap);
    }

    /**
     * Typed overload for "0016". All arguments go into the map unchanged, so validation happens
     * only in importZwk(map).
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
     * Map-based entry for "0017". It checks LMKID, KEYTYPE, BINZONE, ZWKLMK and ZWKKCV in order,
     * and the first failure returns.
     */
    public SECCommandResult saveZwk(Map<String, Object> map) {

        if (null == map || map.isEmpty()) {
            return new SECCommandResult("0017", 131);
        }

        // copy over the params
        HashMap<String, Object> localmap = new HashMap<String, Object>(map);

        // validations

        // validate LMKID
        if (!localmap.containsKey(SECCommandDefinition.SAVEZWK.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.SAVEZWK.LMKID.asString())
                || (Integer) localmap.get(SECCommandDefinition.SAVEZWK.LMKID.asString()) < 0) {
            return new SECCommandResult("0017", 39);
        }

        // validate KEYTYPE
        if (!localmap.containsKey(SECCommandDefinition.SAVEZWK.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.SAVEZWK.KEYTYPE.asString())
                || (Integer) localmap.get(SECCommandDefinition.SAVEZWK.KEYTYPE.asString()) < 0) {
            return new SECCommandResult("0017", 18);
        }

        // validate BINZONE
        String binzone = (String) localmap.get(SECCommandDefinition.SAVEZWK.BINZONE.asString());
        if (Strings.isNullOrEmpty(binzone)) {
            return new SECCommandResult("0017", 5);
        }
        if (!binzone.trim().matches("\\p{Alnum}+")) {
            return new SECCommandResult("0017", 6);
        }

        // validate ZWKLMK
        String zwklmk = (String) localmap.get(SECCommandDefinition.SAVEZWK.ZWKLMK.asString());
        if (Strings.isNullOrEmpty(zwklmk)) {
            return new SECCommandResult("0017", 21);
        }
        if (!zwklmk.trim().matches("\\p{Alnum}+")) {
            return new SECCommandResult("0017", 22);
        }

        // validate ZWKKCV
        String zwkkcv = (String) localmap.get(SECCommandDefinition.SAVEZWK.ZWKKCV.asString());
        if (Strings.isNullOrEmpty(zwkkcv)) {
            return new SECCommandResult("0017", 24);
        }
        // As with the other check values, surrounding spaces pass the hex match but still count
        // toward ZWKKCV.size().
        if (!zwkkcv.trim().matches("\\p{XDigit}+") || (zwkkcv.length() > SECCommandDefinition.SAVEZWK.ZWKKCV.size())) {
            return new SECCommandResult("0017", 25);
        }

        Date now = new Date();

        // set additional params
        localmap.put(SECCommandDefinition.SAVEZWK.COMMAND.asString(), "0017");
        localmap.put(SECCommandDefinition.SAVEZWK.DATE.asString(), DateTime.getDate(now));
        localmap.put(SECCommandDefinition.SAVEZWK.TIME.asString(), DateTime.getTimeMS(now));
        localmap.put(SECCommandDefinition.SAVEZWK.SEQUENCE.asString(), SEQUENCE.getAndIncrement());

        return processComm(localmap);
    }

}
