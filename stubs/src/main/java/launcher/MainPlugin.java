// Lets the stand-ins of other plug-ins use the main plug-in's own classes, as those plug-ins do through its API: the main
// plug-in loads after them, in its own class loader, so they reach its classes by name.
package launcher;

import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public final class MainPlugin {

    private MainPlugin() {
    }

    /** The main plug-in's class of that name. */
    public static Class<?> type(String name) throws ClassNotFoundException {
        for (Plugin plugin : Bukkit.getPluginManager().getPlugins()) {
            if (plugin.getClass().getClassLoader() != MainPlugin.class.getClassLoader()) {
                return Class.forName(name, true, plugin.getClass().getClassLoader());
            }
        }
        throw new ClassNotFoundException(name + ": the main plug-in is not loaded");
    }

    /** Calls the public method of that name whose parameters take the arguments, on the target (a Class: a static method). */
    public static Object call(Object target, String name, Object... args) throws ReflectiveOperationException {
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && takes(method.getParameterTypes(), args)) {
                try {
                    return method.invoke(target instanceof Class ? null : target, args);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException) {
                        throw (RuntimeException) e.getCause();
                    }
                    throw e;
                }
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    private static boolean takes(Class<?>[] parameters, Object[] args) {
        if (parameters.length != args.length) {
            return false;
        }
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null ? parameters[i].isPrimitive() : !MethodType.methodType(parameters[i]).wrap().returnType().isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hands a hook to a module of the main plug-in (its setter of the hook's type): an object of the hook interface whose
     * methods the handler answers; the interface's default methods keep their own bodies.
     */
    public static void setHook(String module, String hook, InvocationHandler handler) throws ReflectiveOperationException {
        Class<?> hookType = type(hook);
        Object instance = call(type("net.syneren.common.Core"), "getModule", type(module));
        if (instance == null) {
            return;
        }
        Object proxy = Proxy.newProxyInstance(hookType.getClassLoader(), new Class<?>[] {hookType}, (self, method, args) ->
                method.isDefault() ? InvocationHandler.invokeDefault(self, method, args)
                        : method.getDeclaringClass() == Object.class ? method.invoke(handler, args) : handler.invoke(self, method, args));
        call(instance, "set" + hookType.getSimpleName(), proxy);
    }
}
