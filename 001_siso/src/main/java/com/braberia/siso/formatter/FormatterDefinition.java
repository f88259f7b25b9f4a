/*
 * Shared constants for the formatter. They cover return codes; the one-character codes for field
 * format, data type, adjustment and filler; the length modes; size and bit limits; the digit
 * tables Template uses to test bitmap bits; configuration key names; and validation patterns. The
 * private constructor keeps the class from being instantiated.
 */
package com.braberia.siso.formatter;

/**
 * Class Contains basic definitions for formatter
 */
public class FormatterDefinition {

    private FormatterDefinition() { };
    
    // FormatterFundamentals return codes
    public static final int FORMATTER_OK = 0;
    /**
     * Returned by Template.saveValue and Template.saveFromBuffer when a field is not found or a
     * stream cannot be parsed; FORMATTER_OK (0) means success.
     */
    public static final int FORMATTER_ERR = 1301;
    
    // Field definitions    
    public static final char FIELD_ALPHANUMERIC = 'A';
    public static final char FIELD_NUMERIC = 'N';
    public static final char FIELD_ALPHAMIX = 'X';

    /**
     * Data-type codes share 'A' with FIELD_ALPHANUMERIC, so a type must only be compared with type
     * codes and a format with format codes.
     */
    public static final char FIELD_ASCII = 'A';
    public static final char FIELD_BINARY = 'B';
    public static final char FIELD_EBCDIC = 'E';
    public static final char FIELD_HPDH = 'H';
    
    /**
     * 'I' means left adjustment and 'D' right adjustment; Field falls back to 'I' for any other
     * code.
     */
    public static final char FIELD_LEFT_ADJUST = 'I';
    public static final char FIELD_RIGTH_ADJUST = 'D';
    
    public static final char FIELD_NULL_REFILL = (char)0x00;
    public static final char FIELD_SPACE_FILLER = ' ';
    public static final char FIELD_ZERO_FILLER = '0';
    
    /**
     * Length modes: the fixed and internal modes are written without a prefix, while the external
     * mode gets a varSize-digit decimal length prefix.
     */
    public static final int FIELD_FIXED_LENGTH = 0;
    public static final int FIELD_VARIABLE_EXTERNAL_LENGTH = 1;
    public static final int FIELD_VARIABLE_INTERNAL_LENGTH = 2;

    /**
     * Bit number 0 means the field has no bitmap bit and Template always treats it as present.
     */
    public static final int FIELD_NOBIT = 0;
    public static final int FIELD_BIT_MIN = 0;
    /**
     * 128 bits match the 32 hexadecimal bitmap characters in Template, each covering 4 bits.
     */
    public static final int FIELD_BIT_MAX = 128;
    public static final int FIELD_BIT_DEFAULT = 0;
    public static final int FIELD_BIT_PRESENCE = 0;
    
    public static final int FIELD_ENABLED = 1;
    public static final int FIELD_DISABLED = 0;
    
    // Field sizes
    public static final int FIELD_MIN_SIZE = 0;
    /**
     * A length prefix has at most 5 digits, and no field value exceeds 8192 characters.
     */
    public static final int FIELD_MAX_VAR_SIZE = 5;
    public static final int FIELD_MAX_SIZE = 8192;
    
    // General definitions
    public static final int TEMPLATESET_TEMPLATES_MAX = 99;
    /**
     * Template.setBitmapField bounds the bitmap field index to 0 through TEMPLATE_FIELDS_MAX - 1.
     */
    public static final int TEMPLATE_FIELDS_MAX = 99;
    
    /**
     * Each table lists the hexadecimal digits that have one of the four bits set, from the highest
     * to the lowest: digits 8 to F have the first bit, 4-7 and C-F the second, and so on.
     * Template.isBitEnabled finds a bit as set when the bitmap digit appears in the table for its
     * position.
     */
    public static final String BITMAP_SETBITMAP01 = "89ABCDEF"; 
    public static final String BITMAP_SETBITMAP02 = "4567CDEF"; 
    public static final String BITMAP_SETBITMAP03 = "2367ABEF"; 
    public static final String BITMAP_SETBITMAP04 = "13579BDF"; 

    // TemplateSet Definition
    public static final String TEMPLATESET_INI = "Templates";
    public static final String TEMPLATESET_TEMPLATES = "templates";
    public static final String TEMPLATESET_NTEMPLATES = "nTemplates";
    public static final String TEMPLATESET_TEMPLATESET = "templateSet";

    // Template Definition
    public static final String TEMPLATE_TEMPLATE = "template";
    public static final String TEMPLATE_BITMAPFIELD = "bitmapField";
    public static final String TEMPLATE_NFIELDS = "nFields";
    public static final String TEMPLATE_NKEYFIELDS = "nKeyFields";
    public static final String TEMPLATE_FIELDS = "fields";
    public static final String TEMPLATE_KEYFIELDS = "keyfields";
    public static final String TEMPLATE_MACFIELDS = "macFields";
    public static final String TEMPLATE_MACFIELD = "macField";
    public static final String TEMPLATE_RESPONSEFIELD = "responseField";
    public static final String TEMPLATE_ENABLEMAC = "enableMac";

    // Field Definition
    public static final String FIELD_FIELD = "field";
    public static final String FIELD_DATATYPE = "dataType";
    public static final String FIELD_FORMAT = "format";
    public static final String FIELD_ISOBIT = "isobit";
    public static final String FIELD_VARSIZE = "varSize";
    public static final String FIELD_MAXSIZE = "maxSize";
    public static final String FIELD_ADJUST = "adjust";
    public static final String FIELD_FILLER = "filler";
    public static final String FIELD_MAC = "mac";

    // KeyField Definition
    public static final String KEYFIELD_KEYFIELD = "keyfield";
    public static final String KEYFIELD_FIELD = "field";
    public static final String KEYFIELD_OFFSET = "offset";
    public static final String KEYFIELD_SIZE = "size";
    
    // Validation Constants
    public static final String VALIDATE_ALPHANUMERIC = "\\p{Alnum}+";
    public static final String VALIDATE_HEXADECIMAL = "\\p{XDigit}+";
    /**
     * Used by Field.validateValueFormat for numeric fields; the '+' requires at least one digit.
     */
    public static final String VALIDATE_NUMERIC = "\\p{Digit}+";
}
