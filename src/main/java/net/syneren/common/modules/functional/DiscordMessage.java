/*
 * Text lines to send to a named channel, optionally as an embed.
 */
package net.syneren.common.modules.functional;

public interface DiscordMessage {

    String getChannel();

    String[] getMessage();

    boolean isEmbedded();

}
