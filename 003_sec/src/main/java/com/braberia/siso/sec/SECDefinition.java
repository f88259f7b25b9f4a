/*
 * Collects the shared constants of the security layer as static fields: template id markers,
 * lookup tokens and key names, list type letters, file names, status flags, key type numbers, key
 * format codes, mode numbers and response codes. The KeyType enum and the KEYTYPE_ int and
 * KEYTYPE_*_S String groups describe the same forty key types with matching numbers and names, so
 * any one form can be matched to the others. Key format codes pack a format letter and an
 * algorithm letter, and the KEYFORMATINDEX constants give the position of each. Response codes are
 * counted up from SEC_RESPONSECODE_START, while the 900-series and SEC_RESPONSECODE_GENERAL are
 * plain literals.
 */
package com.braberia.siso.sec;

import java.math.BigInteger;

/**
 * Holds constants. Each int, char and String here is set from a literal or from
 * another such constant, so its value is inlined into every class that uses it. A changed value
 * takes effect only after those classes are recompiled.
 */
public class SECDefinition {

	/**
	 * A BigInteger is not a compile-time constant, so this field is read at run time rather than
	 * inlined. Compare with equals: new BigInteger("-1").equals(BigInteger.valueOf(-1)) is true,
	 * but == between two separately created instances is false.
	 */
	public final static BigInteger TEMPLATEID_INVALID = new BigInteger("-1");
	/**
	 * Null here is a state distinct from TEMPLATEID_INVALID, so a template id may be null or -1
	 * and the two must be told apart. Test it with == null, because calling equals on this field
	 * throws NullPointerException.
	 */
	public final static BigInteger TEMPLATEID_NULL = null;

	/**
	 * The first two tokens are bare words, while the four that follow are wrapped in underscores
	 * on both sides.
	 */
	public final static String INSTALLATION_TOKEN = "SISOINSTALLATION";
	public final static String OWNER_TOKEN = "OWNER";
	public final static String HSM_TOKEN = "_HSM_";
	public final static String ZONE_TOKEN = "_ZONE_";
	public final static String TERMINAL_TOKEN = "_TERMINAL_";
	public final static String ISSUER_TOKEN = "_ISSUER_";

	/**
	 * Both keys start with "keytemplatel", so a lookup has to compare whole strings; a prefix
	 * match on "keytemplatel" would accept either one.
	 */
	public final static String KEYTEMPLATELIST = "keytemplatelist";
	public final static String KEYTEMPLATELMKIDLIST = "keytemplatelmkidlist";

	/**
	 * These two keys share the prefix "keytemplate" with the two above and differ only in their
	 * endings.
	 */
	public final static String KEYTEMPLATESTRING = "keytemplatestring";
	public final static String KEYTEMPLATEBIN = "keytemplatebin";

	// {{ List Token Type
	public final static char HSM = 'H';
	public final static char ZONE = 'Z';
	public final static char TERMINAL = 'T';
	public final static char ISSUER = 'I';
	public final static char KEYTYPE = 'K';

	public final static String HSM_S = "H";
	public final static String ZONE_S = "Z";
	public final static String TERMINAL_S = "T";
	public final static String ISSUER_S = "I";
	public final static String KEYTYPE_S = "K";
	// }} List Token Type

	// {{ Default Token Type
	public final static String KEY_DEFAULT = "0000000000000000";
	public final static String KCV_DEFAULT = "0000000000000000";
	// }} Default Token Type

	public final static String HSMFILE = "SISOSEC_HSM";
	/**
	 * There are five file names, one for each of the five list letters: H, T, I, Z and K. Each
	 * name is "SISOSEC_" followed by the upper-case group name.
	 */
	public final static String TERMINALFILE = "SISOSEC_TERMINAL";
	public final static String ISSUERFILE = "SISOSEC_ISSUER";
	public final static String ZONEFILE = "SISOSEC_ZONE";
	public final static String KEYTYPEFILE = "SISOSEC_KEYTYPE";

	/**
	 * These letters overlap other groups: "D" equals KEYTYPE_ALGORITHM_DES and "T" equals
	 * TERMINAL_S. A value on its own therefore cannot show which group it came from.
	 */
	public final static String LEGACY_SIMPLE = "S";
	public final static String LEGACY_DOUBLE = "D";
	public final static String LEGACY_TRIPLE = "T";

	/**
	 * The status flags are Strings, so checks need equals. The int 1, or the text "01", would not
	 * match STATUS_ACTIVE.
	 */
	public final static String STATUS_ACTIVE = "1";
	public final static String STATUS_INACTIVE = "0";

	// {{ Keytype Algorithm
	public final static String KEYTYPE_ALGORITHM_DES = "D";
	/**
	 * The three algorithm letters D, A and R reappear as the second character of every KEYFORMAT
	 * code below. For example, "BA" ends in "A", which equals this constant.
	 */
	public final static String KEYTYPE_ALGORITHM_AES = "A";
	public final static String KEYTYPE_ALGORITHM_RSA = "R";
	// }} Keytype Algorithm

