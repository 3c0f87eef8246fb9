/*
 * Holds the vehicle insurance form in static fields shared by the whole process. Clear empties the
 * strings and drops the bitmap.
 */
package aaa.example.avb;

import android.graphics.Bitmap;

class VehicleInsurance {
    static String CompanyName;
    static String PolicyNo;
    static String Expiration;
    static Bitmap Photo; //Фото
    static String PhotoStr; //Фото

    static void Clear(){//Очистить анкету
        CompanyName="";
        PolicyNo="";
        Expiration="";
        Photo=null;
        PhotoStr="";
    }
}
