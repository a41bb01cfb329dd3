/*
 * Static helpers that give a message a colour prefix by LoggerType, write it to the Bukkit server
 * logger and, for most overloads, also send it to every online operator. Every overload ends in
 * log(String, boolean, LoggerType), which first calls ensureSetup and then bukkitLog. The server
 * name is shared static state, set by ensureSetup, setName and the constructor, and info shows it
 * in brackets. A name set before the first log call is replaced there by the value from Core.
 */
package net.syneren.common.utils.logging;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

import net.syneren.common.Core;
import net.syneren.common.plugin.SynerenCore;
import net.syneren.common.utils.Util;

import org.bukkit.Bukkit;
import org.bukkit.permissions.ServerOperator;

public final class Logger {

  private static final AtomicBoolean SETUP = new AtomicBoolean(false);
  static String name;

  private static void ensureSetup() {
    if (SETUP.get()) {
      return;
    }
    // getAndSet lets only one of two threads that both got past the get check assign the name.
    if (!SETUP.getAndSet(true)) {
      name = Core.getInstance().getServerName();
    }
  }


  /**
   * time must be an earlier System.nanoTime() reading; 2,500,000 ns elapsed gives "2.500".
   */
  public static String ms(Long time) {
    long ns = System.nanoTime() - time;
    float ms = (ns / 1000000F);
    return String.format("%.3f", ms);
  }


  public static void log(String s) {
    log(s, false, null);
  }

  public static void info(String s) {
    info(s, LoggerType.BLUE);
  }

  public static void info(String s, LoggerType type) {
    // A null or empty name drops the bracketed part and keeps only the colour prefix.
    if (name != null && !name.isEmpty()) {
      log(type.getColor() + "&l(!)&r " + type.getColor() + "[" + name + "] " + s, true, type);
    } else {
      log(type.getColor() + "&l(!)&r " + type.getColor() + s, true, type);
    }
  }

  public static void green(String s) {
    log(s, LoggerType.GREEN);
  }

  public static void red(String s) {
    log(s, LoggerType.RED);
  }

  public static void aqua(String s) {
    log(s, LoggerType.AQUA);
  }

  public static void debug(String s) {
    log(s, LoggerType.DEBUG);
  }

  public static void log(String s, LoggerType t) {
    log(s, t, true);
  }

  public static void log(String s, LoggerType t, boolean arrowPrefix) {
    // A null type sends the text as given, with no prefix or colour.
    if (t == null) {
      log(s, true, t);

    } else if (t == LoggerType.DEBUG) {
      log((arrowPrefix ? "&6&l(!)&r " : "") + "&6DEBUG &8»&6 " + s, true, t);
    } else {
      log((arrowPrefix ? t.getColor() + "&l(!)&r " : "") + t.getColor() + s, true, t);
    }
  }

  public static void log(String s, boolean ingameLog, LoggerType loggerType) {
    ensureSetup();

    bukkitLog(s, loggerType);
    if (ingameLog) {
      // Operators get the coloured text, while the console gets the stripped copy made in
      // bukkitLog.
      Bukkit.getOnlinePlayers().stream().filter(ServerOperator::isOp).forEach(p -> Util.msg(p, s));
    }
  }

  public static void bukkitLog(String s, LoggerType t) {
    // Codes are translated first so that strip can remove them and the console gets plain text.
    s = Util.color(s);
    s = Util.strip(s);

    if (t == LoggerType.RED) {
      Bukkit.getLogger().warning(s);
    } else {
      Bukkit.getLogger().info(s);
    }
  }

  public static void serve(String msg, Exception e) {
    Bukkit.getLogger().log(Level.SEVERE, msg, e);
  }

  public static void setName(String name) {
    Logger.name = name;
  }

  public Logger(SynerenCore core) {
    name = core.getServerName();
  }
}