	// {{ Keymethod
	public final static String KEYMETHOD_CRYPTOSEC_KV0 = "KV0";
	/**
	 * The KEYFORMAT constants are named after these four methods, with three per method and one
	 * for each algorithm. The KV0 names hold AD, BA and CR; the KV1 names hold DD, EA and FR; the
	 * KVAR names hold GD, HA and IR; and the KBLK names hold JD, KA and LR.
	 */
	public final static String KEYMETHOD_CRYPTOSEC_KV1 = "KV1";

	public final static String KEYMETHOD_THALES_KBLK = "KBLK";
	public final static String KEYMETHOD_THALES_VARIANT = "KVAR";
	// }}

	// {{ Key length
	public final static int KEY_MIN_LENGHT = 16;
	/**
	 * The units and whether the bounds are inclusive are decided by the callers.
	 */
	public final static int KEY_MAX_LENGHT = 8192;
	/**
	 * At 12000, KEY_RSA_LENGTH is larger than KEY_MAX_LENGHT (8192), so it is a separate limit
	 * rather than a value inside the 16 to 8192 range.
	 */
	public final static int KEY_RSA_LENGTH = 12000;

	/**
	 * The check value limits run from 6 to 16. The upper bound, 16, equals KEY_MIN_LENGHT.
	 */
	public final static int KCV_MIN_LENGHT = 6;
	public final static int KCV_MAX_LENGHT = 16;
	// }}

	// {{ Validate String
	public final static String VALIDATE_ALPHANUMERIC = "\\p{Alnum}+";
	/**
	 * These patterns are meant for String.matches, which must cover the whole input. "0A1f" passes
	 * the hex pattern, "0A 1" fails because of the space, and "" fails because "+" needs at least
	 * one character. By default, \p{Alnum} and \p{XDigit} match ASCII characters only.
	 */
	public final static String VALIDATE_HEXADECIMAL = "\\p{XDigit}+";
	/**
	 * \p{Digit} accepts only 0 to 9 by default, so "12a" and "-12" both fail the numeric pattern.
	 */
	public final static String VALIDATE_NUMERIC = "\\p{Digit}+";
	// }}

	// {{ Keytype
	public static enum KeyType {

		/**
		 * Each constant's value is its ordinal() plus one: TMK has ordinal 0 and value 1, and PVK
		 * has ordinal 39 and value 40. Each value equals the KEYTYPE_ int of the same name.
		 * Reordering the list would change ordinal() but not getValue().
		 */
		TMK("TMK", 1), TPK("TPK", 2), TAK("TAK", 3), KEK("KEK", 4), DEK(
				"DEK", 5), TSIGNK("TSIGNK", 6), ZMK("ZMK", 7), ZPK("ZPK", 8), ZAK(
				"ZAK", 9), ZEK("ZEK", 10), ZSIM("ZSIM", 11), KPIK("KPIK", 12), KPSK(
				"KPSK", 13), KPFK("KPFK", 14), ZRSAPUB("ZRSAPUB", 15), ZRSAPUBSGN(
				"ZRSAPUBSGN", 16), ZRSAPUBENC("ZRSAPUBENC", 17), ZSIGNK(
				"ZSIGNK", 18), ZENCRYPT("ZENCRYPT", 19), ZTRANSPORT(
				"ZTRANSPORT", 20), ZRSAPUBCER("ZRSAPUBCER", 21), ZRSAPUBCERSGN(
				"ZRSAPUBCERSGN", 22), ZRSAPUBCERENC("ZRSAPUBCERENC", 23), CVK(
				"CVK", 24), CFK("CFK", 25), PEK("PEK", 26), POK("POK", 27), IMKAC(
				"IMKAC", 28), IMKSMI("IMKSMI", 29), IMKSMC("IMKSMC", 30), IMKDAC(
				"IMKDAC", 31), IMKDN("IMKDN", 32), IRSAPRIPUB("IRSAPRIPUB", 33), IRSAPRIPUBSGN(
				"IRSAPRIPUBSGN", 34), IRSAPRIPUBENC("IRSAPRIPUBENC", 35), ISIGNK(
				"ISIGNK", 36), IRSAPRIPUBCER("IRSAPRIPUBCER", 37), IRSAPRIPUBCERSGN(
				"IRSAPRIPUBCERSGN", 38), IRSAPRIPUBCERENC("IRSAPRIPUBCERENC",
				39), PVK("PVK", 40);

		/**
		 * Holds the number given in the constructor. It does not depend on declaration order, so
		 * stored or transmitted numbers stay stable.
		 */
		private final int value;
		/**
		 * This private field sits beside the final Enum.name(), which reads Enum's own field. For
		 * every constant here, both hold the same text because each constant passes its own
		 * identifier.
		 */
		private final String name;

