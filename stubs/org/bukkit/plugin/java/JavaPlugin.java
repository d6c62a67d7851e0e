// Stand-in for the Bukkit API: the base of a plug-in's main class, which the stand-in Server creates and enables.
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;

public abstract class JavaPlugin {
    public Server getServer() {
        return Bukkit.getServer();
    }
    
    /**
     * Returns the command that plugin.yml declares under this name, or null.
     */
    public Command getCommand(String name) {
        return getServer().getCommand(name);
    }
    
    public void onEnable() {
    }
}
