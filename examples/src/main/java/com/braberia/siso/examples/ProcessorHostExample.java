package com.braberia.siso.examples;

import com.braberia.siso.sec.SystemServices;
import com.braberia.siso.sec.sharedmemory.processor.SECSharedMemoryProcessor;
import com.sft.core.command.ControlCommand;
import com.sft.root.ConfigurationRoot;

/**
 * Does a service host's part for SECSharedMemoryProcessor: setup with the installation's sample
 * config, the background load (dump and upload), one control command for each argument, then
 * release. Needs SISOROOT and SISOINSTALLATION.
 * Arguments: commands such as TEST, "DUMP HZTIK", "UPLOAD HZTI", "WORK {json}".
 */
public class ProcessorHostExample {

	public static void main(String[] args) {
		SECSharedMemoryProcessor processor = new SECSharedMemoryProcessor();
		String config = ConfigurationRoot.expandVariable("${SISOROOT}/sec/${SISOINSTALLATION}/processor/SECSharedMemoryProcessor.config");
		System.out.println("setup: " + processor.setup(SystemServices.SERVICE_SHAREDMEMORY, "SECSharedMemoryProcessor", config));
		processor.backgroundProcess(0, null);

		for (String arg : args) {
			String[] order = arg.split(" ", 2);
			ControlCommand command = new ControlCommand();
			byte[] request = command.buildCommandRequirement(order[0], order.length > 1 ? order[1] : null);
			byte[] response = processor.process(null, null, request, request.length);
			if (response != null && command.isCommandResponse(response, response.length)) {
				System.out.println(order[0] + ": " + command.getResponseCode() + " [" + command.getOptions() + "]");
			} else {
				System.out.println(order[0] + ": no response, result " + processor.getResult());
			}
		}
		processor.release(null);
	}
}
