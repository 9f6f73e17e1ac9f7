// Stand-in for a Bukkit player's inventory: items by slot.
package org.bukkit.inventory;

import java.util.TreeMap;

public class PlayerInventory extends TreeMap<String, String> {
    /**
     * Items are plain strings, not ItemStacks. Passing null removes the slot's entry.
     */
    public void setHelmet(String item) { compute("helmet", (slot, old) -> item); }

    public void setChestplate(String item) { compute("chestplate", (slot, old) -> item); }

    public void setLeggings(String item) { compute("leggings", (slot, old) -> item); }

    public void setBoots(String item) { compute("boots", (slot, old) -> item); }
}
