/*
 * Defines a claimable delivery. Subclasses supply its internal name, claim type and claim action,
 * and this class builds the menu icon and placeholders, runs the claim flow and holds
 * requirements. attemptClaim runs in order: the permission check, then canClaim (availability,
 * then the DeliveryType rule), then the requirement check and take in takeOptionalRequirements. A
 * claim is recorded in the member's delivery map only when onClaim returns true. Equality and
 * hashing use only the internal name, so member claim records match any Delivery with the same
 * internal name.
 */
package net.syneren.common.modules.modules.deliveries.delivery.type;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import net.syneren.common.core.Nameable;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.deliveries.DeliveriesModule;
import net.syneren.common.modules.modules.deliveries.delivery.DeliveryClaimData;
import net.syneren.common.modules.modules.deliveries.delivery.DeliveryType;
import net.syneren.common.modules.modules.deliveries.user.DeliveryMember;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.requirements.Requirable;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.ChatColor;
import org.bukkit.Material;

public abstract class Delivery implements Nameable {

    /**
     * Returned unchanged by the base isAvailable, whatever member is passed; protected so
     * subclasses can read or set it directly.
     */
    protected boolean available = true;
    private boolean enabled = true;
    /**
     * Thresholds keyed by requirable, covering requirables for any Member type; adding the same
     * requirable again replaces its number, and getRequirements narrows the set to those that
     * apply to one member.
     */
    private final Map<Requirable<? extends Member, ?>, Number> requirements = new HashMap<>();

    public abstract String getInternalName();

    public ItemBuilder getIcon(DeliveryMember member) {
        return new ItemBuilder(Material.CHEST)
                .setName("&e&l" + getName())
                .addLoreLine("&7Claim this delivery.");
    }

    public ItemBuilder getClaimedIcon(DeliveryMember member) {
        return getIcon(member);
    }

    public ItemBuilder getMenuIcon(DeliveriesModule module, DeliveryMember member) {
        // A claimable delivery starts from getIcon, otherwise from getClaimedIcon; the lore is
        // then rebuilt on the clone.
        ItemBuilder builder = canClaim(member) ? getIcon(member).clone() : getClaimedIcon(member).clone();

        List<String> newLore = new ArrayList<>();
        // The icon's own lore is kept except when this is an unavailable ConfigDelivery without
        // showLoreWhenUnavailable; any other delivery type always keeps it.
        boolean available = isAvailable(member, this);
        if(! available && this instanceof ConfigDelivery){
            if(((ConfigDelivery) this).isShowLoreWhenUnavailable()) {
                if(builder.getLore() != null && ! builder.getLore().isEmpty()) newLore.addAll(builder.getLore());
            }
        } else {
            if(builder.getLore() != null && ! builder.getLore().isEmpty()) newLore.addAll(builder.getLore());
        }

        if (includeDefaultLore()) {
            List<String> lore = module.getSettings().getDefaultLore();
            for(String l : lore){
                // A default-lore line counts as the marker if, after stripping colours and spaces,
                // it reads {requirements} in any case, so "&7{ Requirements }" matches; it expands
                // to the title plus one line per requirement, or to nothing when there are none.
                if(ChatColor.stripColor(l).toLowerCase().replace(" ", "").equalsIgnoreCase("{requirements}")) {
                    if(requirements.isEmpty()) continue;
                    newLore.add(module.getSettings().getRequirementTitle());
                    // Lists every stored requirement, not only those getRequirements would apply
                    // to this member.
                    for (Entry<Requirable<? extends Member, ?>, Number> x : requirements.entrySet()) {
                        newLore.add(Util.color(module.getSettings().getRequirementLore().replace("{requirement}", x.getKey().getDisplayName(x.getValue()))));
                    }
                } else {
                    newLore.add(l);
                }
            }
        }
        // Placeholders are resolved over the whole new lore, including default-lore lines.
        builder.setLore(newLore, getPlaceholders(module, member));
        return builder;
    }

    public boolean showWhenUnavailable() {
        return true;
    }

    public boolean includeDefaultLore() {
        return true;
    }

    /**
     * Milliseconds, since getPlaceholders adds it to the last-claim epoch time; zero means no
     * wait.
     */
    public long getCooldown() {
        return 0L;
    }

    public boolean canClaim(DeliveryMember member) {
        // Availability is checked first, so an unavailable delivery is never passed to the
        // DeliveryType rule.
        if (!isAvailable(member, this)) return false;
        return getDeliveryType().canClaim(member, this);
    }

    public void attemptClaim(DeliveriesModule module, DeliveryMember member, Runnable onFail) {
        // A null or empty permission means no permission is needed.
        if(getPermission() != null && ! getPermission().equalsIgnoreCase("") && ! member.hasPermission(getPermission())){
            module.sound(member, "delivery-fail");
            module.msg(member, "no-permission");
            return;
        }
        // onFail runs only for this failure; the permission and requirement failures send their
        // own message and sound instead.
        if (!canClaim(member)) {
            onFail.run();
            return;
        }
        // Requirements are checked and taken before onClaim runs, and the claim is recorded only
        // inside this callback once they succeed.
        takeOptionalRequirements(member, meets -> {
            if(!meets) {
                module.msg(member, "no-requirement");
                module.sound(member, "delivery-fail");
                return;
            }

            if(onClaim(member)) {
                // A first claim has no record yet, so a new one is made; the put afterwards stores
                // it in the member's map.
                DeliveryClaimData data = member.getDeliveries().get(this);
                if (data == null) data = new DeliveryClaimData();
                data.addClaim();
                module.sound(member, "delivery-success");
                member.getDeliveries().put(this, data);
            }
        });
    }

