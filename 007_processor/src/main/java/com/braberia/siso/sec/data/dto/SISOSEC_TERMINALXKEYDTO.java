package com.braberia.siso.sec.data.dto;

import com.google.common.base.Joiner;

import java.math.BigInteger;

/**
 * A row of SISOSEC_TERMINALXKEY: the templates of a terminal's keys (key types 1 to 6) by
 * terminal type, terminal id and LMK.
 */
public class SISOSEC_TERMINALXKEYDTO {

	private int cursorId;

	private String installation;
	private long terminaltype;
	private String terminalid;
	private long lmkid;
	private BigInteger tmktemplateid;
	private BigInteger tpktemplateid;
	private BigInteger taktemplateid;
	private BigInteger kektemplateid;
	private BigInteger dektemplateid;
	private BigInteger tsignktemplateid;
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

	public long getTerminaltype() {
		return terminaltype;
	}

	public void setTerminaltype(long terminaltype) {
		this.terminaltype = terminaltype;
	}

	public String getTerminalid() {
		return terminalid;
	}

	public void setTerminalid(String terminalid) {
		this.terminalid = terminalid;
	}

	public long getLmkid() {
		return lmkid;
	}

	public void setLmkid(long lmkid) {
		this.lmkid = lmkid;
	}

	public BigInteger getTmktemplateid() {
		return tmktemplateid;
	}

	public void setTmktemplateid(BigInteger tmktemplateid) {
		this.tmktemplateid = tmktemplateid;
	}

	public BigInteger getTpktemplateid() {
		return tpktemplateid;
	}

	public void setTpktemplateid(BigInteger tpktemplateid) {
		this.tpktemplateid = tpktemplateid;
	}

	public BigInteger getTaktemplateid() {
		return taktemplateid;
	}

	public void setTaktemplateid(BigInteger taktemplateid) {
		this.taktemplateid = taktemplateid;
	}

	public BigInteger getKektemplateid() {
		return kektemplateid;
	}

	public void setKektemplateid(BigInteger kektemplateid) {
		this.kektemplateid = kektemplateid;
	}

	public BigInteger getDektemplateid() {
		return dektemplateid;
	}

	public void setDektemplateid(BigInteger dektemplateid) {
		this.dektemplateid = dektemplateid;
	}

	public BigInteger getTsignktemplateid() {
		return tsignktemplateid;
	}

	public void setTsignktemplateid(BigInteger tsignktemplateid) {
		this.tsignktemplateid = tsignktemplateid;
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
	public void copyTo(SISOSEC_TERMINALXKEYDTO dto) {
		dto.installation = installation;
		dto.terminaltype = terminaltype;
		dto.terminalid = terminalid;
		dto.lmkid = lmkid;
		dto.tmktemplateid = tmktemplateid;
		dto.tpktemplateid = tpktemplateid;
		dto.taktemplateid = taktemplateid;
		dto.kektemplateid = kektemplateid;
		dto.dektemplateid = dektemplateid;
		dto.tsignktemplateid = tsignktemplateid;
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
			installation, terminaltype, terminalid, lmkid, tmktemplateid, tpktemplateid,
			taktemplateid, kektemplateid, dektemplateid, tsignktemplateid);
	}
}
