// Stand-in for the Bukkit API: a FileConfiguration read from and saved to a YAML file through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    
    /**
     * A missing or empty file gives an empty configuration.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if(file.isFile()) {
            try(InputStream in = new FileInputStream(file)) {
                Map<String, Object> loaded = new Yaml().load(in);
                if(loaded != null) {
                    config.values = loaded;
                }
            } catch(IOException ex) {
                // Bukkit logs a load failure and returns the configuration instead of throwing.
                throw new IllegalStateException("Could not load " + file, ex);
            }
        }
        return config;
    }
    
    /**
     * The header is written first, each of its lines as a "# " comment. Missing folders are created.
     */
    @Override
    public void save(File file) throws IOException {
        if(options.copyDefaults) {
            copy(defaults, values);
        }
        
        StringBuilder text = new StringBuilder();
        if(options.header != null) {
            for(String line : options.header.split("\n", -1)) {
                text.append("# ").append(line).append("\n");
            }
        }
        
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        text.append(values.isEmpty() ? "" : new Yaml(dumper).dump(values));
        
        Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
        Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
    }
}
