// Stand-in for the Minecraft 1.8.8 server's plain text chat component.
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.List;

public class ChatComponentText implements IChatBaseComponent {
    private final String text;
    private final List<IChatBaseComponent> siblings = new ArrayList<>();
    private String clickCommand;

    public ChatComponentText(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String c() {
        final StringBuilder builder = new StringBuilder(text);
        for (IChatBaseComponent sibling : siblings) builder.append(sibling.c());
        return builder.toString();
    }

    @Override
    public List<IChatBaseComponent> a() {
        return siblings;
    }

    @Override
    public IChatBaseComponent addSibling(IChatBaseComponent sibling) {
        siblings.add(sibling);
        return this;
    }

    /** What a click on this text runs or opens, or null. */
    public String getClickCommand() {
        return clickCommand;
    }

    public void setClickCommand(String clickCommand) {
        this.clickCommand = clickCommand;
    }

    @Override
    public String toString() {
        // Gives the plain text with siblings, whereas the server's toString names the text, the
        // siblings and the style.
        return c();
    }
}
