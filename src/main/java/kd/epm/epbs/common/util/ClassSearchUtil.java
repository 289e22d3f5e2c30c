/*
 * Lists fully qualified class names under a package by asking the class loader for every resource
 * matching the package path and scanning each one. File URLs are scanned by walking the folder
 * tree, and jar URLs by walking the jar's entries. Both scans feed one insertion-ordered set, so a
 * class found on several classpath entries appears once, in first-found order. Names containing $
 * or - are dropped, and sub-packages are included only when recursive is set. I/O failures become
 * an unchecked RuntimeException.
 */
package kd.epm.epbs.common.util;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Finds the names of the classes of a package on the classpath, in folders and in jars.
 */
public class ClassSearchUtil {

    private static final String CLASS_SUFFIX = ".class";

    private ClassSearchUtil() {
    }

    /**
     * The full names of the top-level classes of the package (inner classes left out), with those of
     * its sub-packages when recursive. The list is new on each call and may be changed by the caller.
     */
    public static List<String> getClazzName(String packageName, boolean recursive) {
        Set<String> names = new LinkedHashSet<>();
        String path = packageName.replace('.', '/');
        // The thread's context loader is tried first, falling back to this class's own loader when
        // none is set.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = ClassSearchUtil.class.getClassLoader();
        }
        try {
            // getResources returns every classpath root that holds the path, not only the first
            // one.
            Enumeration<URL> urls = loader.getResources(path);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                // Only file and jar URLs are scanned; any other protocol is skipped.
                if ("file".equals(url.getProtocol())) {
                    // URL paths encode spaces and other characters as %xx, and decoding turns them
                    // back into a usable file path.
                    findInFolder(new File(decode(url.getPath())), packageName, recursive, names);
                } else if ("jar".equals(url.getProtocol())) {
                    JarURLConnection connection = (JarURLConnection) url.openConnection();
                    // With caching off, the connection hands out its own JarFile, which the try
                    // block then closes.
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        findInJar(jar, path, recursive, names);
                    }
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(String.format("cannot scan package %s.", packageName), e);
        }
        return new ArrayList<>(names);
    }

    private static void findInFolder(File dir, String packageName, boolean recursive, Set<String> names) {
        File[] files = dir.listFiles();
        // listFiles returns null when dir is not a readable directory, and such a root adds
        // nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String fileName = file.getName();
            if (file.isDirectory()) {
                if (recursive) {
                    // The sub-package name grows by one segment per folder level, so a/b/C.class
                    // under package p gives p.a.b.C.
                    findInFolder(file, packageName + "." + fileName, true, names);
                }
            } else if (isTopLevelClass(fileName)) {
                names.add(packageName + "." + fileName.substring(0, fileName.length() - CLASS_SUFFIX.length()));
            }
        }
    }

    private static void findInJar(JarFile jar, String path, boolean recursive, Set<String> names) {
        String prefix = path + "/";
        Enumeration<JarEntry> entries = jar.entries();
        while (entries.hasMoreElements()) {
            String entryName = entries.nextElement().getName();
            // Every entry of the jar is visited, and only those under the package path count.
            if (!entryName.startsWith(prefix)) {
                continue;
            }
            String rest = entryName.substring(prefix.length());
            // Without recursion, only entries with no further slash count, which are the package's
            // direct classes; with it, class files at any depth qualify.
            if ((recursive || rest.indexOf('/') < 0) && isTopLevelClass(rest)) {
                // Strips .class and turns slashes into dots, so com/x/A.class gives com.x.A.
                String className = entryName.substring(0, entryName.length() - CLASS_SUFFIX.length());
                names.add(className.replace('/', '.'));
            }
        }
    }

    private static boolean isTopLevelClass(String fileName) {
        // inner classes hold '$'; package-info and module-info hold '-'
        return fileName.endsWith(CLASS_SUFFIX) && fileName.indexOf('$') < 0 && fileName.indexOf('-') < 0;
    }

    private static String decode(String path) {
        try {
            return URLDecoder.decode(path, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires UTF-8 support, so this branch returns the undecoded path only if that
            // lookup fails.
            return path;
        }
    }
}
