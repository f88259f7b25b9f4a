package com.braberia.siso.sec.data.dto;

import com.google.common.base.Joiner;

import java.math.BigInteger;

/**
 * A row of SISOSEC_ISSUERXPVKI: the template of an issuer's PIN verification key (key type 40)
 * by BIN, LMK and PVKI.
 */
public class SISOSEC_ISSUERXPVKIDTO {

	private int cursorId;

	private String installation;
	private String bin;
	private long lmkid;
	private long pvki;
	private BigInteger pvktemplateid;
	private String useridu;
	private String dateu;
	private String timeu;
	private String mac;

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

	public String getBin() {
		return bin;
	}

	public void setBin(String bin) {
		this.bin = bin;
	}

	public long getLmkid() {
		return lmkid;
	}

	public void setLmkid(long lmkid) {
		this.lmkid = lmkid;
	}

	public long getPvki() {
		return pvki;
	}

	public void setPvki(long pvki) {
		this.pvki = pvki;
	}

	public BigInteger getPvktemplateid() {
		return pvktemplateid;
	}

	public void setPvktemplateid(BigInteger pvktemplateid) {
		this.pvktemplateid = pvktemplateid;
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
	 * Copies every column, nulls included, into dto. The cursor id is not a column and stays.
	 */
	public void copyTo(SISOSEC_ISSUERXPVKIDTO dto) {
		dto.installation = installation;
		dto.bin = bin;
		dto.lmkid = lmkid;
		dto.pvki = pvki;
		dto.pvktemplateid = pvktemplateid;
		dto.useridu = useridu;
		dto.dateu = dateu;
		dto.timeu = timeu;
		dto.mac = mac;
	}

	/**
	 * The row's key columns and template ids in column order, joined by '|' with nulls as empty
	 * fields: the data of the row's MAC.
	 */
	public String buildMACData() {
		return Joiner.on('|').useForNull("").join(
			installation, bin, lmkid, pvki, pvktemplateid);
	}
}
