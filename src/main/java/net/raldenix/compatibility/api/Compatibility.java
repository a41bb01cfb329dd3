package net.raldenix.compatibility.api;

/**
 * All compatibilities must extend this interface
 */
public interface Compatibility {
}
