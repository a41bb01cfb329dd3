/*
 * Listens for player deaths and broadcasts a kill message built from the killer, the victim and
 * the killer's held item. onKill resolves the killer and applies a per-victim cooldown. It then
 * picks between the killer's selected message, the handler's default message and a hard-coded
 * fallback. fromKillMessage fills placeholders and renders MiniMessage with the member's chosen
 * colours, while defaultMessage uses the server-type colours set in the constructor, and both
 * attach a hover from itemToHover. The result goes to the polar hook when one exists, then either
 * to every online player or only to members whose kill message setting is on.
 */
package net.syneren.common.modules.modules.killmessagev2;

import java.util.HashMap;
import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.settings.SettingMember;
import net.syneren.common.modules.modules.killmessage.cosmetic.KillType;
import net.syneren.common.modules.modules.killmessagev2.cosmetic.KillMessageV2;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Roman;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemNames;
import net.raldenix.compatibility.CompatibilityApi;
import net.raldenix.polar.common.util.TextUtils;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.event.HoverEventSource;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.Tag;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

public class KillmessageListenerV2 implements Listener {
    /**
     * Key passed to the victim member's getLastTicked and setLastTicked to space out messages for
     * the same victim.
     */
    private static final String COOLDOWN = "killmessageCooldown";
    private final KillmessageV2Module module;
    /**
     * Set by the constructor for the JARTEX and PIKA server types only. On other types they stay
     * null and are passed as null colours to the fallback message.
     */
    private TextColor primary = null;
    private TextColor secondary = null;

    public KillmessageListenerV2(KillmessageV2Module module) {
        this.module = module;
        if (Core.getType() == ServerType.JARTEX) {
            this.primary = NamedTextColor.GOLD;
            this.secondary = NamedTextColor.YELLOW;
        } else if (Core.getType() == ServerType.PIKA) {
            this.primary = NamedTextColor.RED;
            this.secondary = NamedTextColor.YELLOW;
        }
    }

    @EventHandler
    public void onKill(PlayerDeathEvent event) {
        // Bukkit's getKiller covers only player killers, so the last damage cause is checked for a
        // living damager such as a mob.
        LivingEntity killer = event.getEntity().getKiller();
        if (killer == null && event.getEntity().getLastDamageCause() instanceof EntityDamageByEntityEvent) {
            Entity damager = ((EntityDamageByEntityEvent) event.getEntity().getLastDamageCause()).getDamager();
            if (damager instanceof LivingEntity) {
                killer = (LivingEntity) damager;
            }
        }

        // Deaths with no resolvable killer, and self-kills, produce no message.
        if (killer == null || killer.equals(event.getEntity()))
            return;

        Member member = Members.getMember(event.getEntity());
        if (member == null)
            return;

        ItemStack item = killer.getEquipment().getItemInHand();
        // The cooldown is tracked on the victim, not the killer. When getLastTicked for the key is
        // 10000 or less, the death is ignored and the timestamp is not refreshed.
        if (member.getLastTicked(COOLDOWN) <= 10000)
            return;

        // Stamped before the message is built, so the next death of this victim inside the window
        // is skipped.
        member.setLastTicked(COOLDOWN);

        String name;
        // An empty hand (null or AIR) leaves name null, which drops the "with ..." part and the
        // killer item text.
        if (item != null && item.getType() != Material.AIR) {
            name = ItemNames.lookup(item);
        } else {
            name = null;
        }

        Component component;
        if (!module.getKillmessageHandler().isEnabled()) {
            component = defaultMessage(member, killer, name, item);
        } else {
            KillmessageV2Member killmessageMember;
            // A mob killer has no member record, so the victim's own kill message settings and
            // colours are used instead.
            if (killer instanceof Player) {
                killmessageMember = Members.getMember(killer, KillmessageV2Member.class);
            } else {
                killmessageMember = Members.getMember(member, KillmessageV2Member.class);
            }
            if (killmessageMember == null) {
                component = defaultMessage(member, killer, name, item);
            } else {
                KillMessageV2 selected = killmessageMember.getSelectedKillMessageV2();
                // Holding a bow selects the SHOT list; any other item or an empty hand selects
                // PLAYER.
                KillType killType = (item != null && item.getType() == Material.BOW) ? KillType.SHOT : KillType.PLAYER;
                // Fallback order: the member's own selection, then the handler's isDefault
                // message, then the built-in defaultMessage.
                if (selected == null) {
                    if (module.getKillmessageHandler().getDefaultKillMessage() == null) {
                        component = defaultMessage(member, killer, name, item);
                    } else {
                        String message = module.getKillmessageHandler().getDefaultKillMessage().getRandomMessage(killType);
                        component = fromKillMessage(message, member, killmessageMember, killer, name, item);
                    }
                } else {
                    String message = selected.getRandomMessage(killType);
                    component = fromKillMessage(message, member, killmessageMember, killer, name, item);
                }
            }
        }

        // The hook receives the component whether or not it is then broadcast locally.
        KillmessageV2PolarHook polarHook = module.getPolarHook();
        if (polarHook != null) {
            module.debug(() -> "Sending kill message to polar:");
            module.debug(() -> TextUtils.toGson(component));
            polarHook.send(component);
        }

        // When forced, every online player gets the message regardless of their personal setting,
        // and the per-member loop is skipped.
        if (module.isForceKillMessage()) {
            for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                onlinePlayer.sendMessage(component);
            }
            return;
        }

