/*
 * Mutable holder pairing four nullable key-record references, all public and initially null, with
 * a char type tag read and written through accessors.
 */
package com.braberia.siso.sec.sharedmemory.processor;

import com.braberia.siso.sec.data.dto.SISOSEC_ISSUERXKEYDTO;
import com.braberia.siso.sec.data.dto.SISOSEC_ISSUERXPVKIDTO;
import com.braberia.siso.sec.data.dto.SISOSEC_TERMINALXKEYDTO;
import com.braberia.siso.sec.data.dto.SISOSEC_ZONEXKEYDTO;

public class SECSharedMemoryProcessorEntity {
    public SISOSEC_TERMINALXKEYDTO terminalDTO = null;
    public SISOSEC_ISSUERXKEYDTO issuerDTO = null;
    public SISOSEC_ZONEXKEYDTO zoneDTO = null;
    public SISOSEC_ISSUERXPVKIDTO issuerPVKIDTO = null;
    /**
     * Defaults to the null character until setEntityType is called; nothing here ties its value to
     * which reference is set.
     */
    private char entityType;

    public char getEntityType() {
        return entityType;
    }

    public void setEntityType(char entityType) {
        this.entityType = entityType;
    }
}
