/*
 * Fixed list of runtime libraries, each with Maven coordinates and one relocation built by
 * Relocation.of from a short id and the package to move. The coordinates give the jar's repository
 * path and file name. Some entries share a relocation, such as the two okhttp3 artifacts or the
 * two slf4j artifacts, because their classes live in the same packages.
 */
package net.syneren.common.dependencies;

import java.util.List;

import net.syneren.common.dependencies.relocation.Relocation;

/**
 * A library the plug-in loads at runtime, by its Maven coordinates, and the packages it is moved
 * to below the plug-in's library prefix.
 */
public enum Dependency {

    /**
     * Relocation.of takes the id first and the original package second; the id becomes the package
     * name after the library prefix.
     */
    KOTLIN("org.jetbrains.kotlin", "kotlin-stdlib", "1.8.21", Relocation.of("kotlin", "kotlin")),
    OKIO("com.squareup.okio", "okio-jvm", "3.6.0", Relocation.of("okio", "okio")),
    OKHTTP("com.squareup.okhttp3", "okhttp", "4.12.0", Relocation.of("okhttp3", "okhttp3")),
    OKHTTP_LOGGING("com.squareup.okhttp3", "logging-interceptor", "4.12.0", Relocation.of("okhttp3", "okhttp3")),
    MARIADB_DRIVER("org.mariadb.jdbc", "mariadb-java-client", "2.7.12", Relocation.of("mariadb", "org.mariadb.jdbc")),
    MYSQL_DRIVER("com.mysql", "mysql-connector-j", "8.4.0", Relocation.of("mysql", "com.mysql")),
    SLF4J_API("org.slf4j", "slf4j-api", "1.7.36", Relocation.of("slf4j", "org.slf4j")),
    SLF4J_SIMPLE("org.slf4j", "slf4j-simple", "1.7.36", Relocation.of("slf4j", "org.slf4j")),
    HIKARI("com.zaxxer", "HikariCP", "6.3.3", Relocation.of("hikari", "com.zaxxer.hikari")),
    INFLUXDB("org.influxdb", "influxdb-java", "2.24", Relocation.of("influxdb", "org.influxdb")),
    RETROFIT2("com.squareup.retrofit2", "retrofit", "2.9.0", Relocation.of("retrofit2", "retrofit2")),
    RETROFIT2_MOSHI_CONVERTER("com.squareup.retrofit2", "converter-moshi", "2.9.0", Relocation.of("retrofit2", "retrofit2")),
    RETROFIT2_MOSHI("com.squareup.moshi", "moshi", "1.8.0", Relocation.of("moshi", "com.squareup.moshi")),
    JACKSON_CORE("com.fasterxml.jackson.core", "jackson-core", "2.17.2", Relocation.of("jackson", "com.fasterxml.jackson")),
    SENTRY("io.sentry", "sentry", "8.64.0", Relocation.of("sentry", "io.sentry"));

    private final String groupId;
    private final String artifactId;
    private final String version;
    private final List<Relocation> relocations;

    Dependency(String groupId, String artifactId, String version, Relocation... relocations) {
        this.groupId = groupId;
        this.artifactId = artifactId;
        this.version = version;
        // List.of copies the varargs array into an unmodifiable list, so getRelocations can hand
        // it out as is; a null element would throw here.
        this.relocations = List.of(relocations);
    }

    /**
     * The jar's path inside a Maven repository.
     */
    public String getRepositoryPath() {
        // Dots in the group become folders. For example, org.slf4j, slf4j-api and 1.7.36 give
        // org/slf4j/slf4j-api/1.7.36/slf4j-api-1.7.36.jar.
        return groupId.replace('.', '/') + "/" + artifactId + "/" + version + "/" + getFileName();
    }

    public String getFileName() {
        return artifactId + "-" + version + ".jar";
    }

    public String getGroupId() {
        return groupId;
    }

    public String getArtifactId() {
        return artifactId;
    }

    public String getVersion() {
        return version;
    }

    public List<Relocation> getRelocations() {
        return relocations;
    }
}
