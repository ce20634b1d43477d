/*
 * Checks FileUtil.listFiles against a temporary folder, which the rule creates before each test
 * and deletes after it.
 */
package com.cynorix.ams.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listsMatchingFilesIntoSubdirectories() throws Exception {
        folder.newFolder("sub");
        // Only names with both the meu- prefix and the .jar suffix should match, one of them
        // inside a subfolder, while the text file and other.jar must not.
        for (String name : new String[] { "meu-a.jar", "sub/meu-b.jar", "meu-c.txt", "other.jar" }) {
            folder.newFile(name);
        }
        // A sorted set makes the comparison independent of listing order.
        Set<String> names = new TreeSet<>();
        for (File file : FileUtil.listFiles(folder.getRoot().getPath(), "meu-", ".jar")) {
            names.add(file.getName());
        }
        assertEquals(new TreeSet<>(Arrays.asList("meu-a.jar", "meu-b.jar")), names);
    }

    @Test
    public void emptyOrMissingDirectoryGivesNull() {
        // Expects null rather than an empty result for an empty path and for a folder that does
        // not exist.
        assertNull(FileUtil.listFiles("", "meu-", ".jar"));
        assertNull(FileUtil.listFiles(new File(folder.getRoot(), "missing").getPath(), "meu-", ".jar"));
    }

}
