// Stand-in for a Minecraft server with the Bukkit API and the Vault plug-in. It registers Vault's
// Permission (its groups are the program's arguments) and Economy, loads the plug-in that plugin.yml
// names in a class loader of its own, binds the commands declared there, enables the plug-in, then
// runs console lines from standard input:
//   join <player> <group> <balance> [permission...]   quit <player>   kick <player> <reason...>
//   cmd <player> <command> [args...]                  balance <player>
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final PrintStream out;
    private final Permission perms;
    private final Economy economy = new Economy();
    private final ServicesManager servicesManager = new ServicesManager();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Command> commands = new HashMap<String, Command>();
    private final Map<String, Player> players = new HashMap<String, Player>();
    
    public static void main(String[] groups) throws Exception {
        run(groups, new BufferedReader(new InputStreamReader(System.in, "UTF-8")), new PrintStream(System.out, true, "UTF-8"));
    }
    
    /**
     * Starts a server with these groups, then runs each console line until the input ends. A line
     * that fails is reported on standard error, and the next one runs.
     */
    public static void run(String[] groups, BufferedReader in, PrintStream out) throws Exception {
        Server server = new Server(groups, out);
        // The end of the input just stops the loop. Unlike a real server, this stub never disables
        // the plug-in, so onDisable is not called.
        for(String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                if(!line.trim().isEmpty()) {
                    server.console(line.trim().split(" +"));
                }
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    @SuppressWarnings("unchecked")
    private Server(String[] groups, PrintStream out) throws Exception {
        this.out = out;
        Bukkit.server = this;
        perms = new Permission(groups);
        servicesManager.register(Permission.class, perms);
        servicesManager.register(Economy.class, economy);
        
        URL description = Server.class.getResource("/plugin.yml");
        Map<String, Object> plugin = new Yaml().load(description.openStream());
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>)plugin.get("commands");
        for(Map.Entry<String, Map<String, Object>> command : declared.entrySet()) {
            commands.put(command.getKey(), new Command(command.getKey(), String.valueOf(command.getValue().get("usage"))));
        }
        
        // The plug-in's own package is loaded anew for each server, as a real server loads each plug-in.
        final String main = (String)plugin.get("main");
        final String own = main.substring(0, main.lastIndexOf('.') + 1);
        ClassLoader loader = new URLClassLoader(new URL[] {new URL(description, ".")}, Server.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if(!name.startsWith(own)) {
                    return super.loadClass(name, resolve);
                }
                synchronized(getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    return (loaded != null) ? loaded : findClass(name);
                }
            }
        };
        ((JavaPlugin)loader.loadClass(main).getDeclaredConstructor().newInstance()).onEnable();
    }
    
    private void console(String[] words) throws Exception {
        String name = words[1];
        if(words[0].equals("join")) {
            Player player = new Player(name, new HashSet<String>(Arrays.asList(words).subList(4, words.length)), out);
            perms.primaryGroups.put(name, words[2]);
            economy.balances.put(name, Double.valueOf(words[3]));
            players.put(name, player);
            PlayerJoinEvent event = new PlayerJoinEvent(player, "\u00A7e" + name + " joined the game");
            pluginManager.callEvent(event);
            broadcast(event.getJoinMessage());
        } else if(words[0].equals("quit")) {
            PlayerQuitEvent event = new PlayerQuitEvent(players.get(name), "\u00A7e" + name + " left the game");
            pluginManager.callEvent(event);
            broadcast(event.getQuitMessage());
            players.remove(name);
        } else if(words[0].equals("kick")) {
            PlayerKickEvent event = new PlayerKickEvent(players.get(name), "\u00A7e" + name + " left the game");
            pluginManager.callEvent(event);
            // The kick reason is sent as a chat line to the player, where a real server shows it
            // on the disconnect screen.
            players.get(name).sendMessage(String.join(" ", Arrays.copyOfRange(words, 2, words.length)));
            broadcast(event.getLeaveMessage());
            players.remove(name);
        } else if(words[0].equals("cmd")) {
            commands.get(words[2]).execute(players.get(name), words[2], Arrays.copyOfRange(words, 3, words.length));
        } else if(words[0].equals("balance")) {
            out.println("[balance] " + name + " " + economy.getBalance(name));
        } else {
            out.println("Unknown console line: " + String.join(" ", words));
        }
    }
    
    private void broadcast(String message) {
        // Prints one line, where a real server sends the message to each online player.
        if((message != null) && !message.isEmpty()) {
            out.println("[broadcast] " + message);
        }
    }
    
    public Player getPlayerExact(String name) {
        return players.get(name);
    }
    
    public ServicesManager getServicesManager() {
        return servicesManager;
    }
    
    public PluginManager getPluginManager() {
        return pluginManager;
    }
    
    public Command getCommand(String name) {
        return commands.get(name);
    }
}
