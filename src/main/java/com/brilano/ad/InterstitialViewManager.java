/*
 * Holds the interstitial units of one ad channel in a list sorted by descending priority and
 * routes their load and display events to the active caching strategy. One instance of each
 * strategy is created up front with this manager passed in. setStrategy only switches which
 * instance receives cache() and the onCache and onAd callbacks. The visit methods let code walk
 * the units by state, unit id or list position. Choosing a unit to show is separate from caching:
 * getController returns the first ready unit in priority order. Each event handler calls the
 * strategy first and the listeners after it.
 */
package com.brilano.ad;

import com.torreno.ad.InterstitialViewController;
import com.torreno.ad.ZenInterstitialAdListener;
import com.torreno.ad.ZenShowAdProtocal;
import com.brilano.types.AD_CACHE_STRATEGY;
import com.brilano.types.ZEN_AD_SHOW_RESULTS;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

import java.util.ArrayList;
import java.util.HashMap;

public class InterstitialViewManager {
    /**
     * Sorted by priority, highest first; list position is what the index and next-item visitors
     * rely on.
     */
    private ArrayList<InterstitialViewItem> m_data;
    private boolean m_hasAdShownWhenReady;
    /**
     * Holds the invalid-ad flag from ZenConstants until setFlag is called, and returns to it on
     * unsetFlag.
     */
    private int m_flag;
    /**
     * Round count and interval start at the ZenConstants defaults until setCacheConfigs replaces
     * them; they are exposed through the getters.
     */
    private int m_cacheRoundNum;
    private int m_cacheInterval;
    
    private AdCacheSynchronouslyStrategy m_syncStrategy;
    private AdCacheAsynchronouslyStrategy m_asyncStrategy;
    private AdCacheSyncUntilAllDoneStrategy m_syncUntilAllDoneStrategy;
    private AdCacheAsyncOnceAsWholeStrategy m_asyncOnceAsWholeStrategy;
    private AdCacheAsyncWithConfigStrategy m_asyncWithConfigStrategy;
    private AdCacheSynchronouslyOnceRoundStrategy m_syncOnceRoundStrategy;
    private AdCacheWithConfigStrategy m_cacheWithConfigStrategy;
    /**
     * Receives cache() and every event callback; starts as the async-with-config instance.
     */
    private AdCacheStrategy m_strategy;
    private String m_adChannelName;
    
    /**
     * Callback applied to each item a visit method selects.
     */
    public interface DataItemVisitor {
        public void visitDataItem(InterstitialViewItem item);
    }
    
    /**
     * Filter for the two-argument visitData; only items it accepts reach the visitor.
     */
    public interface DataItemAsserter {
        public boolean assertDataItem(InterstitialViewItem item);
    }
    
    public InterstitialViewManager(String adChannelName) {
        m_data = new ArrayList<InterstitialViewItem>();
        m_hasAdShownWhenReady = false;
        m_flag = ZenConstants.getInvalidAdFlag();
        m_cacheRoundNum = ZenConstants.getDefaultValueCacheRoundNum();
        m_cacheInterval = ZenConstants.getDefaultValueCacheInterval();

        m_syncStrategy = new AdCacheSynchronouslyStrategy(this);
        m_asyncStrategy = new AdCacheAsynchronouslyStrategy(this);
        m_syncUntilAllDoneStrategy = new AdCacheSyncUntilAllDoneStrategy(this);
        m_asyncOnceAsWholeStrategy = new AdCacheAsyncOnceAsWholeStrategy(this);
        m_asyncWithConfigStrategy = new AdCacheAsyncWithConfigStrategy(this);
        m_syncOnceRoundStrategy = new AdCacheSynchronouslyOnceRoundStrategy(this);
        m_cacheWithConfigStrategy = new AdCacheWithConfigStrategy(this);
        m_strategy = m_asyncWithConfigStrategy;
        m_adChannelName = null;
        
        m_adChannelName = adChannelName;
    }
	
