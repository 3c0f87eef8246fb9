/*
 * Holds a code, description and driver string set by one of three constructors.
 */
package aaa.example.avb;

class REASON
 {
  public String Code;
  public String Dsc;
  public String Driver;
 
  public REASON() {}
  
  public REASON(String Driver) {this.Driver = Driver;}
  public REASON(String Code, String Dsc, String Driver)
   {this.Code = Code;  this.Dsc = Dsc;  this.Driver = Driver;}
 }
