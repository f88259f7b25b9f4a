package com.braberia.siso.sec.proxy;

import com.google.common.base.Strings;
import com.braberia.siso.sec.SECBaseCommand;
import com.braberia.siso.sec.SECCommandDefinition.DECRYPTDATA;
import com.braberia.siso.sec.SECCommandDefinition.GENERATESIGNATURE;
import com.braberia.siso.sec.SECCommandDefinition.HASHDATA;
import com.braberia.siso.sec.SECCommandDefinition.TRANSLATEDATA;
import com.braberia.siso.sec.SECCommandDefinition.VERIFYSIGNATURE;
import com.braberia.siso.sec.SECCommandResult;
import com.sft.core.datetime.DateTime;
import com.sft.core.general.MapUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

/**
 * Security command proxy: validates the request parameters of each command and
 * forwards the completed request through processComm.
 */
public class SECProxy extends SECBaseProxy implements SECBaseCommand 
{	
		/**
		 * Packs the arguments under TRANSLATEDATA keys and delegates to the map-based overload.
		 */
		public SECCommandResult translateData(int lmkid, int keyType, String binZone, String zwksource,
				String zwksourcekcv, String zwktarget, String zwktargetkcv, String IVSource, String IVTarget,
				int dataLength, byte[] data) 
		{
			HashMap <String, Object> map = new HashMap<String, Object>();
			map.put(TRANSLATEDATA.LMKID.asString(), lmkid);
			map.put(TRANSLATEDATA.KEYTYPE.asString(), keyType);
			map.put(TRANSLATEDATA.BINZONE.asString(), binZone);
			map.put(TRANSLATEDATA.ZWKSOURCE.asString(), zwksource);
			map.put(TRANSLATEDATA.ZWKSOURCEKCV.asString(), zwksourcekcv);
			map.put(TRANSLATEDATA.ZWKTARGET.asString(), zwktarget);
			map.put(TRANSLATEDATA.ZWKTARGETKCV.asString(), zwktargetkcv);
			map.put(TRANSLATEDATA.IVSOURCE.asString(), IVSource);
			map.put(TRANSLATEDATA.IVTARGET.asString(), IVTarget);
			map.put(TRANSLATEDATA.DATALENGTH.asString(), dataLength);
			map.put(TRANSLATEDATA.DATA.asString(), data);
			
			return translateData(map);
		}

		/**
		 * The typed overloads box the ints as Integer, which is the type the map checks require.
		 */
		@Override
		public SECCommandResult decryptData(int lmkid, int keyType, String binZone, String zwklmk,
				String zwkkcv, String IV, int dataLength, byte [] data) 
		{
			HashMap <String, Object> map = new HashMap<String, Object>();
			map.put(DECRYPTDATA.LMKID.asString(), lmkid);
			map.put(DECRYPTDATA.KEYTYPE.asString(), keyType);
			map.put(DECRYPTDATA.BINZONE.asString(), binZone);
			map.put(DECRYPTDATA.ZWKLMK.asString(), zwklmk);
			map.put(DECRYPTDATA.ZWKKCV.asString(), zwkkcv);
			map.put(DECRYPTDATA.IV.asString(), IV);
			map.put(DECRYPTDATA.DATALENGTH.asString(), dataLength);
			map.put(DECRYPTDATA.DATA.asString(), data);
			
			return decryptData(map);
		}

