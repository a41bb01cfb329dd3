package net.syneren.common.modules.modules.classes.entity;

/**
 * A requirement value bound to the class it counts claims of.
 */
public class ClassRequireable {

    private final Class clazz;
    /**
     * The value is kept as a plain Object with no check, so its type is up to whatever requirement
     * reads it.
     */
    private final Object value;

    public ClassRequireable(Class clazz, Object value) {
        this.clazz = clazz;
        this.value = value;
    }

    public Class getClazz() {
        return clazz;
    }

    public Object getValue() {
        return value;
    }
}