		/**
		 * The arguments come in the order (name, value), the reverse of the field order above, so
		 * a new constant must be written as X("X", n).
		 */
		private KeyType(String name, int value) {
			this.name = name;
			this.value = value;
		}

		/**
		 * To map an int back to a KeyType, scan KeyType.values() and compare getValue(), because
		 * the value is not the ordinal. For example, 40 maps to PVK.
		 */
		public int getValue() {
			return this.value;
		}

		/**
		 * Returns the text passed to the constructor. For every constant this equals the matching
		 * KEYTYPE_*_S String; for example, ZRSAPUBCER.getName() equals KEYTYPE_ZRSAPUBCER_S.
		 */
		public String getName() {
			return this.name;
		}
	}

	/**
	 * At -1, this value lies outside the range 1 to 40 used by the key types, so it cannot collide
	 * with any valid key type number.
	 */
	public final static int KEYTYPE_INVALID = -1;

	/**
	 * These ints repeat the enum values exactly, from TMK = 1 to PVK = 40. Being compile-time
	 * constants, they can serve as case labels in a switch on an int, which getValue() calls
	 * cannot. A change to the enum is not carried over here on its own.
	 */
	public final static int KEYTYPE_TMK = 1;
	public final static int KEYTYPE_TPK = 2;
	public final static int KEYTYPE_TAK = 3;
	public final static int KEYTYPE_KEK = 4;
	public final static int KEYTYPE_DEK = 5;
	public final static int KEYTYPE_TSIGNK = 6;

	public final static int KEYTYPE_ZMK = 7;
	public final static int KEYTYPE_ZPK = 8;
	public final static int KEYTYPE_ZAK = 9;
	public final static int KEYTYPE_ZEK = 10;
	public final static int KEYTYPE_ZSIM = 11;

	public final static int KEYTYPE_KPIK = 12;
	public final static int KEYTYPE_KPSK = 13;
	public final static int KEYTYPE_KPFK = 14;

	public final static int KEYTYPE_ZRSAPUB = 15;
	public final static int KEYTYPE_ZRSAPUBSGN = 16;
	public final static int KEYTYPE_ZRSAPUBENC = 17;

	public final static int KEYTYPE_ZSIGNK = 18;
	public final static int KEYTYPE_ZENCRYPT = 19;
	public final static int KEYTYPE_ZTRANSPORT = 20;
	public final static int KEYTYPE_ZRSAPUBCER = 21;
	public final static int KEYTYPE_ZRSAPUBCERSGN = 22;
	public final static int KEYTYPE_ZRSAPUBCERENC = 23;

	public final static int KEYTYPE_CVK = 24;

	public final static int KEYTYPE_CFK = 25;

	public final static int KEYTYPE_PEK = 26;

	public final static int KEYTYPE_POK = 27;

	public final static int KEYTYPE_IMKAC = 28;
	public final static int KEYTYPE_IMKSMI = 29;
	public final static int KEYTYPE_IMKSMC = 30;
	public final static int KEYTYPE_IMKDAC = 31;
	public final static int KEYTYPE_IMKDN = 32;

	public final static int KEYTYPE_IRSAPRIPUB = 33;
	public final static int KEYTYPE_IRSAPRIPUBSGN = 34;
	public final static int KEYTYPE_IRSAPRIPUBENC = 35;
	public final static int KEYTYPE_ISIGNK = 36;
	public final static int KEYTYPE_IRSAPRIPUBCER = 37;
	public final static int KEYTYPE_IRSAPRIPUBCERSGN = 38;
	public final static int KEYTYPE_IRSAPRIPUBCERENC = 39;

	public final static int KEYTYPE_PVK = 40;
	// }}

