/*
 * Holds one zone key row in memory as plain fields, on top of the installation, LMK id, update
 * columns and MAC of SISOSECBaseDTO. It is filled through the setters and copied whole into
 * another instance by copyTo, which runs the base copy and then copies the zone fields.
 * buildMACData turns it into the text of its MAC, reading the inherited installation and lmkid as
 * protected fields. No setter checks its value.
 */
package com.braberia.siso.sec.data.dto;

import com.google.common.base.Joiner;

import java.math.BigInteger;

/**
 * A row of SISOSEC_ZONEXKEY: the templates of a zone's keys (key types 7 to 23) by BIN and LMK.
 */
public class SISOSEC_ZONEXKEYDTO extends SISOSECBaseDTO {

	/**
	 * As a String, the BIN is copied and joined exactly as set; a null BIN gives an empty field in
	 * buildMACData.
	 */
	private String bin;
	/**
	 * Each of the seventeen template ids below may be null, meaning no template; copyTo copies it
	 * as null and buildMACData writes it as an empty field.
	 */
	private BigInteger zmktemplateid;
	private BigInteger zpktemplateid;
	private BigInteger zaktemplateid;
	private BigInteger zektemplateid;
	private BigInteger zsimtemplateid;
	private BigInteger kpiktemplateid;
	private BigInteger kpsktemplateid;
	private BigInteger kpfktemplateid;
	private BigInteger zrsapubtemplateid;
	private BigInteger zrsapubsgntemplateid;
	private BigInteger zrsapubenctemplateid;
	private BigInteger zsignktemplateid;
	private BigInteger zencrypttemplateid;
	private BigInteger ztransporttemplateid;
	private BigInteger zrsapubcertemplateid;
	private BigInteger zrsapubcersgntemplateid;
	private BigInteger zrsapubcerenctemplateid;

	public String getBin() {
		return bin;
	}

	public void setBin(String bin) {
		this.bin = bin;
	}

	public BigInteger getZmktemplateid() {
		return zmktemplateid;
	}

	public void setZmktemplateid(BigInteger zmktemplateid) {
		// Any BigInteger is accepted, zero and negative included, and buildMACData writes it as
		// its decimal text.
		this.zmktemplateid = zmktemplateid;
	}

	public BigInteger getZpktemplateid() {
		return zpktemplateid;
	}

	public void setZpktemplateid(BigInteger zpktemplateid) {
		this.zpktemplateid = zpktemplateid;
	}

	public BigInteger getZaktemplateid() {
		return zaktemplateid;
	}

	public void setZaktemplateid(BigInteger zaktemplateid) {
		this.zaktemplateid = zaktemplateid;
	}

	public BigInteger getZektemplateid() {
		return zektemplateid;
	}

	public void setZektemplateid(BigInteger zektemplateid) {
		this.zektemplateid = zektemplateid;
	}

	public BigInteger getZsimtemplateid() {
		return zsimtemplateid;
	}

	public void setZsimtemplateid(BigInteger zsimtemplateid) {
		this.zsimtemplateid = zsimtemplateid;
	}

	public BigInteger getKpiktemplateid() {
		return kpiktemplateid;
	}

	public void setKpiktemplateid(BigInteger kpiktemplateid) {
		this.kpiktemplateid = kpiktemplateid;
	}

	public BigInteger getKpsktemplateid() {
		return kpsktemplateid;
	}

	public void setKpsktemplateid(BigInteger kpsktemplateid) {
		this.kpsktemplateid = kpsktemplateid;
	}

	public BigInteger getKpfktemplateid() {
		return kpfktemplateid;
	}

	public void setKpfktemplateid(BigInteger kpfktemplateid) {
		this.kpfktemplateid = kpfktemplateid;
	}

	public BigInteger getZrsapubtemplateid() {
		return zrsapubtemplateid;
	}

	public void setZrsapubtemplateid(BigInteger zrsapubtemplateid) {
		this.zrsapubtemplateid = zrsapubtemplateid;
	}

	public BigInteger getZrsapubsgntemplateid() {
		return zrsapubsgntemplateid;
	}

	public void setZrsapubsgntemplateid(BigInteger zrsapubsgntemplateid) {
		this.zrsapubsgntemplateid = zrsapubsgntemplateid;
	}

	public BigInteger getZrsapubenctemplateid() {
		return zrsapubenctemplateid;
	}

