/*
 * Rotates the key of an issuer, terminal or zone by preparing the database records that replace
 * its current key template with a new version. parse keeps the JSON work text and turns it into a
 * SECKeyEntity, and process must run after it. process takes a new template id from the
 * KEYTEMPLATE sequence, reads the owning row to find the slot's current template id, and points
 * that slot at the new id. It then reads the current template and builds three copies: an optional
 * delete of the older predecessor, an update that unlinks and deactivates the current template,
 * and an insert that carries the new key material. The results stay in instance fields, which
 * callers read through the getters once process has returned 0.
 */
package com.braberia.siso.sec.sharedmemory.processor;

import ch.qos.logback.classic.Logger;

import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.braberia.siso.sec.SECDefinition;
import com.braberia.siso.sec.data.SECDataLink;
import com.braberia.siso.sec.data.dto.SISOSEC_ISSUERXKEYDTO;
import com.braberia.siso.sec.data.dto.SISOSEC_ISSUERXPVKIDTO;
import com.braberia.siso.sec.data.dto.SISOSEC_KEYTEMPLATEDTO;
import com.braberia.siso.sec.data.dto.SISOSEC_SEQUENCEDTO;
import com.braberia.siso.sec.data.dto.SISOSEC_TERMINALXKEYDTO;
import com.braberia.siso.sec.data.dto.SISOSEC_ZONEXKEYDTO;
import com.braberia.siso.sec.data.impl.SISOSEC_ISSUERXKEYImpl;
import com.braberia.siso.sec.data.impl.SISOSEC_ISSUERXPVKIImpl;
import com.braberia.siso.sec.data.impl.SISOSEC_KEYTEMPLATEImpl;
import com.braberia.siso.sec.data.impl.SISOSEC_SEQUENCEExtImpl;
import com.braberia.siso.sec.data.impl.SISOSEC_TERMINALXKEYImpl;
import com.braberia.siso.sec.data.impl.SISOSEC_ZONEXKEYImpl;
import com.braberia.siso.sec.proxy.SECBaseProxy;
import com.braberia.siso.sec.sharedmemory.processor.entity.SECKeyEntity;
import com.sft.core.datetime.DateTime;

import java.math.BigInteger;
import java.sql.Connection;
import java.util.List;

import org.slf4j.LoggerFactory;

/**
 * Holds one work item across a parse call and a process call. The state lives in plain instance
 * fields with no synchronization, so calls on one instance have to follow each other rather than
 * overlap.
 */
public class SECSharedMemoryProcessorWork {

    /**
     * The cast to the logback Logger only succeeds when logback is the SLF4J binding at runtime;
     * any other binding makes class initialization fail with a ClassCastException.
     */
    static final Logger LOGGER = (Logger) LoggerFactory.getLogger(SECSharedMemoryProcessorWork.class);

    /**
     * Cuts key text into pieces of at most 4000 characters, and process spreads those pieces over
     * the Key00 to Key05 columns. Example: a 9000 character key gives pieces of 4000, 4000 and
     * 1000.
     */
    public static final Splitter KEYSPLITTER = Splitter.fixedLength(4000);

    /**
     * Set only by parse and null until then. process reads it without a null check, so calling
     * process first fails with a NullPointerException.
     */
    SECKeyEntity keyEntity;

    static final int DES_PART_LENGTH = 16;
    static final String KEYDATA_TOKEN = "_KEYDATA_";
    static final String USERDATA_TOKEN = "_USERDATA_";

    static final String KEYTOKEN_VALUE = "KEY";
    static final String KCVTOKEN_VALUE = "KCV";
    static final String TEMPLATETOKEN_VALUE = "ID";

    static final String MAINTABLE_VALUE = "SISOSEC_KEYTEMPLATE";

    /**
     * Written as the user id in the update audit fields of the update copy and the insert audit
     * fields of the insert copy.
     */
    static final String USER = "sisosec";

    /**
     * A typed null, passed to the link setters to clear the before or next template link.
     */
    static final BigInteger TEMPLATEID_NULL = null;

    private String work;

    private BigInteger templateid;
    /**
     * Takes the sequence value in each process call that gets past the sequence check. It is not
     * reset when process later returns -1 or -2, so it can hold an id that no prepared record
     * uses.
     */
    private BigInteger newtemplateid;

