/*
 * Adds per-class state to a member as a map from Class to ClassData. Its defaults read and create
 * entries, work out when a class may next be used, and convert the map to and from JSON with the
 * module's Gson setup.
 */
package net.syneren.common.modules.modules.classes.entity;

import com.google.common.collect.Maps;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.classes.ClassesModule;

public interface ClassMember extends Member {

    Map<Class, ClassData> getClassData();

    void setClassData(Map<Class, ClassData> classData);

    /**
     * Returns 0 when there is no entry or no timestamp, which getNextUse treats as never used.
     */
    default long getClassTimestamp(Class clazz) {
        final ClassData data = getClassData().get(clazz);
        if (data != null) {
            final Long timestamp = data.getTimestamp();
            if (timestamp != null) {
                return timestamp;
            }
        }
        return 0L;
    }

    default int getClassLevel(Class clazz) {
        final ClassData data = getClassData().get(clazz);
        if (data != null) {
            return data.getLevel();
        }
        return 1;
    }

    default void setClassTimestamp(Class clazz, long time) {
        ClassData data = getClassData().get(clazz);
        if (data == null) {
            data = new ClassData();
            getClassData().put(clazz, data);
        }
        data.setTimestamp(time);
    }
    /**
     * Returns 0 when the class is usable now, -1 when a negative-delay class was already used, and
     * otherwise the absolute millisecond time the cooldown ends.
     */
    default long getNextUse(Class clazz) {
        if (this.hasPermission("grizzly.class.exemptdelay")) return 0L;

        final Calendar time = new GregorianCalendar();
        double delay = clazz.getDelay();

        // For leveled classes the delay depends on the member's level, and reading it creates a
        // level-1 entry if none exists.
        if (clazz.getClassType() == ClassType.LEVELED) {
            LeveledClass leveledClass = (LeveledClass) clazz;
            ClassData data = getClassData().get(clazz);
            if (data == null) {
                data = new ClassData();
                data.setLevel(1);
                getClassData().put(clazz, data);
            }
            delay = leveledClass.getDelay(data.getLevel());
        }

        final long lastTime = getClassTimestamp(clazz);
        final Calendar delayTime = new GregorianCalendar();
        delayTime.setTimeInMillis(lastTime);

        // Whole seconds and leftover milliseconds are added separately, so a delay of 90.5 adds 90
        // s and then 500 ms.
        delayTime.add(Calendar.SECOND, (int) delay);
        delayTime.add(Calendar.MILLISECOND, (int) ((delay * 1000) % 1000));

        // A missing stamp or one in the future counts as available, and this is checked before the
        // negative-delay rule.
        if (lastTime == 0L || lastTime > time.getTimeInMillis()) {
            return 0L;
        } else if (delay < 0) {
            return -1L;
        } else if (delayTime.before(time)) {
            return 0L;
        } else {
            return delayTime.getTimeInMillis();
        }
    }

    /**
     * Writes the map to JSON; deserializeClassData reads it.
     */
    default String serializeClassData() {
        return ClassesModule.GSON.toJson(getClassData(), ClassesModule.TYPE);
    }

    /**
     * Null, empty or the text "null", which Gson writes for a null map, give a new empty mutable
     * map instead of null.
     */
    default Map<Class, ClassData> deserializeClassData(String s) {
        if (s == null || s.isEmpty() || s.equals("null")) {
            return Maps.newHashMap();
        }

        return ClassesModule.GSON.fromJson(s, ClassesModule.TYPE);
    }

    default void setClassLevel(LeveledClass leveledClass, int level) {
        ClassData data = getClassData().get(leveledClass);
        if (data == null) {
            data = new ClassData();
            getClassData().put(leveledClass, data);
        }
        data.setLevel(level);
    }
}
