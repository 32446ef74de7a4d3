/*
 * Drives a console progress bar for each table and owns the run's ProgressStatus. init must come
 * first, because it creates the status used by stepTable and by getProgressStatus callers.
 * stepTable prints a header and builds a bar sized to the row count, stepRow and setMessage update
 * that bar, and stepMax and close finish it. Bar calls are skipped when no bar exists.
 */
package ru.dalvibex.xbrlcsvvalidator.service.progress;

import me.tongfei.progressbar.ProgressBar;
import me.tongfei.progressbar.ProgressBarBuilder;
import me.tongfei.progressbar.ProgressBarStyle;

public class ProgressServiceImpl implements ProgressService {

    private ProgressStatus progressStatus;
    private ProgressBar progressBar;
    private int currentStep = 0;
    private int progressBarStep = 0;
    private float weightStep = 1f;

    @Override
    public void init(int steps) {
        progressStatus = new ProgressStatus();
    }

    @Override
    public void stepTable(String tableId, int rowsCnt) {

        progressStatus.setCurrenttableId(tableId);
        progressStatus.setTableRowsChecked(0);
        progressStatus.setTableRowsRemain(rowsCnt);


        StringBuilder sb;

        System.out.println();

        // Pads the header to a fixed width: an id of 10 characters gets 70 spaces, and ids of 80
        // or more characters get none.
        int spacesCount = 80 - tableId.length();

        sb = new StringBuilder();
        sb.append("Table:");
        sb.append(tableId);
        for (int i = 0; i < spacesCount; i++) {
            sb.append(" ");
        }

        System.out.println(sb.toString());


        ProgressBarBuilder pbb = new ProgressBarBuilder()
                .setStyle(ProgressBarStyle.ASCII)
                .setTaskName("Check")
                .setInitialMax(rowsCnt);

        progressBar = pbb.build();

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stepRow() {
        if (progressBar != null) {
            progressBar.stepBy(1);
            currentStep++;
        }
    }

    @Override
    public void stepMax() {
        if (progressBar != null) {
            progressBar.setExtraMessage(""); //reset message
            progressBar.stepTo(progressBar.getMax());
        }
        // Waits two seconds after filling the bar. An interrupt ends the wait early, and the
        // thread's interrupt flag is restored.
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void setMessage(String message) {
        if (progressBar != null) {
            // Keeps the first 15 characters: "Validating assertions" is shown as "Validating
            // asse".
            if (message.length() > 15) {
                message = message.substring(0, 15);
            }
            progressBar.setExtraMessage(message);

        }
    }

    @Override
    public void close() {
        if (progressBar != null) {
            progressBar.close();
            // Cleared so that later step and message calls do nothing until stepTable builds a new
            // bar.
            progressBar = null;
        }
    }

    @Override
    public void updateWeightStep(int newVal) {
        // Converts a percentage to a fraction: 50 gives 0.5.
        weightStep = newVal / 100f;
    }

    @Override
    public ProgressStatus getProgressStatus() {
        return progressStatus;
    }

}
