/*
 * Copies an HTTP response stream into a file on external storage for one httpDownloadThread. It
 * first waits, polling once a second, until the shared curdownId reaches this download's id. It
 * then copies in 4 KB chunks, publishing the running byte count to the owning download and
 * honouring kill requests along the way.
 */
package cn.telrinex.coach.comm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class httpDownloadFileUtils{
	
	private httpDownloadThread m_httpDownloadThread;
	/**
	 * Chunk size of 4096 bytes; each read copies at most this many bytes, so progress advances in
	 * steps no larger than this.
	 */
	private int FILESIZE = 4*1024;
	public int downSize;
	private Common comm;
	public httpDownloadFileUtils(httpDownloadThread th){
		m_httpDownloadThread=th;
		comm=m_httpDownloadThread.m_comm;
		downSize=0;
	}
	/**
	 * Marks the owning download terminated when its downId appears in the static kill list. Both
	 * loops below call this, so a kill takes effect within about a second while waiting, or within
	 * one chunk while copying.
	 */
	private void checkkilled(){
		for(int i=0;i<httpDownloadThread.kill.size();i++){
			if(httpDownloadThread.kill.get(i).intValue()==m_httpDownloadThread.downId){
				
				m_httpDownloadThread.terminate=true;
			}
		}
		
	}
	public File write2SDFromInput(String path,String fileName,InputStream input){  

		   File file = null;  
		   OutputStream output = null;  
		   try{  
		    comm.createSDDir(path);  
		    file = comm.createSDFile(path + fileName);  
		    output = new FileOutputStream(file);  
		    byte buffer [] = new byte[FILESIZE];  
		    
		    // wait until this download's turn comes or it is killed
		    while(true){
		    	if(httpDownloadThread.curdownId!=m_httpDownloadThread.downId&&m_httpDownloadThread.terminate==false){
		    		checkkilled();
		    		Thread.sleep(1000);
		    	}
		    	else
		    		break;
		    }
		    int len=0;
		    // Terminate is checked after the read, so a buffer already read when a kill lands is
		    // not written.
		    while((len=input.read(buffer))!=-1&&m_httpDownloadThread.terminate==false){
		    	output.write(buffer,0,len);
		    	downSize+=len;
		    	m_httpDownloadThread.downSize=downSize;
		    	checkkilled();
		    }
		    // A killed copy returns its partial file unflushed; the caller sees terminate and
		    // deletes it.
		    if(m_httpDownloadThread.terminate==true){
		    	output.close();
		    	return file;
		    }
		    output.flush();  
		   }catch(Exception e){  
		    // Any failure, including an interrupted sleep or a null input stream, yields null,
		    // which the caller reports as result 1.
		    e.printStackTrace();  
		    return null;
		   }  
		   finally{  
		    try{  
		     // Output is null if directory or file creation threw.
		     if(output!=null)
		      output.close();  
		    }catch(IOException e){  
		     e.printStackTrace();  
		    }  
		   }  
		   return file;   
		}
}
