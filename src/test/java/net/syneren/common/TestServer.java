package net.syneren.common;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import launcher.Launcher;

/**
 * Boots the plug-in once in the stand-in server, as scripts/start does, and runs launcher actions.
 */
public final class TestServer {

    private TestServer() {
    }

    public static void boot() {
        try {
            Launcher.boot(new File("classes"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the actions one after another and returns every line printed for them. */
    public static List<String> perform(String... actions) {
        boot();
        List<String> out = new ArrayList<>();
        for (String action : actions) {
            out.addAll(Launcher.perform(action));
        }
        return out;
    }
}
