/*
 * Builds a delivery from a Bukkit configuration section and serves it to the deliveries module.
 * The constructor reads the common fields, then, for SCHEDULED or TIMED_FIXED, builds an anonymous
 * config sub type that carries the time rules. Claimability, availability and placeholders are
 * routed to that sub type by delivery type. When the constructor catches a failure, it logs it and
 * marks the delivery INVALID instead of throwing.
 */
package net.syneren.common.modules.modules.deliveries.delivery.type;

import com.google.common.collect.Lists;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.deliveries.DeliveriesModule;
import net.syneren.common.modules.modules.deliveries.delivery.CalendarTime;
import net.syneren.common.modules.modules.deliveries.delivery.DeliveryType;
import net.syneren.common.modules.modules.deliveries.delivery.TimeType;
import net.syneren.common.modules.modules.deliveries.delivery.interfaces.config.ConfigScheduledDelivery;
import net.syneren.common.modules.modules.deliveries.delivery.interfaces.config.ConfigTimedFixedDelivery;
import net.syneren.common.modules.modules.deliveries.delivery.interfaces.hardcode.ScheduledDelivery;
import net.syneren.common.modules.modules.deliveries.delivery.interfaces.hardcode.TimedFixedDelivery;
import net.syneren.common.modules.modules.deliveries.user.DeliveryMember;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.requirements.SynerenRequirement;
import net.syneren.common.utils.requirements.Requirable;

import org.bukkit.configuration.ConfigurationSection;

public class ConfigDelivery extends Delivery{

    /**
     * Non-lenient parsing rejects out-of-range fields instead of rolling them over. The EU pattern
     * is tried first, so an input valid in both patterns, with day and month both 12 or less, is
     * read day-first.
     */
    private static final SimpleDateFormat EU_FORMAT = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    private static final SimpleDateFormat US_FORMAT = new SimpleDateFormat("MM/dd/yyyy HH:mm");

    static {
        EU_FORMAT.setLenient(false);
        US_FORMAT.setLenient(false);
    }

    /**
     * Raw config key; getInternalName derives the normalised id from it.
     */
    private final String key;
    private final String name;
    private final boolean enabled;
    private DeliveryType deliveryType;
    private String permission;
    /**
     * Milliseconds between claims; 0, the default, means the sub types apply their once-only or
     * per-period rules instead.
     */
    private long cooldown;
    private ItemBuilder icon;
    private List<String> rewards = Lists.newArrayList();
    /**
     * slot is -1 when unset; extraSlots comes straight from the config list.
     */
    private List<Integer> extraSlots = Lists.newArrayList(); private int slot;

    private boolean showWhenUnavailable = false;
    private boolean showLoreWhenUnavailable = false;

    /**
     * -1 means no schedule was parsed; loadScheduled overwrites both only after both times parse.
     */
    private long startTime = -1L;
    private long endTime = -1L;

    /**
     * Anonymous ConfigScheduledDelivery or ConfigTimedFixedDelivery built by the loaders. It stays
     * null for other types and when a loader fails, which makes isClaimable and isAvailable return
     * false for SCHEDULED and TIMED_FIXED.
     */
    private Object subType;

