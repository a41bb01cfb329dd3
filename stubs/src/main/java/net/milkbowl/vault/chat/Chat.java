// Stand-in for Vault's chat service (no provider is registered).
package net.milkbowl.vault.chat;

public interface Chat {
}
