package telnera.util.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public class Custom_Bitmap {

	/**
	 * Decodes a drawable resource in RGB_565, which takes half the memory of the default.
	 */
	public static Bitmap readBitMap(Context con, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 has no alpha channel, so any transparency in the resource is lost.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeStream(con.getResources().openRawResource(resId), null, opt);
	}
}
