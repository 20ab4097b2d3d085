/*
 * Runs one of two jobs for an AnimatedDrawable, chosen by mode. Mode 0 asks the drawable's
 * callback to invalidate it. Any other mode copies the animator's current value into the progress
 * layer while holding a semaphore permit. When main-thread invalidation and async updating are
 * both on, it also posts a mode-0 task to the main looper.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Semaphore;

public final class DrawableTask implements Runnable
{
    public final int mode;
    public final AnimatedDrawable drawable;

    public DrawableTask(AnimatedDrawable drawable, int mode)
    {
        this.mode = mode;
        this.drawable = drawable;
    }

    @Override
    public final void run()
    {
        switch (mode)
        {
            // mode 0: ask the callback to redraw the drawable
            case 0 ->
            {
                Drawable.Callback callback = drawable.getCallback();
                if (callback != null) callback.invalidateDrawable(drawable);
            }

            // otherwise: update the layer progress under the lock and schedule a redraw on the main thread
            default ->
            {
                Semaphore semaphore = drawable.progressLock;
                ProgressLayer layer = drawable.layer;
                // Without a layer there is nothing to update and no redraw is posted.
                if (layer == null) return;
                boolean acquired = false;
                try
                {
                    // The permit serialises progress updates with other users of progressLock; an
                    // interrupt abandons this update and posts nothing.
                    semaphore.acquire();
                    acquired = true;
                    layer.setProgress(drawable.animator.getAnimatedValue());
                    if (AnimatedDrawable.invalidateOnMainThread && drawable.asyncUpdating)
                    {
                        // The handler and mode-0 task are created once on the drawable and reused,
                        // so every later update posts the same task.
                        if (drawable.mainHandler == null)
                        {
                            drawable.mainHandler = new Handler(Looper.getMainLooper());
                            drawable.invalidateTask = new DrawableTask(drawable, 0);
                        }

                        drawable.mainHandler.post(drawable.invalidateTask);
                    }
                }
                catch (InterruptedException ignored)
                {
                }
                finally
                {
                    // An interrupted acquire holds no permit to give back.
                    if (acquired) semaphore.release();
                }
            }
        }
    }
}
