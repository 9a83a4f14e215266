// Stand-in for xUtils 2 BitmapUtils: loads images from http URLs or files into image views on a
// background thread, with a memory cache and an expiring disk cache.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads bitmaps into image views. */
public class BitmapUtils {
	private static final ExecutorService LOADER = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "BitmapUtils");
		t.setDaemon(true);
		return t;
	});
	/** The URL each view waits for; a recycled view shows only its latest one. */
	private static final Map<ImageView, String> PENDING = new WeakHashMap<>();
	private static final int TIMEOUT = 15000;

	private final Context context;
	private final LruCache<String, Bitmap> memoryCache;
	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	private BitmapSize maxSize;
	private long cacheExpiry = 30L * 24 * 60 * 60 * 1000;
	private boolean memoryCacheEnabled = true;
	private boolean diskCacheEnabled = true;
	private int loadingImage;
	private int loadFailedImage;

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		memoryCache = new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	/** Decoding config of loaded bitmaps. */
	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
		return this;
	}

	/** Largest size loaded bitmaps are decoded at (default: the screen). */
	public BitmapUtils configDefaultBitmapMaxSize(BitmapSize size) {
		maxSize = size;
		return this;
	}

	/** How long a downloaded image stays in the disk cache, in ms. */
	public BitmapUtils configDefaultCacheExpiry(long expiry) {
		cacheExpiry = expiry;
		return this;
	}

	public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
		memoryCacheEnabled = enabled;
		return this;
	}

	public BitmapUtils configDiskCacheEnabled(boolean enabled) {
		diskCacheEnabled = enabled;
		return this;
	}

	/** Image shown while loading. */
	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	/** Image shown when loading fails or there is no URL. */
	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
		return this;
	}

	/** Drops the memory and disk caches. */
	public void clearCache() {
		memoryCache.evictAll();
		File[] files = cacheDir().listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	/** Shows the image at uri (http(s) URL, file:// URL or path) in the view. */
	public void display(ImageView container, String uri) {
		synchronized (PENDING) {
			PENDING.put(container, uri);
		}
		if (TextUtils.isEmpty(uri)) {
			show(container, null, loadFailedImage);
			return;
		}
		Bitmap cached = memoryCacheEnabled ? memoryCache.get(uri) : null;
		if (cached != null) {
			show(container, cached, 0);
			return;
		}
		show(container, null, loadingImage);
		Handler main = new Handler(Looper.getMainLooper());
		BitmapSize size = maxSize != null ? maxSize : BitmapCommonUtils.getScreenSize(context);
		Bitmap.Config config = bitmapConfig;
		LOADER.execute(() -> {
			Bitmap bitmap = load(uri, size, config);
			main.post(() -> {
				if (bitmap != null && memoryCacheEnabled) {
					memoryCache.put(uri, bitmap);
				}
				String wanted;
				synchronized (PENDING) {
					wanted = PENDING.get(container);
				}
				if (uri.equals(wanted)) {
					show(container, bitmap, loadFailedImage);
				}
			});
		});
	}

	/** Sets the bitmap, else the resource when not 0. */
	private static void show(ImageView view, Bitmap bitmap, int resId) {
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else if (resId != 0) {
			view.setImageResource(resId);
		}
	}

	/** Reads and decodes the image, or null when that fails. Runs on a loader thread. */
	private Bitmap load(String uri, BitmapSize size, Bitmap.Config config) {
		try {
			byte[] data;
			if (uri.startsWith("http://") || uri.startsWith("https://")) {
				data = download(uri);
			} else {
				data = readAll(new FileInputStream(uri.startsWith("file://") ? uri.substring(7) : uri));
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int sample = 1;
			if (size.getWidth() > 0 && size.getHeight() > 0) {
				while (options.outWidth / sample > size.getWidth() || options.outHeight / sample > size.getHeight()) {
					sample *= 2;
				}
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			options.inPreferredConfig = config;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (IOException | OutOfMemoryError e) {
			return null;
		}
	}

	/** The bytes at url, through the disk cache when enabled. */
	private byte[] download(String url) throws IOException {
		File file = new File(cacheDir(), md5(url));
		if (diskCacheEnabled && file.exists() && System.currentTimeMillis() - file.lastModified() < cacheExpiry) {
			return readAll(new FileInputStream(file));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			byte[] data = readAll(conn.getInputStream());
			if (diskCacheEnabled && (file.getParentFile().isDirectory() || file.getParentFile().mkdirs())) {
				try (OutputStream out = new FileOutputStream(file)) {
					out.write(data);
				}
			}
			return data;
		} finally {
			conn.disconnect();
		}
	}

	private File cacheDir() {
		return new File(context.getCacheDir(), "xBitmapCache");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try (InputStream input = in) {
			return input.readAllBytes();
		}
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return Integer.toHexString(s.hashCode());
		}
	}
}
