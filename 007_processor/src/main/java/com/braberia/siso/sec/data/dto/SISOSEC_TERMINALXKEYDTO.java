package com.braberia.siso.sec.data.dto;

import com.google.common.base.Joiner;

import java.math.BigInteger;

/**
 * A row of SISOSEC_TERMINALXKEY: the templates of a terminal's keys (key types 1 to 6) by
 * terminal type, terminal id and LMK.
 */
public class SISOSEC_TERMINALXKEYDTO extends SISOSECBaseDTO {

	private long terminaltype;
	private String terminalid;
	private BigInteger tmktemplateid;
	private BigInteger tpktemplateid;
	private BigInteger taktemplateid;
	private BigInteger kektemplateid;
	private BigInteger dektemplateid;
	private BigInteger tsignktemplateid;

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

	/**
	 * Copies every column, nulls included, into dto. The cursor id is not a column and stays.
	 */
	public void copyTo(SISOSEC_TERMINALXKEYDTO dto) {
		super.copyTo(dto);
		dto.terminaltype = terminaltype;
		dto.terminalid = terminalid;
		dto.tmktemplateid = tmktemplateid;
		dto.tpktemplateid = tpktemplateid;
		dto.taktemplateid = taktemplateid;
		dto.kektemplateid = kektemplateid;
		dto.dektemplateid = dektemplateid;
		dto.tsignktemplateid = tsignktemplateid;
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
