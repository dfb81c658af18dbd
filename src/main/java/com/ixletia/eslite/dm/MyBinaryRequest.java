/*
 * Downloads the images of one DM as a RoboSpice request and skips any whose target file name is
 * already in the DM folder. Each download is written first to a cache file, with free external
 * storage checked before and after. It is then copied to its target path, and the cache file is
 * deleted. The three lists are parallel: the URL at index i is written through cachePathAL at i to
 * targetPATHAL at i. isComplete becomes true only when the loop ends without cancellation or a
 * rethrown error.
 */
package com.ixletia.eslite.dm;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.ixletia.eslite.common.Utility;
import com.octo.android.robospice.request.SpiceRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.IOUtils;

class MyBinaryRequest extends SpiceRequest<InputStream> {

	private static final int BUF_SIZE = 4096;
	public boolean isComplete = false;

	protected ArrayList<String> cachePathAL;
	protected ArrayList<String> targetPATHAL;
	protected ArrayList<String> urlAL;
	protected String dmPath;


	public MyBinaryRequest(ArrayList<String> urlAL, ArrayList<String>
			targetPATHAL, ArrayList<String> cachePathAL, String dmPath) {
		super(InputStream.class);
		this.urlAL = urlAL;
		this.targetPATHAL = targetPATHAL;
		this.cachePathAL = cachePathAL;
		this.dmPath = dmPath;
	}

// load data from url and add to cache

	@Override
	public final InputStream loadDataFromNetwork() throws Exception {

		for (String url : urlAL) {
			// indexOf returns the first match, so a URL listed twice uses the first occurrence's
			// paths.
			int index = urlAL.indexOf(url);
			try {
				if (!isCancelled()) {
					File dir = new File(this.dmPath);
					String[] imageFileNameArray = new String[0];
					// A missing folder leaves the name list empty, so every image is fetched.
					if (dir.isDirectory()) {
						imageFileNameArray = dir.list();

					}
					String filename = Utility.getSuffixString(targetPATHAL.get(index),
							"/");
					if (!Arrays.asList(imageFileNameArray)
							.contains(filename)) {
						HttpURLConnection con = (HttpURLConnection) new URL(
								url).openConnection();
						processStream(con.getContentLength(),
								con.getInputStream(), urlAL.indexOf(url));
					}
					// Progress counts handled files, skipped ones included: the first of four URLs
					// reports (0+1)/4 = 0.25.
					publishProgress((float) ((index * 1.0) + 1)
							/ urlAL.size());
				} else {
					// A cancelled request stops at once, returns null and leaves isComplete false.
					return null;
				}
			} catch (MalformedURLException e) {
				// Malformed URLs, space shortages and I/O errors end the whole request; any other
				// exception is only logged and the next URL follows.
				Log.e("MalformedURLException", "Unable to create URL");
				throw e;
			} catch (OutOfSpaceException e) {
				Log.e("OutOfSpaceException", e.getMessage());
				throw e;
			} catch (IOException e) {
				Log.e("IOException", "Unable to download binary");
				throw e;
			} catch (Exception e2) {
				// log and go on with the next url
				Log.e("Exception:", e2.getMessage());
			}
		}

		isComplete = true;

		return null;
	}

	// check space for the image
	// if enough then write and add to SD Card

	public InputStream processStream(int contentLenth, InputStream inputStream,
			int fileIndex) throws Exception {

        // check whether sufficient space in SD card
        if (!checkSDCardSpace(contentLenth)) {
            IOUtils.closeQuietly(inputStream);
            throw new OutOfSpaceException("sdcard space is low");
        }

		OutputStream ous = null;
		File cacheFile = new File(this.cachePathAL.get(fileIndex));
		try {

			
			boolean isTouchedNow = cacheFile.setLastModified(System.currentTimeMillis());
			if (!isTouchedNow){
				Log.d("isTouchedNow:","Modification time of file %s could not be changed normally:" + cacheFile.getAbsolutePath());
			}
			
			// write the image from internet to the cache file
			ous = new FileOutputStream(cacheFile);
			// readBytes closes both streams itself; the finally closes ous again quietly.
			readBytes(inputStream, ous);

		} finally {
			IOUtils.closeQuietly(ous);
		}

        // check whether sufficient space in SD card
        if (!checkSDCardSpace(contentLenth)) {
            // Checked again after the cache write, because the copy to the target needs room a
            // second time.
            throw new OutOfSpaceException("sdcard space is low");
        }

		// copy the cached file to the target path
		// when failed, delete the target
		InputStream cacheIn = new FileInputStream(cacheFile);
		File destFile = new File(this.targetPATHAL.get(fileIndex));
		try {
			// copy the file
			OutputStream destOuput = new FileOutputStream(destFile);
			readBytes(cacheIn, destOuput);

		} catch (Exception e) {
			// A failed copy removes the partial target file and keeps the cache file.
			destFile.delete();
			IOUtils.closeQuietly(cacheIn);
			throw e;
		}
		// Reached only after a complete copy to the target.
		cacheFile.delete();

		return null;
	}

	// check whether sufficient space in SD card
    private boolean checkSDCardSpace(int contentLen) {

        // Free bytes are available blocks times block size of external storage. A file must leave
        // ten times its length free, so a 200,000-byte image needs 2,000,000 bytes available.
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());
        double sdAvailSize = (double) stat.getAvailableBlocks()
                * (double) stat.getBlockSize();
        if (sdAvailSize < (contentLen*10)) {
            return false;
        } else
            return true;
    }

    // read the InputStream

	protected void readBytes(InputStream in, OutputStream out)
			throws IOException {
		byte[] buf = new byte[BUF_SIZE];

		try {
			while (true) {
				int len = in.read(buf);
				// read returns -1 at end of stream; a length of 0 also ends the loop.
				if (len <= 0) {
					break;
				}
				out.write(buf, 0, len);
				out.flush();
			}
		} finally {
			// Both streams are closed here, so callers cannot reuse them afterwards.
			IOUtils.closeQuietly(in);
			IOUtils.closeQuietly(out);
		}
	}

}