	// {{ Keytype String
	public final static String KEYTYPE_TMK_S = "TMK";
	/**
	 * Every String in this group equals the getName() of the KeyType constant with the same name.
	 */
	public final static String KEYTYPE_TPK_S = "TPK";
	public final static String KEYTYPE_TAK_S = "TAK";
	public final static String KEYTYPE_KEK_S = "KEK";
	public final static String KEYTYPE_DEK_S = "DEK";
	public final static String KEYTYPE_TSIGNK_S = "TSIGNK";
	public final static String KEYTYPE_ZMK_S = "ZMK";
	public final static String KEYTYPE_ZPK_S = "ZPK";
	public final static String KEYTYPE_ZAK_S = "ZAK";
	public final static String KEYTYPE_ZEK_S = "ZEK";
	public final static String KEYTYPE_ZSIM_S = "ZSIM";
	public final static String KEYTYPE_KPIK_S = "KPIK";
	public final static String KEYTYPE_KPSK_S = "KPSK";
	public final static String KEYTYPE_KPFK_S = "KPFK";
	public final static String KEYTYPE_ZRSAPUB_S = "ZRSAPUB";
	public final static String KEYTYPE_ZRSAPUBSGN_S = "ZRSAPUBSGN";
	public final static String KEYTYPE_ZRSAPUBENC_S = "ZRSAPUBENC";
	public final static String KEYTYPE_ZSIGNK_S = "ZSIGNK";
	public final static String KEYTYPE_ZENCRYPT_S = "ZENCRYPT";
	public final static String KEYTYPE_ZTRANSPORT_S = "ZTRANSPORT";
	public final static String KEYTYPE_ZRSAPUBCER_S = "ZRSAPUBCER";
	public final static String KEYTYPE_ZRSAPUBCERSGN_S = "ZRSAPUBCERSGN";
	public final static String KEYTYPE_ZRSAPUBCERENC_S = "ZRSAPUBCERENC";
	public final static String KEYTYPE_CVK_S = "CVK";
	public final static String KEYTYPE_CFK_S = "CFK";
	public final static String KEYTYPE_PEK_S = "PEK";
	public final static String KEYTYPE_POK_S = "POK";
	public final static String KEYTYPE_IMKAC_S = "IMKAC";
	public final static String KEYTYPE_IMKSMI_S = "IMKSMI";
	public final static String KEYTYPE_IMKSMC_S = "IMKSMC";
	public final static String KEYTYPE_IMKDAC_S = "IMKDAC";
	public final static String KEYTYPE_IMKDN_S = "IMKDN";
	public final static String KEYTYPE_IRSAPRIPUB_S = "IRSAPRIPUB";
	public final static String KEYTYPE_IRSAPRIPUBSGN_S = "IRSAPRIPUBSGN";
	public final static String KEYTYPE_IRSAPRIPUBENC_S = "IRSAPRIPUBENC";
	public final static String KEYTYPE_ISIGNK_S = "ISIGNK";
	public final static String KEYTYPE_IRSAPRIPUBCER_S = "IRSAPRIPUBCER";
	public final static String KEYTYPE_IRSAPRIPUBCERSGN_S = "IRSAPRIPUBCERSGN";
	public final static String KEYTYPE_IRSAPRIPUBCERENC_S = "IRSAPRIPUBCERENC";
	public final static String KEYTYPE_PVK_S = "PVK";
	// }}

	// {{ Keyformat
	public final static String KEYFORMAT_KV03DES = "AD";
	/**
	 * Each format code has two letters. The first letter, A to L, appears in only one code, and
	 * the second is the algorithm letter. For example, "BA" gives algorithm "A" (AES).
	 */
	public final static String KEYFORMAT_KV0AES = "BA";
	public final static String KEYFORMAT_KV0RSA = "CR";
	public final static String KEYFORMAT_KV13DES = "DD";
	public final static String KEYFORMAT_KV1AES = "EA";
	public final static String KEYFORMAT_KV1RSA = "FR";


	/**
	 * The format letters continue from G to L for the remaining two methods, while the algorithm
	 * letters repeat as D, A and R.
	 */
	public final static String KEYFORMAT_KVAR3DES = "GD";
	public final static String KEYFORMAT_KVARAES = "HA";
	public final static String KEYFORMAT_KVARRSA = "IR";
	public final static String KEYFORMAT_KBLK3DES = "JD";
	public final static String KEYFORMAT_KBLKAES = "KA";
	public final static String KEYFORMAT_KBLKRSA = "LR";
	
	/**
	 * These three are aliases that take their values from the KEYTYPE_ALGORITHM constants, so
	 * KEYALGORITHM_3DES equals "D". Changing the source constant changes the alias too, once the
	 * classes that use it are recompiled.
	 */
	public final static String KEYALGORITHM_3DES = KEYTYPE_ALGORITHM_DES;
	public final static String KEYALGORITHM_AES = KEYTYPE_ALGORITHM_AES;
	public final static String KEYALGORITHM_RSA = KEYTYPE_ALGORITHM_RSA;

	/**
	 * These are positions within a format code. For "JD", charAt(KEYFORMATINDEX_FORMAT) is 'J' and
	 * charAt(KEYFORMATINDEX_ALGORITHM) is 'D'. Because the KEYALGORITHM constants are Strings,
	 * compare them with String.valueOf of that char or with substring(1, 2).
	 */
	public final static int KEYFORMATINDEX_FORMAT = 0;
	public final static int KEYFORMATINDEX_ALGORITHM = 1;
	// }} Keyformat

