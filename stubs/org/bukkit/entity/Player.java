// Stand-in for the Bukkit API: an online player of the stand-in server, whose messages are printed.
package org.bukkit.entity;

import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final String name;
    private final Set<String> permissions;
    private final PrintStream out;
    /**
     * World, game mode, address and health are fixed values in this stub, where Bukkit reports the
     * player's actual ones.
     */
    private final World world = new World("world");
    private final InetSocketAddress address = new InetSocketAddress("127.0.0.1", 25565);
    
    public Player(String name, Set<String> permissions, PrintStream out) {
        this.name = name;
        this.permissions = permissions;
        this.out = out;
    }
    
    @Override
    public String getName() {
        return name;
    }
    
    public String getDisplayName() {
        return name;
    }
    
    @Override
    public void sendMessage(String message) {
        out.println("[to " + name + "] " + message);
    }
    
    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }
    
    public World getWorld() {
        return world;
    }
    
    public GameMode getGameMode() {
        return GameMode.SURVIVAL;
    }
    
    public InetSocketAddress getAddress() {
        return address;
    }
    
    public double getHealth() {
        return 20;
    }
}
