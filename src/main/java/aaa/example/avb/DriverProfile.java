/*
 * Holds one driver's profile as static fields shared across the app: name, birth date, address
 * parts with coordinates and place id, contacts, and photo and signature each kept as a Bitmap
 * plus a string.
 */
package aaa.example.avb;

import android.graphics.Bitmap;

class DriverProfile {
    static String LastName;
    static String FirstName;
    static String DateOfBirth;
    static String Address;
    static String Street;
    static String Apartment;
    static String Building;
    static String City;
    static String State;
    static String StateShort;
    static String ZIP;
    static String ZIP_Suffix;
    static double Latitude;
    static double Longitude;
    static String PlaceId;
    static String FullAddress;
    static String CellPhone;
    static String E_Mail;
    static Bitmap Photo; //Фото
    static String PhotoStr; //Фото
    static Bitmap Sign; //Подпись
    static String SignStr; //Подпись

    /**
     * Strings are reset to empty rather than null, coordinates to zero and both bitmaps to null.
     */
    static void Clear(){//Очистить анкету
        LastName="";
        FirstName="";
        DateOfBirth="";
        Address="";
        Street="";
        Apartment="";
        Building="";
        City="";
        State="";
        StateShort="";
        ZIP="";
        ZIP_Suffix="";
        Latitude=0;
        Longitude=0;
        PlaceId="";
        FullAddress="";
        CellPhone="";
        E_Mail="";
        Photo=null;
        PhotoStr="";
        Sign=null;
        SignStr="";
    }
}
