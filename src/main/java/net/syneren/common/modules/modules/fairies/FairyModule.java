/*
 * Defines six fixed fairies and, while enabled, exposes them as identifiables and tameable items.
 * It registers the player and admin commands and the taming listener. A repeating task draws each
 * active fairy's particles above its owner and keeps that fairy's potion effect applied. menu
 * builds a one-row inventory where members see each fairy's state and switch or hide their active
 * fairy. The fairy list is filled in onEnable and cleared in onDisable, so lookups and item
 * matching find nothing while the module is disabled.
 */
package net.syneren.common.modules.modules.fairies;

import com.cryptomorin.xseries.XSound;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

import net.syneren.common.core.IdentifiableManager;
import net.syneren.common.core.item.ItemModule;
import net.syneren.common.member.Members;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.fairies.commands.AdminFairyCommand;
import net.syneren.common.modules.modules.fairies.commands.FairyCommand;
import net.syneren.common.utils.Chance;
import net.syneren.common.utils.Color;
import net.syneren.common.utils.SynerenScheduler;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Material;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class FairyModule extends CommonModule implements IdentifiableManager<Fairy>, ItemModule<Fairy> {

    public static boolean ENABLED;

    /**
     * The ids 1 to 6 are what saved member data stores, and they are resolved back through
     * getIdentifiableById, so changing one orphans saved fairies.
     */
    private final Fairy Virtue  = new Fairy(1, "Virtue", 
            new String[]{"&7Breed of rarest fairys in the universe.", "&7Combines the most useful buffs. Gives the", "&7owner Strength I and Regen I Buffs."},
            ParticleEffect.ENCHANTMENT_TABLE);
    private final Fairy Life = new Fairy(2, "Life", new String[]{"&7Gives the owner Regen I buff."}, ParticleEffect.HEART);
    private final Fairy Valor = new Fairy(3, "Valor", new String[]{"&7Gives the owner Strength I buff."}, ParticleEffect.FLAME);
    private final Fairy Quickness = new Fairy(4, "Quickness", new String[]{"&7Gives the owner Swiftness I buff."}, ParticleEffect.FIREWORKS_SPARK);
    private final Fairy Hope = new Fairy(5, "Hope", new String[]{"&7Gives the owner Resistance I buff."}, ParticleEffect.DRIP_LAVA);
    private final Fairy Heart = new Fairy(6, "Heart", new String[]{"&7Gives the owner Absorption I buff."}, ParticleEffect.CRIT_MAGIC);

    /**
     * The radius of the particle circle around the member, in blocks.
     */
    private final double radius = .75;
    private final List<Fairy> fairyList = Lists.newArrayList();

    /**
     * A linear scan of the list; it returns null for unknown ids and for any id before onEnable or
     * after onDisable.
     */
    @Override
    public Fairy getIdentifiableById(int id) {
        for(Fairy fairy : fairyList) {
            if(fairy.getId() == id) return fairy;
        }
        return null;
    }

    @Override
    public ModuleConfig setupConfig() {
        return defaultConfig();
    }

    @Override
    public void onEnable() {
        // This order sets the menu slot order and the order in which the listener tries to match
        // jars.
        fairyList.add(Virtue);
        fairyList.add(Life);
        fairyList.add(Valor);
        fairyList.add(Quickness);
        fairyList.add(Hope);
        fairyList.add(Heart);
        registerCommand(new FairyCommand(this));
        registerCommand(new AdminFairyCommand(this));
        registerListener(new FairyListener(this));
        // Runs every 5 ticks after a 5-tick delay.
        registerTask(new SynerenScheduler().runTaskTimer(() -> {
            for(FairyMember member : Members.getMemberList(FairyMember.class)) {
                Fairy fairy = member.getActiveFairy();
                if(fairy == null) continue;
                // Picks a random start angle d and draws 6 particles at angles d to d+5 radians on
                // a circle 2.5 blocks above the member. For example, d = 10 gives angles 10
                // through 15.
                int d = Chance.generateRandom(50);
                for(double y = d; y <= d + 5; y++) {
                    fairy.getEffect().display(0, 0, 0, 0, 1, member.getLocation().add(radius * Math.cos(y), 2.5, radius * Math.sin(y)), 15D);
                }
                if(fairy.equals(Virtue)) {
                    // Effects last 200 ticks at amplifier 0 (level I) and are reapplied every 5
                    // ticks, so they do not run out while the fairy is active.
                    member.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 200, 0));
                    member.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 200, 0));
                }
                if(fairy.equals(Life)) member.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 200, 0));
                if(fairy.equals(Valor)) member.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 200, 0));
                if(fairy.equals(Quickness)) member.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 200, 0));
                if(fairy.equals(Hope)) member.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, 200, 0));
                // Heart gives a longer absorption effect of 1200 ticks.
                if(fairy.equals(Heart)) member.addPotionEffect(new PotionEffect(PotionEffectType.ABSORPTION, 1200, 0));
            }
        }, 5L, 5L));
        log("Fairy module initalized successfully.");
        ENABLED = true;
    }

    @Override
    public void onDisable() {
        // Clearing the list empties getItems, so the listener stops recognizing jars.
        ENABLED = false;
        fairyList.clear();
    }

    /**
     * Builds a one-row menu whose update handler redraws one entry per fairy from the member's
     * current state.
     */
    public void menu(FairyMember member) {
        SynerenMenu menu = new SynerenMenu<>("Fairy Menu", 1);
        // Each fairy takes the first free slot among 1 to 6, in list order.
        int[] slots = {1, 2, 3, 4, 5, 6};
        menu.setUpdateHandler(() -> {
            for(Fairy fairy : fairyList) {
                // The state is captured at draw time, so the click handlers below act on it and
                // call menu.update() to redraw after a change.
                boolean active = fairy.equals(member.getActiveFairy());
                boolean unlocked = member.hasFairy(fairy);
                ItemBuilder item;
                if(active) {
                    item = new ItemBuilder(Color.BLUE.getStainedGlassPane());
                    item.setName("&aFairy of " + fairy.getName());
                } else if(unlocked) {
                    item = new ItemBuilder(Color.LIME.getStainedGlassPane());
                    item.setName("&eFairy of " + fairy.getName());
                } else {
                    item = new ItemBuilder(Color.RED.getStainedGlassPane());
                    item.setName("&cFairy of " + fairy.getName());
                }
                item.addLoreLines(fairy.getDescription());
                item.addLoreLine("");
                if(active) {
                    item.addLoreLines("&b► &lACTIVE", "&7Click to hide your fairy.");
                } else if(unlocked) {
                    item.addLoreLines("&a► &lUNLOCKED", "&7Click to activate your fairy.");
                } else {
                    item.addLoreLines("&c► &lLOCKED", "&7You can still try to tame", "&7this fairy if you find one.");
                }
                // A click on the active fairy hides it and closes the menu, a click on an unlocked
                // fairy makes it active, and a click on a locked fairy only gives feedback.
                menu.addMenuClick(item, type -> {
                    if(active) {
                        member.setActiveFairy(null);
                        member.playSound(XSound.BLOCK_NOTE_BLOCK_PLING, 1f, 1f);
                        member.closeInventory();
                        member.msg("&c&l(!)&c Your fairy has been hidden.");
                        menu.update();
                    } else if(unlocked) {
                        member.setActiveFairy(fairy);
                        member.playSound(XSound.BLOCK_NOTE_BLOCK_PLING, 1f, 1f);
                        member.msg("&a&l(!)&a Fairy of {FAIRY} is now flying above you.".replace("{FAIRY}", fairy.getName()));
                        menu.update();
                    } else {
                        member.playSound(XSound.ENTITY_VILLAGER_NO, 1f, 1f);
                        member.msg("&c&l(!)&c You do not own this fairy.");
                    }
                }, menu.firstEmpty(slots));
                // Slot 8 holds the close barrier.
                ItemBuilder close = new ItemBuilder(Material.BARRIER);
                close.setName("&c&lClose Menu");
                menu.addMenuClick(close, type -> member.closeInventory(), 8);
            }
        });
        member.openInventory(menu);
    }

    @Override
    public Collection<Fairy> getItems() {
        // Returns the live list, which the listener scans for matching jars.
        return fairyList;
    }

    @Override
    public String getItemType() {
        return "fairy";
    }
}
