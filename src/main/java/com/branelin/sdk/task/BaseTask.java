package com.branelin.sdk.task;

import android.os.Handler;
import android.os.Looper;

import com.branelin.core.BranelinSDKEvents;
import com.branelin.core.BranelinSDKModuleInfo;
import com.branelin.core.info.BranelinSDKError;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A command of the SDK. runTask makes a new instance per run and starts it on the main thread; the
 * task ends it through its TaskCallback, from any thread. Only the first end counts, and a task may
 * never end.
 */
public abstract class BaseTask<StartInfo extends TaskStartInfo, FinishMessage> {

    /** Hears the end of a run, on the thread that ended it. */
    public interface TaskListener<FinishMessage> {
        void onResult(TaskResult<FinishMessage> result);
    }

    /** The handle a run ends through. */
    public class TaskCallback {
        private final AtomicBoolean done = new AtomicBoolean();
        private final TaskListener<FinishMessage> listener;

        TaskCallback(TaskListener<FinishMessage> listener) {
            this.listener = listener;
        }

        public void onFinish(FinishMessage message) {
            end(new TaskResult<>(message, null));
        }

        public void onError(BranelinSDKError error) {
            end(new TaskResult<FinishMessage>(null, error));
        }

        private void end(TaskResult<FinishMessage> result) {
            if (!done.compareAndSet(false, true)) {
                return;
            }
            Runnable next = release();
            if (listener != null) {
                listener.onResult(result);
            }
            if (next != null) {
                next.run();
            }
        }
    }

    protected abstract void onStart(StartInfo startInfo, TaskCallback callback);

    public abstract String getTaskName();

    public static <S extends TaskStartInfo, F> void runTask(Class<? extends BaseTask<S, F>> taskClass, S startInfo,
                                                           TaskListener<F> callback) {
        BaseTask<S, F> task;
        try {
            task = taskClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create task " + taskClass, e);
        }
        task.enter(startInfo, callback);
    }

    /** Starts the run; SingleTask may hold it back until the run before it has ended. */
    void enter(StartInfo startInfo, TaskListener<FinishMessage> callback) {
        start(startInfo, callback);
    }

    /** Called when the run ends; returns a held-back run to start after the result is delivered. */
    Runnable release() {
        return null;
    }

    final void start(final StartInfo startInfo, TaskListener<FinishMessage> callback) {
        final TaskCallback handle = new TaskCallback(callback);
        Runnable run = new Runnable() {
            @Override
            public void run() {
                String name = getTaskName();
                if (name != null) {
                    Map<String, String> values = new HashMap<>();
                    values.put("taskName", name);
                    BranelinSDKEvents.logSDKInfo("SDK_taskStart", values,
                            new BranelinSDKModuleInfo(BranelinSDKModuleInfo.ModuleNames.MODULE_SDK_CORE, "task"));
                }
                onStart(startInfo, handle);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            new Handler(Looper.getMainLooper()).post(run);
        }
    }
}
