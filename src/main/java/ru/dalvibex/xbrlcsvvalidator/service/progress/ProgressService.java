/*
 * Console progress contract: per-table bars, row steps, short messages and access to the shared
 * run counters.
 */
package ru.dalvibex.xbrlcsvvalidator.service.progress;

public interface ProgressService {
    void init(int steps);

    void stepRow();

    void stepMax();

    void stepTable(String tableId, int rowsCount);

    void setMessage(String message);

    void close();

    void updateWeightStep(int value);

    ProgressStatus getProgressStatus();
}
