// Stand-in for the Bukkit API: a command declared in plugin.yml, bound to the executor that the plug-in sets.
package org.bukkit.command;

public class Command {
    private final String name;
    private final String usage;
    private CommandExecutor executor = null;
    
    public Command(String name, String usage) {
        this.name = name;
        this.usage = usage;
    }
    
    public String getName() {
        return name;
    }
    
    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }
    
    /**
     * On false, the usage is sent to the sender with <command> replaced by the label.
     */
    public boolean execute(CommandSender sender, String label, String[] args) {
        // With no executor set this throws; Bukkit defaults it to the plug-in.
        if(executor.onCommand(sender, this, label, args)) {
            return true;
        }
        
        sender.sendMessage(usage.replace("<command>", label));
        return false;
    }
}
