/*
 * Matching must go by label, the lowercase text the store holds, not by name(), which gives the
 * uppercase constant name.
 */
package app.context;

/**
 * The protection levels of the pipeline policy store (CryptoPipelines, key "level"). The label is
 * what the store holds and what an exported policy carries; CryptoPipelines.importPolicies takes a
 * level only when it equals one of these labels.
 */
public enum ListBundle {
    STANDARD("standard"),
    HARDENED("hardened"),
    PARANOID("paranoid");

    public final String label;

    ListBundle(String label) {
        this.label = label;
    }
}
