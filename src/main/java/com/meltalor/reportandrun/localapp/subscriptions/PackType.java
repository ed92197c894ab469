package com.meltalor.reportandrun.localapp.subscriptions;

/**
 * Chooses which PackAccessPolicy table applies. ComPack grants Full to every feature.
 */
public enum PackType {
    FooterUnlocked,
    PreComPack,
    PostComPack,
    /**
     * Full access to all features.
     */
    ComPack,
}
