// Stand-in for the NBT-API library's compound: named values, nested compounds and compound lists.
package net.jartex.skyblockfantasy.syneren.lib.nbtapi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NBTCompound {

    private final Map<String, Object> data = new LinkedHashMap<>();

    protected Map<String, Object> data() {
        return data;
    }

    /** The values held by this compound (the underlying tag). */
    public Object getCompound() {
        // In this stub this is the live value map the compound itself uses, so changing it changes
        // the compound; the NBT-API instead gives the server's own native compound object here.
        return data;
    }

    public NBTCompound getCompound(String key) {
        Object value = data().get(key);
        return value instanceof NBTCompound ? (NBTCompound) value : null;
    }

    public NBTCompound addCompound(String key) {
        NBTCompound compound = getCompound(key);
        if (compound == null) {
            compound = new NBTContainer();
            set(key, compound);
        }
        return compound;
    }

    public NBTCompoundList getCompoundList(String key) {
        Object value = data().get(key);
        if (!(value instanceof NBTCompoundList)) {
            value = new NBTCompoundList();
            set(key, value);
        }
        return (NBTCompoundList) value;
    }

    protected void set(String key, Object value) {
        data().put(key, value);
    }

    public Set<String> getKeys() {
        return data().keySet();
    }

    public boolean hasKey(String key) {
        return data().containsKey(key);
    }

    public void removeKey(String key) {
        data().remove(key);
    }

    public String getString(String key) {
        Object value = data().get(key);
        // Any stored value becomes text here, so a stored number 5 reads as "5", while the
        // NBT-API, reading through the server's compound, gives an empty string when the key holds
        // a tag that is not a string.
        return value == null ? "" : String.valueOf(value);
    }

    public void setString(String key, String value) {
        set(key, value);
    }

    public Integer getInteger(String key) {
        Object value = data().get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public void setInteger(String key, Integer value) {
        set(key, value);
    }

    public Long getLong(String key) {
        Object value = data().get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public void setLong(String key, Long value) {
        set(key, value);
    }

    public Short getShort(String key) {
        Object value = data().get(key);
        return value instanceof Number ? ((Number) value).shortValue() : (short) 0;
    }

    public void setShort(String key, Short value) {
        set(key, value);
    }

    public Double getDouble(String key) {
        Object value = data().get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0D;
    }

    public void setDouble(String key, Double value) {
        set(key, value);
    }

    public Boolean getBoolean(String key) {
        Object value = data().get(key);
        return value instanceof Boolean ? (Boolean) value : value instanceof Number && ((Number) value).byteValue() != 0;
    }

    public void setBoolean(String key, Boolean value) {
        set(key, value);
    }

    public byte[] getByteArray(String key) {
        Object value = data().get(key);
        return value instanceof byte[] ? ((byte[]) value).clone() : new byte[0];
    }

    public void setByteArray(String key, byte[] value) {
        set(key, value.clone());
    }

    /** Copies every value of the other compound into this one; nested compounds are merged. */
    public void mergeCompound(NBTCompound other) {
        for (Map.Entry<String, Object> entry : other.data().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof NBTCompound) {
                addCompound(entry.getKey()).mergeCompound((NBTCompound) value);
            } else if (value instanceof NBTCompoundList) {
                NBTCompoundList list = new NBTCompoundList();
                list.addAll((NBTCompoundList) value);
                set(entry.getKey(), list);
            } else {
                set(entry.getKey(), value instanceof byte[] ? ((byte[]) value).clone() : value);
            }
        }
    }

    /** Reads an item's tag (compounds as maps, compound lists as lists of maps) into this compound. */
    @SuppressWarnings("unchecked")
    void load(Map<String, Object> tag) {
        for (Map.Entry<String, Object> entry : tag.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map) {
                addCompound(entry.getKey()).load((Map<String, Object>) value);
            } else if (value instanceof List) {
                NBTCompoundList list = getCompoundList(entry.getKey());
                for (Object element : (List<Object>) value) {
                    if (element instanceof Map) {
                        list.addCompound().load((Map<String, Object>) element);
                    }
                }
            } else {
                set(entry.getKey(), value);
            }
        }
    }

    /** This compound as an item's tag. */
    Map<String, Object> toTag() {
        Map<String, Object> tag = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : data().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof NBTCompound) {
                value = ((NBTCompound) value).toTag();
            } else if (value instanceof NBTCompoundList) {
                List<Object> list = new ArrayList<>();
                for (NBTCompound compound : (NBTCompoundList) value) {
                    list.add(compound.toTag());
                }
                value = list;
            }
            tag.put(entry.getKey(), value);
        }
        return tag;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : data().entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            Object value = entry.getValue();
            sb.append(entry.getKey()).append(':');
            if (value instanceof String) {
                sb.append('"').append(((String) value).replace("\"", "\\\"")).append('"');
            } else if (value instanceof byte[]) {
                sb.append("[B;");
                byte[] bytes = (byte[]) value;
                for (int i = 0; i < bytes.length; i++) {
                    sb.append(i == 0 ? "" : ",").append(bytes[i]).append('b');
                }
                sb.append(']');
            } else {
                sb.append(value);
            }
        }
        return sb.append('}').toString();
    }
}