	// {{ Arpcarqc mode
	public final static int ARPCARQC_MODE_VERIFY_ARQC_ONLY = 0;
	/**
	 * The modes are consecutive from 0 to 5, so a range test of 0 to 5 matches exactly the six
	 * listed modes.
	 */
	public final static int ARPCARQC_MODE_VERIFY_ARQC_GENERATE_ARPC = 1;
	public final static int ARPCARQC_MODE_GENERATE_ARPC_ONLY = 2;
	public final static int ARPCARQC_MODE_VERIFY_ARQC_DATAMAC_ONLY = 3;
	public final static int ARPCARQC_MODE_VERIFY_ARQC_DATAMAC_GENERATE_ARPC = 4;
	public final static int ARPCARQC_MODE_GENERATE_ARQC_ONLY = 5;
	// }} Arpcarqc mode

	// {{ Response codes
	public static final int SEC_RESPONSECODE_SUCCESS = 0;

	/**
	 * Every code up to SEC_RESPONSECODE_INVALIDKEYLENGTHBITS is START plus an offset; for example,
	 * INVALIDTERMINAL is 1 + 1 = 2. Changing START shifts all of those codes together, but not
	 * SUCCESS, END or the 900-series literals.
	 */
	public static final int SEC_RESPONSECODE_START = 1;

	public static final int SEC_RESPONSECODE_INVALIDTERMINAL = SEC_RESPONSECODE_START + 1;
	public static final int SEC_RESPONSECODE_TERMINALFORMAT = SEC_RESPONSECODE_START + 2;
	public static final int SEC_RESPONSECODE_TERMINALNOTFOUND = SEC_RESPONSECODE_START + 3;

	public static final int SEC_RESPONSECODE_INVALIDBINZONE = SEC_RESPONSECODE_START + 4;
	public static final int SEC_RESPONSECODE_BINZONEFORMAT = SEC_RESPONSECODE_START + 5;
	public static final int SEC_RESPONSECODE_ZONENOTFOUND = SEC_RESPONSECODE_START + 6;

	public static final int SEC_RESPONSECODE_INVALIDBINISSUER = SEC_RESPONSECODE_START + 7;
	public static final int SEC_RESPONSECODE_BINISSUERFORMAT = SEC_RESPONSECODE_START + 8;
	public static final int SEC_RESPONSECODE_ISSUERNOTFOUND = SEC_RESPONSECODE_START + 9;
	public static final int SEC_RESPONSECODE_ISSUERPVKINOTFOUND = SEC_RESPONSECODE_START + 10;

	/**
	 * INVALIDRESPONSE works out to 12, while INVALID_RESPONSE further down is 921. These are
	 * different codes and cannot be swapped.
	 */
	public static final int SEC_RESPONSECODE_INVALIDRESPONSE = SEC_RESPONSECODE_START + 11;
	public static final int SEC_RESPONSECODE_INVALIDRECORD = SEC_RESPONSECODE_START + 12;
	public static final int SEC_RESPONSECODE_INVALIDPVKI = SEC_RESPONSECODE_START + 13;
	public static final int SEC_RESPONSECODE_INVALIDINPUTVAR = SEC_RESPONSECODE_START + 14;
	public static final int SEC_RESPONSECODE_INVALIDOUTPUTVAR = SEC_RESPONSECODE_START + 15;

	public static final int SEC_RESPONSECODE_INVALIDPINLENGTH = SEC_RESPONSECODE_START + 16;

	public static final int SEC_RESPONSECODE_INVALIDKEYTYPE = SEC_RESPONSECODE_START + 17;
	public static final int SEC_RESPONSECODE_INVALIDKEYFORMAT = SEC_RESPONSECODE_START + 18;
	public static final int SEC_RESPONSECODE_INVALIDHASH = SEC_RESPONSECODE_START + 19;
	public static final int SEC_RESPONSECODE_INVALIDKEY = SEC_RESPONSECODE_START + 20;
	public static final int SEC_RESPONSECODE_KEYFORMAT = SEC_RESPONSECODE_START + 21;

	public static final int SEC_RESPONSECODE_INVALIDCVVTYPE = SEC_RESPONSECODE_START + 22;

	public static final int SEC_RESPONSECODE_INVALIDKCV = SEC_RESPONSECODE_START + 23;
	public static final int SEC_RESPONSECODE_KCVFORMAT = SEC_RESPONSECODE_START + 24;

	public static final int SEC_RESPONSECODE_INVALIDMAC = SEC_RESPONSECODE_START + 25;
	public static final int SEC_RESPONSECODE_MACFORMAT = SEC_RESPONSECODE_START + 26;

	public static final int SEC_RESPONSECODE_INVALIDOFFSET = SEC_RESPONSECODE_START + 27;
	public static final int SEC_RESPONSECODE_INVALIDPAN = SEC_RESPONSECODE_START + 28;

	public static final int SEC_RESPONSECODE_INVALIDDATA = SEC_RESPONSECODE_START + 29;
	public static final int SEC_RESPONSECODE_PANFORMAT = SEC_RESPONSECODE_START + 30;