	void insertItem(final InterstitialViewController controller, int priority) {
		InterstitialViewItem item = new InterstitialViewItem(controller, priority);
        int i = 0;
        // Skips every item with equal or higher priority, so ties keep insertion order; e.g.
        // priorities [4,2] and a new 2 give index 2.
        while (i < m_data.size() && m_data.get(i).getPriority() >= item.getPriority())
        {
            ++i;
        }
        m_data.add(i, item);
	}
	
	/**
	 * choose the interstitial unit to show
	 * @return the controller(unit) to show
	 * null if no unit is ready
	 */
    public InterstitialViewController getController() {
        // Scans in priority order, so a ready higher-priority unit wins over any lower one
        // regardless of which loaded first.
        for (int i = 0; i < m_data.size(); ++i) {
            InterstitialViewController controller = m_data.get(i).getController();
            if (controller.isReady()) {
                ZenLog.print(m_adChannelName,"ad interstitial unit [" + controller.getAdUnitId() + "] with priority (" + m_data.get(i).getPriority() + ") is chosen.");
                return controller;
            }
        }
        return null;
    }
    
    public void setHasAdShownWhenReady() {
        m_hasAdShownWhenReady = true;
    }
    
    public void unsetHasAdShownWhenReady() {
        m_hasAdShownWhenReady = false;
    }
    
    public boolean getHasAdShownWhenReady() {
        return m_hasAdShownWhenReady;
    }
    
    /**
     * get the loaded units indices
     * @return the loaded units indices
     * eg: there are 5 units and the 3rd and 4th units have been cached
     *     the indices should be 00110
     */
    public int[] getIndicesOfLoadedUnits() {
        int[] indices = new int[m_data.size()];
        for (int i = 0; i < m_data.size(); ++i) {
            indices[i] = ((m_data.get(i).getController().isReady()) ? 1 : 0);
        }
        return indices;
    }
    
    public void setFlag(int flag) {
        m_flag = flag;
    }
    
    public void unsetFlag() {
        m_flag = ZenConstants.getInvalidAdFlag();
    }
    
    public int getFlag() {
        return m_flag;
    }
    
    public void setStrategy(AD_CACHE_STRATEGY strategy) {
        // ASYNC, SYNC_UNTIL_ALL_DONE and ASYNC_WITH_CONFIG all select the async-with-config
        // instance, and the log names that strategy for all three.
        switch (strategy)
        {
            case AD_CACHE_STRATEGY_SYNC: {
                ZenLog.print(m_adChannelName,"the strategy \"AD_CACHE_STRATEGY_SYNC\" is adopted.");
                m_strategy = m_syncStrategy;
            } break;
            case AD_CACHE_STRATEGY_SYNC_ONCE_ROUND: {
                ZenLog.print(m_adChannelName,"the strategy \"AD_CACHE_STRATEGY_SYNC_ONCE_ROUND\" is adopted.");
                m_strategy = m_syncOnceRoundStrategy;
            } break;
            case AD_CACHE_STRATEGY_ASYNC:
                //fall through
            case AD_CACHE_STRATEGY_SYNC_UNTIL_ALL_DONE:
                //fall through
            case AD_CACHE_STRATEGY_ASYNC_WITH_CONFIG: {
                ZenLog.print(m_adChannelName,"the strategy \"AD_CACHE_STRATEGY_ASYNC_WITH_CONFIG\" is adopted.");
                m_strategy = m_asyncWithConfigStrategy;
            } break;
            case AD_CACHE_STRATEGY_ASYNC_ONCE_AS_WHOLE: {
                ZenLog.print(m_adChannelName,"the strategy \"AD_CACHE_STRATEGY_ASYNC_ONCE_AS_WHOLE\" is adopted.");
                m_strategy = m_asyncOnceAsWholeStrategy;
            } break;
            case AD_CACHE_STRATEGY_CACHE_WITH_CONFIG: {
                ZenLog.print(m_adChannelName,"the strategy \"AD_CACHE_STRATEGY_CACHE_WITH_CONFIG\" is adopted.");
                m_strategy = m_cacheWithConfigStrategy;
            } break;
            default: {
                // An unknown value leaves the current strategy unchanged.
                ZenLog.print(m_adChannelName,"incorrect strategy");
            } break;
        }
    }
    
