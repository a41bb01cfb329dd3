package net.syneren.common.member.interfaces;

import com.cryptomorin.xseries.XSound;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import net.syneren.common.Core;
import net.syneren.common.core.Region;
import net.syneren.common.core.item.GiveItem;
import net.syneren.common.customenchant.CustomEnchant;
import net.syneren.common.member.Members;
import net.syneren.common.member.core.damage.LastMemberDamage;
import net.syneren.common.utils.DefaultFontInfo;
import net.syneren.common.utils.FacingDirection;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.Sounds;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.inventory.CraftingInventory;
import net.syneren.common.utils.inventory.CraftingInventoryImpl;
import net.syneren.common.utils.menu.SynerenMenu;

import org.apache.commons.lang3.math.NumberUtils;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.jetbrains.annotations.Nullable;

/**
 * This class is a wrapper for players;
 * Normally players are cached and saved using this class
 */
public interface Member extends Sender, Player {

    /**
     * Contains the display name of the player; usually a name with a color prefixed
     *
     * @param replaceRankColor to replace the default color to the correct color
     * @return the display name of the player with a color
     */
    String getDisplayName(boolean replaceRankColor);

    /**
     * Fetches the member's active regions
     *
     * @return Set of regions
     */
    Set<Region> getRegions();

    /**
     * Sets the member's regions
     *
     * @param regions Regions
     */
    void setRegions(Set<Region> regions);

    /**
     * Send a message that hovers and can be clicked to run a command.
     *
     * @param message Message to display.
     * @param onHover Text shown when hovering over {@code message}.
     * @param command Command run on clicked of {@code message}.
     */
    void sendHoverClickCommandMessage(String message, String onHover, String command, ChatColor hoverColor);

    /**
     * Send a message that hovers and can be clicked to suggest a command.
     *
     * @param message Message to display.
     * @param onHover Text shown when hovering over {@code message}.
     * @param command Command suggested on clicked of {@code message}.
     */
    void sendSuggestMessage(String message, String onHover, String command, ChatColor hoverColor);

    /**
     * Gives an item to a member
     * If there are not enough space, it will drop that on the ground
     *
     * @param item The item to give
     * @return whether succeeded
     */
    boolean giveItem(ItemStack item);

    /**
     * Gives an item to a member
     * If there are not enough space, it will drop that on the ground
     *
     * @param item The item to give
     * @return whether succeeded
     */
    boolean giveItem(ItemStack... item);

    /**
     * Gives an item to any member
     * that contains the description, the amount and its chance
     * If there are not enough space, it will drop that on the ground
     *
     * @param give the item to give a random amount to
     * @return whether succeeded
     */
    boolean giveItem(GiveItem give);

    /**
     * Gives an item to any member
     * that contains the description, the amount and its chance
     * If there are not enough space, it will drop that on the ground
     *
     * @param give the item to give a random amount to
     * @return whether succeeded
     */
    boolean giveItem(GiveItem give, int amount);

    /**
     * Clears the player's hand (removes items there)
     */
    void clearHand();

    /**
     * Sends an actionbar message to the player
     *
     * @param message message of the actionbar below the players crosshair
     */
    void actionbar(String message);

    /**
     * Play a sound for the player at their location.
     *
     * @param sound Sound to play at their location.
     */
    @Deprecated
    void playSound(Sounds sound);

    /**
     * Play a sound for the player at their location.
     *
     * @param sound Sound to play at their location.
     */
    @Deprecated
    void playSound(Sound sound);

    /**
     * Play a sound for the player at their location.
     *
     * @param sound  Sound to play at their location.
     * @param volume Volume of the sound.
     * @param pitch  Pit of sound
     */
    @Deprecated
    void playSound(Sounds sound, float volume, float pitch);

    /**
     * Play a sound for the player at their location.
     *
     * @param sound  Sound to play at their location.
     * @param volume Volume of the sound.
     * @param pitch  Pit of sound
     */
    @Deprecated
    void playSound(Sound sound, float volume, float pitch);

    /**
     * Plays a sound for the player at their location.
     *
     * @param input The sound to play
     */
    default void playSound(String input) {
        // Unknown sound names are ignored silently.
        Optional<XSound> xSound = XSound.matchXSound(input);
        xSound.ifPresent(this::playSound);
    }

    /**
     * Plays a sound for the player at their location.
     *
     * @param input  the sound to play
     * @param volume the volume of the sound
     * @param pitch  the pitch of the sound
     */
    default void playSound(String input, float volume, float pitch) {
        Optional<XSound> xSound = XSound.matchXSound(input);
        xSound.ifPresent(x -> playSound(x, volume, pitch));
    }

