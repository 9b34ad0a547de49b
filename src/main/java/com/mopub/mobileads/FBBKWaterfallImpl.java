package com.mopub.mobileads;

import ads.bidding.BidInfo;
import waterfall.BuildConfig;
import waterfall.VideoDataFactory;

import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Waterfall kept in CPM order. Iteration yields the highest CPM first, because of the entry
 * compareTo.
 */
public class FBBKWaterfallImpl implements BuildConfig {

    /**
     * TreeSet needs each inserted VideoDataFactory to be mutually comparable; others throw
     * ClassCastException on add.
     */
    SortedSet<VideoDataFactory> sortedEntries = new TreeSet<>();

    @Override
    public BuildConfig createWaterfallCopy() {
        BuildConfig copy = new FBBKWaterfallImpl();
        for (VideoDataFactory e : sortedEntries) {
            copy.insert(e);
        }
        return copy;
    }

    @Override
    public void insert(VideoDataFactory entry) {
        sortedEntries.add(entry);
    }

    @Override
    public void insert(BidInfo bidInfo) {
        // The bid markup is used as the entry name, and the price as CPM.
        VideoDataFactory entry = new FBBKWaterfallEntryImpl(bidInfo, bidInfo.getPrice(), bidInfo.getBidMarkup());
        sortedEntries.add(entry);
    }

    @Override
    public Iterable<VideoDataFactory> entries() {
        return sortedEntries;
    }

    public VideoDataFactory getFirst() {
        // This throws NoSuchElementException when the waterfall is empty.
        return sortedEntries.first();
    }

    public int size() {
        return sortedEntries.size();
    }

}