    /**
     * Callers must check getDeliveryType for INVALID, because the failures caught here are logged
     * instead of thrown.
     */
    public ConfigDelivery(String key, ConfigurationSection config) {
        this.key = key;
        this.name = config.getString("name");
        this.enabled = config.getBoolean("enabled", true);
        if (name != null) {
            try {
                // valueOf throws IllegalArgumentException on an unknown name; a missing "type"
                // becomes "", which it also rejects, and that is caught below.
                this.deliveryType = DeliveryType.valueOf(config.getString("type", ""));
                this.rewards = config.getStringList("rewards");
                this.cooldown = config.getLong("cooldown", 0);
                // Both display flags stay false unless a settings section exists.
                if(config.contains("settings")) {
                    this.showWhenUnavailable = config.getBoolean("settings.show-when-unavailable", false);
                    this.showLoreWhenUnavailable = config.getBoolean("settings.show-lore-when-unavailable", false);
                }

                ConfigItem item = new ConfigItem(config, "item");
                this.icon = ItemBuilder.of(item);
                if (config.contains("requirements")) {
                    for (String req : config.getStringList("requirements")) {
                        // Each entry is an amount, a space, then a requirement name, such as "5
                        // name". A missing space throws ArrayIndexOutOfBoundsException, and a
                        // non-numeric amount throws NumberFormatException. The catch below handles
                        // both and marks the whole delivery INVALID. Unknown names are skipped.
                        String[] parts = req.split(" ");
                        Requirable<? extends Member, ?> requirable = SynerenRequirement.getByName(parts[1]);
                        if(requirable== null){
                            continue;
                        }
                        this.addRequirement(requirable, Double.valueOf(parts[0]));
                    }
                }
                if(config.contains("permission")){
                    this.permission = config.getString("permission");
                }
                this.slot = config.getInt("slot", -1);
                this.extraSlots = config.getIntegerList("extraSlots");

                // A SCHEDULED entry without a time section returns early, after the common fields
                // are already set.
                if(deliveryType == DeliveryType.SCHEDULED){
                    if(!config.contains("time")){
                        this.deliveryType = DeliveryType.INVALID;
                        Logger.red("Delivery " + key + " was set to SCHEDULED but no time was found. Delivery is marked as invalid now.");
                        return;
                    }
                    loadScheduled(key, config);
                }else if(deliveryType == DeliveryType.TIMED_FIXED) {
                    if(config.contains("time")){
                        loadTimeFixed(key, config);
                    }else{
                        this.deliveryType = DeliveryType.INVALID;
                        Logger.red("Delivery " + key + " was set to TIMED_FIXED but no time type was found. Delivery is marked as invalid now.");
                    }
                }
            } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
                // NumberFormatException is an IllegalArgumentException, so bad requirement amounts
                // end up here too.
                this.deliveryType = DeliveryType.INVALID;
                e.printStackTrace();
                Logger.red("Invalid delivery in config with key " + key + ". Delivery is marked as invalid now.");
            }
        } else {
            this.deliveryType = DeliveryType.INVALID;
            Logger.red("No delivery name was given for key " + key + ". Delivery is marked as invalid now.");
        }
    }

    /**
     * An unknown time type is only logged at the end, which leaves deliveryType TIMED_FIXED with a
     * null sub type.
     */
    private void loadTimeFixed(String key, ConfigurationSection config) {
        try {
            // A missing time-type becomes "", which valueOf rejects.
            TimeType timeType = TimeType.valueOf(config.getString("time.time-type", "").toUpperCase());

            CalendarTime timeUtil = CalendarTime.NONE;
            // A time-value that CalendarTime does not recognise is ignored and leaves NONE.
            if (config.contains("time.time-value")) {
                CalendarTime t = CalendarTime.getTime(config.getString("time.time-value"));
                if (t != null) {
                    timeUtil = t;
                }
            }

            // Mutable holder that the anonymous class below can capture, since captured locals
            // must be effectively final.
            AtomicInteger weekValue = new AtomicInteger();
            if (timeType != TimeType.WEEK_OF_YEAR) {
                // A type that needs a value must have a recognised CalendarTime, or the delivery
                // becomes INVALID.
                if (timeType.isNeedsValue() && timeUtil == CalendarTime.NONE) {
                    Logger.red("Delivery " + key + " requires a specific CalendarTime. Delivery is marked as invalid now.");
                    this.deliveryType = DeliveryType.INVALID;
                    return;
                }
            } else {
                // WEEK_OF_YEAR reads time-value as a week number, defaulting to 0.
                timeUtil = CalendarTime.WEEK_NUMBER;
                weekValue.set(config.getInt("time.time-value", 0));
            }

            try {
                // Copied to a final local because timeUtil is reassigned above, and anonymous
                // classes may capture only effectively final variables.
                CalendarTime finalTimeUtil = timeUtil;
                this.subType = new ConfigTimedFixedDelivery(this) {
                    @Override public TimeType getTimeType() {
                        return timeType;
                    }

                    @Override
                    public CalendarTime getOptionalValue() {
                        return finalTimeUtil;
                    }

                    @Override
                    public int getOptionalIntValue() {
                        return weekValue.get();
                    }
                };
            } catch (UnsupportedOperationException e) {
                Logger.red(e.getMessage());
            }
        } catch (IllegalArgumentException e) {
            Logger.red("Delivery " + key + " was set to TIME_FIXED but time.time-type was invalid.");
        }
    }

    private void loadScheduled(String key, ConfigurationSection config) {
        // Values may be numbers or strings; toString below handles both.
        Object startTime = config.get("time.start-time");
        Object endTime = config.get("time.end-time");
        // Unlike a missing time section, a missing start or end only logs and returns, which
        // leaves deliveryType SCHEDULED with a null sub type.
        if (startTime == null || endTime == null) {
            Logger.red("Delivery " + key + " was set to SCHEDULED but no start and end time was found. Delivery is marked as invalid now.");
            return;
        }

        try {
            long start = parseDateFromString(startTime.toString());
            long end = parseDateFromString(endTime.toString());

            // Set only after both parses succeed, so a failure leaves both fields at -1.
            this.startTime = start;
            this.endTime = end;

            // The overrides return the parsed window directly rather than delegating back through
            // the owner.
            this.subType = new ConfigScheduledDelivery(this) {
                @Override public long getAvailableFrom() {
                    return start;
                }

                @Override public long getAvailableUntil() {
                    return end;
                }
            };
        } catch (UnsupportedOperationException e) {
            Logger.red(e.getMessage());
        }
    }

    /**
     * Epoch milliseconds are tried first; otherwise the EU and then the US pattern are tried, in
     * the system default time zone.
     */
    private long parseDateFromString(String input) throws UnsupportedOperationException{
        try {
            return Long.parseLong(input);
        }catch (Exception e){
            // getDate returns -1 when its pattern does not match.
            long date = getDate(input, EU_FORMAT);
            if(date <= -1){
                date = getDate(input, US_FORMAT);
            }
            // loadScheduled catches this exception and logs it, leaving the sub type null.
            if(date <= -1){ throw new UnsupportedOperationException("Delivery " + key + " could not strip dates. Use time in millis or the EU or US date format");
            }
            return date;
        }
    }

    private long getDate(String date, SimpleDateFormat sdf){
        Date d;
        try {
            d = sdf.parse(date);
        } catch (ParseException ex) {
            return -1;
        }
        return d.getTime();
    }
    @Override
    public ItemBuilder getIcon(DeliveryMember member) {
        return icon.clone();
    }

    @Override
    public String getInternalName() {
        // Example: the key "Daily Reward" becomes "daily_reward".
        return key.replace(" ", "_").toLowerCase();
    }

    @Override
    public boolean onClaim(DeliveryMember member) {
        for (String s : getRewards()) {
            // A reward without a space is logged and skipped. The others go to Util.handleAction,
            // with {delivery} mapped to the display name.
            if(!s.contains(" ")){
                Logger.aqua("Invalid reward on delivery " + getInternalName());
                continue;
            }
            PlaceholderBuilder builder = new PlaceholderBuilder();
            builder.add("{delivery}", name);
            Util.handleAction(s, member, builder);
        }
        // Reports success even when some rewards were skipped.
        return true;
    }

    @Override
    public DeliveryType getDeliveryType() {
        return deliveryType;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean showWhenUnavailable() {
        return this.showWhenUnavailable;
    }

    @Override
    public PlaceholderBuilder getPlaceholders(DeliveriesModule module, DeliveryMember member) {
        PlaceholderBuilder builder = super.getPlaceholders(module, member);
        // Sub-type placeholders are added only when a loader built a sub type.
        if (subType != null){
            if(subType instanceof ConfigScheduledDelivery){
                ((ConfigScheduledDelivery) subType).getSubPlaceholders(module, member, (ScheduledDelivery) subType, builder);
            }else if(subType instanceof ConfigTimedFixedDelivery){
                ((ConfigTimedFixedDelivery) subType).getSubPlaceholders(module, member, (TimedFixedDelivery) subType, builder);
            }
        }
        return builder;
    }

    @Override
    public boolean isClaimable(DeliveryMember member) {
        // Scheduled and timed deliveries defer to their sub type for the window, cooldown and
        // once-only rules. A missing or mismatched sub type is logged and yields false.
        if(getDeliveryType() == DeliveryType.SCHEDULED || getDeliveryType() == DeliveryType.TIMED_FIXED){
            switch (getDeliveryType()){
                case SCHEDULED:
                    if (!(subType instanceof ConfigScheduledDelivery)){
                        Logger.red("[Delivery] " + getInternalName() + " was set as scheduled but does not implement ScheduledDelivery.");
                        return false;
                    }

                    return ((ConfigScheduledDelivery)getSubType()).isClaimable(member);
                case TIMED_FIXED:
                    if (!(getSubType() instanceof ConfigTimedFixedDelivery)){
                        Logger.red("[Delivery] " + getInternalName() + " was set as scheduled but does not implement TimeFixedDelivery.");
                        return false;
                    }

                    return ((ConfigTimedFixedDelivery) getSubType()).isClaimable(member);
            }

        }
        // Any other type uses the base class's isAvailable as its claim check, passing itself as
        // the delivery.
        return super.isAvailable(member, this);
    }

    @Override
    public boolean isAvailable(DeliveryMember member, Delivery delivery) {
        if(getDeliveryType() == DeliveryType.SCHEDULED || getDeliveryType() == DeliveryType.TIMED_FIXED){
            switch (getDeliveryType()){
                case SCHEDULED:
                    if (!(subType instanceof ConfigScheduledDelivery)){
                        Logger.red("[Delivery] " + getInternalName() + " was set as scheduled but does not implement ScheduledDelivery.");
                        return false;
                    }

                    // Only the time window is checked here; the cooldown and claim history are
                    // left to isClaimable.
                    return ((ConfigScheduledDelivery)getSubType()).isTimeAvailable();
                case TIMED_FIXED:
                    if (!(getSubType() instanceof ConfigTimedFixedDelivery)){
                        Logger.red("[Delivery] " + getInternalName() + " was set as scheduled but does not implement TimeFixedDelivery.");
                        return false;
                    }
                    return ((ConfigTimedFixedDelivery) getSubType()).isTimeAvailable(member, this);
            }

        }
        // Any other type keeps the base behaviour with the delivery argument as given.
        return super.isAvailable(member, delivery);
    }

    @Override
    public int getSlot() {
        return slot;
    }

    @Override
    public List<Integer> getExtraSlots() {
        return extraSlots;
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String getPermission() {
        return permission;
    }

    @Override
    public long getCooldown() {
        return cooldown;
    }

    public ItemBuilder getIcon() {
        return icon;
    }

    public List<String> getRewards() {
        return rewards;
    }

    public boolean isShowWhenUnavailable() {
        return showWhenUnavailable;
    }

    public boolean isShowLoreWhenUnavailable() {
        return showLoreWhenUnavailable;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Typed as Object; the config sub types cast it back, relying on the loaders to store the
     * matching class.
     */
    public Object getSubType() {
        return subType;
    }
}
