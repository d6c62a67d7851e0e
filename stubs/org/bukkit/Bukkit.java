// Stand-in for the Bukkit API: the static access to the one running stand-in Server.
package org.bukkit;

import org.bukkit.entity.Player;

public class Bukkit {
    static Server server = null;
    
    public static Server getServer() {
        return server;
    }
    
    public static Player getPlayerExact(String name) {
        return server.getPlayerExact(name);
    }
}
