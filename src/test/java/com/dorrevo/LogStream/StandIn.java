package com.dorrevo.LogStream;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Runs the stand-in server with the groups admin and vip, in target/, the tests' working directory.
 */
public class StandIn {
    
    /**
     * Deletes the plug-in's three files, so that the next start writes them anew.
     */
    public static void clear() {
        // A file that is not there is skipped, as delete then just returns false.
        for(String name : new String[] {"config.yml", "groups.yml", "players.yml"}) {
            new File("plugins/LogStream", name).delete();
        }
    }
    
    /**
     * Sets each path to the value that follows it in the file, keeping the rest.
     */
    public static void write(String name, Object... pathsAndValues) throws Exception {
        // A missing file reads as empty, so writing before a start creates a file holding only
        // these paths. The plug-in fills in the rest.
        YamlConfiguration file = read(name);
        for(int i = 0; i < pathsAndValues.length; i += 2) {
            file.set((String)pathsAndValues[i], pathsAndValues[i + 1]);
        }
        file.save(new File("plugins/LogStream", name));
    }
    
    public static YamlConfiguration read(String name) {
        return YamlConfiguration.loadConfiguration(new File("plugins/LogStream", name));
    }
    
    /**
     * Starts the server, feeds it the console lines and returns what it printed.
     */
    public static String run(String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Every run is a fresh server with the groups admin and vip, while the files persist
        // between runs.
        Server.run(new String[] {"admin", "vip"}, new BufferedReader(new StringReader(String.join("\n", lines))), new PrintStream(out, true, "UTF-8"));
        return out.toString("UTF-8");
    }
}