	public void setZrsapubenctemplateid(BigInteger zrsapubenctemplateid) {
		this.zrsapubenctemplateid = zrsapubenctemplateid;
	}

	public BigInteger getZsignktemplateid() {
		return zsignktemplateid;
	}

	public void setZsignktemplateid(BigInteger zsignktemplateid) {
		this.zsignktemplateid = zsignktemplateid;
	}

	public BigInteger getZencrypttemplateid() {
		return zencrypttemplateid;
	}

	public void setZencrypttemplateid(BigInteger zencrypttemplateid) {
		this.zencrypttemplateid = zencrypttemplateid;
	}

	public BigInteger getZtransporttemplateid() {
		return ztransporttemplateid;
	}

	public void setZtransporttemplateid(BigInteger ztransporttemplateid) {
		this.ztransporttemplateid = ztransporttemplateid;
	}

	public BigInteger getZrsapubcertemplateid() {
		return zrsapubcertemplateid;
	}

	public void setZrsapubcertemplateid(BigInteger zrsapubcertemplateid) {
		this.zrsapubcertemplateid = zrsapubcertemplateid;
	}

	public BigInteger getZrsapubcersgntemplateid() {
		return zrsapubcersgntemplateid;
	}

	public void setZrsapubcersgntemplateid(BigInteger zrsapubcersgntemplateid) {
		this.zrsapubcersgntemplateid = zrsapubcersgntemplateid;
	}

	public BigInteger getZrsapubcerenctemplateid() {
		return zrsapubcerenctemplateid;
	}

	public void setZrsapubcerenctemplateid(BigInteger zrsapubcerenctemplateid) {
		// As BigInteger is immutable, the value held cannot change after it is set except through
		// a setter or copyTo.
		this.zrsapubcerenctemplateid = zrsapubcerenctemplateid;
	}

	/**
	 * Copies every column, nulls included, into dto. The cursor id is not a column and stays.
	 */
	public void copyTo(SISOSEC_ZONEXKEYDTO dto) {
		// The base copy moves installation, lmkid, the update columns and mac; without it dto
		// would keep its own values for them. This overloads the protected base copyTo, so a call
		// made through a variable typed SISOSECBaseDTO runs only the base copy.
		super.copyTo(dto);
		// References are shared with dto, which is enough for immutable Strings and BigIntegers.
		dto.bin = bin;
		dto.zmktemplateid = zmktemplateid;
		dto.zpktemplateid = zpktemplateid;
		dto.zaktemplateid = zaktemplateid;
		dto.zektemplateid = zektemplateid;
		dto.zsimtemplateid = zsimtemplateid;
		dto.kpiktemplateid = kpiktemplateid;
		dto.kpsktemplateid = kpsktemplateid;
		dto.kpfktemplateid = kpfktemplateid;
		dto.zrsapubtemplateid = zrsapubtemplateid;
		dto.zrsapubsgntemplateid = zrsapubsgntemplateid;
		dto.zrsapubenctemplateid = zrsapubenctemplateid;
		dto.zsignktemplateid = zsignktemplateid;
		dto.zencrypttemplateid = zencrypttemplateid;
		dto.ztransporttemplateid = ztransporttemplateid;
		dto.zrsapubcertemplateid = zrsapubcertemplateid;
		dto.zrsapubcersgntemplateid = zrsapubcersgntemplateid;
		dto.zrsapubcerenctemplateid = zrsapubcerenctemplateid;
	}

	/**
	 * The row's key columns and template ids in column order, joined by '|' with nulls as empty
	 * fields: the data of the row's MAC.
	 */
	public String buildMACData() {
		// The mac and the update columns are left out, so changing them does not change this text,
		// while any change to the order or set of fields changes it for every row. Example:
		// installation A, bin 4111, lmkid 2, zmk 5, zpk 6 and the rest null give "A|4111|2|5|6"
		// followed by fifteen '|'.
		return Joiner.on('|').useForNull("").join(
			installation, bin, lmkid, zmktemplateid, zpktemplateid, zaktemplateid, zektemplateid,
			zsimtemplateid, kpiktemplateid, kpsktemplateid, kpfktemplateid, zrsapubtemplateid,
			zrsapubsgntemplateid, zrsapubenctemplateid, zsignktemplateid, zencrypttemplateid,
			ztransporttemplateid, zrsapubcertemplateid, zrsapubcersgntemplateid,
			zrsapubcerenctemplateid);
	}
}
