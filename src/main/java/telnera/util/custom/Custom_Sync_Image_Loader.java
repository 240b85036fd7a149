/*
 * Loads images for numbered frames (mt) and hands each result to an OnImageLoadListener. Images
 * are cached on external storage and in a map of soft references. Public loadImage queues a task
 * on runInOutherThread's Handler; that task may park while loading is locked, then calls the
 * private loadImage. The private loadImage tries the memory cache before loadImageFromUrl reads
 * the disk file or downloads it. Results go back through a Handler bound to the thread that built
 * the loader. lock(), unlock(), restore() and setLoadLimit() decide which queued requests go
 * through.
 */
package telnera.util.custom;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import telnera.Custom_Test;
import telnera.logic.MURP_Task;

public class Custom_Sync_Image_Loader {
	private Object lock = new Object();
	/**
	 * Read by the queued task and again at delivery on the handler thread; volatile so a lock() or
	 * unlock() from another thread is seen at the next check.
	 */
	private volatile boolean mAllowLoad = true;
	/**
	 * While true, queued requests load whatever their frame number; lock() clears it and restore()
	 * sets it again.
	 */
	private boolean firstLoad = true;
	/**
	 * Inclusive frame range that requests must fall in once firstLoad is cleared; both bounds
	 * start at 0, so only frame 0 passes until setLoadLimit is called.
	 */
	private int mStartLoadLimit = 0;
	private int mStopLoadLimit = 0;
	/**
	 * Created on the constructing thread, so listener callbacks run on that thread's Looper.
	 */
	final Handler handler = new Handler();
	/**
	 * Keyed by image URL; soft references let the garbage collector drop drawables under memory
	 * pressure, after which the image is loaded again.
	 */
	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	Custom_Sync_Runinother_Thread runInOutherThread = new Custom_Sync_Runinother_Thread();

	public Custom_Sync_Image_Loader() {
		// Until getHandler() returns non-null, loadImage drops requests without any callback.
		runInOutherThread.start();
	}

	/**
	 * An inverted range such as (8, 3) is ignored and the old limits stay; equal bounds such as
	 * (5, 5) admit only frame 5.
	 */
	public void setLoadLimit(int startLoadLimit, int stopLoadLimit) {
		if (startLoadLimit > stopLoadLimit) {
			return;
		}
		mStartLoadLimit = startLoadLimit;
		mStopLoadLimit = stopLoadLimit;
	}

	/**
	 * Does not wake a request parked in wait(); only unlock() calls notifyAll.
	 */
	public void restore() {
		mAllowLoad = true;
		firstLoad = true;
	}

	/**
	 * Besides pausing, clears firstLoad, so after the next unlock() only frames inside the load
	 * limits go through.
	 */
	public void lock() {
		mAllowLoad = false;
		firstLoad = false;
	}

