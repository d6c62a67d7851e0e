package com.dorrevo.LogStream;

import com.dorrevo.LogStream.Commands.LogStreamCommand;
import com.dorrevo.LogStream.Files.Config;
import com.dorrevo.LogStream.Files.Groups;
import com.dorrevo.LogStream.Files.Players;
import com.dorrevo.LogStream.Listeners.PlayerListener;
import com.dorrevo.LogStream.Util.Log;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The main class. Vault's providers are kept in static fields, so Groups and Eco reach them
 * without a reference to the plugin.
 */
public class LogStream extends JavaPlugin {
    /**
     * Null when UseVault is off or no provider is registered, so every reader must check for null.
     */
    public static Permission perms = null;
    public static Economy economy = null;
    
    /**
     * The providers are taken before anything loads Eco, as Eco.eco reads economy only once. A
     * missing provider is logged and left null.
     */
    @Override
    public void onEnable() {
        // The files load first, because the switches below are read from config.
        Config.load();
        Groups.load();
        Players.load();
        
        final FileConfiguration config = Config.getConfig();
        if(config.getBoolean("Support.UseVault")) {
            perms = getProvider(Permission.class);
            
            // Without this switch economy stays null and set never charges.
            if(config.getBoolean("Support.EnableEconomySupport")) {
                economy = getProvider(Economy.class);
            }
            
            // Groups need the permission provider, so without Vault none are added.
            if((perms != null) && config.getBoolean("Support.EnableGroupsCustomization")) {
                Groups.setupGroups();
            }
        }
        
        getServer().getPluginManager().registerEvents(new PlayerListener(), this);
        // logstream must be declared in plugin.yml, or getCommand gives null.
        getCommand("logstream").setExecutor(new LogStreamCommand());
        
        Log.info("LogStream is enabled.");
    }
    
    private <T> T getProvider(Class<T> service) {
        RegisteredServiceProvider<T> provider = getServer().getServicesManager().getRegistration(service);
        if(provider == null) {
            Log.severe("No Vault " + service.getSimpleName() + " provider was found. LogStream goes on without it.");
            return null;
        }
        
        return provider.getProvider();
    }
}
