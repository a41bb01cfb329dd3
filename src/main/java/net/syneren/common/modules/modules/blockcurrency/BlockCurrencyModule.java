/*
 * Loads the configured block currencies into a map keyed by material, then registers the balance
 * commands, the block-break listener, one placeholder per currency and a blocks-mined stat for
 * each currency. Every other class resolves currencies through this map: the listener, process,
 * member data deserialization and the admin command. process repeats the listener's checks for
 * blocks handed over by the block processor hook, then credits the member through
 * breakCurrencyBlock. An allowance set from outside can veto payouts in both paths.
 */
package net.syneren.common.modules.modules.blockcurrency;

import com.google.common.collect.Maps;

import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.hooks.blockprocesser.BlockProcessable;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.stats.SynerenStat;
import net.syneren.common.member.stats.StatsHelper;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.placeholders.AbstractPlaceholder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.logging.Logger;

import org.bukkit.Material;
import org.bukkit.block.Block;

public class BlockCurrencyModule extends CommonModule implements BlockProcessable {

    /**
     * Keyed by material, so when two config entries share a material only the later one is kept.
     */
    private final Map<Material, BlockCurrency> currencies = Maps.newHashMap();
    private BlockCurrencyAllowance allowance;

    /**
     * Static flag set to true at the end of onEnable.
     */
    public static boolean ENABLED;

    @Override
    public ModuleConfig setupConfig() {
        return new BlockCurrencyConfig(this);
    }


    @Override
    public void onEnable() {
        // loadConfig fills the currency map and registers placeholders before the commands and the
        // listener are registered.
        loadConfig();

        registerCommand(new BlockBalanceCommand(this), new AdminBlockBalanceCommand(this));
        registerListener(new BlockCurrencyListener(this));
        ENABLED = true;
        log("enabled");
    }

    @Override
    public void loadConfig() {
        super.loadConfig();
        loadCurrencies();
        loadPlaceholders();
    }

    /**
     * Each call registers one new placeholder per loaded currency.
     */
    private void loadPlaceholders() {
        for (BlockCurrency currency : this.currencies.values()) {
            Core.getPlaceholders().registerPlaceholder(new AbstractPlaceholder<BlockCurrencyMember>() {
                @Override
                public String getResult(BlockCurrencyMember member) {
                    return Util.format(member.getBlockBalance(currency));
                }

                @Override
                public String getPlaceholder() {
                    // The placeholder name comes from the display name, lowercased with spaces
                    // turned into underscores: "Gold Blocks" becomes "blockcurrency_gold_blocks".
                    return "blockcurrency_" + currency.getName().toLowerCase().replace(" ", "_");
                }
            });
        }
    }

    private void loadCurrencies() {
        // Clearing first makes currencies removed from config disappear on reload. The new
        // BlockCurrency objects still match existing balance keys, because equality uses only id
        // and material.
        this.currencies.clear();

        for (String key : getConfig().getConfigurationSection("currencies").getKeys(false)) {
            // The id is read outside the try block; a missing id reads as 0.
            int id = getConfig().getInt("currencies." + key + ".id");

            try {
                // Material.valueOf needs the exact enum name. A wrong-case, unknown or missing
                // name throws, and the entry is skipped with a log line.
                Material material = Material.valueOf(getConfig().getString("currencies." + key + ".material"));
                int amountPer = getConfig().getInt("currencies." + key + ".amount-per");
                String name = getConfig().getString("currencies." + key + ".name");

                BlockCurrency blockCurrency = new BlockCurrency();
                blockCurrency.setName(name);
                blockCurrency.setAmountPerBlock(amountPer);
                blockCurrency.setId(id);
                blockCurrency.setMaterial(material);
                // A missing regions list reads as empty, which allows every location; anywhere
                // defaults to false.
                blockCurrency.setAllowedRegions(getConfig().getStringList("currencies." + key + ".regions"));
                blockCurrency.setAnywhere(getConfig().getBoolean("currencies." + key + ".anywhere", false));

                this.currencies.put(material, blockCurrency);
            } catch (Exception e) {
                Logger.red("Invalid material for block currency " + key);
            }
        }

        log("Loaded " + this.currencies.size() + " Block Currencies");
    }

    public BlockCurrency fromMaterial(Material material) {
        return this.currencies.get(material);
    }

    @Override
    public void process(Block block, Member m) {
        // The material lookup comes first, so ordinary blocks return before any member lookup.
        BlockCurrency currency = fromMaterial(block.getType());
        if (currency == null) {return;}

        BlockCurrencyMember member = Members.getMember(m, BlockCurrencyMember.class);
        if (member == null) return;

        if (!currency.isAnywhere() && !currency.isAllowedHere(block.getLocation())) {return;}

        if (getAllowance() != null) {
            if (!getAllowance().isLocationAllowed(member, block.getLocation())) return;
        }

        // There is no event to cancel here, so the block is simply set to air before crediting.
        block.setType(Material.AIR);
        member.breakCurrencyBlock(currency, block);
    }

    @Override
    public void onEnableLater() {
        // Adds each currency's mined stat to the shared stats map unless an entry with that
        // identifier already exists. Existing registrations are therefore kept.
        for (BlockCurrency value : getCurrencies().values()) {
            SynerenStat blocksMined = BlockCurrencyStats.getBlocksMined(value);
            // Stats are cached in BlockCurrencyStats, so this object is the same one
            // breakCurrencyBlock later increments.
            if (blocksMined == null) continue;
            boolean b = StatsHelper.getStats().containsKey(blocksMined.getIdentifier());
            if (!b) {
                StatsHelper.getStats().put(blocksMined.getIdentifier(), blocksMined);
            }
        }
    }

    public Map<Material, BlockCurrency> getCurrencies() {
        return currencies;
    }

    public BlockCurrencyAllowance getAllowance() {
        return allowance;
    }

    /**
     * Setting null turns the extra check off in both the listener and process.
     */
    public void setAllowance(BlockCurrencyAllowance allowance) {
        this.allowance = allowance;
    }
}
