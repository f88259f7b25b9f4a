/*
 * Registers the sixteen SISO products in inherited configuration maps, then reads the root,
 * product, installation and home directories from system properties into inherited static fields,
 * all in one static initializer. The identifier string is the key of DIRECTORYMAP and INDEXMAP,
 * while PRODUCTMAP is keyed by the numeric index, so a lookup goes from identifier to index to
 * Product. Property names come from SISOCommon's static block, which is why that class is made to
 * initialize first. After the reads, backslashes in most of the paths become forward slashes.
 */
package com.braberia.siso.root;

import com.google.common.base.Strings;
import com.sft.core.general.SystemProperty;
import com.sft.root.ConfigurationRoot;
import com.sft.root.Product;

public class SISOConfigurationRoot extends ConfigurationRoot {
	/* Creating the instance runs SISOCommon's static setup of the property names */
	static SISOCommon sisoCommon = new SISOCommon();

	static 
	{
		// The same "SISO/SCA" string is registered below as the identifier of index 5.
		securitySystem = SISOCommon.SISO_SCA; /* SECURITY_SYSTEM */
		/*
		 * DIRECTORIES
		 */

		DIRECTORYMAP.put(SISOCommon.SISO_EFT, SISOCommon.SISO_EFT_DIR);
		// As in the EFT line above, each identifier maps to its relative directory, for example
		// "SISO/SEC" to "sec"; a repeated identifier would replace the earlier directory.
		DIRECTORYMAP.put(SISOCommon.SISO_SEC, SISOCommon.SISO_SEC_DIR);
		DIRECTORYMAP.put(SISOCommon.SISO_POS, SISOCommon.SISO_POS_DIR);
		DIRECTORYMAP.put(SISOCommon.SISO_PPAD, SISOCommon.SISO_PPAD_DIR);
		DIRECTORYMAP.put(SISOCommon.SISO_TEST, SISOCommon.SISO_TEST_DIR);
		DIRECTORYMAP.put(SISOCommon.SISO_SCA, SISOCommon.SISO_SCA_DIR);
		DIRECTORYMAP.put(SISOCommon.SISO_SERVER, SISOCommon.SISO_SERVER_DIR);
		DIRECTORYMAP.put(SISOCommon.SISO_SERVICES, SISOCommon.SISO_SERVICES_DIR);
		DIRECTORYMAP.put(SISOCommon.SISO_PAY, SISOCommon.SISO_PAY_DIR);
		DIRECTORYMAP.put(SISOCommon.SISO_MONITOR, SISOCommon.SISO_MONITOR_DIR);
		DIRECTORYMAP.put(SISOCommon.SISO_MTR, SISOCommon.SISO_MTR_DIR);
		DIRECTORYMAP.put(SISOCommon.SISO_GENERATOR, SISOCommon.SISO_GENERATOR_DIR);
		DIRECTORYMAP.put(SISOCommon.SISO_TIB, SISOCommon.SISO_TIB_DIR);
		DIRECTORYMAP.put(SISOCommon.SISO_ATA, SISOCommon.SISO_ATA_DIR);
		DIRECTORYMAP.put(SISOCommon.SISO_GTA, SISOCommon.SISO_GTA_DIR);
		DIRECTORYMAP.put(SISOCommon.SISO_AGT, SISOCommon.SISO_AGT_DIR);

		/* PRODUCTS */
		PRODUCTMAP.put(SISOCommon.SISO_EFT_N, new Product(SISOCommon.SISO_EFT, SISOCommon.SISO_EFT_NAME,SISOCommon.SISO_EFT_KEY, SISOCommon.SISO_EFT_DIR,SISOCommon.SISO_EFT_PREFIX));
		// As in the EFT line above, the arguments are identifier, name, key, directory and prefix
		// in that order, all from one group: index 1 gets Product("SISO/SEC", "SISOSEC",
		// "sisosec", "sec", "SISOSec"). A constant taken from another group would give a Product
		// with mismatched parts.
		PRODUCTMAP.put(SISOCommon.SISO_SEC_N, new Product(SISOCommon.SISO_SEC, SISOCommon.SISO_SEC_NAME,SISOCommon.SISO_SEC_KEY, SISOCommon.SISO_SEC_DIR,SISOCommon.SISO_SEC_PREFIX));
		PRODUCTMAP.put(SISOCommon.SISO_POS_N, new Product(SISOCommon.SISO_POS, SISOCommon.SISO_POS_NAME,SISOCommon.SISO_POS_KEY, SISOCommon.SISO_POS_DIR,SISOCommon.SISO_POS_PREFIX));
		PRODUCTMAP.put(SISOCommon.SISO_PPAD_N, new Product(SISOCommon.SISO_PPAD, SISOCommon.SISO_PPAD_NAME,SISOCommon.SISO_PPAD_KEY, SISOCommon.SISO_PPAD_DIR,SISOCommon.SISO_PPAD_PREFIX));
		PRODUCTMAP.put(SISOCommon.SISO_TEST_N, new Product(SISOCommon.SISO_TEST, SISOCommon.SISO_TEST_NAME,SISOCommon.SISO_TEST_KEY, SISOCommon.SISO_TEST_DIR,SISOCommon.SISO_TEST_PREFIX));
		PRODUCTMAP.put(SISOCommon.SISO_SCA_N, new Product(SISOCommon.SISO_SCA, SISOCommon.SISO_SCA_NAME,SISOCommon.SISO_SCA_KEY, SISOCommon.SISO_SCA_DIR,SISOCommon.SISO_SCA_PREFIX));
		PRODUCTMAP.put(SISOCommon.SISO_SERVER_N, new Product(SISOCommon.SISO_SERVER, SISOCommon.SISO_SERVER_NAME,SISOCommon.SISO_SERVER_KEY, SISOCommon.SISO_SERVER_DIR,SISOCommon.SISO_SERVER_PREFIX));
		PRODUCTMAP.put(SISOCommon.SISO_SERVICES_N, new Product(SISOCommon.SISO_SERVICES, SISOCommon.SISO_SERVICES_NAME,SISOCommon.SISO_SERVICES_KEY, SISOCommon.SISO_SERVICES_DIR,SISOCommon.SISO_SERVICES_PREFIX));
		PRODUCTMAP.put(SISOCommon.SISO_PAY_N, new Product(SISOCommon.SISO_PAY, SISOCommon.SISO_PAY_NAME,SISOCommon.SISO_PAY_KEY, SISOCommon.SISO_PAY_DIR,SISOCommon.SISO_PAY_PREFIX));
		PRODUCTMAP.put(SISOCommon.SISO_MONITOR_N, new Product(SISOCommon.SISO_MONITOR, SISOCommon.SISO_MONITOR_NAME,SISOCommon.SISO_MONITOR_KEY, SISOCommon.SISO_MONITOR_DIR,SISOCommon.SISO_MONITOR_PREFIX));
		PRODUCTMAP.put(SISOCommon.SISO_MTR_N, new Product(SISOCommon.SISO_MTR, SISOCommon.SISO_MTR_NAME,SISOCommon.SISO_MTR_KEY, SISOCommon.SISO_MTR_DIR,SISOCommon.SISO_MTR_PREFIX));
		PRODUCTMAP.put(SISOCommon.SISO_GENERATOR_N, new Product(SISOCommon.SISO_GENERATOR, SISOCommon.SISO_GENERATOR_NAME,SISOCommon.SISO_GENERATOR_KEY, SISOCommon.SISO_GENERATOR_DIR,SISOCommon.SISO_GENERATOR_PREFIX));
		PRODUCTMAP.put(SISOCommon.SISO_TIB_N, new Product(SISOCommon.SISO_TIB, SISOCommon.SISO_TIB_NAME,SISOCommon.SISO_TIB_KEY, SISOCommon.SISO_TIB_DIR,SISOCommon.SISO_TIB_PREFIX));
		PRODUCTMAP.put(SISOCommon.SISO_ATA_N, new Product(SISOCommon.SISO_ATA, SISOCommon.SISO_ATA_NAME,SISOCommon.SISO_ATA_KEY, SISOCommon.SISO_ATA_DIR,SISOCommon.SISO_ATA_PREFIX));
		PRODUCTMAP.put(SISOCommon.SISO_GTA_N, new Product(SISOCommon.SISO_GTA, SISOCommon.SISO_GTA_NAME,SISOCommon.SISO_GTA_KEY, SISOCommon.SISO_GTA_DIR,SISOCommon.SISO_GTA_PREFIX));
		PRODUCTMAP.put(SISOCommon.SISO_AGT_N, new Product(SISOCommon.SISO_AGT, SISOCommon.SISO_AGT_NAME,SISOCommon.SISO_AGT_KEY, SISOCommon.SISO_AGT_DIR,SISOCommon.SISO_AGT_PREFIX));
		
		// Reverse of the PRODUCTMAP keys: "SISO/POS" gives 2, and PRODUCTMAP.get(2) gives the POS
		// Product. Keys here should match those of DIRECTORYMAP.
		INDEXMAP.put(SISOCommon.SISO_EFT, SISOCommon.SISO_EFT_N);
		INDEXMAP.put(SISOCommon.SISO_SEC, SISOCommon.SISO_SEC_N);
		INDEXMAP.put(SISOCommon.SISO_POS, SISOCommon.SISO_POS_N);
		INDEXMAP.put(SISOCommon.SISO_PPAD, SISOCommon.SISO_PPAD_N);
		INDEXMAP.put(SISOCommon.SISO_TEST, SISOCommon.SISO_TEST_N);
		INDEXMAP.put(SISOCommon.SISO_SCA, SISOCommon.SISO_SCA_N);
		INDEXMAP.put(SISOCommon.SISO_SERVER, SISOCommon.SISO_SERVER_N);
		INDEXMAP.put(SISOCommon.SISO_SERVICES, SISOCommon.SISO_SERVICES_N);
		INDEXMAP.put(SISOCommon.SISO_PAY, SISOCommon.SISO_PAY_N);
		INDEXMAP.put(SISOCommon.SISO_MONITOR, SISOCommon.SISO_MONITOR_N);
		INDEXMAP.put(SISOCommon.SISO_MTR, SISOCommon.SISO_MTR_N);
		INDEXMAP.put(SISOCommon.SISO_GENERATOR, SISOCommon.SISO_GENERATOR_N);
		INDEXMAP.put(SISOCommon.SISO_TIB, SISOCommon.SISO_TIB_N);
		INDEXMAP.put(SISOCommon.SISO_ATA, SISOCommon.SISO_ATA_N);
		INDEXMAP.put(SISOCommon.SISO_GTA, SISOCommon.SISO_GTA_N);
		INDEXMAP.put(SISOCommon.SISO_AGT, SISOCommon.SISO_AGT_N);
		// Same text as the SYSTEM value assigned in SISOCommon's static block.
		SYSTEMBASENAME = "SISO";

		// The property name comes from SISOCommon.SYSTEMROOT, which is "SISOROOT" once
		// SISOCommon's block has run, and the resulting path is stored in this class's inherited
		// SYSTEMROOT.
		SYSTEMROOT = SystemProperty.get(SISOCommon.SYSTEMROOT);
		// These three use fixed property names, independent of SISOCommon.
		HOME = SystemProperty.get("HOME");
		ORACLE_HOME = SystemProperty.get("ORACLE_HOME");
		JAVA_HOME = SystemProperty.get("JAVA_HOME");
		// Names "SISOPRODUCT" and "SISOINSTALLATION" come from SISOCommon's block.
		SYSTEMPRODUCT = SystemProperty.get(SISOCommon.SYSTEMPRODUCT);
		SYSTEMINSTALLATION = SystemProperty.get(SISOCommon.SYSTEMINSTALLATION);
		
		// Three comma-separated entries under the root read above and the product directory read
		// here: with parts R and P this gives "R/P/lib,R/P/bin,R/P/bin/lib". The string is built
		// before the backslash rewriting below, so that rewriting does not change it.
		String productDirectory = SystemProperty.get(SISOCommon.SYSTEMPRODUCTDIR);
		// If get returns null for the root or the product directory, string concatenation embeds
		// the text "null", for example "null/null/lib".
		SYSTEMLIBRARYPATH = SYSTEMROOT + "/" + 
				productDirectory + "/" + "lib" + "," + 
				SYSTEMROOT + "/" + productDirectory + "/" + "bin" + "," + 
				SYSTEMROOT + "/" + productDirectory + "/" + "bin/" + "lib";
		// isNullOrEmpty skips null, on which replace would throw, and empty strings, which have
		// nothing to change; "C:\siso" becomes "C:/siso". Each following if repeats this for one
		// field.
		if(!Strings.isNullOrEmpty(ORACLE_HOME))
		{
			ORACLE_HOME = ORACLE_HOME.replace('\\', '/');
		}
		if(!Strings.isNullOrEmpty(SYSTEMROOT))
		{
				SYSTEMROOT = SYSTEMROOT.replace('\\', '/');
		}
		if(!Strings.isNullOrEmpty(HOME))
		{
			HOME = HOME.replace('\\', '/');
		}
		if(!Strings.isNullOrEmpty(JAVA_HOME))
		{
			JAVA_HOME = JAVA_HOME.replace('\\', '/');
		}
		// SYSTEMPRODUCT is rewritten here, but productDirectory, read from a different property,
		// is never rewritten.
		if(!Strings.isNullOrEmpty(SYSTEMPRODUCT))
		{
			SYSTEMPRODUCT = SYSTEMPRODUCT.replace('\\', '/');
		}
		if(!Strings.isNullOrEmpty(SYSTEMINSTALLATION))
		{
			SYSTEMINSTALLATION = SYSTEMINSTALLATION.replace('\\', '/');
		}
	}
}
