/*
 * Timer tick that raises the owner MeasureFragment's progressPercent by one per run and sends
 * message 1 to the owner's handler after each step when a handler exists. Once progressPercent
 * reaches 100, each run pins it at 100.
 */
package app.info;

import java.util.TimerTask;

/**
 * 进度计时任务
 */
public final class ProgressTimerTask extends TimerTask {
    
    public final MeasureFragment owner;
    
    @Override
    public final void run() {
        if (this.owner.progressPercent < 100) {
            this.owner.progressPercent++;
            if (this.owner.handler != null) {
                this.owner.handler.sendEmptyMessage(1);
                return;
            }
        }
        else {
            this.owner.progressPercent = 100;
        }
    }
    
    public ProgressTimerTask(final MeasureFragment owner) {
        super();
        this.owner = owner;
    }
}
