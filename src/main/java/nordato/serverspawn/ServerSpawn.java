/*
 * Keeps one spawn point in the plugin configuration, sends each joining player there and can clear
 * their inventory and armour. The serverspawn command shows the help lines. Its two subcommands
 * either store the admin's block position, facing and world, or mark the spawn as unset. Each
 * change is saved and reloaded, and the config field is then pointed at the new configuration
 * object. The join handler reads that same field, and it tells admins about an update once the
 * asynchronous version check started in onEnable has set newupdate.
 */
package nordato.serverspawn;

import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class ServerSpawn extends JavaPlugin implements Listener {
    FileConfiguration config = getConfig();
    /**
     * Both message lists are read once when the plugin is constructed, so a later reload of the
     * configuration does not change them.
     */
    List<String> help = config.getStringList("Messages.help");
    List<String> updatemessage = this.config.getStringList("Messages.newupdate");
    /**
     * Set on the scheduler's async thread: false when the fetched version equals the plugin.yml
     * version, ignoring case, and true for any other string.
     */
    Boolean newupdate;
    Logger logger = this.getLogger();


    public boolean onCommand(CommandSender sender,Command cmd,String label,String[] args){
        if(cmd.getName().equalsIgnoreCase("serverspawn")) {
            // With no arguments the method returns here, so the checks below only read args[0]
            // when at least one argument exists.
            if(args.length == 0) {
                if(sender instanceof Player) {
                    Player p = (Player)sender;
                    for(String s : help) p.sendMessage(ChatColor.translateAlternateColorCodes('&', s));
                } else if(sender instanceof ConsoleCommandSender){
                    for(String s : help) sender.sendMessage(ChatColor.translateAlternateColorCodes('&', s));
                }
                return true;
            }
            if(args[0].equalsIgnoreCase("setserverspawn")) {
                if(sender instanceof Player) {
                    Player p = (Player)sender;
                    if(p.hasPermission("serverspawn.admin")) {
                        // Only whole-block coordinates are stored, so a player standing at x 10.7
                        // saves 10 and one at -0.5 saves -1; yaw and pitch keep their fractions.
                        Location loc = p.getLocation();
                        String world = loc.getWorld().getName();
                        config.set("ServerSpawn.x",loc.getBlockX());
                        config.set("ServerSpawn.y",loc.getBlockY());
                        config.set("ServerSpawn.z",loc.getBlockZ());
                        config.set("ServerSpawn.yaw",loc.getYaw());
                        config.set("ServerSpawn.pitch",loc.getPitch());
                        config.set("ServerSpawn.world",world);
                        config.set("ServerSpawn.havespawn", true);
                        this.saveConfig();
                        // reloadConfig gives getConfig a new object, so the field must be fetched
                        // again; otherwise later set calls would go to the old object while
                        // saveConfig writes the new one, and the changes would be lost.
                        this.reloadConfig();
                        config = getConfig();
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&',config.getString("Messages.newspawn")));
                    } else p.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Messages.nopermission")));
                } else if(sender instanceof ConsoleCommandSender){
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Messages.noconsole")));
                }
            }
            if(args[0].equalsIgnoreCase("removeserverspawn")) {
                if(sender instanceof Player) {
                    Player p = (Player)sender;
                    if(p.hasPermission("serverspawn.admin")) {
                        // Only the flag is cleared; the stored coordinates stay and are
                        // overwritten by the next setserverspawn.
                        config.set("ServerSpawn.havespawn",false);
                        this.saveConfig();
                        this.reloadConfig();
                        config = getConfig();
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&',config.getString("Messages.spawnremoved")));
                    } else p.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Messages.nopermission")));
                } else if(sender instanceof ConsoleCommandSender){
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Messages.noconsole")));
                }
            }
        }
        // Any other first argument falls back to the help lines; the two known subcommands reach
        // the return without them.
        if(!args[0].equalsIgnoreCase("setserverspawn") && !args[0].equalsIgnoreCase("removeserverspawn") && args.length > 0) {
            if(sender instanceof Player) {
                Player p = (Player)sender;
                for(String s : help) p.sendMessage(ChatColor.translateAlternateColorCodes('&', s));
            } else if(sender instanceof ConsoleCommandSender){
                for(String s :  help) sender.sendMessage(ChatColor.translateAlternateColorCodes('&', s));
            }
        }
        return true;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        final Player p = e.getPlayer();
        // getBoolean yields false for a missing key, so a fresh configuration counts as having no
        // spawn, and only admins or ops are told.
        if(!config.getBoolean("ServerSpawn.havespawn")) {
            if(p.hasPermission("serverspawn.admin") || p.isOp())
                p.sendMessage(ChatColor.translateAlternateColorCodes('&',config.getString("Messages.nospawn")));
        } else {
            if (config.getBoolean("ServerSpawn.havespawn") == true) {
                // The world is looked up by its saved name, and the integer coordinates become
                // doubles, so a stored x of 10 puts the player at 10.0, the block's corner.
                final World w = Bukkit.getServer().getWorld(config.getString("ServerSpawn.world"));
                final int x = config.getInt("ServerSpawn.x");
                final int y = config.getInt("ServerSpawn.y");
                final int z = config.getInt("ServerSpawn.z");
                final float yaw = (float)config.getDouble("ServerSpawn.yaw");
                final float pitch = (float)config.getDouble("ServerSpawn.pitch");
                p.teleport(new Location(w, x, y, z, yaw, pitch));
            }
        }
        // These run after the teleport, and each flag is checked on its own, so any mix of
        // inventory and armour slots can be cleared.
        if (this.config.getBoolean("Settings.clearinvonjoin") == true) p.getInventory().clear();
        if (this.config.getBoolean("Settings.clearhelmetonjoin") == true) p.getInventory().setHelmet(null);
        if (this.config.getBoolean("Settings.clearchestplateonjoin") == true) p.getInventory().setChestplate(null);
        if (this.config.getBoolean("Settings.clearleggingsonjoin") == true) p.getInventory().setLeggings(null);
        if (this.config.getBoolean("Settings.clearbootsonjoin") == true) p.getInventory().setBoots(null);
        // newupdate stays null until the asynchronous update check has answered
        if (p.hasPermission("serverspawn.admin") && Boolean.TRUE.equals(this.newupdate) && this.config.getBoolean("Settings.updatenotifications"))
            for (final String s : this.updatemessage) p.sendMessage(ChatColor.translateAlternateColorCodes('&', s));
    }

    public void onEnable() {
        // The callback runs later on another thread, so players who join before it answers get no
        // update notice.
        new UpdateChecker(this, 12345).getVersion(version -> {
            if (this.getDescription().getVersion().equalsIgnoreCase(version)) {
                this.newupdate = false;

            } else {
                this.newupdate = true;
            }
        });
        Bukkit.getPluginCommand("serverspawn").setExecutor(this);
        PluginManager pm = Bukkit.getServer().getPluginManager();
        pm.registerEvents(this,this);
        // Fills keys that are missing from the saved file with the bundled defaults before saving,
        // so the message lookups below find values.
        this.config.options().copyDefaults(true);
        this.saveConfig();
        this.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', this.config.getString("Messages.enable")));
    }
}
