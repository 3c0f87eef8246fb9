/*
 * Static helpers that turn a byte array into colon-separated hex, resolve a content Uri to a file
 * path through the media store, crop a bitmap into a circle with a white ring, and build a file
 * path under external storage's Android/data/<package> folder. The methods do not share state.
 * CreateFilePath calls CreateFolder once per level, outermost first, because mkdir creates only
 * one level and needs its parent to exist.
 */
package com.zenterix.Util;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class Convert {

	
	public static String byteArrayToHex(byte[] a)
	{
		   // Each byte takes three characters, two hex digits and a colon, so the builder never
		   // has to grow.
		   StringBuilder sb = new StringBuilder(a.length * 3);
		   for(byte b: a)
		      sb.append(String.format("%02X:", b & 0xff));
		   return sb.toString();
		}
	
    /**
     * Returns null for a null Uri, an empty cursor or one without the data column. If the
     * resolver returns no cursor, it falls back to the Uri's own path.
     */
    public static String getRealPathFromURI(Activity Act, Uri contentUri) {
        String FilePath=null;
    	if (contentUri!=null)
    	{
	        String[] proj = { MediaStore.Images.Media.DATA };
	        @SuppressWarnings("deprecation")
			Cursor cursor = Act.getContentResolver().query(contentUri, proj, null, null, null);
	        if (cursor!=null)
	        {
		        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		        if (column_index>=0 && cursor.moveToFirst()) FilePath=cursor.getString(column_index);
		        cursor.close();
	        }
	        else
	        {
	        	FilePath=contentUri.getPath();
	        }
    	}
        return FilePath;
    }

    public static Bitmap BitmapToCircle(Bitmap imgBitmap)
    {
    	Bitmap output;
    	if (imgBitmap==null) return null;
    	// The radius is half the shorter side, so a 200x300 bitmap gives Radius 100 and a 200x200
    	// output.
    	int Radius=Math.min(imgBitmap.getWidth(),imgBitmap.getHeight())/2;
        Path clipPath = new Path();
        // The clip circle sits slightly inside the edge: 100*31/32 = 96 in integer math, which
        // leaves room for the ring drawn later.
        clipPath.addCircle(Radius, Radius, Radius*31/32, Direction.CW);
        output = Bitmap.createBitmap(Radius*2, Radius*2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // The save and restore pair confines the clip to the bitmap draw, so the ring drawn after
        // restore is not clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // These offsets centre the source on the output. For 200x300 they are 0 and 100-150 = -50,
        // so 50 rows are cut from the top and 50 from the bottom.
        canvas.drawBitmap(imgBitmap, Radius-imgBitmap.getWidth()/2, Radius-imgBitmap.getHeight()/2, paint);
        canvas.restore();
        paint.setStyle(Paint.Style.STROKE);
        // With Radius 100 the stroke is 6 wide and centred on radius 96, so it reaches 99 and
        // stays inside the bitmap.
        paint.setStrokeWidth(Radius/16);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(Radius, Radius, Radius*31/32, paint);
    	return output;
    }    
    public static boolean CreateFolder(String Name)
    {
		File myNewFolder = new File(Name);
		// Returns true only when this call creates the folder, and false when it already exists or
		// mkdir fails.
		if(!myNewFolder.exists()) {
		    return myNewFolder.mkdir();
		}
		return false;
    }
    
    public static String CreateFilePath(String PackageName, String FileName)
    {
		// The results of CreateFolder are ignored, so the path is returned whether or not the
		// folders exist.
		String FilePath=Environment.getExternalStorageDirectory().toString()+"/Android";
		CreateFolder(FilePath);
		FilePath=FilePath+"/data";
		CreateFolder(FilePath);
		FilePath=FilePath+"/"+PackageName;
		CreateFolder(FilePath);
		FilePath=FilePath+"/"+FileName;
    	return FilePath;
    }
    
}
