/*
 * Holds the vehicle registration form in process-wide static fields. Clear empties the strings and
 * sets Photo to null.
 */
package aaa.example.avb;

import android.graphics.Bitmap;

class VehicleTlcRegistration {
    static String LicenseNum;
    static String Issue;
    static String Expiration;
    static Bitmap Photo; //Фото
    static String PhotoStr; //Фото

    static void Clear(){//Очистить анкету
        LicenseNum="";
        Issue="";
        Expiration="";
        Photo=null;
        PhotoStr="";
    }
}
