package com.norvefen.android.bgm.nfc;

import android.nfc.tech.NfcV;

import com.fromtw.android.tools.HexToInteger;
import com.norvefen.tools.bg.BGHeader;
import com.norvefen.tools.bg.BGRecord;

import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class NfcBgmValue {
	
	final static String HEXES = "0123456789ABCDEF";
	
	private byte[] allData = new byte[1024];
	
	private static NfcBgmValue sInstance;
	
	private NfcBgmValue() {
		
	}
	
	public static NfcBgmValue getInstance() {
		if (sInstance == null) {
			sInstance = new NfcBgmValue();
		}
		return sInstance;
	}
	
    public String getUUID(NfcV nfcvTag) {
        byte[] tagId = nfcvTag.getTag().getId();
        
        String uuid = HexToInteger.getHexToString(tagId);
        
        return uuid; // return hex string
        
    }
    
    /**
     * get header object
     * 
     * @param nfcvTag
     * @return header, or null if the tag did not answer correctly
     */
    public BGHeader getHeaderObject(NfcV nfcvTag) {
    	byte[] cmd = new byte[] { };
    	
		try {
			byte[] response = nfcvTag.transceive(cmd);
			
			if (response != null) {
				if (response[0] == 0) {

					BGHeader header = new BGHeader();
					
	            	header.setRecords((response[4] & 0xff) + (response[3] & 0xff) * 256);
	            	
	            	header.setOffsets((response[13] & 0xff) + (response[12] & 0xff) * 256);
	            	
	            	if ((response[8] & 0x02) == 0x02) {
	            		header.setUnit(1);
	            	} else {
	            		header.setUnit(0);
	            	}

					return header;
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return null;
    	
    }
    
    /**
     * get all data object of device
     * 
     * @param nfcv
     * @param memRecords - total record of current device memory
     * @param offset - index of the oldest record in memory
     * @return
     */
    public ArrayList<BGRecord> getDataObject( NfcV nfcv , int memRecords , int offset) throws Exception {
    	byte[] cmd = new byte[] {};
    	
    	byte[] byteValue = null; 
    	
    	ArrayList<BGRecord> alBGRecords = new ArrayList<BGRecord>();
    	
        try {
        	
        	int memSize = memRecords * 0x06;
        	// blocks of 0x80 bytes covering the records, plus four more
        	int maxblock = (memSize / 0x80) + 1 + 1 + 1 + 1;
        	
        	cmd[4] = 0x1F;
        	
        	byte[] tagData = new byte[ 4000 ];
        	
        	int byteIndex = 0;
        	
        	for (int i=0;i<maxblock;i++) {
        		byte[] bArray = wrap((short) (i * 0x20));
        		
        		cmd[2]= bArray[1];
            	cmd[3]= bArray[0];
            	byteValue = nfcv.transceive(cmd);
            	
            	// skip the first byte of each response
            	for (int j=1;j<byteValue.length;j++) {
            		tagData[byteIndex] = byteValue[j];
            		
            		byteIndex++;
            	}
            	
        	}
        	
        	// 0x120 = 288 , it is the index of memory to start to get data
        	tagData = subbytes( tagData , 0x120 );
        	
        	alBGRecords = parseValuesHexData(memRecords, offset, tagData);
        	
        } catch (Exception e) {
			
			e.printStackTrace();
			
			throw e;
			
		}
    	
    	return alBGRecords;
    }
    
    private byte[] wrap( short value )
    { 
        return ByteBuffer.allocate( 2 ).putShort( value ).array();
    }
    
    private byte convert1Byte( short value ) {
    	return ByteBuffer.allocate( 1 ).putShort( value ).array()[0];
    }
    
    /**
     * parse all hex data of tag and decode them with six bytes per one record
     * @param memRecord
     * @param offset
     * @param data all data of tag record
     * @return ArrrayList<BGRecord>
     */
    public ArrayList<BGRecord> parseValuesHexData( int memRecord , int offset , byte[] data) {
    	ArrayList<BGRecord> valuesObject = new ArrayList<BGRecord>();
    	
    	byte[] copyData = null;
    	
    	try {
    		
    		/**
    		 * the records from offset onward are put first,
    		 * the records before offset follow them
    		 * */
    		
    		if ( offset > 0 ) {
    			// need to recalculate sequence
    			int part1start = offset * 6;
    			int part1len = (memRecord * 6) - part1start;
    			int part1StartCopy = 0;
    			
    			int part2start = 0;
    			int part2StartCopy = part1len;
    			
    			copyData = new byte [ (memRecord * 6) ];
    			
    			// copy first part
    			for (int i=0;i<part1len;i++,part1start++,part1StartCopy++) {
    				copyData[part1StartCopy] = data[part1start];
    			}
    			
    			// copy second part
    			for (int a=0;a<offset;a++) {
    				int countS2 = (a * 6) + part2start;
    				int countC2 = (a * 6) + part2StartCopy;
    				copyData[countC2] = data[countS2];
    				copyData[countC2+1] = data[countS2+1];
    				copyData[countC2+2] = data[countS2+2];
    				copyData[countC2+3] = data[countS2+3];
    				copyData[countC2+4] = data[countS2+4];
    				copyData[countC2+5] = data[countS2+5];
    			}
    			
    			
    		} else {
    			// records are already in order
    			copyData = subbytes(data, 0 , (memRecord * 6));
    		}
    		
    		
    		for (int i=0;i<memRecord;i++) {
    			BGRecord rbObj = decodeOneRecord( subbytes(copyData, i*6 , i*6 + 6 ) );
    			
    			valuesObject.add(rbObj);
    		}
        	
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	return valuesObject;
    }
    
    /**
     * To decode record , six bytes per one record
     * byte 1: bit 7 AM|PM, bit 6-0 Year offset from 2000
     * byte 2: bit 7-4 Month, bit 3-0 Hour
     * byte 3: Day
     * byte 4: bit 7-6 meal flag, bit 5-0 minutes
     * byte 5: bit 3-0 Value (High Byte)
     * byte 6: Value (Low Byte)
     * 
     * total value is mg/dL, mmol/L is calculated from it.
     * 
     * @param singleRawHexData
     */
    private BGRecord decodeOneRecord(byte[] singleRawHexData) {
    	
    	if (singleRawHexData.length != 6) return null;
    	

		BGRecord rObj = new BGRecord();
    	
		try {

	        int unsignedYear = (singleRawHexData[0] >>> 7) & 0x01;
	        
	        int year = singleRawHexData[0] & 0x7f;
	        
	        int unsignedMonth = (singleRawHexData[1] >>> 4) & 0x0f;
	        
	        int unsignedHour = singleRawHexData[1] & 0x0f;
	        
	        String month = "";
	        String minute = "";
	        
	        if (unsignedMonth < 10) {
				
				month = "0" + unsignedMonth;
				
			} else {
				
				month = unsignedMonth + "";
				
			}
	        
	        String day = "";
	        
	        byte signedDay = singleRawHexData[2];
	        if (signedDay < 10) {
	        	
	        	day = "0" + signedDay;
	        	
	        } else {
	        	
	        	day = signedDay + "";
	        }        
	        
	        int unsignedTimeType = (singleRawHexData[3] >>> 6) & 0x03;
	        
	        int highByte = singleRawHexData[4] & 0x0f;
	        int lowByte = singleRawHexData[5];
	        
	        if (lowByte < 0) {
	        	lowByte = 256 + lowByte;
	        }
	        
	        int mgdlValue = highByte * 256 + lowByte;
	   
	        int unsignedMinute =  singleRawHexData[3] & 0x3f;
	        
	        if (unsignedMinute < 10) {
				
				minute = "0" + unsignedMinute;
				
			} else {
				
				minute = unsignedMinute + "";
				
			}
	        String hour = "";
		        
		    int changeHour = 0;
		    if ( unsignedYear == 0 ) {
		    	if ( unsignedHour != 12 ) {
	    			changeHour = unsignedHour;
	    		} else {
	    			changeHour = 0;
	    		}
		    } else if ( unsignedYear == 1 ) {
	    		if ( unsignedHour != 12 ) {
		    		changeHour = unsignedHour + 12;
		    	} else {
		    		changeHour = unsignedHour;
		    	}
	    	} else {
	    		changeHour = unsignedHour;
	    	}
	        
	        if ( changeHour < 10) {
	        	hour = "0"  + changeHour;
			} else {
				hour = changeHour + "";
			}
	        
	        year = year + 2000;
	        
	        rObj.setDate( year + month + day );    
	        rObj.setTime( hour + ":" + minute ); 
	        rObj.setMGDL( mgdlValue );
	        
	        DecimalFormat oneDigit = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
    		oneDigit.applyPattern("#.#");
    		
    		// 1 mmol/L is 18 mg/dL
			
	        float mmolValue = Float.parseFloat(oneDigit.format(((float)mgdlValue) / 18 ));	
	        
	        rObj.setMMOL( mmolValue ); 
	        rObj.setACPC( unsignedTimeType );
	        
	        return rObj;
	        
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
    }
    
    public static String getHex( byte raw ) {
    	return new StringBuilder(2).append(HEXES.charAt((raw & 0xF0) >> 4)).append(HEXES.charAt((raw & 0x0F))).toString();
    }
	
    public static String getHex( byte[] raw, int range )
    {
	    if ( raw == null ) {
	        return null;
	    }
	    final StringBuilder hex = new StringBuilder( range * 2 );
	    for ( int i=0;i<range;i++) {
	    	byte b = raw[i];
	        hex.append(HEXES.charAt((b & 0xF0) >> 4)).append(HEXES.charAt((b & 0x0F)));
	    }
	    return hex.toString();
    }
    
    public static byte[] subbytes(byte[] source, int srcBegin) {
        return subbytes(source, srcBegin, source.length);
    }
    
    public static byte[] subbytes(byte[] source, int srcBegin, int srcEnd){
        byte destination[];

        destination = new byte[srcEnd - srcBegin];
        getBytes(source, srcBegin, srcEnd, destination, 0);

        return destination;
    }
    
    public static void getBytes(byte[] source, int srcBegin, int srcEnd, byte destination[], int dstBegin) {
        System.arraycopy(source, srcBegin, destination, dstBegin, srcEnd - srcBegin);
    }
    
}
