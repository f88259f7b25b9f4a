/*
 * Recognises the four save-key commands in a raw byte buffer by comparing its first four bytes,
 * read as a string, with the SAVE_* ids from SECCommandDefinition. isCommandRequirement is true
 * only for those four, while isCommandResponse also parses their three-character response code
 * into the inherited setResponseCode.
 */
package com.braberia.siso.sec;

import com.sft.core.command.Command;
import com.sft.core.converter.ByteConvert;

public class SECServiceCommand extends Command {
	
	public static final String SAVE_TMK = SECCommandDefinition.SAVETMK_ID;
	public static final String SAVE_TWK = SECCommandDefinition.SAVETWK_ID;
	public static final String SAVE_ZWK = SECCommandDefinition.SAVEZWK_ID;
	public static final String SAVE_ISK = SECCommandDefinition.SAVEISK_ID;

	public static final int COMMAND_OFFSET 	= 0;
	public static final int COMMAND 		= 4;
	public static final int FIX_BLOCK_OFFSET= 0;
	public static final int FIX_BLOCK 		= 24;
	/**
	 * The SISO code field follows the 24-byte fixed block at bytes 24 to 47, which puts the
	 * save-key response code at bytes 48 to 50.
	 */
	public static final int SISOCODE_OFFSET = FIX_BLOCK_OFFSET + FIX_BLOCK;
	public static final int SISOCODE 		= 24;
	public static final int SAVE_KEY_RESPONSECODE_OFFSET= SISOCODE_OFFSET + SISOCODE;
	public static final int SAVE_KEY_RESPONSECODE		= 3;
	
	@Override
	public boolean isCommandResponse(byte[] commandbuffer, int commandlength) {
		if(commandbuffer == null || commandlength <= 0)
			return false;
		
		String command = ByteConvert.bytes2String(commandbuffer, COMMAND_OFFSET, COMMAND);
		if(command.equals(SAVE_TMK) || command.equals(SAVE_TWK) || command.equals(SAVE_ZWK) || command.equals(SAVE_ISK)) {
			String rspcode = ByteConvert.bytes2String(commandbuffer, SAVE_KEY_RESPONSECODE_OFFSET, SAVE_KEY_RESPONSECODE);
			// Integer.parseInt throws NumberFormatException when those three characters are not a
			// decimal number.
			setResponseCode(Integer.parseInt(rspcode));
		}
		
		// Any non-empty buffer counts as a response; the command check only decides whether the
		// response code is read.
		return true;
	}
	
	@Override
	public boolean isCommandRequirement(byte[] commandbuffer, int commandlength) {
		if(commandbuffer == null || commandlength <= 0)
			return false;
		
		String command = ByteConvert.bytes2String(commandbuffer, COMMAND_OFFSET, COMMAND);
		if(command.equals(SAVE_TMK) || command.equals(SAVE_TWK) || command.equals(SAVE_ZWK) || command.equals(SAVE_ISK)) {
			return true;
		}
		return false;
	}
}
