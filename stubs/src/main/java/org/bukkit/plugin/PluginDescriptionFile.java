// Stand-in for Bukkit's PluginDescriptionFile.
package org.bukkit.plugin;

import java.io.InputStream;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Bukkit rejects a plugin.yml that lacks name, main or version. This accepts any map.
 */
public class PluginDescriptionFile extends FileConfiguration {
    public PluginDescriptionFile(InputStream pluginYml) { super(pluginYml); }

    public String getVersion() { return getString("version"); }
}
