/*
 * Keeps the plugin's main YAML settings in static state: one lazily loaded FileConfiguration and
 * the File it came from. getConfig loads the file from disk on first use. load registers the
 * header and every default key, makes sure the disallowed-colour list ends with a comma, and saves
 * so that keys missing from the file are written out. The typed getters read through getConfig,
 * and Groups and Players call getDefaultOT for the messages they copy into new entries.
 */
package com.dorrevo.LogStream.Files;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Config {
    /**
     * Created by reload and replaced on every reload; everything reads it through getConfig so
     * that the first access loads it from disk.
     */
    private static FileConfiguration config = null;
    /**
     * Set to a path relative to the working directory on the first reload and then reused; save
     * returns without writing while this is still null.
     */
    private static File configFile = null;
    
    // For the configuration PlayerCustomization.Misc.DisallowedStrings
    public static String[] disallowedStringsList = {"penis", "jerk"};
    
    /**
     * The defaults exist only on the configuration object held at the time of this call, so load
     * must run before the getters if they are to return the values registered here.
     */
    public static void load() {
        config = getConfig();
        
        // Stored as the file's header text and written above the settings on save.
        config.options().header("This is configuration file for LogStream. This is where you have the ability to alter LogStream's behaviour. " +
                                "\n\nIf you want groups support, then UseVault must be set to true, and you need to have Vault installed on your server." +
                                "\nVault can be found here: http://dev.bukkit.org/server-mods/vault/" +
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
        
        config.addDefault("Support.UseVault", false);
        config.addDefault("Support.EnableGroupsCustomization", false);
        config.addDefault("Support.EnablePlayerCustomization", false);
        config.addDefault("Support.EnableEconomySupport", false);
        
        config.addDefault("Settings.IfMessageIsNullThenStop", false);
        config.addDefault("Settings.NoCmdPermissionMsg", "&cNo permission.");
        config.addDefault("Settings.NotifyPlayerIfVariableIsDisabled", true);
        
        config.addDefault("DefaultOutput.Join", "&e%player% joined the game!");
        config.addDefault("DefaultOutput.Quit", "&e%player% left the game!");
        config.addDefault("DefaultOutput.Kick", "&e%player% left the game!");
        
        config.addDefault("PlayerCustomization.Colors.Disallowed", "&k,&n,&m,&r,"); // Ending with comma is important for code to work!
        config.addDefault("PlayerCustomization.Misc.AllowEmptyOutput", false);
        config.addDefault("PlayerCustomization.Misc.MaxLetters", 121);
        config.addDefault("PlayerCustomization.Misc.MinLetters", 10);
        config.addDefault("PlayerCustomization.Misc.MaxVariables", 4);
        config.addDefault("PlayerCustomization.Misc.MinVariables", 1);
        config.addDefault("PlayerCustomization.Misc.DisallowedStrings", Arrays.asList(disallowedStringsList));
        config.addDefault("PlayerCustomization.Variables.OutputMustContainPlayername", true);
        config.addDefault("PlayerCustomization.Variables.Enabled.player", true);
        // getBoolean returns the value already read from the file, or the false default registered
        // just above, so a server that turned group customization on also gets the group variable
        // enabled by default.
        config.addDefault("PlayerCustomization.Variables.Enabled.group", config.getBoolean("Support.EnableGroupsCustomization"));
        config.addDefault("PlayerCustomization.Variables.Enabled.date", true);
        config.addDefault("PlayerCustomization.Variables.Enabled.world", true);
        config.addDefault("PlayerCustomization.Variables.Enabled.gamemode", true);
        config.addDefault("PlayerCustomization.Variables.Enabled.ip", false);
        config.addDefault("PlayerCustomization.Variables.Enabled.dispname", true);
        config.addDefault("PlayerCustomization.Variables.Enabled.health", true);
        
        config.addDefault("PlayerCustomization.Economy.Enabled", false);
        config.addDefault("PlayerCustomization.Economy.AllowNegativeCashPile", false);
        config.addDefault("PlayerCustomization.Economy.CurrencySymbol", "$");
        config.addDefault("PlayerCustomization.Economy.Charges.MainCharge", 200.00);
        config.addDefault("PlayerCustomization.Economy.Charges.ChargeIncreasePerLetter", 2.00);
        config.addDefault("PlayerCustomization.Economy.Charges.ChargeIncreasePerVariable", 50.00);
        config.addDefault("PlayerCustomization.Economy.Charges.ChargeIncreasePerColorCode", 25.00);
        
        // getString falls back to the registered default when the key is absent, so only a value
        // from the file can lack the comma; for example "&k,&n" is stored back as "&k,&n,".
        if(!config.getString("PlayerCustomization.Colors.Disallowed").endsWith(",")) {
            config.set("PlayerCustomization.Colors.Disallowed", config.getString("PlayerCustomization.Colors.Disallowed").concat(","));
        }
        
        // getConfig returns the same object here because config was set at the start; with
        // copyDefaults on, save writes every default key the file does not already have.
        getConfig().options().copyDefaults(true);
        save();
    }
    
    /**
     * The object returned by loadConfiguration carries none of the defaults or header that load
     * registered, so after a bare reload any missing key reads as 0, false or null until load runs
     * again.
     */
    public static void reload() {
        if(configFile == null) {
            configFile = new File("plugins/LogStream/config.yml");
        }
        
        config = YamlConfiguration.loadConfiguration(configFile);
    }
    
    public static FileConfiguration getConfig() {
        if(config == null) {
            reload();
        }
        
        return config;
    }
    
    public static void save() {
        // Both fields are set together by the first getConfig or reload call, so this only skips a
        // save that comes before any load.
        if((config == null) || (configFile == null)) {
            return;
        }
        
        try {
            config.save(configFile);
        }
        
        catch(IOException ex) {
            // A write failure is logged at SEVERE and swallowed, so callers carry on with the
            // in-memory values even though the disk copy is stale.
            Logger.getLogger(JavaPlugin.class.getName()).log(Level.SEVERE, "Could not save configFile to " + configFile, ex);
        }
    }
    
    public static int getMaxVariables() {
        return getConfig().getInt("PlayerCustomization.Misc.MaxVariables");
    }
    
    public static int getMinVariables() {
        return getConfig().getInt("PlayerCustomization.Misc.MinVariables");
    }
    
    public static int getMaxLength() {
        return getConfig().getInt("PlayerCustomization.Misc.MaxLetters");
    }
    
    public static int getMinLength() {
        return getConfig().getInt("PlayerCustomization.Misc.MinLetters");
    }
    
    /**
     * The name is appended as a path segment, so isVariableEnabled("ip") reads
     * PlayerCustomization.Variables.Enabled.ip, and an unknown name gives false.
     */
    public static boolean isVariableEnabled(String variable) {
        return getConfig().getBoolean("PlayerCustomization.Variables.Enabled." + variable);
    }
    
    /**
     * getDefaultOT("Join") reads DefaultOutput.Join; a type with no key and no registered default
     * gives null.
     */
    public static String getDefaultOT(String outputType) {
        return getConfig().getString("DefaultOutput." + outputType);
    }
}
