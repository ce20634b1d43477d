package com.cynorix.ams.common.util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Properties;

public class MeuTools {

    /**
     * Locates the jar this class was loaded from.
     *
     * @return the parent of the directory holding the jar, or null if it cannot be resolved.
     */
    public static String getMeuPath() {
        String meuPath = null;
        String path = null;
        try {
            URL url = MeuTools.class.getClassLoader().getResource("com/cynorix/ams/common/util/MeuTools.class");
            String tempPath = url.getPath();
            // With no ".jar" in the URL, as when loaded from a directory, indexOf gives -1,
            // substring throws, and null is returned.
            tempPath = tempPath.substring(0, tempPath.indexOf(".jar"));
            // Keeps up to the last slash, the directory holding the jar. For /opt/app/lib/x.jar
            // this is /opt/app/lib, and the method returns /opt/app.
            String refinePath = tempPath.substring(0, tempPath.lastIndexOf('/') + 1);
            File file = new File(new URI(refinePath));
            path = file.getAbsolutePath();

        } catch (Exception e) {
            return null;
        }

        Properties props = System.getProperties();
        String os = props.getProperty("os.name", "Linux");
        if (os.startsWith("Win")) {
            path = path.replace("file:/", ""); // windows
        } else {
            path = path.replace("file:", ""); // linux
        }

        int index = path.indexOf("!");
        if (index > 0) {
            path = path.substring(0, index); // path compensate
        }
        File file = new File(path);

        if (file.exists()) {
            if (file.getParentFile().exists()) {
                meuPath = file.getParentFile().getPath();
            }
        }

        return meuPath;
    }

    /**
     * Locates the code source of this class.
     *
     * @return the parent of the directory holding the code source, or null if it does not exist.
     */
    public static String getMeuRootPath() {
        String meuJarFilePath = MeuTools.class.getProtectionDomain().getCodeSource().getLocation().getFile();
        String meuRootPath = null;
        try {
            // The location is URL-encoded, with a space arriving as %20, so it is decoded before
            // building the File.
            meuJarFilePath = URLDecoder.decode(meuJarFilePath, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        File jarFile = new File(meuJarFilePath);
        // For a jar in /opt/app/lib this returns /opt/app. For a classes directory it returns that
        // directory's grandparent.
        if (jarFile != null && jarFile.exists()) {
            if (jarFile.getParentFile().exists()) {
                File meuLibDirectory = jarFile.getParentFile();
                if(meuLibDirectory != null && meuLibDirectory.getParentFile().exists()){
                    meuRootPath = meuLibDirectory.getParentFile().getPath();
                }
            }
        }
        return meuRootPath;
    }

}
