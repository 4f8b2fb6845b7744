/*
 * Speaks three readings as a chain of WAV clips, each a label clip (sys, dia or pulse) followed by
 * number clips. prepareVoiceFile splits a value into hundreds, tens and ones, picks clip names by
 * language rules, copies each needed clip from classpath resources to hl_tmp/voice/<language> on
 * external storage, and returns open streams in play order. playBPMNumberVoice joins three such
 * lists and starts the first clip. onCompletion, registered as the listener, plays each later clip
 * on a fresh MediaPlayer and closes the streams after the last one. aFileArray and iIndex are the
 * state these two methods share.
 */
package com.norvefen.android;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Environment;

import com.norvefen.tools.FileCopy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public class PlayVoice  implements  MediaPlayer.OnCompletionListener
{
	protected static final String TAG			= "H&L-BaseLib-BlueTooth";
	
	
	/**
	 * Measure types for prepareVoiceFile; each selects the label clip (sys, dia or pulse) that
	 * comes before the spoken number.
	 */
	public static final int SYS          = 1;
	public static final int DIA          = 2;
	public static final int PULSE        = 3;
	
	public PlayVoice()
	{
	}
	
	/**
	 * Replaced by a new instance in onCompletion for every clip after the first.
	 */
	private MediaPlayer mPlayer = new MediaPlayer();
	/**
	 * Position in aFileArray of the clip now playing; -1 before playback starts, and advanced
	 * before each setDataSource.
	 */
	private int iIndex =-1;
	/**
	 * Open streams for the whole announcement, in play order; they stay open while playing because
	 * MediaPlayer reads them through their file descriptors.
	 */
	ArrayList<FileInputStream> aFileArray =null;
	SharedPreferences sp =null;
											
	/**
	 * Maps the default locale to the voice folder name: only the "zh" language code gives chinese,
	 * and every other locale falls back to english.
	 */
	private String getLanguage()
	{
		String lang = Locale.getDefault().getLanguage();
		
		if(lang.equals("zh"))
		{
			return "chinese";
		}
		else
		{
			return "english";
		}
	}
	
	/**
	 * Returns the streams for one label plus the digit clips of iValue, or null if any step
	 * throws. Each clip is read from the classpath resource /voice/<language>/<name>.wav and
	 * copied to the same relative path under hl_tmp only when that file does not exist yet, so
	 * later calls reuse the copy.
	 */
	public ArrayList<FileInputStream> prepareVoiceFile(int iMeasureType,int iValue)
	{
		
		ArrayList<FileInputStream> aFileInputStream = new ArrayList<FileInputStream>();
		
		String sFile="";
		File[] mFileName = new File[3];
		
		String sBasePath = Environment.getExternalStorageDirectory().getPath()+File.separator+"hl_tmp"+File.separator+"voice"+File.separator+getLanguage();
		
		File destDir = new File(sBasePath);
		
		// Creates the per-language folder so the FileOutputStreams below have a parent directory.
		destDir.mkdirs();
		FileOutputStream out = null;
		
		
		try{
			File destFile;
			if(iMeasureType==SYS)
			{
				sFile="/voice/"+getLanguage()+"/sys.wav";
				
				destFile = new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"hl_tmp"+sFile);
			
				// Copy only on first use; an existing file is opened as it is.
				if(!destFile.exists())
				{
					out = new FileOutputStream(destFile);
					
					InputStream in = this.getClass().getResourceAsStream(sFile);
				
					FileCopy.copyfile(in,out,true);
				
					out.close();
				}
			}
			else if(iMeasureType==DIA)
			{
				sFile="/voice/"+getLanguage()+"/dia.wav";
				destFile = new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"hl_tmp"+sFile);
				
	    		if(!destFile.exists())
	    		{
	    			out = new FileOutputStream(destFile);
					
					InputStream in = this.getClass().getResourceAsStream(sFile);
				
					FileCopy.copyfile(in,out,true);
				
					out.close();
	    		}
			}
			else if(iMeasureType==PULSE)
			{
				sFile="/voice/"+getLanguage()+"/pulse.wav";
				destFile = new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"hl_tmp"+sFile);
				
	    		if(!destFile.exists())
	    		{
	    			out = new FileOutputStream(destFile);
					
					InputStream in = this.getClass().getResourceAsStream(sFile);
				
					FileCopy.copyfile(in,out,true);
				
					out.close();
	    		}
			}
			else
			{
				// An unknown measure type leaves destFile null, so the FileInputStream below
				// throws and the method ends in the catch with null.
				destFile = null;
			}
			
			// Digit split, e.g. iValue 123 gives iHunderd 1, iTen 12 - 10 = 2, iOne 123 - 100 - 20
			// = 3.
			int iHunderd = iValue/100;
			int iTen = iValue/10 - iHunderd*10;
			int iOne = iValue - iHunderd*100 - iTen*10;
			
			// The label clip is always first in the returned list.
			aFileInputStream.add(new FileInputStream(destFile));
			
			// Set when the tens clip already speaks the ones digit (English teens such as 15), so
			// the ones clip is skipped.
			boolean bAddOne = false;
			
			//处理百位数
			if (iHunderd>0)
			{
				//处理1xx情况
				if(getLanguage().equals("chinese") && iHunderd==1 &&(iTen>0||iOne>0))
				{
					// Chinese 101 to 199 use the 1xx.wav clip in place of 100.wav; an exact 100
					// takes the else branch.
					sFile="/voice/"+getLanguage()+"/1xx.wav";
					mFileName[0] = new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"hl_tmp"+sFile);
					
					if(!mFileName[0].exists())
					{
						out = new FileOutputStream(mFileName[0]);
						
						InputStream in = this.getClass().getResourceAsStream(sFile);
					
						FileCopy.copyfile(in,out,true);
					
						out.close();
					}
					
					aFileInputStream.add(new FileInputStream(mFileName[0]));
				}
				else
				{
					// Other hundreds name the clip after the digit, e.g. 200 gives 200.wav.
					sFile="/voice/"+getLanguage()+"/"+iHunderd+"00.wav";
					mFileName[0] = new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"hl_tmp"+sFile);
					if(!mFileName[0].exists())
					{
						out = new FileOutputStream(mFileName[0]);
						
						InputStream in = this.getClass().getResourceAsStream(sFile);
					
						FileCopy.copyfile(in,out,true);
					
						out.close();
					}
					
					aFileInputStream.add(new FileInputStream(mFileName[0]));
				}
				
			}
			
			
			
			//处理十位数
			if (iTen>=0)
			{
				//处理x0x
				if(getLanguage().equals("chinese")&&iTen==0&&iHunderd>0&&iOne>0)
				{
					// Chinese x0x, e.g. 105: a 0.wav clip stands for the empty tens place between
					// hundreds and ones.
					sFile="/voice/"+getLanguage()+"/0.wav";
					mFileName[1] = new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"hl_tmp"+sFile);
					
					if(!mFileName[1].exists())
					{
						out = new FileOutputStream(mFileName[1]);
						
						InputStream in = this.getClass().getResourceAsStream(sFile);
					
						FileCopy.copyfile(in,out,true);
					
						out.close();
					}
					
					aFileInputStream.add(new FileInputStream(mFileName[1]));
				}
				//处理十位数情况
				else if(getLanguage().equals("chinese")&&iTen==1)
				{
					//处理10
					if(iOne==0&&iHunderd==0)
					{
						
						// Exactly 10 gets its own clip.
						sFile="/voice/"+getLanguage()+"/10.wav";
						
						mFileName[1] = new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"hl_tmp"+sFile);
						if(!mFileName[1].exists())
						{
							out = new FileOutputStream(mFileName[1]);
							
							InputStream in = this.getClass().getResourceAsStream(sFile);
						
							FileCopy.copyfile(in,out,true);
						
							out.close();
						}
						
						aFileInputStream.add(new FileInputStream(mFileName[1]));
					}
					//处理x10
					else if(iOne==0)
					{
							// Tens digit 1 and ones 0 after a hundreds digit, e.g. 110, uses
							// x10.wav.
							sFile="/voice/"+getLanguage()+"/x10.wav";
							
							mFileName[1] = new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"hl_tmp"+sFile);
							if(!mFileName[1].exists())
							{
								out = new FileOutputStream(mFileName[1]);
								
								InputStream in = this.getClass().getResourceAsStream(sFile);
							
								FileCopy.copyfile(in,out,true);
							
								out.close();
							}
							
							aFileInputStream.add(new FileInputStream(mFileName[1]));
					}
					//处理x1x
					else if(iOne!=0)
					{
							// Tens digit 1 with nonzero ones, e.g. 15 or 115, uses 01x.wav, and
							// the ones clip is still added below.
							sFile="/voice/"+getLanguage()+"/01x.wav";
							
							mFileName[1] = new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"hl_tmp"+sFile);
							if(!mFileName[1].exists())
							{
								out = new FileOutputStream(mFileName[1]);
								
								InputStream in = this.getClass().getResourceAsStream(sFile);
							
								FileCopy.copyfile(in,out,true);
							
								out.close();
							}
							
							aFileInputStream.add(new FileInputStream(mFileName[1]));
					}
				}
				//处理十位数情况
				else if(getLanguage().equals("english")&&iTen==1&&iOne!=0)
				{  
					// English teens, e.g. 15 gives 15.wav, one clip covering both digits, hence
					// bAddOne.
					sFile="/voice/"+getLanguage()+"/"+iTen+iOne+".wav";
					mFileName[1] = new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"hl_tmp"+sFile);
					if(!mFileName[1].exists())
					{
						out = new FileOutputStream(mFileName[1]);
						
						InputStream in = this.getClass().getResourceAsStream(sFile);
					
						FileCopy.copyfile(in,out,true);
					
						out.close();
					}
					
					aFileInputStream.add(new FileInputStream(mFileName[1]));
					bAddOne=true;
				}
				else if(getLanguage().equals("english")&&iOne==0)
				{	
					// English round tens, e.g. 120 gives 20.wav; bAddOne changes nothing here
					// because iOne is 0.
					sFile="/voice/"+getLanguage()+"/"+iTen+"0"+".wav";
					mFileName[1] = new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"hl_tmp"+sFile);
					if(!mFileName[1].exists())
					{
						out = new FileOutputStream(mFileName[1]);
						
						InputStream in = this.getClass().getResourceAsStream(sFile);
					
						FileCopy.copyfile(in,out,true);
					
						out.close();
					}
					
					aFileInputStream.add(new FileInputStream(mFileName[1]));
					bAddOne=true;
				}
				else if(getLanguage().equals("chinese")&&iOne>0)
				{
					
					// Chinese tens followed by ones, e.g. 123 gives 020.wav then 3.wav; this
					// branch also takes values with no hundreds digit, such as 23.
					sFile="/voice/"+getLanguage()+"/0"+iTen+"0.wav";
					mFileName[1] = new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"hl_tmp"+sFile);
					if(!mFileName[1].exists())
					{
						out = new FileOutputStream(mFileName[1]);
						
						InputStream in = this.getClass().getResourceAsStream(sFile);
					
						FileCopy.copyfile(in,out,true);
					
						out.close();
					}
					
					aFileInputStream.add(new FileInputStream(mFileName[1]));
					
				}
				else
				{
					//处理大于10的数字
					sFile="/voice/"+getLanguage()+"/"+iTen+"0"+".wav";
					// Remaining cases: English tens with nonzero ones outside the teens (123 gives
					// 20.wav then 3.wav) and Chinese values whose ones digit is 0 (120 gives
					// 20.wav).
					mFileName[1] = new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"hl_tmp"+sFile);
					if(!mFileName[1].exists())
					{
						out = new FileOutputStream(mFileName[1]);
						
						InputStream in = this.getClass().getResourceAsStream(sFile);
					
						FileCopy.copyfile(in,out,true);
					
						out.close();
					}
					
					aFileInputStream.add(new FileInputStream(mFileName[1]));
					
				}
				
				
				
				
			}
			
			//处理个位数
			if (iOne>0 && !bAddOne )
			{
				// Ones clip named by the digit, e.g. 3.wav; a zero ones digit adds nothing.
				sFile="/voice/"+getLanguage()+"/"+iOne+".wav";
				mFileName[2] = new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"hl_tmp"+sFile);
				
				if(!mFileName[2].exists())
				{
					out = new FileOutputStream(mFileName[2]);
					
					InputStream in = this.getClass().getResourceAsStream(sFile);
				
					FileCopy.copyfile(in,out,true);
				
					out.close();
				}
				
				aFileInputStream.add(new FileInputStream(mFileName[2]));
			}
				
			// Order is label, hundreds, tens, ones, e.g. English SYS 123 yields sys, 100, 20, 3.
			return aFileInputStream;
			
		}catch(Exception e)
		{
			// On failure every stream opened so far is closed, and null is returned after the
			// cleanup.
			e.printStackTrace();
			for(FileInputStream fis:aFileInputStream)
			{
				try {
					fis.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if(out!=null)
			{
				try {
					out.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// Deletes the file at the most recent clip path, so the next call copies that clip
				// again and does not reuse a possibly incomplete copy.
				new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"hl_tmp"+sFile).delete();
			}
		}
		
		return null;
		
		
	}
	
	/**
	 * Plays the three readings in the order sys, dia, pulse; only the first clip starts here, and
	 * the rest are chained from onCompletion.
	 */
	public void playBPMNumberVoice(int iSys,int iDia,int iPulse)
	{
		try
		{
			aFileArray=prepareVoiceFile(SYS,iSys);
			
			aFileArray.addAll(prepareVoiceFile(DIA,iDia));
			
			aFileArray.addAll(prepareVoiceFile(PULSE,iPulse));
			
			System.out.println("FileArray size = "+aFileArray.size());
			
			// Reset so the pre-increment below selects index 0 and onCompletion continues from
			// there.
			iIndex = -1;
			
			mPlayer.reset();
			
			mPlayer.setOnCompletionListener(PlayVoice.this);
			
			// Plays from the open stream's descriptor, so the streams must stay open until the
			// last clip completes.
			mPlayer.setDataSource(aFileArray.get(++iIndex).getFD());
			
			mPlayer.prepare();
				
			mPlayer.start();
			
		}catch(Exception e)
		{
			e.printStackTrace();
			// On failure the streams gathered so far are closed here, since no completion callback
			// will close them.
			if(aFileArray!=null)
			{
				for(FileInputStream in:aFileArray)
				{
					try {
						in.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
		
	}
	
	/**
	 * Runs when a clip finishes. If iIndex+1 is past the end, the announcement is over and the
	 * streams are closed; otherwise the next clip is played.
	 */
	public void onCompletion(MediaPlayer player)
	{
		if(iIndex+1 >= aFileArray.size())
		{
			for(FileInputStream in:aFileArray)
			{
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else
		{
		
			try
			{
				// The finished player is released and a new one is built for the next clip, so the
				// listener must be registered again on it.
				player.stop();
				player.reset();
				player.release();
				
				mPlayer = new MediaPlayer();
				
				mPlayer.setOnCompletionListener(PlayVoice.this);
				
				mPlayer.reset();
				
				// Advance before reading so iIndex names the clip now playing, which the end check
				// above relies on.
				iIndex++;
				
				mPlayer.setDataSource(aFileArray.get(iIndex).getFD());
				
				mPlayer.prepare();
				
				mPlayer.start();
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	
	
			
	
	
}
