/*
 * Keeps per-group join, quit and kick messages in a separate YAML file, using the same lazy load
 * and save pattern as Config. setupGroups takes the group names from LogStream.perms and gives
 * each one that has no entry yet an active section seeded from Config's default messages. The
 * lookup methods resolve a player's primary group by exact online name and then read that group's
 * keys. Each call to setupGroups ends with a save.
 */
package com.dorrevo.LogStream.Files;

import com.dorrevo.LogStream.LogStream;
import com.dorrevo.LogStream.Util.Log;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Groups {
    private static FileConfiguration groups = null;
    private static File groupsFile = null;
    
    /**
     * The example section is inactive, so it does not act as a real group until someone edits it.
     */
    public static void load() {
        groups = getGroupsFile();
        
        groups.options().header("This is where group customizations data are stored & handled. This file is fully editable." + 
                                "\nEnableGroupsCustomization and UseVault must be enabled in the config file, in order for this feature to work." + 
                                "\n'Active: true' tells whether this group's customization is active. If set to false, Player/Default customization will be used instead." + 
                                "\n\nVariables is enabled here." + 
                                "\nOne variable stands out, and that is the color code variable. " +
                                "\nColor codes can be found here: http://ess.khhq.net/mc/" +
                                "\nVariables: " + 
                                "\n%player% - The name of the specific player that is involved in the event." + 
                                "\n%group% - The name of the specific group the player is in. (Requires Vault)" + 
                                "\n%date% - The date when the event ocurred. Will display which hour, minute and second too." + 
                                "\n%world% - The world the player is located in." + 
                                "\n%gamemode% - The gamemode of the player." + 
                                "\n%ip% - The IP Address of the player." + 
                                "\n%dispname% - The display name of the player. (Recommended using %player% variable over this one)" + 
                                "\n%health% - The current health the player got." + 
                                "\n\nFor more detailed explanation of the file, please visit the project out on BukkitDev.\n");
        
        groups.addDefault("ExampleGroup.Active", false);
        groups.addDefault("ExampleGroup.Join", "&2%player% in example group %group% joined the server!");
        groups.addDefault("ExampleGroup.Quit", "&e%player% in example group %group% left the server!");
        groups.addDefault("ExampleGroup.Kick", "&c%player% in example group %group% were kicked off the server!");
        
        // getGroupsFile returns the object assigned above, so this turns on default copying for
        // the same configuration that save then writes.
        getGroupsFile().options().copyDefaults(true);
        save();
    }
    
    public static void reload() {
        if(groupsFile == null) {
            groupsFile = new File("plugins/LogStream/groups.yml");
        }
        
        // A fresh object replaces the old one, so the example defaults are gone until load is
        // called again.
        groups = YamlConfiguration.loadConfiguration(groupsFile);
    }
    
    public static FileConfiguration getGroupsFile() {
        if(groups == null) {
            reload();
        }
        
        return groups;
    }
    
    public static void save() {
        if((groups == null) || (groupsFile == null)) {
            return;
        }
        
        try {
            groups.save(groupsFile);
        } catch(IOException ex) {
            // IO failures are only logged, and the in-memory entries stay as they were.
            Logger.getLogger(JavaPlugin.class.getName()).log(Level.SEVERE, "Could not save groupsFile to " + groupsFile, ex);
        }
    }
    
    public static void setupGroups() {
        groups = getGroupsFile();
        
        // Only names that are missing from the file get new entries, so messages someone already
        // edited in groups.yml are kept on every run.
        for(String group : LogStream.perms.getGroups()) {
            if(group != null) {
                if(groups.get(group) == null) {
                    // The period is Bukkit's path separator, so a group named "staff.mod" is
                    // stored as a "mod" section nested inside "staff" instead of a single key.
                    if(group.contains(".")) {
                        Log.warning("The group " + group + " contains period(s) in it." +
                                    " This will create one or more sub-categories in your groups.yml file!");
                    }
                    
                    // New groups start active, unlike the example, and their messages are copies
                    // of the defaults at this moment, so later edits to DefaultOutput do not reach
                    // them.
                    groups.set(group + ".Active", true);
                    groups.set(group + ".Join", Config.getDefaultOT("Join"));
                    groups.set(group + ".Quit", Config.getDefaultOT("Quit"));
                    groups.set(group + ".Kick", Config.getDefaultOT("Kick"));
                }
            }
        }
        save();
    }
    
    public static boolean isActive(String group) {
        return getGroupsFile().getBoolean(group + ".Active");
    }
    
    /**
     * Returns the literal string "null" for a player who is not online under that exact name, so
     * the getters below then read keys such as "null.Join", which are absent unless a group really
     * carries that name.
     */
    public static String getGroup(String player) {
        Player p = Bukkit.getPlayerExact(player);
        if(p == null) {
            return "null";
        }
        
        return LogStream.perms.getPrimaryGroup(p);
    }
    
    /**
     * Gives null when the player's group has no Join key, for example a group added after the last
     * setupGroups run.
     */
    public static String getJoin(String player) {
        final String group = getGroup(player);
        
        return getGroupsFile().getString(group + ".Join");
    }
    
    public static String getQuit(String player) {
        final String group = getGroup(player);
        
        return getGroupsFile().getString(group + ".Quit");
    }
    
    public static String getKick(String player) {
        final String group = getGroup(player);
        
        return getGroupsFile().getString(group + ".Kick");
    }
}
