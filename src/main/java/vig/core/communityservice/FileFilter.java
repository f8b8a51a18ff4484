/*
 * Accepts names ending in a dot plus the given extension, so "xml" matches "a.xml" but not "axml".
 */
package vig.core.communityservice;

import java.io.File;
import java.io.FilenameFilter;

public class FileFilter implements FilenameFilter {

    private String suffix = null;

    public FileFilter(String postfix) {
        suffix = new StringBuilder(".").append(postfix).toString();
    }

    public boolean accept(File dir, String name) {
        if (name.endsWith(suffix))
            return true;
        return false;
    }
}
