package com.braberia.siso.sec.data.dto;

import java.math.BigInteger;

/**
 * A row of SISOSEC_SEQUENCE: a named counter and the last number it gave.
 */
public class SISOSEC_SEQUENCEDTO {

	private int cursorId;

	private String name;
	private BigInteger lastnumber;

	public int getCursorId() {
		return cursorId;
	}

	public void setCursorId(int cursorId) {
		this.cursorId = cursorId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BigInteger getLastnumber() {
		return lastnumber;
	}

	public void setLastnumber(BigInteger lastnumber) {
		this.lastnumber = lastnumber;
	}
}
