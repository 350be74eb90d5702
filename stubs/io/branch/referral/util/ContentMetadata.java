package io.branch.referral.util;

/** Stand-in for Branch's content metadata, which only Branch's content index reads. */
public class ContentMetadata {
    /**
     * The key and value are dropped here, while Branch keeps them in the metadata.
     */
    public ContentMetadata addCustomMetadata(String key, String value) {
        return this;
    }
}
