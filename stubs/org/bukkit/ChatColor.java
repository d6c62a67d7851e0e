// Stand-in for the Bukkit API: the chat colours that the plug-in uses, each printing as its section-sign code.
package org.bukkit;

public enum ChatColor {
    /**
     * Bukkit has many more colours and formats, but only these four exist here.
     */
    DARK_RED('4'), RED('c'), GREEN('a'), GRAY('7');
    
    private final char code;
    
    ChatColor(char code) {
        this.code = code;
    }
    
    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}
