// Stand-in for Bukkit's Bukkit: the server, also its scheduler.
package org.bukkit;

import org.bukkit.command.Command;

public final class Bukkit {
    private static Server server;

    public static void setServer(Server running) { server = running; }

    public static Server getServer() { return server; }

    public static Server getScheduler() { return server; }

    public static Command getPluginCommand(String name) { return server.commands.computeIfAbsent(name, Command::new); }
}
