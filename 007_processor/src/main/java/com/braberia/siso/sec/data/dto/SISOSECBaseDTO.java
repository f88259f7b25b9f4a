package com.braberia.siso.sec.data.dto;

/**
 * What the key rows of zones, terminals, issuers and PVKIs share: the cursor their read runs by,
 * the installation and LMK of their key, and the columns of their last update and its MAC.
 */
public abstract class SISOSECBaseDTO {

	protected int cursorId;

	protected String installation;
	protected long lmkid;
	protected String useridu;
	protected String dateu;
	protected String timeu;
	protected String mac;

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

	public long getLmkid() {
		return lmkid;
	}

	public void setLmkid(long lmkid) {
		this.lmkid = lmkid;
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

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	/**
	 * Copies the shared columns, nulls included, into dto. The cursor id is not a column and stays.
	 */
	protected void copyTo(SISOSECBaseDTO dto) {
		dto.installation = installation;
		dto.lmkid = lmkid;
		dto.useridu = useridu;
		dto.dateu = dateu;
		dto.timeu = timeu;
		dto.mac = mac;
	}
}
