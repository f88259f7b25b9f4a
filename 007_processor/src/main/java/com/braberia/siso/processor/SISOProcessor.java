package com.braberia.siso.processor;

import com.braberia.siso.root.SISOCommon;
import com.braberia.siso.sec.SystemServices;
import com.sft.processor.ProcessorObject;
import com.sft.root.ConfigurationRoot;

/**
 * The SISO base of the processors a service host loads: it resolves the SISO configuration root and
 * gives the installation, product and synchronization service the processor works under.
 */
public abstract class SISOProcessor extends ProcessorObject {

	/**
	 * Resolves the SISO configuration root, which reads SISOROOT, SISOPRODUCT and SISOINSTALLATION.
	 * A failure is only logged; the settings then stay unread.
	 */
	public void processorInitialize() {
		try {
			ConfigurationRoot.resolveConfigurationRoot(SISOCommon.SYSTEMNAME);
		} catch (ReflectiveOperationException e) {
			LOGGER.error("processorInitialize -> ", e);
		}
	}

	/** The SISOINSTALLATION setting. */
	public String getInstallation() {
		return ConfigurationRoot.SYSTEMINSTALLATION;
	}

	/** The SISOPRODUCT setting. */
	public String getProduct() {
		return ConfigurationRoot.SYSTEMPRODUCT;
	}

	/** The synchronization service whose events the processor raises. */
	public String getSyncManager() {
		return SystemServices.SERVICE_SYNCHRONIZATION;
	}
}
