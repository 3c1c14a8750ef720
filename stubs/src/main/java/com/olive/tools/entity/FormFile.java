// Stand-in for the olive tools library: one file part of a multipart POST.
package com.olive.tools.entity;

import java.io.File;

public class FormFile {
	private String fileName;
	private byte[] data;
	private String contentType;
	private String parameterName;

	/** parameterName is the form field name, "file" when null. */
	public FormFile(String fileName, byte[] data, String contentType, String parameterName) {
		this.fileName = new File(fileName).getName();
		this.data = data;
		this.contentType = contentType;
		this.parameterName = parameterName == null ? "file" : parameterName;
	}

	public String getFileName() {
		return fileName;
	}

	public byte[] getData() {
		return data;
	}

	public String getContentType() {
		return contentType;
	}

	public String getParameterName() {
		return parameterName;
	}
}
