/*
 * Resolves the configuration root for BRABERIA.SISO and checks what it builds from the SISOROOT
 * and SISOINSTALLATION system properties. That covers variable expansion, the product index, the
 * product and directory maps, and the library path under SISOROOT/sec.
 */
package com.braberia.siso.root;

import static org.junit.jupiter.api.Assertions.*;

import com.sft.root.ConfigurationRoot;

import org.junit.jupiter.api.Test;

class SISOConfigurationRootTest {

	@Test
	void resolvesTheSisoRoot() throws Exception {
		ConfigurationRoot.resolveConfigurationRoot("BRABERIA.SISO");
		assertEquals(System.getProperty("SISOROOT") + "/sec", ConfigurationRoot.expandVariable("${SISOROOT}/sec"));
		// Holds only when the run sets SISOINSTALLATION to "local".
		assertEquals("local/x", ConfigurationRoot.expandVariable("${SISOINSTALLATION}/x"));
		assertEquals(1, ConfigurationRoot.INDEXMAP.get(SISOCommon.SISO_SEC));
		assertEquals(SISOCommon.SISO_SEC, ConfigurationRoot.PRODUCTMAP.get(1).getId());
		assertEquals(SISOCommon.SISO_SEC_DIR, ConfigurationRoot.DIRECTORYMAP.get(SISOCommon.SISO_SEC));
		assertEquals(16, ConfigurationRoot.PRODUCTMAP.size());
		String root = System.getProperty("SISOROOT");
		assertEquals(root + "/sec/lib," + root + "/sec/bin," + root + "/sec/bin/lib", ConfigurationRoot.SYSTEMLIBRARYPATH);
		// An unknown system name ends in ClassNotFoundException.
		assertThrows(ClassNotFoundException.class, () -> ConfigurationRoot.resolveConfigurationRoot("BRABERIA.NONE"));
	}
}
