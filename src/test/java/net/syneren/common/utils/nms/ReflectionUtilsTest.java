/*
 * Checks ReflectionUtils and RefUtil against the running server's classes. Class names written
 * with {nms} or {cb} resolve to the same Class objects that the test imports, and an unknown name
 * throws a RuntimeException that names the expanded class. With a player joined, methods are found
 * by name or by parameter types, and fields are read through both RefClass and RefUtil. An
 * NBTTagCompound is then built and filled through its reflected constructor and setInt.
 */
package net.syneren.common.utils.nms;

import net.minecraft.server.v1_8_R3.EntityArmorStand;
import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.NBTTagCompound;
import net.syneren.common.TestServer;
import net.syneren.common.utils.nms.ReflectionUtils.RefClass;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ReflectionUtilsTest {

    @Test
    void versionedNamesResolveToTheServersClasses() {
        TestServer.boot();
        assertSame(EntityArmorStand.class, ReflectionUtils.getRefClass("{nms}.EntityArmorStand").getRealClass());
        assertSame(CraftWorld.class, ReflectionUtils.getRefClass("{cb}.CraftWorld").getRealClass());
        RuntimeException missing = assertThrows(RuntimeException.class, () -> ReflectionUtils.getRefClass("{nms}.NoSuchThing"));
        assertTrue(missing.getMessage().contains("net.minecraft.server.v1_8_R3.NoSuchThing"), missing.getMessage());
    }

    @Test
    void membersAreFoundOnTheClassAndItsSuperclasses() throws Exception {
        TestServer.perform("join Reflex1");
        Player player = Bukkit.getPlayerExact("Reflex1");
        RefClass<?> craftPlayer = ReflectionUtils.getRefClass("{cb}.entity.CraftPlayer");
        // getMethod with no parameter types and findMethodByName both reach getHandle, which
        // returns the EntityPlayer behind the Bukkit player.
        assertInstanceOf(EntityPlayer.class, craftPlayer.getMethod("getHandle").of(player).call());
        assertInstanceOf(EntityPlayer.class, craftPlayer.findMethodByName("getHandle").of(player).call());
        // RefClass reads the field through of(player), while RefUtil reads the same field by name
        // straight from the object; both must equal getEntityId.
        assertEquals(player.getEntityId(), craftPlayer.getField("id").of(player).get());
        assertEquals(player.getEntityId(), RefUtil.getPrivateField(player, "id"));
        // RefUtil reports an unknown field with the checked NoSuchFieldException, whereas
        // getRefClass throws a RuntimeException for an unknown class.
        assertThrows(NoSuchFieldException.class, () -> RefUtil.getPrivateField(player, "noSuchField"));

        RefClass<?> compound = ReflectionUtils.getRefClass("{nms}.NBTTagCompound");
        Object tag = compound.getConstructor().create();
        compound.getMethod("setInt", String.class, int.class).of(tag).call("level", 3);
        assertEquals(3, ((NBTTagCompound) tag).getInt("level"));
        // The lookup goes by exact parameter types: setInt exists for (String, int), so asking for
        // (String, long) throws rather than finding it.
        assertThrows(RuntimeException.class, () -> compound.getMethod("setInt", String.class, long.class));
    }
}