	public static final int SEC_RESPONSECODE_INVALIDPINBLOCK = SEC_RESPONSECODE_START + 31;
	public static final int SEC_RESPONSECODE_PINBLOCKFORMAT = SEC_RESPONSECODE_START + 32;
	public static final int SEC_RESPONSECODE_WRONGPINBLOCK = SEC_RESPONSECODE_START + 33;

	public static final int SEC_RESPONSECODE_INVALIDKEYLENGTH = SEC_RESPONSECODE_START + 34;
	public static final int SEC_RESPONSECODE_INVALIDDATALENGTH = SEC_RESPONSECODE_START + 35;

	public static final int SEC_RESPONSECODE_INVALIDDESKEY = SEC_RESPONSECODE_START + 36;
	public static final int SEC_RESPONSECODE_INVALIDREQUIREMENT = SEC_RESPONSECODE_START + 37;
	public static final int SEC_RESPONSECODE_INVALIDLMKID = SEC_RESPONSECODE_START + 38;

	public static final int SEC_RESPONSECODE_DATALENGTHMISMATCH = SEC_RESPONSECODE_START + 39;
	public static final int SEC_RESPONSECODE_INVALIDMACKCVLENGTH = SEC_RESPONSECODE_START + 40;

	public static final int SEC_RESPONSECODE_INVALIDPANLENGTH = SEC_RESPONSECODE_START + 41;
	public static final int SEC_RESPONSECODE_INVALIDHASHLENGTH = SEC_RESPONSECODE_START + 42;

	public static final int SEC_RESPONSECODE_KEYLENGTHMISMATCH = SEC_RESPONSECODE_START + 43;
	public static final int SEC_RESPONSECODE_KEYLENGTHUNSUPPORTED = SEC_RESPONSECODE_START + 44;

	public static final int SEC_RESPONSECODE_INVALIDARGUMENT = SEC_RESPONSECODE_START + 45;

	public static final int SEC_RESPONSECODE_KCVVERIFICATION = SEC_RESPONSECODE_START + 46;

	/**
	 * The template codes run from 48 to 86. From TMK to ZSIM, each one equals the key type number
	 * plus 47: TMK is 1 + 47 = 48 and ZSIM is 11 + 47 = 58. After that the order differs: ZRSAPUB
	 * is key type 15 but template code 59. Map them by name rather than by arithmetic.
	 */
	public static final int SEC_RESPONSECODE_TMKTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 47;

	public static final int SEC_RESPONSECODE_TPKTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 48;

	public static final int SEC_RESPONSECODE_TAKTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 49;

	public static final int SEC_RESPONSECODE_KEKTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 50;

	public static final int SEC_RESPONSECODE_DEKTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 51;

	public static final int SEC_RESPONSECODE_TSIGNKTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 52;

	public static final int SEC_RESPONSECODE_ZMKTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 53;

	public static final int SEC_RESPONSECODE_ZPKTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 54;

	public static final int SEC_RESPONSECODE_ZAKTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 55;

	public static final int SEC_RESPONSECODE_ZEKTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 56;

	public static final int SEC_RESPONSECODE_ZSIMTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 57;

	public static final int SEC_RESPONSECODE_ZRSAPUBTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 58;

	public static final int SEC_RESPONSECODE_ZRSAPUBENCTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 59;

	public static final int SEC_RESPONSECODE_ZRSAPUBSGNTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 60;

	public static final int SEC_RESPONSECODE_ZRSAPUBCERTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 61;

	public static final int SEC_RESPONSECODE_ZRSAPUBCERENCTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 62;

	public static final int SEC_RESPONSECODE_ZRSAPUBCERSGNTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 63;

	public static final int SEC_RESPONSECODE_KPIKTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 64;

	public static final int SEC_RESPONSECODE_KPSKTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 65;

	public static final int SEC_RESPONSECODE_KPFKTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 66;

	public static final int SEC_RESPONSECODE_ZSIGNKTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 67;

	public static final int SEC_RESPONSECODE_ZENCRYPTTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 68;

	public static final int SEC_RESPONSECODE_ZTRANSPORTTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 69;

	public static final int SEC_RESPONSECODE_PVKTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 70;

	public static final int SEC_RESPONSECODE_CVKTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 71;

	public static final int SEC_RESPONSECODE_PEKTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 72;

	public static final int SEC_RESPONSECODE_CFKTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 73;

	public static final int SEC_RESPONSECODE_POKTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 74;

	public static final int SEC_RESPONSECODE_IRSAPRIPUBTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 75;

	public static final int SEC_RESPONSECODE_IRSAPRIPUBENCTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 76;

	public static final int SEC_RESPONSECODE_IRSAPRIPUBSGNTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 77;

	public static final int SEC_RESPONSECODE_IRSAPRIPUBCERTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 78;

	public static final int SEC_RESPONSECODE_IRSAPRIPUBCERENCTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 79;