		/**
		 * Validates a decrypt request given as a field map, completes the command fields, and
		 * sends it through processComm. Each failure returns command 0048 with a field-specific
		 * code, and nothing is sent.
		 */
		public SECCommandResult decryptData(Map <String, Object> map) 
		{
			// The checks run in a fixed order and return the first failure. Reordering them
			// changes which code a request with several bad fields gets.
			if (map == null || map.isEmpty()) 
			{
				return new SECCommandResult("0048", 131);
			}
			
			// The copy keeps the caller's map unchanged when the command fields are stamped and
			// the payload is swapped for its Base64 text below. The copy is shallow, so the byte
			// arrays are still shared.
			HashMap <String, Object> localmap = new HashMap<String, Object>(map);
			// LMKID must be stored as an Integer. A missing, empty or negative value is rejected
			// with 39.
			if (!localmap.containsKey(DECRYPTDATA.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, DECRYPTDATA.LMKID.asString()) ||
					(int)localmap.get(DECRYPTDATA.LMKID.asString()) < 0) 
			{
				return new SECCommandResult("0048", 39);
			}

			if (!localmap.containsKey(DECRYPTDATA.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, DECRYPTDATA.KEYTYPE.asString()) ||
					(int)localmap.get(DECRYPTDATA.KEYTYPE.asString()) < 0) 
			{
				return new SECCommandResult("0048", 18);
			}

			String binzone = (String)localmap.get(DECRYPTDATA.BINZONE.asString());
			if (Strings.isNullOrEmpty(binzone)) 
			{
				return new SECCommandResult("0048", 5);
			}
			// Surrounding whitespace passes this check, and the value is forwarded untrimmed.
			if (!binzone.trim().matches("\\p{Alnum}+")) 
			{
				return new SECCommandResult("0048", 6);
			}	
			
			String zwklmk = (String)localmap.get(DECRYPTDATA.ZWKLMK.asString());
			if (Strings.isNullOrEmpty(zwklmk)) 
			{
				return new SECCommandResult("0048", 21);
			}
			if (!zwklmk.trim().matches("\\p{Alnum}+")) 
			{
				return new SECCommandResult("0048", 22);
			}

			String zwkkcv = (String)localmap.get(DECRYPTDATA.ZWKKCV.asString());
			if (Strings.isNullOrEmpty(zwkkcv)) 
			{
				return new SECCommandResult("0048", 24);
			}
			// The hex check trims the value, but the length limit counts the untrimmed string,
			// whitespace included.
			if (!(zwkkcv.trim().matches("\\p{XDigit}+") && 
			      zwkkcv.length() <= DECRYPTDATA.ZWKKCV.size())) 
			{
				return new SECCommandResult("0048", 25);
			}

			String iv = (String)localmap.get(DECRYPTDATA.IV.asString());
			// IV is optional: null or empty skips the check, and any other value must be hex
			// digits.
			if (!Strings.isNullOrEmpty(iv) && !iv.trim().matches("\\p{XDigit}+")) 
			{
				return new SECCommandResult("0048", 128);
			}

			Object datalength = localmap.get(DECRYPTDATA.DATALENGTH.asString());
			// A missing value and a non-Integer value share code 36 with the range check below.
			if (datalength == null || !(datalength instanceof Integer)) 
			{
				return new SECCommandResult("0048", 36);
			}
			// The accepted range is 0 through DATA.size() inclusive.
			if (((int)datalength < 0) || ((int)datalength > DECRYPTDATA.DATA.size())) 
			{
				return new SECCommandResult("0048", 36);
			}

			Object data = localmap.get(DECRYPTDATA.DATA.asString());
			// The array must be non-empty even when datalength is 0, and it may be longer than
			// datalength. For example, datalength 8 with a 16-byte array passes, and all 16 bytes
			// are encoded at the payload step.
			if (!(data != null && data instanceof byte[] && ((byte[])data).length != 0 && ((byte[])data).length >= (int)datalength))
			{
				return new SECCommandResult("0048", 30);
			}		      

			// validated data
			// now do the process

			// setting remaining mandatory data
			Date now = new Date();

			// Stamping happens only after every check passes, so a rejected request never consumes
			// a sequence value.
			localmap.put(DECRYPTDATA.COMMAND.asString(),									"0048");
			// Date and time both come from the single now value, so the two fields describe the
			// same instant.
			localmap.put(DECRYPTDATA.DATE.asString(),										DateTime.getDate(now));
			localmap.put(DECRYPTDATA.TIME.asString(),										DateTime.getTimeMS(now));
			localmap.put(DECRYPTDATA.SEQUENCE.asString(),									SEQUENCE.getAndIncrement());
			// This must run after validation, because the checks above read the value as byte[].
			// The URL-safe, unpadded encoding turns 16 bytes into 22 characters.
			localmap.put(DECRYPTDATA.DATA.asString(),										Base64.encodeBase64URLSafeString((byte[])localmap.get(DECRYPTDATA.DATA.asString())));

			SECCommandResult scr = processComm(localmap);
			
			// The response data is decoded back to bytes so callers get the binary result
			// alongside the text form.
			return scr.setBinaryData(Base64.decodeBase64(scr.getData()));
		}
		
		
			@Override
			public SECCommandResult hashData(int lmkid, String binZone, int dataLength, byte[] data) 
			{
				HashMap <String, Object> map = new HashMap<String, Object>();
				map.put(HASHDATA.LMKID.asString(), lmkid);
				map.put(HASHDATA.BINZONE.asString(), binZone);
				map.put(HASHDATA.DATALENGTH.asString(), dataLength);
				map.put(HASHDATA.DATA.asString(), data);
				
				return hashData(map);
			}

