// Stand-in for the Bukkit API: values in nested sections, read and written by dotted paths, with defaults
// that a missing value falls back to and that copyDefaults writes into the file on save.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class FileConfiguration {
    protected Map<String, Object> values = new LinkedHashMap<String, Object>();
    protected final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
    protected final Options options = new Options();
    
    public static class Options {
        protected String header = null;
        protected boolean copyDefaults = false;
        
        public Options header(String header) {
            this.header = header;
            return this;
        }
        
        public Options copyDefaults(boolean copyDefaults) {
            this.copyDefaults = copyDefaults;
            return this;
        }
    }
    
    public Options options() {
        return options;
    }
    
    public abstract void save(File file) throws IOException;
    
    public void addDefault(String path, Object value) {
        put(defaults, path, value);
    }
    
    /**
     * A null value removes the path, with its whole section.
     */
    public void set(String path, Object value) {
        put(values, path, value);
    }
    
    /**
     * Returns the value, else the default, else null. A section is returned as its map.
     */
    public Object get(String path) {
        Object value = find(values, path);
        // Unlike Bukkit, which returns a ConfigurationSection for a section, this returns the raw
        // map.
        return (value != null) ? value : find(defaults, path);
    }
    
    public String getString(String path) {
        Object value = get(path);
        return (value == null) ? null : value.toString();
    }
    
    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }
    
    public int getInt(String path) {
        Object value = get(path);
        return (value instanceof Number) ? ((Number)value).intValue() : 0;
    }
    
    public double getDouble(String path) {
        Object value = get(path);
        return (value instanceof Number) ? ((Number)value).doubleValue() : 0;
    }
    
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<String>();
        Object value = get(path);
        if(value instanceof List) {
            for(Object item : (List<?>)value) {
                // Every item goes through String.valueOf, so a null item becomes "null" and a
                // nested map becomes its text; Bukkit keeps only strings and primitive wrappers.
                list.add(String.valueOf(item));
            }
        }
        return list;
    }
    
    @SuppressWarnings("unchecked")
    private static Object find(Map<String, Object> root, String path) {
        Object value = root;
        // An empty path splits to one empty key, so this looks up that key, whereas Bukkit's get
        // of an empty path returns the root section.
        for(String key : path.split("\\.")) {
            if(!(value instanceof Map)) {
                return null;
            }
            value = ((Map<String, Object>)value).get(key);
        }
        return value;
    }
    
    @SuppressWarnings("unchecked")
    private static void put(Map<String, Object> root, String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for(int i = 0; i < keys.length - 1; i++) {
            if(!(section.get(keys[i]) instanceof Map)) {
                if(value == null) {
                    return;
                }
                section.put(keys[i], new LinkedHashMap<String, Object>());
            }
            section = (Map<String, Object>)section.get(keys[i]);
        }
        if(value == null) {
            section.remove(keys[keys.length - 1]);
        } else {
            section.put(keys[keys.length - 1], value);
        }
    }
    
    /**
     * Adds each default that the values lack, section by section, keeping the values there.
     */
    @SuppressWarnings("unchecked")
    protected static void copy(Map<String, Object> from, Map<String, Object> to) {
        for(Map.Entry<String, Object> entry : from.entrySet()) {
            if(entry.getValue() instanceof Map) {
                to.putIfAbsent(entry.getKey(), new LinkedHashMap<String, Object>());
                if(to.get(entry.getKey()) instanceof Map) {
                    copy((Map<String, Object>)entry.getValue(), (Map<String, Object>)to.get(entry.getKey()));
                }
            } else {
                to.putIfAbsent(entry.getKey(), entry.getValue());
            }
        }
    }
}
