/*
 * Holds up to three routes: distance, duration, their texts and encoded polylines, with all arrays
 * index-aligned.
 */
package com.zenterix.Server;

public class ROUTE
	{
	public int Cnt;
	public String Status;
	public int s[]=new int[3];
	public String sText[]=new String[3];
	public int t[]=new int[3];
	public String tText[]=new String[3];
	public String Polyline[]=new String[3];
	}
