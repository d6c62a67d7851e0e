package com.dorrevo.LogStream.Listeners;

import com.dorrevo.LogStream.Files.Config;
import com.dorrevo.LogStream.Files.Groups;
import com.dorrevo.LogStream.Files.Players;
import com.dorrevo.LogStream.LogStream;
import com.dorrevo.LogStream.Util.Strings;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Replaces the join, quit and kick messages. Where no message is found, the server's own stays.
 */
public class PlayerListener implements Listener {
    
    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        final String output = getOutput(event.getPlayer(), "Join");
        if(output != null) {
            event.setJoinMessage(Strings.scan(output, event.getPlayer()));
        }
    }
    
    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        final String output = getOutput(event.getPlayer(), "Quit");
        if(output != null) {
            event.setQuitMessage(Strings.scan(output, event.getPlayer()));
        }
    }
    
    @EventHandler
    public void onKick(PlayerKickEvent event) {
        final String output = getOutput(event.getPlayer(), "Kick");
        if(output != null) {
            event.setLeaveMessage(Strings.scan(output, event.getPlayer()));
        }
    }
    
    /**
     * The sources are tried in order: the player's own (none for kicks), the group's, then the
     * default. The first that applies gives the message. Where that is null, IfMessageIsNullThenStop
     * decides whether null is returned or the next source is tried.
     */
    private static String getOutput(Player p, String outputType) {
        final String name = p.getName();
        final FileConfiguration config = Config.getConfig();
        // One switch, read once per event, governs both the player's own source and the group
        // source.
        final boolean stop = config.getBoolean("Settings.IfMessageIsNullThenStop");
        String output = null;
        
        // Player entries hold only join and quit messages, so a kick starts at the group.
        if(!outputType.equals("Kick") && Players.hasPersonal(name)) {
            output = outputType.equals("Join") ? Players.getJoin(name) : Players.getQuit(name);
            // With the switch on, an entry whose message is null keeps the server's own message,
            // even where a group has one.
            if((output != null) || stop) {
                return output;
            }
        }
        
        // An inactive group falls through to the default, as does a missing permission provider.
        if(config.getBoolean("Support.UseVault") && config.getBoolean("Support.EnableGroupsCustomization")
           && (LogStream.perms != null) && Groups.isActive(Groups.getGroup(name))) {
            if(outputType.equals("Join")) {
                output = Groups.getJoin(name);
            } else if(outputType.equals("Quit")) {
                output = Groups.getQuit(name);
            } else {
                output = Groups.getKick(name);
            }
            
            if((output != null) || stop) {
                return output;
            }
        }
        
        // This is the last source and is returned even when null, so the switch makes no
        // difference here.
        return Config.getDefaultOT(outputType);
    }
}