    /**
     * Every unit is asked, in priority order and without filtering by state, to reload using
     * freshTime.
     */
    public void reloadOutOfDateAds(int freshTime) {
        for (int i = 0; i < m_data.size(); ++i) {
            InterstitialViewController controller = m_data.get(i).getController();
            ZenLog.print(m_adChannelName, "try to reload out-of-date ads, adUnit: " + controller.getAdUnitId());
            controller.reloadOutOfDateAds(freshTime);
        }
    }

    /**
     * Only stores the values; no caching is started here.
     */
    public void setCacheConfigs(int cacheRoundNum, int cacheInterval) {
        m_cacheRoundNum = cacheRoundNum;
        m_cacheInterval = cacheInterval;
    }
    
    public void cache() {
        m_strategy.cache();
    }
    
    public void recache() {
        // Every unit is reset before caching starts, so the strategy begins from reset units
        // instead of continuing the earlier state.
        visitData(new DataItemVisitor() {
            public void visitDataItem(InterstitialViewItem item) {
                InterstitialViewController controller = item.getController();
                ZenLog.print(controller.getAdChannelName(), "ad unit (unit id: " + controller.getAdUnitId() +
                                                            ", priority: " + item.getPriority() + ") will be reset.");
                controller.reset();
            }
        });
        m_strategy.cache();
    }
    
    public void onAdFailedToDisplay(String adUnitId, int flag) {
        // Only the strategy hears about the failure; no listener is notified here.
        m_strategy.onAdFailedToDisplay(adUnitId);
    }
    
    public void onAdDisplayed(String adUnitId, int flag) {
        // The strategy is told before the listeners, and the loaded-unit indices are read after
        // its call returns.
        m_strategy.onAdDisplayed(adUnitId);
        // notify all the success listeners of showing ad
        int[] indices = getIndicesOfLoadedUnits();
	    ZenInterstitialAdListener.onShowAdSucceeded(m_adChannelName, flag, adUnitId, indices);
        ZenSDKAdChannel.Notify_OnAdFinished(m_adChannelName, flag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_SUCCEED);
    }
    
    public void onCacheStarted(String adUnitId) {
        ZenInterstitialAdListener.onTryLoadAd(m_adChannelName, adUnitId);
    }
    
    public void onCacheSucceeded(String adUnitId, int loadTime) {
        // The strategy reacts first, then the shared success handling runs with the measured load
        // time.
        m_strategy.onCacheSucceeded(adUnitId);
        ZenAdUtils.doOnLoadAdSucceeded(m_adChannelName, adUnitId, loadTime);
    }
    
    public void onCacheFailed(String adUnitId, String errorMsg) {
        // The strategy is updated before listeners learn of the failure and its message.
        m_strategy.onCacheFailed(adUnitId);
        ZenInterstitialAdListener.onLoadAdFailed(m_adChannelName, adUnitId, errorMsg);
    }
    
    public void visitData(DataItemVisitor dataVisitor) {
        // A null visitor turns every visit method into a no-op.
        if (dataVisitor == null) {
            return;
        }
        for (InterstitialViewItem item : m_data) {
            dataVisitor.visitDataItem(item);
        }
    }
    
    public void visitData(DataItemAsserter dataAsserter, DataItemVisitor dataVisitor) {
        if (dataAsserter == null || dataVisitor == null) {
            return;
        }
        // Items the asserter accepts are visited in priority order.
        for (InterstitialViewItem item : m_data) {
            if (dataAsserter.assertDataItem(item)) {
                dataVisitor.visitDataItem(item);
            }
        }
    }
    
    public void visitInitialData(DataItemVisitor dataVisitor) {
        if (dataVisitor == null) {
            return;
        }
        visitData(new DataItemAsserter() {
            public boolean assertDataItem(InterstitialViewItem item) {
                // Only units still in the initial state pass.
                return item.getController().isInStateInitial();
            }
        }, dataVisitor);
    }
    
