package com.obbetra.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

/**
 * 图片: the app's folder on external storage, the picture zips and the dish pictures in it.
 */
public class TuPian {

	/** The app's folder on external storage: pbdn.log, images/ and padImg/ lie in it. */
	public static String getSystemPath() {
		return Environment.getExternalStorageDirectory().getPath() + "/shichmenu";
	}

	/** Fetches the zip at url to zipPath and unpacks it into zipPath's folder. */
	public static void downZip(Context context, String url, String zipPath) throws IOException {
		HttpResponse response = HttpUtil.getHttpResponse(HttpUtil.getHttpGet(url));
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			throw new IOException("HTTP " + response.getStatusLine().getStatusCode());
		}
		InputStream in = response.getEntity().getContent();
		FileOutputStream out = new FileOutputStream(zipPath);
		try {
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			out.close();
			in.close();
		}
		ZipUtil.unZip(zipPath, new File(zipPath).getParent() + "/");
	}

	/**
	 * The dish picture padImg/smallMenu/name (type 0) or padImg/bigMenu/name (type 1) with round
	 * corners, or null when there is no such picture.
	 */
	public static Bitmap toRoundCornerByName(String name, int type) {
		String folder = type == 0 ? "/padImg/smallMenu/" : "/padImg/bigMenu/";
		Bitmap bitmap = BitmapFactory.decodeFile(getSystemPath() + folder + name);
		if (bitmap == null)
			return null;
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(rect, 12, 12, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}
}