	public static final int SEC_RESPONSECODE_IRSAPRIPUBCERSGNTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 80;

	public static final int SEC_RESPONSECODE_IMKACTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 81;

	public static final int SEC_RESPONSECODE_IMKSMITEMPLATENOTFOUND = SEC_RESPONSECODE_START + 82;

	public static final int SEC_RESPONSECODE_IMKSMCTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 83;

	public static final int SEC_RESPONSECODE_IMKDACTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 84;

	public static final int SEC_RESPONSECODE_IMKDNTEMPLATENOTFOUND = SEC_RESPONSECODE_START + 85;

	/**
	 * The format-check codes work out to 87 through 92.
	 */
	public static final int SEC_RESPONSECODE_NUMBERFORMAT = SEC_RESPONSECODE_START + 86;
	public static final int SEC_RESPONSECODE_SEQUENCEFORMAT = SEC_RESPONSECODE_START + 87;
	public static final int SEC_RESPONSECODE_DATEFORMAT = SEC_RESPONSECODE_START + 88;
	public static final int SEC_RESPONSECODE_TIMEFORMAT = SEC_RESPONSECODE_START + 89;
	public static final int SEC_RESPONSECODE_ALPHANUMERICFORMAT = SEC_RESPONSECODE_START + 90;
	public static final int SEC_RESPONSECODE_ALPHANUMERICSPECIALFORMAT = SEC_RESPONSECODE_START + 91;

	public static final int SEC_RESPONSECODE_INVALIDTERMINALTYPE = SEC_RESPONSECODE_START + 92;

	public static final int SEC_RESPONSECODE_PVKIFORMAT = SEC_RESPONSECODE_START + 93;
	public static final int SEC_RESPONSECODE_INVALIDPVV = SEC_RESPONSECODE_START + 94;
	public static final int SEC_RESPONSECODE_PVVFORMAT = SEC_RESPONSECODE_START + 95;
	public static final int SEC_RESPONSECODE_INVALIDCVV = SEC_RESPONSECODE_START + 96;
	public static final int SEC_RESPONSECODE_CVVFORMAT = SEC_RESPONSECODE_START + 97;

	public static final int SEC_RESPONSECODE_INVALIDEXPDATE = SEC_RESPONSECODE_START + 98;
	public static final int SEC_RESPONSECODE_EXPDATEFORMAT = SEC_RESPONSECODE_START + 99;

	public static final int SEC_RESPONSECODE_SERVICECODEFORMAT = SEC_RESPONSECODE_START + 100;
	public static final int SEC_RESPONSECODE_DECIMALIZATIONTABLEFORMAT = SEC_RESPONSECODE_START + 101;

	public static final int SEC_RESPONSECODE_NOTPRODUCTIONSTATE = SEC_RESPONSECODE_START + 102;

	public static final int SEC_RESPONSECODE_TRACK2FORMAT = SEC_RESPONSECODE_START + 103;
	public static final int SEC_RESPONSECODE_PINVALIDATIONDATAFORMAT = SEC_RESPONSECODE_START + 104;
	public static final int SEC_RESPONSECODE_OFFSETFORMAT = SEC_RESPONSECODE_START + 105;

	public static final int SEC_RESPONSECODE_MESSAGEFORMAT = SEC_RESPONSECODE_START + 106;

	/**
	 * The EMV cryptogram codes work out to 108 through 111.
	 */
	public static final int SEC_RESPONSECODE_EMVARQCARPC_INVALIDMODE = SEC_RESPONSECODE_START + 107;
	public static final int SEC_RESPONSECODE_EMVARQCARPC_INVALIDSCHEMEID = SEC_RESPONSECODE_START + 108;
	public static final int SEC_RESPONSECODE_EMVARQCARPC_INVALIDARPCGENERATION = SEC_RESPONSECODE_START + 109;
	public static final int SEC_RESPONSECODE_EMVARQCARPC_INVALIDARQC = SEC_RESPONSECODE_START + 110;

	public static final int SEC_RESPONSECODE_CONFIGURATIONNOTSUPPORTED = SEC_RESPONSECODE_START + 111;

	public static final int SEC_RESPONSECODE_FAILEDMAC = SEC_RESPONSECODE_START + 112;
	public static final int SEC_RESPONSECODE_WRONGCOMMAND = SEC_RESPONSECODE_START + 113;

	public static final int SEC_RESPONSECODE_EXPORT = SEC_RESPONSECODE_START + 114;
	public static final int SEC_RESPONSECODE_IMPORT = SEC_RESPONSECODE_START + 115;

