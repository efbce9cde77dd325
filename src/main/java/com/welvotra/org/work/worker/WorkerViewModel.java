/*
 * ViewModel holding the selected list position, starting at -1, and that worker's data across
 * configuration changes.
 */
package com.welvotra.org.work.worker;

import androidx.lifecycle.ViewModel;

import com.welvotra.org.work.worker.model.WorkerItemModel;

public class WorkerViewModel extends ViewModel {

    public int layoutPosition = -1; // 记录当前的position
    public WorkerItemModel currWorkerModel; // 记录当前的员工信息

}
