package net.syneren.common.utils.nms;

import java.lang.reflect.Field;

/**
 * Reads private fields by name.
 */
public class RefUtil {

    /**
     * The field is looked up on the object's class and then its superclasses.
     */
    public static Object getPrivateField(Object object, String name) throws NoSuchFieldException, IllegalAccessException {
        // Walks up to Object; the first class declaring the name wins, so a subclass field hides a
        // superclass one.
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                final Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        // Thrown only when no class in the chain declares the field.
        throw new NoSuchFieldException(name);
    }
}
