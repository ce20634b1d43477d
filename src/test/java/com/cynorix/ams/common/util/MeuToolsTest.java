/*
 * Checks that MeuTools reports the folder above the one holding its jar. It packs the compiled
 * MeuTools class into meu/lib/ams-common.jar inside a temporary folder and loads it from there, so
 * both paths should be the meu folder.
 */
package com.cynorix.ams.common.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MeuToolsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void locatesDirectoryAboveTheJarsFolder() throws Exception {
        File lib = folder.newFolder("meu", "lib");
        File jar = new File(lib, "ams-common.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
                InputStream in = MeuTools.class.getResourceAsStream("MeuTools.class")) {
            out.putNextEntry(new JarEntry("com/cynorix/ams/common/util/MeuTools.class"));
            IOUtils.copy(in, out);
        }
        // A null parent keeps the loader from reaching the test classpath, so the copy in the jar
        // is loaded, and its static methods are called by reflection.
        try (URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, null)) {
            Class<?> tools = loader.loadClass(MeuTools.class.getName());
            assertEquals(lib.getParent(), tools.getMethod("getMeuPath").invoke(null));
            assertEquals(lib.getParent(), tools.getMethod("getMeuRootPath").invoke(null));
        }
    }

}