    /**
     * Plays a sound for the player at their location.
     *
     * @param input The sound to play
     */
    default void playSound(XSound input) {
        input.play(this);
    }

    /**
     * Plays a sound for the player at their location.
     *
     * @param sound  the sound to play
     * @param volume the volume of the sound
     * @param pitch  the pitch of the sound
     */
    default void playSound(XSound sound, float volume, float pitch) {
        sound.play(this, volume, pitch);
    }

    /**
     * Sets the current amount of money the player has
     *
     * @param money amount of money
     */
    @Deprecated
    void setMoney(double money);

    /**
     * Sets the current amount of money the player has
     *
     * @param money amount of money
     */
    @Deprecated
    void setMoney(BigDecimal money);

    /**
     * Tries to remove money from a member
     *
     * @param amount The amount of money to take
     * @return whether succeeded
     */
    @Deprecated
    boolean removeMoney(double amount);

    /**
     * Tries to remove money from a member and passes the result to the callback
     *
     * @param amount The amount of money to take
     */
    default void removeMoney(double amount, Consumer<Boolean> take) {
        boolean result = removeMoney(amount);
        take.accept(result);
    }

    /**
     * Adds money to a member
     *
     * @param amount The amount of money to add
     */
    @Deprecated
    void addMoney(double amount);

    /**
     * Adds money to a member
     *
     * @param amount The amount of money to add
     */
    @Deprecated
    void addMoney(BigDecimal amount);

    /**
     * Adds money to a member and notifies the callback
     *
     * @param amount The amount of money to add
     */
    default void addMoney(double amount, Consumer<Boolean> added) {
        addMoney(amount);
        added.accept(true);
    }

    /**
     * Checks if a member has more money than the provided amount
     *
     * @param amount The amount of money to check
     * @return whether the member has more than provided
     */
    @Deprecated
    boolean hasMoney(double amount);

    /**
     * Checks if a member has more money than the provided amount and passes the result to the callback
     *
     * @param amount The amount of money to check
     */
    default void hasMoney(double amount, Consumer<Boolean> hasMoney) {
        boolean result = hasMoney(amount);
        hasMoney.accept(result);
    }

    /**
     * Gets the current amount of money the player has as exact as possible
     *
     * @return amount of money
     */
    BigDecimal getBalanceExact();

    /**
     * Sets the balance of the user as an exact bigdecimal
     *
     * @param balance the balance to set
     */
    void setBalanceExact(BigDecimal balance);

    /**
     * Gets the current amount of money the player has as double
     *
     * @return amount of money
     */
    double getBalance();

    /**
     * Gives experience to a player
     *
     * @param exp experience to give
     */
    void giveExperience(int exp);

    /**
     * Takes experience to a player
     *
     * @param exp experience to take
     */
    void takeExperience(int exp);

    /**
     * Calculates the experience of a player
     *
     * @return experience level
     */
    int getExperience();

    /**
     * Set the experience of a player
     *
     * @param amount experience
     */
    void setExperience(int amount);

    /**
     * Sets a variable as active
     *
     * @param identifier the var to activate
     */
    void setActive(String identifier);

    /**
     * Checks whether variable is set as active
     *
     * @param identifier the var to check if it exists
     * @return whether identifier is set as active
     */
    boolean isActive(String identifier);

    /**
     * Removed a variable as active
     *
     * @param identifier the var to deactivate
     */
    void removeActive(String identifier);

    /**
     * Fetches the previous interval of an object at an time
     * by server time in milliseconds
     *
     * @param identifier the name of the var
     * @return last time ticked
     */
    long getLastTicked(String identifier);

    /**
     * Fetches the previous interval of an object in milliseconds
     *
     * @param identifier the name of the var
     * @return last time ticked
     */
    long getLastTickedTimeLeft(String identifier);

    /**
     * Fetches the last ticked value of an identifier,
     * falling back to the given default value
     */
    long getLastTickedNew(String identifier, long defaultValue);

    /**
     * Fetches the last ticked value of an identifier;
     * the default is the current time in milliseconds
     */
    default long getLastTickedNew(String identifier) {
        return getLastTickedNew(identifier, System.currentTimeMillis());
    }

    /**
     * Sets the ticked map for a value
     *
     * @param identifier the identifier to save
     */
    void setLastTicked(String identifier);

