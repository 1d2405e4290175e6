/*
 * Registers the second and third files after the superclass has taken the first, so parts go out
 * in order one, two, three; each file is kept only when its flag is 1 and it exists.
 */
package com.ci123.baby.tool;

import com.android.volley.Response;

import java.io.File;
import java.util.Map;

/**
 * MultipartRequest with up to three file parts.
 */
public class MultipartRequest2 extends MultipartRequest {

	public MultipartRequest2(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
			File file1, String partName1, int hasFile1, File file2, String partName2, int hasFile2,
			File file3, String partName3, int hasFile3, Map<String, String> params) {
		super(url, errorListener, listener, file1, partName1, hasFile1, params);
		addFile(file2, partName2, hasFile2);
		addFile(file3, partName3, hasFile3);
	}
}
