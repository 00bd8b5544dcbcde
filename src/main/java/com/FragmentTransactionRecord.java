/*
 * Queues dialog additions and replays them in order on commit.
 */
package com;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransactionRecord {
    public final FragmentHostManager manager;
    private final List<Runnable> operations = new ArrayList<>();

    public FragmentTransactionRecord(FragmentHostManager manager) {
        this.manager = manager;
    }

    public void addOperation(int containerId, LocationsDialog fragment, String tag, int op) {
        // Only operation code 1 is recorded; any other code is dropped.
        if (op == 1) {
            operations.add(() -> manager.add(fragment, tag));
        }
    }

    public void commit(boolean allowStateLoss) {
        // The queue is never cleared, so another commit reruns every operation.
        operations.forEach(Runnable::run);
    }
}
