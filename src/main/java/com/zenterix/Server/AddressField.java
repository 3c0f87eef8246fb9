/*
 * Holds address parts as strings, each empty until a parser in this package fills it.
 */
package com.zenterix.Server;

public class AddressField
	{
	public String Address="";
	public String Apartment="";
	public String Building="";
	public String City="";
	public String Country="";
	public String State="";
	public String StateShort="";
	public String ZIP="";

	AddressField()
		{}
	}
