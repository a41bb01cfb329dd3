// Stand-in for Essentials' static economy API over the users' balances.
package com.earth2me.essentials.api;

import java.math.BigDecimal;

import org.bukkit.Bukkit;

import com.earth2me.essentials.Essentials;
import com.earth2me.essentials.User;

import net.ess3.api.MaxMoneyException;

public class Economy {

    private static User getUserByName(String name) throws UserDoesNotExistException {
        Essentials ess = (Essentials) Bukkit.getPluginManager().getPlugin("Essentials");
        User user = ess == null || name == null ? null : ess.getUser(name);
        if (user == null) {
            throw new UserDoesNotExistException(name);
        }
        return user;
    }

    public static BigDecimal getMoneyExact(String name) throws UserDoesNotExistException {
        return getUserByName(name).getMoney();
    }

    public static void setMoney(String name, BigDecimal balance) throws UserDoesNotExistException, NoLoanPermittedException {
        User user = getUserByName(name);
        if (balance.signum() < 0 && !user.isAuthorized("essentials.eco.loan")) {
            throw new NoLoanPermittedException();
        }
        try {
            user.setMoney(balance);
        } catch (MaxMoneyException e) {
            // Here a balance above max-money fails as ArithmeticException; Essentials does not
            // pass that error on.
            throw new ArithmeticException(e.getMessage());
        }
    }

    public static void add(String name, BigDecimal amount) throws UserDoesNotExistException, NoLoanPermittedException {
        setMoney(name, getMoneyExact(name).add(amount));
    }

    public static void substract(String name, BigDecimal amount) throws UserDoesNotExistException, NoLoanPermittedException {
        setMoney(name, getMoneyExact(name).subtract(amount));
    }

    public static boolean hasEnough(String name, BigDecimal amount) throws UserDoesNotExistException {
        return getMoneyExact(name).compareTo(amount) >= 0;
    }
}
