/*
 * Defines the request layouts for a set of SEC commands: string command IDs plus, for every ID
 * except COMMAND_ID_S, a nested enum of the same name that lists that command's fields in
 * declaration order. Each field entry carries five descriptors: a lowercase name returned by
 * asString(), a type code, a format code, a size type of "F" or "V", and an integer size. Every
 * enum opens with the same five entries, COMMAND, DATE, TIME, SEQUENCE and LMKID, whose sizes add
 * up to 4 + 8 + 6 + 6 + 3 = 27. Nothing in the class maps an ID to its enum or interprets the
 * descriptors, so IDs and layouts are paired by name only.
 */
package com.braberia.siso.sec;

/**
 * No constructor is declared, so Java supplies a public no-argument one, but every member is
 * static or a nested enum, and nested enums are implicitly static. Entries are therefore reached
 * as SECCommandDefinition.IMPORTTMK.TMKKCV without creating any instance.
 */
public class SECCommandDefinition {

	// command id
	public static final String COMMAND_ID_S = "command";

	// 硬件检测指令集 test id
	public static final String DIAGNOSIS_ID = "0001";
	/**
	 * TEST_ID and DIAGNOSIS_ID lead by name to the enums TEST and DIAGNOSIS, which declare exactly
	 * the same five entries with the same descriptors, so the field layout alone cannot tell these
	 * two commands apart; only the COMMAND value does.
	 */
	public static final String TEST_ID = "0000";

	// Management keys

	// TMK
	public static final String EXPORTTMK_ID = "0007";

	/**
	 * The TMK block has export, import and save IDs but no generate ID, taking 0007 to 0009. The
	 * TWK, ZWK and ISK blocks that follow each take four consecutive IDs in the order generate,
	 * export, import, save: 0010 to 0013, 0014 to 0017 and 0018 to 0021.
	 */
	public static final String IMPORTTMK_ID = "0008";

	public static final String SAVETMK_ID = "0009";

	// TWK
	public static final String GENERATETWK_ID = "0010";

	public static final String EXPORTTWK_ID = "0011";

	public static final String IMPORTTWK_ID = "0012";

	public static final String SAVETWK_ID = "0013";

	// ZWK
	public static final String GENERATEZWK_ID = "0014";

	public static final String EXPORTZWK_ID = "0015";

	public static final String IMPORTZWK_ID = "0016";

	public static final String SAVEZWK_ID = "0017";

	// ISk
	public static final String GENERATEISK_ID = "0018";

	public static final String EXPORTISK_ID = "0019";

	public static final String IMPORTISK_ID = "0020";

	public static final String SAVEISK_ID = "0021";

	// PIN functionality commands
	public static final String GENERATEPINRANDOM_ID = "0022";
	
	/**
	 * The PIN IDs run from 0022 to 0030 with no gaps. In their enums the VISA verify variants
	 * carry PVKI and PVV entries, while the IBM variants carry OFFSET and PINVALIDATIONDATA in
	 * their place.
	 */
	public static final String ENCRYPTPINVISA_ID = "0023";
	
	public static final String GENERATEPVV_ID = "0024";

	public static final String GENERATEPINIBM_ID = "0025";

	public static final String DERIVATEPINIBM_ID = "0026";

	public static final String VERIFYPINTERMINALIBM_ID = "0027";

	public static final String VERIFYPINTERMINALVISA_ID = "0028";

	public static final String VERIFYPINZONEIBM_ID = "0029";

	public static final String VERIFYPINZONEVISA_ID = "0030";
	
	// Card Verification commands
	public static final String GENERATECVV_ID = "0031";
	
	/**
	 * The card verification IDs 0031 to 0036 alternate generate and verify. Each verify enum
	 * equals its generate enum plus one trailing size-3 entry (CVV, CVV2 or ICVV), so the two
	 * layouts share every position up to that last field.
	 */
	public static final String VERIFYCVV_ID = "0032";
	
	public static final String GENERATECVV2_ID = "0033";
	
	public static final String VERIFYCVV2_ID = "0034";
	
	public static final String GENERATEICVV_ID = "0035";

	public static final String VERIFYICVV_ID = "0036";

	// Encryption translate commands
	
	public static final String TRANSLATEPBF_TPKLMK_ID = "0037";
	
	/**
	 * The five PBF translate IDs 0037 to 0041 lead to enums that each end with one 16-wide "HD"
	 * entry, preceded by PAN at size 19.
	 */
	public static final String TRANSLATEPBF_TPKZPK_ID = "0038";

	public static final String TRANSLATEPBF_LMKZPK_ID = "0039";

	public static final String TRANSLATEPBF_ZPKZPK_ID = "0040";

	public static final String TRANSLATEPBF_ZPKLMK_ID = "0041";
	
	// MAC commands
	public static final String GENERATEMACTERMINAL_ID = "0042";
	
	/**
	 * In the MAC enums for IDs 0042 to 0045, the terminal variants carry TERMINALTYPE and
	 * TERMINALID where the zone variants carry BINZONE; since 3 + 8 = 11, both forms end up with
	 * the same fixed-size total.
	 */
	public static final String VERIFYMACTERMINAL_ID = "0043";

	public static final String GENERATEMACZONE_ID = "0044";
	
	public static final String VERIFYMACZONE_ID = "0045";
	
	// Data Encryption and Decryption & ZONE
	public static final String ENCRYPTDATA_ID = "0046";
	
	/**
	 * The ENCRYPTDATA and DECRYPTDATA enums for 0046 and 0048 declare identical entries, so only
	 * the COMMAND value distinguishes an encrypt request from a decrypt request.
	 */
	public static final String TRANSLATEDATA_ID = "0047";

