/*
 * Module holding the registries of enchants, enchant effects and enchant tiers, along with the
 * chance settings, scroll handler, item handler and configurable messages that other enchant code
 * reaches through it. The constructor builds empty registries and the config. onEnable then loads
 * messages, optionally registers scrolls, reads the book typing, and registers listeners, the
 * admin command and a statistic. Registration methods append to the lists, and lookup methods
 * search them by name, by vanilla enchantment or by class.
 */
package net.syneren.common.customenchant;

import com.earth2me.essentials.Enchantments;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.syneren.common.core.CoreUtils;
import net.syneren.common.customenchant.adminenchant.AdminEnchant;
import net.syneren.common.customenchant.config.CEChance;
import net.syneren.common.customenchant.dust.Dust;
import net.syneren.common.customenchant.dust.DustHandler;
import net.syneren.common.customenchant.dust.DustType;
import net.syneren.common.customenchant.handling.Armor;
import net.syneren.common.customenchant.handling.Bows;
import net.syneren.common.customenchant.handling.EnchantEffect;
import net.syneren.common.customenchant.item.ItemHandler;
import net.syneren.common.customenchant.item.ItemHandlerImpl;
import net.syneren.common.customenchant.listeners.BookApply;
import net.syneren.common.customenchant.listeners.DefaultMinecraftBookApply;
import net.syneren.common.customenchant.listeners.EnchantTierBookOpen;
import net.syneren.common.customenchant.scrolls.ScrollHandler;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.item.LorePriorityHandler;

import org.bukkit.enchantments.Enchantment;

public class EnchantHandler extends CommonModule {

    private Config config;
    private List<EnchantEffect> enchantEffects;
    private List<GrizzlyEnchant> grizzlyEnchants;
    private List<CustomEnchantTier> customEnchantTiers;
    private ScrollHandler scrollHandler;
    private CEChance ceChance;
    private ItemHandler itemHandler;
    /**
     * Message key to text, filled from the config's messages section by loadConfig and read by
     * msg.
     */
    private Map<String, String> messages = Maps.newHashMap();
    /**
     * The anonymous default overrides nothing, so giveVanillaBook does nothing until
     * setVanillaBookGenerator installs a real generator.
     */
    private VanillaBookGenerator vanillaBookGenerator = new VanillaBookGenerator() {
    };
    private String fullType;

    public EnchantHandler() {
        this.grizzlyEnchants = new ArrayList<>();
        this.enchantEffects = new ArrayList<>();
        this.customEnchantTiers = new ArrayList<>();
        // An anonymous CEChance that overrides nothing, so success and destroy checks behave as
        // CEChance itself defines them unless setCeChance replaces it.
        this.ceChance = new CEChance() {
        };
        this.scrollHandler = new ScrollHandler();
        this.itemHandler = new ItemHandlerImpl();
        // Set in the constructor so a config exists before onEnable and loadConfig read it.
        setConfig(new CEConfig());
    }

    @Override
    public ModuleConfig setupConfig() {
        return defaultConfig();
    }

    @Override
    public void onEnable() {
        // Messages are loaded first. A missing register-scrolls key counts as true, and a missing
        // settings.full-typing falls back to "Enchantment Book".
        loadConfig();
        if (config.getBoolean("register-scrolls", true)) scrollHandler.register();
        setFullType(config.getString("settings.full-typing", "Enchantment Book"));
        registerListener(new DefaultMinecraftBookApply(this));
        registerListener(new BookApply());
        registerListener(new EnchantTierBookOpen());
        registerCommand(new AdminEnchant());
        registerListener(new Bows());
        registerListener(new Armor());
        new CustomEnchantmentStatistics().registerStatistic();
        log("enabled");
    }

    @Override
    public void onDisable() {

    }

    @Override
    public void loadConfig() {
        // Clearing first means keys removed from the config disappear on reload instead of keeping
        // their old text; without a messages section the map stays empty.
        this.messages.clear();
        if (this.config.contains("messages")){
            for (String key : this.config.getConfigurationSection("messages").getKeys(false)){
                this.messages.put(key, this.config.getString("messages."+key));
            }
        }
    }

    /**
     * register a new enchant tier
     * @param tier the tier to register
     */
    public void registerEnchantTier(CustomEnchantTier tier){
        // Dust objects are created only for the dust types present in DustType.CACHE at this
        // moment, so types added later get no dust for tiers registered earlier. Registering the
        // same tier twice adds both the tier and its dusts twice.
        this.customEnchantTiers.add(tier);
        // one dust per dust type for this tier
        for (DustType dust : DustType.CACHE) {
            DustHandler.all.add(new Dust(tier, dust));
        }
    }

    public void registerEnchant(GrizzlyEnchant enchant) {
        // Also registered with LorePriorityHandler; the list does not reject duplicates.
        this.grizzlyEnchants.add(enchant);
        LorePriorityHandler.add(enchant);
    }

    public void registerEnchantEffect(EnchantEffect enchantEffect) {
        this.enchantEffects.add(enchantEffect);
    }


