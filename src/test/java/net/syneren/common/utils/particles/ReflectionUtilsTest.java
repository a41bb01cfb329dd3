/*
 * Checks the particles ReflectionUtils. PackageType.MINECRAFT_SERVER finds EnumParticle by its
 * simple name. invokeMethod picks a method by name and argument classes: an Integer argument
 * matches setInt(String, int), and getInt's result comes back boxed. A String or a null in the int
 * position gives NoSuchMethodException.
 */
package net.syneren.common.utils.particles;

import net.minecraft.server.v1_8_R3.EnumParticle;
import net.minecraft.server.v1_8_R3.NBTTagCompound;
import net.syneren.common.TestServer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ReflectionUtilsTest {

    @Test
    void findsServerClassesAndCallsWithBoxedArguments() throws Exception {
        TestServer.boot();
        assertSame(EnumParticle.class, ReflectionUtils.PackageType.MINECRAFT_SERVER.getClass("EnumParticle"));
        NBTTagCompound tag = new NBTTagCompound();
        ReflectionUtils.invokeMethod(tag, "setInt", "count", 7);
        assertEquals(7, tag.getInt("count"));
        assertEquals(7, ReflectionUtils.invokeMethod(tag, "getInt", "count"));
        assertThrows(NoSuchMethodException.class, () -> ReflectionUtils.invokeMethod(tag, "setInt", "count", "seven"));
        assertThrows(NoSuchMethodException.class, () -> ReflectionUtils.invokeMethod(tag, "setInt", "count", null));
    }
}