    /**
     * Sets the ticked map for a value
     *
     * @param identifier the identifier to save
     */
    void setLastTicked(String identifier, long time);

    /**
     * Sets the ticked map for a value
     *
     * @param enchant the enchant to save
     */
    void setLastTicked(CustomEnchant enchant, long time);

    /**
     * Gets the ticked map for a value
     *
     * @param enchant the enchant to save
     */
    long getLastTicked(CustomEnchant enchant);

    /**
     * Checks whether enchant is available
     *
     * @param enchant enchant to check
     */
    boolean isAvailableByLastTicked(CustomEnchant enchant);

    /**
     * Gets the ticked map
     */
    Map<String, Long> getTickedMap();

    /**
     * Sets any object for the player
     *
     * @param identifier the name of the object
     * @param object     the object to save
     */
    void setObject(String identifier, Object object);

    /**
     * Returns object linked to identifier
     *
     * @param identifier to fetch
     * @return object
     */
    Object getObject(String identifier);

    /**
     * Removes the object linked to the identifier
     *
     * @param identifier to remove
     */
    void removeObject(String identifier);

    /**
     * Gets a linked object from a player manually
     *
     * @param identifier the name of the object
     * @param clazz      the class of the object
     * @param <T>        the template of the class
     * @return the gotten object
     */
    <T> T getObject(String identifier, Class<T> clazz);

    /**
     * Opens a menu for the player
     *
     * @param menu the menu to open
     */
    void openInventory(SynerenMenu menu);

    /**
     * Returns a lazy location
     *
     * @return LazyLocation
     */
    default LazyLocation getLazyLocation() {
        return LazyLocation.of(getLocation());
    }

    /**
     * Fetches all the nearby members
     *
     * @param x the distance in x dimension
     * @param y the distance in y dimension
     * @param z the distance in z dimension
     * @return the result of the query
     */
    default List<Member> getNearbyMembers(double x, double y, double z) {
        return getNearbyMembers(x, y, z, Member.class);
    }

    /**
     * Fetches all the nearby members
     *
     * @param x the distance in x dimension
     * @param y the distance in y dimension
     * @param z the distance in z dimension
     * @return the result of the query
     */
    default <T extends Member> List<T> getNearbyMembers(double x, double y, double z, Class<T> clazz) {
        List<T> nearbyMembers = new ArrayList<>();
        for (Entity e : getNearbyEntities(x, y, z)) {
            if (e instanceof Player) {
                T member = Members.getMember(e, clazz);
                if (member != null) nearbyMembers.add(member);
            }
        }
        return nearbyMembers;
    }

    /**
     * Cleans up data that is no more necessary
     */
    void cleanup();

    /**
     * Gets whether the person is the same;
     * this checks the user by username
     *
     * @param user the usertotest
     * @return the similarity of the two users
     */
    default boolean similar(Member user) {
        // Compares names case sensitively and throws if either name is null.
        return this.getName().equals(user.getName());
    }


    /**
     * Sends a centered message
     *
     * @param message Message to center and send to the player
     */
    default void sendCenteredMessage(String message) {
        // Null or empty sends one blank line.
        if (message == null || message.equals("")) {
            msg("");
            return;
        }
        message = Util.color(message);

        int messagePxSize = 0;
        boolean previousCode = false;
        boolean isBold = false;

        // A section sign marks a colour code; the char after it is a code, not text, and sets bold
        // for l or L.
        for (char c : message.toCharArray()) {
            if (c == '§') {
                previousCode = true;
            } else if (previousCode) {
                previousCode = false;
                isBold = c == 'l' || c == 'L';
            } else {

                DefaultFontInfo dFI = DefaultFontInfo.getDefaultFontInfo(c);
                // One extra pixel per character for the spacing between glyphs.
                messagePxSize += isBold ? dFI.getBoldLength() : dFI.getLength();
                messagePxSize++;
            }
        }

        int halvedMessageSize = messagePxSize / 2;
        // 154 is taken as half the chat width in pixels; e.g. a 100 px message gets spaces for 154
        // - 50 = 104 px.
        int toCompensate = 154 - halvedMessageSize;
        int spaceLength = DefaultFontInfo.SPACE.getLength() + 1;
        int compensated = 0;
        StringBuilder sb = new StringBuilder();
        // Rounds up, so the padding can overshoot by less than one space width.
        while (compensated < toCompensate) {
            sb.append(" ");
            compensated += spaceLength;
        }

        msg(sb + message);
    }

