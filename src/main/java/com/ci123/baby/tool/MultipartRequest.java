/*
 * Builds the whole body in memory in getBody: one text part per param, one part per registered
 * file, then the closing boundary. addFile is the only way files are registered. It is protected
 * so subclasses can add more files after the constructor.
 */
package com.ci123.baby.tool;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * POST as multipart/form-data: every param as a text part, then each file part whose flag is 1 and
 * whose file exists. The answer is decoded as StringRequest does (the response's charset).
 */
public class MultipartRequest extends StringRequest {
	/**
	 * The boundary must not appear inside any value or file, or the server will split the body
	 * there.
	 */
	private static final String BOUNDARY = "----MultipartRequestBoundary7d93b2";
	private final Map<String, String> mParams;
	/**
	 * Insertion order sets the part order; putting a part name again replaces its file but keeps
	 * its first position.
	 */
	private final Map<String, File> mFiles = new LinkedHashMap<String, File>();

	public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
			File file, String partName, int hasFile, Map<String, String> params) {
		super(Method.POST, url, listener, errorListener);
		mParams = params;
		addFile(file, partName, hasFile);
	}

	protected void addFile(File file, String partName, int hasFile) {
		// file is read only when hasFile is 1, and then it must be non-null.
		if (hasFile == 1 && file.exists()) {
			mFiles.put(partName, file);
		}
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + BOUNDARY;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			for (Map.Entry<String, String> e : mParams.entrySet()) {
				write(bos, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
						+ e.getValue() + "\r\n");
			}
			for (Map.Entry<String, File> e : mFiles.entrySet()) {
				write(bos, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"; filename=\"" + e.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
				InputStream is = new FileInputStream(e.getValue());
				byte[] b = new byte[4096];
				for (int len; (len = is.read(b)) != -1;) {
					bos.write(b, 0, len);
				}
				is.close();
				write(bos, "\r\n");
			}
			// The final delimiter ends with "--", which marks that no parts follow.
			write(bos, "--" + BOUNDARY + "--\r\n");
		} catch (IOException e) {
			// getBody may only throw AuthFailureError, so a failed file read is wrapped in one and
			// surfaces as that error.
			throw new AuthFailureError(e.toString());
		}
		return bos.toByteArray();
	}

	private static void write(ByteArrayOutputStream bos, String s) throws IOException {
		bos.write(s.getBytes("UTF-8"));
	}
}
