/*
 * Result of a placement check: whether it is allowed, plus an optional numeric limit.
 */
package net.syneren.common.hooks.genbuckets;

public class HookResult {

  /**
   * Shared instances, both with a null limit, which their names treat as no limit.
   */
  public static final HookResult ALLOW_NO_LIMIT = new HookResult(true, null);
  public static final HookResult DISALLOW_NO_LIMIT = new HookResult(false, null);

  private boolean allow;
  private Integer limit;

  public boolean isAllow() {
    return allow;
  }

  public Integer getLimit() {
    return limit;
  }

  public void setAllow(boolean allow) {
    this.allow = allow;
  }

  public void setLimit(Integer limit) {
    this.limit = limit;
  }

  public HookResult(boolean allow, Integer limit) {
    this.allow = allow;
    this.limit = limit;
  }
}
