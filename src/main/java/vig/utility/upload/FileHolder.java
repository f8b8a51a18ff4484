/*
 * Carries one uploaded file's raw bytes with its content type, original file name and form
 * parameter name. The constructor is package-private, so instances are built only inside this
 * package, and saveTo writes the bytes out as a file.
 */
package vig.utility.upload;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Holder of the uploaded file. <br>
 * 
 */
public class FileHolder {

	FileHolder(byte bytes[], String contentType, String fileName,
			String parameterName) {
		this.bytes = bytes;
		this.contentType = contentType;
		this.fileName = fileName;
		this.parameterName = parameterName;
	}

	public void saveTo(File file) throws IOException {
		// FileOutputStream replaces any existing file at that path; the stream is closed only when
		// write returns normally.
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(file));
		bos.write(bytes);
		bos.close();
	}

	public void saveTo(String fileName) throws IOException {
		saveTo(new File(fileName));
	}

	public byte[] getBytes() {
		// Returns the stored array itself, so changes made by the caller show up in later saveTo
		// calls.
		return bytes;
	}

	public String getFileName() {
		return fileName;
	}

	public String getContentType() {
		return contentType;
	}

	public String getParameterName() {
		return parameterName;
	}

	private String contentType;
	private byte bytes[];
	private String fileName;
	private String parameterName;
}
