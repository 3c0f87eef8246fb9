/*
 * Checks for and fetches a new APK over HTTP on the calling thread. It reads Url+FileName+".ver"
 * and compares its text with OldVersion. If they differ, it downloads Url+FileName+".apk" into the
 * download folder of external storage and starts a view intent with the APK type so the system
 * offers to install it. The result is "0" for no update, "1" once the installer intent has
 * started, or an error text for a non-200 reply or an IOException.
 */
package com.zenterix.Server;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Update
	{
	public static String UpdateSoft(Activity Act,String Url,String FileName,String OldVersion)
		{
		String s;
		FileOutputStream fos;
		InputStream apkInputStream;
		URL apkUrl;
		HttpURLConnection c;
		
		try
			{
			URL url=new URL(Url+FileName+".ver");
			
			c=(HttpURLConnection)url.openConnection();
	        c.setConnectTimeout(15000);
	        c.setReadTimeout(15000);
	        c.setUseCaches(false);
	        c.setRequestMethod("GET");
	        c.setRequestProperty("User-Agent","Android");
	        c.setRequestProperty("Content-Type", "text/plain");
	        c.setRequestProperty("Cache-Control","no-cache");
	        c.setDoInput(true);
	        c.connect();
	        
	        if(c.getResponseCode()==HttpURLConnection.HTTP_OK)
            	{
            	int len=c.getContentLength();
            	// A reply without a length (chunked) gives -1: up to 1024 bytes of it are read.
            	byte [] buffer=new byte[len>=0?len:1024];
            	InputStream is=c.getInputStream();
            	// Only one read is made, so len is whatever that call returned, and -1 at end of
            	// stream becomes 0.
            	len=Math.max(is.read(buffer,0,buffer.length),0);
            	is.close();
            	c.disconnect();
        
            	String NewVersion=new String(buffer,0,len,"UTF-8");
            	// The comparison is exact with no trimming, so a file holding "1.2" plus a newline
            	// differs from "1.2" and counts as new; an empty reply means no update.
            	if(OldVersion.equals(NewVersion)||len==0)
            		{
            		s="0"; 
            		}
            	else
            		{
                    String PATH=Environment.getExternalStorageDirectory()+"/download/";
                    File file=new File(PATH);file.mkdirs();
                    // Any earlier download with the same name is deleted first so the new file
                    // replaces it.
                    File outputFile=new File(file,FileName+".apk");outputFile.delete();
                    File apkFile=new File(file,FileName+".apk");

                    apkUrl=new URL(Url+FileName+".apk");
        			c=(HttpURLConnection)apkUrl.openConnection();
        	        c.setConnectTimeout(15000);
        	        c.setReadTimeout(15000);
        	        c.setUseCaches(false);
        	        c.setRequestMethod("GET");
        	        c.setRequestProperty("User-Agent","Android");
        	        c.setRequestProperty("Content-Type", "application/vnd.android.package-archive");
        	        c.setRequestProperty("Cache-Control","no-cache");
        	        c.setDoInput(true);
        	        c.connect();
                    
                    if(c.getResponseCode()==HttpURLConnection.HTTP_OK)
                    	{
                        fos=new FileOutputStream(apkFile);
                        
                        // Copies the body in 64 KB chunks until read returns -1 at end of stream.
                        byte[] chunk= new byte[1024*64];
                        int count;
                        apkInputStream=c.getInputStream();
                        while((count=apkInputStream.read(chunk))!=-1)fos.write(chunk,0,count);
    
                        apkInputStream.close();
                        fos.close();
                        c.disconnect();
                        
                        Intent intent=new Intent(Intent.ACTION_VIEW);
                        // This points at the same file as apkFile, since it is built from the same
                        // path and name.
                        intent.setDataAndType(Uri.fromFile(new File(PATH+FileName+".apk")),"application/vnd.android.package-archive");
                        Act.startActivity(intent);
                        
                        s="1";
                    	}
                    else
                    	{
                        c.disconnect();
	                    s="Error update: "+c.getResponseMessage();
                    	}
            		}
            	}
	        else
	        	{
                c.disconnect();
 	            s="Error get version: "+c.getResponseMessage();
	        	}
	    	}
		catch(IOException e)
			{
			// Covers malformed URLs and connection or file errors; other exception types are not
			// caught here.
			s="Error update exeption: "+e.toString();
			}
	    return(s);
		}
	}
