/*
 * Checks whether a sender holds a permission and returns true only if it does. When the boolean
 * flag is set, it also sends a denied sender the configured no-permission message, colorized.
 */
package com.dorrevo.LogStream.Util;

import com.dorrevo.LogStream.Files.Config;

import org.bukkit.command.CommandSender;

public class PermHandler {
    
    public static boolean hasPermission(boolean output, CommandSender sender, String permission) {
        if(sender.hasPermission(permission)) {
            return true;
        }
        if(output) {
            sender.sendMessage(Strings.colorize(Config.getConfig().getString("Settings.NoCmdPermissionMsg")));
        }
        return false;
    }
}
