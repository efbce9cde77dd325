/*
 * Picker selection handler that changes the worker's type. It sends an EditWorkerRequestModel with
 * workerId, the org id, the chosen workerTypeList entry's dictValue as Int (null if not numeric)
 * and the current qualificationPhoto. Only when updateWorkerInfo runs the callback does it update
 * workerModel, the tvWorkerType label and currentWorkerTypePos.
 */
package com.welvotra.org.work.worker

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.welvotra.org.R
import com.welvotra.org.work.worker.model.request.EditWorkerRequestModel
import com.xx.base.project.commom.MyProjectConfig

class WorkerTypeSelectListener(private val fragment: WorkerDetailInfoFragment) :
    OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        // Out-of-range picks, such as -1 or size, return before any request.
        if (options1 < 0 || options1 >= fragment.workerTypeList.size) return

        // 更新工种
        fragment.updateWorkerInfo(
            EditWorkerRequestModel(
                fragment.workerId,
                MyProjectConfig.getOrgId(),
                fragment.workerTypeList[options1].dictValue?.toIntOrNull(),
                fragment.workerModel?.qualificationPhoto
            )
        ) {
            // 更新页面展示
            fragment.workerModel?.workerType = fragment.workerTypeList[options1].dictValue
            fragment.workerModel?.workerName = fragment.workerTypeList[options1].dictLabel
            fragment.requireView().findViewById<TextView>(R.id.tvWorkerType).text = fragment.workerModel?.workerName
            fragment.currentWorkerTypePos = options1
        }
    }
}
