// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.plugin;

public interface ServicesManager {
  <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority);

  <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