    public GrizzlyEnchant getGrizzlyEnchant(String name) {
        // Lookup runs in three steps. First the generic nameable search, then a case-insensitive
        // scan of display names and no-space names, then resolving the text as a Bukkit
        // enchantment and returning the GrizzlyVanillaEnchant that wraps it, skipping wrappers
        // whose enchantment is null. Returns null when all three steps fail.
        GrizzlyEnchant enchant = CoreUtils.getNameable(name, grizzlyEnchants);
        if (enchant == null) {
            for (GrizzlyEnchant en : getGrizzlyEnchants()) {
                if (en.getName().equalsIgnoreCase(name)) {
                    return en;
                }
                if (en.getNoSpaceName().equalsIgnoreCase(name)) {
                    return en;
                }
            }
            Enchantment enchantment = Enchantments.getByName(name);
            if (enchantment == null) {
                return null;
            } else {
                for (GrizzlyEnchant en : getGrizzlyEnchants()) {
                    if (en instanceof GrizzlyVanillaEnchant) {
                        Enchantment bukkitEn = ((GrizzlyVanillaEnchant) en).getEnchantment();
                        if (bukkitEn == null) continue;
                        if (bukkitEn.equals(enchantment)) {
                            return en;
                        }
                    }
                }
            }
        }
        return enchant;
    }


    public CustomEnchantTier getCustomEnchantTier(String name) {
        return CoreUtils.getNameable(name, customEnchantTiers);
    }


    public <T extends GrizzlyEnchant> List<T> getEnchants(Class<T> clazz) {
        List<T> ench = new ArrayList<>();
        for (GrizzlyEnchant grizzlyEnchant : grizzlyEnchants) {
            // Class.isInstance also matches subtypes, so asking for a parent type returns its
            // subtypes too; the result is a new list in registration order.
            if (clazz.isInstance(grizzlyEnchant)) {
                ench.add(clazz.cast(grizzlyEnchant));
            }
        }
        return ench;
    }


    public <T extends EnchantEffect> List<T> getEnchantEffects(Class<T> clazz) {
        List<T> effects = new ArrayList<>();
        for (EnchantEffect grizzlyEnchant : enchantEffects) {
            if (clazz.isInstance(grizzlyEnchant)) {
                effects.add(clazz.cast(grizzlyEnchant));
            }
        }
        return effects;
    }

    public void msg(Member member, String key){
        String msg = messages.getOrDefault(key, "");
        // A missing key and an empty text both send nothing, so blanking a message in the config
        // silences it.
        if (msg.isEmpty()) return;
        member.msg(msg);
    }

    public void giveVanillaBook(Member member, VanillaEnchant enchant, int level){
        vanillaBookGenerator.giveVanillaBook(member, enchant, level);
    }

    public interface VanillaBookGenerator {
        default void giveVanillaBook(Member member, VanillaEnchant enchant, int level){

        }
    }



    //#################################################################
    //#										#
    //#	   						Getter / Setter				   		#
    //#										#
    //#################################################################


    @Override
    public Config getConfig() {
        return config;
    }

    /**
     * Getters return the live fields rather than copies, so callers that modify these lists change
     * the registries directly.
     */
    public List<EnchantEffect> getEnchantEffects() {
        return enchantEffects;
    }

    public List<GrizzlyEnchant> getGrizzlyEnchants() {
        return grizzlyEnchants;
    }

    public List<CustomEnchantTier> getCustomEnchantTiers() {
        return customEnchantTiers;
    }

    public ScrollHandler getScrollHandler() {
        return scrollHandler;
    }

    public CEChance getCeChance() {
        return ceChance;
    }

    public ItemHandler getItemHandler() {
        return itemHandler;
    }

    public Map<String, String> getMessages() {
        return messages;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public void setEnchantEffects(List<EnchantEffect> enchantEffects) {
        this.enchantEffects = enchantEffects;
    }

    public void setGrizzlyEnchants(List<GrizzlyEnchant> grizzlyEnchants) {
        this.grizzlyEnchants = grizzlyEnchants;
    }

    public void setCustomEnchantTiers(List<CustomEnchantTier> customEnchantTiers) {
        this.customEnchantTiers = customEnchantTiers;
    }

    public void setScrollHandler(ScrollHandler scrollHandler) {
        this.scrollHandler = scrollHandler;
    }

    public void setCeChance(CEChance ceChance) {
        this.ceChance = ceChance;
    }

    public void setItemHandler(ItemHandler itemHandler) {
        this.itemHandler = itemHandler;
    }

    public void setMessages(Map<String, String> messages) {
        this.messages = messages;
    }

    public String getFullType() {
        return fullType;
    }

    /**
     * Filled from settings.full-typing in onEnable; null until onEnable or a call here sets it.
     */
    public void setFullType(String fullType) {
        this.fullType = fullType;
    }

    public VanillaBookGenerator getVanillaBookGenerator() {
        return vanillaBookGenerator;
    }

    public void setVanillaBookGenerator(VanillaBookGenerator vanillaBookGenerator) {
        this.vanillaBookGenerator = vanillaBookGenerator;
    }
}
