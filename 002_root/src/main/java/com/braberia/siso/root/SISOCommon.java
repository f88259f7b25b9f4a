/*
 * Defines the SISO naming tables as six parallel groups of constants with one entry per product,
 * and on class initialization overwrites property-name fields inherited from Common with
 * SISO-specific names. Each of the sixteen products appears once in every group: an identifier
 * such as "SISO/POS", a class-name prefix, a directory, a lower-case key, an upper-case name and
 * an index from 0 to 15. SISOConfigurationRoot reads all six groups to fill its directory, product
 * and index maps, so a new product needs a value in each group here plus matching lines there.
 */
package com.braberia.siso.root;

import com.sft.root.Common;

public class SISOCommon extends Common
{
	/*
	 * 系统名称
	 */
	public static String SYSTEMNAME = "BRABERIA.SISO";

	/**
	 * Product identifiers, used by SISOConfigurationRoot as the keys of DIRECTORYMAP and INDEXMAP
	 * and as the first Product argument, so each must be unique.
	 */
	public static final String SISO_EFT="SISO/EFT";
	public static final String SISO_SEC="SISO/SEC";
	public static final String SISO_POS="SISO/POS";
	public static final String SISO_PPAD="SISO/PPAD";
	public static final String SISO_TEST="SISO/TEST";
	public static final String SISO_SCA="SISO/SCA";
	public static final String SISO_SERVER="SISO/SERVER";
	public static final String SISO_SERVICES="SISO/SERVICES";
	public static final String SISO_PAY="SISO/PAY";
	public static final String SISO_MONITOR="SISO/MONITOR";
	public static final String SISO_MTR="SISO/MTR";
	public static final String SISO_GENERATOR="SISO/GENERATOR";
	public static final String SISO_TIB="SISO/TIB";
	public static final String SISO_ATA="SISO/ATA";
	public static final String SISO_GTA="SISO/GTA";
	public static final String SISO_AGT="SISO/AGT";

	/**
	 * Class-name prefixes, passed as the last Product argument.
	 */
	public static final String SISO_EFT_PREFIX="SISOEft";
	public static final String SISO_SEC_PREFIX="SISOSec";
	public static final String SISO_POS_PREFIX="SISOPos";
	public static final String SISO_PPAD_PREFIX="SISOPpad";
	public static final String SISO_TEST_PREFIX="SISOTest";
	public static final String SISO_SCA_PREFIX="SISOSca";
	public static final String SISO_SERVER_PREFIX="SISOServer";
	public static final String SISO_SERVICES_PREFIX="SISOServices";
	public static final String SISO_PAY_PREFIX="SISOPay";
	public static final String SISO_MONITOR_PREFIX="SISOMonitor";
	public static final String SISO_MTR_PREFIX="SISOMtr";
	public static final String SISO_GENERATOR_PREFIX="SISOGenerator";
	public static final String SISO_TIB_PREFIX="SISOTib";
	public static final String SISO_ATA_PREFIX="SISOAta";
	public static final String SISO_GTA_PREFIX="SISOGta";
	public static final String SISO_AGT_PREFIX="SISOAgt";

	/**
	 * Relative directory names, mapped from the identifiers in DIRECTORYMAP and passed as the
	 * fourth Product argument.
	 */
	public static final String SISO_EFT_DIR="eft";
	public static final String SISO_SEC_DIR="sec";
	public static final String SISO_POS_DIR="pos";
	public static final String SISO_PPAD_DIR="ppad";
	public static final String SISO_TEST_DIR="test";
	public static final String SISO_SCA_DIR="sca";
	public static final String SISO_SERVER_DIR="server";
	public static final String SISO_SERVICES_DIR="services";
	public static final String SISO_PAY_DIR="pay";
	public static final String SISO_MONITOR_DIR="monitor";
	public static final String SISO_MTR_DIR="mtr";
	public static final String SISO_GENERATOR_DIR="generator";
	public static final String SISO_TIB_DIR="tib";
	public static final String SISO_ATA_DIR="ata";
	public static final String SISO_GTA_DIR="gta";
	public static final String SISO_AGT_DIR="agt";

	/**
	 * Lower-case keys, the third Product argument.
	 */
	public static final String SISO_EFT_KEY="sisoeft";
	public static final String SISO_SEC_KEY="sisosec";
	public static final String SISO_POS_KEY="sisopos";
	public static final String SISO_PPAD_KEY="sisoppad";
	public static final String SISO_TEST_KEY="sisotest";
	public static final String SISO_SCA_KEY="sisosca";
	public static final String SISO_SERVER_KEY="sisoserver";
	public static final String SISO_SERVICES_KEY="sisoservices";
	public static final String SISO_PAY_KEY="sisopay";
	public static final String SISO_MONITOR_KEY="sisomonitor";
	public static final String SISO_MTR_KEY="sisomtr";
	public static final String SISO_GENERATOR_KEY="sisogenerator";
	public static final String SISO_TIB_KEY="sisotib";
	public static final String SISO_ATA_KEY="sisoata";
	public static final String SISO_GTA_KEY="sisogta";
	public static final String SISO_AGT_KEY="sisoagt";

