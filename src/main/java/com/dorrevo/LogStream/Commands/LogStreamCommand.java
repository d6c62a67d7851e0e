/*
 * Lets a player store, reset to the default or delete their own join and quit messages. onCommand
 * picks set, reset or remove by the first argument, case-insensitively. Each handler checks its
 * permission first. Apart from a bare remove, each then turns the second argument into Join or
 * Quit through getOutputType, and returns false so the usage shows when that gives null. Only set
 * also needs a player sender and enabled customization, then passes the message through
 * getRefusal, charges through Eco and writes through Players. getRefusal counts variables by
 * zeroing the static Strings.variablesAmount, calling Strings.scan and reading the field back.
 */
package com.dorrevo.LogStream.Commands;

import com.dorrevo.LogStream.Files.Config;
import com.dorrevo.LogStream.Files.Players;
import com.dorrevo.LogStream.LogStream;
import com.dorrevo.LogStream.Util.Eco;
import com.dorrevo.LogStream.Util.PermHandler;
import com.dorrevo.LogStream.Util.Strings;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * The /logstream command. A missing or unknown argument returns false, so the server shows the
 * usage from plugin.yml.
 */
public class LogStreamCommand implements CommandExecutor {
    
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(args.length == 0) {
            return false;
        }
        
        if(args[0].equalsIgnoreCase("set")) {
            return set(sender, args);
        } else if(args[0].equalsIgnoreCase("reset")) {
            return reset(sender, args);
        } else if(args[0].equalsIgnoreCase("remove")) {
            return remove(sender, args);
        }
        
