/*
 * Reads only an image file's header: with inJustDecodeBounds set, decodeFile fills outWidth and
 * outHeight in the returned options without allocating pixel data.
 */
package ralrinia.utils;

import android.graphics.BitmapFactory;

public class RalriNiaBitmapUtils {

    //================================================================================================
    public static BitmapFactory.Options getBitmapOriginalSize(String aPath) {
        //---- get exact size
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(aPath, bmOptions);
        return bmOptions;
    }


}
