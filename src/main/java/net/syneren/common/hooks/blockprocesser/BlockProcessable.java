/*
 * Callback that acts on one block on behalf of a member.
 */
package net.syneren.common.hooks.blockprocesser;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.block.Block;

public interface BlockProcessable {

  void process(Block block, Member member);

}
