package com.cynorix.ams.common.util;

import java.io.File;
import java.util.Collection;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.DirectoryFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;

public class FileUtil {

    /**
     * Returns null, not an empty collection, when the path is empty, does not exist or is not a
     * directory. Subdirectories are searched too, since every directory is accepted.
     */
    public static Collection<File> listFiles(String directoryPath, final String filenamePrefix, final String filenameSuffix) {

        Collection<File> files = null;
        if (StringUtils.isEmpty(directoryPath)) {
            return files;
        }

        File directory = new File(directoryPath);
        if (!directory.exists()) {
            return files;
        }
        if (!directory.isDirectory()) {
            return files;
        }

        // A file matches when its name starts with the prefix and ends with the suffix,
        // case-sensitively. A null prefix or suffix makes the check throw NullPointerException.
        IOFileFilter fileFilter = new IOFileFilter() {

            @Override
            public boolean accept(File file) {
                if (file.getName().startsWith(filenamePrefix) && file.getName().endsWith(filenameSuffix)) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean accept(File file, String name) {
                if (file.getName().startsWith(filenamePrefix) && file.getName().endsWith(filenameSuffix)) {
                    return true;
                }
                return false;
            }
        };

        /**
         * @param directory       the directory to search in
         * @param fileFilter      filter to apply to files, not null
         * @param dirFilter       optional filter to apply to subdirectories. If this parameter
         *                        is {@code null}, subdirectories will not be searched. Use TrueFileFilter.INSTANCE
         *                        to match all directories.
         */
        files = FileUtils.listFiles(directory, fileFilter, DirectoryFileFilter.INSTANCE);

        return files;
    }

}
