/*
 * Holds the vehicle inspection form statically. Clear empties the strings and sets Photo to null.
 */
package aaa.example.avb;

import android.graphics.Bitmap;

class VehicleInspection {
    static String Issue;
    static String Expiration;
    static Bitmap Photo; //Фото
    static String PhotoStr; //Фото

    static void Clear(){//Очистить анкету
        Issue="";
        Expiration="";
        Photo=null;
        PhotoStr="";
    }
}
