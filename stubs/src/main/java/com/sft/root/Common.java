/*
 * Stand-in for the outside framework's com.sft.root.Common: the static names of the system's
 * settings, which a product's own Common subclass (SISOCommon) overwrites in its static block.
 */
package com.sft.root;

public class Common
{
	public static String SYSTEM = "SYSTEM";
	public static String SYSTEMROOT = "SYSTEMROOT";
	public static String SYSTEMREMOTEROOT = "SYSTEMREMOTEROOT";
	public static String SYSTEMPRODUCT = "SYSTEMPRODUCT";
	public static String SYSTEMPRODUCTDIR = "SYSTEMPRODUCTDIRECTORY";
	public static String SYSTEMINSTALLATION = "SYSTEMINSTALLATION";
	public static String SYSTEMLANG = "SYSTEMLANG";
	public static String SYSTEMPI = "SYSTEMPI";
	public static String SYSTEMPCFG = "SYSTEMPCFG";
	public static String SYSTEMPLOG = "SYSTEMPLOG";
	public static String SYSTEMPBIN = "SYSTEMPBIN";
	public static String SYSTEMPICFG = "SYSTEMPICFG";
	public static String SYSTEMPILOG = "SYSTEMPILOG";
	public static String SYSTEMPISRV = "SYSTEMPISRV";
	public static String SYSTEMPISHL = "SYSTEMPISHL";
	public static String SYSTEMPIACFG = "SYSTEMPIACFG";
	public static String SYSTEMPIALOG = "SYSTEMPIALOG";
	public static String SYSTEMPIACFGFILE = "SYSTEMPIACONFIG";
	public static String SYSTEMPIALOGCFG = "SYSTEMPIALOGCFG";
	public static String SYSTEMPKEY = "SYSTEMPKEY";
}
