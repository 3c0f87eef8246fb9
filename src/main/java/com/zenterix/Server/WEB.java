/*
 * Network helpers: a connectivity check and a blocking HTTP GET that returns the response body as
 * text.
 */
package com.zenterix.Server;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class WEB
	{
	/**
	 * True if Wi-Fi, then mobile, then the active network reports connected; a null info for a
	 * type counts as not connected.
	 */
	public static boolean IsConnection(Context context)
		{
		boolean Res=false;
		ConnectivityManager cm=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo Info=cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if(Info!=null && Info.isConnected())Res=true;
		else
			{
			Info=cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if(Info!=null && Info.isConnected())Res=true;
			else
				{
				Info=cm.getActiveNetworkInfo();
				if(Info!=null && Info.isConnected())Res=true;
				} 
			}
		return(Res);
		}
    
    /**
     * Returns the body only for HTTP 200, and null for any other status or any exception. The
     * ContentType argument goes out as the request's Content-Type header.
     */
    public static String Get(String Url,String ContentType)
    	{
    	// mask the API key so it does not end up in the log
    	Log.w("Get In",Url.replaceAll("key=[^&]*","key=***"));
    	String Ret=null;
		try
			{
			URL url = new URL(Url);
			HttpURLConnection c = (HttpURLConnection)url.openConnection();
			c.setConnectTimeout(15000);
			c.setReadTimeout(15000);
			c.setUseCaches(false);
			c.setRequestMethod("GET");
			c.setRequestProperty("User-Agent","Android");
			c.setRequestProperty("Content-Type",ContentType);
			c.setRequestProperty("Cache-Control","no-cache");
			c.setDoInput(true);
			c.connect();
			if(c.getResponseCode()==HttpURLConnection.HTTP_OK)
        		{
        		InputStream is=c.getInputStream();
        		// The body is always decoded as UTF-8, whatever charset the server declares, and
        		// is read in 16384-char chunks until end of stream.
        		InputStreamReader isr=new InputStreamReader(is,"UTF-8");
        		
        		StringBuffer data=new StringBuffer();
        		char []Buf=new char[16384];
        		while(true)
        			{
        			int l=isr.read(Buf);
        			if(l==-1)break;
        			data.append(Buf,0,l);
        			}
        		
        		Ret=data.toString();
        		
        		isr.close();
        		is.close();
        		}
			c.disconnect();
			Log.w("Get Out",Ret);
			}
		catch(Exception e){Log.e("Exception","Get",e);}
		return(Ret);
    	}
    }