	public static final int SEC_RESPONSECODE_BUILDK = SEC_RESPONSECODE_START + 116;
	public static final int SEC_RESPONSECODE_PARSEK = SEC_RESPONSECODE_START + 117;
	public static final int SEC_RESPONSECODE_BUILDWORK = SEC_RESPONSECODE_START + 118;
	public static final int SEC_RESPONSECODE_VALIDATEPVV = SEC_RESPONSECODE_START + 119;
	public static final int SEC_RESPONSECODE_VALIDATEPIN = SEC_RESPONSECODE_START + 120;
	public static final int SEC_RESPONSECODE_VALIDATECVV = SEC_RESPONSECODE_START + 121;
	public static final int SEC_RESPONSECODE_VERIFYSIGNATURE = SEC_RESPONSECODE_START + 122;
	public static final int SEC_RESPONSECODE_VERIFYARQC = SEC_RESPONSECODE_START + 123;
	public static final int SEC_RESPONSECODE_VERIFYMAC = SEC_RESPONSECODE_START + 124;

	/**
	 * This code works out to 1 + 125 = 126.
	 */
	public static final int SEC_RESPONSECODE_BUFFEROVERFLOW = SEC_RESPONSECODE_START + 125;

	public static final int SEC_RESPONSECODE_INVALIDINITVECTOR = SEC_RESPONSECODE_START + 126;
	public static final int SEC_RESPONSECODE_INITVECTORFORMAT = SEC_RESPONSECODE_START + 127;

	public static final int SEC_RESPONSECODE_SIGINFONOTFOUND = SEC_RESPONSECODE_START + 128;
	public static final int SEC_RESPONSECODE_DATAMISMATCH = SEC_RESPONSECODE_START + 129;
	public static final int SEC_RESPONSECODE_INVALIDINPUTPARAMETER = SEC_RESPONSECODE_START + 130;
	/**
	 * This is the highest derived code, at 1 + 131 = 132.
	 */
	public static final int SEC_RESPONSECODE_INVALIDKEYLENGTHBITS = SEC_RESPONSECODE_START + 131;

	/**
	 * END is a literal 899. No constant here uses the values 133 to 898.
	 */
	public static final int SEC_RESPONSECODE_END = 899;

	/**
	 * The 900-series codes are literals grouped by tens: 900 to 904, 910 to 912, 920 to 927 and
	 * 930 to 939, with 999 as the last.
	 */
	public static final int SEC_RESPONSECODE_HSMGENERAL = 900;

	public static final int SEC_RESPONSECODE_HSMSTATUS = 901;
	public static final int SEC_RESPONSECODE_HSMINACTIVE = 902;
	public static final int SEC_RESPONSECODE_HSMUNAVAILABLE = 903;
	public static final int SEC_RESPONSECODE_HSMTIMEOUT = 904;

	/**
	 * The 910 group holds three codes, 910 to 912.
	 */
	public static final int SEC_RESPONSECODE_COMM = 910;
	public static final int SEC_RESPONSECODE_CONNECTION_FAILED = 911;
	public static final int SEC_RESPONSECODE_TIMEOUT = 912;

	/**
	 * The 920 group holds eight consecutive codes, 920 to 927.
	 */
	public static final int SEC_RESPONSECODE_INVALID_REQUEST = 920;
	public static final int SEC_RESPONSECODE_INVALID_RESPONSE = 921;
	public static final int SEC_RESPONSECODE_INVALID_BUFFER = 922;
	public static final int SEC_RESPONSECODE_UNSUPPORTED_ENCODING = 923;
	public static final int SEC_RESPONSECODE_CANNOT_BUILD_COMMAND = 924;
	public static final int SEC_RESPONSECODE_UNKNOWNCOMMAND = 925;
	public static final int SEC_RESPONSECODE_WRONG_DATA_FORMAT = 926;
	public static final int SEC_RESPONSECODE_UNREACHABLE = 927;

	/**
	 * The 930 group runs from 930 to 936 here, and the system and process codes that follow carry
	 * on the same decade up to 939.
	 */
	public static final int SEC_RESPONSECODE_MISSING_PARAMETER = 930;
	public static final int SEC_RESPONSECODE_MISSING_CONFIGURATION = 931;
	public static final int SEC_RESPONSECODE_INVALID_CONFIGURATION = 932;
	public static final int SEC_RESPONSECODE_INVALID_ENVIRONMENT = 933;
	public static final int SEC_RESPONSECODE_INVALID_PARAMETER = 934;
	public static final int SEC_RESPONSECODE_INVALID_STATE = 935;
	public static final int SEC_RESPONSECODE_INVALID_SIGNATURE = 936;

	public static final int SEC_RESPONSECODE_SYSTEMGENERAL = 937;
	public static final int SEC_RESPONSECODE_SYSTEMDOWN = 938;

	public static final int SEC_RESPONSECODE_PROCESS = 939;

	/**
	 * At 999, this is the largest value of any response code in this class.
	 */
	public static final int SEC_RESPONSECODE_GENERAL = 999;

	// }}

}
