/*
 * Holds a status plus five three-slot arrays; unset elements stay 0 or null.
 */
package aaa.example.avb;

import com.google.android.gms.maps.model.PolylineOptions;

class ROUTE
 {
  public String Status;	
  public int s      [] = new int[3];
  public String sText  [] = new String[3];
  public int t      [] = new int[3];
  public String tText  [] = new String[3];

  PolylineOptions[] plo = new PolylineOptions[3];
 }
