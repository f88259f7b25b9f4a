/*
 * Holds the ordered fields of one message template and a 32-character hexadecimal bitmap that says
 * which bit-numbered fields are present. configureBitmap rebuilds the bitmap from the value of the
 * bitmap field. When the first character of that value is not '0' to '7', it also reads the field
 * that follows. generateStream joins the stream text of the present fields in list order.
 * saveFromBuffer walks a stream in the same order and rebuilds the bitmap once the bitmap field is
 * read, so later fields are checked against it. Named access goes through searchField, which
 * returns the first field with a given alias.
 */
package com.braberia.siso.formatter;

import com.braberia.siso.tools.Tools;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Class is used to contain a message template
 */
public class Template {

    // Fields
    public String alias;
    /**
     * List order is the order of fields in the stream for both generateStream and saveFromBuffer.
     */
    ArrayList <Field> fieldList;
    /**
     * Set by validateFormat to the first present field whose value fails its format check.
     */
    Field currentField;
    
    /**
     * 1-based index of the primary bitmap field in fieldList; 0 means the template has no bitmap
     * and every field counts as present.
     */
    int bitmapField;
    /**
     * 16 characters of primary bitmap followed by 16 of secondary bitmap, each a hexadecimal digit
     * covering 4 bits.
     */
    char[] bitmap;
    /**
     * Sum of the maxSize arguments passed to addField.
     */
    private int size = 0;
    
    public Field getCurrentField() {
        return currentField;
    }

