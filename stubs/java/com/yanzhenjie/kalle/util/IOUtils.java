// Stand-in for Kalle's IOUtils: createFolder makes the folder with its parents.
package com.yanzhenjie.kalle.util;

import java.io.File;

public class IOUtils {

    public static void createFolder(String path) {
        new File(path).mkdirs();
    }
}
