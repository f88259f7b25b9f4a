package com.braberia.siso.sec.data.dto;

import com.google.common.base.Joiner;

import java.math.BigInteger;

/**
 * A row of SISOSEC_ISSUERXPVKI: the template of an issuer's PIN verification key (key type 40)
 * by BIN, LMK and PVKI.
 */
public class SISOSEC_ISSUERXPVKIDTO extends SISOSECBaseDTO {

	private String bin;
	private long pvki;
	private BigInteger pvktemplateid;

	public String getBin() {
		return bin;
	}

	public void setBin(String bin) {
		this.bin = bin;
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

	/**
	 * Copies every column, nulls included, into dto. The cursor id is not a column and stays.
	 */
	public void copyTo(SISOSEC_ISSUERXPVKIDTO dto) {
		super.copyTo(dto);
		dto.bin = bin;
		dto.pvki = pvki;
		dto.pvktemplateid = pvktemplateid;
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
