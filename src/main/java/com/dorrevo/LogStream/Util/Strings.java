/*
 * Expands %name% placeholders in player text for eight variables and translates & color codes. It
 * also builds a date-time string and joins command arguments. scan tests each placeholder in a
 * fixed order and replaces it only when config enables that variable. Otherwise it may tell the
 * player the variable is disabled, depending on a setting. Each placeholder kind replaced adds one
 * to the static variablesAmount, which Eco.getFinalCharge zeroes before scanning and then reads
 * for pricing. scan never resets it, so callers must zero it themselves to count a single string.
 */
package com.dorrevo.LogStream.Util;

import com.dorrevo.LogStream.Files.Config;
import com.dorrevo.LogStream.Files.Groups;

import java.util.Calendar;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Strings {
    /**
     * Counts placeholder kinds, not occurrences; String.replace swaps every copy of a placeholder
     * but adds only one here.
     */
    public static int variablesAmount = 0;
    
    
    public static String colorize(String s) {
        if(s == null) {
            return null;
        }
        
        return s.replaceAll("&([0-9a-f])", "\u00A7$1");
    }
    
    public static String scan(String output, Player p) {
        String name = p.getName();
        String result = output;
        
        // Each test checks the original output, while replacements build up in result, so text
        // inserted by an earlier substitution never triggers a later one.
        if(output.contains("%group%")) {
            if(Config.isVariableEnabled("group")) {
                result = result.replace("%group%", Groups.getGroup(name));
                variablesAmount = variablesAmount + 1;
            } else if(Config.getConfig().getBoolean("Settings.NotifyPlayerIfVariableIsDisabled")) {
                p.sendMessage(variableDisabled("group"));
            }
        }
        if(output.contains("%player%")) {
            if(Config.isVariableEnabled("player")) {
                result = result.replace("%player%", name);
                variablesAmount = variablesAmount + 1;
            } else if(Config.getConfig().getBoolean("Settings.NotifyPlayerIfVariableIsDisabled")) {
                p.sendMessage(variableDisabled("player"));
            }
        }
        if(output.contains("%date%")) {
            if(Config.isVariableEnabled("date")) {
                result = result.replace("%date%", getDate());
                variablesAmount = variablesAmount + 1;
            } else if(Config.getConfig().getBoolean("Settings.NotifyPlayerIfVariableIsDisabled")) {
                p.sendMessage(variableDisabled("date"));
            }
        }
        if(output.contains("%world%")) {
            if(Config.isVariableEnabled("world")) {
                result = result.replace("%world%", p.getWorld().getName());
                variablesAmount = variablesAmount + 1;
            } else if(Config.getConfig().getBoolean("Settings.NotifyPlayerIfVariableIsDisabled")) {
                p.sendMessage(variableDisabled("world"));
            }
        }
        if(output.contains("%gamemode%")) {
            if(Config.isVariableEnabled("gamemode")) {
                // The enum constant name in lowercase, for example "survival".
                result = result.replace("%gamemode%", p.getGameMode().name().toLowerCase());
                variablesAmount = variablesAmount + 1;
            } else if(Config.getConfig().getBoolean("Settings.NotifyPlayerIfVariableIsDisabled")) {
                p.sendMessage(variableDisabled("gamemode"));
            }
        }
        if(output.contains("%ip%")) {
            if(Config.isVariableEnabled("ip")) {
                // InetAddress.toString() gives a host name, a slash and the literal address, with
                // the name empty when unresolved; removing the slash leaves only the address in
                // that case.
                result = result.replace("%ip%", p.getAddress().getAddress().toString().replace("/", ""));
                variablesAmount = variablesAmount + 1;
            } else if(Config.getConfig().getBoolean("Settings.NotifyPlayerIfVariableIsDisabled")) {
                p.sendMessage(variableDisabled("ip"));
            }
        }
        if(output.contains("%dispname%")) {
            if(Config.isVariableEnabled("dispname")) {
                result = result.replace("%dispname%", p.getDisplayName());
                variablesAmount = variablesAmount + 1;
            } else if(Config.getConfig().getBoolean("Settings.NotifyPlayerIfVariableIsDisabled")) {
                p.sendMessage(variableDisabled("dispname"));
            }
        }
        
        if(output.contains("%health%")) {
            if(Config.isVariableEnabled("health")) {
                result = result.replace("%health%", String.valueOf(p.getHealth()));
                variablesAmount = variablesAmount + 1;
            } else if(Config.getConfig().getBoolean("Settings.NotifyPlayerIfVariableIsDisabled")) {
                p.sendMessage(variableDisabled("health"));
            }
        }
        
        // Colorizing runs after substitution, so & codes inside inserted values such as display
        // names or group names are translated too.
        return colorize(result);
    }
    
    private static String variableDisabled(String variable) {
        return ChatColor.DARK_RED + "Variable '" + ChatColor.RED + variable + ChatColor.DARK_RED + "' is disabled!";
    }
    
    /**
     * Builds month/day/year hour:minute:second from the current local time with no zero padding,
     * so 5 past 9 becomes "9:5".
     */
    private static String getDate() {
        String date = "";
        Calendar calendar = Calendar.getInstance();
        
        // Calendar.MONTH starts at zero, so index 2 becomes month 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        date = Integer.toString(month);
        date = date + "/";
        date = date + calendar.get(Calendar.DAY_OF_MONTH) + "/"; // Day
        date = date + calendar.get(Calendar.YEAR) + " "; // Year (with an extra space)
        date = date + calendar.get(Calendar.HOUR_OF_DAY) + ":"; // Hour
        date = date + calendar.get(Calendar.MINUTE) + ":"; // Minute
        date = date + calendar.get(Calendar.SECOND); // Second
        
        return date;
    }
    
    /**
     * Joins args from index start to the end with single spaces; {"set","hello","world"} with
     * start 1 gives "hello world", and a start at or past the end gives an empty string.
     */
    public static String getFinalArg(final String[] args, final int start) {
        final StringBuilder bldr = new StringBuilder();
        
        for(int i = start; i < args.length; i++) {
            if(i != start) {
                bldr.append(" ");
            }
            
            bldr.append(args[i]);
        }
        
        return bldr.toString();
    }
}
