// Stand-in for a Bukkit player.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final String name;
    private final boolean op;
    private final Set<String> permissions = new HashSet<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private Location location;

    public Player(String name, boolean op, Location location) {
        this.name = name;
        this.op = op;
        this.location = location;
    }

    public boolean isOp() { return op; }

    public void addPermission(String permission) { permissions.add(permission); }

    /**
     * Ops pass every check here. In Bukkit, a permission whose declared default excludes ops is
     * refused to them, and one whose default is true is granted to non-ops.
     */
    public boolean hasPermission(String permission) { return op || permissions.contains(permission); }

    public Location getLocation() { return location; }

    public void teleport(Location to) { location = to; }

    public PlayerInventory getInventory() { return inventory; }

    public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }

    public String toString() { return name + " at " + location + " holding " + inventory; }
}
