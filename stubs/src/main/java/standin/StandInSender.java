// Stand-in server part: someone who types commands (the console, or a player); what they are told is printed
// as [Name] ... without colour codes, and kept.
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandSender;

public class StandInSender implements CommandSender {
  private final String name;
  public boolean op;
  public final Set<String> permissions = new HashSet<String>();
  public final List<String> said = new ArrayList<String>();

  public StandInSender(String name, boolean op) {
    this.name = name;
    this.op = op;
  }

  static String stripColour(String text) {
    return text.replaceAll("(?i)\u00a7[0-9a-fk-or]", "");
  }

  public void print(String text) {
    text = stripColour(text);
    said.add(text);
    System.out.println("[" + name + "] " + text);
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public void sendMessage(String message) {
    print(message);
  }

  @Override
  public boolean hasPermission(String node) {
    return permissions.contains(node);
  }

  @Override
  public boolean isOp() {
    return op;
  }
}
