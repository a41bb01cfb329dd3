/*
 * Two lifecycle hooks, named for before and after loading.
 */
package net.syneren.common.specials.bonus;

public interface BonusAPI
{
    void onPreLoad();
    void onPostLoad();
}
