/*
 * Runs each GET on its own new thread and delivers the parsed result on the main thread. getObj
 * and loadImage each build an anonymous Request. Its parse turns the response bytes into a
 * JSONObject or Bitmap on the worker thread, and its done runs on the main looper through a
 * Handler. Any failure (connect error, non-200 status, bad JSON, undecodable image) is only logged
 * in run and done is skipped, so callers get no reply on failure. paseJson2List separately
 * flattens a JSONArray into string maps.
 */
package com.beldano.zhainantv.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求：在子线程中发送GET请求，结果交回主线程
 */
public class HttpUtil {
	private static final String TAG = "HttpUtil";

	public interface ObjCallBack {
		void obj(JSONObject obj);
	}

	/**
	 * 请求url，返回的JSONObject在主线程交给callBack；callBack为null时只发送请求。请求失败或返回的不是JSONObject时只记录日志
	 */
	public static void getObj(Context ctx, String url, final ObjCallBack callBack) {
		new Request<JSONObject>(url) {
			@Override
			JSONObject parse(byte[] data) throws JSONException {
				// The body is decoded as UTF-8 whatever charset the server declares.
				return new JSONObject(new String(data, StandardCharsets.UTF_8));
			}

			@Override
			void done(JSONObject obj) {
				if (callBack != null) {
					callBack.obj(obj);
				}
			}
		}.start();
	}

	/** 对array中的每个对象，取出keys中它含有的键，值转为字符串 */
	public static ArrayList<Map<String, String>> paseJson2List(ArrayList<String> keys, JSONArray array) throws JSONException {
		// Keys an object lacks are left out of its map, so get returns null for them; each object
		// still yields one map, and getString turns non-string values into text, so {"aid":6}
		// gives "6".
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			Map<String, String> map = new HashMap<String, String>();
			for (String key : keys) {
				if (obj.has(key)) {
					map.put(key, obj.getString(key));
				}
			}
			list.add(map);
		}
		return list;
	}

	public static void displayImage(ImageView view, String url) {
		loadImage(view, url, false);
	}

	/** 加载为圆形图片（评论头像） */
	public static void displayCircleImage(ImageView view, String url) {
		loadImage(view, url, true);
	}

	private static void loadImage(final ImageView view, String url, final boolean circle) {
		new Request<Bitmap>(url) {
			@Override
			Bitmap parse(byte[] data) throws IOException {
				// decodeByteArray returns null for bytes that are not an image; throwing sends
				// that case to the log in run instead of setting a null bitmap.
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				if (bitmap == null) {
					throw new IOException("not a picture");
				}
				return circle ? toCircle(bitmap) : bitmap;
			}

			@Override
			void done(Bitmap bitmap) {
				// Runs on the main thread once the download ends, on the view captured when the
				// request was made.
				view.setImageBitmap(bitmap);
			}
		}.start();
	}

	private static Bitmap toCircle(Bitmap bitmap) {
		// Crops to the shorter side: a 200×300 bitmap gives a 200×200 circle of radius 100 centred
		// at (100, 100); the unshifted shader shows the source's top-left square.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(circle).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return circle;
	}

	/** 子线程中取回url的内容并解析，结果在主线程交给done */
	private abstract static class Request<T> implements Runnable {
		private final String url;
		/**
		 * Bound to the main looper explicitly, so a Request made on any thread still delivers to
		 * the UI thread.
		 */
		private final Handler handler = new Handler(Looper.getMainLooper());

		Request(String url) {
			this.url = url;
		}

		void start() {
			new Thread(this).start();
		}

		@Override
		public void run() {
			try {
				// Download and parse both happen here on the worker thread; only done is posted to
				// the main thread.
				final T result = parse(get(url));
				handler.post(new Runnable() {
					@Override
					public void run() {
						done(result);
					}
				});
			} catch (Exception e) {
				Log.w(TAG, "request failed: " + url, e);
			}
		}

		abstract T parse(byte[] data) throws Exception;

		abstract void done(T result);
	}

	private static byte[] get(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Ten-second connect and read timeouts bound how long a worker thread can block.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			// Any status other than 200 counts as a failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads to end of stream in 4 KB chunks, holding the whole body in memory.
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			// In finally, so the connection is released on both success and failure.
			conn.disconnect();
		}
	}
}