			/**
			 * Validates a hash request for command 0049 the same way as decryptData, but with no
			 * key type, key or IV fields.
			 */
			public SECCommandResult hashData(Map <String, Object> map) 
			{
				if (map == null || map.isEmpty()) 
				{
					return new SECCommandResult("0049", 131);
				}
				
				HashMap <String, Object> localmap = new HashMap<String, Object>(map);
				if (!localmap.containsKey(HASHDATA.LMKID.asString()) || 
						MapUtil.isNullOrEmpty(localmap, HASHDATA.LMKID.asString()) ||
						(int)localmap.get(HASHDATA.LMKID.asString()) < 0) 
				{
					return new SECCommandResult("0049", 39);
				}
				
				String binzone = (String)localmap.get(HASHDATA.BINZONE.asString());
				if (Strings.isNullOrEmpty(binzone)) 
				{
					return new SECCommandResult("0049", 5);
				}
				if (!binzone.trim().matches("\\p{Alnum}+")) 
				{
					return new SECCommandResult("0049", 6);
				}	

				Object datalength = localmap.get(HASHDATA.DATALENGTH.asString());
				if (datalength == null || !(datalength instanceof Integer)) 
				{
					return new SECCommandResult("0049", 36);
				}
				if (((int)datalength < 0) || ((int)datalength > HASHDATA.DATA.size()))
				{
					return new SECCommandResult("0049", 36);
				}
				Object data = localmap.get(HASHDATA.DATA.asString());
				// As in decryptData, any non-empty array at least datalength long is accepted, and
				// the whole array is encoded.
				if (!(data != null && data instanceof byte[] && ((byte[])data).length != 0 && ((byte[])data).length >= (int)datalength))
				{
					return new SECCommandResult("0049", 30);
				}		      
				
				// validated data
				// now do the process

				// setting remaining mandatory data
				Date now = new Date();

				localmap.put(HASHDATA.COMMAND.asString(),									  "0049");
				localmap.put(HASHDATA.DATE.asString(),										  DateTime.getDate(now));
				localmap.put(HASHDATA.TIME.asString(),										  DateTime.getTimeMS(now));
				localmap.put(HASHDATA.SEQUENCE.asString(),								      SEQUENCE.getAndIncrement());
				localmap.put(HASHDATA.DATA.asString(),										  Base64.encodeBase64URLSafeString((byte[])localmap.get(HASHDATA.DATA.asString())));
				
				SECCommandResult scr = processComm(localmap);
				
				return scr.setBinaryData(Base64.decodeBase64(scr.getData()));
			}	
			
			
				@Override
				public SECCommandResult generateSignature(int lmkid, int keyType, String binZone,
						String binIssuer, int hashLength, byte[] hash) 
				{
					HashMap <String, Object> map = new HashMap<String, Object>();
					map.put(GENERATESIGNATURE.LMKID.asString(), lmkid);
					map.put(GENERATESIGNATURE.KEYTYPE.asString(), keyType);
					map.put(GENERATESIGNATURE.BINZONE.asString(), binZone);
					map.put(GENERATESIGNATURE.BINISSUER.asString(), binIssuer);
					map.put(GENERATESIGNATURE.HASHLENGTH.asString(), hashLength);
					map.put(GENERATESIGNATURE.HASH.asString(), hash);
					
					return generateSignature(map);
				}

