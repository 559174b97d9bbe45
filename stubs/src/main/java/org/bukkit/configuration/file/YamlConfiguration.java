// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.configuration.file;

import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

  @Override
  public String saveToString() {
    DumperOptions options = new DumperOptions();
    options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    return new Yaml(options).dump(map);
  }

  @Override
  public void loadFromString(String contents) {
    map.clear();
    Map<?, ?> values = new Yaml().load(contents);
    if (values != null) {
      for (Map.Entry<?, ?> entry : values.entrySet()) {
        map.put(String.valueOf(entry.getKey()), entry.getValue());
      }
    }
  }
}
