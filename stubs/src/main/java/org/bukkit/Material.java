// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit;

public enum Material {
  AIR(0), DIRT(3), GOLD_BLOCK(41), SIGN_POST(63), EMERALD_BLOCK(133), GOLD_INGOT(266), EMERALD(388);

  private final int id;

  Material(int id) {
    this.id = id;
  }

  public int getId() {
    return id;
  }

  public static Material getMaterial(int id) {
    for (Material material : values()) {
      if (material.id == id) {
        return material;
      }
    }
    return null;
  }

  public static Material getMaterial(String name) {
    for (Material material : values()) {
      if (material.name().equals(name)) {
        return material;
      }
    }
    return null;
  }
}
