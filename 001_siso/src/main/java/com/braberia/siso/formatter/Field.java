/*
 * Holds one message field: its layout and its current value. The layout is the bit number, data
 * type, format, adjustment, filler, length-prefix size, maximum size and length mode. Most setters
 * check or bound their input, and the type, format and adjust codes fall back to a default when
 * given an unknown code. saveValue shapes raw text into value according to the layout, and
 * getValueToBuffer turns that value into stream text. setValueSize is bounded by the current
 * maxSize, so every constructor sets maxSize before the value size.
 */
package com.braberia.siso.formatter;

import com.braberia.siso.tools.Tools;

import java.util.Arrays;

/**
 * Class is used to contain a message field
 */
public class Field{

    // Field parameters
    private String alias;
    /**
     * Bit number that Template.isBitEnabled looks up in the template bitmap; FIELD_NOBIT (0) makes
     * the field count as present whatever the bitmap holds.
     */
    private int isoBit;
    private char type;
    private char format;
    /**
     * Number of decimal digits in the length prefix, 0 meaning no prefix. Template.saveFromBuffer
     * reads a prefix whenever this is above 0, while getValueToBuffer writes one only in the
     * external length mode.
     */
    private int varSize;
    /**
     * Length mode: FIELD_FIXED_LENGTH, FIELD_VARIABLE_EXTERNAL_LENGTH or
     * FIELD_VARIABLE_INTERNAL_LENGTH. It decides how saveValue shapes the value and whether
     * getValueToBuffer adds a prefix. Its setter does not check it.
     */
    private int varType;
    /**
     * Width of a fixed-length value and the upper bound on the stored length of any value.
     */
    private int maxSize;
    private int offset;
    private char adjust;
    /**
     * Padding character used by saveValue for fixed-length fields; setFiller accepts any
     * character.
     */
    private char filler;

    /**
     * Length of the stored value, written as the length prefix in the external length mode.
     */
    private int valueSize;
    private String value;

    /**
     * Default Constructor
     */
    public Field() {
        // All fields made here are fixed-length with maxSize 0, so saveValue builds a zero-length
        // buffer until a maximum size is set.
        setAlias("");
        setIsoBit(FormatterDefinition.FIELD_NOBIT);
        setType(FormatterDefinition.FIELD_ASCII);
        setFormat(FormatterDefinition.FIELD_ALPHANUMERIC);
        setVarSize(FormatterDefinition.FIELD_MIN_SIZE);
        setMaxSize(FormatterDefinition.FIELD_MIN_SIZE);
        setOffset(0);
        setValue("");
        setValueSize(0);
        setAdjust(FormatterDefinition.FIELD_LEFT_ADJUST);
        setFiller(FormatterDefinition.FIELD_SPACE_FILLER);
        setVarType(FormatterDefinition.FIELD_FIXED_LENGTH);
    }
    
    /**
     * Constructor with parameter definition  
     */
    public Field(String alias, int isoBit, char type, char format, int varSize, int maxSize) {

        setAlias(alias);
        setIsoBit(isoBit);
        setType(type);
        setFormat(format);
        setVarSize(varSize);
        // maxSize is set before setValueSize so that the value-size bound uses this field's
        // maximum.
        setMaxSize(maxSize);
        setOffset(0);
        setValue("");
        setValueSize(0);

        // Numeric fields get right adjustment with zero filler, the others left adjustment with
        // space filler; because setFormat only ever leaves one of the three format codes, one of
        // these branches always runs.
        if (this.format == FormatterDefinition.FIELD_NUMERIC) {
            setAdjust(FormatterDefinition.FIELD_RIGTH_ADJUST);
            setFiller(FormatterDefinition.FIELD_ZERO_FILLER);
        }
        else 
            if (this.format == FormatterDefinition.FIELD_ALPHANUMERIC || this.format == FormatterDefinition.FIELD_ALPHAMIX) {
            setAdjust(FormatterDefinition.FIELD_LEFT_ADJUST);
            setFiller(FormatterDefinition.FIELD_SPACE_FILLER);
        }
        setVarType(FormatterDefinition.FIELD_FIXED_LENGTH);
    }
    
