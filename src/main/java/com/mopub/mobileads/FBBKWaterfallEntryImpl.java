package com.mopub.mobileads;

import androidx.annotation.Nullable;

import ads.bidding.BidInfo;
import waterfall.AuctionEntry;

/**
 * Holds an optional bid, its CPM and a bidder name, with an ordering that puts the higher CPM
 * first.
 */
public class FBBKWaterfallEntryImpl implements AuctionEntry, Comparable<FBBKWaterfallEntryImpl> {

    @Nullable
    private BidInfo mBid;
    private double mCpm;

    private String mBidderName;

    public FBBKWaterfallEntryImpl(@Nullable BidInfo bid, double cpm, String bidderName) {
        mBid = bid;
        mCpm = cpm;
        mBidderName = bidderName;
    }

    @Nullable
    @Override
    public BidInfo getBid() {
        return mBid;
    }

    @Override
    public double getCPMCents() {
        return mCpm;
    }

    @Override
    public String getEntryName() {
        return mBidderName;
    }

    @Override
    public int compareTo(FBBKWaterfallEntryImpl other) {
        // Never returns 0: a larger CPM on the other entry gives 1, and anything else gives -1.
        // With CPMs 50 and 80 the 80 entry sorts first, and two entries with equal CPM are both
        // kept in a TreeSet.
        return (other.getCPMCents() > this.getCPMCents()) ? 1 : -1;
    }

    @Override
    public String toString() {
        return "FBBKWaterfallEntryImpl{" +
                "mBid=" + mBid +
                ", mCpm=" + mCpm +
                ", mBidderName='" + mBidderName + '\'' +
                '}';
    }
}
