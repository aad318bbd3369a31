/*
 * Sends one multipart/form-data POST built by hand over HttpURLConnection: plain text fields
 * first, then each file streamed from disk, then an optional in-memory image. Each part opens with
 * --boundary and its own headers, and the body ends with --boundary--. writeFileHead writes the
 * header lines shared by both kinds of file part and guesses the content type from the file name.
 * A 200 response body is read fully and decoded as UTF-8; any other status or an IOException gives
 * null, and the connection is disconnected on every path.
 */
package com.ms.hzwllorry.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.UUID;

/**
 * 以 multipart/form-data 上传图片，需在子线程中调用
 */
public class UpLoadPicture {
	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";
	private static final String CHARSET = "UTF-8";
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;

	/**
	 * @param url
	 *            上传地址
	 * @param params
	 *            普通表单字段，可为 null
	 * @param files
	 *            文件，key 是表单字段名，可为 null
	 * @param data
	 *            图片数据，不为 null 时以 name 为字段名上传
	 * @param name
	 *            data 的字段名
	 * @return 服务器返回的内容，连接失败或服务器出错时返回 null
	 */
	public static String post(String url, Map<String, String> params,
			Map<String, File> files, byte[] data, String name) throws IOException {
		// A random UUID serves as the boundary, which makes it unlikely that field or file content
		// contains the delimiter by chance.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "keep-alive");
			conn.setRequestProperty("Charset", CHARSET);
			// This boundary must match the one written before each part; the header carries it
			// bare, and each part line adds the two leading dashes through PREFIX.
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			// 表单字段
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					StringBuilder sb = new StringBuilder();
					sb.append(PREFIX).append(boundary).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"")
							.append(LINE_END);
					sb.append("Content-Type: text/plain; charset=").append(CHARSET).append(LINE_END);
					sb.append(LINE_END);
					// A null value is sent as an empty field rather than as the text null.
					sb.append(entry.getValue() == null ? "" : entry.getValue());
					sb.append(LINE_END);
					// Text parts are encoded in UTF-8, matching the charset declared in their
					// Content-Type.
					out.write(sb.toString().getBytes(CHARSET));
				}
			}
			// 文件
			if (files != null) {
				for (Map.Entry<String, File> entry : files.entrySet()) {
					File file = entry.getValue();
					writeFileHead(out, boundary, entry.getKey(), file.getName());
					// Each file is copied in 4 KB chunks, so a large file is never held in memory
					// whole; the file stream is closed even if a read or write fails.
					InputStream is = new FileInputStream(file);
					try {
						byte[] buffer = new byte[4096];
						int len;
						while ((len = is.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					} finally {
						is.close();
					}
					// This CRLF ends the part's content before the next boundary line.
					out.write(LINE_END.getBytes(CHARSET));
				}
			}
			// 图片数据
			if (data != null) {
				// The in-memory data uses name both as field name and as file name, so its
				// Content-Type is guessed from name: a name ending in .jpg gives image/jpeg, and a
				// name without a known extension gives application/octet-stream.
				writeFileHead(out, boundary, name, name);
				out.write(data);
				out.write(LINE_END.getBytes(CHARSET));
			}
			// The closing delimiter, with two dashes on each side of the boundary, must come after
			// the last part so the server can tell that the body is complete.
			out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes(CHARSET));
			out.flush();
			out.close();

			// The call blocks until the server answers; only 200 counts as success, so any other
			// status, including other 2xx codes, returns null.
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
				return new String(bos.toByteArray(), CHARSET);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Writes the boundary line, a Content-Disposition with both the field name and the file name,
	 * the Content-Type line and the blank line that ends the headers; the caller then writes the
	 * content and its trailing CRLF.
	 */
	private static void writeFileHead(DataOutputStream out, String boundary, String fieldName,
			String fileName) throws IOException {
		String contentType = URLConnection.guessContentTypeFromName(fileName);
		if (contentType == null) {
			contentType = "application/octet-stream";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(PREFIX).append(boundary).append(LINE_END);
		sb.append("Content-Disposition: form-data; name=\"").append(fieldName)
				.append("\"; filename=\"").append(fileName).append("\"").append(LINE_END);
		sb.append("Content-Type: ").append(contentType).append(LINE_END);
		sb.append(LINE_END);
		out.write(sb.toString().getBytes(CHARSET));
	}
}