    /**
     * Built by process as a copy of the current template row, with the new id, the new key
     * material and active status.
     */
    private SISOSEC_KEYTEMPLATEDTO insertKeyTemplateDTO;
    /**
     * Set to null when the current template has no predecessor. Otherwise it is a copy of the
     * current row whose id is the predecessor's id.
     */
    private SISOSEC_KEYTEMPLATEDTO deleteKeyTemplateDTO;
    /**
     * Copy of the current template row under its own id, with its links and status changed so that
     * it hands over to the new template.
     */
    private SISOSEC_KEYTEMPLATEDTO updateKeyTemplateDTO;
    /**
     * Replaced at the start of each process call that passes the sequence check. It carries the
     * owner row (issuer, PVKI, terminal or zone) with one template id slot switched to the new id.
     */
    private SECSharedMemoryProcessorEntity updateEntity;

    // Processor instructions are separated by |
    Splitter instructionSplitter = Splitter.on("|");

    /**
     * Leaves every field at its default. parse has to be called before process.
     */
    public SECSharedMemoryProcessorWork() {
    }

    /**
     * Returns the raw JSON text that the last parse call stored, or null before any parse.
     */
    public String getWork() {
        return work;
    }

    /**
     * Stores the text and deserializes it with the shared Gson instance. It returns 0 whenever it
     * completes; malformed JSON makes Gson throw instead of returning a code.
     */
    public int parse(String work) {
        this.work = work;

        keyEntity = SECBaseProxy.GSON.fromJson(work, SECKeyEntity.class);

        return 0;
    }

