// Stand-in for the server API.
package org.bukkit.event;

import java.util.*;

public class HandlerList {
  public static final Set<Listener> LISTENERS = new LinkedHashSet<>();

  public static void unregisterAll(Listener listener) { LISTENERS.remove(listener); }
}