	public static final String DECRYPTDATA_ID = "0048";

	// Bâsic signature
	public static final String HASHDATA_ID = "0049";

	public static final String GENERATESIGNATURE_ID = "0050";

	public static final String VERIFYSIGNATURE_ID = "0051";

	/**
	 * The IDs 0150 and 0151 sit outside the 0049 to 0051 run. Their enums match GENERATESIGNATURE
	 * and VERIFYSIGNATURE in width, but carry DATALENGTH and DATA where those carry HASHLENGTH and
	 * HASH.
	 */
	public static final String GENERATESIGNATUREDATA_ID = "0150";

	public static final String VERIFYSIGNATUREDATA_ID = "0151";

	// Generation of PKI key pairs
	public static final String GENERATEISKRSA_ID = "1018";

	/**
	 * Each 1xxx ID shares its last two digits with a four-digit ID above: 1018 with GENERATEISK_ID
	 * 0018, 1021 with 0021, 1119 with 0019, 1117 with 0017, 1116 and 1016 with 0016, and 1015 with
	 * 0015. Any lookup keyed on those two digits alone would mix the two families.
	 */
	public static final String SAVEISKRSA_ID = "1021";

	// PKI key pairs export
	public static final String EXPORTIRSAPUB_ID = "1119";

	// ZoneRSA ISO-9796-2
	public static final String SAVEZRSAPUB_ID = "1117";

	/**
	 * The RSA IDs are not declared in numeric order: 1116 appears after 1117, and 1015 and 1016
	 * appear last. Any listing built from declaration order will therefore not be sorted.
	 */
	public static final String IMPORTZRSAPUB_ID = "1116";

	/**
	 * EXPORTZWKRSA and EXPORTZWK have different enums despite the related IDs: the RSA variant
	 * adds KEYTYPEEXPORT, ZWKLMK and KCVLMK and drops FEATURE, so the two cannot share one field
	 * list.
	 */
	public static final String EXPORTZWKRSA_ID = "1015";

	public static final String IMPORTZWKRSA_ID = "1016";

	// ARQC verification and ARPC generation
	public static final String VERIFYARQCGENERATEARPCV3_ID = "0060";

	/**
	 * The V3 and V4 IDs lead to enums that differ in several widths. PANSEQUENCE is 16 against 20
	 * and ARC is 2 against 4, and V4 adds SKD and CSU while renaming the trailing length/data
	 * pair.
	 */
	public static final String VERIFYARQCGENERATEARPCV4_ID = "0061";

	// Signature info
	public static final String GETSIGNATUREGENERATIONINFO_ID = "0250";

	/**
	 * The signature-info enums both end with a SIGNATUREINFOLENGTH of size 4 followed by a
	 * variable SIGNATUREINFO entry; the generation variant adds a BINISSUER entry that the
	 * verification variant lacks.
	 */
	public static final String GETSIGNATUREVERIFICATIONINFO_ID = "0251";

	// 硬件检测指令集

	public enum DIAGNOSIS {

		/**
		 * Each constructor argument list reads name, type, format, sizeType, size. This five-entry
		 * prefix recurs unchanged at the head of every enum in the class, so a change to one
		 * prefix entry has to be repeated in all of them to keep the layouts consistent.
		 */
		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		/**
		 * LMKID ends the list, so its semicolon closes the constants; appending an entry means
		 * turning that semicolon into a comma. values() and ordinal() follow declaration order, so
		 * inserting or reordering entries changes both.
		 */
		LMKID("lmkid", "N", "N", "F", 3);

		/**
		 * Holds the lowercase field name. Enum.name() is final and still returns the constant's
		 * identifier, so DIAGNOSIS.LMKID.name() gives "LMKID" while asString() gives "lmkid".
		 */
		private final String name;
		/**
		 * Across this class the type code is one of "N", "S" or "B", and every "B" entry is also
		 * "ANS", "V" and size 0x4000.
		 */
		private final String type;
		/**
		 * Format codes used in this class are "N", "AN", "ANS", "H" and "HD". The same logical
		 * field can carry different codes in different commands, for example TERMINALTYPE and MAC,
		 * so look each one up per enum.
		 */
		private final String format;
		/**
		 * Always "F" or "V" in this class. Every "V" entry has size 0x4000 (16384), except IV,
		 * IVSOURCE and IVTARGET, which have 0x20 (32).
		 */
		private final String sizeType;
		/**
		 * For "F" entries the sizes in this class range from 1 (PVKI, MODE) to 32
		 * (PINVALIDATIONDATA). The fixed-size totals quoted for later enums are plain sums of
		 * these values, for example 27 for this enum.
		 */
		private final int size;

		/**
		 * Stores each argument unchanged with no check, so a descriptor typed as "f" or a size of
		 * 0 would be kept exactly as written. As with any enum, the constructor runs only once per
		 * constant, when the enum class initializes.
		 */
		private DIAGNOSIS(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		/**
		 * toString() is not overridden, so DIAGNOSIS.COMMAND.toString() yields "COMMAND". Code
		 * that needs the lowercase field name must call this method, not rely on string conversion
		 * or name().
		 */
		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		/**
		 * For a "V" entry this returns the declared 0x4000 or 0x20, not the length of any actual
		 * value, so a caller cannot read a data length from it.
		 */
		public int size() {
			return size;
		}
	}

	public enum TEST {

