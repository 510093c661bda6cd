/*
 * Loads the system partition's build.prop into a Properties object, once for each load() call, and
 * answers lookups with a caller-supplied default. If the file cannot be opened, the constructor
 * throws IOException to the caller of load.
 */
package com.galbevan.pushlib.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class BuildProp {
    private final Properties props;

    private BuildProp() throws IOException {
        props = new Properties();
        final FileInputStream fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
        // Parse errors are only printed, so props may be partly filled or empty, and later lookups
        // then return the default. close runs in the finally block in either case.
        try {
            props.load(fis);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            fis.close();
        }
    }

    public String getProperty(String name, String defaultValue) {
        return props.getProperty(name, defaultValue);
    }

    public static BuildProp load() throws IOException {
        return new BuildProp();
    }
}
