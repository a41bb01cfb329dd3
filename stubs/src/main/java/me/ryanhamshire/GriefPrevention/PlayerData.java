// Stand-in for GriefPrevention's player data: accrued and bonus claim blocks.
package me.ryanhamshire.GriefPrevention;

public class PlayerData {

    private int accruedClaimBlocks;
    private int bonusClaimBlocks;

    public PlayerData(int accruedClaimBlocks) {
        this.accruedClaimBlocks = accruedClaimBlocks;
    }

    public int getAccruedClaimBlocks() {
        return accruedClaimBlocks;
    }

    public void setAccruedClaimBlocks(int accruedClaimBlocks) {
        this.accruedClaimBlocks = accruedClaimBlocks;
    }

    public int getBonusClaimBlocks() {
        return bonusClaimBlocks;
    }

    public void setBonusClaimBlocks(int bonusClaimBlocks) {
        this.bonusClaimBlocks = bonusClaimBlocks;
    }
}
