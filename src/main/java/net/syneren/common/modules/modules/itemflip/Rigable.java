/*
 * Declares how a flip can hold a preset winner, named by a string.
 */
package net.syneren.common.modules.modules.itemflip;

public interface Rigable {
    public boolean isRigged();
    public void setRigged(String winner);
    public String getRiggedWinner();
}