	public void unlock() {
		mAllowLoad = true;
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	/**
	 * 图片加载方法
	 * 
	 * @param mt
	 *            图片帧
	 * @param type
	 *            存储图片的方式
	 * @param cache
	 *            是否缓存
	 */
	public void loadImage(final Integer mt, final String mImageUrl,
			final String filename, final OnImageLoadListener mListener,
			final int type, final boolean cache) {

		// 在线程中加载图片
		if (runInOutherThread != null
				&& runInOutherThread.getHandler() != null) {
			runInOutherThread.getHandler().post(new Runnable() {
				@Override
				public void run() {
					// 锁定时暂停图片请求。
					if (!mAllowLoad) {
						synchronized (lock) {
							try {
								// Parks the worker until unlock() calls notifyAll. Every queued
								// request behind this one waits as well. The flag is read again
								// under the lock, so an unlock that came in between is not missed.
								if (!mAllowLoad)
									lock.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					if (mAllowLoad && firstLoad) {
						loadImage(mImageUrl, filename, mt, mListener, type,
								cache);
					}
					// With firstLoad cleared and limits (3, 8), frame 5 loads and frame 9 is
					// skipped without any callback.
					if (mAllowLoad && mt <= mStopLoadLimit
							&& mt >= mStartLoadLimit) {
						loadImage(mImageUrl, filename, mt, mListener, type,
								cache);
					}
				}
			});
		}
	}

	/**
	 * 图片加载实现方法
	 */
	private void loadImage(final String mImageUrl, final String filename,
			final Integer mt, final OnImageLoadListener mListener,
			final int type, final boolean iscache) {
		// 是否采用缓存
		if (iscache) {
			// A soft reference that was already cleared counts as a miss and falls through to a
			// fresh load below.
			if (imageCache.containsKey(mImageUrl)) {
				SoftReference<Drawable> softReference = imageCache
						.get(mImageUrl);
				final Drawable d = softReference.get();
				if (d != null) {
					handler.post(new Runnable() {
						public void run() {
							// Checked at delivery time, so a result that arrives after lock() is
							// dropped without calling the listener.
							if (mAllowLoad) {
								mListener.onImageLoad(mt, d);
							}
						}
					});
					return;
				}
			}
		}
		try {
			final Drawable d = loadImageFromUrl(mImageUrl, filename, type);
			// 如果静止加载图片则不加入缓存
			if (d != null) {
				imageCache.put(mImageUrl, new SoftReference<Drawable>(d));
			}
			// A null drawable is not cached but is still passed to the listener.
			handler.post(new Runnable() {
				public void run() {
					if (mAllowLoad) {
						mListener.onImageLoad(mt, d);
					}
				}
			});
		} catch (IOException e) {
			// Errors reach onError even while locked, unlike successful loads.
			handler.post(new Runnable() {
				public void run() {
					Custom_Test.Log("下载图片失败",
							"mt = " + String.valueOf(mt) + " url = " + mImageUrl,0);
					mListener.onError(mt);
				}
			});
			e.printStackTrace();
		}
	}

	public interface OnImageLoadListener {
		public void onImageLoad(Integer t, Drawable drawable);

		public void onError(Integer t);
	}

	/**
	 * 从URL地址得到图片
	 */
	public static Drawable loadImageFromUrl(String sUrl, String filename,
			int type) throws IOException {
		// 查看SD卡是否可用
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			// 创建下载路径
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/murp/");
			if (!file.exists()) {
				file.mkdir();
			}
			// 存放图片的路径
			String fileTypeName = "";
			// Types 0, 1 and 2 choose the image, avatar and evaluation subfolders under murp.
			if (type == 0) {
				fileTypeName = file.getAbsolutePath() + "/image/";
			} else if (type == 1) {
				fileTypeName = file.getAbsolutePath() + "/avatar/";
			} else if (type == 2) {
				fileTypeName = file.getAbsolutePath() + "/evaluation/";
			}
			file = new File(fileTypeName);
			if (!file.exists()) {
				file.mkdir();
			}
			// 创建图片缓存或根据缓存读取
			File picFile = new File(file, Custom_MD5.getMD5(filename));
			Drawable drawable = null;
			// The disk file, named from filename through Custom_MD5.getMD5 rather than from the
			// URL, serves as the cache; when it exists no network access happens.
			if (picFile.exists()) {

				FileInputStream fis = new FileInputStream(picFile);
				drawable = Drawable.createFromStream(fis, "src");
				fis.close();

			} else {
				// Downloads when ISWIFI is 0 or ISDOWNLOAD is 0. With ISWIFI 1 and ISDOWNLOAD 1 it
				// throws. With a nonzero ISWIFI and any other ISDOWNLOAD it returns null.
				if (MURP_Task.ISWIFI == 0 || MURP_Task.ISDOWNLOAD == 0) {
					// 开始下载图片
					URL url = new URL(sUrl);
					URLConnection conn = url.openConnection();
					conn.connect();
					InputStream is = conn.getInputStream();
					DataInputStream in = new DataInputStream(is);
					// The file is opened in append mode; a download that breaks off removes its
					// partial file, so the next request downloads it again.
					FileOutputStream out = new FileOutputStream(picFile, true);
					byte[] buffer = new byte[1024];
					// 写入SD卡
					int byteread = 0;
					try {
						while ((byteread = in.read(buffer)) != -1) {
							out.write(buffer, 0, byteread);
						}
					} catch (IOException e) {
						in.close();
						out.close();
						picFile.delete();
						throw e;
					}
					// Once the file is complete, the recursive call finds it on disk and takes the
					// read branch to decode it.
					in.close();
					out.close();
					// 调用递归得到图片
					return loadImageFromUrl(sUrl, filename, type);
				} else if (MURP_Task.ISDOWNLOAD == 1){
					Custom_Test.Log("新闻自动下载图片", "自动下载已关闭MURP_Task.ISDOWNLOAD = "+MURP_Task.ISDOWNLOAD, 0);
					throw new IOException();
				}

			}
			return drawable;
		} else {
			// Unmounted external storage is reported as an IOException, which the private
			// loadImage turns into onError.
			throw new IOException();
		}
	}
}
