/*
 * Labels how a gen bucket was used; GenBucket defaults to BUCKET.
 */
package net.syneren.common.modules.modules.genbuckets.objects;

public enum GenType {

    BLOCK, BUCKET
}
