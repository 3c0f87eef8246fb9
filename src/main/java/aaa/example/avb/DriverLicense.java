package aaa.example.avb;

import android.graphics.Bitmap;

/**
 * Static fields hold one shared form. Strings are null until Clear runs, then empty.
 */
class DriverLicense {
    static String LicenseNum;  //Номер вод. удостоверения
    static String LicenseState;  //Код штата вод. удостоверения
    static String Endorsement;
    static String Restriction;
    static String Expiration;  //дата окончания
    static Bitmap Photo; //Фото
    static String PhotoStr; //Фото

    static void Clear(){//Очистить анкету

        LicenseNum="";
        LicenseState="";
        Endorsement="";
        Restriction="";
        Expiration="";
        Photo=null;
        PhotoStr="";
    }
}
