/*
 * Checks which message the join, quit and kick events show, through full server runs from StandIn
 * with Vault groups and player customization on. Each test writes its groups.yml, players.yml and
 * config.yml entries, then compares the whole printed output, so any extra or missing line fails
 * it.
 */
package com.dorrevo.LogStream;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class MessagesTest {
    
    @BeforeEach
    public void groupsOn() throws Exception {
        StandIn.clear();
        StandIn.write("config.yml", "Support.UseVault", true, "Support.EnableGroupsCustomization", true,
                      "Support.EnablePlayerCustomization", true);
    }
    
    private static String lines(String... lines) {
        return String.join("\n", lines) + "\n";
    }
    
    @Test
    public void joinQuitAndKickShowTheirMessages() throws Exception {
        // admin's Kick uses %gamemode% and %health%, which are filled as survival and 20.0.
        StandIn.write("groups.yml", "admin.Active", true, "admin.Join", "&b%player% of %group% joined %world%",
                      "admin.Kick", "&c%player% (%gamemode%, %health%) was kicked");
        StandIn.write("players.yml", "alice.Quit", "&d%player% logs off from %ip%");
        // %ip% is switched on for this test, and the player's address prints as 127.0.0.1.
        StandIn.write("config.yml", "PlayerCustomization.Variables.Enabled.ip", true);
        
        // The kick reason reaches only Bob, and comes before the kick broadcast.
        assertEquals(lines("[broadcast] \u00A7bAlice of admin joined world",
                           "[broadcast] \u00A7dAlice logs off from 127.0.0.1",
                           "[broadcast] \u00A7bBob of admin joined world",
                           "[to Bob] spam",
                           "[broadcast] \u00A7cBob (survival, 20.0) was kicked"),
                     StandIn.run("join Alice admin 0", "quit Alice", "join Bob admin 0", "kick Bob spam"));
    }
    
    @Test
    public void ownMessageWinsOverGroupsAndGroupsOverDefault() throws Exception {
        // vip has a Join but is inactive, so Carol gets the default; Alice's own entry beats
        // admin's group message.
        StandIn.write("groups.yml", "admin.Active", true, "admin.Join", "group", "vip.Active", false, "vip.Join", "vip");
        StandIn.write("players.yml", "alice.Join", "own");
        
        assertEquals(lines("[broadcast] own", "[broadcast] group", "[broadcast] \u00A7eCarol joined the game!"),
                     StandIn.run("join Alice admin 0", "join Bob admin 0", "join Carol vip 0"));
    }
    
    @Test
    public void playersFileIsIgnoredWithPlayerCustomizationOff() throws Exception {
        StandIn.write("config.yml", "Support.EnablePlayerCustomization", false);
        StandIn.write("groups.yml", "admin.Active", true, "admin.Join", "group");
        StandIn.write("players.yml", "alice.Join", "own");
        
        assertEquals(lines("[broadcast] group"), StandIn.run("join Alice admin 0"));
    }
    
    /**
     * Alice's own entry has no Join and admin has no Join: with IfMessageIsNullThenStop the
     * server's own message stays, without it the next source gives the message.
     */
    @Test
    public void nullMessageStopsOrFallsThrough() throws Exception {
        // admin is active with no Join; Alice, placed in vip, has her own entry with only Quit.
        StandIn.write("groups.yml", "admin.Active", true, "vip.Active", true, "vip.Join", "vip");
        StandIn.write("players.yml", "alice.Quit", "own");
        StandIn.write("config.yml", "Settings.IfMessageIsNullThenStop", true);
        
        // With the stop setting each null ends the search, so the server's own message, without
        // '!', stays.
        assertEquals(lines("[broadcast] \u00A7eAlice joined the game", "[broadcast] \u00A7eBob joined the game"),
                     StandIn.run("join Alice vip 0", "join Bob admin 0"));
        
        StandIn.write("config.yml", "Settings.IfMessageIsNullThenStop", false);
        // Without it, Alice falls through to vip's Join and Bob passes admin to reach the default,
        // which ends in '!'.
        assertEquals(lines("[broadcast] vip", "[broadcast] \u00A7eBob joined the game!"),
                     StandIn.run("join Alice vip 0", "join Bob admin 0"));
    }
}
