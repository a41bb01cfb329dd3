/*
 * Keeps the registry of loaded modules, finds and instantiates external modules from a jar folder,
 * and hands typed messages to consumer callbacks that other code installs. Construction creates
 * the external-modules folder and starts a background thread. That thread compares the
 * MessagingModule jar's module.json version with a remote one and downloads a new jar when they
 * differ. register() waits briefly on a latch for that thread before registering every external
 * module, so a fresh jar is in place when the check finishes in time. Registration records each
 * module in a list and in a class-keyed map, applies any global config and fires enable. The send
 * methods wrap their arguments in small message objects and pass them to the matching consumer,
 * which must be set beforehand.
 */
package net.syneren.common.modules.core;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.common.reflect.ClassPath;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Collectors;

import net.syneren.common.Core;
import net.syneren.common.core.IdentifiableManager;
import net.syneren.common.core.MemberData;
import net.syneren.common.core.NameableManager;
import net.syneren.common.modules.commands.SynerenModulesCommand;
import net.syneren.common.modules.config.GlobalConfig;
import net.syneren.common.modules.core.external.ExternalModule;
import net.syneren.common.modules.functional.ChangePasswordMessage;
import net.syneren.common.modules.functional.ChangePasswordResponseMessage;
import net.syneren.common.modules.functional.DiscordMessage;
import net.syneren.common.modules.functional.GrizzlyNotifyMessage;
import net.syneren.common.modules.functional.LogoutMessage;
import net.syneren.common.modules.functional.LogoutResponseMessage;
import net.syneren.common.modules.functional.MinigameLobbyNotifyMessage;
import net.syneren.common.modules.listeners.ModuleErrorLoginDebug;
import net.syneren.common.utils.file.FileUtil;
import net.syneren.common.utils.file.FileUtilInfo;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class ModuleManager {

  /**
   * Used twice: as the subfolder created under the plugin data folder, and as the folder argument
   * handed to FileUtil.getClasses when scanning for external modules.
   */
  private static final String EXTERNAL_MODULES_FOLDER_NAME = "external-modules";

  /**
   * Static, yet reassigned by every constructor call, so it points at the folder of the most
   * recently built manager.
   */
  public static File externalModulesFolder;
  /**
   * Keyed by each module's runtime class; a second module of the same class replaces the entry
   * here, while moduleList keeps both.
   */
  private final Map<Class<? extends Module>, Module> moduleMap = new HashMap<>();
  /**
   * Holds every registered module in registration order, without duplicates by equals;
   * unregister() and getByName() walk this list.
   */
  private final List<Module> moduleList = new ArrayList<>();
  /**
   * Lazily filled on the first getExternalModules() call and cached after that, unless
   * setExternalModules replaces it.
   */
  private List<FileUtilInfo> externalModules;
  private final Map<Class<? extends IdentifiableManager>, IdentifiableManager>
      identifiableManagerList = Maps.newHashMap();

  private final Map<Class<? extends NameableManager>, NameableManager> nameableManagerList =
      Maps.newHashMap();


  /**
   * Both maps are only exposed through their getters; this class never reads or writes them
   * itself.
   */
  private final Map<String, Supplier> callbacks = Maps.newHashMap();
  private final Map<String, Consumer> consumers = Maps.newHashMap();

  private Consumer<DiscordMessage> discordMessageConsumer;

  /**
   * Each message kind has an outgoing consumer used by a send method and, for some kinds, an
   * incoming consumer that is only stored and exposed here.
   */
  private Consumer<LogoutMessage> logoutMessageConsumer;
  private Consumer<LogoutMessage> logoutMessageIncomingConsumer;

  private Consumer<LogoutResponseMessage> logoutResponseMessageConsumer;
  private Consumer<LogoutResponseMessage> logoutResponseMessageIncomingConsumer;

  private Consumer<ChangePasswordMessage> changePasswordMessageConsumer;
  private Consumer<ChangePasswordMessage> changePasswordMessageIncomingConsumer;

  private Consumer<ChangePasswordResponseMessage> changePasswordResponseMessageConsumer;
  private Consumer<ChangePasswordResponseMessage> changePasswordResponseMessageIncomingConsumer;

  private Consumer<MinigameLobbyNotifyMessage> minigameLobbyNotifyMessageConsumer;

  private Consumer<GrizzlyNotifyMessage> grizzlyNotifyMessageConsumer;

  private final HashMap<Module, Class<? extends MemberData>> registeredMemberDataTypes =
      new HashMap<>();

  // Where the MessagingModule builds come from; the grizzly.modules.url property points it elsewhere.
  private static final String MODULES_URL = System.getProperty("grizzly.modules.url", "https://gitlab.com");

  /**
   * Written by the update thread when the local jar is missing or out of date; register() reads it
   * to decide whether a longer wait is worthwhile.
   */
  private final AtomicBoolean updateNeeded = new AtomicBoolean(false);
  /**
   * Counted down once by the update thread after the check, including after a failed check, so
   * register() never waits past its own timeouts.
   */
  private final CountDownLatch latch = new CountDownLatch(1);

  public ModuleManager() {
    // Requires Core.getPlugin() to be available before this manager is built.
    externalModulesFolder = new File(Core.getPlugin().getDataFolder(), EXTERNAL_MODULES_FOLDER_NAME);
    if (!externalModulesFolder.exists()) {
      // The result of mkdirs is not checked; a failure surfaces later, when the download or jar
      // scan touches the folder.
      externalModulesFolder.mkdirs();
    }
    // The check runs off the calling thread so a slow network does not hold up construction;
    // register() is where the wait happens.
    Thread updateThread = new Thread(() -> {
      checkForMessagingModuleUpdates();
      latch.countDown();
    });
    updateThread.setName("Grizzly Update Check");
    updateThread.start();
  }

  /**
   * Should be called after the constructor, since it waits on the latch that the update thread
   * releases.
   */
  public void register() {
    Core.getInstance().registerCommand(new SynerenModulesCommand());
    Core.getInstance().registerListener(new ModuleErrorLoginDebug());
    try {
      // First waits up to 1 second. If the check is still running but has already decided an
      // update is needed, it waits up to 5 more seconds for the download. Example: the check finds
      // a new version at 0.4 s and the download ends at 3 s, so the second wait returns true. If
      // the check has not yet set the flag after 1 second, loading goes ahead at once.
      boolean done = latch.await(1L, TimeUnit.SECONDS);
      if (!done && updateNeeded.get()) {
        done = latch.await(5L, TimeUnit.SECONDS);
      }
      if (!done) {
        Logger.log(
            "We could not check or Messaging Module is up to date on time, so we "
                + "just assume it's up to date and load the latest local version.."
        );
      }
    } catch (InterruptedException ignored) {

    }
    // Runs even when the update thread is still working, so the jar it loads may be the old one.
    registerAllExternalModules();
  }

  public void checkForMessagingModuleUpdates() {
    long time = System.currentTimeMillis();
    try {
      // The local jar the remote version is compared against and, when needed, replaced.
      File target = new File(externalModulesFolder, "MessagingModule.jar");

      Logger.log("Attempting to check latest MessagingModule module version.");
      // Returns null when the request or parsing fails, and the check below treats that the same
      // as a version mismatch.
      String latestVersion = getVersionOfUrl(
          new URL(MODULES_URL + "/api/v4/projects/example-group%2FMessagingModule/jobs/artifacts/master/raw/target/classes/module.json?job=build")
      );
      // Also null when the jar does not exist yet or has no readable module.json, which forces a
      // download.
      String version = getVersion(target);

      Logger.log("Latest version: " + latestVersion);
      Logger.log("Current version: " + version);

      // Only an exact string match counts as up to date. Example: remote "1.4" against local
      // "1.3", or a null on either side, sets updateNeeded and downloads.
      if (latestVersion != null && latestVersion.equals(version)) {
        Logger.log("Already using the latest version!");
      } else {
        updateNeeded.set(true);
        Logger.log("Not using the latest version, attempting to download the latest MessagingModule module");
        URL download = new URL(MODULES_URL + "/api/v4/projects/example-group%2FMessagingModule/jobs/artifacts/master/raw/target/MessagingModule.jar?job=build");
        // download() catches its own errors, so a failed download still reaches the timing log
        // below.
        download(target, download);
      }
    } catch (Exception e) {
      e.printStackTrace();
      Logger.log("Could not check and/or update MessagingModule");
    }
    Logger.log("MessagingModule check/update complete, took " + (System.currentTimeMillis() - time) + "ms. ");
  }

  public void registerModule(Module module) {
    registerModule(module, true);
  }

  /**
   * Adds the module, loads its config, lets a global config take over, then enables it when asked
   * and when it is enabled or overridden. Any Throwable, including from the module's own setup,
   * marks the module as failed to start instead of propagating. The module stays in both
   * collections after a failure.
   */
  public void registerModule(Module module, boolean fireOnEnable) {
    try {
      // Guards the list against re-adding the same module when an already loaded external module
      // is registered again.
      if (!moduleList.contains(module)) {
        moduleList.add(module);
      }
      moduleMap.put(module.getClass(), module);

      module.setupConfig();
      // Has to follow setupConfig so that a global config, when present, is applied on top of the
      // module's own config.
      tryToApplyGlobalConfig(module);

      if (fireOnEnable && (module.isEnabled() || module.isOverride()))
        module.handleEnable();

    } catch (Throwable e) {
      Logger.red("Can not register the module: " + module.getName());
      module.setFailedToStart(true);
      e.printStackTrace();
    }
  }

  /**
   * Does nothing when the handler has no global config for the module. Otherwise it installs the
   * global config and clears the per-module global config so only one source applies.
   */
  public void tryToApplyGlobalConfig(Module module) {
    GlobalConfig globalConfig = Core.getGlobalConfigHandler().
        getConfigForGrizzlyModule(module);
    
    if(globalConfig == null) {
      return;
    }
    
    module.setGlobalConfig(globalConfig);
    module.setGlobalModuleConfig(null);
    module.log("Loaded global config for this module. (" + globalConfig +
        ")");
  }
  
  /**
   * Disables, in registration order, only modules that reported a successful enable. A failure in
   * one module is logged and does not stop the rest.
   */
  public void unregister() {
    for (Module module : moduleList) {
      if (!module.isSuccessfullyEnabled()) {
        continue;
      }
      try {
        // The false argument is passed through to handleDisable unchanged for every module.
        module.handleDisable(false);
      } catch (Exception e) {
        Logger.red("Can not disable the module: " + module.getName());
        e.printStackTrace();
      }
    }
  }

  public Module getByName(String name) {
    // The name match ignores case, and the result is null when nothing matches.
    return moduleList.stream().filter(m -> m.getName().equalsIgnoreCase(name)).findAny().orElse(null);
  }

  /**
   * Looks up the exact class first. On a miss it returns the first module in registration order
   * that is an instance of clazz, so asking for a supertype or interface still works. Example:
   * asking for a base class finds the first registered subclass instance. Returns null when
   * nothing fits.
   */
  public <T extends Module> T get(Class<T> clazz) {
    Module module = moduleMap.get(clazz);
    if (module == null) {
      for (Module modules : moduleList) {
        if (clazz.isInstance(modules))
          return clazz.cast(modules);
      }
    }
    // Reached only when the map held an entry; the isInstance check makes the cast safe and
    // rejects null.
    if (clazz.isInstance(module)) {
      return clazz.cast(module);
    }

    return null;
  }

  /**
   * Optional wrapper around get(), empty exactly when get() returns null.
   */
  public <T extends Module> Optional<T> getModule(Class<T> clazz) {
    T module = get(clazz);
    if (module != null) {
      return Optional.of(module);
    }
    return Optional.empty();
  }

  public List<FileUtilInfo> getExternalModules() {
    if (externalModules == null) {
      externalModules = FileUtil.getClasses(EXTERNAL_MODULES_FOLDER_NAME, ExternalModule.class);
    }

    return externalModules;
  }

  /**
   * Adds the jar of each discovered module to the plugin class loader unless that module uses its
   * own class loader. The success log is written in both cases.
   */
  public void loadAllExternalModulesClasses() {
    long start = System.currentTimeMillis();
    List<FileUtilInfo> subs = getExternalModules();
    if (subs == null || subs.isEmpty()) {
      return;
    }
    for (FileUtilInfo info : subs) {
      if (!info.isOwnClassLoader())
        Core.getInstance().getPluginClassLoader().loadJar(info.getUrl());
      Logger.log("Successfully loaded classes for "+info.getCname());
    }
    Logger.log("Loading all classes took " + (System.currentTimeMillis() - start) + "ms.");
  }

  /**
   * For each discovered module, reuses an instance that is already registered under the same class
   * name, or else creates a new one. Discoveries that cannot be instantiated are only logged.
   */
  public void registerAllExternalModules() {
    List<FileUtilInfo> subs = getExternalModules();
    if (subs == null || subs.isEmpty()) {
      return;
    }
    for (FileUtilInfo info : subs) {
      ExternalModule externalModule = moduleIsLoaded(info.getCname());
      if(externalModule != null) {
        Logger.log("External module: "+ info.getCname() + " is already loaded!");
        // Re-registering runs setupConfig, the global config and enable again on the existing
        // instance, while the list check keeps it from being added twice.
        registerExternalModule(externalModule, info);
        continue;
      }
      ExternalModule module = createInstance(info);
      if (module != null) {
        registerExternalModule(module, info);
        continue;
      }

      Logger.log("Failed to registered external module: " + info.getCname());
    }
  }

  /**
   * Compares fully qualified class names, not Class objects, so an instance from a different class
   * loader with the same name still counts as loaded.
   */
  public ExternalModule moduleIsLoaded(String cname) {
    for(Module module : moduleList) {
      if(module instanceof ExternalModule && module.getClass().getName().equals(cname)) {
        return (ExternalModule) module;
      }
    }
    return null;
  }

  /**
   * Scans only the named file and stops at the first class that instantiates. Returns true then,
   * and false when nothing was found or every candidate failed.
   */
  public boolean registerExternalModule(String fileName) {
    List<FileUtilInfo> subs = FileUtil.getClasses(EXTERNAL_MODULES_FOLDER_NAME, fileName, ExternalModule.class);
    if (subs == null || subs.isEmpty()) {
      return false;
    }
    for (FileUtilInfo info : subs) {
      ExternalModule module = createInstance(info);
      if (module != null) {
        registerExternalModule(module, info);
        return true;
      }

      Logger.log("Failed to registered external module: " + info.getCname());
    }
    return false;
  }

  public void registerExternalModule(ExternalModule module, FileUtilInfo info) {
    registerExternalModule(module, info, true);
  }

  /**
   * Reads the version from the module's jar before registering. A URI conversion error only leaves
   * the version unset and the log text empty. If the jar has no readable module.json, the version
   * is null and the log reads "(version: null)".
   */
  public void registerExternalModule(ExternalModule module, FileUtilInfo info, boolean fireOnEnable) {
    String versionText = "";
    try {
      File file = Paths.get(info.getUrl().toURI()).toFile();
      String version = getVersion(file);
      module.setVersion(version);
      versionText = "(version: " + version + ")";
    } catch (URISyntaxException e) {
      e.printStackTrace();
    }
    registerModule(module, fireOnEnable);
    Logger.log("Successfully registered external module: " + module.getName() + " (useOwnClassLoader: " + info.isOwnClassLoader() + ") "+ versionText);
  }

  /**
   * Returns null when the class is missing, is not an ExternalModule, or has public constructors
   * but none without parameters. When the module does not use its own class loader, the class is
   * loaded again by name through the plugin class loader so the instance comes from that loader.
   * Any Throwable during construction is logged and results in null.
   */
  private ExternalModule createInstance(FileUtilInfo info) {
    Class<?> clazz = info.getClazz();
    String cname = info.getCname();

    if (clazz == null) {
      return null;
    }

    ExternalModule ex = null;
    if (!ExternalModule.class.isAssignableFrom(clazz)) {
      return null;
    }

    boolean ownClassLoader = info.isOwnClassLoader();

    try {
      Constructor<?>[] c = clazz.getConstructors();
      // No public constructors at all still leads to an attempt through newInstance; if that
      // throws, the catch below returns null.
      if (c.length == 0) {
        if (!ownClassLoader)
          ex = (ExternalModule) Core.getInstance().getPluginClassLoader().getClassLoader().loadClass(cname).newInstance();
        else
          ex = (ExternalModule) clazz.newInstance();
        return ex;
      }
      // Only a public no-argument constructor qualifies, since newInstance takes no arguments.
      for (Constructor<?> con : c) {
        if (con.getParameterTypes().length == 0) {
          if (!ownClassLoader)
            ex = (ExternalModule) Core.getInstance().getPluginClassLoader().getClassLoader().loadClass(cname).newInstance();
          else
            ex = (ExternalModule) clazz.newInstance();
          return ex;
        }
      }
    } catch (Throwable t) {
      Logger.red("Failed to init external module from class: " + clazz.getName());
      t.printStackTrace();
    }
    return ex;
  }

  /**
   * Writes into a sibling ".part" file first and then moves it over the target, so the jar is only
   * replaced after a complete download. Example: MessagingModule.jar is filled through
   * MessagingModule.jar.part.
   */
  private void download(File target, URL url) {
    File temp = new File(target.getParentFile(), target.getName() + ".part");
    try {
      URLConnection con = url.openConnection();
      // Five-second connect and read limits keep the update thread from hanging on a stalled
      // server.
      con.setConnectTimeout(5000);
      con.setReadTimeout(5000);
      con.setRequestProperty("PRIVATE-TOKEN", "YOUR_PRIVATE_TOKEN");
      con.setRequestProperty("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/47.0.2526.106 Safari/537.36");
      Files.copy(con.getInputStream(),
          temp.toPath(),
          StandardCopyOption.REPLACE_EXISTING);
      Files.move(temp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    } catch (Exception e) {
      // Removes the partial file on any failure and leaves the existing target jar as it was.
      temp.delete();
      Logger.log("Failed to download:");
      e.printStackTrace();
    }
  }

  /**
   * Reads a JSON object from the URL and returns its "version" field as a string. Returns null for
   * non-object JSON, and for any error including a missing field, with shorter three-second
   * timeouts than the download.
   */
  private String getVersionOfUrl(URL url) {
    try {
      URLConnection con = url.openConnection();
      con.setConnectTimeout(3000);
      con.setReadTimeout(3000);
      con.setRequestProperty("PRIVATE-TOKEN", "YOUR_PRIVATE_TOKEN");
      con.setRequestProperty("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/47.0.2526.106 Safari/537.36");
      JsonElement element = GsonProvider.readElement(con.getInputStream());
      if (element == null || !element.isJsonObject()) {
        return null;
      }
      return element.getAsJsonObject().get("version").getAsString();
    } catch (Exception e) {
      Logger.log("Failed to check version info.");
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Reads module.json from inside the jar and returns its "version" string. A missing file, a
   * missing entry, bad JSON or a missing field all end in null with a logged message, not an
   * exception.
   */
  private String getVersion(File file) {
    try (JarFile jar = new JarFile(file)) {
      JarEntry entry = jar.getJarEntry("module.json");

      // The NullPointerException thrown here for a jar without module.json is caught below, so
      // callers only ever see null.
      Preconditions.checkNotNull(entry, "Module must have a module.json");

      try (InputStream in = jar.getInputStream(entry)) {
        JsonElement element = GsonProvider.readElement(in);
        if (element == null || !element.isJsonObject()) {
          return null;
        }
        return element.getAsJsonObject().get("version").getAsString();
      }
    } catch (Exception ex) {
      Logger.red("Could not check module.json from file " + file);
    }

    return null;
  }

  /**
   This method searches for an identifiable manager by its class
   @param clazz Class of the required manager
   @param <T>   Type parameter - must extend <code>IdentifiableManager</code>
   @return Manager instance related to the class

   @throws NullPointerException
   Thrown when no manager has been found.
   */
  public <T extends IdentifiableManager> T getIdentifiableManager(Class<T> clazz) {
    // Only an exact key match is found, unlike get(), which also scans for subclasses; the cast is
    // unchecked.
    T manager = (T) identifiableManagerList.get(clazz);

    if (manager == null) {
      Logger.red("Could not find identifiable manager for module: " + clazz.getName());
      throw new NullPointerException("Could not find identifiable manager for module: " + clazz.getSimpleName());
    }

    return manager;
  }

  /**
   * Same exact-class lookup and failure behaviour as getIdentifiableManager, against the nameable
   * manager map.
   */
  public <T extends NameableManager> T getNameableManager(Class<T> clazz) {
    T manager = (T) nameableManagerList.get(clazz);

    if (manager == null) {
      Logger.red("Could not find nameable manager for module: " + clazz.getName());
      throw new NullPointerException("Could not find nameable manager for module: " + clazz.getSimpleName());
    }

    return manager;
  }

  public void sendDiscordMessage(String channel, String[] message, boolean embedded) {
    // Each send method copies its consumer field into a local, fails fast with a
    // NullPointerException if it was never set, wraps the arguments, then passes the message on
    // synchronously.
    Consumer<DiscordMessage> consumer = discordMessageConsumer;
    Preconditions.checkNotNull(consumer, "discordMessageConsumer is never initialized.");
    DiscordMessage discordMessage = new DiscordMessage() {
      @Override
      public String getChannel() {
        return channel;
      }

      @Override
      public String[] getMessage() {
        return message;
      }

      @Override
      public boolean isEmbedded() {
        return embedded;
      }
    };
    consumer.accept(discordMessage);
  }

  public void sendLogout(String username) {
    Consumer<LogoutMessage> consumer = logoutMessageConsumer;
    Preconditions.checkNotNull(consumer, "logoutMessageConsumer is never initialized.");
    // LogoutMessage is built as a lambda, so it must have a single abstract method returning the
    // username.
    LogoutMessage logoutMessage = () -> username;
    consumer.accept(logoutMessage);
  }

  public void sendLogoutResponse(String username, boolean loggedOut) {
    Consumer<LogoutResponseMessage> consumer = logoutResponseMessageConsumer;
    Preconditions.checkNotNull(consumer, "logoutResponseMessageConsumer is never initialized.");
    LogoutResponseMessage logoutResponseMessage = new LogoutResponseMessage() {
      @Override
      public String getUsername() {
        return username;
      }

      @Override
      public boolean isLoggedOut() {
        return loggedOut;
      }
    };
    consumer.accept(logoutResponseMessage);
  }

  public void sendChangePassword(String username, String senderUsername, byte[] encryptedNewPassword, byte[] encryptedOldPassword) {
    Consumer<ChangePasswordMessage> consumer = changePasswordMessageConsumer;
    Preconditions.checkNotNull(consumer, "changePasswordMessageConsumer is never initialized.");
    // The byte arrays are returned by reference, so the consumer sees any later changes the caller
    // makes to them.
    ChangePasswordMessage changePasswordMessage = new ChangePasswordMessage() {
      @Override
      public String getSenderUsername() {
        return senderUsername;
      }

      @Override
      public String getUsername() {
        return username;
      }

      @Override
      public byte[] getEncryptedOldPassword() {
        return encryptedOldPassword;
      }

      @Override
      public byte[] getEncryptedNewPassword() {
        return encryptedNewPassword;
      }
    };
    consumer.accept(changePasswordMessage);
  }

  public void sendMinigameLobbyNotify(String messageType, String content) {
    Consumer<MinigameLobbyNotifyMessage> consumer = minigameLobbyNotifyMessageConsumer;
    Preconditions.checkNotNull(consumer, "minigameLobbyNotifyMessageConsumer is never initialized.");
    MinigameLobbyNotifyMessage minigameLobbyNotifyMessage = new MinigameLobbyNotifyMessage() {
      @Override
      public String getMessageType() {
        return messageType;
      }

      @Override
      public String getContent() {
        return content;
      }
    };
    consumer.accept(minigameLobbyNotifyMessage);
  }

  public void sendChangePasswordResponse(String username, String senderUsername, boolean successful, String responseMessage) {
    Consumer<ChangePasswordResponseMessage> consumer = changePasswordResponseMessageConsumer;
    Preconditions.checkNotNull(consumer, "changePasswordResponseMessageConsumer is never initialized.");
    ChangePasswordResponseMessage changePasswordResponseMessage = new ChangePasswordResponseMessage() {
      @Override
      public String getSenderUsername() {
        return senderUsername;
      }

      @Override
      public String getUsername() {
        return username;
      }

      @Override
      public boolean isSuccessful() {
        return successful;
      }

      @Override
      public String getResponseMessage() {
        return responseMessage;
      }
    };
    consumer.accept(changePasswordResponseMessage);
  }

  /**
   * Falls back to an empty set when the class path cannot be read, so callers never receive null.
   */
  public static Set<Class<?>> findAllClasses() {
    try {
      return findAllClassesUsingGoogleGuice(PACKAGE_NAMES);
    } catch (IOException e) {
      e.printStackTrace();
      return new HashSet<>();
    }
  }

  /**
   * Public and mutable, so entries changed at runtime affect later scans.
   */
  public static String[] PACKAGE_NAMES = {
      "net.syneren.",
      "net.jatex.",
      "net.pika."
  };

  /**
   * Scans every class visible to the plugin's class loader and keeps those whose package name
   * contains one of the given strings anywhere. Example: "net.syneren.common" contains
   * "net.syneren." and is kept, while a package named exactly "net.syneren" lacks the trailing dot
   * and is not. Classes that throw while loading are dropped.
   */
  public static Set<Class<?>> findAllClassesUsingGoogleGuice(String[] packageNames) throws IOException {
    return ClassPath.from(Core.getPlugin().getClass().getClassLoader())
        .getAllClasses()
        .stream()
        .filter(clazz -> {
          String clazzPackageName = clazz.getPackageName();

          for (String packageName : packageNames) {
            if (clazzPackageName.contains(packageName)) {
              return true;
            }
          }

          return false;
        })
        .<Class<?>>map(clazz -> {
          try {
            return clazz.load();
          } catch (Throwable t) {
            // Loading can fail on missing dependencies; mapping such a class to null lets the
            // nonNull filter drop it without ending the stream.
            return null;
          }
        })
        .filter(Objects::nonNull)
        .collect(Collectors.toSet());
  }

  /**
   * False both when no such module is registered and when the module reports itself disabled
   * through isEnabled(true).
   */
  public <T extends Module> boolean isEnabled(Class<T> module) {
    T m = get(module);
    return m != null && m.isEnabled(true);
  }

  /**
   * Returns the live map rather than a copy, so changes made through it change this manager's
   * registry.
   */
  public Map<Class<? extends Module>, Module> getModuleMap() {
    return this.moduleMap;
  }

  public List<Module> getModuleList() {
    return this.moduleList;
  }

  public Map<Class<? extends IdentifiableManager>, IdentifiableManager> getIdentifiableManagerList() {
    return this.identifiableManagerList;
  }

  public Map<Class<? extends NameableManager>, NameableManager> getNameableManagerList() {
    return this.nameableManagerList;
  }

  public Map<String, Supplier> getCallbacks() {
    return this.callbacks;
  }

  public Map<String, Consumer> getConsumers() {
    return this.consumers;
  }

  public Consumer<DiscordMessage> getDiscordMessageConsumer() {
    return this.discordMessageConsumer;
  }

  public Consumer<LogoutMessage> getLogoutMessageConsumer() {
    return this.logoutMessageConsumer;
  }

  public Consumer<LogoutMessage> getLogoutMessageIncomingConsumer() {
    return this.logoutMessageIncomingConsumer;
  }

  public Consumer<LogoutResponseMessage> getLogoutResponseMessageConsumer() {
    return this.logoutResponseMessageConsumer;
  }

  public Consumer<LogoutResponseMessage> getLogoutResponseMessageIncomingConsumer() {
    return this.logoutResponseMessageIncomingConsumer;
  }

  public Consumer<ChangePasswordMessage> getChangePasswordMessageConsumer() {
    return this.changePasswordMessageConsumer;
  }

  public Consumer<ChangePasswordMessage> getChangePasswordMessageIncomingConsumer() {
    return this.changePasswordMessageIncomingConsumer;
  }

  public Consumer<ChangePasswordResponseMessage> getChangePasswordResponseMessageConsumer() {
    return this.changePasswordResponseMessageConsumer;
  }

  public Consumer<ChangePasswordResponseMessage> getChangePasswordResponseMessageIncomingConsumer() {
    return this.changePasswordResponseMessageIncomingConsumer;
  }

  public Consumer<MinigameLobbyNotifyMessage> getMinigameLobbyNotifyMessageConsumer() {
    return this.minigameLobbyNotifyMessageConsumer;
  }

  public Consumer<GrizzlyNotifyMessage> getGrizzlyNotifyMessageConsumer() {
    return this.grizzlyNotifyMessageConsumer;
  }

  /**
   * Only filled and read through this getter; nothing in this class touches the map.
   */
  public HashMap<Module, Class<? extends MemberData>> getRegisteredMemberDataTypes() {
    return this.registeredMemberDataTypes;
  }

  public AtomicBoolean getUpdateNeeded() {
    return this.updateNeeded;
  }

  public CountDownLatch getLatch() {
    return this.latch;
  }

  /**
   * Replacing the list also replaces what the lazy scan in getExternalModules would have cached,
   * and a null value makes the next call scan again.
   */
  public void setExternalModules(List<FileUtilInfo> externalModules) {
    this.externalModules = externalModules;
  }

  public void setDiscordMessageConsumer(Consumer<DiscordMessage> discordMessageConsumer) {
    this.discordMessageConsumer = discordMessageConsumer;
  }

  public void setLogoutMessageConsumer(Consumer<LogoutMessage> logoutMessageConsumer) {
    this.logoutMessageConsumer = logoutMessageConsumer;
  }

  public void setLogoutMessageIncomingConsumer(Consumer<LogoutMessage> logoutMessageIncomingConsumer) {
    this.logoutMessageIncomingConsumer = logoutMessageIncomingConsumer;
  }

  public void setLogoutResponseMessageConsumer(Consumer<LogoutResponseMessage> logoutResponseMessageConsumer) {
    this.logoutResponseMessageConsumer = logoutResponseMessageConsumer;
  }

  public void setLogoutResponseMessageIncomingConsumer(Consumer<LogoutResponseMessage> logoutResponseMessageIncomingConsumer) {
    this.logoutResponseMessageIncomingConsumer = logoutResponseMessageIncomingConsumer;
  }

  public void setChangePasswordMessageConsumer(Consumer<ChangePasswordMessage> changePasswordMessageConsumer) {
    this.changePasswordMessageConsumer = changePasswordMessageConsumer;
  }

  public void setChangePasswordMessageIncomingConsumer(Consumer<ChangePasswordMessage> changePasswordMessageIncomingConsumer) {
    this.changePasswordMessageIncomingConsumer = changePasswordMessageIncomingConsumer;
  }

  public void setChangePasswordResponseMessageConsumer(Consumer<ChangePasswordResponseMessage> changePasswordResponseMessageConsumer) {
    this.changePasswordResponseMessageConsumer = changePasswordResponseMessageConsumer;
  }

  public void setChangePasswordResponseMessageIncomingConsumer(Consumer<ChangePasswordResponseMessage> changePasswordResponseMessageIncomingConsumer) {
    this.changePasswordResponseMessageIncomingConsumer = changePasswordResponseMessageIncomingConsumer;
  }

  public void setMinigameLobbyNotifyMessageConsumer(Consumer<MinigameLobbyNotifyMessage> minigameLobbyNotifyMessageConsumer) {
    this.minigameLobbyNotifyMessageConsumer = minigameLobbyNotifyMessageConsumer;
  }

  public void setGrizzlyNotifyMessageConsumer(Consumer<GrizzlyNotifyMessage> grizzlyNotifyMessageConsumer) {
    this.grizzlyNotifyMessageConsumer = grizzlyNotifyMessageConsumer;
  }
}
