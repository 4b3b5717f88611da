/*
 * Names a file to upload before a request. NiuAsyncHttp.upload posts it with fileType as the
 * upload's type parameter, then puts the returned fileID into the request map under requestKey.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

/**
 * A local file to upload before a request; the returned file ID goes into the request under
 * requestKey.
 */
public class NiuFileInfo implements Serializable {
	private String requestKey;
	private String filePath;
	/**
	 * Passed as is in the upload URL as "type=" followed by this number.
	 */
	private int fileType;

	public NiuFileInfo(String requestKey, String filePath, int fileType) {
		this.requestKey = requestKey;
		this.filePath = filePath;
		this.fileType = fileType;
	}

	public String getRequestKey() {
		return requestKey;
	}
	public String getFilePath() {
		return filePath;
	}
	public int getFileType() {
		return fileType;
	}
}
