/*
 * Holds one key template row in memory as plain fields. It stands alone rather than extending
 * SISOSECBaseDTO, so it carries its own cursor id, installation and update columns and has no MAC.
 * Callers fill it through the setters and copy it whole into another instance with copyTo; nothing
 * here validates or converts a value.
 */
package com.braberia.siso.sec.data.dto;

import java.math.BigInteger;

/**
 * A row of SISOSEC_KEYTEMPLATE: one version of a key, its parts (key A in key00 to key02, key B
 * in key03 to key05, 4000 characters each), its KCV and its links to the versions before and after
 * it. Status "1" marks the active version.
 */
public class SISOSEC_KEYTEMPLATEDTO {

	/**
	 * Not a column: copyTo leaves it on dto, so a copy keeps the statement choice of its target.
	 */
	private int cursorId;

	private String installation;
	private BigInteger templateid;
	/**
	 * Links to other template ids; either may be null, and nothing here checks that the linked
	 * rows exist or link back.
	 */
	private BigInteger beforetemplateid;
	private BigInteger nexttemplateid;
	/**
	 * Kept as text and compared by its characters; SECDataLink.activeTemplates selects the rows
	 * whose status column equals SECDefinition.STATUS_ACTIVE.
	 */
	private String status;
	private String hsmid;
	/**
	 * In the table files written by SECDataLink, key A is the key00, key01 and key02 columns run
	 * together in that order with no separator, and a null part adds nothing. Key B is built from
	 * key03 to key05 in the same way, so reordering the parts changes the key written.
	 */
	private String key00;
	private String key01;
	private String key02;
	private String key03;
	private String key04;
	private String key05;
	private String kcv;
	/**
	 * Dates and times here are plain strings; no format is checked or parsed.
	 */
	private String dateeffectivefrom;
	private String timeeffectivefrom;
	private String useridi;
	private String datei;
	private String timei;
	private String useridu;
	private String dateu;
	private String timeu;

	public int getCursorId() {
		return cursorId;
	}

	/**
	 * Picks the statement the table's read runs.
	 */
	public void setCursorId(int cursorId) {
		this.cursorId = cursorId;
	}

	public String getInstallation() {
		return installation;
	}

	public void setInstallation(String installation) {
		this.installation = installation;
	}

	public BigInteger getTemplateid() {
		return templateid;
	}

	public void setTemplateid(BigInteger templateid) {
		this.templateid = templateid;
	}

	public BigInteger getBeforetemplateid() {
		return beforetemplateid;
	}

	public void setBeforetemplateid(BigInteger beforetemplateid) {
		this.beforetemplateid = beforetemplateid;
	}

	public BigInteger getNexttemplateid() {
		return nexttemplateid;
	}

	public void setNexttemplateid(BigInteger nexttemplateid) {
		this.nexttemplateid = nexttemplateid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getHsmid() {
		return hsmid;
	}

	public void setHsmid(String hsmid) {
		this.hsmid = hsmid;
	}

	public String getKey00() {
		return key00;
	}

	public void setKey00(String key00) {
		this.key00 = key00;
	}

	public String getKey01() {
		return key01;
	}

	public void setKey01(String key01) {
		this.key01 = key01;
	}

	public String getKey02() {
		return key02;
	}

	public void setKey02(String key02) {
		this.key02 = key02;
	}

	public String getKey03() {
		return key03;
	}

	public void setKey03(String key03) {
		this.key03 = key03;
	}

	public String getKey04() {
		return key04;
	}

	public void setKey04(String key04) {
		this.key04 = key04;
	}

	public String getKey05() {
		return key05;
	}

	public void setKey05(String key05) {
		this.key05 = key05;
	}

	public String getKcv() {
		return kcv;
	}

	public void setKcv(String kcv) {
		this.kcv = kcv;
	}

	public String getDateeffectivefrom() {
		return dateeffectivefrom;
	}

	public void setDateeffectivefrom(String dateeffectivefrom) {
		this.dateeffectivefrom = dateeffectivefrom;
	}

	public String getTimeeffectivefrom() {
		return timeeffectivefrom;
	}

	public void setTimeeffectivefrom(String timeeffectivefrom) {
		this.timeeffectivefrom = timeeffectivefrom;
	}

	public String getUseridi() {
		return useridi;
	}

	public void setUseridi(String useridi) {
		this.useridi = useridi;
	}

	public String getDatei() {
		return datei;
	}

	public void setDatei(String datei) {
		this.datei = datei;
	}

	public String getTimei() {
		return timei;
	}

	public void setTimei(String timei) {
		this.timei = timei;
	}

	public String getUseridu() {
		return useridu;
	}

	public void setUseridu(String useridu) {
		this.useridu = useridu;
	}

	public String getDateu() {
		return dateu;
	}

	public void setDateu(String dateu) {
		this.dateu = dateu;
	}

	public String getTimeu() {
		return timeu;
	}

	public void setTimeu(String timeu) {
		this.timeu = timeu;
	}

	/**
	 * Copies every column, nulls included, into dto. The cursor id is not a column and stays.
	 */
	public void copyTo(SISOSEC_KEYTEMPLATEDTO dto) {
		// With no base class, every column is listed here. A column added to the class must also
		// be added to this copy, or a copy will keep the target's old value for it.
		dto.installation = installation;
		dto.templateid = templateid;
		dto.beforetemplateid = beforetemplateid;
		dto.nexttemplateid = nexttemplateid;
		dto.status = status;
		dto.hsmid = hsmid;
		dto.key00 = key00;
		dto.key01 = key01;
		dto.key02 = key02;
		dto.key03 = key03;
		dto.key04 = key04;
		dto.key05 = key05;
		dto.kcv = kcv;
		dto.dateeffectivefrom = dateeffectivefrom;
		dto.timeeffectivefrom = timeeffectivefrom;
		dto.useridi = useridi;
		dto.datei = datei;
		dto.timei = timei;
		dto.useridu = useridu;
		dto.dateu = dateu;
		dto.timeu = timeu;
	}
}
