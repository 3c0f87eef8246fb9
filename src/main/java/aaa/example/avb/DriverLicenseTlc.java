package aaa.example.avb;

import android.graphics.Bitmap;

/**
 * Static fields hold one shared form. Strings stay null until Clear is first called.
 */
class DriverLicenseTlc{
    static String LicenseNum;  //Номер лицензии ТЛЦ
    static String LicenseState;  //Код штата лицензии ТЛЦ
    static String Issue;        //дата выдачи
    static String Expiration;  //дата окончания
    static Bitmap Photo; //Фото
    static String PhotoStr; //Фото

    static void Clear(){//Очистить анкету
        LicenseNum="";
        LicenseState="";
        Issue="";
        Expiration="";
        Photo=null;
        PhotoStr="";
    }
}
