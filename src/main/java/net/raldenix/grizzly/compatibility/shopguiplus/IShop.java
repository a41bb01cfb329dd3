/*
 * Read-only view of a shop that exposes its identifier and its display name.
 */
package net.raldenix.grizzly.compatibility.shopguiplus;

public interface IShop {

    String getShopId();

    String getShopName();

}
