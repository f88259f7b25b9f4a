/*
 * Reads an XML configuration of templates into nested maps, then turns one of them into a Template
 * object. setup parses the file and returns a map from template alias to entry key to parameter
 * map. Each field gets five string parameters, with defaults for missing tags, and an optional
 * bitmap value is stored under the BITMAPFIELD key. createTemplate takes that result and one
 * alias, parses the numeric strings and adds every entry except the bitmap one as a field. setup
 * must run first, and its result must contain the alias passed to createTemplate.
 */
package com.braberia.siso.tools;

import com.google.common.base.Strings;
import com.braberia.siso.formatter.FormatterDefinition;
import com.braberia.siso.formatter.Template;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TemplateTool {

	/**
	 * Used both as the XML tag name and as the map key for the bitmap entry, at template level and
	 * inside its one-entry parameter map; createTemplate skips this key case-insensitively, so a
	 * field with this alias is never added.
	 */
	public static final String BITMAPFIELD = "bitmapField";

	// Node de la tabla <field>
	public static final String FIELD_ISOBIT = "isobit";
	public static final String FIELD_DATATYPE = "dataType";
	public static final String FIELD_FORMAT = "format";
	public static final String FIELD_VARSIZE = "varSize";
	public static final String FIELD_MAXSIZE = "maxSize";

	// Crea, segun el archivo de configuracion, todos los template disponibles.
	public static Map<String, Map<String, Map<String,String>>> setup(final String configfile){
		// LinkedHashMap keeps templates in document order; a later template with the same alias
		// replaces the earlier one's value.
		Map<String, Map<String, Map<String, String>>> templateMapList = new LinkedHashMap<String, Map<String,Map<String, String>>>();
		try {
			File file = new File(configfile);
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// No se resuelven entidades externas
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setXIncludeAware(false);
			dbFactory.setExpandEntityReferences(false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(file);
			// normalize merges adjacent text nodes, so text split across several nodes is read as
			// one value.
			doc.getDocumentElement().normalize();
			// Lee todas las tablas <template>
			NodeList nList = doc.getElementsByTagName("template");
			if(nList==null)
				return null;
			
            // getElementsByTagName matches template elements at any depth, not only direct
            // children of the root.
            for (int templateIdx = 0; templateIdx < nList.getLength(); templateIdx++) {
                Node nNode = nList.item(templateIdx);
                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) nNode;
					String templateAlias = eElement.getAttribute("alias");
					Map<String, Map<String, String>> templateMap = new LinkedHashMap<String, Map<String, String>>();
					
					// Lee la tabla <bitmapField>
					NodeList bmpField = eElement.getElementsByTagName(BITMAPFIELD);
					if(bmpField!=null){
						// Only the first bitmapField is used, and its value is the first child's
						// node value; if that child is an element, its value is null and no bitmap
						// entry is stored.
						Node bmp = bmpField.item(0);
						if(bmp!=null){
							Node bmpChild = bmp.getFirstChild();
							if(bmpChild!=null){
								String bmpFieldValue = bmpChild.getNodeValue();
								if(!Strings.isNullOrEmpty(bmpFieldValue)){
									// Crea el bitmapField
									Map<String,String> bmpFieldMap = new LinkedHashMap<String, String>();
									bmpFieldMap.put(BITMAPFIELD, bmpFieldValue);
									templateMap.put(BITMAPFIELD, bmpFieldMap);
									templateMapList.put(templateAlias, templateMap);
								}
							}
						}
					}
					
					// Lee los parametros de cada field.
					NodeList fList = eElement.getElementsByTagName("field");
					// Field elements are also matched at any depth under the template, so every
					// descendant field counts.
					for(int fieldIdx = 0; fieldIdx < fList.getLength(); fieldIdx++){
						Node fNode = fList.item(fieldIdx);
						if(fNode.getNodeType() == Node.ELEMENT_NODE){
							Element fElement = (Element) fNode;
							String fieldAlias = fElement.getAttribute("alias");
							// Defaults cover each missing tag: a field with only isobit 7 gets
							// dataType A, format A, varSize 0 and maxSize 2048.
							String isobit = "0";
							String dataType = "A";
							String format = "A";
							String varSize = "0";
							String maxSize = "2048";
							
							// Lee los parametros del campo
							NodeList nisobitList = fElement.getElementsByTagName(FIELD_ISOBIT);
							if(nisobitList!=null){
								Node nisobit = nisobitList.item(0);
								if(nisobit!=null){
									// getTextContent returns the untrimmed text of all
									// descendants, so numeric tags must hold bare digits for
									// createTemplate to parse them.
									isobit = nisobit.getTextContent();
								}
							}
							
							NodeList ndatatypeList = fElement.getElementsByTagName(FIELD_DATATYPE);
							if(ndatatypeList!=null){
								Node ndatatype = ndatatypeList.item(0);
								if(ndatatype!=null){
									dataType = ndatatype.getTextContent();
								}
							}
							
							NodeList nformatList = fElement.getElementsByTagName(FIELD_FORMAT);
							if(nformatList!=null){
								Node nformat = nformatList.item(0);
								if(nformat!=null){
									format = nformat.getTextContent();
								}
							}
							
							NodeList nvarSizeList = fElement.getElementsByTagName(FIELD_VARSIZE);
							if(nvarSizeList!=null){
								Node nvarSize = nvarSizeList.item(0);
								if(nvarSize!=null){
									varSize = nvarSize.getTextContent();
								}
							}
							
							NodeList nmaxSizeList = fElement.getElementsByTagName(FIELD_MAXSIZE);
							if(nmaxSizeList!=null){
								Node nmaxSize = nmaxSizeList.item(0);
								if(nmaxSize!=null){
									maxSize = nmaxSize.getTextContent();
								}
							}
							
							// Cargamos los datos leidos en un mapa.
							Map<String, String> fieldMap = new LinkedHashMap<String, String>();
							fieldMap.put(FIELD_ISOBIT, isobit);
							fieldMap.put(FIELD_DATATYPE, dataType);
							fieldMap.put(FIELD_FORMAT, format);
							fieldMap.put(FIELD_VARSIZE, varSize);
							fieldMap.put(FIELD_MAXSIZE, maxSize);
							// A repeated field alias replaces the earlier parameters but keeps its
							// first position in iteration order.
							templateMap.put(fieldAlias, fieldMap);
						}
					}
					templateMapList.put(templateAlias, templateMap);
                }
            }
			return templateMapList;
		} catch(Exception e){
			e.printStackTrace();
		}
		// Any parse or I/O failure ends here, printed with its trace, so callers get null instead
		// of an exception.
		return null;
	}
	
	/**
	 * Precondition: templateAlias must be a key of the map; otherwise templateMap is null and the
	 * first lookup on it throws NullPointerException.
	 */
	public static Template createTemplate(final Map<String, Map<String,Map<String, String>>> templateMapList, final String templateAlias){
		Map<String, Map<String, String>> templateMap = templateMapList.get(templateAlias);
		Template template = new Template();
		template.alias = templateAlias;
		template.setFieldList(new ArrayList<>());
		
		// Bitmap
		char[] bitmap = new char[32];
		// All 32 bitmap positions start as '0' before any field is added.
		Arrays.fill(bitmap, '0');
		template.setBitmap(bitmap);
		
		// Load bitmap field
		int bitmapFieldValueInt = 0;
		Map<String,String> bmpFieldMap = templateMap.get(BITMAPFIELD);
		if(bmpFieldMap!=null){
			String bitmapFieldValue = bmpFieldMap.get(BITMAPFIELD);
			if(bitmapFieldValue!=null){
				try{
					// A missing or non-numeric bitmap value leaves 0, so "abc" gives a bitmap
					// field of 0.
					bitmapFieldValueInt = Integer.parseInt(bitmapFieldValue);
				}catch(NumberFormatException e){}
			}
		}
		
		template.setBitmapField(bitmapFieldValueInt);
		for(Map.Entry<String, Map<String, String>> templateEntry : templateMap.entrySet()){
			String fieldAlias = templateEntry.getKey();
			// Each remaining entry becomes a field in map order. isobit, varSize and maxSize are
			// parsed without a guard, so a non-numeric value throws NumberFormatException out of
			// this method.
			if(!fieldAlias.equalsIgnoreCase(BITMAPFIELD)){
				// Se crea un nuevo Field con los parametros del mapa.
				Map<String,String> fieldMap = templateEntry.getValue();
				// Configuracion 
				int fieldIsobit = Integer.parseInt(fieldMap.get(FIELD_ISOBIT));
				String fieldType = fieldMap.get(FIELD_DATATYPE);
				String fieldFormat = fieldMap.get(FIELD_FORMAT);
				int fieldVarsize = Integer.parseInt(fieldMap.get(FIELD_VARSIZE));
				int fieldMaxsize = Integer.parseInt(fieldMap.get(FIELD_MAXSIZE));
				// Any positive varSize selects external variable length, so varSize "2" gives
				// variable length, while the default "0" or a negative value gives fixed length.
				int fieldVartype = (fieldVarsize>0) ? FormatterDefinition.FIELD_VARIABLE_EXTERNAL_LENGTH : FormatterDefinition.FIELD_FIXED_LENGTH;
				template.addField(fieldAlias, fieldIsobit, fieldType, fieldFormat, fieldVarsize, fieldMaxsize, fieldVartype);
			}
		}
		return template;
	}
	
}
