package com.branelin.sdk.task;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * A task with one run at a time per tag: a run that comes while another is going waits its turn.
 * The tag is passed on (or freed) before the ended run's result is delivered.
 */
public abstract class SingleTask<StartInfo extends TaskStartInfo, FinishMessage> extends BaseTask<StartInfo, FinishMessage> {
    private static final Map<Class<?>, ArrayDeque<Runnable>> waiting = new HashMap<>();

    protected Class<? extends SingleTask> getSingleTag() {
        return getClass();
    }

    @Override
    void enter(final StartInfo startInfo, final TaskListener<FinishMessage> callback) {
        synchronized (waiting) {
            ArrayDeque<Runnable> queue = waiting.get(getSingleTag());
            if (queue != null) {
                queue.add(new Runnable() {
                    @Override
                    public void run() {
                        start(startInfo, callback);
                    }
                });
                return;
            }
            waiting.put(getSingleTag(), new ArrayDeque<Runnable>());
        }
        start(startInfo, callback);
    }

    @Override
    Runnable release() {
        synchronized (waiting) {
            ArrayDeque<Runnable> queue = waiting.get(getSingleTag());
            Runnable next = queue == null ? null : queue.poll();
            if (next == null) {
                waiting.remove(getSingleTag());
            }
            return next;
        }
    }
}
