package com.school.anand.englishacademy.StudantZone;

/**
 * Closes the task's progress dialog. The checks let it run even when the dialog was never shown.
 */
public class ElibraryInfoActivity$Elib_Info$1 implements Runnable {
    public final ElibraryInfoActivity.Elib_Info task;

    @Override
    public void run() {
        if(task.pDialog != null && task.pDialog.isShowing()) {
            task.pDialog.dismiss();
        }
    }

    public ElibraryInfoActivity$Elib_Info$1(ElibraryInfoActivity.Elib_Info task) {
        this.task = task;
    }
}