    /**
     * Constructor with parameter definition  
     */
    public Field(String alias, int isoBit, char type, char format, int varSize, int maxSize, int varType) {

        setAlias(alias);
        setIsoBit(isoBit);
        setType(type);
        setFormat(format);
        setVarSize(varSize);
        setMaxSize(maxSize);
        setOffset(0);
        setValue("");
        setValueSize(0);

        if (this.format == FormatterDefinition.FIELD_NUMERIC) {
            setAdjust(FormatterDefinition.FIELD_RIGTH_ADJUST);
            setFiller(FormatterDefinition.FIELD_ZERO_FILLER);
        }
        else 
            if (this.format == FormatterDefinition.FIELD_ALPHANUMERIC || this.format == FormatterDefinition.FIELD_ALPHAMIX) {
            setAdjust(FormatterDefinition.FIELD_LEFT_ADJUST);
            setFiller(FormatterDefinition.FIELD_SPACE_FILLER);
        }
        // The length mode is stored as given, unlike type, format and adjust.
        setVarType(varType);
    }

    /**
     * Explicit adjust and filler replace the format-based defaults; an unknown adjust still
     * becomes left adjustment, and the filler is kept as given.
     */
    public Field(
        String alias, 
        int isoBit, 
        char type, 
        char format, 
        int varSize, 
        int maxSize, 
        char adjust, 
        char filler) {

        setAlias(alias);
        setIsoBit(isoBit);
        setType(type);
        setFormat(format);
        setVarSize(varSize);
        setMaxSize(maxSize);
        setAdjust(adjust);
        setFiller(filler);
        setOffset(0);
        setValue("");
        setValueSize(0);
        setVarType(FormatterDefinition.FIELD_FIXED_LENGTH);
    }

    /**
     * Validate field type   
     */
    public void validType(char type, char defaultValue) {
        // Only the four data-type codes are kept and anything else becomes defaultValue; unlike
        // setFormat, nothing is upper-cased first, so a lowercase code is replaced.
        switch(type){
            case FormatterDefinition.FIELD_ASCII:
            case FormatterDefinition.FIELD_BINARY:
            case FormatterDefinition.FIELD_EBCDIC:
            case FormatterDefinition.FIELD_HPDH:
                this.type = type;
                break;
            default:
                this.type = defaultValue;
                break;
        }
    }

    /**
     * Validate field format  
     */
    public void validFormat(char format, char defaultValue) {
        switch(format){
            case FormatterDefinition.FIELD_ALPHANUMERIC:
            case FormatterDefinition.FIELD_NUMERIC:
            case FormatterDefinition.FIELD_ALPHAMIX:
                this.format = format;
                break;
            default:
                this.format = defaultValue;
                break;
        }
    }

    /**
     * Validate field adjust  
     */
    public void validAdjust(char adjust, char defaultValue) {
        // Only 'D' (right) and 'I' (left) are kept; any other code becomes defaultValue.
        switch(adjust){
            case FormatterDefinition.FIELD_RIGTH_ADJUST:
            case FormatterDefinition.FIELD_LEFT_ADJUST:
                this.adjust = adjust;
                break;
            default:
                this.adjust = defaultValue;
                break;
        }
    }

    /**
     * @return the alias
     */
    public String getAlias() {
        return alias;
    }
    
    /**
     * @param alias the alias to set
     */
    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * @return the isoBit
     */
    public int getIsoBit() {
        return isoBit;
    }

    /**
     * @param isoBit the isoBit to set
     */
    public void setIsoBit(int isoBit) {
        // The bit number is passed through Tools.truncate with the bounds FIELD_BIT_MIN and
        // FIELD_BIT_MAX, the range the 32-character template bitmap can describe.
        this.isoBit = Tools.truncate(isoBit, FormatterDefinition.FIELD_BIT_MIN, FormatterDefinition.FIELD_BIT_MAX);
    }

    /**
     * @return the type
     */
    public char getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(char type) {
        validType(type, FormatterDefinition.FIELD_ASCII);
    }

