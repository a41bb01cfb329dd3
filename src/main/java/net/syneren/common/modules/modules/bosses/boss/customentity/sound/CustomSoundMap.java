/*
 * Maps each SoundType to the CustomSound an entity plays for it, on top of a plain HashMap. Every
 * constructor stores the entity class and hands the capacity, load factor or source map on to
 * HashMap, while putIfAbsent and put pass straight through to HashMap.
 */
package net.syneren.common.modules.modules.bosses.boss.customentity.sound;

import java.util.HashMap;
import java.util.Map;

/**
 * simple map for sound associate with <code>SoundType</code>
 */
public class CustomSoundMap<T> extends HashMap<SoundType, CustomSound> {
    private final Class<T> entityClass;

    public CustomSoundMap(Class<T> entityClass, int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
        this.entityClass = entityClass;
    }

    public CustomSoundMap(Class<T> entityClass, int initialCapacity) {
        super(initialCapacity);
        this.entityClass = entityClass;
    }

    public CustomSoundMap(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    public CustomSoundMap(Class<T> entityClass, Map<SoundType, CustomSound> m) {
        super(m);
        this.entityClass = entityClass;
    }

    @Override
    public CustomSound putIfAbsent(SoundType key, CustomSound value) {
        return super.putIfAbsent(key, value);
    }

    @Override
    public CustomSound put(SoundType key, CustomSound value) {
        return super.put(key, value);
    }

    /**
     * Inserts entries one at a time through this.put rather than HashMap's bulk copy, so an
     * override of put in a subclass sees each entry.
     */
    @Override
    public void putAll(Map<? extends SoundType, ? extends CustomSound> m) {
        for (Entry<? extends SoundType, ? extends CustomSound> entry : m.entrySet()) {
            this.put(entry.getKey(), entry.getValue());
        }
    }
}
