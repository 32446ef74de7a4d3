/*
 * Holds the mutable counters for a check run: the current package and table, the tables and rows
 * remaining and checked (per table and overall), an error count with a limit check, an interrupt
 * flag and a lifecycle status. The row and table update methods move a count from remaining to
 * checked in one call. Only the error count is atomic; the other fields are plain.
 */
package ru.dalvibex.xbrlcsvvalidator.service.progress;

import java.util.concurrent.atomic.AtomicInteger;

public class ProgressStatus {

    private String currentPackageId;
    private String currenttableId;

    private int tablesRemain;
    private int totalTablesChecked;

    private int tableRowsRemain;
    private int tableRowsChecked;

    private int totalRowsRemain;
    private int totalRowsChecked;

    /**
     * Atomic, so concurrent error reports each get a distinct count.
     */
    private AtomicInteger errorsCount = new AtomicInteger();

    private boolean isInterrupt = false;

    private ProgressStatusEnum status = ProgressStatusEnum.INIT;

    public ProgressStatus() {
    }

    /**
     * Sets only the position counters; errors start at zero, interrupt is false and status is
     * INIT.
     */
    public ProgressStatus(String currentPackageId, String currenttableId, int tablesRemain, int totalTablesChecked, int tableRowsRemain, int tableRowsChecked, int totalRowsRemain, int totalRowsChecked) {
        this.currentPackageId = currentPackageId;
        this.currenttableId = currenttableId;
        this.tablesRemain = tablesRemain;
        this.totalTablesChecked = totalTablesChecked;

        this.tableRowsRemain = tableRowsRemain;
        this.tableRowsChecked = tableRowsChecked;

        this.totalRowsRemain = totalRowsRemain;
        this.totalRowsChecked = totalRowsChecked;
    }

    public String getCurrentPackageId() {
        return currentPackageId;
    }

    public String getCurrenttableId() {
        return currenttableId;
    }

    public int getTablesRemain() {
        return tablesRemain;
    }

    public int getTotalTablesChecked() {
        return totalTablesChecked;
    }

    public int getTableRowsRemain() {
        return tableRowsRemain;
    }

    public int getTableRowsChecked() {
        return tableRowsChecked;
    }

    public int getTotalRowsRemain() {
        return totalRowsRemain;
    }

    public int getTotalRowsChecked() {
        return totalRowsChecked;
    }


    public void setCurrentPackageId(String currentPackageId) {
        this.currentPackageId = currentPackageId;
    }

    public void setCurrenttableId(String currenttableId) {
        this.currenttableId = currenttableId;
    }

    public void setTablesRemain(int tablesRemain) {
        this.tablesRemain = tablesRemain;
    }

    public void setTableRowsRemain(int tableRowsRemain) {
        this.tableRowsRemain = tableRowsRemain;
    }

    public void setTableRowsChecked(int tableRowsChecked) {
        this.tableRowsChecked = tableRowsChecked;
    }

    public void setTotalRowsRemain(int totalRowsRemain) {
        this.totalRowsRemain = totalRowsRemain;
    }

    /**
     * Moves rows from remaining to checked for both the current table and the whole run. With 100
     * rows remaining in each pair, updateTableRows(30) leaves 70 remaining and adds 30 checked to
     * each.
     */
    public void updateTableRows(int checkedRowsCount) {
        tableRowsChecked += checkedRowsCount;
        tableRowsRemain -= checkedRowsCount;

        totalRowsChecked += checkedRowsCount;
        totalRowsRemain -= checkedRowsCount;
    }

    /**
     * Same move for tables. totalTablesChecked has no setter, so it changes only here or in the
     * constructor.
     */
    public void updateTables(int checkedTablesCount) {
        tablesRemain -= checkedTablesCount;
        totalTablesChecked += checkedTablesCount;
    }


    /**
     * Counts every call, even past the limit, and -1 disables the limit. With a limit of 3, calls
     * one to three return true; the fourth and later calls return false and set isInterrupt, and
     * the logger then stops writing the error.
     */
    public boolean incrementErrors(int maxErrorsCount) {
        int errors = errorsCount.incrementAndGet();
        if (maxErrorsCount != -1 && errors > maxErrorsCount) {
            isInterrupt = true;
            return false;
        }
        return true;
    }

    public int getErrorsCount() {
        // Plain read of the atomic value, without the memory-ordering guarantees of get().
        return errorsCount.getPlain();
    }

    public boolean isInterrupt() {
        return isInterrupt;
    }

    /**
     * Lets callers raise or clear the flag directly, independent of the error limit.
     */
    public void setInterrupt(boolean interrupt) {
        isInterrupt = interrupt;
    }

    public ProgressStatusEnum getStatus() {
        return status;
    }

    public void setStatus(ProgressStatusEnum status) {
        this.status = status;
    }
}
