/*
 * Charges a command sender through the Vault economy for a custom output string, with the price
 * built from config values. chargePlayer returns early for senders holding the bypass permission
 * and then compares the computed charge against the balance. getFinalCharge zeroes the shared
 * Strings.variablesAmount counter and runs Strings.scan on the output to count substituted
 * placeholders. It then adds per-ampersand, per-variable and per-character amounts to a base
 * charge. All rates and the currency symbol are read from config on each call, so config edits
 * take effect without restarting.
 */
package com.dorrevo.LogStream.Util;

import com.dorrevo.LogStream.Files.Config;
import com.dorrevo.LogStream.LogStream;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Eco {
    /**
     * Read once, when the class is first initialized, so LogStream.economy must already be set by
     * then.
     */
    public static Economy eco = LogStream.economy;
    
    
    public static void chargePlayer(CommandSender sender, String newOutput) {
        if(sender.hasPermission("logstream.bypass.charges")) {
            return;
        }
        
        double playerBal = eco.getBalance(sender.getName());
        // The sender must be a Player whenever it lacks the bypass permission, or this cast fails.
        Player p = (Player)sender;
        
        if(getFinalCharge(p, newOutput) > playerBal) {
            // When the charge exceeds the balance and negative balances are off, only the current
            // balance is withdrawn, leaving zero: a balance of 3 against a charge of 5 withdraws
            // 3.
            if(!Config.getConfig().getBoolean("PlayerCustomization.Economy.AllowNegativeCashPile")) {
                eco.withdrawPlayer(sender.getName(), playerBal);
                sender.sendMessage(ChatColor.GRAY + "" + playerBal + getCurrencySymbol() + " has been withdrawed from your balance!");
            } else {
                eco.withdrawPlayer(sender.getName(), getFinalCharge(p, newOutput));
                sender.sendMessage(ChatColor.GRAY + "" + getFinalCharge(p, newOutput) + getCurrencySymbol() + " has been withdrawed from your balance!");
            }
        } else {
            eco.withdrawPlayer(sender.getName(), getFinalCharge(p, newOutput));
            sender.sendMessage(ChatColor.RED + "" + getFinalCharge(p, newOutput) + getCurrencySymbol() + ChatColor.GRAY + " has been withdrawed from your balance!");
        }
    }
    
    /**
     * With main 10, per variable 1, per color 0.5 and per letter 0.1, the output "&aHi %player%"
     * has 13 characters, one '&' and one enabled variable, so the charge is 10 + 1 + 0.5 + 1.3 =
     * 12.8.
     */
    public static double getFinalCharge(Player p, String output) {
        // Count only the variables of this output
        Strings.variablesAmount = 0;
        // The returned string is discarded; the call is made only so the counter reflects this
        // output's enabled placeholders.
        Strings.scan(output, p);

        int colorCodes = 0;
        
        // Every '&' counts, whether or not the next character forms a code that colorize would
        // translate.
        for(int i = 0; i < output.length(); i++) {
            if(output.charAt(i) == '&') {
                colorCodes = colorCodes + 1;
            }
        }
        
        double colorCharge = getIncreasePerColorCode() * colorCodes;
        double variableCharge = getIncreasePerVariable() * Strings.variablesAmount;
        // Length is taken from the raw text, before placeholders are expanded.
        double letterCharge = getIncreasePerLetter() * output.length();
        
        double finalCharge = getMainCharge() + variableCharge + colorCharge + letterCharge;
        
        return finalCharge;
    }
    
    public static String getCurrencySymbol() {
        return Config.getConfig().getString("PlayerCustomization.Economy.CurrencySymbol");
    }
    
    public static double getIncreasePerLetter() {
        return Config.getConfig().getDouble("PlayerCustomization.Economy.Charges.ChargeIncreasePerLetter");
    }
    
    public static double getIncreasePerColorCode() {
        return Config.getConfig().getDouble("PlayerCustomization.Economy.Charges.ChargeIncreasePerColorCode");
    }
    
    public static double getIncreasePerVariable() {
        return Config.getConfig().getDouble("PlayerCustomization.Economy.Charges.ChargeIncreasePerVariable");
    }
    
    public static double getMainCharge() {
        return Config.getConfig().getDouble("PlayerCustomization.Economy.Charges.MainCharge");
    }
}
