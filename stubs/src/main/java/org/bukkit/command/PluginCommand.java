// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.command;

public final class PluginCommand extends Command {
  private CommandExecutor executor;

  public PluginCommand(String name, String usage) {
    super(name, usage);
  }

  public void setExecutor(CommandExecutor executor) {
    this.executor = executor;
  }

  public CommandExecutor getExecutor() {
    return executor;
  }
}
