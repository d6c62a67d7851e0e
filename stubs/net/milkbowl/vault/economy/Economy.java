// Stand-in for Vault's Economy: each player's balance, by name.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

public class Economy {
    public final Map<String, Double> balances = new HashMap<String, Double>();
    
    public double getBalance(String player) {
        Double balance = balances.get(player);
        return (balance == null) ? 0 : balance;
    }
    
    /**
     * Gives no EconomyResponse, unlike Vault's withdrawPlayer.
     */
    public void withdrawPlayer(String player, double amount) {
        balances.put(player, getBalance(player) - amount);
    }
}
