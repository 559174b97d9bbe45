// Stand-in server (the Minecraft server is not rebuilt): it loads a plug-in by its plugin.yml, hands it events,
// commands and scheduler ticks, and does each event's own part. Its main reads one action a line from standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Serves as server, scheduler, plug-in manager and services manager at once. Scheduler time moves
 * only when tick is called, not twenty times a second as on a running server, and the whole world
 * holds one sign and one item frame.
 */
public class StandInServer implements Server, BukkitScheduler, PluginManager, ServicesManager {
  private final File root;
  public final MemoryEconomy econ = new MemoryEconomy();
  private final Map<String, StandInPlayer> players = new LinkedHashMap<String, StandInPlayer>();
  private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
  private final List<Object[]> handlers = new ArrayList<Object[]>();
  private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<Class<?>, RegisteredServiceProvider<?>>();
  private final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();
  private int lastTaskId;
  private long now;
  public StandInBlock sign;
  private final StandInEntity frame = new StandInEntity(EntityType.ITEM_FRAME, null);
  public final StandInSender console = new StandInSender("CONSOLE", true);

  // The server's folder: plug-ins get their data folder in plugins/ under it. An economy plug-in registers at once.
  public StandInServer(File root) {
    this.root = root;
    register(Economy.class, econ, null, ServicePriority.Normal);
  }

