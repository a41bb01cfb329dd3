package net.syneren.common.dependencies.classpath;

import java.nio.file.Path;

/**
 * Adds jar files to the runtime classpath.
 */
public interface ClassPathAppender extends AutoCloseable {

    /**
     * Adds a jar file to the runtime classpath.
     *
     * @param file the jar file
     */
    void addJarToClasspath(Path file);

    /**
     * A no-op by default, so appenders holding nothing open need not override it. AutoCloseable
     * allows use in try-with-resources.
     */
    @Override
    default void close() {}
}
