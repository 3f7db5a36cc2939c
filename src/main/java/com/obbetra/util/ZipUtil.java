/*
 * Extracts zip archives into a directory, in two variants. unZip joins each entry name directly to
 * destDirPath and creates missing parent folders; when one entry fails, it prints the error and
 * goes on with the next. unzip joins with a separator, creates folders only from directory entries
 * and stops at the first error by throwing. Both check each target through checkInside before
 * writing.
 */
package com.obbetra.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {
	
	private static final String TAG = "*******zip*****";

	/**
	 * Compares canonical paths, so .. segments and symbolic links are resolved first: base
	 * /data/out with target /data/out/../x gives /data/x, which is rejected. The separator added
	 * to the prefix keeps /data/outside from passing as inside /data/out.
	 */
	private static void checkInside(File baseDir, File target, String entryName) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
			throw new IOException("Entry is outside of the target dir: " + entryName);
		}
	}
	
	/**
	 * zip解压
	 * @param inputFile
	 * @param destDirPath
	 */
	public static void unZip(String inputFile,String destDirPath){
		try {
			int BUFFER = 4096;
			String strEntry;
			BufferedOutputStream dest = null;
			FileInputStream fis = new FileInputStream(inputFile);
			ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				try {
					Log.i("Unzip: ", "=" + entry);
					int count;
					byte data[] = new byte[BUFFER];
					strEntry = entry.getName();
					// No separator is added, so destDirPath is expected to end with one; e.g.
					// /sd/out/ and a/b.txt give /sd/out/a/b.txt.
					File entryFile = new File(destDirPath + strEntry);
					checkInside(new File(destDirPath), entryFile, strEntry);
					File entryDir = new File(entryFile.getParent());
					if (!entryDir.exists()) {
						entryDir.mkdirs();
					}
					FileOutputStream fos = new FileOutputStream(entryFile);
					dest = new BufferedOutputStream(fos, BUFFER);
					while ((count = zis.read(data, 0, BUFFER)) != -1) {
						dest.write(data, 0, count);
					}
					dest.flush();
					dest.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			zis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    
	public static void unzip(String zipFileName, String outputDirectory) throws Exception{
		ZipInputStream in=new ZipInputStream(new FileInputStream(zipFileName));
		ZipEntry z;
		String name = "";
		while ((z =in.getNextEntry()) != null) {
			name = z.getName();
			Log.d(TAG,"unzipping file: " + name);
			if(z.isDirectory()){
			Log.d(TAG, name + "is a folder");
			// Drops the trailing slash of the directory entry name, e.g. img/ becomes img.
			name = name.substring(0, name.length() -1);
			File f = new File(outputDirectory + File.separator + name);
			checkInside(new File(outputDirectory), f, name);
			f.mkdirs();
			Log.d(TAG, "mkdir " + outputDirectory + File.separator + name);
			}else{
			Log.d(TAG, name + "is a normal file");
			File f = new File(outputDirectory + File.separator + name);
			checkInside(new File(outputDirectory), f, name);
			// The parent folder is not created here, so a file entry needs its directory entry
			// earlier in the archive.
			f.createNewFile();
			FileOutputStream out = new FileOutputStream(f);
			byte [] by = new byte[1024];
			int c;
			while ((c = in.read(by)) != -1) {
			out.write(by, 0, c);
			out.flush();
			}
			out.close();
			}
		}
		in.close();
	}
}
