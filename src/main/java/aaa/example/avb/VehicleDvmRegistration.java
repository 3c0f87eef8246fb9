/*
 * Holds one vehicle registration form in process-wide static fields. Clear sets the strings to
 * empty and drops the photo bitmap.
 */
package aaa.example.avb;

import android.graphics.Bitmap;

class VehicleDvmRegistration {
    static String PlateNr;
    static String State;
    static String Issue;
    static String Expiration;
    static Bitmap Photo; //Фото
    static String PhotoStr; //Фото

    static void Clear(){//Очистить анкету
        PlateNr="";
        State="";
        Issue="";
        Expiration="";
        Photo=null;
        PhotoStr="";
    }
}
