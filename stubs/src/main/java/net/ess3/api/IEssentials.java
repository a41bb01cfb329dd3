// Stand-in for Essentials' public API interface.
package net.ess3.api;

public interface IEssentials extends com.earth2me.essentials.IEssentials {
}
