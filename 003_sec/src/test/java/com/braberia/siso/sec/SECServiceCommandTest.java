/*
 * Feeds SECServiceCommand messages laid out as a command code, 44 spaces and a trailing field. It
 * checks which ones count as responses, which as requirements, and what response code is read.
 */
package com.braberia.siso.sec;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SECServiceCommandTest {

	static byte[] message(String command, String rest) {
		return (command + " ".repeat(44) + rest).getBytes();
	}

	@Test
	void readsSaveKeyResponseCodeAndRefusesOtherRequirements() {
		SECServiceCommand command = new SECServiceCommand();
		byte[] saveZwk = message(SECServiceCommand.SAVE_ZWK, "017");
		assertTrue(command.isCommandResponse(saveZwk, saveZwk.length));
		assertEquals(17, command.getResponseCode());
		assertTrue(command.isCommandRequirement(saveZwk, saveZwk.length));

		byte[] diagnosis = message("0001", "abc");
		assertTrue(command.isCommandResponse(diagnosis, diagnosis.length));
		// The diagnosis message's "abc" leaves the response code read from the earlier SAVE_ZWK
		// message, 17.
		assertEquals(17, command.getResponseCode());
		assertFalse(command.isCommandRequirement(diagnosis, diagnosis.length));
		assertFalse(command.isCommandRequirement(null, 0));
	}
}
