/*
 * Keeps players' personal join and quit messages in their own YAML file, with the same lazy load
 * and save pattern as Config. Every key is the lowercased player name, so "Steve" and "steve"
 * share one entry. Each method that changes an entry saves the whole file straight away.
 * hasPersonal reports an entry only while Config has player customization turned on, and the
 * getters return null for a missing entry.
 */
package com.dorrevo.LogStream.Files;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Players {
    private static FileConfiguration players = null;
    private static File playersFile = null;
    
    public static void load() {
        players = getPlayersFile();
        
        players.options().header("This is where player customizations data are stored & handled. This file is fully editable." + 
                                 "\nEnablePlayerCustomization must be enabled in the config file, in order for this feature to work." + 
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
        
        players.addDefault("ExamplePlayer.Join", "&2This will appear in dark green color when I log on!");
        players.addDefault("ExamplePlayer.Quit", "&fThis will appear in white color when I log off!");
        
        // getPlayersFile returns the object set above, so default copying applies to the
        // configuration that save writes.
        getPlayersFile().options().copyDefaults(true);
        save();
    }
    
    public static void reload() {
        if(playersFile == null) {
            playersFile = new File("plugins/LogStream/players.yml");
        }
        
        // The fresh object carries none of the example defaults set up in load.
        players = YamlConfiguration.loadConfiguration(playersFile);
    }
    
    public static FileConfiguration getPlayersFile() {
        if(players == null) {
            reload();
        }
        
        return players;
    }
    
    public static void save() {
        if((players == null) || (playersFile == null)) {
            return;
        }
        
        try {
            players.save(playersFile);
        } catch(IOException ex) {
            // A write failure is logged and swallowed, so the change stays only in memory.
            Logger.getLogger(JavaPlugin.class.getName()).log(Level.SEVERE, "Could not save playersFile to " + playersFile, ex);
        }
    }
    
    /**
     * Seeds only Join and Quit from Config's current defaults; other output types have to be added
     * one by one with addPlayerOT.
     */
    public static void addPlayer(String player) {
        getPlayersFile().set(player.toLowerCase() + ".Join", Config.getDefaultOT("Join"));
        getPlayersFile().set(player.toLowerCase() + ".Quit", Config.getDefaultOT("Quit"));
        save();
    }
    
    /**
     * The current default for outputType is written under the lowercased player key, then saved.
     */
    public static void addPlayerOT(String player, String outputType) {
        getPlayersFile().set(player.toLowerCase() + "." + outputType, Config.getDefaultOT(outputType));
        save();
    }
    
    public static void removePlayer(String player) {
        // Setting the top-level key to null removes the player's whole section, including every
        // output type under it.
        getPlayersFile().set(player.toLowerCase(), null);
        save();
    }
    
    public static void removePlayerOT(String player, String outputType) {
        // Only the one key is removed, and the player's section is kept, so hasPersonal can still
        // report true after every type has been removed this way.
        getPlayersFile().set(player.toLowerCase() + "." + outputType, null);
        save();
    }
    
    /**
     * When customization is off in Config this returns false even if the player has stored
     * messages.
     */
    public static boolean hasPersonal(String player) {
        if(!Config.getConfig().getBoolean("Support.EnablePlayerCustomization")) {
            return false;
        }
        
        // Any value stored under the lowercased name counts, whether or not it holds a Join or
        // Quit key.
        if(getPlayersFile().get(player.toLowerCase()) != null) {
            return true;
        }
        
        return false;
    }
    
    public static void modifyJoin(String player, String newString) {
        // Any existing message is overwritten without checks; length, variable and colour limits
        // are not applied here.
        getPlayersFile().set(player.toLowerCase() + ".Join", newString);
        save();
    }
    
    public static void modifyQuit(String player, String newString) {
        getPlayersFile().set(player.toLowerCase() + ".Quit", newString);
        save();
    }
    
    public static String getJoin(String player) {
        // Gives null when the player has no entry or no Join key.
        return getPlayersFile().getString(player.toLowerCase() + ".Join");
    }
    
    public static String getQuit(String player) {
        return getPlayersFile().getString(player.toLowerCase() + ".Quit");
    }
}
