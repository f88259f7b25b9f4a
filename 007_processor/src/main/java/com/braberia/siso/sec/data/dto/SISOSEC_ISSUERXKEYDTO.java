/*
 * Holds one issuer key row in memory as plain fields, with the installation, LMK id, update
 * columns and MAC inherited from SISOSECBaseDTO. Callers fill it through the setters, copy it
 * whole into another instance with copyTo, and turn its key columns into the text of its MAC with
 * buildMACData. copyTo runs the base copy first and then copies the issuer fields, so the two
 * together cover every column. buildMACData reads the inherited installation and lmkid directly as
 * protected fields.
 */
package com.braberia.siso.sec.data.dto;

import com.google.common.base.Joiner;

import java.math.BigInteger;

/**
 * A row of SISOSEC_ISSUERXKEY: the templates of an issuer's keys (key types 24 to 39) by BIN and
 * LMK.
 */
public class SISOSEC_ISSUERXKEYDTO extends SISOSECBaseDTO {

	/**
	 * Kept as a String, so the BIN is copied and joined exactly as set, leading zeros and all; a
	 * null BIN becomes an empty field in buildMACData.
	 */
	private String bin;
	/**
	 * Each of the sixteen template ids below may be null, meaning no template; copyTo copies the
	 * null and buildMACData writes an empty field for it.
	 */
	private BigInteger cvktemplateid;
	private BigInteger cfktemplateid;
	private BigInteger pektemplateid;
	private BigInteger poktemplateid;
	private BigInteger imkactemplateid;
	private BigInteger imksmitemplateid;
	private BigInteger imksmctemplateid;
	private BigInteger imkdactemplateid;
	private BigInteger imkdntemplateid;
	private BigInteger irsapripubtemplateid;
	private BigInteger irsapripubsgntemplateid;
	private BigInteger irsapripubenctemplateid;
	private BigInteger isignktemplateid;
	private BigInteger irsapripubcertemplateid;
	private BigInteger irsapripubcersgntemplateid;
	private BigInteger irsapripubcerenctemplateid;

	public String getBin() {
		return bin;
	}

	public void setBin(String bin) {
		this.bin = bin;
	}

	public BigInteger getCvktemplateid() {
		return cvktemplateid;
	}

	/**
	 * No check is made on the id: zero, negative or null values are stored as given and reach
	 * buildMACData as their decimal text or as an empty field.
	 */
	public void setCvktemplateid(BigInteger cvktemplateid) {
		this.cvktemplateid = cvktemplateid;
	}

	public BigInteger getCfktemplateid() {
		return cfktemplateid;
	}

	public void setCfktemplateid(BigInteger cfktemplateid) {
		this.cfktemplateid = cfktemplateid;
	}

	public BigInteger getPektemplateid() {
		return pektemplateid;
	}

	public void setPektemplateid(BigInteger pektemplateid) {
		this.pektemplateid = pektemplateid;
	}

	public BigInteger getPoktemplateid() {
		return poktemplateid;
	}

	public void setPoktemplateid(BigInteger poktemplateid) {
		this.poktemplateid = poktemplateid;
	}

	public BigInteger getImkactemplateid() {
		return imkactemplateid;
	}

	public void setImkactemplateid(BigInteger imkactemplateid) {
		this.imkactemplateid = imkactemplateid;
	}

	public BigInteger getImksmitemplateid() {
		return imksmitemplateid;
	}

	public void setImksmitemplateid(BigInteger imksmitemplateid) {
		this.imksmitemplateid = imksmitemplateid;
	}

	public BigInteger getImksmctemplateid() {
		return imksmctemplateid;
	}

	public void setImksmctemplateid(BigInteger imksmctemplateid) {
		this.imksmctemplateid = imksmctemplateid;
	}

	public BigInteger getImkdactemplateid() {
		return imkdactemplateid;
	}

	public void setImkdactemplateid(BigInteger imkdactemplateid) {
		this.imkdactemplateid = imkdactemplateid;
	}

	public BigInteger getImkdntemplateid() {
		return imkdntemplateid;
	}

	public void setImkdntemplateid(BigInteger imkdntemplateid) {
		this.imkdntemplateid = imkdntemplateid;
	}

	public BigInteger getIrsapripubtemplateid() {
		return irsapripubtemplateid;
	}

