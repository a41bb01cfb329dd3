/*
 * Represents one player-created warp: its owner, name, stored position and server, like and
 * dislike lists, visit counters and advertisement timestamp. teleport moves a member to the stored
 * spot, either by a console command on the Polar network or by a local Bukkit teleport, and then
 * bumps the visit counters in memory. serialize and deserialize convert the warp to and from one
 * JSON object. The module stores that object in SQL rows or per-warp files and also sends it in
 * sync messages. updateDatabaseEntry broadcasts an ADD sync and then rewrites the warp's SQL row
 * with the serialized JSON.
 */
package net.syneren.common.modules.modules.playerwarp;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;
import com.google.common.base.Preconditions;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import net.syneren.common.Core;
import net.syneren.common.events.MemberCombatCheckEvent;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Input;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.jetbrains.annotations.NotNull;

public class PlayerWarp implements GsonSerializable {

    /**
     * Key of the module's warp map, the SQL row's id column and the file name; deserialize and the
     * constructors take it as given, and nothing here assigns a fresh one.
     */
    private int id;
    /**
     * Owner's player name; findByNameAndOwner compares it with case-sensitive equals.
     */
    private String owner;
    private String name;
    /**
     * Server name passed to the console sendtoserver command when Polar is in use.
     */
    private String proxyName;
    private String serverDisplayName;
    private String world;
    private double x, y, z;
    private float yaw, pitch;
    /**
     * Plain string lists kept in insertion order with no duplicate check; getLikes and getDislikes
     * hand out these same lists, so edits made through them show up in the next serialize.
     */
    private List<String> likes = new ArrayList<>();
    private List<String> dislikes = new ArrayList<>();
    private long createdAt;
    private long lastVisitedAt;
    private int visits = 0;
    private String description;
    /**
     * Epoch milliseconds of the last advertisement refresh; isExpired measures seven days from it,
     * so the default 0 already counts as expired.
     */
    private long advertisementRefreshed;
    /**
     * Icon material; may be null, in which case serialize leaves the material key out.
     */
    private XMaterial material;

    public void teleport(PlayerWarpModule playerWarpModule, Member member) {
        // The combat event is fired first; if a listener marks the member in combat, the method
        // returns with no sound, no teleport and no visit counted.
        MemberCombatCheckEvent event = new MemberCombatCheckEvent(member);
        event.callEvent();
        if (event.isInCombat()) {
            return;
        }

        member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
        if (playerWarpModule.getSettings().isUsingPolar()) {
            // On Polar the move goes through the console command with space-separated arguments in
            // the order name, proxy, world, x, y, z, yaw, pitch, e.g. "sendtoserver Steve hub
            // world 10.5 64.0 -3.5 90.0 0.0".
            Util.console("sendtoserver " + member.getName() + " " + proxyName + " " + world + " " + x + " " + y + " " + z + " " + yaw + " " + pitch);
        } else {
            // The local teleport looks up the world by name on this server at call time.
            member.teleport(new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch));
        }

