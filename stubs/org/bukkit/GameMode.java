// Stand-in for the Bukkit API: the game mode that the stand-in server gives every player.
package org.bukkit;

public enum GameMode {
    /**
     * Bukkit also has CREATIVE, ADVENTURE and SPECTATOR, but only this one exists here.
     */
    SURVIVAL
}