    /**
     * @return the format
     */
    public char getFormat() {
        return format;
    }

    /**
     * @param format the format to set
     */
    public final void setFormat(char format) {
        // Format is upper-cased before the check. An unknown format falls back to FIELD_ALPHANUMERIC
        // ('A'), so afterwards format is always 'A', 'N' or 'X'.
        validFormat(Character.toUpperCase(format), FormatterDefinition.FIELD_ALPHANUMERIC);
    }

    /**
     * @return the varSize
     */
    public final int getVarSize() {
        return varSize;
    }

    /**
     * @param varSize the varSize to set
     */
    public void setVarSize(int varSize) {
        // The bounds keep the prefix between 0 and FIELD_MAX_VAR_SIZE (5) digits.
        this.varSize = Tools.truncate(
            varSize, 
            FormatterDefinition.FIELD_MIN_SIZE, 
            FormatterDefinition.FIELD_MAX_VAR_SIZE);
    }

    /**
     * @return the varType
     */
    public int getVarType() {
        return varType;
    }

    /**
     * @param varType the varType to set
     */
    public void setVarType(int varType) {
        this.varType = varType;
    }
    
    /**
     * @return the maxSize
     */
    public int getMaxSize() {
        return maxSize;
    }

    /**
     * @param maxSize the maxSize to set
     */
    public void setMaxSize(int maxSize) {
        this.maxSize = Tools.truncate(maxSize,  FormatterDefinition.FIELD_MIN_SIZE, FormatterDefinition.FIELD_MAX_SIZE);
    }

    /**
     * @return the offset
     */
    public int getOffset() {
        return offset;
    }

    /**
     * @param offset the offset to set
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * @return the adjust
     */
    public char getAdjust() {
        return adjust;
    }

    /**
     * @param adjust the adjust to set
     */
    public void setAdjust(char adjust) {
        validAdjust(adjust, FormatterDefinition.FIELD_LEFT_ADJUST);
    }

    /**
     * @return the filler
     */
    public char getFiller() {
        return filler;
    }

    /**
     * @param filler the filler to set
     */
    public void setFiller(char filler) {
        this.filler = filler;
    }

    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * @param value the value to set
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * @return the valueSize
     */
    public int getValueSize() {
        return valueSize;
    }

    /**
     * @param valueSize the valueSize to set
     */
    public void setValueSize(int valueSize) {
        // The upper bound is the current maxSize, so a value size set before its maximum is
        // bounded by the old maximum.
        this.valueSize = Tools.truncate(valueSize,  FormatterDefinition.FIELD_MIN_SIZE, getMaxSize());
    }

    /**
     * 
     * @param alias
     * @param isoBit
     * @param type
     * @param format
     * @param varSize
     * @param maxSize
     */
    public void setField(
        String alias,
        int isoBit,
        String type,
        String format,
        int varSize,
        int maxSize) {

        // An empty string leaves the character 0, which setType turns into FIELD_ASCII and
        // setFormat into FIELD_ALPHANUMERIC; a null string throws NullPointerException at
        // length().
        char ctype = 0; 
        char cformat = 0;

        if(type.length() > 0){
            ctype = type.charAt(0);
        }
        if(format.length() > 0){
            cformat = format.charAt(0);
        }
        this.setField(alias, isoBit, ctype, cformat, varSize, maxSize);
    }

    /**
     * 
     * @param alias
     * @param isoBit
     * @param type
     * @param format
     * @param varSize
     * @param maxSize
     */
    public void setField(
        String alias,
        int isoBit,
        char type,
        char format,
        int varSize,
        int maxSize) {

        // Resets value and offset and recomputes adjust and filler from the format, so an explicit
        // adjust or filler set earlier is lost.
        this.setAlias(alias);
        this.setIsoBit(isoBit);
        this.setType(type);
        this.setFormat(format);
        this.setVarSize(varSize);
        this.setMaxSize(maxSize);
        // varType keeps its earlier value here.
        this.setOffset(0);
        this.setValue("");
        this.setValueSize(0);

        if (this.format == FormatterDefinition.FIELD_NUMERIC) {
            this.setAdjust(FormatterDefinition.FIELD_RIGTH_ADJUST);
            this.setFiller(FormatterDefinition.FIELD_ZERO_FILLER);
        }
        else 
            if (this.format == FormatterDefinition.FIELD_ALPHANUMERIC || this.format == FormatterDefinition.FIELD_ALPHAMIX) {
            this.setAdjust(FormatterDefinition.FIELD_LEFT_ADJUST);
            this.setFiller(FormatterDefinition.FIELD_SPACE_FILLER);
        }
    }

