/*
 * Holds one JSON record about a key entry, filled by Gson through reflection from the keys named
 * in each @SerializedName; with no setters, callers only read it through the getters.
 */
package com.braberia.siso.sec.sharedmemory.processor.entity;

import com.google.gson.annotations.SerializedName;

public class SECKeyEntity {
    /**
     * Gson matches JSON keys by exact name, so a differently spelled key leaves the field null
     * instead of failing.
     */
    @SerializedName("table")
    private String table;

    @SerializedName("command")
    private String command;

    /**
     * Integer fields stay null when their key is absent or JSON null, so unboxing a getter result
     * to int would throw NullPointerException.
     */
    @SerializedName("lmkid")
    private Integer lmkid;

    @SerializedName("entitytype")
    private Integer entityType;

    @SerializedName("entity")
    private String entity;

    @SerializedName("entityitem")
    private Integer entityItem;

    @SerializedName("templateid")
    private Integer templateId;

    @SerializedName("keytype")
    private Integer keyType;

    @SerializedName("keya")
    private String keyA;

    @SerializedName("keyb")
    private String keyB;

    /**
     * The lower-case JSON key "kcv" maps onto the upper-case field KCV.
     */
    @SerializedName("kcv")
    private String KCV;

    public String getTable() {
        return this.table;
    }

    public String getCommand() {
        return this.command;
    }

    public Integer getLmkid() {
        return this.lmkid;
    }

    public Integer getEntityType() {
        return this.entityType;
    }

    public String getEntity() {
        return this.entity;
    }

    public Integer getEntityItem() {
        return this.entityItem;
    }

    public Integer getTemplateId() {
        return this.templateId;
    }

    public Integer getKeyType() {
        return this.keyType;
    }

    public String getKeyA() {
        return this.keyA;
    }

    public String getKeyB() {
        return this.keyB;
    }

    public String getKCV() {
        return this.KCV;
    }
}
