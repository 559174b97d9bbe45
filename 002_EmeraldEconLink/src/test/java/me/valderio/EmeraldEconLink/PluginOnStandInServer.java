package me.valderio.EmeraldEconLink;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

// Loads the built plug-in into a stand-in server in a new folder, as a server would; Alice (op) and Bob are online.
abstract class PluginOnStandInServer {

  @TempDir
  File dir;
  StandInServer server;

  @BeforeEach
  void start() throws Exception {
    server = new StandInServer(dir);
    server.load(new File("target/classes"));
    run("join Alice op", "join Bob");
  }

  void run(String... lines) {
    for (String line : lines) {
      server.run(line);
    }
  }

  // What the player was told since the last call.
  List<String> said(String name) {
    List<String> said = new ArrayList<String>(server.player(name).said);
    server.player(name).said.clear();
    return said;
  }

  double balance(String name) {
    return server.econ.getBalance(name);
  }

  String carries(String name) {
    String show = server.show(name);
    return show.substring(show.indexOf("carries ") + 8);
  }

  File configFile() {
    return new File(dir, "plugins/EmeraldEconLink/config.yml");
  }

  // Edits config.yml as a server owner would, then /eel reload.
  void edit(String key, Object value) throws Exception {
    YamlConfiguration yml = new YamlConfiguration();
    yml.load(configFile());
    yml.set(key, value);
    yml.save(configFile());
    run("cmd Alice eel reload");
  }
}
