package com.norvefen.android.bpm.nfc;

import android.nfc.tech.NfcV;

import com.fromtw.android.tools.HexToInteger;
import com.norvefen.android.bpm.WrongUserException;
import com.norvefen.tools.bp.BPHeader;
import com.norvefen.tools.bp.BPRecord;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;

public class NfcBpmValue {

	private byte[] allData = new byte[1024];

	private static NfcBpmValue sInstance;
	
	private NfcBpmValue() {
		
	}
	
	public static NfcBpmValue getInstance() {
		if (sInstance == null) {
			sInstance = new NfcBpmValue();
		}
		return sInstance;
	}

	/**
     * send the write command to the tag
     * 
     * @param nfcvTag
     */
    public void writeData(NfcV nfcvTag) {
    	byte[] cmd = new byte[] { };
    	
		try {
			
			nfcvTag.transceive(cmd);
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
		}
    }
    
    /**
     * get nfc uuid in hex string
     * 
     * @param nfcvTag
     * @return
     */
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
    public BPHeader getHeaderObject(NfcV nfcvTag) {
    	
    	byte[] cmd = new byte[] { };
    	
		try {
			byte[] response = nfcvTag.transceive(cmd);
			
			if (response != null) {
				if (response[0] == 0) {
					
					BPHeader header = new BPHeader();
					
					byte personFlag = response[7];
					
					String year = HexToInteger.getHexToString( new byte[] { response[2] });
					
					header.setMemType( response[15] & 0x0F );
	            	header.setPersonIndex(0 , response[8]);
	            	header.setPersonIndex(1 , response[5]);
	            	header.setPersonIndex(2 , response[6]);
	            	
	            	System.out.println("current user , byte 0 = " + (response[1] & 0xff));
	            	
	            	if ( (response[1] & 0xff) == 0 ) {
	            		
	            		header.setCurrentUser( 0 );
	            		
	            	} else if ( (response[1] & 0xff) == 16 ) {
	            		
	            		header.setCurrentUser( 1 );
	            		
	            	} else if ( (response[1] & 0xff) == 32 ) {
	            		
	            		header.setCurrentUser( 2 );
	            		
	            	}
	            	
	            	if ( (personFlag & 0x01) == 0x01 ) {
	            		
	            		header.setPersonFull( 0 , true );
	            		
	            	}
	            	if ( (personFlag & 0x02) == 0x02 ) {
	            		
	            		header.setPersonFull( 1 , true );
	            		
	            	}
	            	if ( (personFlag & 0x04) == 0x04 ) {
	            		
	            		header.setPersonFull( 2 , true );
	            	}
	            	
	            	if ( !year.equals("FF")) {
	            		
	            		header.setBaseYear(Byte.parseByte( year , 16 ));
	            		
	            	} else {
	            		
	            		header.setBaseYear( -1 );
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
     * get the record list of the current user of the device
     * @param nfcv
     * @param bpHeaderObject
     * @return
     * @throws WrongUserException
     */
	public ArrayList<BPRecord> getDataObjectAccrodingToDeviceDefaultUser(NfcV nfcv , BPHeader bpHeaderObject ) throws WrongUserException, Exception
	{
		boolean isFull = bpHeaderObject.getPersonFull(bpHeaderObject.getCurrentUser());
		
		int userRecords = bpHeaderObject.getPersonIndex( bpHeaderObject.getCurrentUser() );
		
		return NfcBpmValue.getInstance().getDataObject( nfcv , bpHeaderObject.getMemType() , bpHeaderObject.getCurrentUser() , userRecords , isFull , bpHeaderObject.getBaseYear() );
	}
    
    /**
     * get exact user count list which information included
     * @param nfcv
     * @param memType //users size setting
     * @param currentUser
     * @param user //record count of the user when memory is not full
     * @param isFull //is device memory full?
     * @param baseYear //-1 when the device has no base year
     * @return
     * @throws WrongUserException
     */
	public ArrayList<BPRecord> getDataObject( NfcV nfcv , int memType , int currentUser , int user , boolean isFull , int baseYear )
	throws WrongUserException, Exception
	{
		byte[] cmd = new byte[] {};
		
		int reqUserAddress  = 0; // start address of the current user
		
		// start address of each user, -1 when the user does not exist
		int user1index = 4;
		int user2index = -1;
		int user3index = -1;
		
		int recordCount = 0;
		
		if ( memType == 0x00 ) {
			
			if ( isFull ) {
				
				recordCount = 99;
				 
			} else {
				
				recordCount = user;
				
			}
			 
		} else if ( memType == 0x01 ) {
			
			if ( isFull ) {
				
				recordCount = 90;
				 
			} else {
				
				recordCount = user;
				
			}
			
			user2index = 184;
			
		} else if ( memType == 0x02 ) {
			
			if ( isFull ) {
				
				recordCount = 60;
				 
			} else {
				
				recordCount = user;
				
			}
			
		} else if ( memType == 0x03 ) {
			
			if ( isFull ) {
				recordCount = 48;
			} else {
				recordCount = user;
			}
			
			user2index = 100;
			
		} else if ( memType == 0x04 ) {
			
			if ( isFull ) {
				
				recordCount = 60;
				
			} else {
				
				recordCount = user;
				
			}
			
			user2index = 124;
			
		} else if ( memType == 0x05 ) {
			
			if ( isFull ) {
				
				recordCount = 30;
				 
			} else {
				
				recordCount = user;
				
			}
			
			user2index = 64;
			user3index = 124;
			
		} else if ( memType == 0x06 ) {
			
			if ( isFull ) {
				
				recordCount = 40;
				 
			} else {
				
				recordCount = user;
				
			}
			
			user2index = 84;
			user3index = 164;
			
		} else if ( memType == 0x07 ) {
			
			if ( isFull ) {
				
				recordCount = 80;
				 
			} else {
				
				recordCount = user;
				
			}
			
			user2index = 164;
			user3index = 324;
			
		} else {
			
			user1index = 0;
			user2index = 0;
			user3index = 0;
		}
		
		
		ArrayList<BPRecord> alBPRecords = new ArrayList<BPRecord>();

		try {
   	
			/**
			 * select the start address of the current user
			 * */
			
			if ( currentUser == 0 ) {
				
				reqUserAddress = user1index;
				
			} else if ( currentUser == 1 ) {
				
				reqUserAddress = user2index;
				
			} else if ( currentUser == 2 ) {
				
				reqUserAddress = user3index;
			}
			
			if ( reqUserAddress == -1 ) {
				
				throw new WrongUserException("wrong blood pressure monitor user setting");
				
			}
			
			int newreUserAddress = ( reqUserAddress ) - (( reqUserAddress / 0x20) * 0x20);
			
			int numb = ( newreUserAddress + ( recordCount * 2 )) / 0x20;
			
			int minasNumb = ( newreUserAddress + ( recordCount * 2 )) - (( newreUserAddress + ( recordCount * 2 )) / 0x20);
			
			if( minasNumb > 0 ) {
				numb += 1;
			}
			
			cmd[4] = 0x1F;
			
			ByteBuffer recordData = ByteBuffer.allocate(2300);
			
			int i = 0;
			
			//將資料放入record
			while( i < numb ) {
				
				int initAddress = ( reqUserAddress / 0x20);// single block size * f(block index) = memory address
				
				byte[] bArray = wrap((short) ((initAddress+i) * 0x20));
				
				cmd[2]= bArray[1];
				cmd[3]= bArray[0];
				
				byte[] blockData = nfcv.transceive(cmd);
				
				/**
				 * skip the first byte of the response, the rest is data
				 * */
				for (int j=1;j<blockData.length;j++) {
					recordData.put( blockData[j] );
				}
				
				i++;
			}
			/**
			 * parse data from reqIndex position to put into alBPRecords list.
			 * */
			
			byte[] record = null;
			
			String hexSys = "";
			String hexDia = "";
			
			int sysHundredBit = 0;
			int sysTenBit = 0;
			int sysTubleBit = 0;
			
			int diaHundredBit = 0;
			int diaTenBit = 0;
			int diaTubleBit = 0;
			
			int yMD = 0;
			
			int startAddressTemp = newreUserAddress * 4;
			
			for ( int k=0;k<recordCount;k++) {
				
				record = new byte[9];
				
				for ( int m = 1 ; m < 9 ; m++ ) {
					
					record[m] = recordData.get( startAddressTemp - 1 + (k*8) + m );
				}
				
				hexSys = HexToInteger.getHexToString( record[5] );
				
				sysHundredBit = Integer.parseInt( hexSys.substring( 0 , 1 )) * 100;
				diaHundredBit = Integer.parseInt( hexSys.substring( 1 , 2 )) * 100;
				
				hexSys = HexToInteger.getHexToString( record[6] );
				
				sysTenBit = Integer.parseInt( hexSys.substring( 0 , 1 )) * 10;
				sysTubleBit = Integer.parseInt( hexSys.substring( 1 , 2 ));
				
				hexDia = HexToInteger.getHexToString( record[7] );
				
				diaTenBit = Integer.parseInt( hexDia.substring( 0 , 1 )) * 10;
				diaTubleBit = Integer.parseInt( hexDia.substring( 1 , 2 ));
				
				BPRecord rObj = new BPRecord();
				
				/**
				 * record[1]  = high nibble => year offset , low nibble => month
				 * record[2]  = day
				 * record[3]  = bit 7 => pm flag , low nibble => hour
				 * record[4]  = minute
				 * record[5]  = hundreds digit of systolic (high nibble) and diastolic (low nibble)
				 * record[6]  = tens and ones digits of systolic
				 * record[7]  = tens and ones digits of diastolic
				 * record[8]  = pulse
				 * 
				 * */
				String month = "";
				String day = "";
				
				int userRealMonth = ( record[1] & 0x0f );
				int userRealDay = record[2];
				
				if ( userRealMonth < 10 ) {
					month = "0" + userRealMonth;
				} else {
					month = userRealMonth + "";
				}
				
				if ( userRealDay < 10 ) {
					day = "0" + userRealDay;
				} else {
					day = userRealDay + "";
				}
				
				int baseTime = 1970;
				
				if ( baseYear != -1 ) {
					
					baseTime = baseYear + 1970;
					
					yMD = baseTime + 30 + ( ( record[1] >> 4 ) & 0x0f );
					
				} else {
					
					// no base year: use this year, or last year if the date is still ahead
					Calendar cal = Calendar.getInstance(); 
					cal.set(Calendar.MONTH , ( userRealMonth - 1 ) );
					cal.set(Calendar.DAY_OF_MONTH , record[2]);
					
					long time = cal.getTimeInMillis();
					
					long timeNow = Calendar.getInstance().getTimeInMillis();
					
					if ( time > timeNow ) {
						
						yMD = ( Calendar.getInstance().get(Calendar.YEAR) - 1 );
						
					} else {
						
						yMD = Calendar.getInstance().get(Calendar.YEAR);
					}
					
				}
				
				/**
				 * write date string
				 * */
				
				int meridiem =  ( record[3] >> 4 ) & 0x08; 
				
				int realHour = record[3] & 0x0F;
				int realmaintues = record[4];
				
				rObj.setDate( ( yMD ) + month + day );
				
				if ( meridiem == 8 ) {
					if ( realHour != 12 ) {
						realHour = realHour+12;	
					} else {
						// if is 12:xx pm do nothing
					}
				} else {
					if ( realHour == 12 ) {
						realHour = 0;
					}
				}
				
				/**
				 * write time string
				 * */
				
				String hour = "";
				String maintues = "";
				
				if ( realHour < 10 ) {
					hour = "0" + realHour;
				} else {
					hour = realHour + "";
				}
				
				if ( realmaintues < 10 ) {
					maintues = "0" + realmaintues;
				} else {
					maintues = realmaintues + "";
				}
				
				rObj.setTime( hour + ":" + maintues );
				
				rObj.setSystolic( sysHundredBit + sysTenBit + sysTubleBit );
				rObj.setDiastolic( diaHundredBit + diaTenBit + diaTubleBit );
				rObj.setPulse( ( record[8] & 0xFF ) );
				rObj.setMemo( "" );
				
				if ( userRealMonth > 12 || userRealMonth < 0 ) throw new Exception();
				
				if ( userRealDay > 31 || userRealDay < 0 ) throw new Exception();
				 
				if ( realHour > 24 || realHour < 0 ) throw new Exception();
				
				if ( realmaintues > 60 || realmaintues < 0 ) throw new Exception();
				
				alBPRecords.add( rObj );
				
			}
			
			
	    } catch (WrongUserException e) {
	    	
			  throw e;
			  
	    } catch (Exception e) {
	    	
			  e.printStackTrace();
			  
	  }
	  
	  return alBPRecords;
	}
	
	private byte[] wrap( short value )
    { 
        return ByteBuffer.allocate( 2 ).putShort( value ).array();
    }
    
    private byte convert1Byte( short value ) {
    	return ByteBuffer.allocate( 1 ).putShort( value ).array()[0];
    }

}
