// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.material;

import org.bukkit.Material;

public class MaterialData {
  private final Material type;

  public MaterialData(Material type) {
    this.type = type;
  }

  public int getItemTypeId() {
    return type.getId();
  }
}
