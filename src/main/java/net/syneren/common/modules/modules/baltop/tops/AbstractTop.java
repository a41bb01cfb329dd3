/*
 * Shared base for the leaderboard tops: it keeps the rendered page lines, their age and a loading
 * flag behind the Top accessors, and it turns a TopEntryFormat into one display line. Subclasses
 * supply the calculation and the output, and their outputCache reads the cache field directly.
 */
package net.syneren.common.modules.modules.baltop.tops;

import com.google.common.collect.Lists;

import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.baltop.Top;
import net.syneren.common.plugin.ServerType;

public abstract class AbstractTop implements Top {

  /**
   * These are the rendered lines that are handed to the pager; setCache replaces the whole list
   * reference and does not copy into the existing list.
   */
  public List<String> cache = Lists.newArrayList();
  public long cacheAge = 0L;

  private boolean loading = false;

  @Override
  public String displayEntry(TopEntryFormat format) {
    // format: {position}, {username}, {value}

    int pos = format.getPos();
    String username = format.getDisplayName();
    String value = format.getValue();

    // One server type gets a yellow and gold layout, and every other type gets the arrow layout.
    // For example, position 3, name Steve and value 10 give "   &f#&l3&r &7Steve&r &f►&r &c10".
    if (Core.getType() == ServerType.JARTEX) {
      return "   &e#" + pos + " &f" + username + ": &6" + value;
    } else if (Core.getType() == ServerType.PIKA) {
      return "   &f#&l" + pos + "&r &7" + username + "&r &f" + "\u25BA" + "&r &c" + value;
    } else {
      return "   &f#&l" + pos + "&r &7" + username + "&r &f" + "\u25BA" + "&r &c" + value;
    }
  }

  @Override
  public List<String> getCache() {
    return cache;
  }

  @Override
  public long getCacheAge() {
    return cacheAge;
  }

  @Override
  public boolean isLoading() {
    return loading;
  }

  @Override
  public void setCache(List<String> cache) {
    this.cache = cache;
  }

  @Override
  public void setCacheAge(long cacheAge) {
    this.cacheAge = cacheAge;
  }

  @Override
  public void setLoading(boolean loading) {
    this.loading = loading;
  }

}