    public String getPermission(){
        return null;
    }

    /**
     * Returns whether the claim went through; only true records a claim and plays the success
     * sound.
     */
    public abstract boolean onClaim(DeliveryMember member);

    public abstract DeliveryType getDeliveryType();

    /**
     * -1 is the default when no slot is set.
     */
    public int getSlot() {
        return -1;
    }

    public List<Integer> getExtraSlots() {
        return new ArrayList<>();
    }

    public PlaceholderBuilder getPlaceholders(DeliveriesModule module, DeliveryMember member) {
        PlaceholderBuilder builder = new PlaceholderBuilder();
        // Uses the default locale's date pattern; a first or last claim of 0 shows as Never
        // instead of a date.
        SimpleDateFormat sdf = new SimpleDateFormat();

        builder.add("{times_claimed}", Integer.toString(member.getTimesClaimed(this)));
        builder.add("{first_claim}", member.getFirstClaim(this) > 0 ? sdf.format(new Date(member.getFirstClaim(this))) : "&cNever");
        builder.add("{last_claim}", member.getLastClaim(this) > 0 ? sdf.format(new Date(member.getLastClaim(this))) : "&cNever");

        // Claim, status and next-claim placeholders exist only for TIMED and ONE_TIME deliveries.
        if (getDeliveryType() == DeliveryType.TIMED || getDeliveryType() == DeliveryType.ONE_TIME) {
            // Ready text when claimable; otherwise ONE_TIME gets its one-time text and TIMED its
            // not-ready text.
            builder.add("{claim}", canClaim(member) ? module.getSettings().getClaimReady() : getDeliveryType() == DeliveryType.ONE_TIME ? module.getSettings().getClaimOneTime() : module.getSettings().getClaimNotReady());
            builder.add("{status}", canClaim(member) ? module.getSettings().getStatusReady() : getDeliveryType() == DeliveryType.ONE_TIME ? module.getSettings().getStatusOneTime() : module.getSettings().getStatusNotReady());
            // Target time is last claim plus cooldown: a last claim at 1,000,000 ms with a
            // 3,600,000 ms cooldown formats the gap to 4,600,000 ms.
            builder.add("{next_claim}", DurationFormatter.LONG.formatDateDiffMillis(member.getLastClaim(this) + getCooldown()));
        }

        return builder;
    }

    //
    //Requirements
    //
    public <T extends Member> Map<Requirable<T, ?>, Number> getRequirements(T member) {
        Map<Requirable<T, ?>, Number> map = new HashMap<>();
        for(Entry<Requirable<? extends Member, ?>, Number> entry : requirements.entrySet()) {
            Requirable<? extends Member, ?> requirable = entry.getKey();
            Number number = entry.getValue();

            // A requirement applies only if this member is an instance of its member class; the
            // cast below is unchecked and rests on that test.
            if(requirable.getMemberClass().isInstance(member))
                map.put((Requirable<T, ?>) requirable, number);
        }

        return map;
    }

    @Override
    public int hashCode() {
        // Hashes only the internal name, matching equals, so two instances with the same name
        // share map entries.
        return getInternalName().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        // Any Delivery subclass, such as FakeDelivery, equals this one when the internal names
        // match.
        if (!(o instanceof Delivery))
            return false;
        Delivery setting = (Delivery) o;
        return this.getInternalName().equals(setting.getInternalName());
    }

    private <T extends Member> void takeOptionalRequirements(T member, Consumer<Boolean> meets) {
        // With no requirements the callback runs at once with true and nothing is checked or
        // taken.
        if(this.requirements.isEmpty()) {
            meets.accept(true);
            return;
        }
        boolean meetsValue = true;
        Map<Requirable<T, ?>, Number> requirementsMap = getRequirements(member);
        //Check if member meets every requirement
        for(Entry<Requirable<T, ?>, Number> requirements : requirementsMap.entrySet()) {
            // Every applicable requirement is checked with has before anything is taken, so a
            // single miss leaves the member untouched.
            if(!meetsRequirement(member, requirements.getValue(), requirements.getKey())) {
                meetsValue = false;
                break;
            }
        }

        if(!meetsValue) {
            meets.accept(false);
            return;
        }

        // take() reports back through a callback, so the counters decide when the last result has
        // arrived. The verdict is given once, after size results. If getRequirements returned an
        // empty map, nothing applies to this member and the callback is called with true.
        AtomicInteger done = new AtomicInteger(0), successFull = new AtomicInteger(0);
        int size = requirementsMap.size();
        if(size == 0) {
            meets.accept(true);
            return;
        }
        //Take requirements
        for(Entry<Requirable<T, ?>, Number> requirements : requirementsMap.entrySet()) {
            requirements.getKey().take(member, requirements.getValue(), (success) -> {
                if(success) successFull.incrementAndGet();
                if(done.incrementAndGet() >= size) {
                    // With three requirements whose takes report true, false and true, done
                    // reaches 3 with successFull at 2, so the verdict is false.
                    if(successFull.get() >= done.get()) {
                        meets.accept(true);
                    } else {
                        meets.accept(false);
                    }
                }
            });
        }
    }

    private <T extends Member> boolean meetsRequirement(T member, Number amount, Requirable<T, ?> requirable) {
        return requirable.has(member, amount);
    }

    public void addRequirement(Requirable<? extends Member, ?> requirable, Number number) {
        requirements.put(requirable, number);
    }

    public boolean isAvailable(DeliveryMember member, Delivery delivery){
        // The base version ignores both arguments and returns the shared flag.
        return available;
    }

    public boolean isClaimable(DeliveryMember member){
        return true;
    }

    public void setAvailable(boolean available){
        this.available = available;
    }
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
