/*
 * Callback for an account removal request that wakes every thread waiting on the shared lock
 * object once the request completes, so a loop waiting on that lock can go on to its next step.
 */
package unnamed;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;

import com.samsung.dct.sta.manager.SettingRestoreManager;

/** Wakes SettingRestoreManager's removal loop once an account is removed. */
public class AccountRemovalCallback implements AccountManagerCallback<Boolean> {
    final SettingRestoreManager manager;
    private final Object lock;

    public AccountRemovalCallback(SettingRestoreManager manager, Object lock) {
        this.manager = manager;
        this.lock = lock;
    }

    @Override
    public void run(AccountManagerFuture<Boolean> future) {
        // notifyAll is legal only while this thread holds the lock's monitor. The future's result
        // is never read, so a failed removal wakes the waiters just as a successful one does.
        synchronized (lock) {
            lock.notifyAll();
        }
    }
}