        return false;
    }
    
    /**
     * /logstream set <join|quit> <message...>. A refused message is neither stored nor charged.
     */
    private static boolean set(CommandSender sender, String[] args) {
        final FileConfiguration config = Config.getConfig();
        
        // A refused permission returns true, so no usage line follows the refusal.
        if(!PermHandler.hasPermission(true, sender, "logstream.set")) {
            return true;
        }
        // reset and remove skip this check and act on sender.getName() for any sender.
        if(!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only players can set their own messages.");
            return true;
        }
        if(!config.getBoolean("Support.EnablePlayerCustomization")) {
            sender.sendMessage(ChatColor.RED + "Player customization is disabled.");
            return true;
        }
        
        // Checked only after the rules above, so a sender without permission never gets the usage.
        final String outputType = getOutputType(args);
        if(outputType == null) {
            return false;
        }
        
        final Player p = (Player)sender;
        final String name = p.getName();
        // Everything from the third word on, so '/logstream set join' alone gives an empty
        // message.
        final String output = Strings.getFinalArg(args, 2);
        
        // An empty message skips the other rules where AllowEmptyOutput is on, so nothing shows.
        if(!output.isEmpty() || !config.getBoolean("PlayerCustomization.Misc.AllowEmptyOutput")) {
            final String refusal = getRefusal(p, output);
            if(refusal != null) {
                sender.sendMessage(ChatColor.RED + refusal);
                return true;
            }
        }
        
        // This comes after getRefusal, so a refused message costs nothing. economy stays null
        // without a Vault economy provider or with economy support off.
        if((LogStream.economy != null) && config.getBoolean("PlayerCustomization.Economy.Enabled")) {
            Eco.chargePlayer(sender, output);
        }
        
        // CommandTest finds the default quit message beside a freshly set join, so a new entry
        // starts with both messages and only the chosen one changes.
        if(!Players.hasPersonal(name)) {
            Players.addPlayer(name);
        }
        if(outputType.equals("Join")) {
            Players.modifyJoin(name, output);
        } else {
            Players.modifyQuit(name, output);
        }
        
        // Shows the message as others see it: Alice's '&a%player% has arrived' prints as 'Alice
        // has arrived' in the &a colour.
        sender.sendMessage(ChatColor.GREEN + "Your " + args[1].toLowerCase() + " message is now: " + Strings.scan(output, p));
        return true;
    }
    
    /**
     * /logstream reset <join|quit> stores the current default as the player's own message.
     */
    private static boolean reset(CommandSender sender, String[] args) {
        if(!PermHandler.hasPermission(true, sender, "logstream.reset")) {
            return true;
        }
        
        final String outputType = getOutputType(args);
        if(outputType == null) {
            return false;
        }
        
        Players.addPlayerOT(sender.getName(), outputType);
        sender.sendMessage(ChatColor.GREEN + "Your " + args[1].toLowerCase() + " message is the default again.");
        return true;
    }
    
    /**
     * /logstream remove [join|quit]. With no argument, the player's whole entry goes.
     */
    private static boolean remove(CommandSender sender, String[] args) {
        if(!PermHandler.hasPermission(true, sender, "logstream.remove")) {
            return true;
        }
        
        // Only a bare remove clears everything; 'remove all' falls to getOutputType and gets the
        // usage.
        if(args.length == 1) {
            Players.removePlayer(sender.getName());
            sender.sendMessage(ChatColor.GREEN + "Your own join and quit messages are removed.");
            return true;
        }
        
        final String outputType = getOutputType(args);
        if(outputType == null) {
            return false;
        }
        
        Players.removePlayerOT(sender.getName(), outputType);
        sender.sendMessage(ChatColor.GREEN + "Your own " + args[1].toLowerCase() + " message is removed.");
        return true;
    }
    
    /**
     * Maps the second argument to "Join" or "Quit". A missing or unknown one gives null.
     */
    private static String getOutputType(String[] args) {
        if(args.length < 2) {
            return null;
        }
        
        if(args[1].equalsIgnoreCase("join")) {
            return "Join";
        } else if(args[1].equalsIgnoreCase("quit")) {
            return "Quit";
        }
        
        return null;
    }
    
    /**
     * Returns why the message breaks a rule of PlayerCustomization, or null when it keeps them all.
     */
    private static String getRefusal(Player p, String output) {
        final FileConfiguration config = Config.getConfig();
        
        // The first broken rule, in this order, is the one reported.
        if(output.isEmpty()) {
            return "Your message can not be empty.";
        }
        // Counts raw characters, codes and variable names included. With 10 to 121 as in
        // CommandTest, '%player%' (8) is too short and '%player% ' plus 113 x's (122) is too long.
        if((output.length() < Config.getMinLength()) || (output.length() > Config.getMaxLength())) {
            return "Your message must be from " + Config.getMinLength() + " to " + Config.getMaxLength() + " letters long.";
        }
        
        // Count only the enabled variables of this message
        Strings.variablesAmount = 0;
        Strings.scan(output, p);
        // With 1 to 4, 'nothing to see here' (0) and five variables in a row (5) are both refused.
        if((Strings.variablesAmount < Config.getMinVariables()) || (Strings.variablesAmount > Config.getMaxVariables())) {
            return "Your message must hold from " + Config.getMinVariables() + " to " + Config.getMaxVariables() + " enabled variables.";
        }
        
        // Case-sensitive, and checked after the count, so 'hello from %world%', with its one
        // variable, is refused here.
        if(config.getBoolean("PlayerCustomization.Variables.OutputMustContainPlayername") && !output.contains("%player%")) {
            return "Your message must hold %player%.";
        }
        
        for(String disallowed : config.getStringList("PlayerCustomization.Misc.DisallowedStrings")) {
            // Both sides are lowercased, so the entry 'jerk' refuses 'JeRk'; the reply quotes the
            // entry as configured.
            if(output.toLowerCase().contains(disallowed.toLowerCase())) {
                return "Your message may not hold '" + disallowed + "'.";
            }
        }
        
        for(String code : config.getString("PlayerCustomization.Colors.Disallowed").split(",")) {
            code = code.trim();
            // Codes match case-sensitively; the empty check skips pieces that are blank after
            // trimming, such as the middle one in '&k, ,&n'.
            if(!code.isEmpty() && output.contains(code)) {
                return "Your message may not hold the color code " + code + ".";
            }
        }
        
        return null;
    }
}
