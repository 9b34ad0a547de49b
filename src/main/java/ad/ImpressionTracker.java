/*
 * Marks ads as shown once their holder's view is on screen, by polling a set of pending holders
 * through a Handler every 50 ms. startTracking sends the first message only when the set was
 * empty, so one polling chain runs at a time. Each pass drops holders whose ad was just marked
 * shown and reschedules while any remain. stopTracking makes a last attempt, removes the holder
 * and cancels queued messages once the set is empty.
 */
package ad;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 展示追踪器
 */
class ImpressionTracker {

    // View 管理池
    private final HashSet<AdViewHolder> pendingViews = new HashSet<>();

    private final Handler mHandler;
    private static ImpressionTracker instance;

    /**
     * Created lazily without locking; the Handler binds to the looper of the thread making the
     * first call.
     */
    static ImpressionTracker getInstance() {
        if (instance == null) {
            instance = new ImpressionTracker();
        }
        return instance;
    }

    private ImpressionTracker() {
        mHandler = new ImpressionHandler(this);
    }


    private static final class ImpressionHandler extends Handler {

        //  使用一个 弱引用
        private WeakReference<ImpressionTracker> trackerRef;

        ImpressionHandler(ImpressionTracker tracker) {
            trackerRef = new WeakReference<>(tracker);
        }

        /**
         * Overriding dispatchMessage rather than handleMessage makes every message run one pass,
         * whatever its what code.
         */
        @Override
        public void dispatchMessage(Message msg) {

            // The static instance field keeps the tracker reachable, so this reference stays set
            // while the singleton exists.
            ImpressionTracker tracker = trackerRef.get();

            // Check if any of the pending ad views are visible and fireable.
            Iterator<AdViewHolder> iterator = tracker.pendingViews.iterator();

            while (iterator.hasNext()) {
                AdViewHolder holder = iterator.next();
                if (tracker.tryShow(holder)) {
                    iterator.remove();
                }
            }
            // Keep processing impressions if we're tracking any views.
            if (tracker.pendingViews.size() > 0) {
                // Another pass is queued only while holders remain, which ends the chain once the
                // set empties.
                sendEmptyMessageDelayed(0, 50);
            }

        }
    }

    /**
     * 尝试显示广告
     * 前提条件：
     * 1、已加载
     * 2、isFinished
     * 3、not shown .
     * 4、viewHolder is shown
     */
    private boolean tryShow(AdViewHolder viewHolder) {
        AdUnit ad = viewHolder.ad;
        if (ad != null && ad.isLoaded() && ad.isFinished() && !ad.isShown() && viewHolder.view.isShown()) {
            // Marking the ad shown makes later tries fail, so an impression is counted once per
            // ad.
            ad.setShown(true);
            return true;
        }
        return false;
    }

    void startTracking(AdViewHolder viewHolder) {
        int previousViewCount = pendingViews.size();
        pendingViews.add(viewHolder);
        // A holder already in the set leaves the size unchanged; a send happens only on the change
        // from 0 to 1.
        if (previousViewCount == 0) {
            mHandler.sendEmptyMessage(0);
        }
    }

    void stopTracking(AdViewHolder viewHolder) {
        // 再一次尝试显示一下
        tryShow(viewHolder);
        pendingViews.remove(viewHolder);

        if (pendingViews.size() == 0) {//如果没有待绑定的viewHolder，则取消所有消息
            mHandler.removeCallbacksAndMessages(null);//移除我们Handler 中含有的
        }
    }

}
