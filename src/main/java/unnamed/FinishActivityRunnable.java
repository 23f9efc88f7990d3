/*
 * Runnable that FinishOnReceiveReceiver posts to the UI thread; it finishes the receiver's license
 * check activity.
 */
package unnamed;

class FinishActivityRunnable implements Runnable {
    final FinishOnReceiveReceiver receiver;

    FinishActivityRunnable(FinishOnReceiveReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        this.receiver.activity.finish();
    }
}
