package vig.utility.upload;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

import vig.core.exception.ContentFactoryException;

/**
 * Reader of a multipart/form-data request: its form fields and its files (FileHolder), in the
 * order of the form. The parsing is done by commons-fileupload.
 */
public class ContentFactory {

	private Map<String, List<String>> parameters = new LinkedHashMap<String, List<String>>();

	private Map<String, List<FileHolder>> files = new LinkedHashMap<String, List<FileHolder>>();

	private ContentFactory() {

	}

	/**
	 * Reads the whole request, at most maxBytes. Field values are decoded with the request's
	 * character encoding (set by EncodingFilter). A file input left empty (no file name) gives no
	 * file.
	 * 
	 * @return null when the request is not multipart/form-data
	 * @throws ContentFactoryException when the request can't be read or is larger than maxBytes
	 */
	public static ContentFactory getContentFactory(HttpServletRequest request,
			int maxBytes) throws ContentFactoryException {
		if (!ServletFileUpload.isMultipartContent(request))
			return null;

		// every item is kept in memory: FileHolder holds the bytes anyway
		ServletFileUpload upload = new ServletFileUpload(new DiskFileItemFactory(maxBytes, null));
		upload.setSizeMax(maxBytes);
		String encoding = request.getCharacterEncoding();

		ContentFactory cf = new ContentFactory();
		try {
			List<FileItem> items = upload.parseRequest(request);
			for (Iterator<FileItem> it = items.iterator(); it.hasNext();) {
				FileItem item = it.next();
				if (item.isFormField()) {
					String value = (encoding == null) ? item.getString() : item.getString(encoding);
					add(cf.parameters, item.getFieldName(), value);
				} else if (item.getName() != null && !item.getName().equals("")) {
					add(cf.files, item.getFieldName(), new FileHolder(item.get(),
							item.getContentType(), item.getName(), item.getFieldName()));
				}
			}
		} catch (FileUploadException e) {
			throw new ContentFactoryException(e.getMessage());
		} catch (UnsupportedEncodingException e) {
			throw new ContentFactoryException(e.getMessage());
		}
		return cf;
	}

	private static <T> void add(Map<String, List<T>> map, String name, T value) {
		List<T> values = map.get(name);
		if (values == null) {
			values = new ArrayList<T>();
			map.put(name, values);
		}
		values.add(value);
	}

	/**
	 * @return the first value of the field, or null
	 */
	public String getParameter(String name) {
		List<String> values = parameters.get(name);
		return (values == null) ? null : values.get(0);
	}

	/**
	 * @return every value of the field, or null
	 */
	public String[] getParameterValues(String name) {
		List<String> values = parameters.get(name);
		return (values == null) ? null : values.toArray(new String[values.size()]);
	}

	/**
	 * @return the names of the file inputs that carried a file
	 */
	public Enumeration<String> getFileParameterNames() {
		return Collections.enumeration(files.keySet());
	}

	/**
	 * @return the first file of the input, or null
	 */
	public FileHolder getFileParameter(String name) {
		List<FileHolder> values = files.get(name);
		return (values == null) ? null : values.get(0);
	}

	/**
	 * @return every file of the input, or null
	 */
	public FileHolder[] getFileParameterValues(String name) {
		List<FileHolder> values = files.get(name);
		return (values == null) ? null : values.toArray(new FileHolder[values.size()]);
	}
}
