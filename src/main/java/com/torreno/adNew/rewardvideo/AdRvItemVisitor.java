package com.torreno.adNew.rewardvideo;

/**
 * Visits the items of a channel, see AdRvChannelBase.visitArrayAllItem.
 */
public interface AdRvItemVisitor {
    /**
     * Receives one item per call.
     */
    void visitItem(AdRvItemBase item);
}
