// Stands in for the Minecraft server's API (Bukkit): Java serialization that also writes configuration-serializable objects.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;

public class BukkitObjectOutputStream extends ObjectOutputStream {
    public BukkitObjectOutputStream(OutputStream out) throws IOException {
        super(out);
        enableReplaceObject(true);
    }

    @Override
    protected Object replaceObject(Object obj) throws IOException {
        if (!(obj instanceof Serializable) && obj instanceof ConfigurationSerializable) {
            Wrapper wrapper = new Wrapper();
            wrapper.map.putAll(((ConfigurationSerializable) obj).serialize());
            // Put last, the type key overrides the same key from serialize(); Bukkit builds an
            // immutable map, which throws on that duplicate.
            wrapper.map.put(ConfigurationSerialization.SERIALIZED_TYPE_KEY, ConfigurationSerialization.getAlias(((ConfigurationSerializable) obj).getClass()));
            return wrapper;
        }
        return super.replaceObject(obj);
    }
}
