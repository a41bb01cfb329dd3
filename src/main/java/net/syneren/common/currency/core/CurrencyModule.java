/*
 * Keeps two lists of currencies: item currencies, each given a command when added and
 * re-registered with its command and listener from config on every load, and named balance
 * currencies that receive payouts queued for players who were offline. The constructor adds three
 * item currencies and three balance currencies. onEnable reads config, registers the currencies,
 * loads the saved queue and starts the logger if it is switched on. On join, handleLogin pays out
 * and removes the queue items it can resolve; the rest stay in memory and are saved again on
 * disable. Lookups by class return the first match, and lookups by name ignore case.
 */
package net.syneren.common.currency.core;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.currency.BanknoteCurrency;
import net.syneren.common.currency.ExpbottleCurrency;
import net.syneren.common.currency.MobcoinsCurrency;
import net.syneren.common.currency.core.logger.CurrencyLogger;
import net.syneren.common.currency.syneren.SynerenCurrency;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.raffletickets.SimpleRaffleUser;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.requirements.SynerenRequirement;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public class CurrencyModule extends CommonModule {

    /**
     * Pending offline payouts. Not final, because CurrencyQueueData.load replaces the whole list
     * through setQueueItems.
     */
    private List<OfflineCurrencyQueueItem> queueItems = Lists.newArrayList();
    private final List<Currency<?, ?>> currencies = Lists.newArrayList();
    private final List<SynerenCurrency<?, ?>> synerenCurrencies = new ArrayList<>();
    private final CurrencyQueueData currencyQueueData;
    private CurrencyLogger currencyLogger;

    public CurrencyModule() {

        addCurrency(new BanknoteCurrency());
        addCurrency(new ExpbottleCurrency());
        addCurrency(new MobcoinsCurrency());

        // These requirement constants are added as balance currencies, and their names are what
        // queued items are matched against in handleLogin.
        addSynerenCurrency(SynerenRequirement.MONEY, SynerenRequirement.EXP, SynerenRequirement.MOB_COINS);

        setEnabledByDefault(true);
        // On SNAP servers the module is only enabled by default and can be turned off; on every
        // other server type it is forced on.
        if (Core.getType() != ServerType.SNAP) {
            setForceEnable(true);
        }

        currencyQueueData = new CurrencyQueueData();
    }

    @Override
    public CurrencyConfig setupConfig() {
        return new CurrencyConfig(this);
    }

    @Override
    public void onEnable() {
        // Config is reloaded before load so that registerCurrency reads the current withdrawable,
        // listener and custom-version settings.
        reloadConfig();
        load();
        // The queue file is read after the currencies are registered, and its contents replace the
        // in-memory queue.
        currencyQueueData.load(this);
        registerCommand(new AdminCurrencyCommand(this));
        registerListener(new LoginListener(this));
        this.currencyLogger = new CurrencyLogger(this);
        // With logging.enabled false the logger is created but never registered as a listener, so
        // it receives no events and never opens a database.
        currencyLogger.setEnabled(getConfig().getBoolean("logging.enabled"));
        if (currencyLogger.isEnabled()) {
            currencyLogger.loadDatabase();
            registerListener(currencyLogger);
        }
        log("enabled");
    }

    @Override
    public void onDisable() {

        currencyQueueData.save(this);
    }

    @Override
    public void loadConfig() {
        // A config reload re-registers every currency, so changed withdrawable or listener flags
        // take effect without a restart.
        load();
    }

    public void load() {
        // The old command and CurrencyListener are unregistered before registerCurrency, so
        // repeated loads do not stack duplicate registrations. A currency that is itself a
        // Listener was registered in addCurrency and is not touched here.
        for (Currency<?, ?> currency : currencies) {
            Command<?> command = currency.getCommand();
            if (command != null) {
                command.unregister();
            }
            Listener listener = currency.getListener();
            if (listener != null) {
                HandlerList.unregisterAll(listener);
            }
            registerCurrency(currency);
        }
    }

    /**
     * Walks the list in insertion order and returns the first currency that is an instance of
     * clazz, or null if none is.
     */
    public <T extends Currency<?, ?>> T get(Class<T> clazz) {
        for (Currency<?, ?> currency : currencies) {
            if (clazz.isInstance(currency)) {
                return clazz.cast(currency);
            }
        }
        return null;
    }

    public void addSynerenCurrency(SynerenCurrency<?, ?>... currencies) {
        this.synerenCurrencies.addAll(Arrays.asList(currencies));
    }

    public <T extends SynerenCurrency<?, ?>> T getSyneren(Class<T> clazz) {
        for (SynerenCurrency<?, ?> currency : synerenCurrencies) {
            if (clazz.isInstance(currency)) {
                return clazz.cast(currency);
            }
        }
        return null;
    }

    /**
     * The cast is unchecked: the caller picks T and X, and nothing checks them against the
     * currency that is found. If two names differ only in case, either one may be returned.
     */
    public <T extends Member, X extends Number> SynerenCurrency<T, X> getSynerenByName(String name) {
        return (SynerenCurrency<T, X>) synerenCurrencies.stream().filter(m -> m.getName().equalsIgnoreCase(name)).findAny().orElse(null);
    }

    public <T extends Member, X extends Number> Currency<T, X> getByName(String name) {
        return (Currency<T, X>) currencies.stream().filter(m -> m.getName().equalsIgnoreCase(name)).findAny().orElse(null);
    }

    /**
     * Each currency gets its own CurrencyCommand, which registerCurrency may later register.
     * Colours are chosen by server type; for example, on PIKA color1 is "&a" and color2 is "&e".
     * Any other server type keeps the colours the currency already had.
     */
    public <T extends Member, X extends Number> void addCurrency(Currency<T, X>... currencies) {
        for (Currency<T, X> currency : currencies) {
            Command<T> command = new CurrencyCommand<>(currency);
            currency.setCommand(command);

            if (Core.getType().equals(ServerType.JARTEX)) {
                currency.setColor1("&e");
                currency.setColor2("&6");
            } else if (Core.getType().equals(ServerType.PIKA)) {
                currency.setColor1("&a");
                currency.setColor2("&e");
            } else if (Core.getType().equals(ServerType.BRUTAL)) {
                currency.setColor1("&c");
                currency.setColor2("&f");
            } else if (Core.getType().equals(ServerType.SNAP)) {
                currency.setColor1("&e");
                currency.setColor2("&a");
            }

            getCurrencies().add(currency);
            // A currency that is itself a Listener is registered once here, separately from the
            // CurrencyListener that registerCurrency attaches.
            if (currency instanceof Listener) {
                registerListener((Listener) currency);
            }
        }

    }

    public <T extends Member, X extends Number> void registerCurrency(Currency<T, X> currency) {

        boolean useCommandToWithdraw = true;
        boolean useUseListener = true;

        // When there is no "currency.<name>" section, both flags stay true and the custom version
        // is left unchanged. For example, "currency.banknote.withdrawable: false" skips the
        // command but still registers the listener.
        if (getConfig() != null && getConfig().contains("currency." + currency.getName())) {
            useCommandToWithdraw = getConfig().getBoolean("currency." + currency.getName() + ".withdrawable", true);
            useUseListener = getConfig().getBoolean("currency." + currency.getName() + ".listener", true);
            // If the section exists but has no custom-version key, null is passed on.
            String customVersion = getConfig().getString("currency." + currency.getName() + ".custom-version", null);
            currency.setCustomVersion(customVersion);
        }

        if (useCommandToWithdraw) {
            registerCommand(currency.getCommand());
        }

        if (useUseListener) {
            CurrencyListener<T, X> listener = new CurrencyListener<>(currency);
            currency.setListener(listener);
            registerListener(listener);

        }

    }

    public <T extends Member, X extends Number> void handleLogin(Player player) {
        UUID uuid = player.getUniqueId();

        // An item is kept, and retried on the player's next join, when its UUID belongs to someone
        // else, when its currency name is unknown, or when the member cannot be loaded.
        queueItems.removeIf(item -> {

            if (!item.getUuid().equals(uuid)) {
                return false;
            }

            // Queue items are matched by currency name
            SynerenCurrency<T, X> currency = getSynerenByName(item.getCurrencyName());
            if (currency == null) {
                return false;
            }

            T member = Members.getMember(player, currency.getMemberClass());

            if (member == null) {
                return false;
            }

            Number totalValue = item.getValue();

            // The stored value may be a different Number type than the currency uses, because
            // values read back from JSON become Gson numbers. cast converts it before it is added.
            currency.add(member, currency.cast(totalValue));
            log("Give " + member.getName() + " " + totalValue + " of " + currency.getName() + ".");
            return true;
        });
    }

    /**
     * The item is held only in memory until onDisable writes the queue file.
     */
    public <T extends Member, X extends Number> void addOfflineCurrency(SimpleRaffleUser<T, X> winner, SynerenCurrency<T, X> currency, X totalValue) {
        log("Queue handling for " + winner.getName() + " " + totalValue + " of " + currency.getName() + ", because they are offline.");
        OfflineCurrencyQueueItem item = new OfflineCurrencyQueueItem();
        item.setUuid(winner.getUuid());
        item.setCurrencyName(currency.getName());
        item.setValue(totalValue);
        this.queueItems.add(item);
    }

    public List<OfflineCurrencyQueueItem> getQueueItems() {
        return queueItems;
    }

    public List<Currency<?, ?>> getCurrencies() {
        return currencies;
    }

    public List<SynerenCurrency<?, ?>> getSynerenCurrencies() {
        return synerenCurrencies;
    }

    public CurrencyQueueData getCurrencyQueueData() {
        return currencyQueueData;
    }

    public CurrencyLogger getCurrencyLogger() {

        return currencyLogger;
    }

    /**
     * This swaps the list reference, so a list obtained earlier from getQueueItems no longer
     * reflects the queue.
     */
    public void setQueueItems(List<OfflineCurrencyQueueItem> queueItems) {

        this.queueItems = queueItems;
    }


}
