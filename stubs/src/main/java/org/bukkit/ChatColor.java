// Stand-in for Bukkit's ChatColor.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {
    public static String translateAlternateColorCodes(char alt, String text) {
        // Unlike Bukkit, which lowercases the code letter, this leaves its case unchanged.
        return text.replaceAll("(?i)" + Pattern.quote("" + alt) + "(?=[0-9a-fk-or])", "\u00A7");
    }
}
