/*
 * Tells region event listeners which kind of player action caused a region change.
 */
package net.syneren.common.listeners.region;

public enum MovementWay {

  MOVE,
  TELEPORT,
  SPAWN,
  DISCONNECT

}
