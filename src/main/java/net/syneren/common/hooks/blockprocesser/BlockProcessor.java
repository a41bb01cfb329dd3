/*
 * Holds the block callbacks in a live list that callers add to or read directly through the
 * getter.
 */
package net.syneren.common.hooks.blockprocesser;

import com.google.common.collect.Lists;

import java.util.List;

public class BlockProcessor {

  private final List<BlockProcessable> processorList = Lists.newArrayList();

  public List<BlockProcessable> getProcessorList() {
    return this.processorList;
  }
}