        // The visit time and count change only in memory here; nothing in this method writes them
        // to storage.
        setLastVisitedAt(System.currentTimeMillis());
        visits++;
    }

    public Location toLocation() {
        return new Location(
                Bukkit.getWorld(world),
                x, y, z,
                yaw, pitch
        );
    }

    @Override
    public @NotNull JsonElement serialize() {
        // Not every key matches its field name: serverDisplayName is written as serverDisplay and
        // lastVisitedAt as visitedAt, and deserialize reads these same keys.
        return JsonBuilder.object()
                .add("id", id)
                .add("owner", owner)
                .add("name", name)
                .add("proxyName", proxyName)
                .add("serverDisplay", serverDisplayName)
                .add("world", world)
                .add("x", x)
                .add("y", y)
                .add("z", z)
                .add("yaw", yaw)
                .add("pitch", pitch)
                .add("createdAt", createdAt)
                .add("visitedAt", lastVisitedAt)
                .consume(b -> {
                    // Each list becomes a JSON array of strings; an empty list still writes an
                    // empty array.
                    JsonBuilder.JsonArrayBuilder array = JsonBuilder.array();
                    for (String like : likes) {
                        array.add(like);
                    }
                    b.add("likes", array.build());
                }).consume(b -> {
                    JsonBuilder.JsonArrayBuilder array = JsonBuilder.array();
                    for (String dislike : dislikes) {
                        array.add(dislike);
                    }
                    b.add("dislikes", array.build());
                })
                .add("visits", visits)
                .add("description", description)
                .add("advertisementRefreshed", advertisementRefreshed)
                .consume(b -> {
                    if (material != null) {
                        b.add("material", material.name());
                    }
                })
                .build();
    }

    public static PlayerWarp deserialize(JsonElement e) {
        // Only a JSON object is accepted; anything else throws IllegalArgumentException.
        Preconditions.checkArgument(e.isJsonObject());
        JsonObject object = e.getAsJsonObject();
        PlayerWarp playerWarp = new PlayerWarp();
        // The keys from id through visitedAt are required: for a missing key, get returns null and
        // the chained getAs call throws, so the whole warp fails to load.
        playerWarp.setId(object.get("id").getAsInt());
        playerWarp.setOwner(object.get("owner").getAsString());
        playerWarp.setName(object.get("name").getAsString());
        playerWarp.setProxyName(object.get("proxyName").getAsString());
        playerWarp.setServerDisplayName(object.get("serverDisplay").getAsString());
        playerWarp.setWorld(object.get("world").getAsString());
        playerWarp.setX(object.get("x").getAsDouble());
        playerWarp.setY(object.get("y").getAsDouble());
        playerWarp.setZ(object.get("z").getAsDouble());
        playerWarp.setPitch(object.get("pitch").getAsFloat());
        playerWarp.setYaw(object.get("yaw").getAsFloat());
        playerWarp.setCreatedAt(object.get("createdAt").getAsLong());
        playerWarp.setLastVisitedAt(object.get("visitedAt").getAsLong());
        // The keys from here on are optional; when one is absent its field keeps the default, so
        // likes and dislikes stay empty lists and visits stays 0.
        if (object.has("likes")) {
            JsonArray likes = object.get("likes").getAsJsonArray();
            playerWarp.setLikes(new ArrayList<>());
            for (JsonElement like : likes) {
                playerWarp.getLikes().add(like.getAsString());
            }
        }
        if (object.has("dislikes")) {
            JsonArray dislikes = object.get("dislikes").getAsJsonArray();
            playerWarp.setDislikes(new ArrayList<>());
            for (JsonElement dislike : dislikes) {
                playerWarp.getDislikes().add(dislike.getAsString());
            }
        }
        if (object.has("visits")) {
            playerWarp.setVisits(object.get("visits").getAsInt());
        }
        if (object.has("description")) {
            playerWarp.setDescription(object.get("description").getAsString());
        }
        if (object.has("advertisementRefreshed")) {
            playerWarp.setAdvertisementRefreshed(object.get("advertisementRefreshed").getAsLong());
        }
        if (object.has("material")) {
            // A material name that cannot be resolved falls back to MAP, while a missing key
            // leaves material null.
            playerWarp.setMaterial(Input.tryMaterial(object.get("material").getAsString())
                    .orElse(XMaterial.MAP));
        }

        return playerWarp;
    }

    public String toFileName() {
        // For id 12 this gives playerwarp-12.json, the name deleteWarp resolves inside the
        // playerwarps folder.
        return "playerwarp-" + id + ".json";
    }

    public void updateDatabaseEntryAsync(Consumer<Throwable> throwableConsumer) {
        // Runs updateDatabaseEntry on a Bukkit async task; only an SQLException reaches the
        // consumer, and it does so on that async thread.
        Bukkit.getScheduler().runTaskAsynchronously(Core.getPlugin(), () -> {
            try {
                updateDatabaseEntry();
            } catch (SQLException e) {
                throwableConsumer.accept(e);
            }
        });
    }

    public void updateDatabaseEntryAsync() {
        // With no handler given, a database failure is rethrown wrapped in a RuntimeException
        // inside the async task.
        updateDatabaseEntryAsync(t -> {
            throw new RuntimeException(t);
        });
    }

    public void updateDatabaseEntry() throws SQLException {
        PlayerWarpModule module = Core.getModuleManager().get(PlayerWarpModule.class);
        // If the module is not loaded, nothing is sent or written.
        if (module == null) {
            return;
        }

        // The ADD sync message goes out before the database write, so other servers replace their
        // cached copy even if the write below then fails.
        module.sendWarpSync(this, "ADD");

        try (Connection c = Core.getDatabaseHandler().getConnection()) {
            // This is only an UPDATE keyed by id: it rewrites the warp column of an existing row
            // and changes nothing when no row has this id.
            PreparedStatement update = c.prepareStatement("UPDATE " + Core.getModuleManager().get(PlayerWarpModule.class).getSettings().getTable() + " SET warp = ? WHERE id = ?");
            update.setString(1, GsonProvider.toString(serialize()));
            update.setInt(2, id);
            update.executeUpdate();
        }
    }

    public boolean isExpired() {
        PlayerWarpModule module = Core.getModuleManager().get(PlayerWarpModule.class);
        // A warp never expires unless the module is loaded and advertisements are enabled.
        if (module == null || !module.getSettings().isUsingAdvertisements()) return false;

        // The warp counts as expired once more than seven days (604,800,000 ms) have passed since
        // the last refresh; a refresh at time T keeps it valid up to and including T +
        // 604,800,000.
        return System.currentTimeMillis() > advertisementRefreshed + TimeUnit.DAYS.toMillis(7);
    }

    public int getId() {
        return id;
    }

    public String getOwner() {
        return owner;
    }

    public String getName() {
        return name;
    }

    public String getProxyName() {
        return proxyName;
    }

    public String getServerDisplayName() {
        return serverDisplayName;
    }

    public String getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public List<String> getLikes() {
        return likes;
    }

    public List<String> getDislikes() {
        return dislikes;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getLastVisitedAt() {
        return lastVisitedAt;
    }

    public int getVisits() {
        return visits;
    }

    public String getDescription() {
        return description;
    }

    public long getAdvertisementRefreshed() {
        return advertisementRefreshed;
    }

    public XMaterial getMaterial() {
        return material;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProxyName(String proxyName) {
        this.proxyName = proxyName;
    }

    public void setServerDisplayName(String serverDisplayName) {
        this.serverDisplayName = serverDisplayName;
    }

    public void setWorld(String world) {
        this.world = world;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public void setZ(double z) {
        this.z = z;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public void setLikes(List<String> likes) {
        this.likes = likes;
    }

    public void setDislikes(List<String> dislikes) {
        this.dislikes = dislikes;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setLastVisitedAt(long lastVisitedAt) {
        this.lastVisitedAt = lastVisitedAt;
    }

    public void setVisits(int visits) {
        this.visits = visits;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAdvertisementRefreshed(long advertisementRefreshed) {
        this.advertisementRefreshed = advertisementRefreshed;
    }

    public void setMaterial(XMaterial material) {
        this.material = material;
    }

    /**
     * The given lists are stored as they are, so passing null leaves likes or dislikes null.
     */
    public PlayerWarp(int id, String owner, String name, String proxyName, String serverDisplayName, String world, double x, double y, double z, float yaw, float pitch, List<String> likes, List<String> dislikes, long createdAt, long lastVisitedAt, int visits, String description, long advertisementRefreshed, XMaterial material) {
        this.id = id;
        this.owner = owner;
        this.name = name;
        this.proxyName = proxyName;
        this.serverDisplayName = serverDisplayName;
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
        this.likes = likes;
        this.dislikes = dislikes;
        this.createdAt = createdAt;
        this.lastVisitedAt = lastVisitedAt;
        this.visits = visits;
        this.description = description;
        this.advertisementRefreshed = advertisementRefreshed;
        this.material = material;
    }

    /**
     * Creates an empty warp for deserialize to fill through setters; likes and dislikes start as
     * empty lists and visits as 0.
     */
    public PlayerWarp() {
    }
}
