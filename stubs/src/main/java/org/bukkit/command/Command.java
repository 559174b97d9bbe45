// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.command;

public abstract class Command {
  private final String usage;

  protected Command(String name, String usage) {
    this.usage = usage;
  }

  public String getUsage() {
    return usage;
  }
}
