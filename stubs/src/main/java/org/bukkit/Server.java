// Stand-in for a Bukkit server, run from the console.
package org.bukkit;

import java.io.File;
import java.net.*;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    final Map<String, Command> commands = new HashMap<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();

    public Server() { Bukkit.setServer(this); }

    public static void main(String[] jar) throws Exception {
        Server server = new Server();
        server.load(new URLClassLoader(new URL[] {new File(jar[0]).toURI().toURL()}, Server.class.getClassLoader()));
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) server.dispatch(in.nextLine());
    }

    public JavaPlugin load(ClassLoader loader) throws Exception {
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml")).getString("main")).newInstance();
        plugin.onEnable();
        return plugin;
    }

    /**
     * Unlike Bukkit's dispatchCommand, this reads a script line: join name op world x y z yaw
     * pitch, followed by slot=item or permission words, or else an optional player name before the
     * command.
     */
    public void dispatch(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        Player player = players.get(words[0]);
        if (words[0].equals("join")) {
            double[] at = Arrays.stream(words, 4, 9).mapToDouble(Double::parseDouble).toArray();
            player = new Player(words[1], Boolean.parseBoolean(words[2]), new Location(getWorld(words[3]), at[0], at[1], at[2], (float) at[3], (float) at[4]));
            for (int i = 9; i < words.length; i++) {
                String[] slot = words[i].split("=");
                if (slot.length > 1) player.getInventory().put(slot[0], slot[1]);
                else player.addPermission(words[i]);
            }
            players.put(words[1], player);
            pluginManager.callEvent(new PlayerJoinEvent(player));
            System.out.println(player);
        } else {
            int first = player != null ? 1 : 0;
            String label = words[first].replace("/", "");
            commands.get(label).execute(player != null ? player : console, label, Arrays.copyOfRange(words, first + 1, words.length));
        }
    }

    public World getWorld(String name) { return worlds.computeIfAbsent(name, World::new); }

    public PluginManager getPluginManager() { return pluginManager; }

    public ConsoleCommandSender getConsoleSender() { return console; }

    /**
     * Bukkit's scheduler uses a worker pool and returns a BukkitTask. This starts a bare thread
     * and returns nothing.
     */
    public void runTaskAsynchronously(Plugin plugin, Runnable task) { new Thread(task).start(); }
}
