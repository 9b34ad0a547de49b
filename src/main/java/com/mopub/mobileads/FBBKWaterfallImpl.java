/*
 * Keeps auction entries in a TreeSet ordered by each entry's compareTo, so iteration and getFirst
 * start at the highest CPM.
 */
package com.mopub.mobileads;

import ads.bidding.BidInfo;
import waterfall.AuctionResult;
import waterfall.AuctionEntry;

import java.util.SortedSet;
import java.util.TreeSet;

public class FBBKWaterfallImpl implements AuctionResult {

    /**
     * TreeSet needs each inserted AuctionEntry to be mutually comparable; others throw
     * ClassCastException on add.
     */
    SortedSet<AuctionEntry> sortedEntries = new TreeSet<>();

    @Override
    public AuctionResult createWaterfallCopy() {
        // The copy is a new set holding the same entry objects, not clones of them.
        AuctionResult copy = new FBBKWaterfallImpl();
        for (AuctionEntry e : sortedEntries) {
            copy.insert(e);
        }
        return copy;
    }

    @Override
    public void insert(AuctionEntry entry) {
        sortedEntries.add(entry);
    }

    @Override
    public void insert(BidInfo bidInfo) {
        // The bid's price becomes the CPM and its bid markup string becomes the entry name.
        AuctionEntry entry = new FBBKWaterfallEntryImpl(bidInfo, bidInfo.getPrice(), bidInfo.getBidMarkup());
        sortedEntries.add(entry);
    }

    @Override
    public Iterable<AuctionEntry> entries() {
        return sortedEntries;
    }

    public AuctionEntry getFirst() {
        // SortedSet.first throws NoSuchElementException when no entry has been inserted.
        return sortedEntries.first();
    }

    public int size() {
        return sortedEntries.size();
    }

}