  // Loads a plug-in jar or classes folder by its plugin.yml and enables it.
  @SuppressWarnings("unchecked")
  public JavaPlugin load(File jarOrFolder) throws Exception {
    URLClassLoader loader = new URLClassLoader(new URL[] {jarOrFolder.toURI().toURL()}, getClass().getClassLoader());
    Map<String, Object> description;
    try (InputStream in = loader.findResource("plugin.yml").openStream()) {
      description = new Yaml().load(in);
    }
    Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
    for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
      PluginCommand command = new PluginCommand(entry.getKey(), (String) entry.getValue().get("usage"));
      commands.put(entry.getKey(), command);
      // Each declared command needs its aliases as a YAML list here, while Bukkit also takes a
      // single string or no aliases at all.
      for (String alias : (List<String>) entry.getValue().get("aliases")) {
        commands.put(alias, command);
      }
    }
    JavaPlugin.mainBeingBuilt = loader.loadClass((String) description.get("main"));
    JavaPlugin plugin = (JavaPlugin) JavaPlugin.mainBeingBuilt.getDeclaredConstructor().newInstance();
    plugin.initialize(this, new File(root, "plugins/" + description.get("name")));
    plugin.onEnable();
    System.out.println(description.get("name") + " " + description.get("version") + " enabled");
    return plugin;
  }

  // One console action; see the README for the list.
  public void run(String line) {
    String[] w = line.trim().split(" +");
    StandInPlayer p = w.length > 1 ? players.get(w[1]) : null;
    ItemStack held = p == null ? null : p.inventory.slots[p.inventory.held];
    switch (w[0]) {
      case "join":
        players.put(w[1], new StandInPlayer(w[1], w.length > 2 && w[2].equals("op")));
        break;
      case "perm":
        p.permissions.add(w[2]);
        break;
      case "world":
        p.world = w[2];
        break;
      case "pay":
        econ.depositPlayer(w[1], Double.parseDouble(w[2]));
        break;
      case "give":
        p.inventory.addItem(stack(w[2], w[3]));
        break;
      case "hold":
        p.inventory.held = Integer.parseInt(w[2]);
        break;
      case "sneak":
        p.sneaking = w[2].equals("on");
        break;
      case "cmd":
        dispatch(p, Arrays.copyOfRange(w, 2, w.length));
        break;
      case "console":
        dispatch(console, Arrays.copyOfRange(w, 1, w.length));
        break;
      case "pickup":
        ItemStack picked = stack(w[2], w[3]);
        if (!call(new PlayerPickupItemEvent(p, new StandInEntity(EntityType.DROPPED_ITEM, picked))).isCancelled()) {
          p.inventory.addItem(picked);
        }
        break;
      case "drop":
        if (held != null && !call(new PlayerDropItemEvent(p, new StandInEntity(EntityType.DROPPED_ITEM, held))).isCancelled()) {
          p.inventory.slots[p.inventory.held] = null;
        }
        break;
      case "place":
        if (held != null && !call(new BlockPlaceEvent(new StandInBlock(held.getType()), p)).isCancelled()) {
          takeOneHeld(p);
        }
        break;
      case "frame":
        if (!call(new PlayerInteractEntityEvent(p, frame)).isCancelled() && frame.stack == null && held != null) {
          frame.stack = new ItemStack(held.getType(), 1);
          takeOneHeld(p);
        }
        break;
      case "die":
        List<ItemStack> drops = new ArrayList<ItemStack>();
        for (ItemStack item : p.inventory.slots) {
          if (item != null) {
            drops.add(item);
          }
        }
        // Whatever the handlers leave in the drops list is lost afterwards, while a Bukkit server
        // spawns every item left in it into the world.
        call(new PlayerDeathEvent(p, drops));
        Arrays.fill(p.inventory.slots, null);
        break;
      case "sign":
        StandInBlock placed = new StandInBlock(Material.SIGN_POST);
        String[] typed = line.trim().split(" +", 3)[2].split("\\|", -1);
        System.arraycopy(typed, 0, placed.lines, 0, Math.min(4, typed.length));
        if (!call(new SignChangeEvent(placed, p, placed.lines)).isCancelled()) {
          sign = placed;
        }
        printSign();
        break;
      case "click":
        call(new PlayerInteractEvent(p, w[2].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK, sign));
        printSign();
        break;
      case "break":
        if (sign != null && !call(new BlockBreakEvent(sign, p)).isCancelled()) {
          sign = null;
        }
        printSign();
        break;
      case "tick":
        tick(Long.parseLong(w[1]));
        break;
      case "show":
        System.out.println(show(w[1]));
        break;
      default:
        System.out.println("unknown action: " + line);
    }
  }

  // Only the materials that the stand-in API knows.
  private ItemStack stack(String id, String count) {
    if (Material.getMaterial(Integer.parseInt(id)) == null) {
      throw new IllegalArgumentException("no item with id " + id + " here");
    }
    return new ItemStack(Integer.parseInt(id), Integer.parseInt(count));
  }

  private void takeOneHeld(StandInPlayer p) {
    ItemStack held = p.inventory.slots[p.inventory.held];
    held.setAmount(held.getAmount() - 1);
    if (held.getAmount() == 0) {
      p.inventory.slots[p.inventory.held] = null;
    }
  }

  private void printSign() {
    System.out.println(sign == null ? "sign: none" : "sign: " + StandInSender.stripColour(String.join(" | ", sign.lines)));
  }

  // A player's balance, held slot and what they carry, item by item in slot order.
  public String show(String name) {
    StandInInventory inventory = players.get(name).inventory;
    Map<Material, Integer> counts = new LinkedHashMap<Material, Integer>();
    for (ItemStack item : inventory.slots) {
      if (item != null) {
        counts.put(item.getType(), item.getAmount() + (counts.containsKey(item.getType()) ? counts.get(item.getType()) : 0));
      }
    }
    return "[" + name + "] balance " + econ.getBalance(name) + ", held slot " + inventory.held + ", carries " + counts;
  }

  // Hands a typed command to its executor by name or alias; the usage is sent when the executor returns false.
  public void dispatch(CommandSender sender, String[] words) {
    String label = words.length == 0 ? "" : words[0].replaceFirst("^/", "");
    PluginCommand command = commands.get(label.toLowerCase());
    if (command == null) {
      sender.sendMessage("Unknown command");
      return;
    }
    try {
      // The command's plugin.yml permission is neither read nor checked before the executor runs,
      // as it would be in Bukkit.
      if (!command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length))) {
        // The usage goes out as written: <command> is not replaced by the label, and the usage is
        // not split into lines as in Bukkit.
        sender.sendMessage(command.getUsage());
      }
    } catch (RuntimeException e) {
      e.printStackTrace();
      sender.sendMessage("An internal error occurred while attempting to perform this command");
    }
  }

  // Hands the event to every handler that takes its type, in the order they were registered.
  public <T extends Event> T call(T event) {
    for (Object[] handler : handlers) {
      Method method = (Method) handler[1];
      // Handlers run in registration order without consulting EventPriority, while Bukkit calls
      // them by priority.
      if (method.getParameterTypes()[0].isInstance(event)) {
        try {
          method.invoke(handler[0], event);
        } catch (InvocationTargetException e) {
          e.getCause().printStackTrace();
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        }
      }
    }
    return event;
  }

  public void tick(long ticks) {
    for (long t = 0; t < ticks; t++) {
      now++;
      for (Task task : new ArrayList<Task>(tasks.values())) {
        if (task.next <= now && tasks.containsValue(task)) {
          task.next = now + task.period;
          task.run.run();
        }
      }
    }
  }

  private static class Task {
    final Runnable run;
    long next;
    final long period;

    Task(Runnable run, long next, long period) {
      this.run = run;
      this.next = next;
      this.period = period;
    }
  }

  public StandInPlayer player(String name) {
    return players.get(name);
  }

  @Override
  public void registerEvents(Listener listener, Plugin plugin) {
    // Only public methods are seen, so a non-public @EventHandler method is never registered here,
    // while Bukkit also registers those declared on the listener class.
    for (Method method : listener.getClass().getMethods()) {
      if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
        handlers.add(new Object[] {listener, method});
      }
    }
  }

  @Override
  public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
    tasks.put(++lastTaskId, new Task(task, now + delay, Math.max(period, 1)));
    return lastTaskId;
  }

  @Override
  public void cancelTask(int taskId) {
    tasks.remove(taskId);
  }

  @Override
  public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
    // A later registration for the same service replaces the earlier one whatever its priority,
    // while Bukkit keeps both and getRegistration gives the highest-priority one.
    services.put(service, new RegisteredServiceProvider<T>(service, provider, priority, plugin));
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
    return (RegisteredServiceProvider<T>) services.get(service);
  }

  @Override
  public BukkitScheduler getScheduler() {
    return this;
  }

  @Override
  public ServicesManager getServicesManager() {
    return this;
  }

  @Override
  public PluginManager getPluginManager() {
    return this;
  }

  @Override
  public PluginCommand getPluginCommand(String name) {
    return commands.get(name);
  }

  // As a server does: the exact name first, else the first online player whose name starts with it.
  @Override
  public Player getPlayer(String name) {
    for (StandInPlayer player : players.values()) {
      if (player.getName().equalsIgnoreCase(name)) {
        return player;
      }
    }
    // Among several prefix matches this returns the first to join, while Bukkit returns the one
    // with the shortest name.
    for (StandInPlayer player : players.values()) {
      if (player.getName().toLowerCase().startsWith(name.toLowerCase())) {
        return player;
      }
    }
    return null;
  }

  @Override
  public Collection<? extends Player> getOnlinePlayers() {
    return players.values();
  }

  // Usage: StandInServer <plug-in jar or classes folder>; the server's folder is the current one.
  public static void main(String[] args) throws Exception {
    StandInServer server = new StandInServer(new File("."));
    server.load(new File(args[0]));
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line = in.readLine(); line != null; line = in.readLine()) {
      if (line.trim().isEmpty() || line.startsWith("#")) {
        continue;
      }
      try {
        server.run(line);
      } catch (RuntimeException e) {
        System.out.println("cannot do '" + line + "': " + e);
      }
    }
  }
}