        // Otherwise only members whose kill message setting is on receive it.
        for (SettingMember members : Members.getMemberList(SettingMember.class)) {
            if (members.getSetting(module.getKillMessageSetting())) {
                members.sendMessage(component);
            }
        }
    }

    /**
     * Renders one configured message line for the chosen member. Player and item names are escaped
     * so any tags inside them stay literal text. {primary} and {secondary} become MiniMessage tags
     * resolved to killerMember's chosen colours.
     */
    private Component fromKillMessage(String killMessage, Member member, KillmessageV2Member killerMember, LivingEntity killer, String name, ItemStack item) {
        // {killer} expands to the killer's name followed by the configured killer item text
        PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder();
        placeholderBuilder.add("{player}", MiniMessage.miniMessage().escapeTags(member.getName()));

        killMessage = killMessage.replace("{primary}", "<primary>").replace("{secondary}", "<secondary>");

        if (name != null) {
            // The killer item template is filled with the placeholders known so far (only
            // {player}) and its colour markers are converted, then {killer_item} is swapped for
            // the item name. Example: for killer Steve, template " with {killer_item}" and item
            // Diamond Sword, {killer} becomes "Steve with Diamond Sword".
            String killerPlaceholder = Util.placeholder(module.getSettings().getKillerItem(), placeholderBuilder.getPlaceholders())
                    .replace("{primary}", "<primary>")
                    .replace("{secondary}", "<secondary>");
            placeholderBuilder.add("{killer}", MiniMessage.miniMessage().escapeTags(killer.getName())
                    + killerPlaceholder.replace("{killer_item}", MiniMessage.miniMessage().escapeTags(name)));
        } else {
            placeholderBuilder.add("{killer}", MiniMessage.miniMessage().escapeTags(killer.getName()));
        }

        killMessage = Util.placeholder(killMessage, placeholderBuilder.getPlaceholders());
        MiniMessage message = MiniMessage.miniMessage();
        // The colours come from killerMember, which for a mob kill is the victim (see onKill).
        Component component = message.deserialize(killMessage,
                TagResolver.resolver("primary", Tag.styling(killerMember.getPrimaryKillMessageV2Color().getColor())),
                TagResolver.resolver("secondary", Tag.styling(killerMember.getSecondaryKillMessageV2Color().getColor()))
        );
        // The hover is added for any non-null item, including air, whereas defaultMessage adds it
        // only when an item name was found.
        if (item != null) {
            component = component.hoverEvent(itemToHover(item));
        }
        return component;
    }

    /**
     * This method is never called.
     */
    private TextComponent newDefaultMessage(Member member, Player killer, String name, ItemStack item) {
        return Component.text(Util.color(primary + member.getName() + " ")).append(Component.text(Util.color(secondary + "got killed by ")))
                .append(Component.text(Util.color(primary + killer.getName() + " ")));
    }

    /**
     * Fixed layout "<victim> got killed by <killer> ", plus "with <item>" when a name exists,
     * coloured with the server-type colours from the constructor.
     */
    private Component defaultMessage(Member member, LivingEntity killer, String name, ItemStack item) {
        Component component = Component.text(member.getName() + " ", this.primary).append(Component.text("got killed by ", this.secondary)).append(Component.text(killer.getName() + " ", this.primary));
        if (name != null) {
            component = component
                    .append(Component.text("with ", this.secondary))
                    .append(Component.text(name, this.primary));
            if (item != null)
                component = component.hoverEvent(itemToHover(item));
        }
        return component;
    }

    /**
     * Uses the platform's own item hover when the ItemStack implements HoverEventSource. Otherwise
     * it builds a text hover from the item name, enchantments and lore.
     */
    private HoverEvent<?> itemToHover(@NotNull ItemStack item) {
        if (item instanceof HoverEventSource) {
            return ((HoverEventSource<?>) item).asHoverEvent();
        }

        // Copied into a new map so stored enchantments from books can be merged in without
        // touching the item. A stored enchantment replaces an applied one of the same type.
        Map<Enchantment, Integer> enchantments = new HashMap<>(item.getEnchantments());
        if (item.getItemMeta() instanceof EnchantmentStorageMeta) {
            enchantments.putAll(((EnchantmentStorageMeta) item.getItemMeta()).getStoredEnchants());
        }

        Component component = Component.text(ItemNames.lookup(item));
        // The name turns aqua only when the item is enchanted and its meta has no custom display
        // name. Entries follow in map order, one per line, with no newline after the last.
        if (enchantments.size() > 0) {
            if (item.hasItemMeta() && !item.getItemMeta().hasDisplayName()) {
                component = Component.text(ItemNames.lookup(item), NamedTextColor.AQUA);
            }

            component = component.append(Component.newline());
            int index = 0;
            for (Map.Entry<Enchantment, Integer> enchantmentIntegerEntry : enchantments.entrySet()) {
                final Enchantment enchantment = enchantmentIntegerEntry.getKey();
                final int level = enchantmentIntegerEntry.getValue();
                // Each line is the compatibility layer's enchantment name followed by
                // Roman.numeralOf the level, in gray.
                component = component.append(Component.text(CompatibilityApi.getItemCompatibility().getEnchantmentName(enchantment) + " " + Roman.numeralOf(level), NamedTextColor.GRAY));
                index++;
                if (index < enchantments.size()) {
                    component = component.append(Component.newline());
                }
            }
        }
        if (item.hasItemMeta()) {
            final ItemMeta meta = item.getItemMeta();
            if (meta.hasLore()) {
                component = component.append(Component.newline());
                int index = 0;
                // Each lore line is added as plain text without parsing any formatting, with
                // newlines only between lines.
                for (String lore : meta.getLore()) {
                    component = component.append(PlainTextComponentSerializer.plainText().deserialize(lore));
                    index++;
                    if (index < meta.getLore().size()) {
                        component = component.append(Component.newline());
                    }
                }
            }
        }
        return HoverEvent.showText(component);
    }
}