    public void visitInitialOrLoadingData(DataItemVisitor dataVisitor) {
        if (dataVisitor == null) {
            return;
        }
        visitData(new DataItemAsserter() {
            public boolean assertDataItem(InterstitialViewItem item) {
                InterstitialViewController controller = item.getController();
                // Units in the initial state or still loading pass.
                return (controller.isInStateInitial() || controller.isInStateLoading());
            }
        }, dataVisitor);
    }
    
    public void visitDataItem(String adUnitId, DataItemVisitor dataVisitor) {
        if (dataVisitor == null) {
            return;
        }
        for (InterstitialViewItem item : m_data) {
            // Only the first unit with this id is visited; adUnitId must be non-null because
            // equals is called on it.
            if (adUnitId.equals(item.getController().getAdUnitId())) {
                dataVisitor.visitDataItem(item); break;
            }
        }
    }
    
    public void visitDataItem(int index, DataItemVisitor dataVisitor) {
        if (dataVisitor == null) {
            return;
        }
        // An out-of-range index is logged instead of throwing.
        if (index >= 0 && index < m_data.size()) {
            dataVisitor.visitDataItem(m_data.get(index));
        } else {
            ZenLog.print(m_adChannelName, "the index is incorrect, check it out.");
        }
    }
    
    public void visitNextDataItem(String adUnitId, DataItemVisitor dataVisitor) {
        if (dataVisitor == null) {
            return;
        }
        for (int i = 0; i < m_data.size(); ++i) {
            if (adUnitId.equals(m_data.get(i).getController().getAdUnitId())) {
                // Wraps from the last unit to the first; e.g. with 3 units and a match at index 2,
                // index 0 is visited, and with a single unit the match itself is visited.
                i = ((i + 1 == m_data.size()) ? 0 : (i + 1));
                dataVisitor.visitDataItem(m_data.get(i));
                break;
            }
        }
    }
    
    public void visitNextDataItemLinearly(String adUnitId, DataItemVisitor dataVisitor) {
        if (dataVisitor == null) {
            return;
        }
        for (int i = 0; i < m_data.size(); ++i) {
            if (adUnitId.equals(m_data.get(i).getController().getAdUnitId())) {
                // No wraparound: a match at the last index visits nothing.
                if (++i == m_data.size()) {
                    break;
                }
                dataVisitor.visitDataItem(m_data.get(i));
                break;
            }
        }
    }
    
    /**
     * Walks forward with wraparound, at most once around the list, until it finds a unit in the
     * initial state. If no unit is in the initial state, nothing is visited.
     */
    public void visitNextInitialDataItem(String adUnitId, DataItemVisitor dataVisitor) {
        if (dataVisitor == null) {
            return;
        }
        for (int i = 0; i < m_data.size(); ++i) {
            if (adUnitId.equals(m_data.get(i).getController().getAdUnitId()))
            {
                // step goes up to the list size, so the matching unit itself is checked last; e.g.
                // with 3 units and a match at index 1 the order is 2, 0, 1.
                for (int step = 1; step <= m_data.size(); ++step) {
                    InterstitialViewItem item = m_data.get((i + step) % m_data.size());
                    if (item.getController().isInStateInitial()) {
                        dataVisitor.visitDataItem(item);
                        break;
                    }
                }
                break;
            }
        }
    }
    
    public HashMap<String, ZenShowAdProtocal> getLoadedUnitIds() {
        // Maps unit id to controller for each ready unit; if two units share an id, the later one
        // in priority order replaces the earlier.
        HashMap<String, ZenShowAdProtocal> units = new HashMap<String, ZenShowAdProtocal>();
        for (int i = 0; i < m_data.size(); ++i) {
            InterstitialViewController controller = m_data.get(i).getController();
            if (controller.isReady()) {
                units.put(controller.getAdUnitId(), controller);
            }
        }
        return units;
    }
    
    public String getAdChannelName() {
        return m_adChannelName;
    }
    
    public int getCacheRoundNum() {
        return m_cacheRoundNum;
    }
    
    public int getCacheInterval() {
        return m_cacheInterval;
    }
    
    public int getDataItemCount() {
        return m_data.size();
    }
}
