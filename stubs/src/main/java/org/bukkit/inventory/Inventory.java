// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
  ItemStack[] getContents();

  void setItem(int index, ItemStack item);

  HashMap<Integer, ItemStack> addItem(ItemStack... items);

  HashMap<Integer, ItemStack> removeItem(ItemStack... items);

  boolean contains(int materialId, int amount);

  void remove(int materialId);
}
