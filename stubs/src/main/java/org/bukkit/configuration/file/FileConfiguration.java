// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Values sit in one flat map keyed by the whole path, so a dotted path such as a.b is one key, not
 * the nested sections Bukkit builds.
 */
public abstract class FileConfiguration {
  protected final Map<String, Object> map = new LinkedHashMap<String, Object>();

  public abstract String saveToString();

  public abstract void loadFromString(String contents);

  public void load(File file) throws IOException {
    loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
  }

  public void save(File file) throws IOException {
    Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
  }

  public boolean contains(String path) {
    return map.containsKey(path);
  }

  // null removes the key
  public void set(String path, Object value) {
    if (value == null) {
      map.remove(path);
    } else {
      map.put(path, value);
    }
  }

  public String getString(String path) {
    Object value = map.get(path);
    return value == null ? null : value.toString();
  }

  public boolean getBoolean(String path) {
    return Boolean.TRUE.equals(map.get(path));
  }

  public long getLong(String path) {
    Object value = map.get(path);
    return value instanceof Number ? ((Number) value).longValue() : 0;
  }

  /**
   * Any element, null included, becomes its String.valueOf text, while Bukkit keeps only strings
   * and primitive wrappers.
   */
  public List<String> getStringList(String path) {
    List<String> list = new ArrayList<String>();
    for (Object value : getList(path)) {
      list.add(String.valueOf(value));
    }
    return list;
  }

  // Numbers written as strings are read as numbers too; anything else is left out.
  public List<Integer> getIntegerList(String path) {
    List<Integer> list = new ArrayList<Integer>();
    for (Object value : getList(path)) {
      try {
        list.add(value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value).trim()));
      } catch (NumberFormatException e) {
        // not a number
      }
    }
    return list;
  }

  private List<?> getList(String path) {
    Object value = map.get(path);
    return value instanceof List ? (List<?>) value : Collections.emptyList();
  }
}
