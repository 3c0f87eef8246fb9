/*
 * Holds a user's sign-in or sign-up details, with Type taking one of the TYPE_ codes.
 */
package com.zenterix.Server;

import android.graphics.Bitmap;

public class SignIn
	{public static int TYPE_NONE=0;
	public static int TYPE_GOOGLE=1;
	public static int TYPE_FACEBOOK=2;
	public static int TYPE_TWITTER=3;
	public static int TYPE_PHONE=4;
	public static int TYPE_LOGIN=5;
		
	public int Type=TYPE_NONE;
	public String Login="";
	public String Email="";
	public String Name="";
	public String Phone="";
	public String Password="";
	public String PromoCode="";
	public int MaleFemale=0;
	public Bitmap Photo=null;
	
	public SignIn()
		{}
	
	/**
	 * Leaves PromoCode, MaleFemale and Photo at their defaults for callers to set directly.
	 */
	public SignIn(int Type,String Login,String Email,String Name,String Phone,String Password)
		{
		this.Type=Type;
		this.Login=Login;
		this.Email=Email;
		this.Name=Name;
		this.Phone=Phone;
		this.Password=Password;
		}
	}
