// Stand-in for Matrix's API holder.
package me.rerere.matrix.api;

public class MatrixAPIProvider {

    private static final MatrixAPI API = new MatrixAPI();

    public static MatrixAPI getAPI() {
        return API;
    }
}