    /**
     * Returns 0 once all three template copies are ready, -1 when no usable sequence number comes
     * back or no current template id can be found for the key, and -2 when the owner row or the
     * template row is missing. Any exception from the database layer propagates, because the
     * method declares Throwable.
     */
    public int process(SECDataLink dblink) throws Throwable {
        Connection connection = dblink.getConnection();

        // Created up front and only used after the owner lookup, to read the current template by
        // its id.
        SISOSEC_KEYTEMPLATEImpl keytemplateImpl = new SISOSEC_KEYTEMPLATEImpl(connection);

        keytemplateImpl.setConfiguration(dblink.getReference().getConfiguration());

        SISOSEC_SEQUENCEDTO sequenceDTO = new SISOSEC_SEQUENCEDTO();

        sequenceDTO.setCursorId(1);
        sequenceDTO.setName("KEYTEMPLATE");
        // The result replaces the request object. A null result or a negative last number stops
        // the run before any other state changes.
        sequenceDTO = SISOSEC_SEQUENCEExtImpl.baseSequence(
            dblink.getReference().getConfiguration(),
            connection,
            sequenceDTO);

        if (sequenceDTO == null || sequenceDTO.getLastnumber().compareTo(BigInteger.ZERO) < 0) {
            return -1;
        }
        // hold on new id
        newtemplateid = sequenceDTO.getLastnumber();

        // A fresh entity each call, so owner DTOs prepared by an earlier call never leak into this
        // one. The three template DTO fields are not cleared here.
        setUpdateEntity( new SECSharedMemoryProcessorEntity() );

        // The entity type is the first character of the table name, so an empty table name throws
        // StringIndexOutOfBoundsException. A character that matches none of the three cases skips
        // the switch and ends at the null check below with -1.
        getUpdateEntity().setEntityType( keyEntity.getTable().charAt( 0 ));

        BigInteger oldtemplateid = null;

        switch(getUpdateEntity().getEntityType())
        {
            // Issuer
            case  SECDefinition.ISSUER :
            {
                // Within the issuer branch, PVK keys live in the per-PVKI table and the listed key
                // types in the issuer key table. Any other key type leaves the old id null, and
                // the call ends with -1.
                switch(keyEntity.getKeyType()){
                    // PVKI
                    case SECDefinition.KEYTYPE_PVK :
                    {
                        // updateEntity and getUpdateEntity() refer to the same object here, so the
                        // field access and the getter calls in these branches are interchangeable.
                        updateEntity.issuerPVKIDTO = new SISOSEC_ISSUERXPVKIDTO();

                        SISOSEC_ISSUERXPVKIImpl issuerPVKIImpl = new SISOSEC_ISSUERXPVKIImpl(
                            connection);

                        issuerPVKIImpl.setConfiguration(dblink.getReference().getConfiguration());

                        updateEntity.issuerPVKIDTO.setCursorId(15);

                        updateEntity.issuerPVKIDTO.setInstallation(dblink.getReference().getInstallation());
                        // The PVKI row is found by installation, bin (taken from the entity), LMK
                        // id and PVKI (taken from the entity item).
                        updateEntity.issuerPVKIDTO.setBin(keyEntity.getEntity());
                        updateEntity.issuerPVKIDTO.setLmkid(keyEntity.getLmkid());
                        updateEntity.issuerPVKIDTO.setPvki(keyEntity.getEntityItem());

                        List<SISOSEC_ISSUERXPVKIDTO> issuerxpvkilist =  issuerPVKIImpl.read(getUpdateEntity().issuerPVKIDTO, "");

                        // No matching PVKI row means there is no template to rotate, so the call
                        // returns -2 and leaves updateEntity holding only the query values.
                        if (issuerxpvkilist.isEmpty()) {

                            return -2;
                        }

                        // Copies the first row returned over the query DTO, so the DTO holds the
                        // full stored row. Any further rows are ignored.
                        issuerxpvkilist.get(0).copyTo(updateEntity.issuerPVKIDTO);

                        // The old id is read before the slot is overwritten. A null value stored
                        // in the row later gives -1.
                        oldtemplateid = updateEntity.issuerPVKIDTO.getPvktemplateid();

                        updateEntity.issuerPVKIDTO.setPvktemplateid(newtemplateid);
                        
                    }
                    break;

                    // All these key types share one issuer key row, and the inner switch below
                    // picks the column.
                    case SECDefinition.KEYTYPE_CVK :
                    case SECDefinition.KEYTYPE_CFK :
                    case SECDefinition.KEYTYPE_PEK :
                    case SECDefinition.KEYTYPE_POK :
                    case SECDefinition.KEYTYPE_IMKAC :
                    case SECDefinition.KEYTYPE_IMKSMI :
                    case SECDefinition.KEYTYPE_IMKSMC :
                    case SECDefinition.KEYTYPE_IMKDAC :
                    case SECDefinition.KEYTYPE_IMKDN :
                    case SECDefinition.KEYTYPE_IRSAPRIPUB :
                    case SECDefinition.KEYTYPE_IRSAPRIPUBSGN :
                    case SECDefinition.KEYTYPE_IRSAPRIPUBENC :
                    case SECDefinition.KEYTYPE_ISIGNK :
                    case SECDefinition.KEYTYPE_IRSAPRIPUBCER :
                    case SECDefinition.KEYTYPE_IRSAPRIPUBCERSGN :
                    case SECDefinition.KEYTYPE_IRSAPRIPUBCERENC :

                    {
                        updateEntity.issuerDTO = new SISOSEC_ISSUERXKEYDTO();

                        SISOSEC_ISSUERXKEYImpl issuerImpl = new SISOSEC_ISSUERXKEYImpl(
                            connection);

                        issuerImpl.setConfiguration(dblink.getReference().getConfiguration());

                        getUpdateEntity().issuerDTO.setCursorId(3);

                        getUpdateEntity().issuerDTO.setInstallation(dblink.getReference().getInstallation());
                        // The lookup has no entity item, unlike the PVKI case, so one row per
                        // installation, bin and LMK id holds every slot listed here.
                        getUpdateEntity().issuerDTO.setBin(keyEntity.getEntity());
                        getUpdateEntity().issuerDTO.setLmkid(keyEntity.getLmkid());

                        List<SISOSEC_ISSUERXKEYDTO> issuerkeylist =  issuerImpl.read(getUpdateEntity().issuerDTO, "");

                        // Same -2 rule as the PVKI branch.
                        if (issuerkeylist.isEmpty()) {

                            return -2;
                        }

                        // After the copy only one template id column changes, so the rest of the
                        // issuer row stays as stored.
                        issuerkeylist.get(0).copyTo(getUpdateEntity().issuerDTO);

                        // Depending on Key Type
                        switch(keyEntity.getKeyType())
                        {
                            // Each case reads the slot's current id into oldtemplateid and then
                            // writes the new id into the same slot. Example: a CVK slot holding
                            // 120 with new id 121 sets oldtemplateid to 120 and the slot to 121.
                            case SECDefinition.KEYTYPE_CVK :
                            {
                                oldtemplateid = getUpdateEntity().issuerDTO.getCvktemplateid();
                                updateEntity.issuerDTO.setCvktemplateid(newtemplateid);
                            }
                            break;
                            case SECDefinition.KEYTYPE_CFK :
                            {
                                oldtemplateid = getUpdateEntity().issuerDTO.getCfktemplateid();
                                updateEntity.issuerDTO.setCfktemplateid(newtemplateid);
                            }
                            break;
                            case SECDefinition.KEYTYPE_PEK :
                            {
                                oldtemplateid = getUpdateEntity().issuerDTO.getPektemplateid();
                                updateEntity.issuerDTO.setPektemplateid(newtemplateid);
                            }
                            break;
                            case SECDefinition.KEYTYPE_POK :
                            {
                                oldtemplateid = getUpdateEntity().issuerDTO.getPoktemplateid();
                                updateEntity.issuerDTO.setPoktemplateid(newtemplateid);
                            }
                            break;
                            case SECDefinition.KEYTYPE_IMKAC :
                            {
                                oldtemplateid = getUpdateEntity().issuerDTO.getImkactemplateid();
                                updateEntity.issuerDTO.setImkactemplateid(newtemplateid);
                            }
                            break;
                            case SECDefinition.KEYTYPE_IMKSMI :
                            {
                                oldtemplateid = getUpdateEntity().issuerDTO.getImksmitemplateid();
                                updateEntity.issuerDTO.setImksmitemplateid(newtemplateid);
                            }
                            break;
                            case SECDefinition.KEYTYPE_IMKSMC :
                            {
                                oldtemplateid = getUpdateEntity().issuerDTO.getImksmctemplateid();
                                updateEntity.issuerDTO.setImksmctemplateid(newtemplateid);
                            }
                            break;
                            case SECDefinition.KEYTYPE_IMKDAC :
                            {
                                oldtemplateid = getUpdateEntity().issuerDTO.getImkdactemplateid();
                                updateEntity.issuerDTO.setImkdactemplateid(newtemplateid);
                            }
                            break;
                            case SECDefinition.KEYTYPE_IMKDN :
                            {
                                oldtemplateid = getUpdateEntity().issuerDTO.getImkdntemplateid();
                                updateEntity.issuerDTO.setImkdntemplateid(newtemplateid);
                            }
                            break;
                            case SECDefinition.KEYTYPE_IRSAPRIPUB :
                            {
                                oldtemplateid = getUpdateEntity().issuerDTO.getIrsapripubtemplateid();
                                updateEntity.issuerDTO.setIrsapripubtemplateid(newtemplateid);
                            }
                            break;
                            case SECDefinition.KEYTYPE_IRSAPRIPUBSGN :
                            {
                                oldtemplateid = getUpdateEntity().issuerDTO.getIrsapripubsgntemplateid();
                                updateEntity.issuerDTO.setIrsapripubsgntemplateid(newtemplateid);
                            }
                            break;
                            case SECDefinition.KEYTYPE_IRSAPRIPUBENC :
                            {
                                oldtemplateid = getUpdateEntity().issuerDTO.getIrsapripubenctemplateid();
                                updateEntity.issuerDTO.setIrsapripubenctemplateid(newtemplateid);
                            }
                            break;
                            case SECDefinition.KEYTYPE_ISIGNK :
                            {
                                oldtemplateid = getUpdateEntity().issuerDTO.getIsignktemplateid();
                                updateEntity.issuerDTO.setIsignktemplateid(newtemplateid);
                            }
                            break;
                            case SECDefinition.KEYTYPE_IRSAPRIPUBCER :
                            {
                                oldtemplateid = getUpdateEntity().issuerDTO.getIrsapripubcertemplateid();
                                updateEntity.issuerDTO.setIrsapripubcertemplateid(newtemplateid);
                            }
                            break;
                            case SECDefinition.KEYTYPE_IRSAPRIPUBCERSGN :
                            {
                                oldtemplateid = getUpdateEntity().issuerDTO.getIrsapripubcersgntemplateid();
                                updateEntity.issuerDTO.setIrsapripubcersgntemplateid(newtemplateid);
                            }
                            break;
                            case SECDefinition.KEYTYPE_IRSAPRIPUBCERENC :
                            {
                                oldtemplateid = getUpdateEntity().issuerDTO.getIrsapripubcerenctemplateid();
                                updateEntity.issuerDTO.setIrsapripubcerenctemplateid(newtemplateid);
                            }
                            break;
                        }
                    }
                    break;
                }
            }
            break;
            // Terminal
            case  SECDefinition.TERMINAL :
            {
                // Terminals use their own key table with a different lookup key from issuers and
                // zones.
                updateEntity.terminalDTO = new SISOSEC_TERMINALXKEYDTO();

                SISOSEC_TERMINALXKEYImpl terminalImpl = new SISOSEC_TERMINALXKEYImpl(
                    connection);

                terminalImpl.setConfiguration(dblink.getReference().getConfiguration());

                updateEntity.terminalDTO.setCursorId(7);

                updateEntity.terminalDTO.setInstallation(dblink.getReference().getInstallation());
                // The terminal type comes from the entity type field of the work item and the
                // terminal id from its entity field.
                updateEntity.terminalDTO.setTerminaltype(keyEntity.getEntityType());
                updateEntity.terminalDTO.setTerminalid(keyEntity.getEntity());
                updateEntity.terminalDTO.setLmkid(keyEntity.getLmkid());

                List<SISOSEC_TERMINALXKEYDTO> terminalkey =  terminalImpl.read(getUpdateEntity().terminalDTO, "");

                // Same -2 rule as the issuer branches.
                if (terminalkey.isEmpty()) {

                    return -2;
                }

                // Takes the first matching terminal row as the one to update.
                terminalkey.get(0).copyTo(getUpdateEntity().terminalDTO);

                // Depending on Key Type
                switch(keyEntity.getKeyType())
                {
                    // Only these six key types are handled for terminals. Any other key type
                    // leaves oldtemplateid null and ends with -1.
                    case SECDefinition.KEYTYPE_TMK :
                    {
                        oldtemplateid = getUpdateEntity().terminalDTO.getTmktemplateid();
                        updateEntity.terminalDTO.setTmktemplateid(newtemplateid);
                    }
                    break;
                    case SECDefinition.KEYTYPE_TPK :
                    {
                        oldtemplateid = getUpdateEntity().terminalDTO.getTpktemplateid();
                        updateEntity.terminalDTO.setTpktemplateid(newtemplateid);
                    }
                    break;
                    case SECDefinition.KEYTYPE_TAK :
                    {
                        oldtemplateid = getUpdateEntity().terminalDTO.getTaktemplateid();
                        updateEntity.terminalDTO.setTaktemplateid(newtemplateid);
                    }
                    break;
                    case SECDefinition.KEYTYPE_KEK :
                    {
                        oldtemplateid = getUpdateEntity().terminalDTO.getKektemplateid();
                        updateEntity.terminalDTO.setKektemplateid(newtemplateid);
                    }
                    break;
                    case SECDefinition.KEYTYPE_DEK :
                    {
                        oldtemplateid = getUpdateEntity().terminalDTO.getDektemplateid();
                        updateEntity.terminalDTO.setDektemplateid(newtemplateid);
                    }
                    break;
                    case SECDefinition.KEYTYPE_TSIGNK :
                    {
                        oldtemplateid = getUpdateEntity().terminalDTO.getTsignktemplateid();
                        updateEntity.terminalDTO.setTsignktemplateid(newtemplateid);
                    }
                    break;
                }
            }
            break;

            // Zone
            case  SECDefinition.ZONE :
            {
                // Zones are looked up through the bin setter, which is filled with the entity
                // field as in the issuer key case.
                updateEntity.zoneDTO = new SISOSEC_ZONEXKEYDTO();

                SISOSEC_ZONEXKEYImpl zoneImpl = new SISOSEC_ZONEXKEYImpl(
                    connection);

                zoneImpl.setConfiguration(dblink.getReference().getConfiguration());

                updateEntity.zoneDTO.setCursorId(3);

                updateEntity.zoneDTO.setInstallation(dblink.getReference().getInstallation());
                updateEntity.zoneDTO.setBin(keyEntity.getEntity());
                updateEntity.zoneDTO.setLmkid(keyEntity.getLmkid());

                List<SISOSEC_ZONEXKEYDTO> zonekey =  zoneImpl.read(getUpdateEntity().zoneDTO, "");

                // Same -2 rule as the issuer and terminal branches.
                if (zonekey.isEmpty()) {

                    return -2;
                }

                // Takes the first matching zone row.
                zonekey.get(0).copyTo(getUpdateEntity().zoneDTO);

                // Depending on Key Type
                switch(keyEntity.getKeyType())
                {
                    // Zone key types not listed in this switch leave oldtemplateid null, and the
                    // call returns -1.
                    case SECDefinition.KEYTYPE_ZMK :
                    {
                        oldtemplateid = getUpdateEntity().zoneDTO.getZmktemplateid();
                        updateEntity.zoneDTO.setZmktemplateid(newtemplateid);
                    }
                    break;
                    case SECDefinition.KEYTYPE_ZPK :
                    {
                        oldtemplateid = getUpdateEntity().zoneDTO.getZpktemplateid();
                        updateEntity.zoneDTO.setZpktemplateid(newtemplateid);
                    }
                    break;
                    case SECDefinition.KEYTYPE_ZAK :
                    {
                        oldtemplateid = getUpdateEntity().zoneDTO.getZaktemplateid();
                        updateEntity.zoneDTO.setZaktemplateid(newtemplateid);
                    }
                    break;
                    case SECDefinition.KEYTYPE_ZEK :
                    {
                        oldtemplateid = getUpdateEntity().zoneDTO.getZektemplateid();
                        updateEntity.zoneDTO.setZektemplateid(newtemplateid);
                    }
                    break;
                    case SECDefinition.KEYTYPE_ZSIM :
                    {
                        oldtemplateid = getUpdateEntity().zoneDTO.getZsimtemplateid();
                        updateEntity.zoneDTO.setZsimtemplateid(newtemplateid);
                    }
                    break;
                    case SECDefinition.KEYTYPE_KPIK :
                    {
                        oldtemplateid = getUpdateEntity().zoneDTO.getKpiktemplateid();
                        updateEntity.zoneDTO.setKpiktemplateid(newtemplateid);
                    }
                    break;
                    case SECDefinition.KEYTYPE_KPSK :
                    {
                        oldtemplateid = getUpdateEntity().zoneDTO.getKpsktemplateid();
                        updateEntity.zoneDTO.setKpsktemplateid(newtemplateid);
                    }
                    break;
                    case SECDefinition.KEYTYPE_KPFK :
                    {
                        oldtemplateid = getUpdateEntity().zoneDTO.getKpfktemplateid();
                        updateEntity.zoneDTO.setKpfktemplateid(newtemplateid);
                    }
                    break;
                    case SECDefinition.KEYTYPE_ZRSAPUB :
                    {
                        oldtemplateid = getUpdateEntity().zoneDTO.getZrsapubtemplateid();
                        updateEntity.zoneDTO.setZrsapubtemplateid(newtemplateid);
                    }
                    break;
                    case SECDefinition.KEYTYPE_ZRSAPUBSGN :
                    {
                        oldtemplateid = getUpdateEntity().zoneDTO.getZrsapubsgntemplateid();
                        updateEntity.zoneDTO.setZrsapubsgntemplateid(newtemplateid);
                    }
                    break;
                    case SECDefinition.KEYTYPE_ZRSAPUBENC :
                    {
                        oldtemplateid = getUpdateEntity().zoneDTO.getZrsapubenctemplateid();
                        updateEntity.zoneDTO.setZrsapubenctemplateid(newtemplateid);
                    }
                    break;
                    case SECDefinition.KEYTYPE_ZSIGNK :
                    {
                        oldtemplateid = getUpdateEntity().zoneDTO.getZsignktemplateid();
                        updateEntity.zoneDTO.setZsignktemplateid(newtemplateid);
                    }
                    break;
                    case SECDefinition.KEYTYPE_ZENCRYPT :
                    {
                        oldtemplateid = getUpdateEntity().zoneDTO.getZencrypttemplateid();
                        updateEntity.zoneDTO.setZencrypttemplateid(newtemplateid);
                    }
                    break;
                    case SECDefinition.KEYTYPE_ZTRANSPORT :
                    {
                        oldtemplateid = getUpdateEntity().zoneDTO.getZtransporttemplateid();
                        updateEntity.zoneDTO.setZtransporttemplateid(newtemplateid);
                    }
                    break;
                    case SECDefinition.KEYTYPE_ZRSAPUBCER :
                    {
                        oldtemplateid = getUpdateEntity().zoneDTO.getZrsapubcertemplateid();
                        updateEntity.zoneDTO.setZrsapubcertemplateid(newtemplateid);
                    }
                    break;
                    case SECDefinition.KEYTYPE_ZRSAPUBCERSGN :
                    {
                        oldtemplateid = getUpdateEntity().zoneDTO.getZrsapubcersgntemplateid();
                        updateEntity.zoneDTO.setZrsapubcersgntemplateid(newtemplateid);
                    }
                    break;
                    case SECDefinition.KEYTYPE_ZRSAPUBCERENC :
                    {
                        oldtemplateid = getUpdateEntity().zoneDTO.getZrsapubcerenctemplateid();
                        updateEntity.zoneDTO.setZrsapubcerenctemplateid(newtemplateid);
                    }
                    break;
                }
            }
            break;
        }

        // A null here has three sources: an unknown entity type, a key type with no case for that
        // entity, or a slot that holds no template id in the stored row. All three are logged and
        // give -1.
        if (oldtemplateid == null) {
            LOGGER.error("Invalid {} key type {} template", getUpdateEntity().getEntityType(), keyEntity.getKeyType());

            return -1;

        }

        // The current template row is looked up by installation and the old id found above.
        SISOSEC_KEYTEMPLATEDTO keytemplate = new SISOSEC_KEYTEMPLATEDTO();

        keytemplate.setCursorId(3);

        keytemplate.setInstallation(dblink.getReference().getInstallation());
        keytemplate.setTemplateid(oldtemplateid);

        List<SISOSEC_KEYTEMPLATEDTO> keytemplatelist =  keytemplateImpl.read(keytemplate, "");

        // A template id with no template row gives -2, even though updateEntity already holds the
        // new id in memory.
        if (keytemplatelist.isEmpty()) {

            return -2;
        }

        // From here on keytemplate is the full current row, the source that the delete, update and
        // insert copies are taken from.
        keytemplatelist.get(0).copyTo(keytemplate);

        // When the current template already links back to an older version, that older version
        // is removed by the delete step: the delete copy is a copy of the current row carrying the
        // older version's id. With no older version, the delete getter returns null after this
        // call. Example: old id 120 with before 95 and new id 121 leave the delete copy as 95, so
        // the table keeps 120 and 121.
        if ( keytemplate.getBeforetemplateid() != null ) {
            deleteKeyTemplateDTO = new SISOSEC_KEYTEMPLATEDTO();

            keytemplate.copyTo(deleteKeyTemplateDTO);

            // Only the delete copy's id moves to the predecessor. The working copy keeps the old
            // id for the update and the insert.
            deleteKeyTemplateDTO.setTemplateid(keytemplate.getBeforetemplateid());
        }
        else {
            deleteKeyTemplateDTO = null;
        }

        // A separate copy, so the update's link and status changes do not reach the insert copy,
        // which is taken from the same unchanged row below.
        updateKeyTemplateDTO = new SISOSEC_KEYTEMPLATEDTO();

        keytemplate.copyTo(updateKeyTemplateDTO);

        // After this call, the old row has no back link, points forward to the new id and has
        // status "0". Example: row 120 becomes before null, next 121.
        updateKeyTemplateDTO.setTemplateid(oldtemplateid);
        updateKeyTemplateDTO.setBeforetemplateid(TEMPLATEID_NULL);
        updateKeyTemplateDTO.setNexttemplateid(newtemplateid);
        updateKeyTemplateDTO.setStatus(SECDefinition.STATUS_INACTIVE);

        // The update audit fields get the fixed user and the current date and time, each read in
        // its own call.
        updateKeyTemplateDTO.setUseridu(USER);
        updateKeyTemplateDTO.setDateu(DateTime.getDateTime("yyyyMMdd"));
        updateKeyTemplateDTO.setTimeu(DateTime.getDateTime("HHmmss"));

        // The insert starts as a full copy of the current row, so every column that is not set
        // below keeps the old template's value.
        insertKeyTemplateDTO = new SISOSEC_KEYTEMPLATEDTO();

        keytemplate.copyTo(insertKeyTemplateDTO);

        // Only the insert carries the new id. The delete and update copies keep the predecessor's
        // id and the old id.
        insertKeyTemplateDTO.setTemplateid(newtemplateid);

        // Depending on Key Type
        switch(keyEntity.getKeyType())
        {

            // These public key and certificate types take two key strings. keyA fills Key00 to
            // Key02 and keyB fills Key03 to Key05.
            case SECDefinition.KEYTYPE_ZRSAPUB :
            case SECDefinition.KEYTYPE_ZRSAPUBSGN :
            case SECDefinition.KEYTYPE_ZRSAPUBENC :
            case SECDefinition.KEYTYPE_IRSAPRIPUB :
            case SECDefinition.KEYTYPE_IRSAPRIPUBSGN :
            case SECDefinition.KEYTYPE_IRSAPRIPUBENC :
            case SECDefinition.KEYTYPE_ZRSAPUBCER :
            case SECDefinition.KEYTYPE_ZRSAPUBCERSGN :
            case SECDefinition.KEYTYPE_ZRSAPUBCERENC :
            case SECDefinition.KEYTYPE_IRSAPRIPUBCER :
            case SECDefinition.KEYTYPE_IRSAPRIPUBCERSGN :
            case SECDefinition.KEYTYPE_IRSAPRIPUBCERENC :
            {
                // Pieces go to Key00, Key01 and Key02 in order. Example: a 6000 character keyA
                // fills Key00 with 4000 characters and Key01 with 2000, and Key02 keeps the old
                // template's value.
                List<String> keyparts = KEYSPLITTER.splitToList(keyEntity.getKeyA());

                for (int kp = 0; kp < keyparts.size(); kp++) {
                    switch (kp) {
                        case 0:
                            insertKeyTemplateDTO.setKey00(keyparts.get(0));
                            break;
                        case 1:
                            insertKeyTemplateDTO.setKey01(keyparts.get(1));
                            break;
                        case 2:
                            insertKeyTemplateDTO.setKey02(keyparts.get(2));
                            break;
                        // Pieces after the third have no column, so only the first 12000
                        // characters of a key are stored.
                        default:
                            break;
                    }
                }

                // keyB follows the same rule with Key03, Key04 and Key05.
                keyparts = KEYSPLITTER.splitToList(keyEntity.getKeyB());

                for (int kp = 0; kp < keyparts.size(); kp++) {
                    switch (kp) {
                        case 0:
                            insertKeyTemplateDTO.setKey03(keyparts.get(0));
                            break;
                        case 1:
                            insertKeyTemplateDTO.setKey04(keyparts.get(1));
                            break;
                        case 2:
                            insertKeyTemplateDTO.setKey05(keyparts.get(2));
                            break;
                        default:
                            break;
                    }
                }
            }
            break;
            // Every other key type uses keyA only, so Key03 to Key05 keep whatever the old
            // template held.
            default :
            {
                List<String> keyparts = KEYSPLITTER.splitToList(keyEntity.getKeyA());

                for (int kp = 0; kp < keyparts.size(); kp++) {
                    switch (kp) {
                        case 0:
                            insertKeyTemplateDTO.setKey00(keyparts.get(0));
                            break;
                        case 1:
                            insertKeyTemplateDTO.setKey01(keyparts.get(1));
                            break;
                        case 2:
                            insertKeyTemplateDTO.setKey02(keyparts.get(2));
                            break;
                        default:
                            break;
                    }
                }
            }
            break;
        }
        // The check value comes straight from the work item and replaces the inherited one.
        insertKeyTemplateDTO.setKcv(keyEntity.getKCV());
        insertKeyTemplateDTO.setStatus(SECDefinition.STATUS_ACTIVE);

        // The new row links back to the old one and has no successor. Example: old id 120 and new
        // id 121 give row 121 with before 120 and next null, the mirror image of the update copy.
        insertKeyTemplateDTO.setBeforetemplateid(oldtemplateid);
        insertKeyTemplateDTO.setNexttemplateid(TEMPLATEID_NULL);

        insertKeyTemplateDTO.setUseridi(USER);
        insertKeyTemplateDTO.setDatei(DateTime.getDateTime("yyyyMMdd"));
        insertKeyTemplateDTO.setTimei(DateTime.getDateTime("HHmmss"));

        // Clears the update audit fields inherited from the old row, so the new template only
        // carries insert audit values.
        insertKeyTemplateDTO.setUseridu(null);
        insertKeyTemplateDTO.setDateu(null);
        insertKeyTemplateDTO.setTimeu(null);
        // An empty HSM id from the old row is stored as null, and a non-empty one is carried over
        // unchanged.
        insertKeyTemplateDTO.setHsmid(
            Strings.isNullOrEmpty(keytemplate.getHsmid()) ? null : keytemplate.getHsmid());
        // The new template becomes effective from the date and time of this call, each read
        // separately.
        insertKeyTemplateDTO.setDateeffectivefrom(DateTime.getDateTime("yyyyMMdd"));
        insertKeyTemplateDTO.setTimeeffectivefrom(DateTime.getDateTime("HHmmss"));

        // A 0 return is the only case where all three template DTOs come from this call. The
        // delete DTO can still be null.
        return 0;
    }