    /**
     * Gets the stripped lore of the item
     *
     * @param item the item to fetch lore
     * @return stripped lore
     */
    public List<String> getStrippedLore(ItemStack item);

    /**
     * Formats a number to a pretty value
     *
     * @param number the number to format
     * @return the formatted value
     */
    default String format(Number number) {
        return Util.format(number);
    }

    /**
     * Damage the target with a special amout of damage and the cause damager
     *
     * @param amount  the amount to damage
     * @param damager the cause to damage
     */
    default void damage(double amount, Member damager) {
        // Uses the damager's underlying player as the damage source.
        this.damage(amount, (Entity) damager.getPlayer());
    }

    /**
     * Returns the direction the player is facing
     */
    public default FacingDirection getDirection() {
        // Shifts yaw by 90 degrees and wraps into 0 to 360; e.g. yaw 0 gives 270, SOUTH.
        double rotation = (getLocation().getYaw() - 90) % 360;
        if (rotation < 0) {
            rotation += 360.0;
        }
        if (0 <= rotation && rotation < 45) {
            return FacingDirection.WEST;
        } else if (45 <= rotation && rotation < 135) {
            return FacingDirection.NORTH;
        } else if (135 <= rotation && rotation < 225) {
            return FacingDirection.EAST;
        } else if (225 <= rotation && rotation < 315) {
            return FacingDirection.SOUTH;
        } else if (315 <= rotation && rotation < 360.0) {
            return FacingDirection.WEST;
        } else {
            // Only reached for a NaN yaw, since all other values fall in 0 to 360.
            return null;
        }
    }

    /**
     * Potion effect level of a player
     * Add 1 to amplifier to remove the displayed level.
     *
     * @param type the type to get
     */
    public default int getPotionEffectLevel(PotionEffectType type) {
        for (PotionEffect effect : getActivePotionEffects()) {
            if (effect.getType().equals(type)) {
                // Returns the zero-based amplifier, so level II gives 1; absent gives -1.
                return effect.getAmplifier();
            }
        }
        return -1;
    }

    /**
     * Potion effect duration of a player
     *
     * @param type the type to get
     */
    public default int getPotionEffectTime(PotionEffectType type) {
        for (PotionEffect effect : getActivePotionEffects()) {
            if (effect.getType().equals(type)) {
                // Duration is in ticks; -1 when the effect is absent.
                return effect.getDuration();
            }
        }
        return -1;
    }

    @Override
    public default void setSaveOnDisk(boolean b) {
        // Members always save on disk, matching isSavingOnDisk.
        throw new UnsupportedOperationException("Can not do this on a member");
    }

    public default boolean isSavingOnDisk() {
        return true;
    }

    /**
     * Gets the item in the left hand
     */
    @Nullable
    default ItemStack getItemInLeftHand() {
        return Core.getCompatibilityAPI().getItemInLeftHand(this);
    }

    /**
     * Gets the last member who damaged the member in a pvp situation.
     * Null can be returned when nobody has attacked the player
     */
    @Nullable
    public LastMemberDamage getLastMemberDamage();

    /**
     * Sets the last member who damaged the member in a pvp situation
     */
    void setLastMemberDamage(LastMemberDamage lastMemberDamage);

    /**
     * Sets the last member who damaged the member in a pvp situation
     */
    default void setLastMemberDamage(Member whoDamaged, double damage) {
        setLastMemberDamage(new LastMemberDamage(System.currentTimeMillis(), whoDamaged, damage));
    }

    /**
     * Checks whether the last member damage is still valid.
     */
    default boolean isLastMemberDamageValid() {
        LastMemberDamage lastMemberDamage = getLastMemberDamage();
        if (lastMemberDamage == null) return false;
        return lastMemberDamage.isValid();
    }

    /**
     * Gets the amount of free slots in an inventory
     */
    default int getFreeSlots() {
        // Empty slots are null or AIR, across the full inventory size.
        int slots = 0;
        for (int i = 0; i < this.getInventory().getSize(); i++) {
            if (this.getInventory().getItem(i) == null || this.getInventory().getItem(i).getType() == Material.AIR)
                slots++;
        }
        return slots;
    }

    /**
     * Grants the crafting inventory where items can be taken out
     */
    default CraftingInventory getCraftingInventory() {
        return new CraftingInventoryImpl(this.getPlayer());
    }