				/**
				 * Validates a signature request for command 0050. The hash takes the place of the
				 * data payload, with its own codes: 43 for the length and 20 for the bytes.
				 */
				public SECCommandResult generateSignature(Map <String, Object> map) 
				{
					if (map == null || map.isEmpty()) 
					{
						return new SECCommandResult("0050", 131);
					}
					
					HashMap <String, Object> localmap = new HashMap<String, Object>(map);
					if (!localmap.containsKey(GENERATESIGNATURE.LMKID.asString()) || 
							MapUtil.isNullOrEmpty(localmap, GENERATESIGNATURE.LMKID.asString()) ||
					        (int)localmap.get(GENERATESIGNATURE.LMKID.asString()) < 0) 
					{
						return new SECCommandResult("0050", 39);
					}
					
					if (!localmap.containsKey(GENERATESIGNATURE.KEYTYPE.asString()) || 
							MapUtil.isNullOrEmpty(localmap, GENERATESIGNATURE.KEYTYPE.asString()) ||
							(int)localmap.get(GENERATESIGNATURE.KEYTYPE.asString()) < 0) 
					{
						return new SECCommandResult("0050", 18);
					}

					String binzone = (String)localmap.get(GENERATESIGNATURE.BINZONE.asString());
					if (Strings.isNullOrEmpty(binzone)) 
					{
						return new SECCommandResult("0050", 5);
					}
					if (!binzone.trim().matches("\\p{Alnum}+")) 
					{
						return new SECCommandResult("0050", 6);
					}	

					// BINISSUER is mandatory here and follows the same rules as BINZONE, with
					// codes 8 and 9.
					String binissuer = (String)localmap.get(GENERATESIGNATURE.BINISSUER.asString());
					if (Strings.isNullOrEmpty(binissuer)) 
					{
						return new SECCommandResult("0050", 8);
					}
					if (!binissuer.trim().matches("\\p{Alnum}+")) 
					{
						return new SECCommandResult("0050", 9);
					}	

					Object hashlength = localmap.get(GENERATESIGNATURE.HASHLENGTH.asString());
					if (hashlength == null || !(hashlength instanceof Integer)) 
					{
						return new SECCommandResult("0050", 43);
					}
					if (((int)hashlength < 0) || ((int)hashlength > GENERATESIGNATURE.HASH.size()))
					{
						return new SECCommandResult("0050", 43);
					}

					Object hash = localmap.get(GENERATESIGNATURE.HASH.asString());
					if (!(hash != null && hash instanceof byte[] && ((byte[])hash).length != 0 && ((byte[])hash).length >= (int)hashlength))
					{
						return new SECCommandResult("0050", 20);
					}		      

					// validated data
					// now do the process

					// setting remaining mandatory data
					Date now = new Date();

					localmap.put(GENERATESIGNATURE.COMMAND.asString(),										"0050");
					localmap.put(GENERATESIGNATURE.DATE.asString(),											DateTime.getDate(now));
					localmap.put(GENERATESIGNATURE.TIME.asString(),											DateTime.getTimeMS(now));
					localmap.put(GENERATESIGNATURE.SEQUENCE.asString(),										SEQUENCE.getAndIncrement());
					localmap.put(GENERATESIGNATURE.HASH.asString(),											Base64.encodeBase64URLSafeString((byte[])localmap.get(GENERATESIGNATURE.HASH.asString())));
					
					SECCommandResult scr = processComm(localmap);
					
					return scr.setBinaryData(Base64.decodeBase64(scr.getData()));
				}
				
					@Override
					public SECCommandResult verifySignature(int lmkid, int keyType, String binZone,
							int hashLength, byte[] hash, int signatureLength, byte[] signature) 
					{
						HashMap <String, Object> map = new HashMap<String, Object>();
						map.put(VERIFYSIGNATURE.LMKID.asString(), lmkid);
						map.put(VERIFYSIGNATURE.KEYTYPE.asString(), keyType);
						map.put(VERIFYSIGNATURE.BINZONE.asString(), binZone);
						map.put(VERIFYSIGNATURE.HASHLENGTH.asString(), hashLength);
						map.put(VERIFYSIGNATURE.HASH.asString(), hash);
						map.put(VERIFYSIGNATURE.SIGNATURELENGTH.asString(), signatureLength);
						map.put(VERIFYSIGNATURE.SIGNATURE.asString(), signature);
						
						return verifySignature(map);
					}