	/**
	 * Upper-case names, the second Product argument.
	 */
	public static final String SISO_EFT_NAME="SISOEFT";
	public static final String SISO_SEC_NAME="SISOSEC";
	public static final String SISO_POS_NAME="SISOPOS";
	public static final String SISO_PPAD_NAME="SISOPPAD";
	public static final String SISO_TEST_NAME="SISOTEST";
	public static final String SISO_SCA_NAME="SISOSCA";
	public static final String SISO_SERVER_NAME="SISOSERVER";
	public static final String SISO_SERVICES_NAME="SISOSERVICES";
	public static final String SISO_PAY_NAME="SISOPAY";
	public static final String SISO_MONITOR_NAME="SISOMONITOR";
	public static final String SISO_MTR_NAME="SISOMTR";
	public static final String SISO_GENERATOR_NAME="SISOGENERATOR";
	public static final String SISO_TIB_NAME="SISOTIB";
	public static final String SISO_ATA_NAME="SISOATA";
	public static final String SISO_GTA_NAME="SISOGTA";
	public static final String SISO_AGT_NAME="SISOAGT";

	/**
	 * Indexes are the PRODUCTMAP keys and the INDEXMAP values, so they must stay unique: a
	 * repeated index makes the later put replace the earlier Product. For example "SISO/POS" maps
	 * to 2, and PRODUCTMAP.get(2) then yields the POS Product.
	 */
	public static final int SISO_EFT_N=0;
	public static final int SISO_SEC_N=1;
	public static final int SISO_POS_N=2;
	public static final int SISO_PPAD_N=3;
	public static final int SISO_TEST_N=4;
	public static final int SISO_SCA_N=5;
	public static final int SISO_SERVER_N=6;
	public static final int SISO_SERVICES_N=7;
	public static final int SISO_PAY_N=8;
	public static final int SISO_MONITOR_N=9;
	public static final int SISO_MTR_N=10;
	public static final int SISO_GENERATOR_N=11;
	public static final int SISO_TIB_N=12;
	public static final int SISO_ATA_N=13;
	public static final int SISO_GTA_N=14;
	public static final int SISO_AGT_N=15;

	/**
	 * Equals the product count, 16, which is the highest index 15 plus one, so it must be raised
	 * whenever an index is added.
	 */
	public static final int SISO_MAX_N=16;

	/**
	 * Runs once when SISOCommon is initialized, after Common's own initialization because a
	 * superclass is initialized first, so these values replace whatever Common stored. Reads
	 * through SISOCommon see the SISO names only after this has run.
	 */
	static
	{
		SYSTEM = "SISO";
		SYSTEMROOT = "SISOROOT";
		SYSTEMREMOTEROOT = "SISOREMOTEROOT";
		SYSTEMPRODUCT = "SISOPRODUCT";
		SYSTEMPRODUCTDIR = "SISOPRODUCTDIRECTORY";
		SYSTEMINSTALLATION = "SISOINSTALLATION";
		SYSTEMLANG = "SISOLANG";
		SYSTEMPI = "SISOPI";
		SYSTEMPCFG = "SISOPCFG";
		SYSTEMPLOG = "SISOPLOG";
		SYSTEMPBIN = "SISOPBIN";
		SYSTEMPICFG = "SISOPICFG";
		SYSTEMPILOG = "SISOPILOG";
		SYSTEMPISRV = "SISOPISRV";
		SYSTEMPISHL = "SISOPISHL";
		SYSTEMPIACFG = "SISOPIACFG";
		SYSTEMPIALOG = "SISOPIALOG";
		SYSTEMPIACFGFILE = "SISOPIACONFIG";
		SYSTEMPIALOGCFG = "SISOPIALOGCFG";
		SYSTEMPKEY = "SISOPKEY";
	}
	/**
	 * Final copies of the names set above; SISOPIACONFIG and SISOPIALOGGER carry the values of
	 * SYSTEMPIACFGFILE and SYSTEMPIALOGCFG under other names, and SISOPIBIN has no counterpart in
	 * the static block.
	 */
	public static final String SISOPCFG = "SISOPCFG";
	public static final String SISOPLOG = "SISOPLOG";
	public static final String SISOPICFG = "SISOPICFG";
	public static final String SISOPILOG = "SISOPILOG";
	public static final String SISOPISRV = "SISOPISRV";
	public static final String SISOPBIN = "SISOPBIN";
	public static final String SISOPIBIN = "SISOPIBIN";
	public static final String SISOPIACFG = "SISOPIACFG";
	public static final String SISOPIALOG = "SISOPIALOG";
	public static final String SISOPIACONFIG = "SISOPIACONFIG";
	public static final String SISOPIALOGGER = "SISOPIALOGCFG";
}
