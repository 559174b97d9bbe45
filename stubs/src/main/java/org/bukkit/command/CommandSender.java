// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.command;

public interface CommandSender {
  String getName();

  void sendMessage(String message);

  boolean hasPermission(String name);

  boolean isOp();
}
