/*
 * Checks what enabling the plugin writes to its three files, using StandIn runs on files cleared
 * before each test. Defaults in config.yml and groups.yml are compared key by key. A run after
 * editing checks that changed values are kept, and each Vault group is added to groups.yml only
 * when Vault is used.
 */
package com.dorrevo.LogStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class StartTest {
    
    @BeforeEach
    public void clear() {
        StandIn.clear();
    }
    
    @Test
    public void enableWritesTheFilesAndAddsEachVaultGroup() throws Exception {
        StandIn.write("config.yml", "Support.UseVault", true, "Support.EnableGroupsCustomization", true);
        // A run with no console lines only enables the plugin.
        StandIn.run();
        
        YamlConfiguration config = StandIn.read("config.yml");
        assertTrue(config.getBoolean("Support.UseVault"));
        assertEquals("&e%player% joined the game!", config.getString("DefaultOutput.Join"));
        assertEquals("&k,&n,&m,&r,", config.getString("PlayerCustomization.Colors.Disallowed"));
        assertTrue(config.getBoolean("PlayerCustomization.Variables.Enabled.group"));
        assertTrue(new String(Files.readAllBytes(Paths.get("plugins/LogStream/config.yml")), "UTF-8")
                   .startsWith("# This is configuration file for LogStream."));
        
        YamlConfiguration groups = StandIn.read("groups.yml");
        // The example group stays inactive, while each Vault group is added active with the
        // default messages, its Kick repeating the quit text.
        assertFalse(groups.getBoolean("ExampleGroup.Active"));
        for(String group : new String[] {"admin", "vip"}) {
            assertTrue(groups.getBoolean(group + ".Active"));
            assertEquals("&e%player% joined the game!", groups.getString(group + ".Join"));
            assertEquals("&e%player% left the game!", groups.getString(group + ".Quit"));
            assertEquals("&e%player% left the game!", groups.getString(group + ".Kick"));
        }
        
        assertEquals("&2This will appear in dark green color when I log on!", StandIn.read("players.yml").getString("ExamplePlayer.Join"));
    }
    
    @Test
    public void editedValuesSurviveTheNextEnable() throws Exception {
        StandIn.write("config.yml", "Support.UseVault", true, "Support.EnableGroupsCustomization", true);
        StandIn.run();
        // Edited between two runs; the next enable must not overwrite these with defaults.
        StandIn.write("config.yml", "DefaultOutput.Quit", "&7%player% is gone", "PlayerCustomization.Colors.Disallowed", "&k");
        StandIn.write("groups.yml", "admin.Join", "&bHello %player%");
        StandIn.run();
        
        assertEquals("&7%player% is gone", StandIn.read("config.yml").getString("DefaultOutput.Quit"));
        // Written as '&k' and read back as '&k,' after the second enable, so the plugin rewrites
        // this list with a comma after each code.
        assertEquals("&k,", StandIn.read("config.yml").getString("PlayerCustomization.Colors.Disallowed"));
        assertEquals("&bHello %player%", StandIn.read("groups.yml").getString("admin.Join"));
    }
    
    @Test
    public void groupsAreNotAddedWithoutVault() throws Exception {
        // Groups customization is on but UseVault is not, so no Vault group is added.
        StandIn.write("config.yml", "Support.EnableGroupsCustomization", true);
        StandIn.run();
        
        assertNull(StandIn.read("groups.yml").get("admin"));
    }
}
