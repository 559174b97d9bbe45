// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.command;

import java.util.List;

public final class PluginCommand extends Command {
  private CommandExecutor executor;

  public PluginCommand(String name, String usage, List<String> aliases) {
    super(name, usage, aliases);
  }

  public void setExecutor(CommandExecutor executor) {
    this.executor = executor;
  }

  public CommandExecutor getExecutor() {
    return executor;
  }
}