    public void setCurrentField(Field currentField) {
        this.currentField = currentField;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public Template(){
        alias = "";
        fieldList = new ArrayList<Field>();
        this.setBitmapField(0);
        // All 32 characters start as '0', so no bit is set until configureBitmap runs.
        this.bitmap = new char[32];
        Arrays.fill(bitmap, '0');
    }
    
    /**
     * @param alias
     */
    public Template(String alias){
        this.alias = alias;
        this.fieldList = new ArrayList<Field>();
        this.setBitmapField(0);
        this.bitmap = new char[32];
        Arrays.fill(bitmap, '0');
    }
    
    /**
     * @return the alias
     */
    public String getAlias() {
        return alias;
    }

    /**
     * @param alias the template to set
     */
    public void setAlias(String alias) {
        this.alias = alias;
    }
    
    /**
     * @return the bitmapField
     */
    public int getBitmapField() {
        return bitmapField;
    }


    /**
     * @param bitmapField the bitmapField to set
     */
    public void setBitmapField(int bitmapField) {
        // Tools.truncate bounds the index to between 0 and 98.
        this.bitmapField = Tools.truncate(bitmapField, 0, FormatterDefinition.TEMPLATE_FIELDS_MAX - 1);
    }


    /**
     * @return the fieldList
     */
    public ArrayList<Field> getFieldList() {
        return fieldList;
    }

    /**
     * @param fieldList the fieldList to set
     */
    public void setFieldList(ArrayList<Field> fieldList) {
        this.fieldList = fieldList;
    }

    /**
     * @return the bitmap
     */
    public char[] getBitmap() {
        return bitmap;
    }

    /**
     * @param bitmap the bitmap to set
     */
    public void setBitmap(char[] bitmap) {
        // The array replaces the current one; isBitEnabled and the string setBitmap methods index
        // up to position 31, so it needs at least 32 characters.
        this.bitmap = bitmap;
    }
    
    /**
     * configureBitmap
     */
    public void configureBitmap () {
        
        // For a bitmap value starting with 'F', the character is outside '0' to '7', so the field
        // right after the bitmap field supplies the secondary half; a value starting with '7'
        // fills only the primary half.
        if(getBitmapField() > 0){
            Field wrkBitmap1 = fieldList.get(getBitmapField() - 1);
            String auxBitmap1 = wrkBitmap1.getValue();
            
            if(auxBitmap1.length() > 0){
                if((auxBitmap1.charAt(0) >= '0') && (auxBitmap1.charAt(0) <= '7'))
                    this.setBitmap(auxBitmap1);

                else {
                    // This index is the field after the bitmap field, because bitmapField is
                    // 1-based; fieldList.get throws IndexOutOfBoundsException if no such field
                    // exists.
                    Field wrkBitmap2 = fieldList.get(getBitmapField());
                    String auxBitmap2 = wrkBitmap2.getValue();
                    
                    if(auxBitmap2.length() > 0){
                        this.setBitmap(auxBitmap1, auxBitmap2);
                    }
                    else {
                        this.setBitmap(auxBitmap1);
                    }
                }
                    
            }
        }
        else {
            // Without a bitmap field the bitmap is zeroed, but isBitEnabled ignores it in that
            // case.
            Arrays.fill(bitmap, FormatterDefinition.FIELD_ZERO_FILLER);
        }       
    }
    
    /**
     * setBitmap
     * 
     * @param String value
     */
    public void setBitmap(String value)
    {
        // A short or null value is padded with '0'; setBitmap("F2") gives 'F', '2' and fourteen
        // '0' characters, and the secondary half is always cleared.
        for(int i = 0; i < 16; ++i){
            bitmap[i] = bitmapChar(value, i);
            bitmap[i+16] = FormatterDefinition.FIELD_ZERO_FILLER;
        }
    }

    private static char bitmapChar(String value, int index)
    {
        if(value == null || index >= value.length()){
            return FormatterDefinition.FIELD_ZERO_FILLER;
        }
        return value.charAt(index);
    }
    
    /**
     * setBitmap
     * 
     * @param String value1
     * @param String value2
     */
    public void setBitmap(String value1, String value2)
    {
        for(int i = 0; i < 16; ++i){
            bitmap[i] = bitmapChar(value1, i);
            bitmap[i+16] = bitmapChar(value2, i);
        }
    }

    public void addField(
        String alias, 
        int isoBit, 
        String type, 
        String format, 
        int varSize, 
        int maxSize)
    {
        // An empty type or format string throws StringIndexOutOfBoundsException at charAt(0). size
        // grows by maxSize as passed, before Field bounds it.
        Field auxField = new Field(alias, isoBit, type.charAt(0), format.charAt(0), varSize, maxSize);
        fieldList.add(auxField);
        this.setSize(this.getSize() + maxSize);
    }

    /**
     * addField
     * 
     * @param alias
     * @param isoBit
     * @param type
     * @param format
     * @param varSize
     * @param maxSize
     * @param varType
     */
    public void addField(
        String alias, 
        int isoBit, 
        String type, 
        String format, 
        int varSize, 
        int maxSize,
        int varType)
    {
        Field auxField = new Field(alias, isoBit, type.charAt(0), format.charAt(0), varSize, maxSize, varType);
        fieldList.add(auxField);
        this.setSize(this.getSize() + maxSize);
    }

    /**
     * 
     * @param stream
     */
    public void saveStream(String stream)
    {
        // The return code of saveFromBuffer is dropped, so a parse failure is not reported to the
        // caller.
        saveFromBuffer(stream);
    }
    
    /**
     * searchField
     * 
     * @param fieldName
     * @return
     */
    public int searchField(String fieldName)
    {
        int indexField = -1;

        // The first field with a matching alias wins; -1 means none matched, and a null fieldName
        // throws NullPointerException.
        for(int i=0; i < fieldList.size(); ++i){
            if(fieldName.equals(fieldList.get(i).getAlias()))
            {
                indexField = i;
                break;
            }
        }
        return indexField;
    }
    
    /**
     * isBitEnabled
     * 
     * @param indexField
     * @return
     */
    public boolean isBitEnabled(int indexField){

        // Only indexes past the end give false; a negative index reaches fieldList.get and throws.
        if(indexField >= fieldList.size()){
            return false;
        }
        return isBitEnabled(fieldList.get(indexField));
    }

    /**
     * isBitEnabled
     * 
     * @param field
     * @return
     */
    public boolean isBitEnabled(Field field){
        int posBmp;
        int posBit;
        char bmp;
        boolean res = true;

        if(field == null){
            return false;
        }

        // With no bitmap field, or a field with bit number 0, the field counts as present without
        // a lookup.
        if (this.getBitmapField()<1 || field.getIsoBit() == FormatterDefinition.FIELD_NOBIT){
            return true;
        }

        int bit = field.getIsoBit();
        
        // Every field type takes the same path; the type does not change the lookup.
        switch(field.getType()){
        default:
                // For bit 7: posBmp = 6 / 4 = 1 and bit = 7 - 4 = 3. If bitmap[1] is '2',
                // BITMAP_SETBITMAP03 contains '2', so the field is present.
                posBmp = (bit - 1)/4;
                bit = bit - (posBmp * 4);
                // A bitmap character below '0' means absent; res becomes false so that only a
                // match in the table below can turn it true.
                if (bitmap[posBmp]  < '0'){
                    return false;
                } 
                else {
                    res = false;
                }
                
                bmp = Character.toUpperCase(bitmap[posBmp]);
                
                switch(bit){
                case 1: 
                    posBit = FormatterDefinition.BITMAP_SETBITMAP01.indexOf(bmp);
                    break;
                case 2: 
                    posBit = FormatterDefinition.BITMAP_SETBITMAP02.indexOf(bmp);
                    break;
                case 3: 
                    posBit = FormatterDefinition.BITMAP_SETBITMAP03.indexOf(bmp);
                    break;
                case 4: 
                    posBit = FormatterDefinition.BITMAP_SETBITMAP04.indexOf(bmp);
                    break;
                default:
                    posBit = -1;
                    break;
                }
                
                if (posBit >= 0) {
                    res = true;
                }
                break;
        }
        return res;
    }
    
    public String generateStream()
    {
        Field wrkField;
        String stream="";
        
        // The bitmap is rebuilt from the current bitmap field values before any field is tested,
        // so fields set through saveValue are reflected.
        this.configureBitmap();
        
        for (int i=0; i < this.fieldList.size(); ++i)
        {
            if (this.isBitEnabled(i)){
                wrkField = fieldList.get(i);
                stream = stream.concat(wrkField.getValueToBuffer());
            }
        }
        return stream;
    }
    
    /**
     * saveValue
     * 
     * @param fieldName
     * @param value
     * @return
     */
    public int saveValue(String fieldName, String value)
    { 
        int indexField;
        Field wrkField;
        
        indexField = this.searchField(fieldName);
        if(indexField >= 0){
            wrkField = this.fieldList.get(indexField); 
            wrkField.saveValue(value);
        }
        else {
            // An unknown alias changes no field.
            return FormatterDefinition.FORMATTER_ERR;
        }
        
        return FormatterDefinition.FORMATTER_OK;
    }
    
    /**
     * saveFromBuffer
     * 
     * @param value
     * @return
     */
    public int saveFromBuffer(String value)
    {
        Field wrkField;
        int wrkPos = 0;
        int wrkVarSize;
        
        if(this.fieldList == null){ 
            return FormatterDefinition.FORMATTER_ERR;
        }
        
        // This first pass uses values left in the bitmap fields from earlier use; the bitmap is
        // rebuilt again after the bitmap field is read from this stream.
        this.configureBitmap();

        int fieldIndex = 0;
        while(fieldIndex < this.fieldList.size()){
            wrkField = this.fieldList.get(fieldIndex);
            
            if (this.isBitEnabled(fieldIndex)){
                
                // With varSize 2 and the stream "05HELLO", the prefix "05" gives 5, the field
                // stores "HELLO", and wrkPos advances by 7.
                if(wrkField.getVarSize() > 0 ){
                    String wrkValue; 
                                
                    // In this case, the Field length is in variable format, extract the value size    
                    if(wrkPos + wrkField.getVarSize() > value.length()){
                        return FormatterDefinition.FORMATTER_ERR;
                    }
                    String varSizeString = value.substring(wrkPos, wrkPos + wrkField.getVarSize());
                    try {
                        // Non-numeric prefix digits give FORMATTER_ERR. Fields already stored
                        // before any error keep their new values.
                        wrkVarSize = Tools.truncate(Integer.parseInt(varSizeString), FormatterDefinition.FIELD_MIN_SIZE, FormatterDefinition.FIELD_MAX_SIZE);
                    }
                    catch(NumberFormatException e){
                        return FormatterDefinition.FORMATTER_ERR;
                    }

                    wrkPos += wrkField.getVarSize();
                    if(wrkPos + wrkVarSize > value.length()){
                        return FormatterDefinition.FORMATTER_ERR;
                    }
                    wrkValue = value.substring(wrkPos, wrkPos + wrkVarSize);
                    wrkField.saveValue(wrkValue);
                    wrkPos += wrkVarSize;                   
                } 
                else {
                            
                    int maxSize = wrkField.getMaxSize();
                    String wrkValue;

                    // A fixed-size read at position 0 passes the whole stream, and Field.saveValue
                    // keeps only its first maxSize characters. wrkPos still advances by the full
                    // maxSize when fewer characters remain, and a later read then fails the length
                    // check.
                    if(wrkPos > 0) {
                        if(wrkPos > value.length()){
                            return FormatterDefinition.FORMATTER_ERR;
                        }
                        if(wrkPos + maxSize < value.length()) 
                            wrkValue = value.substring(wrkPos, wrkPos + maxSize);
                        else
                            wrkValue = value.substring(wrkPos);
                    } 
                    else {
                        wrkValue = value;
                    }
                    wrkField.saveValue(wrkValue);
                    wrkPos += wrkField.getMaxSize();
                }
                
                // After the bitmap field, or a field with bit number 1, is read, the bitmap is
                // rebuilt so the following fields are tested against the values just parsed.
                if((fieldIndex == getBitmapField() - 1) || (wrkField.getIsoBit() == 1)){
                    this.configureBitmap();
                }
            }
            fieldIndex++;
        }
            
        return FormatterDefinition.FORMATTER_OK;  
    }

    /**
     * getValue
     * 
     * @param fieldName
     * @return
     */
    public String getValue(String fieldName)
    {
        int indexField;
        Field wrkField;
        
        indexField = this.searchField(fieldName);
        if(indexField >= 0){
            wrkField = this.fieldList.get(indexField); 
            return wrkField.getValue();
        }
            
        // null means no field has this alias.
        return null;  
    }

    /**
     * copy
     * 
     * @param source
     */
    public void copy(Template source) 
    {
        // Values are matched by alias and reshaped by each target field's own saveValue; target
        // fields without a source match keep their values.
        for(int i=0; i < this.fieldList.size(); ++i){
            Field targetField = this.fieldList.get(i);

            int indexSourceField = source.searchField(targetField.getAlias());
            
            if(indexSourceField >= 0){
                Field sourceField = source.fieldList.get(indexSourceField);
                targetField.saveValue(sourceField.getValue());
            }
        }
    }
    
    /**
     * validateFormat
     * 
     * @return
     */
    public boolean validateFormat()
    {
        this.configureBitmap();
        
        for(Field wrkField : fieldList){
                
            // Absent fields are skipped; on success currentField is left unchanged.
            if(this.isBitEnabled(wrkField)){
                if(!wrkField.validateValueFormat()){
                    currentField = wrkField;
                    return false;
                }
            }
        }
            
        return true;  
    }
}
