package net.syneren.common.modules.modules.baltop.member;

import java.math.BigDecimal;
import java.util.Objects;
import java.util.UUID;

import net.syneren.common.member.core.offline.BasicOfflineMember;

/**
 * A ranked member built from known values, without a database load. Entries with the same uuid
 * are equal, so an online member and their stored record merge in a set.
 */
public class TopOfflineMemberImpl extends BasicOfflineMember implements TopOfflineMember {

  private String name;
  private int userId;
  private UUID uuid;
  private BigDecimal topValue;

  public TopOfflineMemberImpl(String name, int userId, UUID uuid, BigDecimal topValue) {
    // The uuid is stored here and also passed to the base class; setUuid changes only this copy.
    super(uuid);
    this.name = name;
    this.userId = userId;
    this.uuid = uuid;
    this.topValue = topValue;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public void setName(String name) {
    this.name = name;
  }

  @Override
  public int getUserId() {
    return userId;
  }

  @Override
  public void setUserId(int userId) {
    this.userId = userId;
  }

  @Override
  public UUID getUuid() {
    return uuid;
  }

  @Override
  public void setUuid(UUID uuid) {
    this.uuid = uuid;
  }

  @Override
  public BigDecimal getTopValue() {
    return topValue;
  }

  @Override
  public void setTopValue(BigDecimal topValue) {
    this.topValue = topValue;
  }

  @Override
  public boolean equals(Object o) {
    // Equality uses only the uuid and only matches this class. Changing the uuid while the entry
    // sits in a hash set breaks lookups.
    return o instanceof TopOfflineMemberImpl && Objects.equals(uuid, ((TopOfflineMemberImpl) o).uuid);
  }

  @Override
  public int hashCode() {
    // Matches equals; a null uuid hashes to 0.
    return Objects.hashCode(uuid);
  }

}
