// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.plugin;

// Only the provider is kept: nothing here asks for the rest.
public class RegisteredServiceProvider<T> {
  private final T provider;

  public RegisteredServiceProvider(Class<T> service, T provider, ServicePriority priority, Plugin plugin) {
    this.provider = provider;
  }

  public T getProvider() {
    return provider;
  }
}