    /**
     * Null until a process call gets past the sequence check.
     */
    public BigInteger getNewtemplateid() {
        return newtemplateid;
    }

    /**
     * After a non-zero return this still holds whatever an earlier successful call built, or null,
     * so callers check process's result first.
     */
    public SISOSEC_KEYTEMPLATEDTO getInsertKeyTemplateDTO() {
        return insertKeyTemplateDTO;
    }

    /**
     * Null either when the current template had no predecessor or when process never reached the
     * template step.
     */
    public SISOSEC_KEYTEMPLATEDTO getDeleteKeyTemplateDTO() {
        return deleteKeyTemplateDTO;
    }

    /**
     * Same rule as the insert getter: only meaningful after process returns 0.
     */
    public SISOSEC_KEYTEMPLATEDTO getUpdateKeyTemplateDTO() {
        return updateKeyTemplateDTO;
    }

    /**
     * Holds the owner row with its switched template id slot. It can be partly filled when process
     * returned -1 or -2.
     */
    public SECSharedMemoryProcessorEntity getUpdateEntity() {
        return updateEntity;
    }

    /**
     * process calls this itself with a fresh entity, so a value set from outside is replaced on
     * the next process call that passes the sequence check.
     */
    public void setUpdateEntity(SECSharedMemoryProcessorEntity updateEntity) {
        this.updateEntity = updateEntity;
    }
}
