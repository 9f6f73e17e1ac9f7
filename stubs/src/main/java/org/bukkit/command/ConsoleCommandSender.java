// Stand-in for the server console.
package org.bukkit.command;

public class ConsoleCommandSender implements CommandSender {
    public void sendMessage(String message) { System.out.println(message); }
}
