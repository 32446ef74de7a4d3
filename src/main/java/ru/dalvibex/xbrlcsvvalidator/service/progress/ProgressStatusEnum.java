/*
 * Lifecycle states of a check run; ProgressStatus starts at INIT.
 */
package ru.dalvibex.xbrlcsvvalidator.service.progress;

public enum ProgressStatusEnum {
    INIT,
    RUNNING,
    COMPLETED,
    INTERRUPTED
}