		/**
		 * TEST is a separate type from DIAGNOSIS even though the entries match, so TEST.COMMAND
		 * and DIAGNOSIS.COMMAND are never equal, and a method taking one type will not accept the
		 * other.
		 */
		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private TEST(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	// Key Management service : 1 - TMK

	public enum EXPORTTMK {

		/**
		 * All ten entries here are "F", so the sizes add to 27 + 2 + 3 + 8 + 11 + 4 = 55. FEATURE
		 * comes last, after BINZONE.
		 */
		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		TERMINALTYPE("terminaltype", "N", "N", "F", 3),
		TERMINALID("terminalid", "S", "AN", "F", 8),
		BINZONE("binzone", "S", "AN", "F", 11),
		FEATURE("feature", "S", "AN", "F", 4);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private EXPORTTMK(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * Repeats the first nine entries of EXPORTTMK, then inserts TMKZMK and TMKKCV before FEATURE;
	 * the fixed entries total 71. Because the "V" entry sits in the middle of the list, the
	 * position of TMKKCV or FEATURE cannot be found by summing the declared sizes in front of it.
	 */
	public enum IMPORTTMK {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		TERMINALTYPE("terminaltype", "N", "N", "F", 3),
		TERMINALID("terminalid", "S", "AN", "F", 8),
		BINZONE("binzone", "S", "AN", "F", 11),
		/**
		 * 0x4000 is 16384, the same value given to every other variable key entry in the
		 * key-management enums.
		 */
		TMKZMK("tmkzmk", "S", "AN", "V", 0x4000),
		/**
		 * Uses format "HD" with size 16, as do all the check-value entries paired with a variable
		 * key field in this class.
		 */
		TMKKCV("tmkkcv", "S", "HD", "F", 16),
		FEATURE("feature", "S", "AN", "F", 4);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private IMPORTTMK(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * Unlike IMPORTTMK, this layout has no BINZONE or FEATURE and carries TMKLMK instead of
	 * TMKZMK. Its fixed entries add to 27 + 2 + 3 + 8 + 16 = 56.
	 */
	public enum SAVETMK {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		TERMINALTYPE("terminaltype", "N", "N", "F", 3),
		TERMINALID("terminalid", "S", "AN", "F", 8),
		TMKLMK("tmklmk", "S", "AN", "V", 0x4000),
		TMKKCV("tmkkcv", "S", "HD", "F", 16);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private SAVETMK(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	// Key Management service : 2 - TWK

	public enum GENERATETWK {

		/**
		 * KEYLENGTHBITS, size 6, sits between KEYTYPE and TERMINALTYPE. No key material entry
		 * appears here, and every entry is "F", totalling 27 + 2 + 6 + 3 + 8 = 46.
		 */
		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		KEYLENGTHBITS("keylengthbits", "N", "N", "F", 6),
		TERMINALTYPE("terminaltype", "N", "N", "F", 3),
		TERMINALID("terminalid", "S", "AN", "F", 8);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private GENERATETWK(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * KEYTYPEEXPORT follows TERMINALID, and FEATURE closes the list. All entries are fixed,
	 * totalling 27 + 2 + 3 + 8 + 2 + 4 = 46.
	 */
	public enum EXPORTTWK {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		TERMINALTYPE("terminaltype", "N", "N", "F", 3),
		TERMINALID("terminalid", "S", "AN", "F", 8),
		KEYTYPEEXPORT("keytypeexport", "N", "N", "F", 2),
		FEATURE("feature", "S", "AN", "F", 4);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private EXPORTTWK(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * The check-value entry is named KCVTMK, so asString() returns "kcvtmk" rather than a "twkkcv"
	 * form. A lookup by name must use that spelling. The fixed entries total 62, with TWKTMK the
	 * only variable one.
	 */
	public enum IMPORTTWK {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		TERMINALTYPE("terminaltype", "N", "N", "F", 3),
		TERMINALID("terminalid", "S", "AN", "F", 8),
		KEYTYPEIMPORT("keytypeimport", "N", "N", "F", 2),
		TWKTMK("twktmk", "S", "AN", "V", 0x4000),
		KCVTMK("kcvtmk", "S", "HD", "F", 16),
		FEATURE("feature", "S", "AN", "F", 4);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private IMPORTTWK(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * Here the check value is named TWKKCV, the reverse word order of KCVTMK in IMPORTTWK. It
	 * follows TWKLMK, and the fixed entries total 56.
	 */
	public enum SAVETWK {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		TERMINALTYPE("terminaltype", "N", "N", "F", 3),
		TERMINALID("terminalid", "S", "AN", "F", 8),
		TWKLMK("twklmk", "S", "AN", "V", 0x4000),
		TWKKCV("twkkcv", "S", "HD", "F", 16);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private SAVETWK(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	// Key Management service : 3 - ZWK

	public enum GENERATEZWK {

		/**
		 * The ZWK layouts have no terminal entries; BINZONE (11) takes their place. Sizes total 27
		 * + 2 + 6 + 11 = 46, the same total as GENERATETWK.
		 */
		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		KEYLENGTHBITS("keylengthbits", "N", "N", "F", 6),
		BINZONE("binzone", "S", "AN", "F", 11);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private GENERATEZWK(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * Has only fixed entries: KEYTYPE, BINZONE and FEATURE after the prefix, for 27 + 2 + 11 + 4 =
	 * 44.
	 */
	public enum EXPORTZWK {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		BINZONE("binzone", "S", "AN", "F", 11),
		FEATURE("feature", "S", "AN", "F", 4);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private EXPORTZWK(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * Fixed entries total 60. ZWKZMK is variable and sits before ZWKKCV and FEATURE, so those two
	 * have no offset computable from declared sizes.
	 */
	public enum IMPORTZWK {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		BINZONE("binzone", "S", "AN", "F", 11),
		ZWKZMK("zwkzmk", "S", "AN", "V", 0x4000),
		ZWKKCV("zwkkcv", "S", "HD", "F", 16),
		FEATURE("feature", "S", "AN", "F", 4);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private IMPORTZWK(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * Same shape as IMPORTZWK without FEATURE and with ZWKLMK in place of ZWKZMK. The fixed total
	 * is 56, matching SAVETMK and SAVETWK.
	 */
	public enum SAVEZWK {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		BINZONE("binzone", "S", "AN", "F", 11),
		ZWKLMK("zwklmk", "S", "AN", "V", 0x4000),
		ZWKKCV("zwkkcv", "S", "HD", "F", 16);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private SAVEZWK(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	// Key Management service : 4 - ISK

	public enum GENERATEISK {

		/**
		 * The ISK layouts use BINISSUER in place of BINZONE and add PVKI with size 1. Every entry
		 * is fixed, totalling 27 + 2 + 6 + 11 + 1 = 47.
		 */
		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		KEYLENGTHBITS("keylengthbits", "N", "N", "F", 6),
		BINISSUER("binissuer", "S", "AN", "F", 11),
		PVKI("pvki", "N", "N", "F", 1);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private GENERATEISK(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * Carries both BINISSUER and BINZONE, each of size 11, in that order; mixing them up would
	 * leave the layout width unchanged and so would not show in a size check. The total is 56.
	 */
	public enum EXPORTISK {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		BINISSUER("binissuer", "S", "AN", "F", 11),
		PVKI("pvki", "N", "N", "F", 1),
		BINZONE("binzone", "S", "AN", "F", 11),
		FEATURE("feature", "S", "AN", "F", 4);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private EXPORTISK(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * Has the largest fixed total among the key import enums: 27 + 2 + 11 + 1 + 11 + 16 + 4 = 72,
	 * plus the variable ISKZMK.
	 */
	public enum IMPORTISK {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		BINISSUER("binissuer", "S", "AN", "F", 11),
		PVKI("pvki", "N", "N", "F", 1),
		BINZONE("binzone", "S", "AN", "F", 11),
		ISKZMK("iskzmk", "S", "AN", "V", 0x4000),
		ISKKCV("iskkcv", "S", "HD", "F", 16),
		FEATURE("feature", "S", "AN", "F", 4);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private IMPORTISK(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * Drops BINZONE and FEATURE from the import layout, keeping ISKLMK and ISKKCV after PVKI. The
	 * fixed entries total 57.
	 */
	public enum SAVEISK {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		BINISSUER("binissuer", "S", "AN", "F", 11),
		PVKI("pvki", "N", "N", "F", 1),
		ISKLMK("isklmk", "S", "AN", "V", 0x4000),
		ISKKCV("iskkcv", "S", "HD", "F", 16);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private SAVEISK(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	// Pin functionality service

	public enum GENERATEPINRANDOM {

		/**
		 * The smallest PIN layout: only PAN, with size 19, follows KEYTYPE, for a total of 27 + 2
		 * + 19 = 48.
		 */
		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		PAN("pan", "S", "AN", "F", 19);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private GENERATEPINRANDOM(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * Adds a PIN entry of format "AN" and size 12 after PAN, giving 48 + 12 = 60.
	 */
	public enum ENCRYPTPINVISA {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		PAN("pan", "S", "AN", "F", 19),
		PIN("pin", "S", "AN", "F", 12);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private ENCRYPTPINVISA(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * PVKI (size 1) comes before PAN here. PINLMK is "HD" with size 16, giving 27 + 2 + 1 + 19 +
	 * 16 = 65.
	 */
	public enum GENERATEPVV {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		PVKI("pvki", "N", "N", "F", 1),
		PAN("pan", "S", "AN", "F", 19),
		PINLMK("pinlmk", "S", "HD", "F", 16);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private GENERATEPVV(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * PINVALIDATIONDATA, at size 32, is the widest fixed entry in the class. With PINLMK the total
	 * is 27 + 2 + 19 + 32 + 16 = 96.
	 */
	public enum GENERATEPINIBM {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		PAN("pan", "S", "AN", "F", 19),
		PINVALIDATIONDATA("pinvalidationdata", "S", "AN", "F", 32),
		PINLMK("pinlmk", "S", "HD", "F", 16);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private GENERATEPINIBM(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * Also totals 96, but the order is PAN, OFFSET, PINVALIDATIONDATA, and OFFSET is "AN" where
	 * the matching position in GENERATEPINIBM holds an "HD" entry.
	 */
	public enum DERIVATEPINIBM {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		PAN("pan", "S", "AN", "F", 19),
		OFFSET("offset", "S", "AN", "F", 16),
		PINVALIDATIONDATA("pinvalidationdata", "S", "AN", "F", 32);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private DERIVATEPINIBM(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * TERMINALTYPE carries format "AN" here, while the key-management enums give it "N". The full
	 * fixed total is 27 + 2 + 3 + 8 + 19 + 16 + 32 + 16 = 123.
	 */
	public enum VERIFYPINTERMINALIBM {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		TERMINALTYPE("terminaltype", "N", "AN", "F", 3),
		TERMINALID("terminalid", "S", "AN", "F", 8),
		PAN("pan", "S", "AN", "F", 19),
		OFFSET("offset", "S", "AN", "F", 16),
		PINVALIDATIONDATA("pinvalidationdata", "S", "AN", "F", 32),
		PBFTPK("pbftpk", "S", "HD", "F", 16);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private VERIFYPINTERMINALIBM(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * PBFTPK precedes PVV, which is the last entry, with size 4 and format "N". The layout totals
	 * 27 + 2 + 3 + 8 + 1 + 19 + 16 + 4 = 80.
	 */
	public enum VERIFYPINTERMINALVISA {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		TERMINALTYPE("terminaltype", "N", "AN", "F", 3),
		TERMINALID("terminalid", "S", "AN", "F", 8),
		PVKI("pvki", "N", "N", "F", 1),
		PAN("pan", "S", "AN", "F", 19),
		PBFTPK("pbftpk", "S", "HD", "F", 16),
		PVV("pvv", "S", "N", "F", 4);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private VERIFYPINTERMINALVISA(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * BINZONE (11) stands where the terminal variant has TERMINALTYPE plus TERMINALID (3 + 8), so
	 * this layout also totals 123 even though its entries differ.
	 */
	public enum VERIFYPINZONEIBM {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		BINZONE("binzone", "S", "AN", "F", 11),
		PAN("pan", "S", "AN", "F", 19),
		OFFSET("offset", "S", "AN", "F", 16),
		PINVALIDATIONDATA("pinvalidationdata", "S", "AN", "F", 32),
		PBFZPK("pbfzpk", "S", "HD", "F", 16);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private VERIFYPINZONEIBM(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * Totals 80, like the terminal VISA layout, but PVV comes before PBFZPK here, the reverse of
	 * PBFTPK then PVV there. Code that shares one ordering between the two would misplace both
	 * fields.
	 */
	public enum VERIFYPINZONEVISA {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		BINZONE("binzone", "S", "AN", "F", 11),
		PVKI("pvki", "N", "N", "F", 1),
		PAN("pan", "S", "AN", "F", 19),
		PVV("pvv", "S", "N", "F", 4),
		PBFZPK("pbfzpk", "S", "HD", "F", 16);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private VERIFYPINZONEVISA(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	// Card Verification service

	public enum GENERATECVV {

		/**
		 * EXPIRATIONDATE (4) and SERVICECODE (3) follow PAN, giving 27 + 2 + 19 + 4 + 3 = 55.
		 */
		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		PAN("pan", "S", "AN", "F", 19),
		EXPIRATIONDATE("expirationdate", "S", "N", "F", 4),
		SERVICECODE("servicecode", "S", "N", "F", 3);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private GENERATECVV(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * Identical to GENERATECVV up to SERVICECODE, then adds CVV with size 3, for 58.
	 */
	public enum VERIFYCVV {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		PAN("pan", "S", "AN", "F", 19),
		EXPIRATIONDATE("expirationdate", "S", "N", "F", 4),
		SERVICECODE("servicecode", "S", "N", "F", 3),
		CVV("cvv", "S", "N", "F", 3);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private VERIFYCVV(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * Has no SERVICECODE entry, so it ends at EXPIRATIONDATE with a total of 52.
	 */
	public enum GENERATECVV2 {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		PAN("pan", "S", "AN", "F", 19),
		EXPIRATIONDATE("expirationdate", "S", "N", "F", 4);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private GENERATECVV2(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * Adds CVV2 with size 3 after EXPIRATIONDATE, giving 55.
	 */
	public enum VERIFYCVV2 {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		PAN("pan", "S", "AN", "F", 19),
		EXPIRATIONDATE("expirationdate", "S", "N", "F", 4),
		CVV2("cvv2", "S", "N", "F", 3);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private VERIFYCVV2(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * Declares exactly the same entries and descriptors as GENERATECVV2, so only the COMMAND value
	 * tells the two requests apart.
	 */
	public enum GENERATEICVV {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		PAN("pan", "S", "AN", "F", 19),
		EXPIRATIONDATE("expirationdate", "S", "N", "F", 4);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private GENERATEICVV(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * Differs from VERIFYCVV2 only in the name of the last entry, "icvv" against "cvv2"; sizes and
	 * order match.
	 */
	public enum VERIFYICVV {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		PAN("pan", "S", "AN", "F", 19),
		EXPIRATIONDATE("expirationdate", "S", "N", "F", 4),
		ICVV("icvv", "S", "N", "F", 3);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private VERIFYICVV(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	// Encryption translate service

	public enum TRANSLATEPBF_TPKLMK {

		/**
		 * Terminal entries precede PAN, then PBFTPK ("HD", 16). The total is 27 + 2 + 3 + 8 + 19 +
		 * 16 = 75.
		 */
		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		TERMINALTYPE("terminaltype", "N", "AN", "F", 3),
		TERMINALID("terminalid", "S", "AN", "F", 8),
		PAN("pan", "S", "AN", "F", 19),
		PBFTPK("pbftpk", "S", "HD", "F", 16);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private TRANSLATEPBF_TPKLMK(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * Inserts BINZONE between TERMINALID and PAN, raising the total to 75 + 11 = 86.
	 */
	public enum TRANSLATEPBF_TPKZPK {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		TERMINALTYPE("terminaltype", "N", "AN", "F", 3),
		TERMINALID("terminalid", "S", "AN", "F", 8),
		BINZONE("binzone", "S", "AN", "F", 11),
		PAN("pan", "S", "AN", "F", 19),
		PBFTPK("pbftpk", "S", "HD", "F", 16);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private TRANSLATEPBF_TPKZPK(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * Ends with PBFPEK, a name that appears only here. The layout totals 27 + 2 + 11 + 19 + 16 =
	 * 75.
	 */
	public enum TRANSLATEPBF_LMKZPK {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		BINZONE("binzone", "S", "AN", "F", 11),
		PAN("pan", "S", "AN", "F", 19),
		PBFPEK("pbfpek", "S", "HD", "F", 16);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private TRANSLATEPBF_LMKZPK(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * Holds two zone entries, source before target, each of size 11, but only one PBF entry, the
	 * source one. The total is 86.
	 */
	public enum TRANSLATEPBF_ZPKZPK {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		BINZONESOURCE("binzonesource", "S", "AN", "F", 11),
		BINZONETARGET("binzonetarget", "S", "AN", "F", 11),
		PAN("pan", "S", "AN", "F", 19),
		PBFZPKSOURCE("pbfzpksource", "S", "HD", "F", 16);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private TRANSLATEPBF_ZPKZPK(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * Matches TRANSLATEPBF_LMKZPK in order and sizes; only the last entry's name, "pbfzpk",
	 * differs. The total is 75.
	 */
	public enum TRANSLATEPBF_ZPKLMK {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		BINZONE("binzone", "S", "AN", "F", 11),
		PAN("pan", "S", "AN", "F", 19),
		PBFZPK("pbfzpk", "S", "HD", "F", 16);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private TRANSLATEPBF_ZPKLMK(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	// MAC service : 1 - terminal

	public enum GENERATEMACTERMINAL {

		/**
		 * DATALENGTH has size 6 here and sits directly before the variable DATA entry. The fixed
		 * entries total 27 + 2 + 3 + 8 + 6 = 46.
		 */
		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		TERMINALTYPE("terminaltype", "N", "AN", "F", 3),
		TERMINALID("terminalid", "S", "AN", "F", 8),
		DATALENGTH("datalength", "N", "N", "F", 6),
		/**
		 * Like every "B" entry in this class, it is "ANS", "V" and 0x4000.
		 */
		DATA("data", "B", "ANS", "V", 0x4000);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private GENERATEMACTERMINAL(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * Inserts MAC (format "AN", size 16) before DATALENGTH, so the fixed entries total 62.
	 * SAVEZRSAPUB declares its MAC entry with format "HD" instead.
	 */
	public enum VERIFYMACTERMINAL {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		TERMINALTYPE("terminaltype", "N", "AN", "F", 3),
		TERMINALID("terminalid", "S", "AN", "F", 8),
		MAC("mac", "S", "AN", "F", 16),
		DATALENGTH("datalength", "N", "N", "F", 6),
		DATA("data", "B", "ANS", "V", 0x4000);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private VERIFYMACTERMINAL(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	// MAC service : 2-ZONE

	public enum GENERATEMACZONE {

		/**
		 * BINZONE replaces the two terminal entries; the fixed total stays at 46, with DATALENGTH
		 * of size 6.
		 */
		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		BINZONE("binzone", "S", "AN", "F", 11),
		DATALENGTH("datalength", "N", "N", "F", 6),
		DATA("data", "B", "ANS", "V", 0x4000);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private GENERATEMACZONE(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * Adds MAC before DATALENGTH, as the terminal verify layout does, for a fixed total of 62.
	 */
	public enum VERIFYMACZONE {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		BINZONE("binzone", "S", "AN", "F", 11),
		MAC("mac", "S", "AN", "F", 16),
		DATALENGTH("datalength", "N", "N", "F", 6),
		DATA("data", "B", "ANS", "V", 0x4000);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private VERIFYMACZONE(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	// Key Management service : 2 - ENCRYPT DATA

	public enum ENCRYPTDATA {

		/**
		 * Holds three variable entries: ZWKLMK, IV and DATA. DATALENGTH has size 4 here, not 6 as
		 * in the MAC enums, so length widths must be taken per command. The fixed entries total
		 * 60.
		 */
		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		BINZONE("binzone", "S", "AN", "F", 11),
		ZWKLMK("zwklmk", "S", "AN", "V", 0x4000),
		ZWKKCV("zwkkcv", "S", "HD", "F", 16),
		/**
		 * 0x20 is 32. This is one of only three variable entries in the class whose size is not
		 * 0x4000.
		 */
		IV("iv", "S", "HD", "V", 0x20),
		DATALENGTH("datalength", "N", "N", "F", 4),
		DATA("data", "B", "ANS", "V", 0x4000);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private ENCRYPTDATA(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * Each key and IV appears twice, source before target. There are five variable entries, and
	 * the fixed entries add up to 27 + 2 + 11 + 16 + 16 + 4 = 76.
	 */
	public enum TRANSLATEDATA {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		BINZONE("binzone", "S", "AN", "F", 11),
		ZWKSOURCE("zwksource", "S", "AN", "V", 0x4000),
		ZWKSOURCEKCV("zwksourcekcv", "S", "HD", "F", 16),
		ZWKTARGET("zwktarget", "S", "AN", "V", 0x4000),
		ZWKTARGETKCV("zwktargetkcv", "S", "HD", "F", 16),
		IVSOURCE("ivsource", "S", "HD", "V", 0x20),
		IVTARGET("ivtarget", "S", "HD", "V", 0x20),
		DATALENGTH("datalength", "N", "N", "F", 4),
		DATA("data", "B", "ANS", "V", 0x4000);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private TRANSLATEDATA(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * Declares the same twelve entries as ENCRYPTDATA with identical descriptors.
	 */
	public enum DECRYPTDATA {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		BINZONE("binzone", "S", "AN", "F", 11),
		ZWKLMK("zwklmk", "S", "AN", "V", 0x4000),
		ZWKKCV("zwkkcv", "S", "HD", "F", 16),
		IV("iv", "S", "HD", "V", 0x20),
		DATALENGTH("datalength", "N", "N", "F", 4),
		DATA("data", "B", "ANS", "V", 0x4000);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private DECRYPTDATA(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	// Key Management service : 2 - BÂSICSIGNATURE

	public enum HASHDATA {

		/**
		 * Has no KEYTYPE entry; outside this enum, that is true only of DIAGNOSIS, TEST and the
		 * two ARQC layouts. The fixed entries total 27 + 11 + 4 = 42.
		 */
		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		BINZONE("binzone", "S", "AN", "F", 11),
		DATALENGTH("datalength", "N", "N", "F", 4),
		DATA("data", "B", "ANS", "V", 0x4000);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private HASHDATA(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * Carries BINZONE and BINISSUER, then HASHLENGTH (4) directly before the variable HASH. The
	 * fixed total is 55.
	 */
	public enum GENERATESIGNATURE {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		BINZONE("binzone", "S", "AN", "F", 11),
		BINISSUER("binissuer", "S", "AN", "F", 11),
		HASHLENGTH("hashlength", "N", "N", "F", 4),
		HASH("hash", "B", "ANS", "V", 0x4000);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private GENERATESIGNATURE(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * Has two length/value pairs, HASH then SIGNATURE, each length of size 4 placed directly
	 * before its value. It has no BINISSUER, and the fixed total is 48.
	 */
	public enum VERIFYSIGNATURE {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		BINZONE("binzone", "S", "AN", "F", 11),
		HASHLENGTH("hashlength", "N", "N", "F", 4),
		HASH("hash", "B", "ANS", "V", 0x4000),
		SIGNATURELENGTH("signaturelength", "N", "N", "F", 4),
		SIGNATURE("signature", "B", "ANS", "V", 0x4000);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private VERIFYSIGNATURE(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * Same widths as GENERATESIGNATURE, 55 fixed, with DATALENGTH and DATA in place of HASHLENGTH
	 * and HASH.
	 */
	public enum GENERATESIGNATUREDATA {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		BINZONE("binzone", "S", "AN", "F", 11),
		BINISSUER("binissuer", "S", "AN", "F", 11),
		DATALENGTH("datalength", "N", "N", "F", 4),
		DATA("data", "B", "ANS", "V", 0x4000);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private GENERATESIGNATUREDATA(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * Mirrors VERIFYSIGNATURE with DATA in place of HASH; the two trailing length/value pairs
	 * total 48 fixed.
	 */
	public enum VERIFYSIGNATUREDATA {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		BINZONE("binzone", "S", "AN", "F", 11),
		DATALENGTH("datalength", "N", "N", "F", 4),
		DATA("data", "B", "ANS", "V", 0x4000),
		SIGNATURELENGTH("signaturelength", "N", "N", "F", 4),
		SIGNATURE("signature", "B", "ANS", "V", 0x4000);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private VERIFYSIGNATUREDATA(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	// PKI service : 1 - Generación del par de claves PKI

	public enum GENERATEISKRSA {

		/**
		 * Same sizes as GENERATEZWK, totalling 46, but BINISSUER stands where that enum has
		 * BINZONE.
		 */
		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		KEYLENGTHBITS("keylengthbits", "N", "N", "F", 6),
		BINISSUER("binissuer", "S", "AN", "F", 11);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private GENERATEISKRSA(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * Has two length-prefixed "HD" variable entries, private then public, with ISKRSAPUBLICMAC
	 * (16) between the private value and the public length. The fixed entries total 64.
	 */
	public enum SAVEISKRSA {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		BINISSUER("binissuer", "S", "AN", "F", 11),
		ISKRSAPRIVATELMKLENGTH("iskrsaprivatelmklength", "N", "N", "F", 4),
		ISKRSAPRIVATELMK("iskrsaprivatelmk", "S", "HD", "V", 0x4000),
		ISKRSAPUBLICMAC("iskrsapublicmac", "S", "HD", "F", 16),
		ISKRSAPUBLICLENGTH("iskrsapubliclength", "N", "N", "F", 4),
		ISKRSAPUBLIC("iskrsapublic", "S", "HD", "V", 0x4000);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private SAVEISKRSA(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	// PKI service : 2 - Exportación de las claves públicas PKI

	public enum EXPORTIRSAPUB {

		/**
		 * After the prefix only KEYTYPE and BINISSUER are fixed, totalling 40, and the variable
		 * IRSAPUB ends the list.
		 */
		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		BINISSUER("binissuer", "S", "AN", "F", 11),
		IRSAPUB("irsapub", "S", "HD", "V", 0x4000);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private EXPORTIRSAPUB(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	// PKI service : 3 -importación / Almacenaje de una clave ZRSA PUB con ISO-9796-2

	public enum SAVEZRSAPUB {

		/**
		 * MAC here is "HD" with size 16 and follows the variable ZRSAPUB. The fixed entries total
		 * 56.
		 */
		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		BINZONE("binzone", "S", "AN", "F", 11),
		ZRSAPUB("zrsapub", "S", "HD", "V", 0x4000),
		MAC("mac", "S", "HD", "F", 16);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private SAVEZRSAPUB(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	/**
	 * Same as SAVEZRSAPUB without the trailing MAC, giving 40 fixed.
	 */
	public enum IMPORTZRSAPUB {

		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		BINZONE("binzone", "S", "AN", "F", 11),
		ZRSAPUB("zrsapub", "S", "HD", "V", 0x4000);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private IMPORTZRSAPUB(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	// PKI service : 4 - Exportación de claves ZWK con ZRSA PUB

	public enum EXPORTZWKRSA {

		/**
		 * ZWKLMK here is "HD", while the ZWK enums give it "AN". It is followed by KCVLMK (16),
		 * and the fixed entries total 58.
		 */
		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		KEYTYPEEXPORT("keytypeexport", "N", "N", "F", 2),
		BINZONE("binzone", "S", "AN", "F", 11),
		ZWKLMK("zwklmk", "S", "HD", "V", 0x4000),
		KCVLMK("kcvlmk", "S", "HD", "F", 16);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private EXPORTZWKRSA(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	// PKI service : 5 - Importación de claves ZWK con ZRSA PUB

	public enum IMPORTZWKRSA {

		/**
		 * Carries both BINZONE and BINISSUER before the variable ZWKRSA. The fixed entries total
		 * 27 + 2 + 2 + 11 + 11 = 53.
		 */
		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		KEYTYPEIMPORT("keytypeimport", "N", "N", "F", 2),
		BINZONE("binzone", "S", "AN", "F", 11),
		BINISSUER("binissuer", "S", "AN", "F", 11),
		ZWKRSA("zwkrsa", "S", "HD", "V", 0x4000);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private IMPORTZWKRSA(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	// ARQC service : 1 - VERIFY ARQC AND GENERATE ARPC v3

	public enum VERIFYARQCGENERATEARPCV3 {

		/**
		 * Has no KEYTYPE, and MODE has size 1. Two length/value pairs carry the transaction data
		 * and the discretionary data, and the fixed entries total 98.
		 */
		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		BINISSUER("binissuer", "S", "AN", "F", 11),
		MODE("mode", "N", "N", "F", 1),
		/**
		 * Declared with size 16 here, against 20 in the V4 layout.
		 */
		PANSEQUENCE("pansequence", "S", "AN", "F", 16),
		ATC("atc", "S", "H", "F", 4),
		UN("un", "S", "H", "F", 8),
		DATATXNLENGTH("datatxnlength", "N", "N", "F", 3),
		DATATXN("datatxn", "S", "AN", "V", 0x4000),
		ARQC_TC_AAC("arqc_tc_aac", "S", "H", "F", 16),
		ARC("arc", "S", "H", "F", 2),
		DISCRETIONARYDATAMAC("discretionarydatamac", "S", "H", "F", 8),
		/**
		 * Combines type "N" with format "AN" and size 2, unlike the other length entries in this
		 * class, which use format "N".
		 */
		DISCRETIONARYDATALENGTH("discretionarydatalength", "N", "AN", "F", 2),
		DISCRETIONARYDATA("discretionarydata", "S", "AN", "V", 0x4000);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private VERIFYARQCGENERATEARPCV3(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	// ARQC service : 2 - VERIFY ARQC AND GENERATE ARPC v4

	public enum VERIFYARQCGENERATEARPCV4 {

		/**
		 * Adds SKD (2) and CSU (8) and widens PANSEQUENCE to 20 and ARC to 4. The fixed entries
		 * total 106.
		 */
		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		BINISSUER("binissuer", "S", "AN", "F", 11),
		MODE("mode", "N", "N", "F", 1),
		SKD("skd", "N", "N", "F", 2),
		PANSEQUENCE("pansequence", "S", "AN", "F", 20),
		ATC("atc", "S", "H", "F", 4),
		UN("un", "S", "H", "F", 8),
		DATATXNLENGTH("datatxnlength", "N", "N", "F", 3),
		DATATXN("datatxn", "S", "AN", "V", 0x4000),
		ARQC_TC_AAC("arqc_tc_aac", "S", "H", "F", 16),
		ARC("arc", "S", "H", "F", 4),
		CSU("csu", "S", "H", "F", 8),
		/**
		 * The names are kept as spelled here, so asString() returns "propietarydatalength" and
		 * "propietarydata"; lookups by name must use that spelling.
		 */
		PROPIETARYDATALENGTH("propietarydatalength", "N", "AN", "F", 2),
		PROPIETARYDATA("propietarydata", "S", "AN", "V", 0x4000);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private VERIFYARQCGENERATEARPCV4(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	// SIGN service : 1- get signature (generation info)

	public enum GETSIGNATUREGENERATIONINFO {

		/**
		 * SIGNATUREINFO has type "S", while HASH, SIGNATURE and DATA have "B", although all share
		 * format "ANS". The fixed entries total 55.
		 */
		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		BINZONE("binzone", "S", "AN", "F", 11),
		BINISSUER("binissuer", "S", "AN", "F", 11),
		SIGNATUREINFOLENGTH("signatureinfolength", "N", "N", "F", 4),
		SIGNATUREINFO("signatureinfo", "S", "ANS", "V", 0x4000);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private GETSIGNATUREGENERATIONINFO(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			return size;
		}
	}

	// SIGN service : 2- get signature (verification info)

	public enum GETSIGNATUREVERIFICATIONINFO {

		/**
		 * Drops BINISSUER from the generation-info layout, leaving 44 fixed entries before
		 * SIGNATUREINFO.
		 */
		COMMAND("command", "N", "N", "F", 4),
		DATE("date", "S", "N", "F", 8),
		TIME("time", "S", "N", "F", 6),
		SEQUENCE("sequence", "S", "N", "F", 6),
		LMKID("lmkid", "N", "N", "F", 3),
		KEYTYPE("keytype", "N", "N", "F", 2),
		BINZONE("binzone", "S", "AN", "F", 11),
		SIGNATUREINFOLENGTH("signatureinfolength", "N", "N", "F", 4),
		SIGNATUREINFO("signatureinfo", "S", "ANS", "V", 0x4000);

		private final String name;
		private final String type;
		private final String format;
		private final String sizeType;
		private final int size;

		private GETSIGNATUREVERIFICATIONINFO(String name, String type, String format, String sizeType, int size) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.sizeType = sizeType;
			this.size = size;
		}

		public String asString() {
			return name;
		}

		public String type() {
			return type;
		}

		public String format() {
			return format;
		}

		public String sizeType() {
			return sizeType;
		}

		public int size() {
			// Like every accessor here, this returns a final value set once by the constructor, so
			// descriptors never change while the program runs.
			return size;
		}
	}
}
