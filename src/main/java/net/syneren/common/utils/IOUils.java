/*
 * Opens files for reading and writing as UTF-8 text.
 */
package net.syneren.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * UTF-8 readers and writers for data files.
 */
public class IOUils {

    public static InputStreamReader createReader(File file) throws IOException {
        return new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
    }

    /**
     * Creates missing parent folders first; an existing file is overwritten.
     */
    public static OutputStreamWriter createWriter(File file) throws IOException {
        // Making the path absolute first gives a bare name such as "data.yml" a parent folder, the
        // working folder.
        File parent = file.getAbsoluteFile().getParentFile();
        // The exists check comes first because mkdirs also returns false for a folder that is
        // already there.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Could not create " + parent);
        }
        return new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
    }
}
