/*
 * Handles Bukkit and Factions events for sand bots: placing a bot item inside a claim,
 * right-clicking a bot to open its menu, the "/f sandbots" overview, and depositing to or
 * withdrawing from a bot's balance. A deposit or withdrawal starts with an entry in
 * module.getSetup() for the player, which the sign and chat handlers consume; a successful
 * transaction removes it, and quitting or typing "cancel" also removes it. Unclaiming, unclaiming
 * all land, or disbanding removes the bots in the affected chunks from module.getBots() and hands
 * a bot item to a random online member of the owning faction. Falling blocks tagged by a bot are
 * untracked when they land.
 */
package net.syneren.common.modules.modules.sandbot;

import com.cryptomorin.xseries.XSound;
import com.massivecraft.factions.Board;
import com.massivecraft.factions.FLocation;
import com.massivecraft.factions.FPlayer;
import com.massivecraft.factions.FPlayers;
import com.massivecraft.factions.Faction;
import com.massivecraft.factions.Factions;
import com.massivecraft.factions.event.FactionDisbandEvent;
import com.massivecraft.factions.event.LandUnclaimAllEvent;
import com.massivecraft.factions.event.LandUnclaimEvent;

import java.util.List;
import java.util.Random;

import lombok.RequiredArgsConstructor;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.sandbot.sign.SandBotSignChange;
import net.syneren.common.modules.modules.sandbot.sign.SandBotSignEvent;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.helper.metadata.MetadataMap;
import net.syneren.common.utils.item.Item;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

@RequiredArgsConstructor
public class SandBotListener implements Listener {
    /**
     * Shared module holding the bot list, settings, pending setups and menus; every handler reads
     * or changes it.
     */
    private final SandBotModule module;

    @EventHandler
    public void onJoin(PlayerJoinEvent e){
        // The sign input handler may be absent, in which case nothing is attached to joining
        // players.
        SandBotSignChange signChange = module.getSignChange();
        if(signChange != null){
            signChange.injectHandler(e.getPlayer());
        }
    }

    @EventHandler
    public void onBotClick(PlayerInteractAtEntityEvent e){
        Entity clicked = e.getRightClicked();
        if(clicked == null) return;

        MetadataMap map = Metadata.getForEntity(clicked).orElse(null);
        if (map == null) return;

        // Only entities tagged by SandBotEntity.spawn() get past here; the interaction is
        // cancelled even if the id no longer matches a loaded bot.
        map.get(SandBotEntity.SANDBOT_KEY).ifPresent(bot -> {
            e.setCancelled(true);
            SandBot sandBot = module.fromId(bot);
            if(sandBot != null){
                Player player = e.getPlayer();
                FPlayer p = FPlayers.getInstance().getByPlayer(player);

                FLocation floc = new FLocation(e.getRightClicked().getLocation());
                Faction fac = Board.getInstance().getFactionAt(floc);

                Member member = Members.getMember(e.getPlayer());
                if(member == null) return;

                //check if the bot is in a faction claim and the player has perms to interact
                if(fac == null || !fac.isNormal()){
                    // Admin-bypassing players get no message, but the menu still does not open
                    // outside a normal faction claim.
                    if(!p.isAdminBypassing()){
                        module.getSettings().sendMessage(member, "own-claims");
                    }
                }else{
                    // Ops skip the hook check; for everyone else an absent hook means denial, so
                    // with no hook only ops can open bots.
                    if(!player.isOp() && (Core.getHooksManager().getSandBotHook() == null ||
                            !Core.getHooksManager().getSandBotHook().canInteractWithSandBot(Members.getMember(e.getPlayer()), fac))){
                        module.getSettings().sendMessage(member, "open-noperms");
                        member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
                    }else{
                        module.openSandBot(member, sandBot, fac);
                    }
                }



            }
        });
    }


