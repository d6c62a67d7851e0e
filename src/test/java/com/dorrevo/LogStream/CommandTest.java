/*
 * Drives /logstream through full server runs from StandIn and checks chat output, balances and
 * players.yml. economyOn starts each test from deleted files with Vault, economy support, player
 * customization and charging switched on. Tests then write further config keys before calling
 * StandIn.run. Each 'join <player> <group> <balance> [permission...]' line sets that player's
 * permissions and starting balance. A 'balance' line prints '[balance] <name> <amount>' for the
 * balance helper to parse.
 */
package com.dorrevo.LogStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class CommandTest {
    /**
     * The usage line printed to Alice each time a handler returns false.
     */
    private static final String USAGE = "[to Alice] /logstream set <join|quit> <message...> | reset <join|quit> | remove [join|quit]";
    
    @BeforeEach
    public void economyOn() throws Exception {
        // Deleting first means config.yml holds only these keys until the plugin's own load adds
        // the rest.
        StandIn.clear();
        StandIn.write("config.yml", "Support.UseVault", true, "Support.EnableEconomySupport", true,
                      "Support.EnablePlayerCustomization", true, "PlayerCustomization.Economy.Enabled", true);
    }
    
    private static double balance(String output, String player) {
        // Takes the first balance line for the player; the amount runs from the space found at or
        // after index 10, which ends the name, to the line's end.
        String line = output.substring(output.indexOf("[balance] " + player + " "));
        return Double.parseDouble(line.substring(line.indexOf(' ', 10) + 1, line.indexOf('\n')));
    }
    
    @Test
    public void setIsChargedAndShownOnTheNextJoin() throws Exception {
        // Alice is given 1000 and logstream.set, sets a join message, then rejoins so that the
        // next join shows it.
        String output = StandIn.run("join Alice admin 1000 logstream.set", "cmd Alice logstream set join &a%player% has arrived",
                                    "balance Alice", "quit Alice", "join Alice admin 0");
        
        assertTrue(output.contains("[to Alice] \u00A7c319.0$\u00A77 has been withdrawed from your balance!\n"));
        assertTrue(output.contains("[to Alice] \u00A7aYour join message is now: \u00A7aAlice has arrived\n"));
        // 1000 minus the 319 withdrawn leaves 681.
        assertEquals(681, balance(output, "Alice"));
        assertTrue(output.endsWith("[broadcast] \u00A7aAlice has arrived\n"));
        // Only Join was set, yet the new entry also holds the default quit message.
        assertEquals("&e%player% left the game!", StandIn.read("players.yml").getString("alice.Quit"));
    }
    
    @Test
    public void resetAndRemoveChangeTheOwnEntry() throws Exception {
        // Bob's entry has only Quit, and a bare remove still deletes the whole entry.
        StandIn.write("players.yml", "alice.Join", "own", "alice.Quit", "own", "bob.Quit", "own");
        String output = StandIn.run("join Alice admin 0 logstream.reset logstream.remove", "cmd Alice logstream reset join",
                                    "cmd Alice logstream remove quit", "join Bob admin 0 logstream.remove", "cmd Bob logstream remove");
        
        // reset stores the default text itself under the key instead of deleting it.
        assertEquals("&e%player% joined the game!", StandIn.read("players.yml").getString("alice.Join"));
        assertNull(StandIn.read("players.yml").get("alice.Quit"));
        assertNull(StandIn.read("players.yml").get("bob"));
        assertTrue(output.contains("[to Alice] \u00A7aYour join message is the default again.\n"));
        assertTrue(output.contains("[to Alice] \u00A7aYour own quit message is removed.\n"));
        assertTrue(output.contains("[to Bob] \u00A7aYour own join and quit messages are removed.\n"));
    }
    
    @Test
    public void eachRuleRefusesWithNothingStoredOrCharged() throws Exception {
        // Eight refused sets, one per rule in getRefusal's order, then the balance.
        String output = StandIn.run("join Alice admin 1000 logstream.set", "cmd Alice logstream set join",
                                    "cmd Alice logstream set join %player%",
                                    "cmd Alice logstream set join %player% " + new String(new char[113]).replace('\0', 'x'),
                                    "cmd Alice logstream set quit nothing to see here",
                                    "cmd Alice logstream set quit %player% %world% %date% %health% %gamemode%",
                                    "cmd Alice logstream set quit hello from %world%",
                                    "cmd Alice logstream set quit %player% is a JeRk",
                                    "cmd Alice logstream set quit &k%player% hides", "balance Alice");
        
        // The length text and the variable-count text each appear twice, hence the removal below.
        for(String refusal : new String[] {"can not be empty.", "must be from 10 to 121 letters long.",
                                           "must be from 10 to 121 letters long.", "must hold from 1 to 4 enabled variables.",
                                           "must hold from 1 to 4 enabled variables.", "must hold %player%.",
                                           "may not hold 'jerk'.", "may not hold the color code &k."}) {
            assertTrue(output.contains("[to Alice] \u00A7cYour message " + refusal + "\n"), refusal);
            // Removing each match once makes the second length or variable refusal count as its
            // own line; \Q and \E match '%' and '.' literally.
            output = output.replaceFirst("\\Q" + refusal + "\\E", "");
        }
        assertFalse(output.contains("withdrawed"));
        assertEquals(1000, balance(output, "Alice"));
        assertNull(StandIn.read("players.yml").get("alice"));
    }
    
    @Test
    public void emptyMessageIsStoredWhereAllowed() throws Exception {
        // With charging off, no withdraw notice is printed before the reply.
        StandIn.write("config.yml", "PlayerCustomization.Misc.AllowEmptyOutput", true, "PlayerCustomization.Economy.Enabled", false);
        
        // replaceFirst drops the join broadcast, and the empty quit message is not broadcast at
        // all, so only the reply is left.
        assertEquals("[to Alice] \u00A7aYour quit message is now: \n",
                     StandIn.run("join Alice admin 0 logstream.set", "cmd Alice logstream set quit", "quit Alice").replaceFirst(".*\n", ""));
        assertEquals("", StandIn.read("players.yml").getString("alice.Quit"));
    }
    
    @Test
    public void permissionSwitchAndArgumentsAreChecked() throws Exception {
        // Alice lacks logstream.set, and the next three lines have a missing or bad argument.
        String output = StandIn.run("join Alice admin 0 logstream.reset logstream.remove", "cmd Alice logstream set join %player% is here",
                                    "cmd Alice logstream", "cmd Alice logstream reset", "cmd Alice logstream remove all");
        
        // The refusal gets no usage line, while each of the three argument errors gets one.
        assertTrue(output.contains("[to Alice] \u00A7cNo permission.\n" + USAGE + "\n" + USAGE + "\n" + USAGE + "\n"));
        
        // Only this key changes; the rest written by economyOn and the first run stays.
        StandIn.write("config.yml", "Support.EnablePlayerCustomization", false);
        // Alice has the permission now, so the switch is what refuses her.
        output = StandIn.run("join Alice admin 0 logstream.set", "cmd Alice logstream set join %player% is here");
        
        assertTrue(output.endsWith("[to Alice] \u00A7cPlayer customization is disabled.\n"));
        assertNull(StandIn.read("players.yml").get("alice"));
    }
    
    /**
     * The charge of Eco.getFinalCharge's Javadoc: 1 + 2 + 0.5 + 13 x 0.1 = 4.8. Where the balance is
     * smaller, it is emptied, or with AllowNegativeCashPile the charge goes past zero.
     */
    @Test
    public void chargesFollowTheRules() throws Exception {
        StandIn.write("config.yml", "PlayerCustomization.Economy.Charges.MainCharge", 1.0,
                      "PlayerCustomization.Economy.Charges.ChargeIncreasePerVariable", 2.0,
                      "PlayerCustomization.Economy.Charges.ChargeIncreasePerColorCode", 0.5,
                      "PlayerCustomization.Economy.Charges.ChargeIncreasePerLetter", 0.1);
        String set = " logstream set join &aHi %player%";
        String output = StandIn.run("join Alice admin 10 logstream.set", "cmd Alice" + set, "balance Alice",
                                    "join Bob admin 3 logstream.set", "cmd Bob" + set, "balance Bob",
                                    "join Carol admin 3 logstream.set logstream.bypass.charges", "cmd Carol" + set, "balance Carol");
        
        // 10 - 4.8 = 5.2; Bob's 3 is emptied to 0 instead of going negative; Carol's bypass
        // permission leaves her 3 untouched.
        assertEquals(5.2, balance(output, "Alice"), 0.0001);
        assertEquals(0, balance(output, "Bob"));
        assertEquals(3, balance(output, "Carol"));
        
        StandIn.write("config.yml", "PlayerCustomization.Economy.AllowNegativeCashPile", true);
        // 3 - 4.8 = -1.8 once negative balances are allowed.
        assertEquals(-1.8, balance(StandIn.run("join Bob admin 3 logstream.set", "cmd Bob" + set, "balance Bob"), "Bob"), 0.0001);
    }
}
