// Stand-in for Vault's Permission: the server's groups, and each online player's primary group.
package net.milkbowl.vault.permission;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class Permission {
    private final String[] groups;
    public final Map<String, String> primaryGroups = new HashMap<String, String>();
    
    public Permission(String[] groups) {
        this.groups = groups;
    }
    
    public String[] getGroups() {
        return groups;
    }
    
    public String getPrimaryGroup(Player player) {
        return primaryGroups.get(player.getName());
    }
}