	public void setIrsapripubtemplateid(BigInteger irsapripubtemplateid) {
		this.irsapripubtemplateid = irsapripubtemplateid;
	}

	public BigInteger getIrsapripubsgntemplateid() {
		return irsapripubsgntemplateid;
	}

	public void setIrsapripubsgntemplateid(BigInteger irsapripubsgntemplateid) {
		this.irsapripubsgntemplateid = irsapripubsgntemplateid;
	}

	public BigInteger getIrsapripubenctemplateid() {
		return irsapripubenctemplateid;
	}

	public void setIrsapripubenctemplateid(BigInteger irsapripubenctemplateid) {
		this.irsapripubenctemplateid = irsapripubenctemplateid;
	}

	public BigInteger getIsignktemplateid() {
		return isignktemplateid;
	}

	public void setIsignktemplateid(BigInteger isignktemplateid) {
		this.isignktemplateid = isignktemplateid;
	}

	public BigInteger getIrsapripubcertemplateid() {
		return irsapripubcertemplateid;
	}

	public void setIrsapripubcertemplateid(BigInteger irsapripubcertemplateid) {
		this.irsapripubcertemplateid = irsapripubcertemplateid;
	}

	public BigInteger getIrsapripubcersgntemplateid() {
		return irsapripubcersgntemplateid;
	}

	public void setIrsapripubcersgntemplateid(BigInteger irsapripubcersgntemplateid) {
		this.irsapripubcersgntemplateid = irsapripubcersgntemplateid;
	}

	public BigInteger getIrsapripubcerenctemplateid() {
		return irsapripubcerenctemplateid;
	}

	public void setIrsapripubcerenctemplateid(BigInteger irsapripubcerenctemplateid) {
		this.irsapripubcerenctemplateid = irsapripubcerenctemplateid;
	}

	/**
	 * Copies every column, nulls included, into dto. The cursor id is not a column and stays.
	 */
	public void copyTo(SISOSEC_ISSUERXKEYDTO dto) {
		// The base copy moves installation, lmkid, the update columns and mac; without it dto
		// would keep its own values for them. This method overloads the protected base copyTo
		// rather than overriding it.
		super.copyTo(dto);
		// Strings and BigIntegers are immutable, so sharing references with dto is enough; a later
		// setter call on either object does not affect the other.
		dto.bin = bin;
		dto.cvktemplateid = cvktemplateid;
		dto.cfktemplateid = cfktemplateid;
		dto.pektemplateid = pektemplateid;
		dto.poktemplateid = poktemplateid;
		dto.imkactemplateid = imkactemplateid;
		dto.imksmitemplateid = imksmitemplateid;
		dto.imksmctemplateid = imksmctemplateid;
		dto.imkdactemplateid = imkdactemplateid;
		dto.imkdntemplateid = imkdntemplateid;
		dto.irsapripubtemplateid = irsapripubtemplateid;
		dto.irsapripubsgntemplateid = irsapripubsgntemplateid;
		dto.irsapripubenctemplateid = irsapripubenctemplateid;
		dto.isignktemplateid = isignktemplateid;
		dto.irsapripubcertemplateid = irsapripubcertemplateid;
		dto.irsapripubcersgntemplateid = irsapripubcersgntemplateid;
		dto.irsapripubcerenctemplateid = irsapripubcerenctemplateid;
	}

	/**
	 * The row's key columns and template ids in column order, joined by '|' with nulls as empty
	 * fields: the data of the row's MAC.
	 */
	public String buildMACData() {
		// The mac and the update columns are left out, so setting them does not change this text,
		// while any change to the order or set of fields here changes it for every row. lmkid is a
		// long and always prints a number: a fresh object gives "||0" followed by sixteen '|', one
		// for each null template id.
		return Joiner.on('|').useForNull("").join(
			installation, bin, lmkid, cvktemplateid, cfktemplateid, pektemplateid, poktemplateid,
			imkactemplateid, imksmitemplateid, imksmctemplateid, imkdactemplateid, imkdntemplateid,
			irsapripubtemplateid, irsapripubsgntemplateid, irsapripubenctemplateid, isignktemplateid,
			irsapripubcertemplateid, irsapripubcersgntemplateid, irsapripubcerenctemplateid);
	}
}
