/*
 * Configurable text substitution: each string in list is replaced by replacement, but only when
 * the member passes the optional permission. With a colour set, the replacement is wrapped so the
 * message's chat colour resumes after it.
 */
package net.syneren.common.modules.modules.chatv2.replacer;

import java.util.List;

import net.syneren.common.member.interfaces.Member;

public class ChatV2Replacer {

    private String replacement;
    private String color;
    private List<String> list;
    private String permission;

    /**
     * Example with list ["<3"], replacement "heart", color "&c", chatColor "&7": "hi <3" becomes
     * "hi &cheart&7". The list must be set whenever the permission check passes.
     */
    public String replace(String input, Member member, String chatColor) {
        String text = input;
        if(hasPermission(member)) {
            for(String s : list) {
                if(color != null) {
                    text = text.replace(s, color+replacement+chatColor);
                } else {
                    text= text.replace(s, replacement);
                }
            }
        }
        return text;
    }

    public boolean hasPermission(Member member) {
        // A null permission lets every member use the replacer.
        if(permission == null) return true;
        return member.hasPermission(permission);
    }

    public String getReplacement() {
        return replacement;
    }

    public String getColor() {
        return color;
    }

    public List<String> getList() {
        return list;
    }

    public String getPermission() {
        return permission;
    }

    public void setReplacement(String replacement) {
        this.replacement = replacement;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }
}
