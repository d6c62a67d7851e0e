// Stand-in for the Bukkit API: the services (here Vault's Permission and Economy) that the server registers.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {
    private final Map<Class<?>, RegisteredServiceProvider<?>> providers = new HashMap<Class<?>, RegisteredServiceProvider<?>>();
    
    public <T> void register(Class<T> service, T provider) {
        // A second provider replaces the first; Bukkit keeps both, ranked by priority.
        providers.put(service, new RegisteredServiceProvider<T>(provider));
    }
    
    /**
     * Returns null when no provider is registered for the service.
     */
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>)providers.get(service);
    }
}