    @EventHandler
    public void onBotPlace(PlayerInteractEvent e){
        SandBotSettings settings = module.getSettings();

        // Only right-clicks on a block can place a bot, since the bot is put on top of the clicked
        // block.
        if(e.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        if(settings.getBotItem() == null || e.getItem() == null) return;
        // A cheap material check that filters out most items before the display-name lookup in
        // fromItem.
        if(e.getItem().getType() != settings.getBotItem().getMaterial()) return;

        Player p = e.getPlayer();
        Member member = Members.getMember(p);

        if(member == null) return;

        ItemStack hand = member.getItemInHand();
        // fromItem needs a display name to match against bot types, so unnamed items are ignored.
        if (hand == null || hand.getItemMeta() == null || hand.getItemMeta().getDisplayName() == null) return;

        SandBotType sandBotType = module.fromItem(hand);
        if (sandBotType == null) return;

        FPlayer fp = FPlayers.getInstance().getByPlayer(p);

        // Cancelled before the permission checks, so a bot item never performs its normal use even
        // when placing is refused.
        e.setCancelled(true);

        // Players in no faction or a non-normal one are refused unless they bypass as admin.
        if(!(fp.getFaction() != null && fp.getFaction().isNormal()) && !fp.isAdminBypassing()){
            module.getSettings().sendMessage(member, "no-faction");
            return;
        }

        FLocation floc = new FLocation(e.getClickedBlock().getLocation());
        Faction fac = Board.getInstance().getFactionAt(floc);

        // The clicked block must lie in a normal faction's claim; admin-bypassing players are
        // refused too, only without the message.
        if(fac == null || !fac.isNormal()){
            if(!fp.isAdminBypassing()){
                settings.sendMessage(member, "own-claims");
            }
            return;
        }

        //check if he's perms are correct in the fac
        if((Core.getHooksManager().getSandBotHook() != null && !Core.getHooksManager().getSandBotHook().canPlaceSandBot(member, fac))
                && !p.isOp()){
            // Reached only when a hook is registered, it refuses, and the player is not op; with
            // no hook, anyone who passed the claim checks may place.
            module.getSettings().sendMessage(member, "place-noperms");
            return;
        }

        // Takes one item from the stack in hand, so a stack of three bot items leaves two.
        p.setItemInHand(Item.removeItem(hand, 1));

        // Offsets of 0.5, 1 and 0.5 centre the bot on top of the clicked block.
        SandBot sandBot = new SandBot(e.getClickedBlock().getLocation().clone().add(.5, 1, .5), sandBotType);
        sandBot.setFactionOwner(fac.getId());
        // The bot is registered before spawning so that lookups by id succeed as soon as the stand
        // exists.
        module.getBots().add(sandBot);

        sandBot.spawnBot(module);

        //set rotation of sandbot to be facing player

        Vector direction = getVector(sandBot.getEntity().getArmorStand()).subtract(getVector(member)).normalize();
        // The direction points from the player's eyes to the stand. For example, with the player 5
        // blocks south (+z) at the same height, the vector is about (0, -0.12, -0.99).
        double x = direction.getX();
        double y = direction.getY();
        double z = direction.getZ();

        Location changed = sandBot.getEntity().getArmorStand().getLocation().clone();
        // Yaw 180 - atan2(x, z): for x = 0 and z = -1, atan2 is 180°, giving yaw 0, which faces
        // +z, back toward the player.
        changed.setYaw(180 - toDegree(Math.atan2(x, z)));
        // Pitch 90 - acos(y): for y = -0.12, acos is about 97°, giving about -7°, a slight upward
        // tilt toward the player's eyes.
        changed.setPitch(90 - toDegree(Math.acos(y)));
        sandBot.getEntity().getArmorStand().teleport(changed);

        // The spawn and teleport above run on the calling thread; only the save runs
        // asynchronously.
        Core.getScheduler().runTaskAsynchronously(() -> {
            module.save(sandBot);
        });


    }

    private float toDegree(double angle) {
        // Bukkit stores yaw and pitch as floats, hence the narrowing cast.
        return (float)Math.toDegrees(angle);
    }

    private Vector getVector(Entity entity) {
        // Players are measured from the eyes, so the computed pitch aims at head height, not at
        // the feet.
        if (entity instanceof Player) {
            return ((Player) entity).getEyeLocation().toVector();
        }
        return entity.getLocation().toVector();
    }


    @EventHandler
    public void onEntityExplode(EntityExplodeEvent e){
        if(!(e instanceof ArmorStand)) return;
        MetadataMap map = Metadata.getForEntity(e.getEntity()).orElse(null);
        if(map == null){
            return;
        }
        map.get(SandBotEntity.SANDBOT_KEY).ifPresent(bot -> {
            //remove bot and entity
            e.getEntity().remove();
            module.getBots().removeIf(b -> b.getId() == bot);

        });
    }

    @EventHandler
    public void onBalance(SandBotSignEvent e){
        // A setup exists only while the player has a deposit or withdrawal pending; all other sign
        // edits pass through.
        SandBotSetup setup = module.getSetup().get(e.getPlayer().getUniqueId());
        if(setup == null) return;

        Member member = Members.getMember(e.getPlayer());
        if(member == null) return;

        // Only the first line of the sign is read as the amount or "cancel".
        String message = e.getLines()[0];
        if(message.startsWith("cancel")){
            member.msg("&a&l(!)&a " + setup.getTransactionType().getName() + " for your Sand Bot has been cancelled.");
            module.getSetup().remove(member.getUniqueId());
            return;
        }

        SandBot sandBot = setup.getSandBot();
        // If the stand is gone, the input is dropped and the setup stays pending.
        if(sandBot.getEntity().getArmorStand() == null || sandBot.getEntity().getArmorStand().isDead()) return;

        try{
            // Only the first space-separated token is parsed: "250 coins" gives 250, while "coins"
            // throws and is reported as not a number.
            double amount = Double.parseDouble(message.split(" ")[0]);
            // parseDouble accepts "NaN" and "Infinity", so these are rejected separately.
            if(Double.isNaN(amount) || Double.isInfinite(amount)){
                member.msg(Lang.NOT_A_NUMBER);
                return;
            }
            switch (setup.getTransactionType()){
                case DEPOSIT:{
                    // The sign is dropped, so "-100" deposits 100.
                    amount = Math.abs(amount);
                    if(!member.hasMoney(amount)){
                        module.getSettings().sendMessage(member, "deposit-notenough");
                        member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
                        return;
                    }else{
                        // The setup is removed only on success; a failed deposit leaves it pending
                        // so the player can enter another amount.
                        module.getSetup().remove(member.getUniqueId());

                        sandBot.setBalance(sandBot.getBalance() + amount);

                        member.removeMoney(amount);
                        module.getSettings().sendMessage(member, "deposit-success", new PlaceholderBuilder().append("{amount}", Util.format(amount)));
                        member.playSound(XSound.ENTITY_EXPERIENCE_ORB_PICKUP);
                    }
                    break;
                }
                case WITHDRAW:{
                    amount = Math.abs(amount);
                    // The balance must cover the whole amount: with 80 stored, withdrawing 100
                    // fails and 80 succeeds.
                    if(sandBot.getBalance() < amount){
                        module.getSettings().sendMessage(member, "withdraw-notenough");
                        member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
                    }else{
                        module.getSetup().remove(member.getUniqueId());
                        sandBot.setBalance(sandBot.getBalance() - amount);

                        member.addMoney(amount);

                        module.getSettings().sendMessage(member, "withdraw-success", new PlaceholderBuilder().append("{amount}", Util.format(amount)));
                        member.playSound(XSound.ENTITY_EXPERIENCE_ORB_PICKUP);
                    }
                    break;
                }
            }
        }catch (NumberFormatException ex){
            member.msg(Lang.NOT_A_NUMBER);
        }
    }

    /**
     * LOWEST priority runs this before other chat listeners, so the message is already cancelled
     * when they see it.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onChat(AsyncPlayerChatEvent e){
        SandBotSetup setup = module.getSetup().get(e.getPlayer().getUniqueId());
        if(setup == null) return;

        Member member = Members.getMember(e.getPlayer());
        if(member == null) return;

        // Every chat message from a player with a pending setup is used as input and never reaches
        // chat.
        e.setCancelled(true);

        // Same transaction logic as onBalance, fed by the chat message instead of the sign's first
        // line.
        if(e.getMessage().startsWith("cancel")){
            member.msg("&a&l(!)&a " + setup.getTransactionType().getName() + " for your Sand Bot has been cancelled.");
            module.getSetup().remove(member.getUniqueId());
            return;
        }

        SandBot sandBot = setup.getSandBot();
        if(sandBot.getEntity().getArmorStand() == null || sandBot.getEntity().getArmorStand().isDead()) return;
        try{
            double amount = Double.parseDouble(e.getMessage().split(" ")[0]);
            if(Double.isNaN(amount) || Double.isInfinite(amount)){
                member.msg(Lang.NOT_A_NUMBER);
                return;
            }
            switch (setup.getTransactionType()){
                case DEPOSIT:{
                    amount = Math.abs(amount);
                    if(!member.hasMoney(amount)){
                        module.getSettings().sendMessage(member, "deposit-notenough");
                        member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
                        return;
                    }else{
                        module.getSetup().remove(member.getUniqueId());

                        sandBot.setBalance(sandBot.getBalance() + amount);

                        member.removeMoney(amount);
                        module.getSettings().sendMessage(member, "deposit-success", new PlaceholderBuilder().append("{amount}", Util.format(amount)));
                        member.playSound(XSound.ENTITY_EXPERIENCE_ORB_PICKUP);
                    }
                    break;
                }
                case WITHDRAW:{
                    amount = Math.abs(amount);
                    if(sandBot.getBalance() < amount){
                        module.getSettings().sendMessage(member, "withdraw-notenough");
                        member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
                    }else{
                        module.getSetup().remove(member.getUniqueId());
                        sandBot.setBalance(sandBot.getBalance() - amount);

                        member.addMoney(amount);

                        module.getSettings().sendMessage(member, "withdraw-success", new PlaceholderBuilder().append("{amount}", Util.format(amount)));
                        member.playSound(XSound.ENTITY_EXPERIENCE_ORB_PICKUP);
                    }
                    break;
                }
            }
        }catch (NumberFormatException ex){
            member.msg(Lang.NOT_A_NUMBER);
        }





    }


    @EventHandler
    public void onUnclaim(LandUnclaimEvent e){
        // Bots are matched by chunk equality with the unclaimed location's chunk.
        Chunk chunk = e.getLocation().getChunk();

        module.getBots().removeIf(b -> {
            // Entries with no resolvable location are dropped from the list as well.
            if(b == null || b.getLocation() == null || b.getLocation().getLocation() == null || b.getLocation().getLocation().getChunk() == null) {
                return true;
            }

            if(b.getLocation().getLocation().getChunk().equals(chunk)){
                String factionOwner = b.getFactionOwner();
                Faction ownerFaction = Factions.getInstance().getFactionById(factionOwner);

                if(ownerFaction != null){
                    List<Player> onlinePlayers = ownerFaction.getOnlinePlayers();
                    if(!onlinePlayers.isEmpty()){
                        // The bot item goes to one randomly chosen online member of the owning
                        // faction; if none is online, no item is given.
                        Player player = onlinePlayers.get(new Random().nextInt(onlinePlayers.size()));
                        Util.giveItemStack(player, module.getBotItem(b.getType(), 1));
                    }
                }

                // Returning true after remove() also drops the bot from module.getBots().
                b.remove(module, false, true);
                return true;
            }
            return false;
        });
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e){
        // Clears any pending transaction so a later session does not start with stale input.
        module.getSetup().remove(e.getPlayer().getUniqueId()); //remove them from the setup just to be sure
        SandBotSignChange signChange = module.getSignChange();
        if(signChange != null){
            signChange.ejectHandler(e.getPlayer());
        }
    }

    @EventHandler
    public void onUnclaim(LandUnclaimAllEvent e){
        // Unclaiming all land is handled like a disband: every bot in any of the faction's claims
        // is removed.
        this.removeAllBots(e.getFaction(), e.getFaction());
    }

    /**
     * Scans the bot list once per claimed chunk of the faction. An exception while handling one
     * claim skips only that claim, and the loop continues with the next.
     */
    private void removeAllBots(Faction faction, Faction e) {
        for(FLocation claim : faction.getAllClaims()){
            try{
                if(claim == null || claim.getChunk() == null) continue;
                Chunk chunk = claim.getChunk();

                module.getBots().removeIf(b -> {
                    if(chunk == null) return false;

                    // Entries with no resolvable location are removed as a side effect of the
                    // scan.
                    if(b == null || b.getLocation() == null || b.getLocation().getLocation() == null) {
                        return true;
                    }

                    // Chunk equality decides ownership here, not getFactionOwner(), so bots of
                    // another faction standing in this faction's claims are removed too.
                    if(b.getLocation().getLocation().getChunk().equals(chunk)){
                        String factionOwner = b.getFactionOwner();
                        Faction ownerFaction = Factions.getInstance().getFactionById(factionOwner);

                        if(ownerFaction != null){
                            List<Player> onlinePlayers = ownerFaction.getOnlinePlayers();
                            if(!onlinePlayers.isEmpty()){
                                Player player = onlinePlayers.get(new Random().nextInt(onlinePlayers.size()));
                                Util.giveItemStack(player, module.getBotItem(b.getType(), 1));
                            }
                        }

                        b.remove(module, true);
                        return true;
                    }
                    return false;
                });
            }catch (Exception e1){}
        }
    }


    @EventHandler
    public void onPreCommand(PlayerCommandPreprocessEvent e){
        // Only the exact commands without arguments, in any letter case, open the overview; the
        // command is cancelled so Factions does not handle it.
        if(e.getMessage().equalsIgnoreCase("/f sandbots") || e.getMessage().equalsIgnoreCase("/faction sandbots") || e.getMessage().equalsIgnoreCase("/fac sandbots")){
            e.setCancelled(true);

            FPlayer p = FPlayers.getInstance().getByPlayer(e.getPlayer());
            Faction fac = p.getFaction();
            // Players in no faction or in wilderness get no response.
            if(fac == null || fac.isWilderness()) return;

            Member member = Members.getMember(e.getPlayer());
            if(member == null) return;

            // Unlike clicking a bot, an absent hook allows the overview here and ops get no
            // exemption.
            if((Core.getHooksManager().getSandBotHook() != null && !Core.getHooksManager().getSandBotHook().canInteractWithSandBot(member, fac))){
                module.getSettings().sendMessage(member, "open-noperms");
                member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
                return;
            }
            // Opens the first page of the faction's bot overview.
            module.openBotsOverview(member, fac, 0);
        }
    }


    //on disband
    @EventHandler
    public void onDisband(FactionDisbandEvent e){
        this.removeAllBots(e.getFaction(), e.getFaction());
    }

    @EventHandler
    private void onEntityChangeBlock(EntityChangeBlockEvent event) {
        Entity entity = event.getEntity();
        // Only falling blocks can carry a bot's SANDBOT_FALLING tag.
        if(!(entity instanceof FallingBlock)){
            return;
        }

        FallingBlock fallingBlock = (FallingBlock) entity;

        MetadataMap forEntity = Metadata.getForEntity(entity).orElse(null);
        if(forEntity == null){
            return;
        }

        SandBot sandBot = forEntity.get(SandBot.SANDBOT_FALLING).orElse(null);
        if(sandBot != null){
            // The bot stops tracking the block once it lands; the event itself is not cancelled,
            // so the block still settles.
            sandBot.removeFallingBlock(fallingBlock);
            // Clears the entity's metadata so the landed block keeps no reference to the bot.
            Metadata.remove(entity);
        }

    }

}