    /**
     * Gets the number from permissions of the form {@code permission.<number>}
     *
     * @param permission the permission base, without the trailing dot
     * @param max        the max value
     * @return the number of the permission
     */
    public default int getAmountFromPermissionBaseMax(String permission, int max) {
        int amount = 0;
        Set<PermissionAttachmentInfo> infos = this.getEffectivePermissions();
        if (!infos.isEmpty()) {
            for (PermissionAttachmentInfo perms : infos) {
                String perm = perms.getPermission();
                // A wildcard permission gives max at once; otherwise the highest numeric suffix
                // wins.
                if (perm.startsWith(permission + ".")) {
                    if (perm.startsWith(permission + ".*")) {
                        amount = max;
                        break;
                    } else {
                        // split takes its argument as a regex, so the dot in the base matches any
                        // character.
                        String[] spl = perm.split(permission + ".");
                        if (spl.length > 1) {
                            if (NumberUtils.isDigits(spl[1])) {
                                amount = Math.max(amount, Integer.parseInt(spl[1]));
                            }
                        }
                    }
                }
            }
        }

        // If no numeric permission was found, probes from the top down with hasPermission, capped
        // at 100.
        if (amount == 0) {
            int range = max;
            if (range > 100) {
                range = 100;
            }
            for (int i = range; i > 0; i--) {
                if (hasPermission(permission + "." + i)) {
                    amount = i;
                    break;
                }
            }
        }
        return amount;
    }

    /**
     * Gets the number from permissions of the form {@code permission.<number>}
     *
     * @param permission the permission base, without the trailing dot
     * @return the number of the permission value
     */
    public default int getAmountFromPermissionBaseMax(String permission) {
        return getAmountFromPermissionBaseMax(permission, 100);
    }

    /**
     * Gets the number from permissions of the form {@code permission.<number>}
     *
     * @param permission the permission base, without the trailing dot
     * @param min        the min value to add
     * @param max        the max value
     * @return the number of the permission
     */
    public default int getAmountFromPermissionBaseMin(String permission, int min, int max, boolean lowest) {
        // Starts at min, so with lowest set a smaller suffix can lower it, and without it only
        // larger suffixes count.
        int amount = min;
        Set<PermissionAttachmentInfo> infos = this.getEffectivePermissions();
        if (!infos.isEmpty()) {
            for (PermissionAttachmentInfo perms : infos) {
                String perm = perms.getPermission();
                if (perm.startsWith(permission + ".")) {
                    if (perm.startsWith(permission + ".*")) {
                        amount = max;
                        break;
                    } else {
                        String[] spl = perm.split(permission + ".");
                        if (spl.length > 1) {
                            if (NumberUtils.isDigits(spl[1])) {
                                if (lowest) {
                                    amount = Math.min(amount, Integer.parseInt(spl[1]));
                                } else {
                                    amount = Math.max(amount, Integer.parseInt(spl[1]));
                                }
                            }
                        }
                    }
                }
            }
        }

        // With lowest set, a wildcard or a suffix equal to max triggers a probe upward from min,
        // so the lowest suffix granted wins; otherwise max stands.
        if (lowest && amount == max) {
            int range = max;
            if (range > 100) {
                range = 100;
            }
            // Checks min up to range minus one; max itself is never probed.
            for (int i = min; i < range; i++) {
                if (hasPermission(permission + "." + i)) {
                    amount = i;
                    break;
                }
            }
        }
        return amount;
    }

    /**
     * Gets the number from permissions of the form {@code permission.<number>}
     *
     * @param permission the permission base, without the trailing dot
     * @param min        the min value to add
     * @param max        the max value
     * @return the number of the permission
     */
    public default int getAmountFromPermissionBaseMin(String permission, int min, int max) {
        return getAmountFromPermissionBaseMin(permission, min, max, false);
    }

    /**
     * Gets the number from permissions of the form {@code permission.<number>}
     *
     * @param permission the permission base, without the trailing dot
     * @param min        the min value to add
     * @return the number of the permission value
     */
    public default int getAmountFromPermissionBaseMin(String permission, int min) {
        return getAmountFromPermissionBaseMin(permission, min, 100);
    }

    default int getExtraPlayerShops() {
        return 0;
    }

    /**
     * Does nothing by default, so add and remove have no effect unless overridden.
     */
    default void setExtraPlayerShops(int amount) {
    }

    default void removeExtraPlayerShops(int i) {
        // Never drops below zero.
        setExtraPlayerShops(Math.max(0, getExtraPlayerShops() - i));
    }

    default void addExtraPlayerShops(int amount) {
        setExtraPlayerShops(getExtraPlayerShops() + amount);
    }
}