					/**
					 * Validates a verify request for command 0051, with two payloads, the hash and
					 * the signature. Each is checked against its own length field and size limit.
					 */
					public SECCommandResult verifySignature(Map <String, Object> map) 
					{
						if (map == null || map.isEmpty()) 
						{
							return new SECCommandResult("0051", 131);
						}
						
						HashMap <String, Object> localmap = new HashMap<String, Object>(map);
						if (!localmap.containsKey(VERIFYSIGNATURE.LMKID.asString()) || 
								MapUtil.isNullOrEmpty(localmap, VERIFYSIGNATURE.LMKID.asString()) ||
								(int)localmap.get(VERIFYSIGNATURE.LMKID.asString()) < 0) 
						{
							return new SECCommandResult("0051", 39);
						}
						
						if (!localmap.containsKey(VERIFYSIGNATURE.KEYTYPE.asString()) || 
								MapUtil.isNullOrEmpty(localmap, VERIFYSIGNATURE.KEYTYPE.asString()) ||
								(int)localmap.get(VERIFYSIGNATURE.KEYTYPE.asString()) < 0) 
						{
							return new SECCommandResult("0051", 18);
						}

						String binzone = (String)localmap.get(VERIFYSIGNATURE.BINZONE.asString());
						if (Strings.isNullOrEmpty(binzone)) 
						{
							return new SECCommandResult("0051", 5);
						}
						if (!binzone.trim().matches("\\p{Alnum}+")) 
						{
							return new SECCommandResult("0051", 6);
						}	
						
						Object hashlength = localmap.get(VERIFYSIGNATURE.HASHLENGTH.asString());
						if (hashlength == null || !(hashlength instanceof Integer)) 
						{
							return new SECCommandResult("0051", 43);
						}
						if (((int)hashlength < 0) || ((int)hashlength > VERIFYSIGNATURE.HASH.size()))
						{
							return new SECCommandResult("0051", 43);
						}
						Object hash = localmap.get(VERIFYSIGNATURE.HASH.asString());
						if (!(hash != null && hash instanceof byte[] && ((byte[])hash).length != 0 && ((byte[])hash).length >= (int)hashlength))
						{
							return new SECCommandResult("0051", 20);
						}		      
						
						// The signature length reuses code 36 and the signature bytes reuse code
						// 30, the same codes the data payload uses in the other commands.
						Object signaturelength = localmap.get(VERIFYSIGNATURE.SIGNATURELENGTH.asString());
						if (signaturelength == null || !(signaturelength instanceof Integer)) 
						{
							return new SECCommandResult("0051", 36);
						}
						if (((int)signaturelength < 0) || ((int)signaturelength > VERIFYSIGNATURE.SIGNATURE.size()))
						{
							return new SECCommandResult("0051", 36);
						}
						Object signature = localmap.get(VERIFYSIGNATURE.SIGNATURE.asString());
						if (!(signature != null && signature instanceof byte[] && ((byte[])signature).length != 0 && ((byte[])signature).length >= (int)signaturelength))
						{
							return new SECCommandResult("0051", 30);
						}		      

						// validated data
						// now do the process

						// setting remaining mandatory data
						Date now = new Date();

						localmap.put(VERIFYSIGNATURE.COMMAND.asString(),										"0051");
						localmap.put(VERIFYSIGNATURE.DATE.asString(),											DateTime.getDate(now));
						localmap.put(VERIFYSIGNATURE.TIME.asString(),											DateTime.getTimeMS(now));
						localmap.put(VERIFYSIGNATURE.SEQUENCE.asString(),										SEQUENCE.getAndIncrement());
						localmap.put(VERIFYSIGNATURE.HASH.asString(),											Base64.encodeBase64URLSafeString((byte[])localmap.get(VERIFYSIGNATURE.HASH.asString())));
						// Both payloads are replaced by their Base64 text before sending.
						localmap.put(VERIFYSIGNATURE.SIGNATURE.asString(),										Base64.encodeBase64URLSafeString((byte[])localmap.get(VERIFYSIGNATURE.SIGNATURE.asString())));
						
						SECCommandResult scr = processComm(localmap);
						
						// Verification returns the result as received, with no binary data decoded
						// from it.
						return scr;
					}	
		
}
