/*
 * Abstract base for a recipe whose subclass defines how register() adds it.
 */
package net.syneren.common.utils.item.recipe;

public abstract class CustomRecipe {
  public abstract void register();
}