    /**
     * 
     * @param value
     */
    public void saveValue(String value) {
        
        int posIni;
        
        // A null value is stored like an empty one; a fixed-length field then becomes maxSize
        // filler characters.
        if(value == null){
            value = "";
        }
        
        if(getVarType() == FormatterDefinition.FIELD_FIXED_LENGTH){
            // For maxSize 6, filler '0', right adjustment and the value "42", lenValue is 2,
            // posIni is 6 - 2 = 4, and the stored value is "000042". Text longer than maxSize is
            // cut to its first maxSize characters.
            int lenValue = Tools.truncate(value.length(), FormatterDefinition.FIELD_MIN_SIZE, getMaxSize());
            
            // Fill buffer with value
            char[] auxVal = new char[getMaxSize()];
            Arrays.fill(auxVal, getFiller());

            switch (getAdjust()) {
                case FormatterDefinition.FIELD_LEFT_ADJUST:
                    posIni = 0;
                    break;
                case FormatterDefinition.FIELD_RIGTH_ADJUST:
                    posIni = getMaxSize() - lenValue;
                    break;
                default:
                    posIni=0;
                    break;
            }
            
            // The copy relies on lenValue being at most maxSize, so that index i + posIni stays
            // inside auxVal.
            for(int i=0; i< lenValue; ++i){
                auxVal[i+posIni] = value.charAt(i);
            }
            // A fixed-length field always reports its full width as value size, whatever the input
            // length was.
            setValueSize(getMaxSize()); 
            setValue(new String(auxVal));
        }
        else {
            int lenValue = value.length();
            // Variable fields keep the text unpadded; for example, with maxSize 4 the text
            // "ABCDEF" is stored as "ABCD" with value size 4.
            if(lenValue > getMaxSize()){
                setValueSize(getMaxSize()); 
                setValue(value.substring(0, getValueSize()));
            }
            else {
                setValueSize(lenValue); 
                setValue(value);
            }
        }
    }

    /**
     * Returns the value as written to the stream, prefixed with its length
     * for externally sized variable fields
     */
    public String getValueToBuffer() {
        String returnValue;

        // For varSize 3 and value size 7, auxFormat becomes "%03d" and the output is "007"
        // followed by the value. The fixed and internal modes return the bare value.
        switch(this.getVarType()){
            case FormatterDefinition.FIELD_FIXED_LENGTH:
            case FormatterDefinition.FIELD_VARIABLE_INTERNAL_LENGTH:
                returnValue = this.getValue();
                break;
            default:
                String auxLength = ""; 
                // With varSize 0 an externally sized field is written with no prefix at all.
                if(getVarSize() > 0){
                    String auxFormat = String.format("%%0%dd", getVarSize());
                    auxLength = String.format(auxFormat, getValueSize());
                }

                returnValue = auxLength.concat(this.getValue());
                break;
        }
        return returnValue;
    }
    
    /**
     * validateValueFormat
     */
    public final boolean validateValueFormat(){
        // A numeric value must consist only of digits and contain at least one, so an empty or
        // space-padded value fails; the other formats always pass.
        switch(this.format){
            case FormatterDefinition.FIELD_NUMERIC:
                return value.matches(FormatterDefinition.VALIDATE_NUMERIC);
            
            case FormatterDefinition.FIELD_ALPHANUMERIC: 
            case FormatterDefinition.FIELD_ALPHAMIX:
            default:
                break;
        }
        return true;
    }
}
