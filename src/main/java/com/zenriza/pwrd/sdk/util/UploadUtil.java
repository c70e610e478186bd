/*
 * execute returns at once after starting a new thread for each call. upload opens the connection
 * and writes every text part before every file part. It then closes the body, throws on any status
 * other than 200 and reads the reply as UTF-8. Whatever upload returns or throws goes to the
 * listener through a Handler on the main looper, so listener code runs on the UI thread.
 */
package com.zenriza.pwrd.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 文件上传：在后台线程把文本参数和文件以multipart/form-data POST到url，
 * 在主线程回调服务器返回的内容（HTTP 200）或失败原因。
 */
public class UploadUtil {

	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";
	private static final int TIME_OUT = 15 * 1000;

	private Context context;
	private Handler handler = new Handler(Looper.getMainLooper());

	public UploadUtil(Context context) {
		this.context = context;
	}

	public interface UploadListener {
		void Success(String json);

		void Fail(String msg);
	}

	/**
	 * @param params 文本参数
	 * @param files  表单字段名 -> 本地文件路径
	 */
	public void execute(final String url, final Map<String, String> params,
			final Map<String, String> files, final UploadListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Failures while building or sending the body, and any status other than 200,
					// all land in the catch below. The listener gets exactly one of Success or
					// Fail per call.
					final String result = upload(url, params, files);
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.Success(result);
						}
					});
				} catch (final Exception e) {
					LogUtil.debugLog("上传失败 " + e);
					handler.post(new Runnable() {
						@Override
						public void run() {
							// String.valueOf turns a null message into the text "null". A status
							// other than 200 arrives here as, for example, "HTTP 404".
							listener.Fail(String.valueOf(e.getMessage()));
						}
					});
				}
			}
		}).start();
	}

	private String upload(String url, Map<String, String> params, Map<String, String> files) throws Exception {
		// A new random boundary is made for each request. The boundary must not occur inside any
		// part, and a random UUID makes that unlikely.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					StringBuilder sb = new StringBuilder();
					sb.append(PREFIX).append(boundary).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
					sb.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END);
					sb.append(LINE_END);
					// StringBuilder appends a null value as the text "null".
					sb.append(entry.getValue()).append(LINE_END);
					out.write(sb.toString().getBytes("UTF-8"));
				}
			}
			if (files != null) {
				for (Map.Entry<String, String> entry : files.entrySet()) {
					// Only the last path segment goes into filename, so "/data/x/photo.png" is
					// sent as "photo.png". A missing file makes FileInputStream throw, which fails
					// the whole upload.
					File file = new File(entry.getValue());
					StringBuilder sb = new StringBuilder();
					sb.append(PREFIX).append(boundary).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
							.append("\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
					sb.append("Content-Type: application/octet-stream").append(LINE_END);
					sb.append(LINE_END);
					out.write(sb.toString().getBytes("UTF-8"));
					InputStream in = new FileInputStream(file);
					try {
						byte[] buffer = new byte[4096];
						int len;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					} finally {
						in.close();
					}
					// Each file part needs its own CRLF before the next boundary line.
					out.write(LINE_END.getBytes("UTF-8"));
				}
			}
			// This writes the closing delimiter "--boundary--". The body must be complete and the
			// stream closed before getResponseCode, which waits for the server's reply.
			out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
			out.flush();
			out.close();

			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					body.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			return body.toString("UTF-8");
		} finally {
			// This runs after success and failure alike and releases the connection.
			conn.disconnect();
		}
	}
}
