/*
 * Runs doWork under the given thread name, then puts the old name back and calls onFinish, whether
 * doWork returns, is interrupted or throws.
 */
package adsdk.core.internal.impl.download;

// Runs doWork() with the current thread temporarily renamed.
public abstract class NamedRunnable implements Runnable {
  public final String threadName;

  public NamedRunnable(String threadName) {
    this.threadName = threadName;
  }

  @Override
  public final void run() {
    String name = Thread.currentThread().getName();
    Thread.currentThread().setName(this.threadName);

    try {
      this.doWork();
    } catch (InterruptedException e) {
      // The interrupt flag is set again before onInterrupted, so code further up the stack still
      // sees the interrupt.
      Thread.currentThread().interrupt();
      this.onInterrupted(e);
    } finally {
      Thread.currentThread().setName(name);
      this.onFinish();
    }

  }

  public abstract void onFinish();

  public abstract void onInterrupted(InterruptedException e);

  public abstract void doWork() throws InterruptedException;
}
