// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;

public class ItemStack {
  private final Material type;
  private int amount;

  public ItemStack(Material type, int amount) {
    this.type = type;
    this.amount = amount;
  }

  public ItemStack(int type, int amount) {
    this(Material.getMaterial(type), amount);
  }

  public Material getType() {
    return type;
  }

  public int getTypeId() {
    return type.getId();
  }

  public int getAmount() {
    return amount;
  }

  public void setAmount(int amount) {
    this.amount = amount;
  }

  public MaterialData getData() {
    return new MaterialData(type);
  }
}
