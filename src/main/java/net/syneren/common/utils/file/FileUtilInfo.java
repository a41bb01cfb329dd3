/*
 * Mutable holder pairing a class with a URL, a name string and a flag. Lombok generates getters,
 * setters, toString, equals and hashCode from all four fields.
 */
package net.syneren.common.utils.file;

import java.net.URL;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class FileUtilInfo {

    @Getter
    @Setter
    private Class<?> clazz;

    @Getter
    @Setter
    private URL url;

    @Getter
    @Setter
    private String cname;

    @Getter
    @Setter
    private boolean ownClassLoader;

    public FileUtilInfo(Class<?> clazz, URL url, String cname, boolean ownClassLoader) {
        this.clazz = clazz;
        this.url = url;
        this.cname = cname;
        this.ownClassLoader = ownClassLoader;
    }
}
