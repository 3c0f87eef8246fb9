/*
 * Shows either a plain alert with one Ok button or a titleless dialog built from a layout whose
 * clickable views all share one listener.
 */
package com.zenterix.Screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class Dialogs
	{
	public static void ShowDialog(Context Con,String Title,String Info)
		{
	    AlertDialog alertDialog=new AlertDialog.Builder(Con).create();
		alertDialog.setCancelable(false);
	    alertDialog.setTitle(Title);
	    alertDialog.setMessage(Info);
	    // A null listener makes Ok simply close the dialog, which is the only way out because the
	    // dialog cannot be cancelled.
	    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"Ok",(DialogInterface.OnClickListener)null);
	    alertDialog.show();
		}
	
	/**
	 * Walks the view tree depth first and gives the listener only to views with a positive id; for
	 * leaf views the ViewGroup cast fails and the swallowed exception ends that branch.
	 */
	private static void SetOcl(ViewGroup l,View.OnClickListener OclDialog)
		{
		for(int i=0;i < l.getChildCount();i++)
			{
		    final View v = l.getChildAt(i);
		    if(v.getId()>0)v.setOnClickListener(OclDialog);
			try{SetOcl((ViewGroup)v,OclDialog);}catch(Exception ex){}
			}
		}
	
	public static Dialog ShowDialogLayout(Activity Act,int LayoutId,int IdMain,View.OnClickListener OclDialog)
		{
		Dialog dialog=new Dialog(Act);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		dialog.setContentView(LayoutId);
		dialog.setCanceledOnTouchOutside(false);
		
		ViewGroup l=(ViewGroup) dialog.findViewById(IdMain);		
		SetOcl(l,OclDialog);
		
        
		dialog.show();
		return(dialog);
		}
	}
