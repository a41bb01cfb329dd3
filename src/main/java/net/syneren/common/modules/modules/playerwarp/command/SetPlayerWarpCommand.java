/*
 * Handles /setplayerwarp. A player who passes the world checks, gives a warp name and holds at
 * least one warp token gets a new PlayerWarp built from their current position, and one token is
 * taken from them. The warp is then saved by whichever storage the module reports. With SQL, the
 * insert runs on an asynchronous task and the database's generated key becomes the warp id. With
 * file storage, the id comes from the folder's file count and the in-memory warp map, and the warp
 * is written to its own file. In both paths the warp enters module.getWarps() only once its final
 * id is set.
 */
package net.syneren.common.modules.modules.playerwarp.command;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.stream.Stream;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.core.information.options.IdentifierOptionsHelper;
import net.syneren.common.modules.modules.playerwarp.PlayerWarp;
import net.syneren.common.modules.modules.playerwarp.PlayerWarpMember;
import net.syneren.common.modules.modules.playerwarp.PlayerWarpModule;
import net.syneren.common.modules.modules.playerwarp.enums.PlayerWarpStorage;
import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;

/**
 * Command registered under the name "setplayerwarp" for PlayerWarpMember senders; the module
 * supplies settings, the storage kind, the name lookup and the shared warp map.
 */
public class SetPlayerWarpCommand extends Command<PlayerWarpMember> {

    private final PlayerWarpModule module;

    public SetPlayerWarpCommand(PlayerWarpModule module) {
        super("setplayerwarp");
        this.module = module;
    }

    @Override
    public void onPlayerCommand(PlayerWarpMember member, String label, String[] args) {
        // The checks run in this order and each one returns after sending its message, so a
        // refused command never reaches the token removal further down.
        if(!module.getSettings().isCanSet()){
            Util.msgPrefix(member, "&c", "You can not set a player warp in this world.");
            return;
        }

        // An empty allowed-worlds list means there is no world restriction; otherwise the player's
        // current world name must appear in the list exactly as written.
        if(!module.getSettings().getAllowedWorlds().isEmpty()){
            if(!module.getSettings().getAllowedWorlds().contains(member.getLocation().getWorld().getName())){
                Util.msgPrefix(member, "&c", "You can not set a player warp here.");
                return;
            }
        }

        if(args.length == 0){
            Util.msgPrefix(member, "&c", "Please use /setplayerwarp <warp name>");
            return;
        }

        if(member.getWarpTokens() < 1){
            Util.msgPrefix(member, "&c", "You do not have any warp tokens. Obtain a Player Warp Token in order to set your own warp.");
            return;
        }

        // Only the first argument is used as the name and any further words are ignored; the
        // duplicate check uses it as typed, before the color and strip step applied when the name
        // is stored.
        String warpName = args[0];
        if(module.findByNameAndOwner(member, warpName) != null){
            Util.msgPrefix(member, "&c", "You already own a warp with that name.");
            return;
        }

        PlayerWarp playerWarp = new PlayerWarp();
        // -1 marks the id as not yet assigned; it is replaced by the generated key or by the
        // file-based id below.
        playerWarp.setId(-1);
        playerWarp.setOwner(member.getName());
        playerWarp.setWorld(member.getLocation().getWorld().getName());
        // X and Z are moved to the block centre: x = 12.8 gives block 12 and 12.5, and x = -3.2
        // gives block -4 and -3.5; Y keeps the exact height.
        playerWarp.setX(member.getLocation().getBlockX() + 0.5);
        playerWarp.setY(member.getLocation().getY());
        playerWarp.setZ(member.getLocation().getBlockZ() + 0.5);
        playerWarp.setYaw(member.getLocation().getYaw());
        playerWarp.setPitch(member.getLocation().getPitch());
        playerWarp.setProxyName(Core.getServerIdentifier().getProxyName());

        // A non-empty display name from the identifier options wins; the module's configured
        // server-display value is only the fallback.
        if(IdentifierOptionsHelper.useServerDisplayName().isEmpty())
            playerWarp.setServerDisplayName(module.getSettings().getServerDisplayName());
        else
            playerWarp.setServerDisplayName(IdentifierOptionsHelper.useServerDisplayName());

        playerWarp.setCreatedAt(System.currentTimeMillis());
        playerWarp.setName(Util.strip(Util.color(warpName)));
        playerWarp.setDescription("No description set.");
        // The advertisement refresh time starts equal to the creation time.
        playerWarp.setAdvertisementRefreshed(System.currentTimeMillis());

        // The token is removed on the calling thread, before either storage path starts saving.
        member.removeWarpTokens(1);

        if(module.getStorage() == PlayerWarpStorage.SQL){
            // The database work runs off the calling thread; member and playerWarp are captured by
            // the lambda and used after this method has returned.
            Core.getScheduler().runTaskAsynchronously(() -> {
                try(Connection c = Core.getDatabaseHandler().getConnection()){
                    // The whole warp goes into the warp column as one serialized Gson string, and
                    // RETURN_GENERATED_KEYS lets the new row's id be read back.
                    PreparedStatement statement = c.prepareStatement("INSERT INTO " + module.getSettings().getTable() + " (warp) VALUES (?)", Statement.RETURN_GENERATED_KEYS);
                    statement.setString(1, GsonProvider.toString(playerWarp.serialize()));
                    statement.executeUpdate();

                    ResultSet rs = statement.getGeneratedKeys();
                    // Moves to the generated-key row; column 1 holds the id the database assigned.
                    rs.next();

                    int id = rs.getInt(1);
                    playerWarp.setId(id);

                    Util.msgPrefix(member, "&a", "You created a warp with the name " + playerWarp.getName() + ". View your warp using /playerwarps.");

                    // The warp is keyed in the shared map by its database id, so this must come
                    // after setId.
                    module.getWarps().put(playerWarp.getId(), playerWarp);
                    playerWarp.updateDatabaseEntry();
                } catch (SQLException throwables) {
                    throwables.printStackTrace();
                    Util.msgPrefix(member, "&c", "Something went wrong. Try again later.");
                }
            });
        } else {
            // File storage runs synchronously inside this method, in the playerwarps folder under
            // the data folder.
            Path dataFolder = DataFolder.get().toPath().resolve("playerwarps");
            try {
                int count;
                // The id starts at the number of files already in the folder and moves past any id
                // already in use. An empty folder gives id 0.
                try (Stream<Path> files = Files.list(dataFolder)) {
                    count = (int) files.count();
                }
                // Example: three files in the folder and map keys 3 and 4 already taken give id 5.
                while (module.getWarps().containsKey(count))
                    count++;
                playerWarp.setId(count);

                Path resolve = dataFolder.resolve(playerWarp.toFileName());
                // createFile throws if that file name already exists; the IOException handler then
                // catches it, so no message is sent and the warp is not added to the map.
                Files.createFile(resolve);

                // An error while writing is only printed and does not stop the success message or
                // the map insert that follow.
                try (OutputStreamWriter writer = IOUils.createWriter(resolve.toFile())) {
                    GsonProvider.writeElement(writer, playerWarp.serialize());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Util.msgPrefix(member, "&a", "You created a warp with the name " + playerWarp.getName() + ". View your warp using /playerwarps.");

                module.getWarps().put(playerWarp.getId(), playerWarp);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
